/*
 * Six-cell password field built on a hidden EditText that fills the view: the EditText holds the
 * real text and takes keyboard input, capped at six characters, and its text watcher triggers a
 * redraw and informs the listener. dispatchDraw paints the grid over the EditText's invisible
 * text, then one character or dot per typed character, reading the text back through getPassWord.
 * The PasswordView methods act through that EditText or the visibility flag, so setting or
 * clearing the text also reaches the listener.
 */
package com.cn.dq.ipc.widget.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Six-cell password input. A transparent EditText under the cells takes the keyboard input; each
 * typed character is drawn in its own cell, as a dot unless the password is visible.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * Number of cells; both the length filter and the grid use it.
     */
    private static final int LENGTH = 6;

    private final EditText input;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        input = new EditText(context);
        input.setBackground(null);
        // Transparent text and no cursor hide the EditText's own rendering, so only the cells show
        // the input.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setGravity(Gravity.CENTER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Filling the whole view lets a tap anywhere focus the input.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts with a numeric password keyboard.
        setPasswordType(PasswordType.NUMBER.ordinal());
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Fires on every change that brings the text to six characters, setPassword
                    // included; with no listener set, neither callback runs.
                    if (psw.length() == LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Cell width; a 300px wide view gives 50px cells.
        float cell = (float) getWidth() / LENGTH;
        float h = getHeight();
        canvas.drawRect(0, 0, getWidth(), h, linePaint);
        // Five inner lines split the border into six cells.
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, linePaint);
        }
        String psw = getPassWord();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the glyph vertically; ascent is negative, so with ascent -20 and descent 5 the
        // baseline sits 7.5px below the middle.
        float baseline = h / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < psw.length(); i++) {
            float cx = cell * i + cell / 2;
            if (passwordVisible) {
                canvas.drawText(psw.substring(i, i + 1), cx, baseline, textPaint);
            } else {
                // Dot radius is an eighth of the smaller cell side, 6.25px for 50 x 50 cells.
                canvas.drawCircle(cx, h / 2, Math.min(cell, h) / 8, textPaint);
            }
        }
    }

    /**
     * Focuses the hidden input and opens the soft keyboard for it.
     */
    public void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void clearPassword() {
        // Goes through the text watcher, so the listener receives an empty string.
        input.setText("");
    }

    @Override
    public void setPassword(String pass) {
        // The text passes the length filter, so only its first six characters are kept.
        input.setText(pass);
    }

    @Override
    public String getPassWord() {
        return input.getText().toString();
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        // Only changes the drawing; the input type stays as set.
        passwordVisible = visible;
        invalidate();
    }

    /**
     * passwordType is a PasswordType ordinal; it sets the keyboard the input offers.
     */
    @Override
    public void setPasswordType(int passwordType) {
        int type;
        // An index outside the enum's range throws ArrayIndexOutOfBoundsException.
        switch (PasswordType.values()[passwordType]) {
            case TEXT:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            // NUMBER, and any constant not listed above, gets a numeric password keyboard.
            default:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
        }
        input.setInputType(type);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.listener = onPasswordChangedListener;
    }
}
