/*
 * Carries a recording download or playback command and its reply: start and end times, a channel
 * number and a result value whose codes the field comment lists. The four-argument constructor
 * builds a full request, while the one-argument form holds only a returned value.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;

public class SMsgAVIoctrlRecfileDownload implements Serializable {

    private SMsgAVIoctrlCurTime startTime;

    private SMsgAVIoctrlCurTime endTime;
    /**
     * 当前通道号
     */
    private int chId;
    /**
     * 开始回放文件命令返回值
     * 0：成功
     * 1：不存在相关文件
     * 其它：预留
     * <p>
     * 停止回放文件命令返回值
     * 0：操作成功
     * 1：操作失败
     * 其它：预留
     * <p>
     * 暂停开始回放文件命令返回值
     * 0：操作成功
     * 1：操作失败
     * 其它：预留
     */
    private int value;

    /**
     * startTime and endTime stay null and chId stays 0 here, so toString prints startTime=null,
     * endTime=null, chId=0 for a reply built this way.
     */
    public SMsgAVIoctrlRecfileDownload(int value) {
        this.value = value;
    }

    public SMsgAVIoctrlRecfileDownload(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, int chId, int value) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.chId = chId;
        this.value = value;
    }

    public SMsgAVIoctrlCurTime getStartTime() {
        return startTime;
    }

    public void setStartTime(SMsgAVIoctrlCurTime startTime) {
        this.startTime = startTime;
    }

    public SMsgAVIoctrlCurTime getEndTime() {
        return endTime;
    }

    public void setEndTime(SMsgAVIoctrlCurTime endTime) {
        this.endTime = endTime;
    }

    public int getChId() {
        return chId;
    }

    public void setChId(int chId) {
        this.chId = chId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The two times print through SMsgAVIoctrlCurTime's own toString.
        return "SMsgAVIoctrlRecfileDownload{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", chId=" + chId +
                ", value=" + value +
                '}';
    }
}
