package com.cn.dq.ipc.widget.behavior;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

/**
 * Animations of the floating "back to top" button.
 */
public class FabAnimator {

    /**
     * Shrinks and fades the view out; the listener decides what happens at the end (e.g. GONE).
     */
    public static void hide(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view)
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(listener)
                .start();
    }
}
