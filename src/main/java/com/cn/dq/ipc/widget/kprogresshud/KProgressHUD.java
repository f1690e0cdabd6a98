/*
 * Wraps a lazily built Dialog showing a ProgressBar on a rounded translucent box. The setters only
 * record options; the first show builds the dialog from them and keeps it for every later show and
 * dismiss, so options set after that first show don't reach the dialog.
 */
package com.cn.dq.ipc.widget.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Modal progress HUD: a spinning indicator on a dark rounded box in the middle of the screen,
 * over a dimmed window.
 */
public class KProgressHUD {

    private final Context context;
    private Dialog dialog;
    /**
     * Stored only; nothing in this class reads it.
     */
    private int style;
    /**
     * Zero leaves the window behind undimmed unless setDimAmount is called before the first show.
     */
    private float dimAmount = 0f;
    private boolean cancellable = false;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Style code of the callers; every style is shown with the spinning indicator.
     */
    public KProgressHUD setStyle(int style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        // A second show while visible does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Keeps the dialog, so the next show reuses it; before any show this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout box = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        // Black at partial alpha for the box.
        background.setColor(Color.parseColor("#b0000000"));
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        box.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        d.setContentView(box);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // FLAG_DIM_BEHIND makes the dim amount apply to what lies behind the dialog.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
            window.setGravity(Gravity.CENTER);
        }
        // When false, neither the back key nor an outside touch closes the HUD.
        d.setCancelable(cancellable);
        return d;
    }
}
