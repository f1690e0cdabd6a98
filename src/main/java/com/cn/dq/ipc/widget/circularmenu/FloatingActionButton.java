/*
 * A FrameLayout with a white oval background that holds an optional content view in its centre.
 * Builder.build creates it and at once adds it to the activity's content frame, 56 dp square with
 * 16 dp margins, at the bottom end corner. detach removes it from whatever parent holds it.
 */
package com.cn.dq.ipc.widget.circularmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Round floating button placed over the activity content, at the bottom end corner. Built with
 * Builder, which attaches it at once; detach removes it.
 */
public class FloatingActionButton extends FrameLayout {

    private FloatingActionButton(Context context, View contentView) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.WHITE);
        setBackground(background);
        setClickable(true);
        // dp converts by screen density and truncates: at density 2, 8 dp is 16 px and 56 dp is
        // 112 px.
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void attach() {
        // The Builder's context is used here and must be an Activity, or this cast throws.
        ViewGroup root = ((Activity) getContext()).findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(dp(56), dp(56), Gravity.BOTTOM | Gravity.END);
        // Margins on every side; getLeftMargin reads back the left one, 16 dp.
        params.setMargins(dp(16), dp(16), dp(16), dp(16));
        root.addView(this, params);
    }

    public void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        // Does nothing when the button has no parent, so a second call has no effect.
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public int getLeftMargin() {
        return ((MarginLayoutParams) getLayoutParams()).leftMargin;
    }

    public static class Builder {
        private final Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public FloatingActionButton build() {
            FloatingActionButton button = new FloatingActionButton(context, contentView);
            button.attach();
            return button;
        }
    }
}
