package com.cn.dq.ipc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap asks the listener to turn the
 * switch on or off; the listener decides and calls toggleSwitch. Without a listener the tap
 * toggles the switch directly.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = 0xff4cd864;
    private static final int COLOR_OFF = 0xffe3e3e3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    // 0 = thumb at the off end, 1 = at the on end
    private float thumbPosition;
    private ValueAnimator thumbAnimator;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Sets the state, sliding the thumb over. The listener is not called.
     */
    public void toggleSwitch(boolean open) {
        if (opened == open) return;
        opened = open;
        if (thumbAnimator != null) thumbAnimator.cancel();
        thumbAnimator = ValueAnimator.ofFloat(thumbPosition, open ? 1f : 0f);
        thumbAnimator.setDuration(200);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        thumbAnimator.start();
    }

    /**
     * Sets the state at once, without animation. The listener is not called.
     */
    public void setOpened(boolean open) {
        if (thumbAnimator != null) thumbAnimator.cancel();
        opened = open;
        thumbPosition = open ? 1f : 0f;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop() + (h - 2 * radius) / 2f;
        rect.set(left, top, left + w, top + 2 * radius);
        paint.setColor(thumbPosition > 0.5f ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // the thumb sits at the right end when on, at the left end when off
        float inset = radius * 0.1f;
        float cx = rect.left + radius + (rect.width() - 2 * radius) * thumbPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, rect.centerY(), radius - inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        } else {
            toggleSwitch(!opened);
        }
        return super.performClick();
    }
}
