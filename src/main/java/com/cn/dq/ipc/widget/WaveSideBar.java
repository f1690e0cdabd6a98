/*
 * Splits the padded height into 27 equal rows, A to Z then #, drawn in a right-hand strip. A touch
 * that starts on the strip, and each move after it, maps the finger's y to a row clamped to the
 * ends, and the listener hears each row change once. onDraw highlights that row and draws a bubble
 * at the finger height while the touch lasts; up or cancel clears it.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cn.dq.ipc.R;

/**
 * Vertical A-Z index bar. Touching or sliding over it reports the index under the finger; while
 * touched, the chosen letter is shown enlarged in a bubble to the left of the bar.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    /**
     * -1 means no touch in progress: no row is highlighted and no bubble is drawn.
     */
    private int currentIndex = -1;
    /**
     * Finger y, used as the height of the bubble's centre.
     */
    private float touchY;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(ContextCompat.getColor(context, R.color.tool_bar));
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // E.g. 540 px high with no padding gives 20 px per row.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / INDEX_ITEMS.length;
    }

    private float barCenterX() {
        // the letters sit in the right-most strip, the rest of the width is room for the bubble
        float barWidth = Math.min(getWidth(), itemHeight() * 1.5f);
        return getWidth() - barWidth / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches that start left of the strip are refused, so the view does not take that
                // gesture; once a gesture is taken, moves anywhere are still handled.
                if (x < barCenterX() - itemHeight()) return false;
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchY = y;
                // With 20 px rows, y 105 gives row 5, F; a y above or below the bar clamps to A or
                // #.
                int index = (int) ((y - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
                // The listener fires only when the row changes, not on every move event.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) listener.onSelectIndexItem(INDEX_ITEMS[index]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cx = barCenterX();
        textPaint.setTextSize(h * 0.7f);
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            float cy = getPaddingTop() + h * i + h / 2;
            // The selected row is drawn in the toolbar colour, the rest grey.
            textPaint.setColor(i == currentIndex ? ContextCompat.getColor(getContext(), R.color.tool_bar) : Color.GRAY);
            canvas.drawText(INDEX_ITEMS[i], cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (currentIndex >= 0) {
            // Radius 1.5 rows, centred 1 row plus 1.5 radii left of the strip centre: in a 200 px
            // wide view with 20 px rows, cx 185 gives bx 120 and a left edge at 90.
            float radius = h * 1.5f;
            float bx = cx - h - radius * 1.5f;
            // The bubble is skipped when it would cross the left edge of the view.
            if (bx - radius >= 0) {
                canvas.drawCircle(bx, touchY, radius, bubblePaint);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(radius);
                canvas.drawText(INDEX_ITEMS[currentIndex], bx, touchY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }
}
