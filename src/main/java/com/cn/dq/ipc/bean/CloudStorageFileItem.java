/*
 * Represents one cloud-storage recording in a list, with video and picture paths, ids, a time and
 * date, integer answer, edit and play flags, and the bucket name and end point held by
 * BaseOssBean. It implements Parcelable so an item can cross Android component boundaries:
 * writeToParcel writes eleven values in a fixed order and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. itemType is not written to the Parcel, so an item
 * rebuilt that way has itemType 0.
 */
package com.cn.dq.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;


public class CloudStorageFileItem extends BaseOssBean implements Parcelable {

    private int answer;

    // 图片路径
    private String picPath;

    private String id;

    private String uid;

    private String time;

    private String date;

    private String videoPath;

    private boolean editStatus;
    /**
     * Both flags start false and are changed only through their setters.
     */
    private boolean playStatus;
    // 1 opens a date group in the list, 2 is a row inside it
    private int itemType;

    /**
     * date is not a parameter and stays null until setDate; bucket name and end point are stored
     * in the parent through its setters.
     */
    public CloudStorageFileItem(String id, String uid, String videoPath, String picPath, String time, int answer, String bucket_name, String end_point) {
        this.id = id;
        this.uid = uid;
        this.videoPath = videoPath;
        this.picPath = picPath;
        this.time = time;
        this.answer = answer;
        super.setBucket_name(bucket_name);
        super.setEnd_point(end_point);
    }

    public int getAnswer() {
        return answer;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Only a setter exists in this class; itemType is not part of toString or the Parcel data.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        // Omits bucket name, end point and itemType.
        return "CloudStorageFileItem{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", picPath='" + picPath + '\'' +
                ", time='" + time + '\'' +
                ", answer=" + answer +
                ", date='" + date + '\'' +
                ", editStatus=" + editStatus +
                ", playStatus=" + playStatus +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format: any reordering, added or removed value must
        // be made in the Parcel constructor too, or fields get the wrong values on read.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.videoPath);
        dest.writeString(this.picPath);
        dest.writeString(this.time);
        dest.writeInt(this.answer);
        dest.writeString(this.date);
        // Android Parcel here stores each boolean as one byte, 1 for true and 0 for false.
        dest.writeByte(this.editStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.playStatus ? (byte) 1 : (byte) 0);
        // Parent values are read through getters, written after all own fields, and restored last.
        dest.writeString(this.getBucket_name());
        dest.writeString(this.getEnd_point());
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a wrong order shifts every later value.
     */
    protected CloudStorageFileItem(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.videoPath = in.readString();
        this.picPath = in.readString();
        this.time = in.readString();
        this.answer = in.readInt();
        this.date = in.readString();
        // Any nonzero byte reads as true, so a byte of 1 written above restores true.
        this.editStatus = in.readByte() != 0;
        this.playStatus = in.readByte() != 0;
        this.setBucket_name(in.readString());
        this.setEnd_point(in.readString());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild items and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CloudStorageFileItem> CREATOR = new Parcelable.Creator<CloudStorageFileItem>() {
        @Override
        public CloudStorageFileItem createFromParcel(Parcel source) {
            return new CloudStorageFileItem(source);
        }

        @Override
        public CloudStorageFileItem[] newArray(int size) {
            return new CloudStorageFileItem[size];
        }
    };
}
