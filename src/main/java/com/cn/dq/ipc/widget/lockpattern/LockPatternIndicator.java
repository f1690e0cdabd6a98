/*
 * Draws nine dots in a centred square grid, filling those whose index was set by setIndicator and
 * outlining the rest; both setters reset the flags and request a redraw.
 */
package com.cn.dq.ipc.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cn.dq.ipc.R;

import java.util.List;

/**
 * Small 3 x 3 preview of a gesture: the dots of the given pattern are filled.
 */
public class LockPatternIndicator extends View {

    /**
     * Indexed 0..8 row by row, as Cell.getIndex gives; the order of the pattern is not kept.
     */
    private final boolean[] filled = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        java.util.Arrays.fill(filled, false);
        for (LockPatternView.Cell cell : pattern) {
            filled[cell.getIndex()] = true;
        }
        invalidate();
    }

    public void setDefaultIndicator() {
        java.util.Arrays.fill(filled, false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Square grid centred in the view; a 300 x 200 view gives 66.7px cells with a 50px left
        // margin.
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - size * 3) / 2;
        float top = (getHeight() - size * 3) / 2;
        int color = ContextCompat.getColor(getContext(), R.color.tool_bar);
        for (int i = 0; i < 9; i++) {
            float cx = left + size * (i % 3) + size / 2;
            float cy = top + size * (i / 3) + size / 2;
            // Marked dots are filled in the toolbar colour, others outlined in light gray, each
            // with a radius of a quarter cell.
            paint.setStyle(filled[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(filled[i] ? color : 0xffcccccc);
            canvas.drawCircle(cx, cy, size / 4, paint);
        }
    }
}
