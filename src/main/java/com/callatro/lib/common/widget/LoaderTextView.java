/*
 * Shows a text label that starts out replaced by a loading indicator until content arrives. The
 * constructor inflates a layout into this FrameLayout and finds its TextView and
 * AVLoadingIndicatorView. It starts the indicator, and only then applies the text size and colour
 * attributes, since those need the TextView to exist. Setting text, text colour or compound
 * drawables ends the loading state, and the loading flag makes repeated show or hide calls do
 * nothing.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DimenRes;
import app.device.IdRes;
import app.device.LayoutRes2;
import app.device.StyleableRes;

import com.wang.avi.AVLoadingIndicatorView;

public class LoaderTextView extends FrameLayout {

    private View rootView;
    private TextView textView;
    private AVLoadingIndicatorView loadingView;

    private boolean loading = false;
    private static final int defaultTextColor = Color.parseColor("#ffffff");

    public LoaderTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.LoaderTextView);

        // The size is read in pixels (the sp_16 default is also converted to pixels) and applied
        // with COMPLEX_UNIT_PX, so it is not scaled a second time.
        final float textSize = a.getDimensionPixelSize(
                StyleableRes.LoaderTextView_textSize,
                getResources().getDimensionPixelSize(DimenRes.sp_16)
        );
        final int textColor = a.getColor(
                StyleableRes.LoaderTextView_textColor,
                defaultTextColor
        );

        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
        }

        a.recycle();
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls below search it.
        rootView = View.inflate(context, LayoutRes2.common_loader_textview, this);
        if (rootView == null) return;

        textView = findViewById(IdRes.loader_text);
        loadingView = findViewById(IdRes.loader_text_loading);

        // Every new instance starts in the loading state with empty text.
        showLoading();
    }

    public final void hideLoading() {
        if (loadingView == null || !loading) return;

        loadingView.smoothToHide();
        loading = false;
    }

    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (textView == null) return;

        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        hideLoading();
    }

    public final void showLoading() {
        if (loadingView == null || loading) return;
        // Clears any earlier text while the indicator is shown.
        if (textView != null) textView.setText("");

        loadingView.smoothToShow();
        loading = true;
    }

    public final void setText(CharSequence text) {
        if (textView == null) return;

        // Content has arrived, so the indicator is hidden; the colour and drawable setters follow
        // the same rule.
        textView.setText(text);

        hideLoading();
    }

    public final void setTextColor(int color) {
        if (textView == null) return;

        textView.setTextColor(color);

        hideLoading();
    }
}
