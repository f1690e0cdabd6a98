/*
 * Shows a non-focusable popup whose inflated image is driven by an animator loaded from resources.
 * The animation starts when the popup is shown on an anchor and is cancelled when the popup is
 * dismissed. Both overrides skip their work and log when no content view was set.
 */
package com.cn.dq.ipc.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.dq.ipc.R;

public class SpeakerAnimator extends RelativePopupWindow {

    private Context mContext;
    private Animator animator;

    public SpeakerAnimator(Context context) {
        mContext = context;
        init();
    }

    /**
     * Builds the content view and the animator together. animator is assigned only in the branch
     * that sets the content view, so the content-view checks in showOnAnchor and dismiss also keep
     * a null animator from being used.
     */
    private void init() {
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = null;
        View popupView = null;
        inflater = (LayoutInflater) mContext.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            popupView = inflater.inflate(R.layout.speaker_pop, null);
            ImageView ivAnim = (ImageView) popupView.findViewById(R.id.speaker_anim);
            setContentView(popupView);
            animator = AnimatorInflater.loadAnimator(mContext, R.animator.speaker_anim);
            animator.setTarget(ivAnim);
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
            animator.start();
        } else {
            com.orhanobut.logger.Logger.i("SpeakerAnimator-- showOnAnchor getContentView == null");
        }
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
            animator.cancel();
        } else {
            com.orhanobut.logger.Logger.i("SpeakerAnimator-- dismiss getContentView == null");
        }
    }
}
