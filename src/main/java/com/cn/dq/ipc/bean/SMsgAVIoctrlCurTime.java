/*
 * Holds a camera's clock reading as six short fields. It can turn that reading into a
 * java.util.Date, a dash-and-colon text form, an underscore form for file names or an
 * hour-minute-second string. As a Parcelable it writes each field as an int and narrows it back to
 * short on read; it is also Serializable.
 */
package com.cn.dq.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.dq.ipc.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Description:     摄像机时间
 */
public class SMsgAVIoctrlCurTime implements Serializable,Parcelable {
    // short year
    private short year;
    // 1-12
    private short month;
    // 1-31
    private short day;
    // 0-23
    private short hour;
    // 0-59
    private short minute;
    // 0-59
    private short second;

    /**
     * No range checks are made, so values outside the commented ranges are stored as given.
     */
    public SMsgAVIoctrlCurTime(short year, short month, short day, short hour, short minute, short second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    private String formatTwoDigits(int value) {
        // Pads to at least two digits with Locale.US so the digits stay ASCII; 7 becomes "07", 12
        // stays "12", and 123 keeps all three digits.
        return String.format(Locale.US, "%02d", value);
    }

    public short getDay() {
        return day;
    }

    public short getHour() {
        return hour;
    }

    public short getMinute() {
        return minute;
    }

    public short getMonth() {
        return month;
    }

    public short getSecond() {
        return second;
    }

    public Date getTime() {
        // Uses the default time zone. Calendar months count from 0, hence month - 1, so month 3
        // maps to March. The default lenient calendar rolls out-of-range values over, for example
        // hour 24 moves to the next day.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day, hour, minute, second);
        return cal.getTime();
    }

    public short getYear() {
        return year;
    }

    public void setDay(short day) {
        this.day = day;
    }

    public void setHour(short hour) {
        this.hour = hour;
    }

    public void setMinute(short minute) {
        this.minute = minute;
    }

    public void setMonth(short month) {
        this.month = month;
    }

    public void setSecond(short second) {
        this.second = second;
    }

    public void setYear(short year) {
        this.year = year;
    }

    public String toDate() {
        // Only the year is left unpadded; month 3, day 5, hour 9, minute 7, second 2 render as
        // year-03-05 09:07:02.
        return year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day) + " " + formatTwoDigits(hour) + ":" +
                formatTwoDigits(minute) + ":" + formatTwoDigits(second);
    }

    public String toFileName() {
        // Uses the same fields as toDate joined by underscores, so the result has no spaces or
        // colons.
        return year + "_" + formatTwoDigits(month) + "_" + formatTwoDigits(day) + "_" + formatTwoDigits(hour) + "_" +
                formatTwoDigits(minute) + "_" + formatTwoDigits(second);
    }

    public String toHourMinSec() {
        // Goes through getTime, so that conversion's time zone and rollover apply before DateUtil
        // formats the 24-hour pattern.
        Date date = getTime();
        return DateUtil.formatDate(date, "HH:mm:ss");
    }

    @Override
    public String toString() {
        return "SMsgAVIoctrlCurTime{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in field order; the Parcel constructor must read them back in this same order.
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
    }

    protected SMsgAVIoctrlCurTime(Parcel in) {
        year = (short) in.readInt();
        month = (short) in.readInt();
        day = (short) in.readInt();
        hour = (short) in.readInt();
        minute = (short) in.readInt();
        second = (short) in.readInt();
    }

    public static final Creator<SMsgAVIoctrlCurTime> CREATOR = new Creator<SMsgAVIoctrlCurTime>() {
        @Override
        public SMsgAVIoctrlCurTime createFromParcel(Parcel in) {
            return new SMsgAVIoctrlCurTime(in);
        }

        @Override
        public SMsgAVIoctrlCurTime[] newArray(int size) {
            return new SMsgAVIoctrlCurTime[size];
        }
    };
}
