package com.cn.dq.ipc.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;

import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * 弹框帮助类<br>
 */
public class SnackbarUtils {
    /**
     * Instance field: each helper acts on the Snackbar it was created with. Once that Snackbar
     * is collected, every method below does nothing.
     */
    private WeakReference<Snackbar> snackbarRef;

    // 避免通过 new 实例化snackbar
    private SnackbarUtils(@Nullable WeakReference<Snackbar> snackbarRef) {
        this.snackbarRef = snackbarRef;
    }

    /**
     * 无限时长
     *
     * @param view    The view to find a parent from.
     * @param message The text to show.  Can be formatted text.
     */
    public static SnackbarUtils Indefinite(View view, String message) {
        // Every factory forces the background to 0xFF323232, so a later color setter must run
        // after creation to take effect.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        WeakReference<Snackbar> snackbarRef1 = new WeakReference<>(snackbar);
        SnackbarUtils snackBarHelper = new SnackbarUtils(snackbarRef1);
        snackBarHelper.setBackgroundColor2(0xFF323232);
        return snackBarHelper;
    }

    /**
     * Snackbar.LENGTH_LONG
     *
     * @param view    The view to find a parent from.
     * @param message The text to show.  Can be formatted text.
     */
    public static SnackbarUtils Long(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        WeakReference<Snackbar> snackbarRef1 = new WeakReference<>(snackbar);
        SnackbarUtils snackBarHelper = new SnackbarUtils(snackbarRef1);
        // Margins go to MarginLayoutParams.setMargins and are therefore pixels, not dp.
        snackBarHelper.setMarginAll(12);
        snackBarHelper.setBackgroundColor2(0xFF323232);
        return snackBarHelper;
    }

    /**
     * Snackbar.LENGTH_SHORT
     *
     * @param view    The view to find a parent from.
     * @param message The text to show.  Can be formatted text.
     */
    public static SnackbarUtils Short(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        WeakReference<Snackbar> snackbarRef1 = new WeakReference<>(snackbar);
        SnackbarUtils snackBarHelper = new SnackbarUtils(snackbarRef1);
        snackBarHelper.setMarginAll(12);
        snackBarHelper.setBackgroundColor2(0xFF323232);
        return snackBarHelper;
    }

    /**
     * A GradientDrawable is returned as is, so later changes alter the existing background. A
     * ColorDrawable's color is copied into a new GradientDrawable. Any other type gives null.
     */
    private GradientDrawable toGradientDrawable(Drawable drawable) {
        GradientDrawable gradientDrawable = null;
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
        } else if (drawable instanceof ColorDrawable) {
            int color = ((ColorDrawable) drawable).getColor();
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
        }
        return gradientDrawable;
    }

    /**
     * Set the action text color of the message in this {@link Snackbar}.
     *
     * @param color int value of a color resource to colorize the action.
     * @return This Snackbar.
     */
    public SnackbarUtils actionColor(@ColorInt int color) {
        if (getSnackbar() != null) {
            getSnackbar().setActionTextColor(color);
        }
        return this;
    }

    /**
     * Sets the Snackbar's background color.
     */
    public SnackbarUtils setBackgroundColor2(@ColorInt int color) {
        // Every setter checks getSnackbar() first and still returns this, so chained calls stay
        // valid after the Snackbar is gone.
        if (getSnackbar() != null) {
            View view = getSnackbar().getView();
            view.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * Sets the Snackbar's background to green (0xFF4CB04E).
     */
    public SnackbarUtils confirm() {
        if (getSnackbar() != null) {
            setBackgroundColor2(0xFF4CB04E);
        }
        return this;
    }

    /**
     * Sets the Snackbar's background to red (0xFFF44336).
     */
    public SnackbarUtils danger() {
        if (getSnackbar() != null) {
            setBackgroundColor2(0xFFF44336);
        }
        return this;
    }

    /**
     * Returns null when no reference was set or its referent was cleared. Callers must check
     * before use.
     */
    public Snackbar getSnackbar() {
        if (snackbarRef != null && snackbarRef.get() != null) {
            return snackbarRef.get();
        }
        return null;
    }

    /**
     * Sets the Snackbar's background to blue (0xFF2094F3).
     */
    public SnackbarUtils info() {
        if (getSnackbar() != null) {
            setBackgroundColor2(0xFF2094F3);
        }
        return this;
    }

    /**
     * Sets the same margin on all sides of the Snackbar.
     */
    public SnackbarUtils setMarginAll(int value) {
        if (getSnackbar() != null) {
            setMargins2(value, value, value, value);
        }
        return this;
    }

    /**
     * Sets the Snackbar's margins.
     */
    public SnackbarUtils setMargins2(int left, int top, int right, int bottom) {
        if (getSnackbar() != null) {
            // Requires the Snackbar view's layout params to be MarginLayoutParams. setLayoutParams
            // is called again so the changed margins are applied.
            ViewGroup.LayoutParams layoutParams = getSnackbar().getView().getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(left, top, right, bottom);
            getSnackbar().getView().setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * Sets the Snackbar's background corner radius.
     */
    public SnackbarUtils setCornerRadius(float radius) {
        if (getSnackbar() != null) {
            GradientDrawable gradientDrawable = toGradientDrawable(getSnackbar().getView().getBackground());
            if (gradientDrawable != null) {
                // Zero or negative becomes 12. Example: setCornerRadius(0) uses 12,
                // setCornerRadius(15) uses 15.
                radius = radius <= 0 ? 12 : radius;
                gradientDrawable.setCornerRadius(radius);
                gradientDrawable.setGradientRadius(radius);
                // Setting the background again is needed when toGradientDrawable built a new
                // drawable from a ColorDrawable.
                getSnackbar().getView().setBackground(gradientDrawable);
            }
        }
        return this;
    }

    /**
     * @param resId    The id of the resource to use for the message.
     * @param listener An optional callback to be invoked when the action is clicked.
     */
    public SnackbarUtils setAction(@StringRes int resId, final View.OnClickListener listener) {
        if (getSnackbar() != null) {
            // The text is resolved through the Snackbar view's resources, so no separate Context
            // is needed.
            final CharSequence text = getSnackbar().getView().getResources().getText(resId);
            setAction2(text, listener);
        }
        return this;
    }

    /**
     * Set the action to be displayed in this {@link Snackbar}.
     *
     * @param text     Text to display for the action
     * @param listener callback to be invoked when the action is clicked
     */
    public SnackbarUtils setAction2(final CharSequence text, final View.OnClickListener listener) {
        if (getSnackbar() != null) {
            getSnackbar().setAction(text, listener);
        }
        return this;
    }

    public void show() {
        if (getSnackbar() != null) {
            Logger.v("mSnackbar show");
            // Always applies radius 15 just before showing, replacing any earlier setCornerRadius
            // value.
            setCornerRadius(15f);
            getSnackbar().show();
        } else {
            // When the Snackbar has been collected, this only logs and nothing is shown.
            Logger.wtf("mSnackbar has been recycle");
        }
    }
}
