/*
 * Immutable value set once by its constructor; only uid and message have getters.
 */
package com.cn.dq.ipc.bean;

/**
 * A camera reset notice from the socket server.
 */
public class CameraReset {
    private String uid;
    private String ip;
    private String cameraName;
    private String message;

    /**
     * Values are stored as given, and null is accepted for any of the four.
     */
    public CameraReset(String uid, String ip, String cameraName, String message) {
        this.uid = uid;
        this.ip = ip;
        this.cameraName = cameraName;
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }
}
