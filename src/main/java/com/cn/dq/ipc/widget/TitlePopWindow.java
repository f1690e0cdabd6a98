/*
 * Builder gathers a content view, a size and a dismiss listener, and create builds the focusable
 * popup from them and attaches the listener; the caller then shows it.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down list under a toolbar title, built with Builder. It is focusable and closes on an
 * outside touch or on back.
 */
public class TitlePopWindow extends PopupWindow {

    private TitlePopWindow(View contentView, int width, int height) {
        // The true argument makes the window focusable, so it receives key events such as back.
        super(contentView, width, height, true);
        // A background drawable lets the popup react to outside touches and dismiss; transparency
        // keeps the content view's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public static class Builder {
        private View contentView;
        /**
         * Stays WRAP_CONTENT unless size is called, so the popup measures to its content.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
        }

        public Builder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public TitlePopWindow create() {
            TitlePopWindow window = new TitlePopWindow(contentView, width, height);
            window.setOnDismissListener(onDismissListener);
            return window;
        }
    }
}
