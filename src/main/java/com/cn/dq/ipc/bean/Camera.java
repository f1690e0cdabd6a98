/*
 * Models one IP camera: its account and connection fields, Parcelable copying, and a two-thread
 * command channel to the device. A caller sets iotc_sid, av_cid and connectState, calls
 * startChannel, then calls sendIOCtrl, which puts typed byte commands on the AVChannel queue.
 * ThreadSendIOCtrl waits until both session ids are non-negative, then takes each command off the
 * queue, sends it through AVAPIs.avSendIOCtrl, and tells registered IOCtrlListener objects the
 * result on the main thread. ThreadRecvIOCtrl polls AVAPIs.avRecvIOCtrl, decodes each response
 * payload by its type code and posts the result on RxBus under a string event key.
 * stopIOCtrlThread stops both threads, drops queued commands and clears the listeners, so
 * listeners must register again after a restart.
 */
package com.cn.dq.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.ipc.CameraSpeakerTuTkClient;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.tools.ByteUtil;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlQueue;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.TwsThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One instance is both a plain data holder that can cross Android component boundaries as a
 * Parcelable and, once startChannel runs, the owner of two worker threads bound to its current
 * session ids. Identity for equals and hashCode is the uid alone, so two objects with the same uid
 * but different connection state count as equal in collections.
 */
public class Camera implements Parcelable {

    private String masterName;

    /**
     * Key for equals and hashCode, and the tag in every log line and in several posted events. The
     * receive thread replaces an empty value with "NULL" before it decodes anything, so this field
     * can change while the thread runs.
     */
    private String uid;
    private String name;
    private String password;
    private int isMaster;
    private int masterId;

    private String version;
    private int isPush;
    private int modelId;
    private String status;
    private int alarmStatus;

    /**
     * Starts as "-1" and is written to and read from the parcel like the other strings, so the
     * default survives a copy unless a setter changed it.
     */
    private String gid = "-1";

    /**
     * Channel id used for every avSendIOCtrl and avRecvIOCtrl call. It is volatile because the two
     * worker threads poll it while other threads set it. A negative value means no channel, which
     * isConnected and both thread loops check.
     */
    private volatile int av_cid = -1;
    /**
     * Session id that must also be non-negative before either worker thread leaves its wait loop
     * or sends or receives anything. It is volatile for the same cross-thread reads as av_cid.
     */
    private volatile int iotc_sid = -1;

    /**
     * Compared with Config.CONNECT_SUCCESS in isConnected; any other value makes sendIOCtrl report
     * a connect failure to the listeners instead of queuing the command.
     */
    private int connectState;

    private String connectFailMsg;
    private String playPath;
    private String playTime;
    /**
     * Not written to or read from the parcel, so a Camera rebuilt through CREATOR has this set to
     * null.
     */
    private CameraApInfo cameraApInfo;


    /**
     * Held in memory only: writeToParcel skips it, so a parceled copy starts as false.
     */
    private boolean smartHomeAlarm = false;
    public boolean isSmartHomeAlarm() {
        return smartHomeAlarm;
    }

    public void setSmartHomeAlarm(boolean smartHomeAlarm) {
        this.smartHomeAlarm = smartHomeAlarm;
    }

    /**
     * Starts at -100 and, unlike the flags around it, is part of the parcel: it is written as a
     * long after playTime. The receive thread posts the device's protocol version as an event and
     * does not write it here, so a subscriber must call the setter.
     */
    private long protocolVersion = -100;

