/*
 * A base View that creates one Paint at construction and keeps its current laid-out width and
 * height in protected fields for subclasses to draw with.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class MeasuredPaintView extends View {
    /**
     * Never null after construction, because both constructors end up in the three-argument one.
     */
    protected Paint paint;
    protected int width;
    protected int height;

    public MeasuredPaintView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style attribute.
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cache the laid-out size for subclasses. Both stay 0 until the first layout pass calls
        // this.
        this.width = w;
        this.height = h;
    }

    public MeasuredPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        TextPaint textPaint = new TextPaint();
    }
}
