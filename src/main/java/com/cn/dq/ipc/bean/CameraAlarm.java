/*
 * Carries one camera alarm picture: the camera's UID, the picture's path, time and type, and the
 * camera's name, with its storage bucket and end point kept in the base class.
 */
package com.cn.dq.ipc.bean;

public class CameraAlarm extends BaseOssBean {
    /**
     * Each text field defaults to the string "null" and picType to -1, but the only constructor
     * overwrites all five, so a null argument stays null.
     */
    private String uid = "null";
    private String picPath = "null";
    private String picTime = "null";
    private String cameraName = "null";
    private int picType = -1;

    // the fourth argument (extra) is accepted but not stored
    public CameraAlarm(String uid, String picPath, String picTime, String extra, String cameraName, int picType, String bucket, String endpoint) {
        this.uid = uid;
        this.picPath = picPath;
        this.picTime = picTime;
        this.cameraName = cameraName;
        this.picType = picType;
        super.setBucket_name(bucket);
        super.setEnd_point(endpoint);
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getPicTime() {
        return picTime;
    }

    public int getPicType() {
        return picType;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getUid() {
        return uid;
    }
}
