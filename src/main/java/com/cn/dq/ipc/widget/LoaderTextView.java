/*
 * Combines a text label and an AVLoadingIndicatorView, inflated from a layout into this
 * FrameLayout, and switches between a loading state and a text state. The view starts out loading.
 * Setting text or compound drawables hides the spinner, and showLoading clears the text. A boolean
 * flag tracks which state is shown, so repeated show or hide calls do nothing. Constructors that
 * take attributes then apply the XML text size and color.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.dq.ipc.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoaderTextView extends FrameLayout {

    private View mView;
    private TextView textView;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Starts false so that the showLoading call made during initView actually shows the spinner.
     */
    private boolean isLoadingViewShow = false;
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");

    /**
     * This constructor skips getAttrs, so the label keeps whatever size and color the layout gives
     * it.
     */
    public LoaderTextView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoaderTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Must run after initView, because getAttrs styles textView, which is null until the
        // layout is inflated.
        getAttrs(context, attrs);
    }

    public LoaderTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        getAttrs(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoaderTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        getAttrs(context, attrs);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below search this view.
        mView = View.inflate(context, R.layout.loader_textview, this);
        if (mView != null) {
            textView = (TextView) this.findViewById(R.id.loader_text);
            avLoadingIndicatorView = (AVLoadingIndicatorView) this.findViewById(R.id.loader_text_loading);
            showLoading();
        }
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoaderTextView);
        // Attribute index 0 is read as a pixel size and falls back to the sp_16 dimension, already
        // converted to pixels.
        float loaderSize = typedArray.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.sp_16));
        int loaderColor = typedArray.getColor(1, DEFAULT_TEXT_COLOR);//默认为白色
        if (textView != null) {
            // The unit is pixels because the size above is already in pixels; treating it as sp
            // would scale it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, loaderSize);
            textView.setTextColor(loaderColor);
        }
        typedArray.recycle();
    }

    /**
     * Example: after showLoading the text is "" and the flag is true; setText("abc") shows abc and
     * hideLoading sets the flag to false.
     */
    public final void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            hideLoading();
        }
    }

    public final void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
                                                              Drawable bottom) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            hideLoading();
        }
    }

    public final void showLoading() {
        // The flag guard keeps a second call from clearing text again or restarting the show
        // animation.
        if (avLoadingIndicatorView != null && !isLoadingViewShow) {
            if (textView != null) {
                textView.setText("");
            }
            avLoadingIndicatorView.smoothToShow();
            isLoadingViewShow = true;
        }
    }

    public final void hideLoading() {
        if (avLoadingIndicatorView != null && isLoadingViewShow) {
            avLoadingIndicatorView.smoothToHide();
            isLoadingViewShow = false;
        }
    }
}
