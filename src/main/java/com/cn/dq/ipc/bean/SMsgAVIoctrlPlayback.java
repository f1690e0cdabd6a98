/*
 * Describes one playback command: a start and end time of type SMsgAVIoctrlCurTime, a command code
 * and an index held as shorts, and an int type. The single constructor requires all five values;
 * setters replace them one at a time without checks, so nothing enforces that startTime comes
 * before endTime.
 */
package com.cn.dq.ipc.bean;

public class SMsgAVIoctrlPlayback {
    private SMsgAVIoctrlCurTime startTime;
    private SMsgAVIoctrlCurTime endTime;
    /**
     * command and index are shorts, so values above 32767 cannot be stored in them.
     */
    private short command;
    private short index;
    private int type;

    public SMsgAVIoctrlPlayback(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, short command, short index, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.command = command;
        this.index = index;
        this.type = type;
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

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public short getIndex() {
        return index;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
