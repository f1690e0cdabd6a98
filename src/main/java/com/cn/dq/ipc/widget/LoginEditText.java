/*
 * Keeps the password field's right-side clear drawable in step with its text, its focus and the
 * clearText flag, re-checking after each text change, focus change and setClearText call. An
 * ACTION_UP inside that drawable's area clears the text and consumes the event. getTextString
 * returns the content as a string, "" when there is no text.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cn.dq.ipc.R;

/**
 * Password input with a clear button at its end. The button shows while the field has focus and
 * text, or after setClearText(true) while it has text; a tap on it empties the field.
 */
public class LoginEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    /**
     * When true, the clear button shows even while the field lacks focus.
     */
    private boolean clearText;

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    public String getTextString() {
        // getText is checked for null, so callers always get a string.
        return getText() == null ? "" : getText().toString();
    }

    public void setClearText(boolean clearText) {
        this.clearText = clearText;
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) return;
        // Text is required in every case; with clearText true and no focus, typing one character
        // shows the button and deleting it hides it.
        boolean show = length() > 0 && (clearText || hasFocus());
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the other three drawables are passed back unchanged.
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // The hit area is the icon's width measured in from the right padding, so a tap just left
        // of the icon goes to normal text handling.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            // The empty text makes the watcher remove the button.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
