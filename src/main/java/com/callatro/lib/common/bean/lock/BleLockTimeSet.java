/*
 * Holds one time window, with its enable flag and repeat value, as plain fields that a parser
 * fills through the setters and that a Parcel copies field by field.
 */
package com.callatro.lib.common.bean.lock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a shared lock's time settings ("shareLockTimeArray": enable, endTime, repeat,
 * startTime), parsed with fastjson (LockInfoParser.getShareLockTimeList) and parcelled with the
 * lock (SmartLock).
 */
public class BleLockTimeSet implements Parcelable {
    private int enable;
    private String endTime;
    private int repeat;
    private String startTime;

    /**
     * Lets a parser create an empty instance before calling the setters.
     */
    public BleLockTimeSet() {
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order enable, endTime, repeat, startTime must match the read order in the
        // Parcel constructor; a Parcel stores no field names, so swapping two writes would make
        // the reader take, say, endTime's string data as repeat's int.
        dest.writeInt(this.enable);
        dest.writeString(this.endTime);
        dest.writeInt(this.repeat);
        dest.writeString(this.startTime);
    }

    protected BleLockTimeSet(Parcel in) {
        this.enable = in.readInt();
        this.endTime = in.readString();
        this.repeat = in.readInt();
        this.startTime = in.readString();
    }

    /**
     * newArray returns an array of nulls that the Parcel then fills.
     */
    public static final Creator<BleLockTimeSet> CREATOR = new Creator<BleLockTimeSet>() {
        @Override
        public BleLockTimeSet createFromParcel(Parcel source) {
            return new BleLockTimeSet(source);
        }

        @Override
        public BleLockTimeSet[] newArray(int size) {
            return new BleLockTimeSet[size];
        }
    };
}
