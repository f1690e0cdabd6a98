/*
 * Pairs a camera UID with its communication protocol version number. Two instances are equal only
 * when both the version and the UID match, which lets the type act as a set element or map key.
 */
package com.callatro.lib.common.bean.cam;

import java.util.Objects;

/**
 * Description:     摄像机通讯协议版本号
 */

public class CameraCommProtocolVersion {

    /**
     * 摄像机通讯协议版本号
     */
    private long CommProtocol;

    /**
     * 摄像机UID
     */
    private String cameraUid;

    public CameraCommProtocolVersion(long commProtocol, String cameraUid) {
        CommProtocol = commProtocol;
        this.cameraUid = cameraUid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class rather than instanceof, so a subclass instance never
        // equals a base instance. Objects.equals treats two null UIDs as equal.
        if (null != o && CameraCommProtocolVersion.class == o.getClass()) {
            CameraCommProtocolVersion target = (CameraCommProtocolVersion) o;
            return CommProtocol == target.CommProtocol && Objects.equals(cameraUid, target.cameraUid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. Changing either field through a setter
        // while the object sits in a HashSet or HashMap leaves it filed under its old hash.
        return Objects.hash(CommProtocol, cameraUid);
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public long getCommProtocol() {
        return CommProtocol;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public void setCommProtocol(long commProtocol) {
        CommProtocol = commProtocol;
    }

    @Override
    public String toString() {
        return "CameraCommProtocolVersion{" +
                "CommProtocol=" + CommProtocol +
                ", cameraUid='" + cameraUid + '\'' +
                '}';
    }
}
