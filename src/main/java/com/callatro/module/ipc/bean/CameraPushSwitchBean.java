/*
 * Holds a cloud alarm switch, a start and end value and a next-day flag as plain fields with
 * getters and setters. Nothing is parsed or checked here. The int fields stay at 0 and the strings
 * stay null until they are set.
 */
package com.callatro.module.ipc.bean;

public class CameraPushSwitchBean {

    /**
     * The start and end values are kept as raw strings, and alarm_cloud_next_day is a separate int
     * rather than a value worked out from them.
     */
    private String alarm_cloud_end;
    private int alarm_cloud_next_day;
    private String alarm_cloud_start;
    private int alarm_cloud_switch;

    public String getAlarm_cloud_end() {
        return alarm_cloud_end;
    }

    public int getAlarm_cloud_next_day() {
        return alarm_cloud_next_day;
    }

    public String getAlarm_cloud_start() {
        return alarm_cloud_start;
    }

    public int getAlarm_cloud_switch() {
        return alarm_cloud_switch;
    }

    public void setAlarm_cloud_end(String alarm_cloud_end) {
        this.alarm_cloud_end = alarm_cloud_end;
    }

    public void setAlarm_cloud_next_day(int alarm_cloud_next_day) {
        this.alarm_cloud_next_day = alarm_cloud_next_day;
    }

    public void setAlarm_cloud_start(String alarm_cloud_start) {
        this.alarm_cloud_start = alarm_cloud_start;
    }

    public void setAlarm_cloud_switch(int alarm_cloud_switch) {
        this.alarm_cloud_switch = alarm_cloud_switch;
    }
}
