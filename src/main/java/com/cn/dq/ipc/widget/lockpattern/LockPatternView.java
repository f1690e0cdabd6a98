/*
 * Gesture pad driven by touch: onTouchEvent maps each touch point to a dot with hitCell and
 * appends new dots to the pattern list, keeping the selected grid in step so no dot repeats, then
 * hands a copy of the list to the listener on lift. onDraw reads that shared state to draw
 * segments between consecutive dots, a trailing segment to the finger while drawing, and the dots,
 * in red when the status is 33. Callers show a result with setPattern and can post a delayed clear
 * that resets the pattern, the grid and the status.
 */
package com.cn.dq.ipc.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.cn.dq.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 gesture pad. Dragging over the dots joins them into a pattern; the listener gets the
 * start of a drawing and the finished list of cells. setPattern(31) shows the pattern normally,
 * setPattern(33) shows it as wrong.
 */
public class LockPatternView extends View {

    /**
     * One dot of the pad. There is a single instance per position, so patterns compare by
     * identity as well as with equals.
     */
    public static final class Cell {
        /**
         * Built once in the static block, so of returns the same instance for the same position.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column must be 0..2, or the array access throws.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        /**
         * 0..8, row by row.
         */
        public int getIndex() {
            return row * 3 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    /**
     * Any status other than this is drawn in the normal colour.
     */
    private static final int STATUS_ERROR = 33;

    private final List<Cell> pattern = new ArrayList<>(9);
    /**
     * Mirrors the pattern list by position, for quick repeat checks and for drawing filled dots.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean tactileFeedback;
    private int status = 31;
    /**
     * -1 means there is no trailing segment to draw.
     */
    private float touchX = -1;
    private float touchY = -1;
    private boolean drawing;

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    /**
     * Sets how the current pattern is shown: 31 normal, 33 wrong.
     */
    public void setPattern(int status) {
        this.status = status;
        invalidate();
    }

    public void postClearPatternRunnable(long delay) {
        // Removing first keeps at most one clear pending.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        // A clear also ends a wrong-pattern display.
        status = 31;
        invalidate();
    }

    /**
     * Side of one cell: a third of the smaller inner dimension, so the grid stays square.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        // The grid is centred in the inner area; a 600 x 900 view without padding has 200px cells,
        // centerX(1) is 300 and centerY(0) is 250, as the spare 300px of height is split evenly.
        return left + size * column + size / 2;
    }

    private float centerY(int row) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        return top + size * row + size / 2;
    }

    private Cell hitCell(float x, float y) {
        // A touch counts if it lies within a third of the cell size from a dot's centre; the first
        // match in row order wins.
        float radius = cellSize() / 3;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // Misses (null) and dots already in the pattern are ignored, so a pattern holds at most
        // nine distinct cells.
        if (cell == null || selected[cell.row][cell.column]) return;
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad returns false and leaves the pattern as it is.
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes the previous pattern and any wrong-status colouring before the
                // start is reported.
                clearPattern();
                drawing = true;
                if (listener != null) listener.onPatternStart();
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // Passes a copy, so a later clear doesn't change the listener's list.
                    if (listener != null) listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without reaching onPatternComplete.
                drawing = false;
                clearPattern();
                break;
            default:
                break;
        }
        // The touch point is kept only while drawing, so the trailing segment disappears on lift.
        touchX = drawing ? x : -1;
        touchY = drawing ? y : -1;
        invalidate();
        // Consumes every event while enabled, so the move and up events of the gesture keep
        // arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int normal = ContextCompat.getColor(getContext(), R.color.tool_bar);
        int error = ContextCompat.getColor(getContext(), R.color.red);
        int color = status == STATUS_ERROR ? error : normal;
        float size = cellSize();
        linePaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        // Trailing segment from the last dot to the finger, drawn only mid-gesture.
        if (drawing && !pattern.isEmpty() && touchX >= 0) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = selected[r][c];
                dotPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                dotPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                dotPaint.setColor(on ? color : 0xffcccccc);
                // Selected dots are filled at a sixth of the cell size, others outlined at a
                // quarter.
                canvas.drawCircle(centerX(c), centerY(r), on ? size / 6 : size / 4, dotPaint);
            }
        }
    }
}
