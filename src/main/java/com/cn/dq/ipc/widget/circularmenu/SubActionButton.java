/*
 * Wraps an optional content view in a clickable frame used as one menu action; each build makes a
 * new frame around the content view set at that moment.
 */
package com.cn.dq.ipc.widget.circularmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of one action of a FloatingActionMenu; the builder can be reused for each action.
 */
public class SubActionButton extends FrameLayout {

    private SubActionButton(Context context, View contentView) {
        super(context);
        setClickable(true);
        // A view has one parent only, so each button needs its own content view; reusing a placed
        // one makes addView throw.
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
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

        public SubActionButton build() {
            return new SubActionButton(context, contentView);
        }
    }
}
