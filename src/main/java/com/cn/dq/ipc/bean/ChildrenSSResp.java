package com.cn.dq.ipc.bean;

/**
 * One children's song or story from the server list, with the flag set while the camera is
 * storing it.
 */
public class ChildrenSSResp {
    private String name;
    private String description;
    private String path;
    private String cTime;
    private boolean needDownload;

    public ChildrenSSResp(String name, String description, String path, String cTime) {
        this.name = name;
        this.description = description;
        this.path = path;
        this.cTime = cTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }
}
