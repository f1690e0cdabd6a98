/*
 * Draws a battery gauge whose fill follows a 0–100 power level. It lies horizontally with its
 * terminal on the right, or stands vertically with its terminal on top. Colours, orientation and
 * the starting level come from the Battery styleable attributes in the constructor. onMeasure
 * caches the measured size that both drawing methods read, and onDraw picks a method by
 * orientation. setPower and setColor change state and invalidate so the next draw shows the
 * change, and levels of 20 or less fill in red instead of the battery colour.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cn.dq.ipc.R;

public class BatteryView extends View {

    private int batteryColor;
    private int backgroundColor;
    private int frameColor;
    /**
     * Percent charge; the fill is scaled by power / 100f, so 100 draws a full gauge.
     */
    private int power = 100;
    /**
     * 0 selects the horizontal drawing in onDraw; any other value selects the vertical one.
     */
    private int orientation;
    private int measuredWidth;
    private int measuredHeight;


    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Battery);
        frameColor = a.getColor(R.styleable.Battery_frameColor, Color.WHITE);
        backgroundColor = a.getColor(R.styleable.Battery_backgroundColor, Color.WHITE);
        batteryColor = a.getColor(R.styleable.Battery_batteryColor, Color.WHITE);
        orientation = a.getInt(R.styleable.Battery_batteryOrientation, 0);
        power = a.getInt(R.styleable.Battery_batteryPower, 100);

        // No measure pass has run yet, so these read 0 here; onMeasure overwrites them before
        // drawing.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // The attribute values were copied into fields above, so the TypedArray can go back to the
        // framework.
        a.recycle();

    }

    private void drawHorizontalBattery(Canvas canvas) {
        Paint paint = new Paint();

        // The background covers the whole view before the frame is stroked on top of it.
        RectF rf = new RectF(0, 0, measuredWidth, measuredHeight);
        paint.setColor(backgroundColor);
        canvas.drawRect(rf, paint);

        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        // The frame stroke is 1/20 of the width. For example, a width of 100 gives a stroke of 5
        // and an inset of 2.5, which keeps the stroke inside the view.
        float strokeWidth = measuredWidth / 20f;
        float offset = strokeWidth / 2f;
        paint.setStrokeWidth(strokeWidth);
        // The right edge stops one stroke width early to leave room for the terminal cap drawn at
        // the far right.
        RectF rf2 = new RectF(offset, offset, measuredWidth - strokeWidth - offset, measuredHeight - offset);
        canvas.drawRoundRect(rf2, 1, 1, paint);

        //draw battery
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // The fill starts just inside the stroke, and its right edge scales with power: with width
        // 100 and power 50, strokeWidth is 5 and the right edge is (100 - 10 - 1) * 50 / 100 =
        // 44.5.
        RectF rf3 = new RectF(strokeWidth + 1, strokeWidth + 1, ((measuredWidth - strokeWidth * 2 - 1) * power / 100f), measuredHeight - strokeWidth - 1);
        if (power <= 20) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(batteryColor);
        }

        canvas.drawRect(rf3, paint);

        // The terminal cap is a strip one stroke wide at the right edge, spanning the middle half
        // of the height.
        RectF top = new RectF(measuredWidth - strokeWidth, measuredHeight * 0.25f, measuredWidth, measuredHeight * 0.75f);
        paint.setColor(frameColor);
        canvas.drawRoundRect(top, 1, 1, paint);
    }

    private void drawVerticalBattery(Canvas canvas) {
        Paint paint = new Paint();

        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        // Here the stroke is 1/20 of the height, so a view 200 tall gets a 10 pixel frame.
        float extraLen = measuredHeight / 20f;
        float offset = extraLen / 2f;
        paint.setStrokeWidth(extraLen);
        // Adding 0.5 before the int cast rounds the head height to the nearest pixel; the frame
        // starts below this head.
        int headHeight = (int) (0.5f + extraLen);
        RectF rf2 = new RectF(offset, headHeight + offset, measuredWidth - offset, measuredHeight - offset);
        canvas.drawRect(rf2, paint);
        paint.setStrokeWidth(0);
        // This is the empty part above the fill. With height 200 (extraLen 10, headHeight 10) and
        // power 50 it is (200 - 10 - 10) * 50 / 100 = 90, so the fill runs from y 110 down to 190.
        float height = (measuredHeight - headHeight - extraLen) * (100 - power) / 100f;
        RectF rf3 = new RectF(extraLen, headHeight + extraLen + height, measuredWidth - extraLen, measuredHeight - extraLen);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(power <= 20 ? Color.RED : batteryColor);
        canvas.drawRect(rf3, paint);

        paint.setColor(frameColor);
        // The terminal cap is centred across the middle half of the width and is as tall as the
        // head gap above the frame.
        RectF top = new RectF(measuredWidth / 4f, 0, measuredWidth * 0.75f, headHeight);
        canvas.drawRect(top, paint);
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 0) {
            drawHorizontalBattery(canvas);
        } else {
            drawVerticalBattery(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cache the size chosen by the measure pass for the draw methods.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void setColor(int color) {
        this.frameColor = color;
        invalidate();
    }

    /**
     * Negative values become 100; any other value, including one above 100, is stored as given.
     */
    public void setPower(int power) {
        this.power = power;
        if (power < 0) {
            this.power = 100;
        }
        invalidate();
    }
}
