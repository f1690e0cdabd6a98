/*
 * Callback contract for opening an activity by class and going back.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface ActivityNavigator {
    void openActivity(Class<?> target);
    void onBack();
}
