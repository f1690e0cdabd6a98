// Stand-in for ENViews ENDownloadView (moe.codeest.enviews): a circular "loading" view with pre/downloading/reset states.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a faint ring and, while downloading, a white quarter arc that turns every 1.2 s. In this
 * stub, start and reset only switch between STATE_DOWNLOADING and STATE_PRE, so no arrow or end
 * animation is drawn, unlike the library.
 */
public class ENDownloadView extends View {

    public static final int STATE_PRE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_RESET = 3;

    private static final long TURN_MS = 1200;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int currentState = STATE_PRE;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(0x55FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Starts the spinning "downloading" animation. */
    public void start() {
        currentState = STATE_DOWNLOADING;
        invalidate();
    }

    /** Stops the animation and goes back to the initial state. */
    public void reset() {
        currentState = STATE_PRE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 14f);
        bgPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawOval(oval, bgPaint);
        if (currentState == STATE_DOWNLOADING) {
            float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
            canvas.drawArc(oval, start - 90f, 90f, false, arcPaint);
            postInvalidateOnAnimation();
        }
    }
}
