/*
 * Restyles and hides the NumberPicker's built-in EditText. Every addView overload passes the new
 * child to decorateEditText, which gives an EditText 20sp text in the font_black colour as the
 * picker adds it. After each layout pass the children are scanned, and the EditText is hidden and
 * kept in inputText. Both touch handlers hide it again after the picker's own handling, so the
 * field stays invisible while the wheel is dragged or tapped.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.cn.dq.ipc.R;
import com.orhanobut.logger.Logger;

public class CustomNumberPicker extends NumberPicker {

    private EditText inputText;

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);

        decorateEditText(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        decorateEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        decorateEditText(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);

        decorateEditText(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);

        decorateEditText(child);
    }

    /**
     * Children that are not EditText pass through unchanged; setTextSize(float) takes scaled
     * pixels (sp).
     */
    public void decorateEditText(View child) {
        if (child instanceof EditText) {
            EditText edt = (EditText) child;

            edt.setTextSize(20f);
            edt.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.font_black));

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The parent's result is returned unchanged, so hiding the field has no effect on whether
        // touches are intercepted.
        boolean ret = super.onInterceptTouchEvent(event);
        if (inputText != null) {
            inputText.setVisibility(INVISIBLE);
        }

        return ret;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // inputText is null until this first layout pass completes, and until then the touch
        // handlers skip hiding.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            setInputText(child);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        if (inputText != null) {
            inputText.setVisibility(INVISIBLE);
        }
        return ret;
    }

    public void setInputText(View child) {
        Logger.d("MotinDetctionTimeSettingView--setInputText child= " + child);
        if (child instanceof EditText) {
            child.setVisibility(INVISIBLE);
            // If more than one EditText were present, the last one scanned would be kept.
            inputText = (EditText) child;
        }
    }
}
