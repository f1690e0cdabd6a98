/*
 * Callbacks the presenter uses to show and hide loading, show toasts from string resources, and
 * redraw camera list rows by position.
 */
package app.camera.list;

import androidx.annotation.StringRes;

public interface CameraListView {
    void showLoading();
    void hideLoading();

    void showErrorToast(@StringRes int stringRes);
    void showSuccessToast( @StringRes int stringResId);
    void onCameraAlarmChanged(int position);
    void onAlarmStatusChanged(int status);
    void onItemChanged(int position);
}
