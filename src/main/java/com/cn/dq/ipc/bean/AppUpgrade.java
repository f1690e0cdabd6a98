package com.cn.dq.ipc.bean;

/**
 * Reply of the app upgrade request, parsed by Gson: result type (0 ok), the newest version, the
 * package name and its OSS path (bucket and end point in the base class), and the change notes in
 * Chinese (description) and English (edescription).
 */
public class AppUpgrade extends BaseOssBean {
    private int type;
    private String version;
    private String name;
    private String path;
    private String description;
    private String edescription;

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEdescription() {
        return edescription;
    }

    public void setEdescription(String edescription) {
        this.edescription = edescription;
    }

    @Override
    public String toString() {
        return "AppUpgrade{type=" + type + ", version='" + version + "', name='" + name + "', path='" + path
                + "', bucket_name='" + getBucket_name() + "', end_point='" + getEnd_point() + "'}";
    }
}
