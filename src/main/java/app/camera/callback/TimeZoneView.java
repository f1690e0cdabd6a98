/*
 * Callbacks through which the time zone setter reports loading, toasts, errors and completion to
 * its view.
 */
package app.camera.callback;

import androidx.annotation.DrawableRes;

public interface TimeZoneView {
    void showLoading();

    void dismissLoading();

    void showToast(int msg, @DrawableRes int icon);

    void showError(int msg);

    void onTimeZoneSet();
}
