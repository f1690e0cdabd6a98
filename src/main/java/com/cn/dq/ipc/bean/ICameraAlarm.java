/*
 * Carries one camera alarm record, both as a row for a multi-type list adapter and as a Parcelable
 * passed between Android components. Alarm fields, a selection flag and a date key sit beside the
 * storage bucket name and endpoint held by the BaseOssBean parent. The constructors fill different
 * subsets: one sets only the date, one only vTime and vContent, and the others the alarm identity
 * and picture details. Every field a constructor skips keeps its default. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, ending with the bucket name
 * and endpoint.
 */
package com.cn.dq.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:     摄像机报警
 */
public class ICameraAlarm extends BaseOssBean implements MultiItemEntity, Parcelable {

    /**
     * 条目类型
     */
    private int itemType;

    // 是否已选择
    private boolean isSelected = false;
    // 日期键值
    private String date;
    /**
     * This default, and the literal "null" strings below, stay in place whenever a constructor
     * does not set the field, so getters return these strings rather than Java null. For example,
     * the date-only constructor leaves id, picPath and videoPath at their defaults.
     */
    private String id = "-11";
    private String uid;
    private String picPath = "null picPath";
    private String time;
    /**
     * Empty by default, unlike uid and time, which stay null unless a constructor or setter fills
     * them.
     */
    private String deviceName = "";

    private int answer;
    private String vTime = "null";
    private String vContent = "null";
    private String videoPath = "null";

    private int state;
    private int alarmType;

    // 用户id
    private int userId;

    /**
     * 解锁类型
     */
    private int unlockType;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: itemType, date, the selection
     * byte, then the strings and ints, then bucket name and endpoint through the parent's setters.
     * Adding or reordering a field on one side only shifts every later read onto the wrong value.
     */
    protected ICameraAlarm(Parcel in) {
        itemType = in.readInt();
        date = in.readString();
        // The boolean travels as a byte; any non-zero value reads as selected, matching the 1 or 0
        // that is written.
        isSelected = in.readByte() != 0;
        id = in.readString();
        uid = in.readString();
        picPath = in.readString();
        time = in.readString();
        answer = in.readInt();
        vTime = in.readString();
        vContent = in.readString();
        videoPath = in.readString();
        deviceName = in.readString();
        state = in.readInt();
        alarmType = in.readInt();
        userId = in.readInt();
        unlockType = in.readInt();
        super.setBucket_name(in.readString());
        super.setEnd_point(in.readString());
    }

    /**
     * Required by the Parcelable contract. Android calls createFromParcel to rebuild an instance
     * and newArray to allocate a typed array of the given size, filled with nulls.
     */
    public static final Creator<ICameraAlarm> CREATOR = new Creator<ICameraAlarm>() {
        @Override
        public ICameraAlarm createFromParcel(Parcel in) {
            return new ICameraAlarm(in);
        }

        @Override
        public ICameraAlarm[] newArray(int size) {
            return new ICameraAlarm[size];
        }
    };

    public int getAlarmType() {
        return alarmType;
    }

    public int getAnswer() {
        return answer;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getId() {
        return id;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public int getUserId() {
        return userId;
    }

    public String getVContent() {
        return vContent;
    }

    public String getVTime() {
        return vTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVContent(String vContent) {
        this.vContent = vContent;
    }

    public void setVTime(String vTime) {
        this.vTime = vTime;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        return "ICameraAlarm{" +
                "itemType=" + itemType +
                ", date='" + date + '\'' +
                ", isSelected=" + isSelected +
                ", id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", picPath='" + picPath + '\'' +
                ", time='" + time + '\'' +
                ", answer=" + answer +
                ", vTime='" + vTime + '\'' +
                ", vContent='" + vContent + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", state=" + state +
                ", alarmType=" + alarmType +
                ", userId=" + userId +
                ", unlockType=" + unlockType +
                '}';
    }

    /**
     * Sets only the date key; every alarm field keeps its default, and uid and time stay null.
     */
    public ICameraAlarm(String date) {
        setDate(date);
    }

    /**
     * @param id        报警id
     * @param uid       摄像机uid
     * @param picPath   图片路径
     * @param time      报警时间
     * @param deviceName  设备名称
     * @param state     状态
     * @param alarmType 报警类型
     * @param userId    用户id
     * @param unlockType 解锁类型
     */
    public ICameraAlarm(String id,
                        String uid,
                        String picPath, String time,
                        String deviceName, int state, int alarmType, int userId, int unlockType, String bucketName, String endPoint) {
        // answer, vTime, vContent and videoPath are not set here, so they keep 0 and the "null"
        // string defaults.
        this.id = id;
        this.uid = uid;
        this.picPath = picPath;
        this.time = time;
        this.deviceName = deviceName;
        this.state = state;
        this.alarmType = alarmType;
        this.userId = userId;
        this.unlockType = unlockType;
        super.setBucket_name(bucketName);
        super.setEnd_point(endPoint);
    }

    /**
     * @param id 报警id
     * @param uid 摄像机uid
     * @param picPath 图片路径
     * @param time 报警时间
     * @param answer 应答
     * @param videoPath 视频播放地址
     */
    public ICameraAlarm(String id, String uid, String picPath, String time, int answer, String videoPath, String bucketName, String endPoint) {
        // deviceName, state, alarmType, userId and unlockType are not set here and keep their
        // defaults.
        this.id = id;
        this.uid = uid;
        this.picPath = picPath;
        this.time = time;
        this.answer = answer;
        this.videoPath = videoPath;
        super.setBucket_name(bucketName);
        super.setEnd_point(endPoint);
    }

    public ICameraAlarm(String id, String uid, String picPath, String time, int answer, String videoPath, String deviceName, int state, int alarmType, String bucketName, String endPoint) {
        // Fills the same fields as the previous constructor plus device name, state and alarm
        // type; userId and unlockType stay 0.
        this.id = id;
        this.uid = uid;
        this.picPath = picPath;
        this.time = time;
        this.answer = answer;
        this.videoPath = videoPath;
        this.deviceName = deviceName;
        this.state = state;
        this.alarmType = alarmType;
        super.setBucket_name(bucketName);
        super.setEnd_point(endPoint);
    }

    public ICameraAlarm(String vTime, String vContent) {
        // Sets only vTime and vContent; id, picPath and videoPath keep their defaults, and uid and
        // time stay null.
        this.vTime = vTime;
        this.vContent = vContent;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads. The bucket name and
        // endpoint go last and come from the parent's getters.
        dest.writeInt(itemType);
        dest.writeString(date);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(picPath);
        dest.writeString(time);
        dest.writeInt(answer);
        dest.writeString(vTime);
        dest.writeString(vContent);
        dest.writeString(videoPath);
        dest.writeString(deviceName);
        dest.writeInt(state);
        dest.writeInt(alarmType);
        dest.writeInt(userId);
        dest.writeInt(unlockType);
        dest.writeString(getBucket_name());
        dest.writeString(getEnd_point());
    }
}
