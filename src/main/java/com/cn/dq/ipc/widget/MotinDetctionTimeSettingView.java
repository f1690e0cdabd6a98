/*
 * A NumberPicker whose built-in text input field is kept hidden. After every layout pass it walks
 * the direct children, makes any EditText invisible and remembers it in mInputText. Both touch
 * handlers let the superclass handle the event first, then hide that field again. The field
 * therefore stays out of sight whenever the picker is laid out or touched.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.orhanobut.logger.Logger;

public class MotinDetctionTimeSettingView extends NumberPicker {
    /**
     * Stays null until the first layout pass finds an EditText child, which is why both touch
     * handlers check it before use.
     */
    EditText mInputText;
    public MotinDetctionTimeSettingView(Context context) {
        super(context);
    }

    public MotinDetctionTimeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotinDetctionTimeSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MotinDetctionTimeSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Runs on every layout pass, not just the first. If several children were EditTexts,
            // the last one checked would end up in mInputText.
            setInputText(child);
        }
    }
    // Hides the picker's built-in input field and keeps a reference to it
    public void setInputText(View child){
        // Logs once per child on every layout pass, so this output repeats often while the picker
        // is on screen.
        Logger.d("MotinDetctionTimeSettingView--setInputText child= " + child);
        if (child instanceof EditText) {
            // INVISIBLE rather than GONE keeps the field's space in the layout, so the picker's
            // size does not change.
            child.setVisibility(INVISIBLE);
            mInputText = (EditText) child;
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass result is returned unchanged; only the field's visibility is touched
        // after it runs.
        boolean b = super.onInterceptTouchEvent(ev);
        if(mInputText!=null){
            mInputText.setVisibility(INVISIBLE);
        }
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        if(mInputText!=null){
            mInputText.setVisibility(INVISIBLE);
        }
        return b;
    }
}
