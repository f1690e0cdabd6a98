/*
 * Shows a clear drawable in the right compound slot only while editing is allowed, the field has
 * focus and it holds text, and re-checks this on each text change, focus change and setIsEdit
 * call. An ACTION_UP landing over that drawable's area empties the field and consumes the event.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cn.dq.ipc.R;

/**
 * Account input (name, mobile, email) with a clear button at its end. While setIsEdit(false) the
 * field shows a fixed value and offers no clear button.
 */
public class LoginAutoCompleteEdit extends AppCompatAutoCompleteTextView {

    private Drawable clearDrawable;
    private boolean isEdit = true;

    public LoginAutoCompleteEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        if (clearDrawable != null) {
            // Drawables passed to setCompoundDrawables need bounds; here they are set to the
            // intrinsic size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) return;
        boolean show = isEdit && hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // The hit area is the icon's width measured in from the right padding; with width 600,
        // right padding 20 and a 48-pixel icon, x >= 532 counts as a tap on it.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            // setText fires the watcher, which removes the icon again because the text is now
            // empty.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
