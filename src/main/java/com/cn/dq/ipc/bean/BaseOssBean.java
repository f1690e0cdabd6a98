/*
 * Holds two strings, bucket_name and end_point, which stay null until set and are stored and
 * returned unchanged by the accessors.
 */
package com.cn.dq.ipc.bean;

public class BaseOssBean {
    private String bucket_name;
    private String end_point;

    public String getBucket_name() {
        return bucket_name;
    }

    public void setBucket_name(String bucket_name) {
        this.bucket_name = bucket_name;
    }

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }
}
