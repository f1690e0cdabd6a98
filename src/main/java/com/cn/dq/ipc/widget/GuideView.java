/*
 * Builds a full-window overlay through a Builder that writes into one private instance; show then
 * attaches it to the activity's decor view and adds the hint view. onDraw paints a dim colour over
 * everything and, for CIRCULAR, clears a circle over the target with a CLEAR xfermode drawn in the
 * view's software layer. hide detaches the overlay and its children, and release also drops the
 * references to the target, hint view and callback. The target position is read with
 * getLocationInWindow both when the hint is placed and on every draw.
 */
package com.cn.dq.ipc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One-time hint over the whole window: the screen is dimmed, the target view can be left lit in a
 * circle, and a custom hint view is placed next to the target. A tap anywhere calls the click
 * callback (or hides the guide when there is none).
 */
public class GuideView extends FrameLayout {

    public enum Direction {
        BOTTOM
    }

    public enum MyShape {
        NONE, CIRCULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private static final int DIM_COLOR = 0xb0000000;

    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;
    private View customGuideView;
    private MyShape shape = MyShape.NONE;
    private int radius;
    private OnClickCallback onClickCallback;
    private final int[] targetLocation = new int[2];

    private GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; this turns it on.
        setWillNotDraw(false);
        // Drawing into its own software layer lets the CLEAR paint erase only the dim colour this
        // view painted.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set callback replaces the default hide, so the guide stays shown until the
                // callback hides or releases it.
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void show() {
        // Only an Activity context has a window to attach to; with any other context show does
        // nothing, and a call while already attached is ignored.
        if (isShowing() || !(getContext() instanceof Activity)) return;
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The parent check keeps addView from throwing when the hint view is already a child.
        if (customGuideView != null && customGuideView.getParent() == null) {
            addView(customGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Placement runs after addView because placeGuideView casts the hint view's layout params
        // to the FrameLayout params that addView assigned.
        placeGuideView();
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // Removing the hint view clears its parent, so a later show can add it again.
        removeAllViews();
    }

    public void release() {
        hide();
        targetView = null;
        customGuideView = null;
        onClickCallback = null;
    }

    /**
     * Puts the hint view under the target, aligned with its left edge.
     */
    private void placeGuideView() {
        if (customGuideView == null || targetView == null) return;
        targetView.getLocationInWindow(targetLocation);
        LayoutParams params = (LayoutParams) customGuideView.getLayoutParams();
        // A target partly off the left edge is clamped: x = -20 gives a left margin of 0.
        params.leftMargin = Math.max(0, targetLocation[0]);
        // The hint sits directly under the target: a target at y = 300 with height 120 gives a top
        // margin of 420.
        params.topMargin = targetLocation[1] + targetView.getHeight();
        customGuideView.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        if (shape == MyShape.CIRCULAR && targetView != null) {
            targetView.getLocationInWindow(targetLocation);
            float cx = targetLocation[0] + targetView.getWidth() / 2f;
            float cy = targetLocation[1] + targetView.getHeight() / 2f;
            // Without a set radius the circle spans half the larger side; a 200 x 80 target gives
            // r = 100.
            float r = radius > 0 ? radius : Math.max(targetView.getWidth(), targetView.getHeight()) / 2f;
            canvas.drawCircle(cx, cy, r, holePaint);
        }
    }

    /**
     * Each setter writes straight into the single GuideView made in the constructor, so build
     * returns that same instance every time.
     */
    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        /**
         * Side of the target where the hint view goes; only BOTTOM is offered.
         */
        public Builder setDirction(Direction direction) {
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
