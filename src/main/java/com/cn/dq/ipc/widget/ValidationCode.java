/*
 * Draws a code string as one character per equal-width cell, each with a random tilt, vertical
 * shift and dark colour, plus four random lines. setValidationCode draws the random values once
 * and stores them, so every redraw shows the same picture until the next call.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture of a verification code: each character slightly turned and shifted, in its own colour,
 * over a few interference lines, so that it is read by a person.
 */
public class ValidationCode extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private String code = "";
    /**
     * Per-character arrays, each as long as code; empty until setValidationCode runs.
     */
    private float[] angles = new float[0];
    private float[] offsets = new float[0];
    private int[] colors = new int[0];
    private float[] lines = new float[0];

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setValidationCode(String code) {
        this.code = code == null ? "" : code;
        int n = this.code.length();
        angles = new float[n];
        offsets = new float[n];
        colors = new int[n];
        for (int i = 0; i < n; i++) {
            // Whole degrees from -20 to 20.
            angles[i] = random.nextInt(41) - 20;
            // A shift between -0.15 and 0.15 of the view height.
            offsets[i] = random.nextFloat() * 0.3f - 0.15f;
            // Each channel stays below 160, which keeps the colours dark.
            colors[i] = Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
        }
        // four lines, stored as fractions of the view size
        lines = new float[16];
        // Each group of four values is x1, y1, x2, y2; onDraw multiplies them by width and height.
        for (int i = 0; i < lines.length; i++) {
            lines[i] = random.nextFloat();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int n = code.length();
        // Returning here also keeps the line colour index below from taking a modulo of zero.
        if (n == 0) return;
        float cell = (float) w / n;
        // For "AB12" in a 200 x 60 view, the cell is 50 and the text size 40.
        textPaint.setTextSize(Math.min(cell, h) * 0.8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            float cx = cell * i + cell / 2;
            // Centres the glyph vertically from ascent and descent, then adds the random shift.
            float cy = h / 2f - (textPaint.ascent() + textPaint.descent()) / 2 + offsets[i] * h;
            textPaint.setColor(colors[i]);
            canvas.save();
            // Rotates about the cell centre at mid-height, so the tilt stays in the cell; restore
            // undoes it before the next character.
            canvas.rotate(angles[i], cx, h / 2f);
            canvas.drawText(code.substring(i, i + 1), cx, cy, textPaint);
            canvas.restore();
        }
        for (int i = 0; i + 3 < lines.length; i += 4) {
            // Line k takes the colour of character k modulo the code length.
            linePaint.setColor(colors[i / 4 % n]);
            canvas.drawLine(lines[i] * w, lines[i + 1] * h, lines[i + 2] * w, lines[i + 3] * h, linePaint);
        }
    }
}
