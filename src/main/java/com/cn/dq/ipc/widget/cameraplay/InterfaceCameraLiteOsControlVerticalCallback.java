/*
 * Button callbacks for a portrait control bar, matching InterfaceCameraPlayControlVerticalCallback
 * plus hang-up handlers for portrait and landscape.
 */
package com.cn.dq.ipc.widget.cameraplay;

/**
 * 竖屏时候对应的底部监听事件
 *
 */
public interface InterfaceCameraLiteOsControlVerticalCallback {
    //点击了截图
    void vertical_screenshot();

    //启动录制
    void vertical_Record();

    void vertical_ChangeVideo_qualityResult(int quality);

    void vertical_startSpeaker();

    void vertical_AudioOnOFF();

    void vertical_HungUp();

    //横屏的挂断
    void horizontal_HungUp();
}
