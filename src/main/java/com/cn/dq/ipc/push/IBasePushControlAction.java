package com.cn.dq.ipc.push;

/**
 * Callbacks for push control messages. The Received methods run when a message arrives and also
 * set up what a later tap does. The Clicked methods are for the tap itself. In
 * MyFirebaseMessagingService the device argument carries the raw custom JSON payload, not a parsed
 * id. The control argument is the code already parsed from that payload.
 */
public interface IBasePushControlAction {
    /**
     * 接收解除摄像头控制指令到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     * @param device  device
     */
    void onControlCameraUnbindReceived(String title, String content, String device);

    /**
     * 接收重命名摄像头控制指令到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     * @param device  device
     */
    void onControlCameraRenameReceived(String title, String content, String device);

    /**
     * 接收分享新摄像头控制指令到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     */
    void onControlCameraShareReceived(String title, String content);

    /**
     * 接收主用户取消分享摄像头控制指令到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     * @param device  device
     */
    void onControlCameraCancelCamByMainReceived(String title, String content, String device);

    /**
     * 接收子用户删除自己对摄像头的分享控制指令到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     */
    void onControlCameraCancelCamBySubReceived(String title, String content);

    /**
     * 接收摄像头报警控制指令到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     * @param device  device
     */
    void onControlCameraAlarmReceived(String title, String content, String device);

    /**
     * 接收摄像头报警控制指令点击之后的动作走此方法
     *
     * @param device device
     */
    void onControlCameraAlarmClicked(String device);

    /**
     * 接收摄像头恢复出厂设置控制指令到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     * @param device  device
     */
    void onControlCameraResetReceived(String title, String content, String device);

    /**
     * 接收摄像头回看到来、点击之后的动作走此方法
     *
     * @param title   title
     * @param content content
     */
    void onControlCameraAccessRecordsReceived(String title, String content);

    //user

    /**
     * 接收提醒用户有通知走此方法
     *
     * @param control control
     * @param content content
     */
    void onControlUserMsgReceived(int control, String content);

    /**
     * 接收提醒用户有通知点击之后的动作走此方法
     *
     * @param control control
     */
    void onControlUserMsgClicked(int control);

}
