/*
 * Shows a speaker animation in a popup placed like its parent and runs the animation only while
 * the popup is shown. The constructor inflates the layout through the application context, sets it
 * as content and keeps the image's drawable as an AnimationDrawable. showOnAnchor starts the
 * animation after showing, and dismiss stops it after hiding. If the inflater service is missing,
 * no content is set and both methods only log a warning.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.callatro.lib.common.R;

import app.util.log.Logger;

/**
 * 扬声器图标动画的PopupWindow
 */
public class SpeakerPopupWindow extends RelativePopupWindow {

    private Context context;
    private AnimationDrawable animationDrawable;

    public SpeakerPopupWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Not focusable, so the window underneath keeps focus while the animation is on screen.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != inflater) {
            View content = inflater.inflate(R.layout.common_speaker_pop, null);

            ImageView speakerAnim = content.findViewById(R.id.speaker_anim);

            setContentView(content);

            // The cast throws ClassCastException unless the image's drawable is an
            // AnimationDrawable.
            animationDrawable = (AnimationDrawable) speakerAnim.getDrawable();
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            Logger.w("SpeakerAnimator-- showOnAnchor getContentView == null");
        }
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        } else {
            Logger.w("SpeakerAnimator-- dismiss getContentView == null");
        }
    }
}
