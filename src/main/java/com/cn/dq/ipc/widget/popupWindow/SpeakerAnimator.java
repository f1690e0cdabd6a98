/*
 * A non-focusable, wrap-content popup built from speaker_pop whose ImageView plays a frame
 * animation while it is shown. showOnAnchor starts the animation after the parent shows the
 * window, and dismiss stops it after the parent hides it. If inflation produced no content view,
 * both calls only log an error.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.RelativePopupWindow;
import com.orhanobut.logger.Logger;

public class SpeakerAnimator extends RelativePopupWindow{
    private Context mContext;
    private AnimationDrawable animationDrawable ;
    public SpeakerAnimator(Context context){
        this.mContext = context;
        init();
    }

    private void init() {
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater systemService = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (systemService != null) {
            View view = systemService.inflate(R.layout.speaker_pop, null);
            ImageView viewById = (ImageView) view.findViewById(R.id.speaker_anim);
            setContentView(view);
            // Requires the speaker_anim image's drawable to be an AnimationDrawable; any other
            // drawable fails this cast inside the constructor.
            animationDrawable = (AnimationDrawable) viewById.getDrawable();

        }

    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        // Without a content view nothing is shown and the animation is not started.
        if(getContentView()!= null){
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
            if (animationDrawable != null)
                animationDrawable.start();
        }else{
            Logger.e("SpeakerAnimator--"+" showOnAnchor getContentView == null");
        }

    }
    @Override
    public void dismiss() {
        // Stopping here keeps the frames from running on after the popup is hidden.
        if(getContentView()!= null){
            super.dismiss();
            if (animationDrawable != null)
            animationDrawable.stop();
        }else{
            Logger.e("SpeakerAnimator--"+" dismiss getContentView == null");
        }

    }
}
