/*
 * Opens the camera play screen, then calls onOrientationChanged with 2 after data initialization.
 */
package com.callatro.module.ipc.ui.activity.camera;

public class CameraPlayHorizontalActivity extends CameraPlayActivity {

    @Override
    protected void initData() {
        super.initData();
        onOrientationChanged(2);
    }
}
