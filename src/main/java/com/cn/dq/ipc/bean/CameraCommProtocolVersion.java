/*
 * Pairs a camera uid with a long protocol value and gives the pair value semantics. equals,
 * hashCode and toString all use both fields, so two objects with the same protocol and uid behave
 * as one key in hash sets and maps.
 */
package com.cn.dq.ipc.bean;

import java.util.Objects;

public class CameraCommProtocolVersion {
    /**
     * The capitalised field name differs from the constructor and setter parameter commProtocol
     * only in case, so a plain assignment reaches the field without needing this.
     */
    private long CommProtocol;
    private String cameraUid;

    public CameraCommProtocolVersion(long commProtocol, String cameraUid) {
        CommProtocol = commProtocol;
        this.cameraUid = cameraUid;
    }

    public long getCommProtocol() {
        return CommProtocol;
    }

    public void setCommProtocol(long commProtocol) {
        CommProtocol = commProtocol;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a base instance even when
        // both fields match.
        if (o == null || getClass() != o.getClass()) return false;
        CameraCommProtocolVersion that = (CameraCommProtocolVersion) o;
        // Objects.equals lets cameraUid be null on both sides and still match.
        return CommProtocol == that.CommProtocol &&
                Objects.equals(cameraUid, that.cameraUid);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal objects always produce the
        // same hash.
        return Objects.hash(CommProtocol, cameraUid);
    }


    @Override
    public String toString() {
        return "CameraCommProtocolVersion{" +
                "CommProtocol=" + CommProtocol +
                ", cameraUid='" + cameraUid + '\'' +
                '}';
    }
}
