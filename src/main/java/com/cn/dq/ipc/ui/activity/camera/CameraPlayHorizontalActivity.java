/*
 * Reuses the camera play screen and switches it to the landscape configuration once the parent has
 * built its views.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.res.Configuration;

/**
 * @Description: 摄像头播放横屏
 */
public class CameraPlayHorizontalActivity extends CameraPlayActivity {

    @Override
    protected void initView() {
        super.initView();
        configuration(Configuration.ORIENTATION_LANDSCAPE);
    }

}
