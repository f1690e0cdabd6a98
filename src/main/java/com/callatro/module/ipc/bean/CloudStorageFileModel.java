/*
 * Ties a video path to the bucket name and end point where it is stored and to a TimeSlot, so one
 * object carries everything needed to locate a clip and place it on a timeline. The only
 * constructor takes all four values.
 */
package com.callatro.module.ipc.bean;

import com.callatro.timerulerview.bean.TimeSlot;

public class CloudStorageFileModel {

    private String videoPath;

    private String bucketName;
    private String endPoint;
    private TimeSlot timeSlot;

    /**
     * No no-arg constructor exists, so every instance starts with all four values supplied by the
     * caller, which may still be null.
     */
    public CloudStorageFileModel(String videoPath, String bucketName, String endPoint, TimeSlot timeSlot) {
        this.videoPath = videoPath;
        this.bucketName = bucketName;
        this.endPoint = endPoint;
        this.timeSlot = timeSlot;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        // The timeSlot part of the text comes from TimeSlot's own toString.
        return "CloudStorageFileModel{" +
                "videoPath='" + videoPath + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", timeSlot=" + timeSlot +
                '}';
    }
}
