/*
 * Shows a set of action views around a main view: a tap on the main view toggles between open,
 * which adds each action to the activity's content frame at a point on a quarter circle 100dp from
 * the main view's centre, and close, which removes them again. The open flag is the only state the
 * two share. Each returns at once if the menu is already in the requested state. The state-change
 * listener hears of the change right after the flag flips, before any animation has finished.
 */
package com.cn.dq.ipc.widget.circularmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu whose actions fan out on a quarter circle around the button it is attached to. A tap on
 * the button opens or closes it. The quarter faces the middle of the screen, so the actions stay
 * visible wherever the button has been dragged.
 */
public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    /**
     * Length of both the open and the close animation, in milliseconds.
     */
    private static final long DURATION = 300;

    private final View mainActionView;
    /**
     * Same list object as the builder's, so views added to the builder after build also fan out on
     * the next open.
     */
    private final List<View> subActionViews;
    private final int radius;
    private boolean open;
    private MenuStateChangeListener stateChangeListener;

    private FloatingActionMenu(Builder builder) {
        mainActionView = builder.mainActionView;
        subActionViews = builder.subActionViews;
        // 100dp in pixels; with a density of 2 the actions sit 200px from the button's centre.
        radius = (int) (100 * builder.context.getResources().getDisplayMetrics().density);
        // Replaces any click listener the main view already had; attachTo must be called before
        // build, or this line throws.
        mainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    close(true);
                } else {
                    open(true);
                }
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    private ViewGroup contentView() {
        // The main view's context must be an Activity, or the cast throws ClassCastException.
        return ((Activity) mainActionView.getContext()).findViewById(android.R.id.content);
    }

    public void open(boolean animated) {
        if (open) return;
        ViewGroup root = contentView();
        int[] rootLoc = new int[2];
        int[] mainLoc = new int[2];
        root.getLocationInWindow(rootLoc);
        mainActionView.getLocationInWindow(mainLoc);
        // Button centre in the content frame's coordinates: its window position minus the frame's
        // window position, plus half its size.
        float cx = mainLoc[0] - rootLoc[0] + mainActionView.getWidth() / 2f;
        float cy = mainLoc[1] - rootLoc[1] + mainActionView.getHeight() / 2f;
        // the quarter opens toward the middle of the content
        float startAngle = cx > root.getWidth() / 2f ? 180 : 270;
        // A button in the lower half opens its actions upward, one in the upper half downward.
        boolean upward = cy > root.getHeight() / 2f;
        int count = subActionViews.size();
        for (int i = 0; i < count; i++) {
            View sub = subActionViews.get(i);
            // Stops an animation still running on the view, such as a close begun just before.
            sub.animate().cancel();
            // A view still attached, for instance mid-close, is detached and its translation and
            // alpha reset before it is placed again.
            if (sub.getParent() != null) {
                ((ViewGroup) sub.getParent()).removeView(sub);
                sub.setTranslationX(0);
                sub.setTranslationY(0);
                sub.setAlpha(1f);
            }
            // Measured with no limits, so each action gets its own wrap size.
            sub.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = sub.getMeasuredWidth();
            int h = sub.getMeasuredHeight();
            // Spreads the actions evenly over 90 degrees; e.g. three actions with the button on
            // the right half get 180, 225 and 270 degrees, and a single action sits 45 degrees
            // into the quarter.
            double angle = Math.toRadians(startAngle + (count > 1 ? 90.0 * i / (count - 1) : 45));
            float x = cx + (float) (radius * Math.cos(angle));
            float dy = (float) (radius * Math.sin(angle));
            // Screen y grows downward and sin is at most zero from 180 to 360 degrees, so adding
            // dy moves up and subtracting it moves down; e.g. centre (900,1500), radius 200 and
            // angle 225 give x 759 and y 1359 when upward.
            float y = cy + (upward ? dy : -dy);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
            // Margins set the top-left corner, so subtracting half the size puts the action's
            // centre on (x, y).
            params.leftMargin = (int) (x - w / 2f);
            params.topMargin = (int) (y - h / 2f);
            root.addView(sub, params);
            if (animated) {
                // Starts each action on the button's centre, transparent, and slides it out to its
                // place.
                sub.setTranslationX(cx - x);
                sub.setTranslationY(cy - y);
                sub.setAlpha(0f);
                // setListener(null) drops a listener left from close, which would otherwise remove
                // the view at the end of this animation.
                sub.animate().translationX(0).translationY(0).alpha(1f).setDuration(DURATION).setListener(null).start();
            }
        }
        open = true;
        if (stateChangeListener != null) stateChangeListener.onMenuOpened(this);
    }

    public void close(boolean animated) {
        if (!open) return;
        for (final View sub : subActionViews) {
            final ViewGroup parent = (ViewGroup) sub.getParent();
            if (parent == null) continue;
            if (animated) {
                // Offset from the action's centre to the button's centre, using positions within
                // their parents.
                float dx = mainActionView.getX() + mainActionView.getWidth() / 2f - (sub.getX() + sub.getWidth() / 2f);
                float dy = mainActionView.getY() + mainActionView.getHeight() / 2f - (sub.getY() + sub.getHeight() / 2f);
                sub.animate().translationX(dx).translationY(dy).alpha(0f).setDuration(DURATION)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Detaches the action and resets its translation and alpha only
                                // after it has slid back, so a later open starts from a clean
                                // view.
                                parent.removeView(sub);
                                sub.setTranslationX(0);
                                sub.setTranslationY(0);
                                sub.setAlpha(1f);
                            }
                        }).start();
            } else {
                sub.animate().cancel();
                parent.removeView(sub);
            }
        }
        open = false;
        if (stateChangeListener != null) stateChangeListener.onMenuClosed(this);
    }

    public static class Builder {
        private final Context context;
        private final List<View> subActionViews = new ArrayList<>();
        private View mainActionView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addSubActionView(View subActionView) {
            subActionViews.add(subActionView);
            return this;
        }

        public Builder attachTo(View mainActionView) {
            this.mainActionView = mainActionView;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(this);
        }
    }
}
