/*
 * Draws the data items as centred text rows around offset, a fractional scroll position counted in
 * items, and marks the middle row with two grey lines. A drag changes offset directly and clamps
 * it to the data range. Release starts a 200 ms animation to the rounded position, and only that
 * path reports a selection. setSelectedItemPosition moves offset at once or through the same
 * animation, without notifying. Every new gesture or selection cancels a running settle first, so
 * only one animator drives offset at a time.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items, five visible, the middle one selected. Dragging turns the wheel; on
 * release it settles on the nearest item and reports it to the listener.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    // scroll position in items: 0 shows item 0 in the middle
    private float offset;
    private float lastY;
    private ValueAnimator settleAnimator;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> data) {
        this.data = data;
        // Keeps the current position if it still lies in the new list. For an empty list, min
        // gives −1 and max then gives 0.
        offset = Math.max(0, Math.min(offset, data.size() - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects without calling the listener.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (data.isEmpty()) return;
        // Out-of-range positions are clamped: −3 selects 0, and 12 in a 10-item list selects 9.
        int target = Math.max(0, Math.min(position, data.size() - 1));
        if (animated) {
            animateTo(target, false);
        } else {
            cancelSettle();
            offset = target;
            invalidate();
        }
    }

    private float itemHeight() {
        // A fifth of the view's height, so five rows fill it; this is 0 before layout.
        return (float) getHeight() / VISIBLE_ITEMS;
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void animateTo(final int target, final boolean notify) {
        cancelSettle();
        // Starts from the current, possibly fractional offset, so a settle from 2.4 glides to 2.
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
                // Fires once, on the frame whose fraction reaches 1. A cancelled animation does
                // not run that frame, so an interrupted settle reports nothing.
                if (notify && animation.getAnimatedFraction() >= 1f && listener != null) {
                    listener.onItemSelected(WheelPicker.this, data.get(target), target);
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Converts finger movement to items. With a 300 px view a row is 60 px, so
                // dragging up 60 px raises offset by 1 and shows later items.
                offset += (lastY - event.getY()) / itemHeight();
                // Clamped so that at most the first or last item sits in the middle.
                offset = Math.max(0, Math.min(offset, data.size() - 1));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: release at offset 3.6 settles on item 4 and reports data.get(4).
                animateTo(Math.round(offset), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(h * 0.5f);
        // Starts three rows above the floor of offset and draws eight rows, so rows that are
        // partly scrolled in at both edges appear; indexes outside data are skipped.
        int first = (int) Math.floor(offset) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (i < 0 || i >= data.size()) continue;
            float y = centerY + (i - offset) * h;
            float distance = Math.abs(i - offset);
            // the middle item is dark, the others fade out toward the edges
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2f + 1)));
            // Black only while the row is within half a row of the centre.
            paint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            paint.setAlpha(alpha);
            // Shifts the baseline by half of ascent plus descent so the text is vertically centred
            // on y.
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        paint.setAlpha(255);
        // The two lines sit half a row above and below the centre and frame the selected row.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }
}
