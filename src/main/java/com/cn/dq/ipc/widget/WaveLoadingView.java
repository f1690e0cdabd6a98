/*
 * Clips to a circle and fills it with a path whose top edge is a sine wave at a height set by the
 * progress, then draws the ring and the percentage. startAnimation runs a repeating linear
 * animator from 0 to 1 whose value shifts the wave phase, so each run moves the wave one period.
 * endAnimation, or detaching from the window, stops it.
 */
package com.cn.dq.ipc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cn.dq.ipc.R;

import java.util.Locale;

/**
 * Round progress view filled with water up to the progress (0..100), with the percentage in the
 * middle. While animating, the wave surface moves sideways.
 */
public class WaveLoadingView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    /**
     * Null when not animating; endAnimation cancels and clears it.
     */
    private ValueAnimator animator;
    private long duration = 1000;
    /**
     * Wave phase as a fraction of one period, from 0 to 1.
     */
    private float shift;
    private int progress;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ContextCompat.getColor(context, R.color.tool_bar);
        wavePaint.setColor(color);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.font_black));
    }

    /**
     * Time of one wave period, in ms.
     */
    public void setAnimDuration(long duration) {
        this.duration = duration;
        // Also applies to an animation already running.
        if (animator != null) animator.setDuration(duration);
    }

    public void setProgressValue(int progress) {
        // Clamped, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void startAnimation() {
        // Cancels any earlier animator first, so only one updates shift.
        endAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Repeats until endAnimation is called.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the wave speed even, with no pause where a cycle repeats.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void endAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite animator when the view leaves the window, so it stops invalidating a
        // detached view.
        endAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the ring stays inside the view bounds.
        float radius = size / 2f - borderPaint.getStrokeWidth();
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Everything drawn until restore stays inside the circle, so the flat bottom and sides of
        // the wave path appear round.
        canvas.clipPath(clipPath);
        // water surface: one sine period across the diameter, shifted by the animation
        float level = cy + radius - 2 * radius * progress / 100f;
        float amplitude = radius * 0.08f;
        float left = cx - radius;
        wavePath.reset();
        wavePath.moveTo(left, cy + radius);
        // One point every 2 px across the diameter; x / (2r) runs from 0 to 1, so the width holds
        // one period, offset by shift.
        for (float x = 0; x <= 2 * radius; x += 2) {
            double angle = 2 * Math.PI * (x / (2 * radius) + shift);
            wavePath.lineTo(left + x, level + amplitude * (float) Math.sin(angle));
        }
        // Closes the shape down to the bottom corner so the whole area under the wave is filled.
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        // Text size scales with the circle; the baseline below is moved so the digits sit centred
        // vertically.
        textPaint.setTextSize(radius / 2.5f);
        canvas.drawText(String.format(Locale.US, "%d%%", progress), cx,
                cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
