/*
 * Holds the state of one lock device as a mutable bean: its mac, name and versions, password
 * strings, pairs of int or byte support flags and settings, sharing data and a list of time
 * windows. The bean can be passed between Android components as a Parcelable. writeToParcel and
 * the protected Parcel constructor must handle the same fields in the same order, and CREATOR
 * wraps that constructor for the framework. setMac and the full constructor copy the mac into the
 * inherited device mark, and setName notifies inherited observers. getTimeArray turns the
 * time-window list into a JSON array string.
 */
package com.callatro.lib.common.bean.lock;

import android.os.Parcel;
import android.os.Parcelable;

import com.orhanobut.logger.Logger;

import com.callatro.lib.common.bean.AbsDevice;

import java.util.List;

public class SmartLock extends AbsDevice implements Parcelable {
    /**
     * Besides holding the value, setMac and the full constructor pass it to setDevice_mark, but
     * the Parcel constructor only assigns the field.
     */
    private String mac;
    private String name;
    private int protocolVersion;
    private String fwVersion;
    private int power;
    private int shareLockTime;
    /**
     * One field backs both getIsFingerPrint and isFingerPrint, and both setFingerPrint and
     * setIsFingerPrint write it.
     */
    private boolean isFingerPrint = false;
    private String unlockPwd;
    private String adminPwd;
    private int preLoseSup;
    private int preLose;
    private int alarmSup;
    private int alarmState;
    private int backAdvSup;
    private int backAdv;
    private byte bindCloudSup;
    private byte bindCloud;
    private long timeStamp;
    /**
     * Held as a plain Object and never written to the Parcel, so a lock rebuilt from a Parcel has
     * it null; toString prints it through its own toString.
     */
    private Object curBleDevice;
    /**
     * Stored as an int; the boolean isMaster() maps only the value 1 to true, so 0, 2 or -1 all
     * read as false.
     */
    private int isMaster;
    private int shareType;
    private String password;
    private byte fgpSup;
    private int locationSetup;
    private int defaultPwd;
    private String admin_password;
    private int dualSup;
    private int dualSta;
    private int ulkStaSup;
    private int ulkSta;
    private String groupName;
    private String admin_name;
    private String last_open_user;
    private String last_time;
    private String last_timeUTC;
    /**
     * Parcelled with writeTypedList and rebuilt through BleLockTimeSet.CREATOR; getTimeArray
     * renders it as a JSON-style string.
     */
    private List<BleLockTimeSet > shareLockTimeArray;
    private String time_zone;
    /**
     * cardSupNum through rf433Mode, like dualSup, dualSta, ulkStaSup and ulkSta above, are not
     * written to the Parcel, so after unparcelling the numbers read 0 and params reads null.
     */
    private int cardSupNum;
    private byte cardSup;
    private byte cardEnable;
    private byte volumeEnable;
    private int volume;
    /**
     * Reached only through getParams and setParams; toString does not print it.
     */
    private String params;
    private byte rf433Sup;
    private byte rf433Mode;
    /**
     * A non-static inner class, so each instance needs an enclosing SmartLock (outer.new
     * LockParams()). Its public fields are separate from SmartLock's fields of the same names, and
     * nothing in this class copies between them.
     */
    public class LockParams{
        public int cardSupNum;
        public byte cardSup;
        public byte cardEnable;
        public byte volumeSup;
        public int volume;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getAdmin_password() {
        return admin_password;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public int getAlarmSup() {
        return alarmSup;
    }

    public int getBackAdv() {
        return backAdv;
    }

    public int getBackAdvSup() {
        return backAdvSup;
    }

    public byte getBindCloud() {
        return bindCloud;
    }

    public byte getBindCloudSup() {
        return bindCloudSup;
    }

    public byte getCardEnable() {
        return cardEnable;
    }

    public byte getCardSup() {
        return cardSup;
    }

    public int getCardSupNum() {
        return cardSupNum;
    }

    public Object getCurBleDevice() {
        return curBleDevice;
    }

    public int getDefaultPwd() {
        return defaultPwd;
    }

    public int getDualSta() {
        return dualSta;
    }

    public int getDualSup() {
        return dualSup;
    }

    public byte getFgpSup() {
        return fgpSup;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean getIsFingerPrint() {
        return isFingerPrint;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public String getLast_open_user() {
        return last_open_user;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getLast_timeUTC() {
        return last_timeUTC;
    }

    public int getLocationSetup() {
        return locationSetup;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public String getPassword() {
        return password;
    }

    public int getPower() {
        return power;
    }

    public int getPreLose() {
        return preLose;
    }

    public int getPreLoseSup() {
        return preLoseSup;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public byte getRf433Mode() {
        return rf433Mode;
    }

    public byte getRf433Sup() {
        return rf433Sup;
    }

    public int getShareLockTime() {
        return shareLockTime;
    }

    public List<BleLockTimeSet> getShareLockTimeArray() {
        return shareLockTimeArray;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Walks shareLockTimeArray once and writes one object per entry with keys in the order enable,
     * endTime, repeat, startTime. It logs the result at debug level and returns it. An empty list
     * gives [], and a null list throws NullPointerException at the for-each.
     */
    public String getTimeArray() {
        StringBuilder tt = new StringBuilder();
        tt.append("[");
        for(BleLockTimeSet timeSet : shareLockTimeArray){
            // Once anything follows the opening bracket the length is above 1, so a comma goes
            // before every object except the first, which sees a length of exactly 1.
            if (tt.length() > 1) tt.append(",");
            tt.append("{");
            // enable and repeat are appended bare while the two times are quoted, so if getEnable
            // returns 1, getRepeat 3 and the times are 08:00 and 18:00, the object reads
            // {"enable":1,"endTime":"18:00","repeat":3,"startTime":"08:00"}.
            tt.append("\"enable\":");
            tt.append(timeSet.getEnable());
            tt.append(",\"endTime\":");
            tt.append("\"");
            tt.append(timeSet.getEndTime());
            tt.append("\"");
            tt.append(",\"repeat\":");
            tt.append(timeSet.getRepeat());
            tt.append(",\"startTime\":");
            tt.append("\"");
            tt.append(timeSet.getStartTime());
            tt.append("\"");
            tt.append("}");
        }
        tt.append("]");
        Logger.d("time-------"+tt.toString());
        return tt.toString();
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Reads the same field that setTime_zone writes; the value survives parcelling.
     */
    public String getTimeZone() {
        return time_zone;
    }

    public int getUlkSta() {
        return ulkSta;
    }

    public int getUlkStaSup() {
        return ulkStaSup;
    }

    public String getUnlockPwd() {
        return unlockPwd;
    }

    public int getVolume() {
        return volume;
    }

    public byte getVolumeEnable() {
        return volumeEnable;
    }

    public boolean isFingerPrint() {
        return isFingerPrint;
    }

    /**
     * Boolean view of the same int that getIsMaster returns raw: true only when it equals 1.
     */
    public boolean isMaster() {
        return isMaster == 1;
    }


    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public void setAdmin_password(String admin_password) {
        this.admin_password = admin_password;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public void setAlarmSup(int alarmSup) {
        this.alarmSup = alarmSup;
    }

    public void setBackAdv(int backAdv) {
        this.backAdv = backAdv;
    }

    public void setBackAdvSup(int backAdvSup) {
        this.backAdvSup = backAdvSup;
    }

    public void setBindCloud(byte bindCloud) {
        this.bindCloud = bindCloud;
    }

    public void setBindCloudSup(byte bindCloudSup) {
        this.bindCloudSup = bindCloudSup;
    }

    public void setCardEnable(byte cardEnable) {
        this.cardEnable = cardEnable;
    }

    public void setCardSup(byte cardSup) {
        this.cardSup = cardSup;
    }

    public void setCardSupNum(int cardSupNum) {
        this.cardSupNum = cardSupNum;
    }

    public void setCurBleDevice(Object curBleDevice) {
        this.curBleDevice = curBleDevice;
    }

    public void setDefaultPwd(int defaultPwd) {
        this.defaultPwd = defaultPwd;
    }

    public void setDualSta(int dualSta) {
        this.dualSta = dualSta;
    }

    public void setDualSup(int dualSup) {
        this.dualSup = dualSup;
    }

    public void setFgpSup(byte fgpSup) {
        this.fgpSup = fgpSup;
    }

    public void setFingerPrint(boolean fingerPrint) {
        isFingerPrint = fingerPrint;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsFingerPrint(boolean isFingerPrint) {
        this.isFingerPrint = isFingerPrint;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public void setLast_open_user(String last_open_user) {
        this.last_open_user = last_open_user;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setLast_timeUTC(String last_timeUTC) {
        this.last_timeUTC = last_timeUTC;
    }

    public void setLocationSetup(int locationSetup) {
        this.locationSetup = locationSetup;
    }

    /**
     * Also hands the mac to the inherited setDevice_mark, so the two match as long as the mac is
     * changed only here or through the full constructor.
     */
    public void setMac(String mac) {
        this.mac = mac;
        setDevice_mark(mac);
    }

    /**
     * setChanged comes before notifyObservers, and the new name is passed as the notification
     * argument; the full and Parcel constructors set the name without notifying anyone.
     */
    public void setName(String name) {
        this.name = name;
        setChanged();
        notifyObservers(name);
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPreLose(int preLose) {
        this.preLose = preLose;
    }

    public void setPreLoseSup(int preLoseSup) {
        this.preLoseSup = preLoseSup;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setRf433Mode(byte rf433Mode) {
        this.rf433Mode = rf433Mode;
    }

    public void setRf433Sup(byte rf433Sup) {
        this.rf433Sup = rf433Sup;
    }

    public void setShareLockTime(int shareLockTime) {
        this.shareLockTime = shareLockTime;
    }

    public void setShareLockTimeArray(List<BleLockTimeSet> shareLockTimeArray) {
        this.shareLockTimeArray = shareLockTimeArray;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setUlkSta(int ulkSta) {
        this.ulkSta = ulkSta;
    }

    public void setUlkStaSup(int ulkStaSup) {
        this.ulkStaSup = ulkStaSup;
    }

    public void setUnlockPwd(String unlockPwd) {
        this.unlockPwd = unlockPwd;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolumeEnable(byte volumeEnable) {
        this.volumeEnable = volumeEnable;
    }

    /**
     * Prints every field except params, rf433Sup and rf433Mode; the list prints through its own
     * toString.
     */
    @Override
    public String toString() {
        return "SmartLock{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", protocolVersion=" + protocolVersion +
                ", fwVersion='" + fwVersion + '\'' +
                ", power=" + power +
                ", shareLockTime=" + shareLockTime +
                ", isFingerPrint=" + isFingerPrint +
                ", unlockPwd='" + unlockPwd + '\'' +
                ", adminPwd='" + adminPwd + '\'' +
                ", preLoseSup=" + preLoseSup +
                ", preLose=" + preLose +
                ", alarmSup=" + alarmSup +
                ", alarmState=" + alarmState +
                ", backAdvSup=" + backAdvSup +
                ", backAdv=" + backAdv +
                ", bindCloudSup=" + bindCloudSup +
                ", bindCloud=" + bindCloud +
                ", timeStamp=" + timeStamp +
                ", curBleDevice=" + curBleDevice +
                ", isMaster=" + isMaster +
                ", shareType=" + shareType +
                ", password='" + password + '\'' +
                ", fgpSup=" + fgpSup +
                ", locationSetup=" + locationSetup +
                ", defaultPwd=" + defaultPwd +
                ", admin_password='" + admin_password + '\'' +
                ", dualSup=" + dualSup +
                ", dualSta=" + dualSta +
                ", ulkStaSup=" + ulkStaSup +
                ", ulkSta=" + ulkSta +
                ", groupName='" + groupName + '\'' +
                ", admin_name='" + admin_name + '\'' +
                ", last_open_user='" + last_open_user + '\'' +
                ", last_time='" + last_time + '\'' +
                ", last_timeUTC='" + last_timeUTC + '\'' +
                ", shareLockTimeArray=" + shareLockTimeArray +
                ", time_zone='" + time_zone + '\'' +
                ", cardSupNum=" + cardSupNum +
                ", cardSup=" + cardSup +
                ", cardEnable=" + cardEnable +
                ", volumeEnable=" + volumeEnable +
                ", volume=" + volume +
                '}';
    }

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 32 fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or moving a write without the same change there shifts every later read
     * onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeInt(this.protocolVersion);
        dest.writeString(this.fwVersion);
        dest.writeInt(this.power);
        dest.writeInt(this.shareLockTime);
        // The boolean goes out as the byte 1 or 0, since it is written with writeByte.
        dest.writeByte((byte) (this.isFingerPrint ? 1 : 0));
        dest.writeString(this.unlockPwd);
        dest.writeString(this.adminPwd);
        dest.writeInt(this.preLoseSup);
        dest.writeInt(this.preLose);
        dest.writeInt(this.alarmSup);
        dest.writeInt(this.alarmState);
        dest.writeInt(this.backAdvSup);
        dest.writeInt(this.backAdv);
        dest.writeByte(this.bindCloudSup);
        dest.writeByte(this.bindCloud);
        dest.writeLong(this.timeStamp);
        dest.writeInt(this.isMaster);
        dest.writeInt(this.shareType);
        dest.writeString(this.password);
        dest.writeByte(this.fgpSup);
        dest.writeInt(this.locationSetup);
        dest.writeInt(this.defaultPwd);
        dest.writeString(this.admin_password);
        dest.writeString(this.admin_name);
        dest.writeString(this.last_open_user);
        dest.writeString(this.last_time);
        dest.writeString(this.last_timeUTC);
        // Each element must be Parcelable; a null list is written as a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.shareLockTimeArray);
        dest.writeString(this.time_zone);
        // Written last, after time_zone, although declared earlier; the Parcel constructor reads
        // it last too.
        dest.writeString(this.groupName);
    }

    /**
     * Leaves every field at its default and does not call setDevice_mark; the device mark is set
     * only once setMac is called.
     */
    public SmartLock() {
    }

    /**
     * Takes the 32 parcelled fields plus curBleDevice, then passes the mac to setDevice_mark at
     * the end. The dual, unlock-state, card, volume, params and rf433 fields still need their
     * setters, and setting the name here notifies no observers.
     */
    public SmartLock(String mac, String name, int protocolVersion, String fwVersion, int power, int shareLockTime, boolean isFingerPrint, String unlockPwd, String adminPwd, int preLoseSup, int preLose, int alarmSup, int alarmState, int backAdvSup, int backAdv, byte bindCloudSup, byte bindCloud, long timeStamp, Object curBleDevice, int isMaster, int shareType, String password, byte fgpSup, int locationSetup, int defaultPwd, String admin_password, String admin_name, String last_open_user, String last_time, String last_timeUTC, List<BleLockTimeSet> shareLockTimeArray, String time_zone, String groupName) {
        this.mac = mac;
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.fwVersion = fwVersion;
        this.power = power;
        this.shareLockTime = shareLockTime;
        this.isFingerPrint = isFingerPrint;
        this.unlockPwd = unlockPwd;
        this.adminPwd = adminPwd;
        this.preLoseSup = preLoseSup;
        this.preLose = preLose;
        this.alarmSup = alarmSup;
        this.alarmState = alarmState;
        this.backAdvSup = backAdvSup;
        this.backAdv = backAdv;
        this.bindCloudSup = bindCloudSup;
        this.bindCloud = bindCloud;
        this.timeStamp = timeStamp;
        this.curBleDevice = curBleDevice;
        this.isMaster = isMaster;
        this.shareType = shareType;
        this.password = password;
        this.fgpSup = fgpSup;
        this.locationSetup = locationSetup;
        this.defaultPwd = defaultPwd;
        this.admin_password = admin_password;
        this.admin_name = admin_name;
        this.last_open_user = last_open_user;
        this.last_time = last_time;
        this.last_timeUTC = last_timeUTC;
        this.shareLockTimeArray = shareLockTimeArray;
        this.time_zone = time_zone;
        this.groupName = groupName;
        setDevice_mark(mac);
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Unparcelled fields stay 0 or null,
     * curBleDevice stays null and setDevice_mark is not called.
     */
    protected SmartLock(Parcel in) {
        this.mac = in.readString();
        this.name = in.readString();
        this.protocolVersion = in.readInt();
        this.fwVersion = in.readString();
        this.power = in.readInt();
        this.shareLockTime = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written for isFingerPrint.
        this.isFingerPrint = in.readByte() != 0;
        this.unlockPwd = in.readString();
        this.adminPwd = in.readString();
        this.preLoseSup = in.readInt();
        this.preLose = in.readInt();
        this.alarmSup = in.readInt();
        this.alarmState = in.readInt();
        this.backAdvSup = in.readInt();
        this.backAdv = in.readInt();
        this.bindCloudSup = in.readByte();
        this.bindCloud = in.readByte();
        this.timeStamp = in.readLong();
        this.isMaster = in.readInt();
        this.shareType = in.readInt();
        this.password = in.readString();
        this.fgpSup = in.readByte();
        this.locationSetup = in.readInt();
        this.defaultPwd = in.readInt();
        this.admin_password = in.readString();
        this.admin_name = in.readString();
        this.last_open_user = in.readString();
        this.last_time = in.readString();
        this.last_timeUTC = in.readString();
        this.shareLockTimeArray = in.createTypedArrayList(BleLockTimeSet.CREATOR);
        this.time_zone = in.readString();
        this.groupName = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel SmartLock objects.
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<SmartLock> CREATOR = new Creator<SmartLock>() {
        @Override
        public SmartLock createFromParcel(Parcel source) {
            return new SmartLock(source);
        }

        @Override
        public SmartLock[] newArray(int size) {
            return new SmartLock[size];
        }
    };
}
