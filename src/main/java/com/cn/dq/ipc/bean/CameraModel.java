/*
 * Pairs a camera_model string with two int picture values. An instance is either built empty and
 * filled by setters, or built in one call with all three values.
 */
package com.cn.dq.ipc.bean;

public class CameraModel {

    private int camera_pic1;
    private int camera_pic2;
    private String camera_model;

    /**
     * Leaves camera_pic1 and camera_pic2 at 0 and camera_model null until the setters run.
     */
    public CameraModel() {
    }

    public CameraModel(int camera_pic1, int camera_pic2, String camera_model) {
        this.camera_pic1 = camera_pic1;
        this.camera_pic2 = camera_pic2;
        this.camera_model = camera_model;
    }

    public int getCamera_pic1() {
        return camera_pic1;
    }

    public void setCamera_pic1(int camera_pic1) {
        this.camera_pic1 = camera_pic1;
    }

    public int getCamera_pic2() {
        return camera_pic2;
    }

    public void setCamera_pic2(int camera_pic2) {
        this.camera_pic2 = camera_pic2;
    }

    public String getCamera_model() {
        return camera_model;
    }

    public void setCamera_model(String camera_model) {
        this.camera_model = camera_model;
    }

    @Override
    public String toString() {
        // The output is labelled AddCamera rather than the class name, and camera_model is printed
        // without quotes, so a null value shows as camera_model=null.
        return "AddCamera{" +
                "camera_pic1=" + camera_pic1 +
                ", camera_pic2=" + camera_pic2 +
                ", camera_model=" + camera_model +
                '}';
    }
}
