/*
 * Button callbacks for the portrait playback control bar, one of them carrying a chosen video
 * quality value.
 */
package com.cn.dq.ipc.widget.cameraplay;

/**
 * 竖屏时候对应的底部监听事件
 *
 */
public interface InterfaceCameraPlayControlVerticalCallback {
    //点击了截图
    void vertical_screenshot();

    //启动录制
    void vertical_Record();

    void vertical_ChangeVideo_qualityResult(int quality);

    void vertical_startSpeaker();

    void vertical_AudioOnOFF();
}