    public long getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(long protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Carried through the parcel as a single byte, 1 for true and 0 for false, after
     * protocolVersion.
     */
    private boolean mIsNeedUpdate = false;

    public boolean isNeedUpdate() {
        return mIsNeedUpdate;
    }

    public void setIsNeedUpdate(boolean mIsNeedUpdate) {
        this.mIsNeedUpdate = mIsNeedUpdate;
    }

    /**
     * Only this initializer assigns it in this class, and it is not part of the parcel.
     */
    private String productId = "";

    public String getProductId() {
        return productId;
    }

    /**
     * Leaves every field at its initializer, so av_cid and iotc_sid are -1 and isConnected returns
     * false until a caller sets the ids and the connect state.
     */
    public Camera() {
    }



    public int getAv_cid() {
        return av_cid;
    }

    /**
     * The worker threads read this between waits of up to one second on mWaitObjectForConnected,
     * so a new non-negative id reaches them within about a second. Setting it back to -1 makes the
     * send loop hold commands in the queue until a valid id returns.
     */
    public void setAv_cid(int av_cid) {
        this.av_cid = av_cid;
    }

    public int getIotc_sid() {
        return iotc_sid;
    }

    /**
     * Needed together with av_cid: both worker threads test both ids, and neither leaves its
     * startup wait until both are at least 0.
     */
    public void setIotc_sid(int iotc_sid) {
        this.iotc_sid = iotc_sid;
    }


    public int getConnectState() {
        return connectState;
    }

    /**
     * Only Config.CONNECT_SUCCESS lets isConnected return true; sendIOCtrl checks this on every
     * call.
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }


    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getConnectFailMsg() {
        return connectFailMsg;
    }

    public void setConnectFailMsg(String connectFailMsg) {
        this.connectFailMsg = connectFailMsg;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }


    public CameraApInfo getCameraApInfo() {
        return cameraApInfo;
    }

    public void setCameraApInfo(CameraApInfo cameraApInfo) {
        this.cameraApInfo = cameraApInfo;
    }


    /**
     * A memory-only flag with no part in the parcel, so copies made through CREATOR start false.
     */
    private boolean mIsLiteOSOffline;

    public boolean ismIsLiteOSOffline() {
        return mIsLiteOSOffline;
    }

    public void setmIsLiteOSOffline(boolean mIsLiteOSOffline) {
        this.mIsLiteOSOffline = mIsLiteOSOffline;
    }

    /**
     * Covers the identity, account and connection fields. alarmStatus, protocolVersion,
     * mIsNeedUpdate and the memory-only fields are left out, so they don't show in log lines built
     * from this.
     */
    @Override
    public String toString() {
        return "Camera{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", isMaster=" + isMaster +
                ", masterId=" + masterId +
                ", masterName='" + masterName + '\'' +
                ", version='" + version + '\'' +
                ", isPush=" + isPush +
                ", modelId=" + modelId +
                ", status='" + status + '\'' +
                ", gid='" + gid + '\'' +
                ", av_cid=" + av_cid +
                ", iotc_sid=" + iotc_sid +
                ", connectState=" + connectState +
                ", connectFailMsg='" + connectFailMsg + '\'' +
                ", playPath='" + playPath + '\'' +
                ", playTime='" + playTime + '\'' +
                '}';
    }

    /**
     * Sets eleven fields in the order given. version, isPush, alarmStatus, gid, playPath, playTime
     * and the flags keep their initializers, so gid stays "-1" and protocolVersion stays -100.
     */
    public Camera(String uid, String name, String password, int isMaster,
                  int masterId,String masterName, int av_cid, int iotc_sid, int connectState, int modelId, String status) {
        this.uid = uid;
        this.name = name;
        this.password = password;
        this.isMaster = isMaster;
        this.masterId = masterId;
        this.masterName = masterName;
        this.av_cid = av_cid;
        this.iotc_sid = iotc_sid;
        this.connectState = connectState;
        this.modelId = modelId;
        this.status = status;
    }


    /**
     * 判断是否已经连接成功了
     *
     * @return boolean
     */
    public boolean isConnected() {
        // All three tests must pass. For example, av_cid 0, iotc_sid 3 and CONNECT_SUCCESS give
        // true. If av_cid is -1 the result is false even with a success state, and sendIOCtrl then
        // only notifies listeners of a connect failure.
        return getAv_cid() >= 0 && getIotc_sid() >= 0
                && getConnectState() == Config.CONNECT_SUCCESS;
    }


    public boolean isLiteOs() {
        // Delegates to CameraUtil.isLiteOSModel with this whole object, so the answer depends on
        // whatever fields that helper reads.
        return CameraUtil.isLiteOSModel(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Two cameras are equal when their uids match as strings; the other object's uid must be
        // non-null or the call throws NullPointerException. Objects of any other type fall back to
        // Object identity, which can never match a Camera.
        if (obj instanceof Camera) {
            Camera camera = (Camera) obj;
            return camera.getUid().equals(uid);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Follows equals by hashing only the uid, so a camera kept in a HashSet or HashMap must
        // not have its uid changed while it is stored there. A null uid throws here.
        return this.getUid().hashCode();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names: adding, removing or reordering a field on one side without the other shifts every
     * later read. The boolean goes through as a byte, and nonzero reads as true.
     */
    protected Camera(Parcel in) {
        uid = in.readString();
        name = in.readString();
        password = in.readString();
        isMaster = in.readInt();
        masterId = in.readInt();
        masterName = in.readString();
        version = in.readString();
        isPush = in.readInt();
        modelId = in.readInt();
        status = in.readString();
        alarmStatus = in.readInt();
        gid = in.readString();
        av_cid = in.readInt();
        iotc_sid = in.readInt();
        connectState = in.readInt();
        connectFailMsg = in.readString();
        playPath = in.readString();
        playTime = in.readString();

        protocolVersion = in.readLong();
        mIsNeedUpdate = in.readByte() != 0;

    }


    /**
     * The Android runtime calls this factory to rebuild cameras and arrays of cameras from a
     * parcel; it routes each object to the protected Parcel constructor.
     */
    public static final Creator<Camera> CREATOR = new Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel in) {
            return new Camera(in);
        }

        @Override
        public Camera[] newArray(int size) {
            return new Camera[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire contract that the Parcel constructor reads back; keep the two
        // lists in step. cameraApInfo, smartHomeAlarm, productId and mIsLiteOSOffline are not
        // written, so copies lose them.
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeInt(isMaster);
        dest.writeInt(masterId);
        dest.writeString(masterName);
        dest.writeString(version);
        dest.writeInt(isPush);
        dest.writeInt(modelId);
        dest.writeString(status);
        dest.writeInt(alarmStatus);
        dest.writeString(gid);
        dest.writeInt(av_cid);
        dest.writeInt(iotc_sid);
        dest.writeInt(connectState);
        dest.writeString(connectFailMsg);
        dest.writeString(playPath);
        dest.writeString(playTime);

        // Appended after the original string and int run; the reader takes them in this same
        // order, the long first and then the byte.
        dest.writeLong(protocolVersion);
        dest.writeByte((byte) (mIsNeedUpdate ? 1 : 0));


    }


    ///////////////////////////////////// channel related/////////////////////////////////////////////////
    private final Object mWaitObjectForConnected = new Object();

    /**
     * Listeners are added and removed from caller threads and read by index in callbacks on the
     * main thread; the synchronized wrapper keeps each single call consistent across those
     * threads.
     */
    protected List<IOCtrlListener> mIOTCListeners = Collections.synchronizedList(new Vector<IOCtrlListener>());

    /**
     * Stays null until startChannel runs. While it is null, sendIOCtrl drops commands silently
     * even when isConnected is true.
     */
    protected Camera.AVChannel mAVChannel = null;


    /**
     * The single consumer of an AVChannel's queue. It blocks in a wait loop until the session is
     * ready, then sends commands one at a time in queue order, with at most one avSendIOCtrl call
     * in flight at a time.
     */
    private class ThreadSendIOCtrl extends TwsThread {
        private Camera.AVChannel avChannel;

        /**
         * Keeps the channel it was built for, not the Camera's current mAVChannel, so a channel
         * that startChannel replaces is never drained by the new thread.
         */
        public ThreadSendIOCtrl(Camera.AVChannel avChannel) {
            this.avChannel = avChannel;
        }

        @Override
        public void stopThread() {
            super.stopThread();
        }

        @Override
        public void run() {
            // The uid in this and the exit log pairs the start and stop lines of one camera when
            // several cameras run channels at once.
            Logger.i("==========Camera : " + uid + " ThreadSendIOCtrl start =========");
            // First phase: idle until both ids are non-negative, re-checking after each wait of up
            // to one second. An exception from wait is printed and the loop goes on, so an
            // interrupt does not end the thread.
            while (isRunning && (iotc_sid < 0 || av_cid < 0)) {
                try {
                    synchronized (mWaitObjectForConnected) {
                        mWaitObjectForConnected.wait(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Second phase runs until the thread is stopped. Ids are checked on every pass, so
            // after a disconnect commands stay queued rather than being sent on a dead channel.
            while (isRunning) {
                if (iotc_sid >= 0 && av_cid >= 0 && !avChannel.iOCtrlQueue.isEmpty()) {
                    Logger.d("avSendIOCtrl iOCtrlQueue size : " + avChannel.iOCtrlQueue.size());
                    // isRunning is checked again after the dequeue, so a stop that lands between
                    // the check and the send drops this one command instead of sending it.
                    IOCtrlSet ioCtrlSet = avChannel.iOCtrlQueue.Dequeue();
                    if (isRunning && ioCtrlSet != null) {
                        // The buffer's own length is the payload size. A null buffer was already
                        // replaced by an empty array in sendIOCtrl, so a command with no payload
                        // is sent with length 0.
                        int ret = AVAPIs.avSendIOCtrl(av_cid, ioCtrlSet.IOCtrlType, ioCtrlSet.IOCtrlBuf, ioCtrlSet.IOCtrlBuf.length);
                        // Stores the send result on the command set so that listeners can read it
                        // in the success or failure callback.
                        ioCtrlSet.setRet(ret);
                        // Any non-negative result from avSendIOCtrl counts as a success; negative
                        // values are library error codes and go to the failure branch.
                        if (ret >= 0) {
                            Logger.i("Camera : " + uid + " avSendIOCtrl(av_cid = "
                                    + av_cid + ",IOCtrlType = "
                                    + ioCtrlSet.IOCtrlType + ", 0x" + Integer.toHexString(ioCtrlSet.IOCtrlType).toUpperCase()
                                    + " success = " + ret + ")");
                            // The emptiness check is made on this worker thread, while the loop
                            // runs later on the main thread through observeOn. A listener added in
                            // between still gets the callback, and if the list is empty at check
                            // time no dispatch is scheduled.
                            if (!ListUtil.isEmpty(mIOTCListeners)) {
                                Observable.just(ioCtrlSet).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IOCtrlSet>() {
                                    @Override
                                    public void call(IOCtrlSet ioCtrlSet) {
                                        // Iterates by index against the live list, so size() is
                                        // read again on each pass and a listener removed during
                                        // dispatch shortens the loop instead of throwing
                                        // ConcurrentModificationException.
                                        for (int i = 0; i < mIOTCListeners.size(); i++) {
                                            IOCtrlListener listener = mIOTCListeners.get(i);
                                            listener.sendIoCtrlSuccess(ioCtrlSet);
                                        }
                                    }
                                });
                            }
                        } else {
                            Logger.e("Camera : " + uid + " avSendIOCtrl(av_cid = "
                                    + av_cid + ",IOCtrlType = "
                                    + ioCtrlSet.IOCtrlType + ", 0x" + Integer.toHexString(ioCtrlSet.IOCtrlType).toUpperCase()
                                    + " failed : " + ret + ")");
                            // The failure dispatch mirrors the success one: it uses the same
                            // main-thread hop and the same index loop, and the only difference is
                            // that sendIoCtrlFailed is called.
                            if (!ListUtil.isEmpty(mIOTCListeners)) {
                                Observable.just(ioCtrlSet).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IOCtrlSet>() {
                                    @Override
                                    public void call(IOCtrlSet ioCtrlSet) {
                                        for (int i = 0; i < mIOTCListeners.size(); i++) {
                                            IOCtrlListener listener = mIOTCListeners.get(i);
                                            listener.sendIoCtrlFailed(ioCtrlSet);
                                        }
                                    }
                                });
                            }
                        }
                    }

                } else {
                    // Polls every 50 ms when the queue is empty or the session is down, which
                    // bounds command latency at about 50 ms plus send time.
                    sleep(50);
                }
            }
            Logger.i("==========Camera :" + uid + " ThreadSendIOCtrl exit =========");
        }
    }


    /**
     * Decodes each response from the device by its type code into a value, and for most types
     * posts it on RxBus under a string key that subscribers match on. Multi-field payloads are
     * read either with Packet little-endian helpers on copied slices or by unmarshalling a slice
     * into a Parcel.
     */
    private class ThreadRecvIOCtrl extends TwsThread {
        /**
         * Every response is read into a buffer of this size, so the fixed-size copies below must
         * end within 1024 bytes; the largest, the 1008-byte download block, does.
         */
        private static final int MAX_BUF_SIZE = 1024;
        /**
         * Set from each 795 response and compared in 796 handling, so list pages are only posted
         * once the count announced by the last 795 has arrived.
         */
        private int playbackFileNum;
        /**
         * Gathers parsed playback entries across several 796 pages. A 795 response clears it, and
         * the list object itself is what gets posted.
         */
        private List<SMsgAVIoctrlPlayback> playbackList = new ArrayList<>();

        public ThreadRecvIOCtrl() {
            playbackFileNum = 0;
        }

        @Override
        public void run() {
                // Logs isRunning at entry so a thread that was stopped before it ran shows false
                // here.
                Logger.d("ThreadRecvIOCtrl---start run bIsRunning = " + isRunning);
            // Same startup wait as the send thread: both ids must be non-negative, checked at
            // least once per second through mWaitObjectForConnected.
            while (isRunning && (iotc_sid < 0 || av_cid < 0)) {
                try {
                    synchronized (mWaitObjectForConnected) {
                        mWaitObjectForConnected.wait(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also ends when BaseApplicationLike.IOTCInitSuccess is false, so if that flag is
            // false when the startup wait finishes the thread exits without receiving anything.
            while (BaseApplicationLike.IOTCInitSuccess && isRunning) {

                if (iotc_sid >= 0 && av_cid >= 0) {
                    // An empty uid becomes "NULL" here and stays that way, because the field
                    // itself is overwritten; log lines and events that carry uid then show that
                    // text.
                    if (TextUtils.isEmpty(uid)) {
                        uid = "NULL";
                    }
                    // Out-parameter: avRecvIOCtrl writes the response type into element 0.
                    int[] ioType = new int[1];
                    // A new zeroed buffer each pass means bytes past the received length are zero.
                    // The fixed-size string reads below rely on that, since trim removes trailing
                    // NUL characters along with whitespace.
                    byte[] ioCtrlBuf = new byte[MAX_BUF_SIZE];
                    try {
                        // On success ret is the number of payload bytes written into ioCtrlBuf.
                        // The 33308 and 33310 handlers use it as the exact length to copy.
                        int ret = AVAPIs.avRecvIOCtrl(av_cid, ioType, ioCtrlBuf, ioCtrlBuf.length, 0);

                        // A timeout is the normal idle case, so the thread waits 10 ms and polls
                        // again without touching the buffer.
                        if (ret == AVAPIs.AV_ER_TIMEOUT) {
                            try {
                                Thread.sleep(10);
                                continue;
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        } else if (ret < 0) {
                            try {
                                Thread.sleep(1000);
                                continue;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // The switch keys on the raw numeric type. Unknown types reach default and
                        // are dropped after the log line below.
                        int IOTYPE = ioType[0];
                        Logger.i("ThreadRecvIOCtrl--recvIOCtrl IOTYPE=" + Integer.toHexString(IOTYPE).toUpperCase()
                                + ", ret=" + ret + "    uid = " + uid);
                        switch (IOTYPE) {//接收到控制的类型
                        // **************************************************************************//
                        case 819: {//修改密码回调

                            // Masking with 0xFF turns the signed byte into 0..255, so a value byte
                            // of 0x80 posts as 128, not -128. The other single-byte handlers use
                            // the same mask.
                            int value = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl setpassword_resp=" + value);
                            RxBus.getInstance().post("event_camera_change_pwd", value);
                        }
                        break;

                        case 821:

                            // Reads only the byte at offset 36 and logs it. Nothing is posted, so
                            // no subscriber learns of this response.
                            int getPwdResult = ioCtrlBuf[36] & 0xFF;
                            Logger.i("get PWD result -------> " + getPwdResult);
                            break;


                        case 32769: {// file upload start
                            byte[] upload_start_value_b = new byte[2];
                            System.arraycopy(ioCtrlBuf, 0, upload_start_value_b, 0, 2);
                            // The first two bytes are read as a little-endian short: bytes 01 00
                            // give 1 and post the success event; any other value, such as 00 00 or
                            // FF FF, posts the failure event.
                            short upload_start_value = Packet.byteArrayToShort_Little(upload_start_value_b, 0);
                            Logger.d("upload_start_value ----> " + upload_start_value);
                            Logger.d("#######################upload_start#######################");
                            if (upload_start_value == 1) {
                                RxBus.getInstance().post("event_camera_file_upload_start_success", "");

                            } else {
                                RxBus.getInstance().post("event_camera_file_upload_start_fail", "");

                            }
                        }
                        break;
                        case 32772: {// file upload stop

                            byte[] upload_stop_value_b = new byte[2];
                            System.arraycopy(ioCtrlBuf, 0, upload_stop_value_b, 0, 2);
                            // The little-endian short at offset 0 chooses the event below. Values
                            // with no case, such as 2, post nothing.
                            short upload_stop_value = Packet.byteArrayToShort_Little(upload_stop_value_b, 0);
                            Logger.d("#####upload_stop_value#### ----> " + upload_stop_value);

                            switch (upload_stop_value) {


                                case -1: {
                                    byte[] loss_packet_total_b = new byte[2];
                                    System.arraycopy(ioCtrlBuf, 2, loss_packet_total_b, 0, 2);
                                    // The lost-packet count is a little-endian short at offset 2;
                                    // the packet numbers follow from offset 4.
                                    short loss_packet_total = Packet.byteArrayToShort_Little(loss_packet_total_b, 0);
                                    Logger.d("#####loss_packet_total#### ----> " + loss_packet_total);
                                    // Requires at least one lost packet and a list that fits in
                                    // the 1020 bytes after the 4-byte header, so at most 510
                                    // entries. For example, a count of 3 copies bytes 4 to 9 and
                                    // yields three numbers; a count of 0 or 600 posts nothing.
                                    if (loss_packet_total > 0 && loss_packet_total * 2 <= ioCtrlBuf.length - 4) {
                                        List<Short> lossPacketList = new ArrayList<>();
                                        byte[] loss_packet_no_b = new byte[loss_packet_total * 2];
                                        System.arraycopy(ioCtrlBuf, 4, loss_packet_no_b, 0, loss_packet_total * 2);
                                        // each lost packet number is a 2-byte little-endian short
                                        for (int i = 0; i < loss_packet_total * 2; i++, i++) {
                                            byte[] num_b = new byte[2];
                                            System.arraycopy(loss_packet_no_b, i, num_b, 0, 2);
                                            short loss_packet_no = Packet.byteArrayToShort_Little(num_b, 0);

                                            lossPacketList.add(loss_packet_no);
                                        }
                                        // Posts the numbers in wire order as a List of Short;
                                        // duplicates are kept as sent.
                                        RxBus.getInstance().post("event_camera_file_upload_loss_packet", lossPacketList);
                                    }


                                }
                                break;

                                // 0 and -2 both post the same stop-failure event with the same
                                // "123" payload, so subscribers cannot tell the two apart.
                                case 0: {
                                    RxBus.getInstance().post("event_camera_file_upload_stop_fail", "123");
                                }
                                break;
                                //如果没有丢包，执行成功
                                case 1: {
                                    RxBus.getInstance().post("event_camera_file_upload_not_loss_packet", "123");
                                }
                                break;

                                // Codes 3 and 4 reuse this response type to report upgrade
                                // progress and upgrade success, so one subscriber chain sees both
                                // the upload and the upgrade stages.
                                case 3: {
                                    RxBus.getInstance().post("event_camera_upgrade_ing", "123");
                                }
                                break;

                                case 4: {
                                    RxBus.getInstance().post("event_camera_upgrade_success", "123");
                                }
                                break;

                                case -2: {
                                    RxBus.getInstance().post("event_camera_file_upload_stop_fail", "123");
                                }
                                break;

                                default:
                                    break;
                            }


                        }
                        break;

                        case 32775: {// log file list

                            List<CameraLogFile> logFiles = new ArrayList<>();
                            byte[] file_info = new byte[364];
                            // The fixed 364-byte slice is all that is decoded; entries that would
                            // extend past it cannot be read.
                            System.arraycopy(ioCtrlBuf, 0, file_info, 0, 364);

                            Parcel parcel_file = Parcel.obtain();
                            // unmarshall leaves the read position at the end of the data, which is
                            // why the position is reset before any read. Parcel then reads ints in
                            // the device's native byte order.
                            parcel_file.unmarshall(file_info, 0, file_info.length);
                            parcel_file.setDataPosition(0); // 注意﹕一定要设置指针的位置

                            // A leading count of entries: zero or negative goes to the failure
                            // branch, which posts the count itself.
                            int fileNum = parcel_file.readInt();
                            Logger.d("fileNum ----> " + fileNum);
                            if (fileNum > 0) {
                                for (int i = 0; i < fileNum; i++) {
                                    // Each entry is an int length, a 64-byte name and one int that
                                    // is read and thrown away to move past it.
                                    int fileLen = parcel_file.readInt();
                                    String fileName = StringUtils.getParcelStringForUTF(parcel_file, 64);
                                    parcel_file.readInt();
                                    logFiles.add(new CameraLogFile(fileLen, fileName));
                                }


                                // The Parcel is recycled on both branches before posting; the
                                // posted list holds only the plain values already taken out.
                                parcel_file.recycle(); // 解包后回收

                                RxBus.getInstance().post("event_camera_log_file_list", logFiles);

                            } else {
                                parcel_file.recycle(); // 解包后回收
                                RxBus.getInstance().post("event_camera_log_file_list_fail", fileNum);
                            }


                        }
                        break;
                        case 32777:// log file download

                            // The block is two ints, flag then size, which take 8 bytes, followed
                            // by 1000 bytes of text: 4 + 4 + 1000 = 1008.
                            byte[] file_download = new byte[1008];
                            System.arraycopy(ioCtrlBuf, 0, file_download, 0, 1008);

                            Parcel parcel_download = Parcel.obtain();
                            parcel_download.unmarshall(file_download, 0, file_download.length);
                            parcel_download.setDataPosition(0); // 注意﹕一定要设置指针的位置

                            int pcakflag = parcel_download.readInt();
                            int buffersize = parcel_download.readInt();
                            String filebuffer = StringUtils.getParcelStringForUTF(parcel_download, 1000);
                            parcel_download.recycle(); // 解包后回收

                            // A flag of 1 posts the "again" event, which asks for another chunk;
                            // any other flag value posts "complete". Both carry the same
                            // FileDownLoadResp fields.
                            if (pcakflag == 1) {
                                RxBus.getInstance().post("event_camera_file_down_load_again", new FileDownLoadResp(pcakflag, buffersize, filebuffer));
                            } else {
                                RxBus.getInstance().post("event_camera_file_down_load_complete", new FileDownLoadResp(pcakflag, buffersize, filebuffer));
                            }

                            break;

                        case 32779: {// log file download stop


                            // The result is only logged; no event is posted for this type.
                            int stop_value = ioCtrlBuf[0] & 0xFF;
                            Logger.d("stop_value ----> " + stop_value);


                        }

                        break;

                        case 929:// get device timezone


                            byte[] get_timezone = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, get_timezone, 0, 4);

                            // These two bytes are read without the 0xFF mask, so negative offsets
                            // keep their sign: a byte of 0xFB reads as -5.
                            int get_iZone_result = get_timezone[0];
                            int get_fZone_result = get_timezone[1];

                            Logger.d("ThreadRecvIOCtrl get_timezone = " + get_iZone_result);
                            Logger.d("ThreadRecvIOCtrl get_timezone = " + get_fZone_result);

                            // Compares the device's zone with the phone's. For "+08:00" the split
                            // gives "+08" and "00", so iZone is 8 and fZone is 0. A device
                            // reporting 8 and 0 posts nothing, while 0 and 0 posts the mismatch
                            // event. A zone string without ":" also posts nothing.
                            String tz = DateUtil.getCurrentTimeZone();

                            if (tz.contains(":")) {
                                String[] split = tz.split(":");
                                // The "+" is removed before parsing, while a leading "-" is left
                                // for parseInt, so "-05" becomes -5 and can match a device byte of
                                // -5.
                                int iZone = Integer.parseInt(split[0].replace("+", ""));
                                int fZone = Integer.parseInt(split[1]);
                                if (get_iZone_result != iZone || get_fZone_result != fZone) {

                                    RxBus.getInstance().post("event_camera_get_timezone", 0);
                                }
                            }


                            break;

                        case 945:// set device timezone


                            // The set result is posted as an unsigned byte; what each value means
                            // is left to the subscriber.
                            int set_timezone_result = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_timezone", set_timezone_result);


                            break;


                        case 34050: {// set wifi
                            int set_wifi_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--set_wifi_result=" + set_wifi_result);
                            RxBus.getInstance().post("event_camera_set_wifi", set_wifi_result);
                        }
                        break;
                        case 34052: {// get wifi list

                            Logger.d("ThreadRecvIOCtrl-->run-获取WiFi->" + Arrays.toString(ioCtrlBuf));
                            byte[] wifinum_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, wifinum_b, 0, 4);
                            // Header layout: a little-endian int count at offset 0, 880 bytes of
                            // entries from offset 4, and a one-byte current count at offset 884.
                            // All of it lies inside the 1024-byte buffer.
                            int wifiNum = Packet.byteArrayToInt_Little(wifinum_b);
                            byte[] wifilist_b = new byte[880];
                            System.arraycopy(ioCtrlBuf, 4, wifilist_b, 0, 880);
                            byte[] cur_num_b = new byte[1];

                            System.arraycopy(ioCtrlBuf, 884, cur_num_b, 0, 1);

                            int curNum = (cur_num_b[0] & 0xFF);
                            // When the current count is 0, nothing is posted, so a subscriber
                            // waiting for the list gets no reply.
                            if (curNum > 0) {
                                // The total from the header, the raw entry block and the current
                                // count all go to the AVIOCTRLDEFs parser, which builds the list
                                // object.
                                SMsgAVIoctrlWifiList wifiList = AVIOCTRLDEFs.parseSMsgAVIoctrlWifiList(wifiNum, wifilist_b, curNum);
                                RxBus.getInstance().post("event_camera_get_wifi", wifiList);
                            }

                        }
                        break;

                        case 795: {// playback file number or delete result

                            byte[] file_num_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, file_num_b, 0, 4);

                            // Only the low byte decides the meaning: 0 or 1 posts a delete result;
                            // any other low byte posts the full 4-byte little-endian int as the
                            // file count. For example, bytes 05 00 00 00 post a count of 5.
                            byte valueNum = file_num_b[0];
                            int deleteNum = valueNum & 0xff;
                            Logger.d("playback deleteNum---> " + deleteNum);
                            if (deleteNum == 1 || deleteNum == 0) {
                                RxBus.getInstance().post("event_get_delete_result", deleteNum);
                            } else {
                                int file_num = Packet.byteArrayToInt_Little(file_num_b);
                                Logger.d("playback total file num ---> " + file_num);
                                RxBus.getInstance().post("event_get_record_num", file_num);
                            }


                            // Runs on both paths, so every 795 response resets the playback batch:
                            // the expected total is replaced and the entries gathered so far are
                            // discarded.
                            playbackFileNum = Packet.byteArrayToInt_Little(file_num_b);
                            playbackList.clear();
                        }
                        break;
                        case 796: {// playback file list

                            byte[] SMsgAVIoctrlFileList_b = new byte[772];
                            System.arraycopy(ioCtrlBuf, 0, SMsgAVIoctrlFileList_b, 0, 772);
                            byte[] f_num_b = new byte[4];
                            System.arraycopy(SMsgAVIoctrlFileList_b, 0, f_num_b, 0, 4);
                            // A page is a little-endian int count followed by 768 bytes of 32-byte
                            // entries, 24 slots in all.
                            int num = Packet.byteArrayToInt_Little(f_num_b);

                            byte[] SMsgAVIoctrlPlaybacks_b = new byte[768];
                            System.arraycopy(SMsgAVIoctrlFileList_b, 4, SMsgAVIoctrlPlaybacks_b, 0, 768);

                            // The break leaves the switch, not just this case, so a zero page
                            // posts a count of 0 and does not touch the gathered list.
                            if (num == 0) {
                                RxBus.getInstance().post("event_get_record_num", num);
                                break;
                            }

                            // The second bound caps parsing at 24 entries whatever count is
                            // claimed: with num 30, only i from 0 to 23 is read.
                            for (int i = 0; i < num && (i + 1) * 32 <= SMsgAVIoctrlPlaybacks_b.length; i++) {

                                byte[] SMsgAVIoctrlPlayback_b = new byte[32];
                                System.arraycopy(SMsgAVIoctrlPlaybacks_b, i * 32, SMsgAVIoctrlPlayback_b, 0, 32);
                                SMsgAVIoctrlPlayback smsg = AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(SMsgAVIoctrlPlayback_b);
                                playbackList.add(smsg);

                            }


                            // Posts once the gathered list reaches the announced total. For
                            // example, with 30 expected, a first page of 24 posts nothing and a
                            // second page of 6 posts all 30. Pages after that keep adding to the
                            // list and post it again.
                            if (playbackList.size() >= playbackFileNum) {
                                RxBus.getInstance().post("event_record_num", playbackList);
                            }

                        }

                        break;

                        case 33030: {// get push address
                            // The first byte is masked to 0..255 and posted as is; no other field
                            // of this response is read.
                            int get_push_addr = ioCtrlBuf[0] & 0xFF;
                            Logger.d("#####get_push_addr#### ----> " + get_push_addr);

                            RxBus.getInstance().post("event_camera_get_push_address", get_push_addr);
                        }

                        break;

                        case 33032: {// set push address

                            // The result byte is logged and posted as an int in 0..255 with no
                            // mapping.
                            int set_push_addr = ioCtrlBuf[0] & 0xFF;
                            Logger.d("#####set_push_addr#### ----> " + set_push_addr);
                            RxBus.getInstance().post("event_camera_set_push_address", set_push_addr);
                        }

                        break;

                        case 33304: {// set ir key
                            // Only the first byte is read; the subscriber decides what counts as
                            // success.
                            int set_ir_result = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_ir_key", set_ir_result);
                        }
                        break;

                        case 33817: {// set moving trace
                            // Result byte for the moving-trace setting, masked to 0..255, logged
                            // and posted.
                            int set_moving_trace_b = ioCtrlBuf[0] & 0xFF;
                            Logger.d("ThreadRecvIOCtrl-----IOTYPE_USER_IPCAM_SET_MOVING_TRACE_RESP---" + set_moving_trace_b);

                            RxBus.getInstance().post("event_camera_set_movingtrace", set_moving_trace_b);


                        }
                        break;

                        case 32525: {// get motion detection

                            byte[] get_motion = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, get_motion, 0, 4);
                            // Byte 0 is the on/off state and byte 1 the sensitivity. The third
                            // Motion value is fixed at 0 because this response carries no detect
                            // flag.
                            int enabled = get_motion[0] & 0xFF;
                            int sensitivity = get_motion[1] & 0xFF;

                            RxBus.getInstance().post("event_camera_get_motion", new Motion(enabled, sensitivity, 0));
                        }

                        break;
                        case 32527: {// set motion detection

                            // The status byte alone is posted; no other payload field is decoded.
                            int set_motion_result = ioCtrlBuf[0] & 0xFF;

                            RxBus.getInstance().post("event_camera_set_motion", set_motion_result);

                        }

                        break;
                        case 32531: {// get pir
                            byte[] get_pir = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, get_pir, 0, 4);
                            // Four single-byte fields. The manual value at offset 2 is only
                            // logged, and byte 3 becomes the Motion third argument, the place the
                            // motion handler fills with 0.
                            int pirEnabled = get_pir[0] & 0xFF;
                            int pirSensitivity = get_pir[1] & 0xFF;
                            int manualValue = get_pir[2] & 0xFF;
                            int detect_enable = get_pir[3] & 0xFF;

                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl pirEnabled=" + pirEnabled + " pirSensitivity = " + pirSensitivity + " manualValue = " + manualValue);
                            RxBus.getInstance().post("event_camera_get_pir", new Motion(pirEnabled, pirSensitivity, detect_enable));

                        }
                        break;
                        case 32533: {// set pir
                            // Only the result byte is posted; the PIR values themselves are not
                            // echoed back.
                            int set_pir_result = ioCtrlBuf[0] & 0xFF;

                            RxBus.getInstance().post("event_camera_set_pir", set_pir_result);
                        }
                        break;

                        case 33282: {// get motion time

                            byte[] SMsgAVIoctrlMotionTimeResp_b = new byte[12];
                            System.arraycopy(ioCtrlBuf, 0, SMsgAVIoctrlMotionTimeResp_b, 0, 12);


                            Parcel parcel_smt = Parcel.obtain();
                            parcel_smt.unmarshall(SMsgAVIoctrlMotionTimeResp_b, 0, SMsgAVIoctrlMotionTimeResp_b.length);
                            parcel_smt.setDataPosition(0); // 注意﹕一定要设置指针的位置

                            // Begin and end times come through the Parcel as native-order ints
                            // from offsets 0 and 4; the result byte at offset 8 is read straight
                            // from the array.
                            int beginTime = parcel_smt.readInt();
                            int endTime = parcel_smt.readInt();
                            Logger.d("beginTime------> " + beginTime);
                            Logger.d("endTime------> " + endTime);
                            int get_motion_time_result = SMsgAVIoctrlMotionTimeResp_b[8] & 0xFF;
                            Logger.d("get_motion_time_result------> " + get_motion_time_result);
                            // Recycling before posting is valid because every value needed was
                            // copied into locals first.
                            parcel_smt.recycle(); // 解包后回收

                            RxBus.getInstance().post("event_camera_get_motion_time", new MotionTime(beginTime, endTime, get_motion_time_result));

                        }
                        break;

                        case 33284: {// set motion time

                            // Result byte masked to 0..255, logged and then posted.
                            int set_motion_time_result = ioCtrlBuf[0] & 0xFF;
                            Logger.d("set_motion_time_result------> " + set_motion_time_result);

                            RxBus.getInstance().post("event_camera_set_motion_time", set_motion_time_result);
                        }
                        break;

                        case 33290: {// get crying detection

                            byte[] get_crying = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, get_crying, 0, 4);
                            // Same layout as the motion response: byte 0 is on/off, byte 1 the
                            // sensitivity, and 0 fills the third Motion value.
                            int cryEnabled = get_crying[0] & 0xFF;
                            int crySensitivity = get_crying[1] & 0xFF;

                            RxBus.getInstance().post("event_camera_get_crying", new Motion(cryEnabled, crySensitivity, 0));


                        }
                        break;

                        case 33292: {// set crying detection

                            // Posted as a masked unsigned byte with no mapping applied.
                            int set_crying_result = ioCtrlBuf[0] & 0xFF;

                            RxBus.getInstance().post("event_camera_set_crying", set_crying_result);
                        }
                        break;

                        case 33298: {// set antiflicker
                            // Single result byte for the antiflicker setting, logged and posted.
                            int set_antiflicker_resp = ioCtrlBuf[0] & 0xFF;
                            Logger.d("ThreadRecvIOCtrl--set_antiflicker_resp_result---->" + set_antiflicker_resp);

                            RxBus.getInstance().post("event_set_antiflicker", set_antiflicker_resp);
                        }

                        break;

                        case 33300: {// get doorbell

                            byte[] get_door_bell = new byte[512];
                            System.arraycopy(ioCtrlBuf, 0, get_door_bell, 0, 512);
                            // Converts all 512 bytes with the platform default charset, then trim
                            // removes the trailing NUL padding that the zeroed buffer supplies.
                            String doorBell_result = new String(get_door_bell, 0, get_door_bell.length).trim();
                            Logger.d("ThreadRecvIOCtrl--get_doorBell_result---->" + doorBell_result);
                            RxBus.getInstance().post("event_camera_get_door_bell", doorBell_result);
                        }

                        break;

                        case 33302: {// set doorbell
                            // Only the first byte is read; it is logged and then posted as the set
                            // result.
                            int set_door_bell_result = ioCtrlBuf[0] & 0xFF;
                            Logger.d("ThreadRecvIOCtrl-----IOTYPE_USER_IPCAM_SET_DOORBELL_RESP---" + set_door_bell_result);

                            RxBus.getInstance().post("event_camera_set_door_bell", set_door_bell_result);
                        }
                        break;

                        case 33306: {// smart lock data
                            byte[] smart_lock = new byte[512];
                            System.arraycopy(ioCtrlBuf, 0, smart_lock, 0, 512);
                            // Same 512-byte text read as the doorbell case; the trimmed text is
                            // parsed by JsonParser before posting, so subscribers get the parsed
                            // result rather than raw JSON.
                            String smart_lock_result = new String(smart_lock, 0, smart_lock.length).trim();
                            Logger.d("ThreadRecvIOCtrl--smart_lock_result---->" + smart_lock_result);


                            RxBus.getInstance().post("event_camera_smart_lock_data", JsonParser.parseSmartLockResult(smart_lock_result));

                        }
                        break;
                        case 33308: {// smart home data

                            // Copies exactly ret bytes, the length the receive call reported,
                            // instead of a fixed block, so the text ends where the payload ends.
                            byte[] smart_home = new byte[ret];
                            System.arraycopy(ioCtrlBuf, 0, smart_home, 0, ret);
                            String smart_home_result = new String(smart_home, 0, smart_home.length).trim();
                            Logger.d("ThreadRecvIOCtrl" + "-ret=" + ret + ",-smart_home_result---->" + smart_home_result);


                            RxBus.getInstance().post("event_camera_smart_home_data", JsonParser.parseSmartHomeResult(smart_home_result));
                        }

                        break;

                        case 33310: {// smart lock data v2

                            // Same exact-length read as the smart home data, but parsed with the
                            // smart lock parser and posted under a separate v2 event key.
                            byte[] smart_lock_v2 = new byte[ret];
                            System.arraycopy(ioCtrlBuf, 0, smart_lock_v2, 0, ret);
                            String smart_lock_v2_result = new String(smart_lock_v2, 0, smart_lock_v2.length).trim();
                            Logger.d("ThreadRecvIOCtrl" + "-ret=" + ret + ",-smart_lock_v2_result---->" + smart_lock_v2_result);

                            RxBus.getInstance().post("event_camera_smart_lock_data_v2", JsonParser.parseSmartLockResult(smart_lock_v2_result));

                        }

                        break;

                        case 33794: {// communication protocol version

                            // Masking with 0xFFFF makes the short unsigned: bytes FF FF give
                            // 65535, not -1. The uid goes with the value so a subscriber can tell
                            // which camera replied.
                            long getCommprotocol = Packet.byteArrayToShort_Little(ioCtrlBuf, 0) & 0xFFFF;
                            Logger.d("ThreadRecvIOCtrl--" + "iotype_user_ipcam_get_commprotocol_ver_resp" +
                                    " getCommprotocol=" + getCommprotocol + ", uid=" + uid);
                            CameraCommProtocolVersion cameraCommProtocolVersion = new CameraCommProtocolVersion(getCommprotocol, uid);


                            RxBus.getInstance().post("event_get_commprotocol_version", cameraCommProtocolVersion);
                        }
                        break;


                        case 32517: {// get full time record
                            byte[] get_record_enable = new byte[8];
                            System.arraycopy(ioCtrlBuf, 0, get_record_enable, 0, 8);
                            // Byte 0 of the 8-byte block is skipped; the enable flag is byte 1 and
                            // the record type is byte 2.
                            int get_record_b = get_record_enable[1] & 0xFF;
                            int get_record_type_b = get_record_enable[2] & 0xFF;

                            Logger.d("ThreadRecvIOCtrl--recvIOCtrl get_record_b=" + get_record_b
                                    + ",get_record_type_b=" + get_record_type_b);
                            RecordSetting recordSetting = new RecordSetting();
                            recordSetting.setRecordEnable(get_record_b);
                            recordSetting.setRecordType(get_record_type_b);
                            // Packs both values into a RecordSetting before posting, so a
                            // subscriber gets the enable flag and the type together.
                            RxBus.getInstance().post("event_camera_get_full_timerec", recordSetting);
                        }
                        break;
                        case 32519: {// set full time record
                            // Single result byte for the record setting, logged and posted.
                            int set_record_b = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl set_record_b=" + set_record_b);
                            RxBus.getInstance().post("event_camera_set_full_timerec", set_record_b);

                        }
                        break;
                        //Battery Info
                        case 32550: {
                            byte[] get_battery_info_result_b = new byte[12];
                            byte[] get_battery_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, get_battery_info_result_b, 0, 12);
                            System.arraycopy(get_battery_info_result_b, 4, get_battery_b, 0, 4);

                            // The level is a little-endian int at offsets 4 to 7 and the status a
                            // byte at offset 8; the first four bytes are not read.
                            int get_battery = Packet.byteArrayToInt_Little(get_battery_b);
                            int get_battery_status = get_battery_info_result_b[8] & 0xFF;

                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl get_battery=" + get_battery + ", get_battery_status = " + get_battery_status);

                            RxBus.getInstance().post("event_camera_get_battery_info", new BatteryInfo(get_battery, get_battery_status));

                        }
                        break;


                        case 33825: {// set night vision mode
                            // The night-vision mode and sensitivity handlers below all take one
                            // masked byte and post it under their own event keys.
                            int setnvmode_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl setnvmode_result=" + setnvmode_result);
                            RxBus.getInstance().post("event_camera_set_nv_mode", setnvmode_result);


                        }
                        break;

                        case 33827: {// get night vision mode
                            int nvMode = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl nvMode=" + nvMode);
                            RxBus.getInstance().post("event_camera_get_nv_mode", nvMode);


                        }
                        break;

                        case 33841: {// set night vision sensitivity
                            int setnvsensitivity_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl setnvsensitivity_result=" + setnvsensitivity_result);

                            RxBus.getInstance().post("event_camera_set_nv_sensitivity", setnvsensitivity_result);

                        }
                        break;

                        case 33843: {// get night vision sensitivity
                            int nvsensitivity = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl nvsensitivity=" + nvsensitivity);
                            RxBus.getInstance().post("event_camera_get_nv_sensitivity", nvsensitivity);


                        }
                        break;


                        case 33815: {// get alarm sound

                            // Returns the current setting as one unsigned byte; the set response
                            // that follows uses the same layout.
                            int get_alarmSound_b = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_get_alarm_sound", get_alarmSound_b);

                        }
                        break;
                        case 33813: {// set alarm sound

                            int set_alarmSound_b = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_alarm_sound", set_alarmSound_b);

                        }
                        break;


                        case 4098:// set ptz position

                            byte[] SMsgAVIoctrlPtzPosRsp_b = new byte[12];
                            System.arraycopy(ioCtrlBuf, 0, SMsgAVIoctrlPtzPosRsp_b, 0, 12);

                            // The first byte is the success flag. Only 1 leads to decoding; any
                            // other value ends the case silently, with no save event.
                            int success = SMsgAVIoctrlPtzPosRsp_b[0] & 0xFF;

                            if (success == 1) {
                                byte[] sdHorizontal_b = new byte[2];
                                byte[] sdStepH_b = new byte[2];
                                byte[] sdVertical_b = new byte[2];
                                byte[] sdStepV_b = new byte[2];

                                System.arraycopy(SMsgAVIoctrlPtzPosRsp_b, 4, sdHorizontal_b, 0, 2);
                                System.arraycopy(SMsgAVIoctrlPtzPosRsp_b, 6, sdStepH_b, 0, 2);
                                System.arraycopy(SMsgAVIoctrlPtzPosRsp_b, 8, sdVertical_b, 0, 2);
                                System.arraycopy(SMsgAVIoctrlPtzPosRsp_b, 10, sdStepV_b, 0, 2);
                                // Four little-endian shorts at offsets 4, 6, 8 and 10; they are
                                // final so the database callbacks below can capture them.
                                final short sdHorizontal = Packet.byteArrayToShort_Little(sdHorizontal_b, 0);
                                final short sdStepH = Packet.byteArrayToShort_Little(sdStepH_b, 0);
                                final short sdVertical = Packet.byteArrayToShort_Little(sdVertical_b, 0);
                                final short sdStepV = Packet.byteArrayToShort_Little(sdStepV_b, 0);

                                Logger.d("sdHorizontal------> " + sdHorizontal);
                                Logger.d("sdStepH------> " + sdStepH);
                                Logger.d("sdVertical------> " + sdVertical);
                                Logger.d("sdStepV------> " + sdStepV);

                                // A position is saved only when both the horizontal and the
                                // vertical value are 0 or 1; anything else posts a save result of
                                // 0 right away.
                                if ((sdHorizontal == 0 || sdHorizontal == 1) &&
                                        (sdVertical == 0 || sdVertical == 1)) {
                                    //保存位置到数据库
                                    Observable.just(1)
                                            .observeOn(Schedulers.io())
                                            .map(new Func1<Integer, Integer>() {
                                                @Override
                                                public Integer call(Integer integer) {
                                                    // Runs on an IO thread and counts the positions
                                                    // already stored for the application's current
                                                    // camera, which need not be the camera this thread
                                                    // belongs to.
                                                    return DBHelper
                                                            .getInstance()
                                                            .getPtzPositionCount(BaseApplicationLike.getInstance().getCurCamera().getUid());
                                                }

                                            })
                                            .observeOn(Schedulers.io())
                                            .subscribe(new Action1<Integer>() {
                                                @Override
                                                public void call(Integer count) {
                                                    // The new position's index is count + 1: with 3
                                                    // saved, the new one gets 4. A positive row result
                                                    // posts 1 and anything else posts 0.
                                                    long isSaved =
                                                            DBHelper
                                                                    .getInstance()
                                                                    .savePtzPoint(
                                                                            new PtzPosition(
                                                                                    System.currentTimeMillis(),
                                                                                    BaseApplicationLike.getInstance().getCurCamera().getUid(),
                                                                                    BaseApplicationLike.getInstance().getPtzPositionName(),
                                                                                    count + 1,
                                                                                    sdHorizontal,
                                                                                    sdStepH,
                                                                                    sdVertical,
                                                                                    sdStepV,
                                                                                    false,
                                                                                    false));
                                                    Logger.d("#isSaved#------> " + isSaved);
                                                    if (isSaved > 0) {
                                                        RxBus.getInstance().post("event_save_ptz_position", 1);
                                                    } else {
                                                        RxBus.getInstance().post("event_save_ptz_position", 0);
                                                    }

                                                }
                                            });
                                } else {
                                    RxBus.getInstance().post("event_save_ptz_position", 0);
                                }

                            }

                            break;

                        case 4102:// horizontal cruise

                            // Only a result of 1 is posted; other values are logged and dropped,
                            // so a subscriber hears nothing on failure.
                            int cruise_horizontal_result = ioCtrlBuf[0] & 0xFF;
                            Logger.d("#####cruise_horizontal_result#### ----> " + cruise_horizontal_result);
                            if (cruise_horizontal_result == 1)

                                RxBus.getInstance().post("event_camera_cruise_horizontal", cruise_horizontal_result);
                            break;

                        case 4104:// vertical cruise
                            // Same rule as horizontal cruise: only a result of 1 reaches
                            // subscribers.
                            int cruise_vertical_result = ioCtrlBuf[0] & 0xFF;
                            Logger.d("#####vertical_horizontal_result#### ----> " + cruise_vertical_result);
                            if (cruise_vertical_result == 1)
                                RxBus.getInstance().post("event_camera_cruise_vertical", cruise_vertical_result);

                            break;


                        case 1544:// get flip ability

                            // The flip ability is posted as one unsigned byte; the set response
                            // below uses the same form.
                            int flipability = ioCtrlBuf[0] & 0xFF;
                            Logger.i("flipability-------> " + flipability);
                            RxBus.getInstance().post("event_camera_get_flip_ability", flipability);
                            break;

                        case 1546:// set flip
                            int set_flip_resp_b = ioCtrlBuf[0] & 0xFF;
                            Logger.i("set_flip_resp_b-------> " + set_flip_resp_b);

                            RxBus.getInstance().post("event_camera_set_flip_ability", set_flip_resp_b);
                            break;

                        case 33957: {// access point info
                            byte[] apInfo = new byte[76];
                            System.arraycopy(ioCtrlBuf, 0, apInfo, 0, apInfo.length);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_APINFO_RESP apInfo = " + Arrays.toString(apInfo));
                            Parcel parcel_apInfo = Parcel.obtain();
                            parcel_apInfo.unmarshall(apInfo, 0, apInfo.length);
                            parcel_apInfo.setDataPosition(0); // 注意﹕一定要设置指针的位置
                            // Layout: an int result, a 36-byte SSID, a 20-byte BSSID, then three
                            // ints for channel, auth and RSSI. The fields read take 72 of the 76
                            // copied bytes.
                            int apInfoRet = parcel_apInfo.readInt();
                            String apInfoSSID = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel_apInfo, 36), "\0");
                            String apInfoBSSID = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel_apInfo, 20), "\0");
                            int apInfoChannel = parcel_apInfo.readInt();
                            int apInfoAuth = parcel_apInfo.readInt();
                            int apInfoRssi = parcel_apInfo.readInt();
                            RxBus.getInstance().post("event_camera_get_ap_info", new CameraApInfo(uid, apInfoRet, apInfoSSID,
                                    apInfoBSSID, apInfoChannel, apInfoAuth, apInfoRssi));
                            // Recycled after the post, which is fine because CameraApInfo got only
                            // copied values.
                            parcel_apInfo.recycle(); // 解包后回收
                        }
                        break;

                        case 850: {// speaker start
                            byte[] speaker_resp_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, speaker_resp_b, 0, 4);
                            // The four speaker responses store a little-endian int in static
                            // fields on CameraSpeakerTuTkClient instead of posting on RxBus, so no
                            // event fires for these types.
                            CameraSpeakerTuTkClient.speaker_start_resp = Packet.byteArrayToInt_Little(speaker_resp_b);
                            Logger.d("speaker_start_resp---> " + Packet.byteArrayToInt_Little(speaker_resp_b));
                        }
                        break;

                        case 853: {// speaker data receive start
                            byte[] speaker_data_recv_start_resp_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, speaker_data_recv_start_resp_b, 0, 4);
                            CameraSpeakerTuTkClient.speaker_data_recv_start_resp = Packet.byteArrayToInt_Little(speaker_data_recv_start_resp_b);
                            Logger.d("speaker_data_recv_start_resp---> " + CameraSpeakerTuTkClient.speaker_data_recv_start_resp);
                        }
                        break;

                        case 854: {// speaker stop
                            byte[] speaker_speaker_stop_resp_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, speaker_speaker_stop_resp_b, 0, 4);
                            CameraSpeakerTuTkClient.speaker_speaker_stop_resp = Packet.byteArrayToInt_Little(speaker_speaker_stop_resp_b);
                            Logger.d("speaker_speaker_stop_resp---> " + CameraSpeakerTuTkClient.speaker_speaker_stop_resp);
                        }
                        break;

                        case 855: {// speaker data receive stop
                            byte[] speaker_data_recv_stop_resp_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, speaker_data_recv_stop_resp_b, 0, 4);
                            CameraSpeakerTuTkClient.speaker_data_recv_stop_resp = Packet.byteArrayToInt_Little(speaker_data_recv_stop_resp_b);
                            Logger.d("speaker_data_recv_stop_resp---> " + CameraSpeakerTuTkClient.speaker_data_recv_stop_resp);
                        }
                        break;

                        case 897: {// format external storage
                            byte[] format = new byte[8];
                            System.arraycopy(ioCtrlBuf, 0, format, 0, 8);
                            byte[] storage = new byte[4];
                            System.arraycopy(format, 0, storage, 0, 4);
                            byte[] result = new byte[1];
                            System.arraycopy(format, 4, result, 0, 1);
                            // The storage id at offsets 0 to 3 is only logged; the result byte at
                            // offset 4 is what gets posted.
                            int resultValue = result[0] & 0xFF;
                            Logger.d("ThreadRecvIOCtrl--formatextstorage storage" + Packet.byteArrayToInt_Little(storage));
                            Logger.d("ThreadRecvIOCtrl--formatextstorage result ----> " + resultValue);
                            // Posted only when this camera's uid matches the application's current
                            // camera, so replies from background cameras are dropped. getCurCamera
                            // must return non-null here.
                            if (BaseApplicationLike.getInstance().getCurCamera().getUid().equals(uid)) {
                                RxBus.getInstance().post("event_camera_format_extstorage", resultValue);
                            }
                        }
                        break;

                        case 32513: {// get video quality
                            byte[] quality = new byte[8];
                            System.arraycopy(ioCtrlBuf, 0, quality, 0, 8);
                            Parcel parcel_quality = Parcel.obtain();
                            parcel_quality.unmarshall(quality, 0, quality.length);
                            parcel_quality.setDataPosition(0); // 注意﹕一定要设置指针的位置
                            // Two native-order ints, the channel then the quality level, wrapped
                            // in VideoQuality for the post.
                            int channel = parcel_quality.readInt();
                            int nLvQualitySet = parcel_quality.readInt();
                            parcel_quality.recycle(); // 解包后回收
                            RxBus.getInstance().post("event_camera_get_video_quality", new VideoQuality(channel, nLvQualitySet));
                        }
                        break;

                        case 32515: {// set video quality
                            // Single result byte for the quality setting, masked and posted.
                            int set_video_quality_result = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_video_quality", set_video_quality_result);
                        }
                        break;

                        case 32529: {// all device info
                            byte[] all_info = new byte[744];
                            System.arraycopy(ioCtrlBuf, 0, all_info, 0, 744);
                            Parcel parcel = Parcel.obtain();
                            parcel.unmarshall(all_info, 0, all_info.length);
                            parcel.setDataPosition(0); // 注意﹕一定要设置指针的位置
                            // The hardware block is read in sequence: fixed-width strings, then
                            // ints, then the module strings and the feature ints.
                            String hw_ver = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
                            String cpu = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
                            String sensor = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
                            String lens = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
                            int ddrform = parcel.readInt();
                            int ddrsize = parcel.readInt();
                            int flashtype = parcel.readInt();
                            int flashsize = parcel.readInt();
                            int lan = parcel.readInt();
                            int wireless = parcel.readInt();
                            String wifimod = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
                            String simmod = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
                            int ptz = parcel.readInt();
                            int talk = parcel.readInt();
                            int speaker = parcel.readInt();
                            int mic = parcel.readInt();
                            int ircut = parcel.readInt();
                            int infrared = parcel.readInt();
                            int photoresistors = parcel.readInt();
                            int button = parcel.readInt();
                            int light = parcel.readInt();
                            int tfcard = parcel.readInt();
                            int usbstorage = parcel.readInt();
                            int productID1 = parcel.readInt();
                            int productID2 = parcel.readInt();
                            int mcu_sw_ver = parcel.readInt();
                            int wifi_dtim_val = parcel.readInt();
                            int duplex_val = parcel.readInt();
                            // software information starts at a fixed offset
                            parcel.setDataPosition(332);
                            String sw_ver = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
                            int resolution = parcel.readInt();
                            String videoFormat = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 16), "\0");
                            String audioFormat = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 16), "\0");
                            int qualitylevel = parcel.readInt();
                            int fliplevel = parcel.readInt();
                            int recordenable = parcel.readInt();
                            int sdcapacitytotal = parcel.readInt();
                            int sdcapacityleft = parcel.readInt();
                            int motionenable = parcel.readInt();
                            int motionsensitivity = parcel.readInt();
                            String ipaddr = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 16), "\0");
                            String netmask = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 16), "\0");
                            String gwaddr = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 16), "\0");
                            String macaddr = StringUtils.getParcelStringForUTF(parcel, 24);
                            String wifissid = StringUtils.getParcelStringForUTF(parcel, 64);
                            int protocol = parcel.readInt();
                            String pushLanguage = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 16), "\0");
                            int flashing = parcel.readInt();
                            int traceEnable = parcel.readInt();
                            int iotc_ver = parcel.readInt();
                            int av_ver = parcel.readInt();
                            // Each version int is split into bytes by ByteUtil.int2Byte and
                            // formatted by StringUtils.getTutkVersion into display text.
                            String IOTCAPIsVersion = StringUtils.getTutkVersion(ByteUtil.int2Byte(iotc_ver));
                            String AVAPIsVersion = StringUtils.getTutkVersion(ByteUtil.int2Byte(av_ver));
                            // Reads and discards one int to skip to the p2p version field.
                            parcel.readInt();
                            int p2pVersion = parcel.readInt();
                            Logger.d("ThreadRecvIOCtrl p2pVersion = " + p2pVersion);
                            int rssi = parcel.readInt();
                            Logger.d("ThreadRecvIOCtrl rssi = " + rssi);
                            parcel.recycle(); // 解包后回收
                            // As with formatting, only the current camera's reply counts. The full
                            // detail is stored on the application object, and the event carries
                            // just 1 as a signal to read it there.
                            if (BaseApplicationLike.getInstance().getCurCamera().getUid().equals(uid)) {
                                BaseApplicationLike.getInstance().setCameraDetail(new CameraDetail(uid, hw_ver, cpu, sensor,
                                        lens, ddrform, ddrsize, flashtype, flashsize, lan, wireless, wifimod,
                                        simmod, ptz, talk, speaker, mic, ircut, infrared, photoresistors,
                                        button, light, tfcard, usbstorage, productID1, productID2, sw_ver,
                                        resolution, videoFormat, audioFormat, qualitylevel, fliplevel,
                                        recordenable, sdcapacitytotal, sdcapacityleft, motionenable,
                                        motionsensitivity, ipaddr, netmask, gwaddr, macaddr, wifissid, protocol,
                                        pushLanguage, flashing, traceEnable, IOTCAPIsVersion, AVAPIsVersion,
                                        duplex_val, mcu_sw_ver, wifi_dtim_val, p2pVersion, rssi));
                                RxBus.getInstance().post("event_camera_all_info", 1);
                            }
                        }
                        break;

                        case 32543: {// preview heartbeat
                            // A single byte; subscribers use it as the heartbeat reply during
                            // preview.
                            int heart_beat_resp_b = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_preview_heartbeat_resp", heart_beat_resp_b);
                        }
                        break;

                        case 32546: {// set short video alarm
                            // The short-video alarm and doorbell-call handlers below each take one
                            // masked byte and post it under their own keys.
                            int setshort_video_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl setshort_video_result=" + setshort_video_result);
                            RxBus.getInstance().post("event_camera_set_short_video_alarm", setshort_video_result);
                        }
                        break;

                        case 32548: {// get short video alarm
                            int getshort_video_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl getshort_video_result=" + getshort_video_result);
                            RxBus.getInstance().post("event_camera_get_short_video_alarm", getshort_video_result);
                        }
                        break;

                        case 32552: {// get doorbell call
                            int doorbellCall = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_get_doorbell_call", doorbellCall);
                        }
                        break;

                        case 32554: {// set doorbell call
                            int setDoorbellCallResult = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_doorbell_call", setDoorbellCallResult);
                        }
                        break;

                        case 33036: {// set push language
                            int set_pushlanguage_result = ioCtrlBuf[0] & 0xFF;
                            // Only logged: 1 and 0 get messages, other values pass silently, and
                            // nothing is posted for this type.
                            if (set_pushlanguage_result == 1) {
                                Logger.i("set pushlanguage success");
                            } else if (set_pushlanguage_result == 0) {
                                Logger.e("set pushlanguage failed");
                            }
                        }
                        break;

                        case 33538: {// set utc time
                            int set_utctime_result = ioCtrlBuf[0] & 0xFF;
                            // Same log-only handling as the push language result; no event reaches
                            // subscribers.
                            if (set_utctime_result == 1) {
                                Logger.i("set utcTime success");
                            } else if (set_utctime_result == 0) {
                                Logger.e("set utcTime failed");
                            }
                        }
                        break;

                        case 33800: {// upgrade download
                            int upgrade_result = ioCtrlBuf[0] & 0xFF;
                            Logger.d("ThreadRecvIOCtrl--upgrade_result---->" + upgrade_result);
                            // Posts a string that joins the result and the uid with "&e&": result
                            // 1 for uid "X1" gives "1&e&X1", and a subscriber splits it to find
                            // the camera.
                            RxBus.getInstance().post("event_ipc_upgrade_download", upgrade_result + "&e&" + uid);
                        }
                        break;

                        case 33809: {// reboot
                            int rebootCamera_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl rebootCamera_result=" + rebootCamera_result);
                            RxBus.getInstance().post("event_camera_reboot", rebootCamera_result);
                        }
                        break;

                        // Both type codes share one handler that posts the whole raw 1024-byte
                        // buffer, and it does so only for the current camera.
                        case 33889:
                        case 33891: {// children song
                            Logger.d("ThreadRecvIOCtrl--children_song_result---->");
                            if (BaseApplicationLike.getInstance().getCurCamera().getUid().equals(uid)) {
                                RxBus.getInstance().post("event_ipc_children_song", ioCtrlBuf);
                            }
                        }
                        break;

                        case 33893: {// get local server address
                            byte[] get_local_ip = new byte[128];
                            System.arraycopy(ioCtrlBuf, 0, get_local_ip, 0, 128);
                            // The address is 128 bytes of text; trim removes the zero padding. The
                            // status byte at offset 128 is only logged, and the text is posted
                            // whatever that byte says.
                            String get_local_ip_result = new String(get_local_ip, 0, get_local_ip.length).trim();
                            Logger.d("ThreadRecvIOCtrl--get_local_ip_result---->" + get_local_ip_result);
                            int getLocalServerAddress = ioCtrlBuf[128] & 0xFF;
                            Logger.i("getLocalServerAddress result -------> " + getLocalServerAddress);
                            RxBus.getInstance().post("event_camera_get_local_server_ip", get_local_ip_result);
                        }
                        break;

                        case 33895: {// set local server address
                            // Single result byte for setting the server address, posted as is.
                            int set_local_ip_result = ioCtrlBuf[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_local_server_ip", set_local_ip_result);
                        }
                        break;

                        case 33905: {// set cloud storage
                            byte[] set_cloud_storage = new byte[16];
                            System.arraycopy(ioCtrlBuf, 0, set_cloud_storage, 0, 16);
                            Logger.d("ThreadRecvIOCtrl-----Arrays.toString(get_cloud_storage) = " + Arrays.toString(set_cloud_storage));
                            Parcel set_cloud_storage_parcel = Parcel.obtain();
                            set_cloud_storage_parcel.unmarshall(set_cloud_storage, 0, set_cloud_storage.length);
                            set_cloud_storage_parcel.setDataPosition(0); // 注意﹕一定要设置指针的位置
                            // Active time and total time are native-order ints at offsets 0 and 4;
                            // cycle, enable and result are single bytes at offsets 8, 9 and 10.
                            int set_activeTime = set_cloud_storage_parcel.readInt();
                            int set_totalTime = set_cloud_storage_parcel.readInt();
                            set_cloud_storage_parcel.recycle(); // 解包后回收
                            int set_cycleTime = set_cloud_storage[8] & 0xFF;
                            int set_enable = set_cloud_storage[9] & 0xFF;
                            int set_setRet = set_cloud_storage[10] & 0xFF;
                            Logger.d("ThreadRecvIOCtrl-----set_enable = " + set_enable + " set_cycleTime = " + set_cycleTime
                                    + " set_totalTime = " + set_totalTime + " set_activeTime = " + set_activeTime
                                    + " set_setRet = " + set_setRet);
                            // The constructor takes enable, cycle, total, active and result, an
                            // order unlike the wire order, so keep the two straight when editing.
                            RxBus.getInstance().post("event_camera_set_cloud_storage", new CloudStorageSolutions(set_enable,
                                    set_cycleTime, set_totalTime, set_activeTime, set_setRet));
                        }
                        break;

                        case 33907: {// get cloud storage
                            byte[] get_cloud_storage = new byte[16];
                            System.arraycopy(ioCtrlBuf, 0, get_cloud_storage, 0, 16);
                            Logger.d("ThreadRecvIOCtrl-----Arrays.toString(get_cloud_storage) = " + Arrays.toString(get_cloud_storage));
                            Parcel get_cloud_storage_parcel = Parcel.obtain();
                            get_cloud_storage_parcel.unmarshall(get_cloud_storage, 0, get_cloud_storage.length);
                            get_cloud_storage_parcel.setDataPosition(0); // 注意﹕一定要设置指针的位置
                            int activeTime = get_cloud_storage_parcel.readInt();
                            int totalTime = get_cloud_storage_parcel.readInt();
                            get_cloud_storage_parcel.recycle(); // 解包后回收
                            int cycleTime = get_cloud_storage[8] & 0xFF;
                            int enable = get_cloud_storage[9] & 0xFF;
                            Logger.d("ThreadRecvIOCtrl-----enable = " + enable + " cycleTime = " + cycleTime
                                    + " totalTime = " + totalTime + " activeTime = " + activeTime);
                            // The get response has no result byte, so -1 fills that last
                            // CloudStorageSolutions argument.
                            RxBus.getInstance().post("event_camera_get_cloud_storage", new CloudStorageSolutions(enable,
                                    cycleTime, totalTime, activeTime, -1));
                        }
                        break;

                        case 33909: {// cloud storage test
                            byte[] set_test = new byte[8];
                            byte[] testTotalTime_b = new byte[4];
                            byte[] testActiveTime_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, set_test, 0, 8);
                            Logger.d("ThreadRecvIOCtrl-----Arrays.toString(set_test) = " + Arrays.toString(set_test));
                            System.arraycopy(ioCtrlBuf, 0, testTotalTime_b, 0, 4);
                            System.arraycopy(ioCtrlBuf, 4, testActiveTime_b, 0, 4);
                            // Both values are only logged; no event is posted for this type.
                            int testTotalTime = Packet.byteArrayToInt_Little(testTotalTime_b);
                            long testActiveTime = Packet.byteArrayToLong_Little(testActiveTime_b, 0);
                            Logger.d("ThreadRecvIOCtrl-----testTotalTime = " + testTotalTime + " testActiveTime = " + testActiveTime);
                        }
                        break;

                        case 33910: {// record file download
                            byte[] SMsgAVIoctrlRecfileDownload_b = new byte[36];
                            System.arraycopy(ioCtrlBuf, 0, SMsgAVIoctrlRecfileDownload_b, 0, 36);
                            // The 36-byte block is handed whole to the AVIOCTRLDEFs parser and the
                            // parsed object is posted.
                            SMsgAVIoctrlRecfileDownload recfileDownload = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(SMsgAVIoctrlRecfileDownload_b);
                            RxBus.getInstance().post("event_download_recfiles_ret", recfileDownload);
                        }
                        break;

                        case 33913: {// set low power level
                            // Result byte for the low-power setting, logged and posted.
                            int set_low_power_level_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl set_low_power_level_result=" + set_low_power_level_result);
                            RxBus.getInstance().post("event_camera_set_low_power_level", set_low_power_level_result);
                        }
                        break;

                        case 33915: {// get low power level
                            byte[] get_low_power_level_result_b = new byte[12];
                            byte[] get_low_power_level_b = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, get_low_power_level_result_b, 0, 12);
                            System.arraycopy(get_low_power_level_result_b, 0, get_low_power_level_b, 0, 4);
                            // Of the 12 bytes copied, only the first four are used, read as a
                            // little-endian int.
                            int get_low_power_level_result = Packet.byteArrayToInt_Little(get_low_power_level_b);
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl get_low_power_level_result=" + get_low_power_level_result);
                            RxBus.getInstance().post("event_camera_get_low_power_level", get_low_power_level_result);
                        }
                        break;

                        case 33917: {// manual standby
                            // Logged only; no event is posted.
                            int manual_standby = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl manual_standby=" + manual_standby);
                        }
                        break;

                        case 33919: {// playback without standby
                            byte[] palyback_no_standby_b = new byte[20];
                            System.arraycopy(ioCtrlBuf, 0, palyback_no_standby_b, 0, 20);
                            Parcel parcel_palyback_no_standby = Parcel.obtain();
                            parcel_palyback_no_standby.unmarshall(palyback_no_standby_b, 0, palyback_no_standby_b.length);
                            parcel_palyback_no_standby.setDataPosition(0); // 注意﹕一定要设置指针的位置
                            int pns_ret = parcel_palyback_no_standby.readInt();
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl palyback_no_standby_ret=" + pns_ret);
                            // A result of 0 posts -1 for both storage figures and skips reading
                            // them; any other result reads the two following ints as total and
                            // free space.
                            if (pns_ret == 0) {
                                RxBus.getInstance().post("event_palyback_no_standby", new SMsgAVIoctrlPlaybackAddInfo(pns_ret, -1, -1));
                            } else {
                                int pns_sdTotal = parcel_palyback_no_standby.readInt();
                                int pns_sdLeft = parcel_palyback_no_standby.readInt();
                                Logger.i("ThreadRecvIOCtrl--recvIOCtrl pns_sdTotal=" + pns_sdTotal);
                                Logger.i("ThreadRecvIOCtrl--recvIOCtrl pns_sdLeft=" + pns_sdLeft);
                                RxBus.getInstance().post("event_palyback_no_standby", new SMsgAVIoctrlPlaybackAddInfo(pns_ret, pns_sdTotal, pns_sdLeft));
                            }
                            parcel_palyback_no_standby.recycle(); // 解包后回收
                        }
                        break;

                        case 33922: {// get dtim
                            // The DTIM get, DTIM set and full-duplex handlers below each post one
                            // masked byte under their own keys.
                            int get_dtim_type_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl get_dtim_result=" + get_dtim_type_result);
                            RxBus.getInstance().post("event_camera_get_dtim", get_dtim_type_result);
                        }
                        break;

                        case 33924: {// set dtim
                            int set_dtim_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl set_dtim_result=" + set_dtim_result);
                            RxBus.getInstance().post("event_camera_set_dtim", set_dtim_result);
                        }
                        break;

                        case 33926: {// set full duplex
                            int set_full_duplex_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl set_full_duplex_result=" + set_full_duplex_result);
                            RxBus.getInstance().post("event_camera_set_full_duplex", set_full_duplex_result);
                        }
                        break;

                        case 33928: {// get network info
                            byte[] netInfo = new byte[32];
                            System.arraycopy(ioCtrlBuf, 0, netInfo, 0, netInfo.length);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP netInfo = " + Arrays.toString(netInfo));
                            Parcel parcel_netInfo = Parcel.obtain();
                            parcel_netInfo.unmarshall(netInfo, 0, netInfo.length);
                            parcel_netInfo.setDataPosition(0); // 注意﹕一定要设置指针的位置
                            // Seven ints at offsets 0 to 24 are read through the Parcel and
                            // widened to long to fit CameraIpBean; 28 of the 32 copied bytes are
                            // used.
                            long dhcp = parcel_netInfo.readInt();
                            long ip = parcel_netInfo.readInt();
                            long gateWay = parcel_netInfo.readInt();
                            long netMask = parcel_netInfo.readInt();
                            long dns1 = parcel_netInfo.readInt();
                            long dns2 = parcel_netInfo.readInt();
                            long linkMode = parcel_netInfo.readInt();
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dhcp = " + dhcp);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP ip = " + ip);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP gateWay = " + gateWay);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP netMask = " + netMask);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dns1 = " + dns1);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dns2 = " + dns2);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP linkMode = " + linkMode);
                            // Posted before recycle, which is fine because every value is already
                            // in a local variable.
                            RxBus.getInstance().post("event_camera_get_static_ip", new CameraIpBean(dhcp, ip, gateWay, netMask, dns1, dns2, linkMode));
                            parcel_netInfo.recycle(); // 解包后回收
                        }
                        break;

                        case 33930: {// set static ip
                            // The static IP and log level set responses each post one masked byte.
                            int set_static_ip_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl set static ip res= " + set_static_ip_result);
                            RxBus.getInstance().post("event_camera_set_static_ip", set_static_ip_result);
                        }
                        break;

                        case 33937: {// set device log level
                            int set_log_level_result = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--recvIOCtrl set_log_level_result=" + set_log_level_result);
                            RxBus.getInstance().post("event_set_ipc_log_level", set_log_level_result);
                        }
                        break;

                        case 33939: {// device log download
                            byte[] SMsgAVIoctrlIPCLogDownload_b = new byte[16];
                            System.arraycopy(ioCtrlBuf, 0, SMsgAVIoctrlIPCLogDownload_b, 0, 16);
                            // The 16-byte block is parsed by AVIOCTRLDEFs and posted as the
                            // download status.
                            SMsgAVIoctrlIPCLogDownload ipcLogDownload = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(SMsgAVIoctrlIPCLogDownload_b);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_START_DOWNLOAD_IPCLOG_RESP ipcLogDownload=" + ipcLogDownload.toString());
                            RxBus.getInstance().post("event_download_ipc_log", ipcLogDownload);
                        }
                        break;

                        case 33941: {// set one button alarm
                            int setOneButtonAlarmResult = ioCtrlBuf[0] & 0xFF;
                            // Wrapped with the uid so a subscriber handling several cameras can
                            // match the reply to its camera.
                            CameraTutkSetStatus cameraTutkSetStatus = new CameraTutkSetStatus(setOneButtonAlarmResult, uid);
                            RxBus.getInstance().post("event_set_one_button_alarm_call", cameraTutkSetStatus);
                        }
                        break;

                        case 33943: {// get one button alarm
                            int getOneButtonAlarm = ioCtrlBuf[0] & 0xFF;
                            // Same uid tagging as the set response, here around the current alarm
                            // state.
                            CameraAlarmStatus getCameraAlarmStatus = new CameraAlarmStatus(getOneButtonAlarm, uid);
                            RxBus.getInstance().post("event_get_one_button_alarm_call", getCameraAlarmStatus);
                        }
                        break;

                        case 33953: {// set bitrate adapt
                            // The set responses in this block post one masked byte; the matching
                            // get responses read a 4-byte little-endian int.
                            int setBitrateAdaptValue = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_BITRATE_ADAPT_RESP \uff1a " + setBitrateAdaptValue);
                            RxBus.getInstance().post("event_camera_set_bitrate_adapt", setBitrateAdaptValue);
                        }
                        break;

                        case 33955: {// get bitrate adapt
                            byte[] getBitrateAdaptBytes = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, getBitrateAdaptBytes, 0, 4);
                            int getBitrateAdapt = Packet.byteArrayToInt_Little(getBitrateAdaptBytes);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_BITRATE_ADAPT_RESP getBitrateAdapt = " + getBitrateAdapt);
                            RxBus.getInstance().post("event_camera_get_bitrate_adapt", getBitrateAdapt);
                        }
                        break;

                        case 33959: {// set 433 trigger sound
                            int set433SoundValue = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_433_TRIGGER_SOUND_RESP \uff1a " + set433SoundValue);
                            RxBus.getInstance().post("event_camera_set_433_trigger_sound", set433SoundValue);
                        }
                        break;

                        case 33961: {// get 433 trigger sound
                            byte[] get433soundBytes = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, get433soundBytes, 0, 4);
                            int get433Sound = Packet.byteArrayToInt_Little(get433soundBytes);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_433_TRIGGER_SOUND_RESP get433Sound = " + get433Sound);
                            RxBus.getInstance().post("event_camera_get_433_trigger_sound", get433Sound);
                        }
                        break;

                        case 33969: {// set ptz sound
                            int setPtzSound = ioCtrlBuf[0] & 0xFF;
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_AUDIO_ENABLE_ON_PTZCONTROL_RESP \uff1a " + setPtzSound);
                            RxBus.getInstance().post("event_camera_set_ptz_sound", setPtzSound);
                        }
                        break;

                        case 33971: {// get ptz sound
                            byte[] getPtzSoundBytes = new byte[4];
                            System.arraycopy(ioCtrlBuf, 0, getPtzSoundBytes, 0, 4);
                            int getPtzSound = Packet.byteArrayToInt_Little(getPtzSoundBytes);
                            Logger.i("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_AUDIO_ENABLE_ON_PTZCONTROL_RESP getPtzSound = " + getPtzSound);
                            RxBus.getInstance().post("event_camera_get_ptz_sound", getPtzSound);
                        }
                        break;

                        // Unknown types fall through here and are dropped; only the log line above
                        // records them.
                        default:
                            break;
                    }

                        // A short pause after each handled message, so a burst of replies is
                        // processed about 10 ms apart.
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (UnsatisfiedLinkError ex) {
                        ex.printStackTrace();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            Logger.i("Camera===ThreadRecvIOCtrl exit===");
        }
    }

    /**
     * One bundle per startChannel call: the two worker threads and the queue that sendIOCtrl fills
     * and the send thread drains.
     */
    private static class AVChannel {
        public ThreadSendIOCtrl threadSendIOCtrl = null;
        public ThreadRecvIOCtrl threadRecvIOCtrl = null;
        public IOCtrlQueue iOCtrlQueue = new IOCtrlQueue();
    }

    /**
     * Builds a new channel only when none exists or its send thread was cleared, which
     * stopIOCtrlThread does. A second call while running changes nothing, and a restart gets a
     * fresh, empty queue.
     */
    public void startChannel() {
        if (mAVChannel == null || mAVChannel.threadSendIOCtrl == null) {

            mAVChannel = new AVChannel();

            // The send thread starts first and gets the new channel; the receive thread needs no
            // channel reference because it reads the Camera's ids directly.
            mAVChannel.threadSendIOCtrl = new ThreadSendIOCtrl(mAVChannel);
            mAVChannel.threadSendIOCtrl.startThread();


            mAVChannel.threadRecvIOCtrl = new ThreadRecvIOCtrl();
            mAVChannel.threadRecvIOCtrl.startThread();
        }
    }


    public void registerIOTCListener(IOCtrlListener listener) {
        // Duplicates are refused using the listener's equals, so registering the same object twice
        // still gives one callback per event.
        if (!mIOTCListeners.contains(listener)) {
            Logger.i("register IOCtrl Listener");
            mIOTCListeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IOCtrlListener listener) {
        // Removes one matching listener. The main-thread dispatch loops read the list by index, so
        // removing during a dispatch shortens that loop.
        if (mIOTCListeners.contains(listener)) {
            Logger.i("unregister IOCtrl Listener");
            mIOTCListeners.remove(listener);
        }
    }

    /**
     * Queues a command only when isConnected is true and startChannel has made a channel. When not
     * connected, listeners get onCameraConnectFailed on the main thread. When connected but no
     * channel exists, the command is dropped without notice.
     */
    public void sendIOCtrl(int IOCtrlType, byte[] IOCtrlBuf) {
        Logger.i("sendIOCtrl  " + this.isConnected() + " ; type = " + IOCtrlType);
        if (this.isConnected()) {
            Logger.i("sendIOCtrl " + mAVChannel);
            if (mAVChannel != null) {
                // Enqueues under the channel's monitor, so calls from several threads add their
                // commands one at a time.
                synchronized (mAVChannel) {
                    if (IOCtrlBuf != null) {
                        mAVChannel.iOCtrlQueue.Enqueue(IOCtrlType, IOCtrlBuf);
                    } else {
                        // A null payload becomes an empty array so the send thread can take its
                        // length and send zero bytes.
                        mAVChannel.iOCtrlQueue.Enqueue(IOCtrlType, new byte[0]);
                    }

                }
            }
        }else {
            // The failure callback is scheduled only if a listener exists now; one added later
            // does not hear of this failed command.
            if (!ListUtil.isEmpty(mIOTCListeners)) {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        for (int i = 0; i < mIOTCListeners.size(); i++) {
                            IOCtrlListener listener = mIOTCListeners.get(i);
                            listener.onCameraConnectFailed();
                        }
                    }
                });
            }
        }

    }


    /**
     * Stops both threads and clears their references, so the next startChannel builds a new
     * channel. Queued commands are dropped, and the worker loops end once isRunning turns false.
     */
    public void stopIOCtrlThread() {
        if (mAVChannel != null) {
            Logger.i("==========Camera :" + uid + " ThreadSendIOCtrl stop =========");
            if (mAVChannel.threadSendIOCtrl != null) {
                mAVChannel.threadSendIOCtrl.stopThread();
            }

            mAVChannel.threadSendIOCtrl = null;

            // Emptied after the send thread is stopped, so commands that were waiting are
            // discarded rather than sent by an old thread.
            mAVChannel.iOCtrlQueue.removeAll();

            if (mAVChannel.threadRecvIOCtrl != null) {
                mAVChannel.threadRecvIOCtrl.stopThread();
            }
            mAVChannel.threadRecvIOCtrl = null;


        }
        // Clears the listeners even when no channel exists, so every listener must register again
        // after a restart.
        mIOTCListeners.clear();
    }

}
