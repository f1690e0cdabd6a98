/*
 * Polls camera AV channels for control responses in a background loop and turns each decoded
 * response into a value posted on RxBus under a string event key. onStartCommand starts the loop
 * and onDestroy stops it by clearing isAlive, unsubscribing and shutting down the shared camera
 * client. Each pass reads either the current camera's channel, decoding responses by IO type, or
 * up to four channels from FourPictureFragment.selectedCameraIds, which it reads without decoding.
 * The boolean that recvIOCtrl returns decides whether the pass ends with a one-second sleep.
 * Payloads are read at fixed byte offsets, either copied out directly or unmarshalled into a
 * Parcel and read in order as 4-byte ints; a few results go into the static speaker fields or into
 * BaseApplicationLike instead of the bus.
 */
package com.cn.dq.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.cn.dq.ipc.api.ApiDefaults;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.bus.RxBus;
import com.cn.dq.ipc.bean.BatteryInfo;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.CameraLogFile;
import com.cn.dq.ipc.bean.CloudStorageSolutions;
import com.cn.dq.ipc.bean.FileDownLoadResp;
import com.cn.dq.ipc.bean.Motion;
import com.cn.dq.ipc.bean.MotionTime;
import com.cn.dq.ipc.bean.RecordSetting;
import com.cn.dq.ipc.bean.SMsgAVIoctrlRecfileDownload;
import com.cn.dq.ipc.bean.VideoQuality;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.tool.ProtocolVersion;
import com.cn.dq.ipc.ui.fragment.FourPictureFragment;
import com.cn.dq.ipc.util.CameraLookup;
import com.cn.dq.ipc.util.TimeZoneUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.StringUtil;
import com.orhanobut.logger.c;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscription;
import rx.c.a;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A started service: onBind refuses binding, and the polling loop lives from the first start
 * command until onDestroy clears isAlive.
 */
public class IOCtrlRecvService extends Service {


    /**
     * Volatile so that onDestroy's write is seen by the loop. The flag is tested only at the top
     * of each pass, so a pass already running, including its sleep, finishes before the loop
     * exits.
     */
    private volatile boolean isAlive = true;

    /**
     * Passed as the size limit to avRecvIOCtrl and equal to the length of the ioBuffer that
     * recvIOCtrl allocates. The largest fixed copy any case makes, 1008 bytes in the file-download
     * response, fits inside it.
     */
    private static final int MAX_BUF_SIZE = 1024;

    /**
     * These four statics start at -10 and are written only by the 850, 853, 854 and 855 cases of
     * recvIOCtrl, each taking the whole 4-byte int of the response. Nothing in this class resets
     * them, so after the first response they keep the last value received.
     */
    public static int speaker_start_resp = -10;//语音对讲开启返回值
    public static int speaker_data_recv_start_resp = -10;//语音对讲接收端开启返回值
    public static int speaker_data_recv_stop_resp = -10;//语音对讲接收端关闭返回值
    public static int speaker_speaker_stop_resp = -10;//语音对讲关闭返回值

    /**
     * A fair ReentrantLock, taken at the start of every loop pass and released in its finally
     * block, so it is held across the receive call and the one-second sleep. In this class no
     * other code locks it.
     */
    private Lock lock_iOCtrl = new ReentrantLock(true);


    /**
     * Rebuilt from scratch on every four-picture pass and cleared again in onDestroy; it holds
     * channel ids, not camera ids.
     */
    private List<Integer> avIdList = new ArrayList<>();

    /**
     * Kept so onDestroy can unsubscribe; it holds only the most recently started loop.
     */
    private Subscription subscription;

    /**
     * Returning null means clients cannot bind; the service is driven only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Every start command calls startRecIOCtrl again, which builds a new subscription and
     * overwrites the stored one. START_NOT_STICKY tells the system not to recreate the service on
     * its own after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        c.a("IOCtrlRecvService onStartCommand");
        startRecIOCtrl();
        return START_NOT_STICKY;
    }

    /**
     * 开始用rxjava接收命令
     */
    private void startRecIOCtrl() {
        // The polling loop runs inside the first Action1. The second Action1 receives any
        // Throwable that reaches the subscription, while ordinary exceptions inside a pass are
        // caught per pass and never end the loop.
        subscription = Observable.a(1)
                .a(a.d())
                .a(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Each pass picks single-camera or four-picture mode from the current
                        // camera's channel id, reads at most one response per channel, then sleeps
                        // one second unless skipRecvCMD came back true.
                        while (isAlive) {
                            try {
                                // The lock is taken inside the try, and the finally block below
                                // releases it on every path, including exceptions and the sleep.
                                lock_iOCtrl.lock();
                                // Defaults to false so that a pass with no current camera, or with
                                // an empty channel list, still sleeps one second and does not
                                // spin.
                                boolean skipRecvCMD = false;
                                if (BaseApplicationLike.getInstance().getCurCamera() != null) {
                                    int avChannel = BaseApplicationLike.getInstance().getCurCamera().getAv_cid();
                                    // A non-negative channel id means one live camera, and only
                                    // this path passes true so that responses are decoded and
                                    // posted.
                                    if (avChannel > -1) {
                                        skipRecvCMD = recvIOCtrl(avChannel, true);
                                    } else {
                                        // A negative channel id on the current camera switches to
                                        // four-picture mode; the list is emptied first so no
                                        // channels from earlier passes remain.
                                        avIdList.clear();
                                        // At most four selected IDs are read, and a shorter list
                                        // is read only up to its size.
                                        // Cameras not found by ID are skipped, so avIdList can
                                        // hold fewer than four channels.
                                        if (!ListUtil.isEmpty(FourPictureFragment.selectedCameraIds)) {
                                            for (int i = 0; i < 4 && i < FourPictureFragment.selectedCameraIds.size(); i++) {
                                                Camera camera = CameraLookup.getCameraById(FourPictureFragment.selectedCameraIds.get(i));
                                                if (camera != null) {
                                                    int avId = camera.getAv_cid();
                                                    avIdList.add(avId);
                                                }
                                            }
                                        }
                                        // Each channel is read once per pass with isHandle false,
                                        // so responses are pulled off the channel but never
                                        // decoded. skipRecvCMD is overwritten on each iteration,
                                        // so only the last channel's result decides the sleep. For
                                        // channels [3, 5], if 3 returns data but 5 returns an
                                        // error, the pass still sleeps.
                                        if (!ListUtil.isEmpty(avIdList)) {
                                            int size = avIdList.size();
                                            for (int i = 0; i < size; i++) {
                                                int avid = avIdList.get(i);
                                                skipRecvCMD = recvIOCtrl(avid, false);
                                            }
                                        }
                                    }
                                }
                                // Skipped whenever recvIOCtrl reported data or the timeout code,
                                // so several queued responses drain on consecutive passes without
                                // one-second gaps.
                                if (!skipRecvCMD) {
                                    Thread.sleep(1000);
                                }
                            } catch (Exception e) {
                                c.b(e.getMessage(), "IOCtrlRecvService--startRecIOCtrl");
                            } finally {
                                lock_iOCtrl.unlock();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only by throwables that escape the loop body, which catches each
                        // Exception per pass; Errors such as OutOfMemoryError are not Exceptions
                        // and can still get here.
                        c.b(throwable.getMessage());
                    }
                });
    }

    /**
     * Stopping the service when its task is removed leads into onDestroy, which also runs
     * exitAppOp on the application.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        c.a("IOCtrlRecvService onTaskRemoved");
        stopSelf();
    }

    /**
     * Only the camera is closed here; the polling loop keeps running and keeps reading whatever
     * channel id the current camera reports.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        c.a("IOCtrlRecvService onLowMemory  close camera");
        BaseApplicationLike.getCameraPlayVideoTuTkClient().closeCamera();
    }

    /**
     * isAlive is cleared first, so the loop leaves at its next check, before the subscription is
     * cancelled and the shared client is released and closed. exitAppOp then runs on the
     * application object before the framework's own teardown.
     */
    @Override
    public void onDestroy() {
        isAlive = false;
        avIdList.clear();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        BaseApplicationLike.getCameraPlayVideoTuTkClient().release();
        BaseApplicationLike.getCameraPlayVideoTuTkClient().closeCamera();
        BaseApplicationLike.getInstance().exitAppOp();
        c.a("IOCtrlRecvService onDestroy");
        super.onDestroy();
    }

    /**
     * 接收命令
     */
    public boolean recvIOCtrl(int avChannel, boolean isHandle) {
        boolean skipRecvCMD;
        // A one-element array used as an out-parameter: avRecvIOCtrl writes the response's IO type
        // into index 0.
        int[] ioType = new int[1];
        // A fresh 1024-byte buffer on each call, so a buffer posted raw to the bus, as the 33889
        // and 33891 cases do, is never overwritten by a later receive.
        byte[] ioBuffer = new byte[1024];
        try {
            // A non-negative result marks a successful read; the payload sits at the start of
            // ioBuffer, and each case reads it at fixed offsets without checking result against
            // the length it copies.
            int result = AVAPIs.avRecvIOCtrl(avChannel, ioType, ioBuffer, MAX_BUF_SIZE, 0);
            // The timeout code also returns true, so the loop does not add its one-second sleep
            // after it.
            if (result == -20011) {//AV_ER_TIMEOUT
                skipRecvCMD = true;
            } else if (result < 0) {
                skipRecvCMD = false;
            } else {
                // Set before decoding so that every successfully read response, including unknown
                // types and four-picture reads, tells the loop to poll again at once.
                skipRecvCMD = true;
                int IOTYPE = ioType[0];
                c.c("IOCtrlRecvService--recvIOCtrl isHandle= " + isHandle + ",IOTYPE=" + IOTYPE);
                // With isHandle false the response has already been consumed and is dropped here
                // without being decoded.
                if (isHandle) {
                    switch (IOTYPE) {
                        // Nothing is decoded or posted for this type; only the fixed text goes to
                        // c.c.
                        case 821://设备返回设备密码
                            c.c("PWD-------> received");
                            break;
                        // The 8 bytes are unmarshalled into a Parcel and read as two consecutive
                        // 4-byte ints. setDataPosition(0) rewinds before the reads, and recycle
                        // hands the parcel back, so it must not be touched after that call.
                        case 32513://获取画质
                            byte[] videoQualityByteArray = new byte[8];
                            System.arraycopy(ioBuffer, 0, videoQualityByteArray, 0, 8);
                            Parcel videoQualityParcel = Parcel.obtain();
                            videoQualityParcel.unmarshall(videoQualityByteArray, 0, videoQualityByteArray.length);
                            videoQualityParcel.setDataPosition(0);
                            int videoQuality_b = videoQualityParcel.readInt();
                            int videoQuality_e = videoQualityParcel.readInt();
                            videoQualityParcel.recycle();
                            RxBus.getInstance().post("event_camera_get_video_quality", new VideoQuality(videoQuality_b, videoQuality_e));
                            break;
                        // Only byte 0 of the 4 copied bytes is used, as an unsigned value from 0
                        // to 255; the set-style cases below follow the same pattern.
                        case 32515://设置画质
                            byte[] setVideoQualityByteArray = new byte[4];
                            System.arraycopy(ioBuffer, 0, setVideoQualityByteArray, 0, 4);
                            int res = setVideoQualityByteArray[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_video_quality", res);
                            break;
                        // Byte 0 is masked with 0xff so a byte such as 0xFF posts 255 rather than
                        // -1.
                        case 1544:
                            byte[] flipByte = new byte[1];
                            System.arraycopy(ioBuffer, 0, flipByte, 0, 1);
                            int flipStatus = flipByte[0] & 0xff;
                            c.c("flipability-------> " + flipStatus);
                            RxBus.getInstance().post("event_camera_get_flip_ability", flipStatus);
                            break;
                        case 1546:
                            byte[] setFlipByte = new byte[1];
                            System.arraycopy(ioBuffer, 0, setFlipByte, 0, 1);
                            int status = setFlipByte[0] & 0xff;
                            c.c("set_flip_resp_b-------> " + status);
                            RxBus.getInstance().post("event_camera_set_flip_ability", status);
                            break;
                        // Bytes 1 and 2 of the 8 copied become the enable flag and the type; byte
                        // 0 and bytes 3 to 7 are ignored. A payload starting 00 01 02 posts enable
                        // 1 and type 2.
                        case 32517://录像方式
                            byte[] recordByteArray = new byte[8];
                            System.arraycopy(ioBuffer, 0, recordByteArray, 0, 8);
                            int record_b = recordByteArray[1] & 0xFF;
                            int record_type_b = recordByteArray[2] & 0xFF;
                            c.a("IOCtrlRecvService--recvIOCtrl get_record_b=" + record_b + ",get_record_type_b=" + record_type_b);
                            RecordSetting setting = new RecordSetting();
                            setting.setRecordEnable(record_b);
                            setting.setRecordType(record_type_b);
                            RxBus.getInstance().post("event_camera_get_full_timerec", setting);
                            break;
                        case 32519:
                            byte[] setRecordByteArray = new byte[1];
                            System.arraycopy(ioBuffer, 0, setRecordByteArray, 0, 1);
                            int set_record_b = setRecordByteArray[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl set_record_b=" + set_record_b);
                            RxBus.getInstance().post("event_camera_set_full_timerec", set_record_b);
                            break;
                        // From the 12 copied bytes, bytes 4 to 7 form the battery int through
                        // Packet.byteArrayToInt_Little and byte 8 is the unsigned status. Bytes 0
                        // to 3 and 9 to 11 are not read.
                        case 32550://摄像头电量
                            byte[] batteryByteArray = new byte[12];
                            byte[] getBatteryIntByteArray = new byte[4];
                            System.arraycopy(ioBuffer, 0, batteryByteArray, 0, 12);
                            System.arraycopy(batteryByteArray, 4, getBatteryIntByteArray, 0, 4);
                            int get_battery = Packet.byteArrayToInt_Little(getBatteryIntByteArray);
                            int get_battery_status = batteryByteArray[8] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl get_battery=" + get_battery + ", get_battery_status = " + get_battery_status);
                            RxBus.getInstance().post("event_camera_get_battery_info", new BatteryInfo(get_battery, get_battery_status));
                            break;
                        // Byte 0 gives the enable value and byte 1 the sensitivity. The same
                        // Motion type also carries the PIR and crying responses further down, told
                        // apart only by event key.
                        case 32525://动检
                            byte[] motionBuffer = new byte[4];
                            System.arraycopy(ioBuffer, 0, motionBuffer, 0, 4);
                            int enable = motionBuffer[0] & 0xFF;
                            int sensitivity = motionBuffer[1] & 0xFF;
                            RxBus.getInstance().post("event_camera_get_motion", new Motion(enable, sensitivity));
                            break;
                        case 32527:
                            byte[] setMotionBuffer = new byte[4];
                            System.arraycopy(ioBuffer, 0, setMotionBuffer, 0, 4);
                            int res_motion = setMotionBuffer[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_motion", res_motion);
                            break;
                        // A 744-byte detail record is unmarshalled and read strictly in sequence.
                        // Every string takes length/4 int reads through getParcelStringForUTF, so
                        // adding, removing or reordering any read shifts every field after it.
                        case 32529://设备全部信息
                            byte[] cameraInfoByteArray = new byte[744];
                            System.arraycopy(ioBuffer, 0, cameraInfoByteArray, 0, 744);
                            Parcel cameraInfoParcel = Parcel.obtain();
                            cameraInfoParcel.unmarshall(cameraInfoByteArray, 0, cameraInfoByteArray.length);
                            cameraInfoParcel.setDataPosition(0);
                            // The four 32-byte strings cover offsets 0 to 127.
                            String vendor = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 32), "\0");
                            String model = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 32), "\0");
                            String version = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 32), "\0");
                            String serialNumber = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 32), "\0");
                            // These six ints cover offsets 128 to 151.
                            int language = cameraInfoParcel.readInt();
                            int nvRecordMode = cameraInfoParcel.readInt();
                            int nvRecordSensitivity = cameraInfoParcel.readInt();
                            int cur_rgb15_mode = cameraInfoParcel.readInt();
                            int clockEnable = cameraInfoParcel.readInt();
                            int clockPosition = cameraInfoParcel.readInt();
                            // The next two 32-byte strings cover offsets 152 to 215.
                            String IOTCAPIsVersion = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 32), "\0");
                            String AVAPIsVersion = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 32), "\0");
                            // These thirteen ints, from mailEnableA through productId2, cover
                            // offsets 216 to 267.
                            int mailEnableA = cameraInfoParcel.readInt();
                            int pushEnableA = cameraInfoParcel.readInt();
                            int mailEnableB = cameraInfoParcel.readInt();
                            int pushEnableB = cameraInfoParcel.readInt();
                            int flipEnable = cameraInfoParcel.readInt();
                            int bind_status = cameraInfoParcel.readInt();
                            int buzzerSetStatus = cameraInfoParcel.readInt();
                            int ptzEnableA = cameraInfoParcel.readInt();
                            int ptzEnableB = cameraInfoParcel.readInt();
                            int extraParamA = cameraInfoParcel.readInt();
                            int extraParamB = cameraInfoParcel.readInt();
                            int productId1 = cameraInfoParcel.readInt();
                            c.a("productID1 ---> " + productId1);
                            int productId2 = cameraInfoParcel.readInt();
                            c.a("productID2 ---> " + productId2);
                            //从偏移332处继续读取
                            cameraInfoParcel.setDataPosition(332);

                            // The setDataPosition above jumps from offset 268 to 332, so the 64
                            // bytes in between are not read into any field. This string then
                            // covers offsets 332 to 363.
                            String wifiMacAddress = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 32), "\0");
                            // Sequential offsets from here: nvSensitivity 364, the two 16-byte
                            // version strings 368 to 399, seven ints from pir to extraParamC 400
                            // to 427, and the three 16-byte strings 428 to 475.
                            int nvSensitivity = cameraInfoParcel.readInt();
                            String nvpodiumVer = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 16), "\0");
                            String nvburnVer = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 16), "\0");
                            int pir = cameraInfoParcel.readInt();
                            int timezoneCity = cameraInfoParcel.readInt();
                            int timezoneHour = cameraInfoParcel.readInt();
                            int timezoneType = cameraInfoParcel.readInt();
                            int powerlinc = cameraInfoParcel.readInt();
                            int powerline = cameraInfoParcel.readInt();
                            int extraParamC = cameraInfoParcel.readInt();
                            String mac_card1 = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 16), "\0");
                            String mac_card2 = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 16), "\0");
                            String mac_card3 = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 16), "\0");
                            // Unlike its neighbours, these two strings skip StringUtil.stripChars
                            // and get only the trim inside getParcelStringForUTF. They cover
                            // offsets 476 to 499 and 500 to 563, followed by printer_type at 564.
                            String printer_name = getParcelStringForUTF(cameraInfoParcel, 24);
                            String printer_ssid = getParcelStringForUTF(cameraInfoParcel, 64);
                            int printer_type = cameraInfoParcel.readInt();
                            // nvVersion covers offsets 568 to 583, and the four ints after it end
                            // at offset 600, leaving the last 144 of the 744 bytes unread.
                            String nvVersion = StringUtil.stripChars(getParcelStringForUTF(cameraInfoParcel, 16), "\0");
                            int traceSwitch = cameraInfoParcel.readInt();
                            int traceEnable = cameraInfoParcel.readInt();
                            c.a("IOCtrlRecvService traceEnable ---> " + traceEnable);
                            int IOTCversion = cameraInfoParcel.readInt();
                            int AVversion = cameraInfoParcel.readInt();
                            // The two raw version ints are turned into text through
                            // ProtocolVersion.decode and StringUtil.formatVersion. The string
                            // versions read at offsets 152 and 184 are passed to CameraDetail
                            // separately.
                            String IOTCAPIsVersionA = StringUtil.formatVersion(ProtocolVersion.decode(IOTCversion));
                            String AVAPIsVersionB = StringUtil.formatVersion(ProtocolVersion.decode(AVversion));
                            c.a("IOCtrlRecvService IOTCAPIsVersion = " + IOTCAPIsVersionA);
                            c.a("IOCtrlRecvService AVAPIsVersion = " + AVAPIsVersionB);
                            // Recycled only after the last read, since all values are already held
                            // in locals.
                            cameraInfoParcel.recycle();
                            CameraDetail cameraDetail = new CameraDetail(vendor, model, version, serialNumber, language, nvRecordMode
                                    , nvRecordSensitivity, cur_rgb15_mode, clockEnable, clockPosition, IOTCAPIsVersion, AVAPIsVersion, mailEnableA
                                    , pushEnableA, mailEnableB, pushEnableB, flipEnable, bind_status, buzzerSetStatus, ptzEnableA, ptzEnableB
                                    , extraParamA, extraParamB, productId1, productId2
                                    , wifiMacAddress, nvSensitivity, nvpodiumVer, nvburnVer, pir, timezoneCity, timezoneHour, timezoneType
                                    , powerlinc, powerline, extraParamC, mac_card1, mac_card2, mac_card3, printer_name, printer_ssid, printer_type
                                    , nvVersion, traceSwitch, traceEnable, IOTCAPIsVersionA, AVAPIsVersionB);
                            // The decoded detail is stored on the application object and the event
                            // carries only the constant 1, so subscribers must fetch the data from
                            // BaseApplicationLike.getInstance().
                            BaseApplicationLike.getInstance().setCameraDetail(cameraDetail);
                            RxBus.getInstance().post("event_camera_all_info", 1);
                            break;
                        // 12 bytes are copied, but only the first two 4-byte ints are read, as
                        // begin and end; bytes 8 to 11 are ignored.
                        case 33282://获取布防时间
                            byte[] motionTimeByteArray = new byte[12];
                            System.arraycopy(ioBuffer, 0, motionTimeByteArray, 0, 12);
                            Parcel motionTimeParcel = Parcel.obtain();
                            motionTimeParcel.unmarshall(motionTimeByteArray, 0, motionTimeByteArray.length);
                            motionTimeParcel.setDataPosition(0);
                            int beginTime = motionTimeParcel.readInt();
                            int endTime = motionTimeParcel.readInt();
                            c.a("beginTime------> " + beginTime);
                            c.a("endTime------> " + endTime);
                            motionTimeParcel.recycle();
                            RxBus.getInstance().post("event_camera_get_motion_time", new MotionTime(beginTime, endTime));
                            break;
                        // Byte 0 alone is posted as the unsigned set result.
                        case 33284:
                            byte[] set_motion_time_result = new byte[1];
                            System.arraycopy(ioBuffer, 0, set_motion_time_result, 0, 1);
                            int resultMotionTime = set_motion_time_result[0] & 0xFF;
                            c.a("set_motion_time_result------> " + resultMotionTime);
                            RxBus.getInstance().post("event_camera_set_motion_time", resultMotionTime);
                            break;
                        // Byte 0 is the on/off value and byte 1 the distance, wrapped in Motion
                        // like the motion-detection response.
                        case 32531://人体感应
                            byte[] getPirByte = new byte[4];
                            System.arraycopy(ioBuffer, 0, getPirByte, 0, 4);
                            int pirOnOff = getPirByte[0] & 0xFF;
                            int pir_distance = getPirByte[1] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl pirEnabled=" + pirOnOff + " pirSensitivity = " + pir_distance);
                            RxBus.getInstance().post("event_camera_get_pir", new Motion(pirOnOff, pir_distance));
                            break;
                        case 32533:
                            byte[] setPirByte = new byte[4];
                            System.arraycopy(ioBuffer, 0, setPirByte, 0, 4);
                            int set_pir = setPirByte[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_pir", set_pir);
                            break;
                        // Posts nothing. Byte 0 is only compared: 1 and 0 each pass a fixed
                        // message to c, and any other value is dropped without output.
                        case 33538:
                            byte[] setTime = new byte[4];
                            System.arraycopy(ioBuffer, 0, setTime, 0, 4);
                            int result_settime = setTime[0] & 0xFF;
                            if (result_settime == 1) {
                                c.c("set utcTime success");
                            } else if (result_settime == 0) {
                                c.b("set utcTime failed");
                            }
                            break;
                        // A first byte of 0 or 1 is read as a delete result. Any other first byte
                        // sends the full 4-byte int as the total file count. The test looks only
                        // at the first byte, so a count value whose first byte happens to be 0 or
                        // 1 also takes the delete path.
                        case 795://全部录像文件
                            byte[] deleteNumBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, deleteNumBytes, 0, 4);
                            int deleteNum = deleteNumBytes[0] & 0xff;
                            c.a("playback deleteNum---> " + deleteNum);
                            if (deleteNum == 1 || deleteNum == 0) {
                                RxBus.getInstance().post("event_get_delete_result", deleteNum);
                            } else {
                                // The same four bytes are re-read, this time as one int through
                                // Packet.byteArrayToInt_Little.
                                byte[] numBytes = new byte[4];
                                System.arraycopy(ioBuffer, 0, numBytes, 0, 4);
                                int num = Packet.byteArrayToInt_Little(numBytes);
                                c.a("playback total file num ---> " + num);
                                RxBus.getInstance().post("event_get_record_num", num);
                            }
                            break;
                        // The 772-byte list is a 4-byte record count followed by 768 bytes of
                        // fixed 32-byte records.
                        case 796:
                            byte[] recordListBytes = new byte[772];
                            System.arraycopy(ioBuffer, 0, recordListBytes, 0, 772);
                            byte[] recordCountBytes = new byte[4];
                            System.arraycopy(recordListBytes, 0, recordCountBytes, 0, 4);
                            int recordCount = Packet.byteArrayToInt_Little(recordCountBytes);
                            byte[] recordContentBytes = new byte[768];
                            System.arraycopy(recordListBytes, 4, recordContentBytes, 0, 768);
                            // A zero count is reported on the same event key that the 795 case
                            // uses for totals, and the case breaks, so the method returns true.
                            if (recordCount == 0) {
                                RxBus.getInstance().post("event_get_record_num", recordCount);
                                break;
                            }
                            List<Object> recordList = new ArrayList<>();
                            //每条记录占32字节
                            int recordItemCount = Math.min(recordCount, recordContentBytes.length / 32);
                            for (int i = 0; i < recordItemCount; i++) {
                                byte[] recordItemBytes = new byte[32];
                                System.arraycopy(recordContentBytes, i * 32, recordItemBytes, 0, 32);
                                recordList.add(AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(recordItemBytes));
                            }
                            RxBus.getInstance().post("event_record_num", recordList);
                            // The only case that returns false, so after a record list is posted
                            // the loop sleeps one second before the next pass.
                            return false;
                        // Hour and minute are kept as signed bytes, so a negative hour offset
                        // compares directly with the parsed local value.
                        case 929:
                            byte[] getTimeZone = new byte[4];
                            System.arraycopy(ioBuffer, 0, getTimeZone, 0, 4);
                            byte timezone_hour = getTimeZone[0];
                            byte timezone_minute = getTimeZone[1];
                            c.a("IOCtrlRecvService get_timezone = " + timezone_hour);
                            c.a("IOCtrlRecvService get_timezone = " + timezone_minute);
                            // For an offset string such as "+08:00", the split gives "+08" and
                            // "00", giving hTZ 8 and minTZ 0. "-05:30" gives -5 and 30, since
                            // parseInt keeps the minus sign.
                            String localTimeZone = TimeZoneUtil.getGmtOffset();
                            if (localTimeZone.contains(":")) {
                                String[] nameTZ = localTimeZone.split(":");
                                int hTZ = Integer.parseInt(nameTZ[0].replace("+", ""));
                                int minTZ = Integer.parseInt(nameTZ[1]);
                                // 0 is posted only on a mismatch; matching zones and offset
                                // strings without a colon post nothing. A part that parseInt
                                // cannot read throws NumberFormatException, which leaves this
                                // method and is caught by the loop.
                                if (timezone_hour != hTZ || timezone_minute != minTZ) {
                                    RxBus.getInstance().post("event_camera_get_timezone", 0);
                                }
                            }
                            break;
                        // Byte 0 alone is posted as the unsigned result of setting the time zone.
                        case 945:
                            byte[] setTimeZone = new byte[4];
                            System.arraycopy(ioBuffer, 0, setTimeZone, 0, 4);
                            int res_settime = setTimeZone[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_timezone", res_settime);
                            break;
                        // The 12-byte response has a result flag at byte 0 and four little-endian
                        // shorts at offsets 4, 6, 8 and 10: horizontal, horizontal step, vertical
                        // and vertical step. When byte 0 is not 1, nothing is posted at all.
                        case 4098:
                            byte[] ptzPositionResp = new byte[12];
                            System.arraycopy(ioBuffer, 0, ptzPositionResp, 0, 12);
                            int ptzPositionResult = ptzPositionResp[0] & 0xff;
                            if (ptzPositionResult == 1) {
                                byte[] sdHorizontalBytes = new byte[2];
                                byte[] sdStepHBytes = new byte[2];
                                byte[] sdVerticalBytes = new byte[2];
                                byte[] sdStepVBytes = new byte[2];
                                System.arraycopy(ptzPositionResp, 4, sdHorizontalBytes, 0, 2);
                                System.arraycopy(ptzPositionResp, 6, sdStepHBytes, 0, 2);
                                System.arraycopy(ptzPositionResp, 8, sdVerticalBytes, 0, 2);
                                System.arraycopy(ptzPositionResp, 10, sdStepVBytes, 0, 2);
                                short sdHorizontal = Packet.byteArrayToShort_Little(sdHorizontalBytes, 0);
                                short sdStepH = Packet.byteArrayToShort_Little(sdStepHBytes, 0);
                                short sdVertical = Packet.byteArrayToShort_Little(sdVerticalBytes, 0);
                                short sdStepV = Packet.byteArrayToShort_Little(sdStepVBytes, 0);
                                c.a("sdHorizontal------> " + sdHorizontal);
                                c.a("sdStepH------> " + sdStepH);
                                c.a("sdVertical------> " + sdVertical);
                                c.a("sdStepV------> " + sdStepV);
                                // A position is saved only when both the horizontal and vertical
                                // values are 0 or 1; any other pair posts 0 on the save event at
                                // once, with no database access.
                                if ((sdHorizontal == 0 || sdHorizontal == 1) && (sdVertical == 0 || sdVertical == 1)) {
                                    // The Func1 counts the positions already stored for the
                                    // current camera's UID, and that count plus one becomes the
                                    // new entry's index; with 2 stored, the new one gets 3. The
                                    // UID and BaseApplicationLike.getPtzPositionName() are read
                                    // when these callbacks run, not when the response arrived.
                                    Observable.a(1)
                                            .a(a.d())
                                            .d(new Func1<Integer, Integer>() {
                                                @Override
                                                public Integer call(Integer integer) {
                                                    return DBHelper.getInstance().getPtzPositionCount(BaseApplicationLike.getInstance().getCurCamera().getUid());
                                                }
                                            })
                                            .a(a.d())
                                            .c(new Action1<Integer>() {
                                                @Override
                                                public void call(Integer integer) {
                                                    // savePtzPoint's result decides the event value:
                                                    // greater than 0 posts 1, and 0 or a negative result
                                                    // posts 0.
                                                    long isSaved = DBHelper.getInstance().savePtzPoint(
                                                            new PtzPosition(System.currentTimeMillis()
                                                                    , BaseApplicationLike.getInstance().getCurCamera().getUid()
                                                                    , BaseApplicationLike.getInstance().getPtzPositionName()
                                                                    , integer + 1, sdHorizontal, sdStepH, sdVertical, sdStepV, false, false));
                                                    c.a("#isSaved#------> " + isSaved);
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
                        // Read straight from ioBuffer with no copy, and posted only when the value
                        // is 1; any other value is dropped.
                        case 4102:
                            //索引
                            int cruise_horizontal_result = ioBuffer[0] & 0xFF;
                            c.a("#####cruise_horizontal_result#### ----> " + cruise_horizontal_result);
                            if (cruise_horizontal_result == 1) {
                                RxBus.getInstance().post("event_camera_cruise_horizontal", cruise_horizontal_result);
                            }
                            break;
                        // Same pattern as 4102: the value is posted on the vertical event key only
                        // when it equals 1.
                        case 4104:
                            //索引
                            int vertical_horizontal_result = ioBuffer[0] & 0xFF;
                            c.a("#####vertical_horizontal_result#### ----> " + vertical_horizontal_result);
                            if (vertical_horizontal_result == 1) {
                                RxBus.getInstance().post("event_camera_cruise_vertical", vertical_horizontal_result);
                            }
                            break;
                        // The set responses for night-vision mode and sensitivity copy 1 byte, and
                        // the get responses copy 4; in all four cases only byte 0 is posted, as an
                        // unsigned value.
                        case 33825:
                            byte[] setnvmodeByteArray = new byte[1];
                            System.arraycopy(ioBuffer, 0, setnvmodeByteArray, 0, 1);
                            int set_nv_mode = setnvmodeByteArray[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl setnvmode_result=" + set_nv_mode);
                            RxBus.getInstance().post("event_camera_set_nv_mode", set_nv_mode);
                            break;
                        case 33827:
                            byte[] nvModeByteArray = new byte[4];
                            System.arraycopy(ioBuffer, 0, nvModeByteArray, 0, 4);
                            int get_nv_mode = nvModeByteArray[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl nvMode=" + get_nv_mode);
                            RxBus.getInstance().post("event_camera_get_nv_mode", get_nv_mode);
                            break;
                        case 33841:
                            byte[] setnvsensitivityByteArray = new byte[1];
                            System.arraycopy(ioBuffer, 0, setnvsensitivityByteArray, 0, 1);
                            int set_nv_sensitivity = setnvsensitivityByteArray[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl setnvsensitivity_result=" + set_nv_sensitivity);
                            RxBus.getInstance().post("event_camera_set_nv_sensitivity", set_nv_sensitivity);
                            break;
                        case 33843:
                            byte[] nvsensitivityByteArray = new byte[4];
                            System.arraycopy(ioBuffer, 0, nvsensitivityByteArray, 0, 4);
                            int get_nv_sensitivity = nvsensitivityByteArray[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl nvsensitivity=" + get_nv_sensitivity);
                            RxBus.getInstance().post("event_camera_get_nv_sensitivity", get_nv_sensitivity);
                            break;
                        // Posts nothing. The first four bytes are decoded as an int and bytes 4 to
                        // 7 through byteArrayToLong_Little, and both values only go to c.a.
                        case 33909:
                            byte[] setbindTest = new byte[8];
                            byte[] setbindTest_totailtime = new byte[4];
                            byte[] setbindTest_activateTime = new byte[4];
                            System.arraycopy(ioBuffer, 0, setbindTest, 0, 8);
                            c.a("IOCtrlRecvService-----Arrays.toString(set_test) = " + Arrays.toString(setbindTest));
                            System.arraycopy(ioBuffer, 0, setbindTest_totailtime, 0, 4);
                            System.arraycopy(ioBuffer, 4, setbindTest_activateTime, 0, 4);
                            Integer testTotalTime = Packet.byteArrayToInt_Little(setbindTest_totailtime);
                            Long testActiveTime = Packet.byteArrayToLong_Little(setbindTest_activateTime, 0);
                            c.a("IOCtrlRecvService-----testTotalTime = " + testTotalTime + " testActiveTime = " + testActiveTime);
                            break;
                        // The 36-byte payload is parsed entirely by
                        // AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent, and the result is
                        // posted unchanged.
                        case 33910:
                            byte[] bytes = new byte[36];
                            System.arraycopy(ioBuffer, 0, bytes, 0, 36);
                            SMsgAVIoctrlRecfileDownload down = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(bytes);
                            RxBus.getInstance().post("event_download_recfiles_ret", down);
                            break;
                        case 33800:
                            //升级包下载成功回调
                            int upgradeValue = ioBuffer[0] & 0xFF;
                            c.a("IOCtrlRecvService--upgrade_result---->" + upgradeValue);
                            RxBus.getInstance().post("event_ipc_upgrade_download", upgradeValue);
                            break;
                        case 33794:
                            // Byte 0 is widened to long, so this event carries a Long where most
                            // neighbouring cases post an Integer.
                            long getCommprotocol = ioBuffer[0] & 0xFF;
                            c.a("IOCtrlRecvService--iotype_user_ipcam_get_commprotocol_ver_resp getCommprotocol=" + getCommprotocol);
                            RxBus.getInstance().post("event_get_commprotocol_version", getCommprotocol);
                            break;
                        // The alarm-sound set and get responses both post byte 0 of their 4 copied
                        // bytes, as an unsigned value.
                        case 33813:
                            byte[] byteArray = new byte[4];
                            System.arraycopy(ioBuffer, 0, byteArray, 0, 4);
                            int alarm_buzzer_set_result = byteArray[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_alarm_sound", alarm_buzzer_set_result);
                            break;
                        case 33815:
                            byte[] getByteArray = new byte[4];
                            System.arraycopy(ioBuffer, 0, getByteArray, 0, 4);
                            int get_alarm_buzzer_result = getByteArray[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_get_alarm_sound", get_alarm_buzzer_result);
                            break;
                        case 33302:
                            byte[] doorbell = new byte[4];
                            System.arraycopy(ioBuffer, 0, doorbell, 0, 4);
                            int doorbell_result = doorbell[0] & 0xFF;
                            c.a("IOCtrlRecvService-----IOTYPE_USER_IPCAM_SET_DOORBELL_RESP---" + doorbell_result);
                            RxBus.getInstance().post("event_camera_set_door_bell", doorbell_result);
                            break;
                        // The 512 bytes become a String in the platform default charset; trim
                        // removes characters up to U+0020 at both ends, which includes zero
                        // padding. "abc" followed by 509 zero bytes posts "abc".
                        case 33300:
                            byte[] get_doorbell = new byte[512];
                            System.arraycopy(ioBuffer, 0, get_doorbell, 0, 512);
                            String doorbell_get_result = new String(get_doorbell, 0, get_doorbell.length).trim();
                            c.a("IOCtrlRecvService--get_doorBell_result---->" + doorbell_get_result);
                            RxBus.getInstance().post("event_camera_get_door_bell", doorbell_get_result);
                            break;
                        // Decoded and trimmed like the 33300 response; the posted value is
                        // whatever ApiDefaults.parseSmartLockData returns for that text.
                        case 33306:
                            byte[] smart_lock = new byte[512];
                            System.arraycopy(ioBuffer, 0, smart_lock, 0, 512);
                            String smart_lock_result = new String(smart_lock, 0, smart_lock.length).trim();
                            c.a("IOCtrlRecvService--smart_lock_result---->" + smart_lock_result);
                            RxBus.getInstance().post("event_camera_smart_lock_data", ApiDefaults.parseSmartLockData(smart_lock_result));
                            break;
                        // Byte 0 of the raw buffer is posted as the unsigned anti-flicker result.
                        case 33298:
                            int set_anitiflicker = ioBuffer[0] & 0xFF;
                            c.a("IOCtrlRecvService--set_antiflicker_resp_result---->" + set_anitiflicker);
                            RxBus.getInstance().post("event_set_antiflicker", set_anitiflicker);
                            break;
                        // The get and set push-address responses both post only byte 0 of the 4
                        // copied bytes.
                        case 33030:
                            byte[] getPushAddr = new byte[4];
                            System.arraycopy(ioBuffer, 0, getPushAddr, 0, 4);
                            int get_pushAddr = getPushAddr[0] & 0xFF;
                            c.a("#####get_push_addr#### ----> " + get_pushAddr);
                            RxBus.getInstance().post("event_camera_get_push_address", get_pushAddr);
                            break;
                        case 33032:
                            byte[] setPushAddr = new byte[4];
                            System.arraycopy(ioBuffer, 0, setPushAddr, 0, 4);
                            int set_pushAddr = setPushAddr[0] & 0xFF;
                            c.a("#####set_push_addr#### ----> " + set_pushAddr);
                            RxBus.getInstance().post("event_camera_set_push_address", set_pushAddr);
                            break;
                        // The set and get short-video responses both read byte 0 straight from
                        // ioBuffer.
                        case 32546:
                            int setshort_video_result = ioBuffer[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl setshort_video_result=" + setshort_video_result);
                            RxBus.getInstance().post("event_camera_set_short_video_alarm", setshort_video_result);
                            break;
                        case 32548:
                            int getshort_video_result = ioBuffer[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl getshort_video_result=" + getshort_video_result);
                            RxBus.getInstance().post("event_camera_get_short_video_alarm", getshort_video_result);
                            break;
                        case 33817:
                            byte[] set_trace = new byte[4];
                            System.arraycopy(ioBuffer, 0, set_trace, 0, 4);
                            int moving_trace_result = set_trace[0] & 0xFF;
                            c.a("IOCtrlRecvService-----IOTYPE_USER_IPCAM_SET_MOVING_TRACE_RESP---" + moving_trace_result);
                            RxBus.getInstance().post("event_camera_set_movingtrace", moving_trace_result);
                            break;
                        // A single byte, posted unsigned as the password-change result.
                        case 819://修改设备密码
                            byte[] setPasswordByte = new byte[1];
                            System.arraycopy(ioBuffer, 0, setPasswordByte, 0, 1);
                            int setpassword_resp = setPasswordByte[0] & 0xff;
                            c.c("IOCtrlRecvService--recvIOCtrl setpassword_resp=" + setpassword_resp);
                            RxBus.getInstance().post("event_camera_change_pwd", setpassword_resp);
                            break;
                        // The speaker cases store the whole 4-byte int in their static field and
                        // post nothing, so other code has to read the field to see the response.
                        case 850:
                            byte[] speakerStartBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, speakerStartBytes, 0, 4);
                            speaker_start_resp = Packet.byteArrayToInt_Little(speakerStartBytes);
                            c.a("speaker_start_resp---> " + speaker_start_resp);
                            break;
                        case 853:
                            byte[] speakerRecvStartBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, speakerRecvStartBytes, 0, 4);
                            speaker_data_recv_start_resp = Packet.byteArrayToInt_Little(speakerRecvStartBytes);
                            c.a("speaker_data_recv_start_resp---> " + speaker_data_recv_start_resp);
                            break;
                        case 854:
                            byte[] speakerStopBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, speakerStopBytes, 0, 4);
                            speaker_speaker_stop_resp = Packet.byteArrayToInt_Little(speakerStopBytes);
                            c.a("speaker_speaker_stop_resp---> " + speaker_speaker_stop_resp);
                            break;
                        case 855:
                            byte[] speakerRecvStopBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, speakerRecvStopBytes, 0, 4);
                            speaker_data_recv_stop_resp = Packet.byteArrayToInt_Little(speakerRecvStopBytes);
                            c.a("speaker_data_recv_stop_resp---> " + speaker_data_recv_stop_resp);
                            break;
                        // Of the 8 bytes, the int at 0 to 3 goes only to c.a, and the unsigned
                        // byte at offset 4 is posted as the format result.
                        case 897://格式化存储卡
                            byte[] formatByteArray = new byte[8];
                            System.arraycopy(ioBuffer, 0, formatByteArray, 0, 8);
                            byte[] storageBytes = new byte[4];
                            System.arraycopy(formatByteArray, 0, storageBytes, 0, 4);
                            byte[] formatResultBytes = new byte[1];
                            System.arraycopy(formatByteArray, 4, formatResultBytes, 0, 1);
                            int formatResult = formatResultBytes[0] & 0xff;
                            c.a("IOCtrlRecvService--formatextstorage storage" + Packet.byteArrayToInt_Little(storageBytes));
                            c.a("IOCtrlRecvService--formatextstorage result ----> " + formatResult);
                            RxBus.getInstance().post("event_camera_format_extstorage", formatResult);
                            break;
                        // Byte 0 of the 4 copied bytes is posted unsigned as the heartbeat result.
                        case 32543:
                            byte[] heartbeatBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, heartbeatBytes, 0, 4);
                            int heartbeatResult = heartbeatBytes[0] & 0xFF;
                            RxBus.getInstance().post("event_preview_heartbeat_resp", heartbeatResult);
                            break;
                        // The first two bytes form a little-endian short. Exactly 1 posts the
                        // success event and any other value posts the failure event; both carry an
                        // empty string.
                        case 32769:
                            byte[] uploadStartBytes = new byte[2];
                            System.arraycopy(ioBuffer, 0, uploadStartBytes, 0, 2);
                            short uploadStartValue = Packet.byteArrayToShort_Little(uploadStartBytes, 0);
                            c.a("upload_start_value ----> " + uploadStartValue);
                            c.a("#######################upload_start#######################");
                            if (uploadStartValue == 1) {
                                RxBus.getInstance().post("event_camera_file_upload_start_success", "");
                            } else {
                                RxBus.getInstance().post("event_camera_file_upload_start_fail", "");
                            }
                            break;
                        // The first two bytes form a signed short that selects the event. Values
                        // not listed, such as 2 or 5, post nothing.
                        case 32772:
                            byte[] uploadStopBytes = new byte[2];
                            System.arraycopy(ioBuffer, 0, uploadStopBytes, 0, 2);
                            short uploadStopValue = Packet.byteArrayToShort_Little(uploadStopBytes, 0);
                            c.a("#####upload_stop_value#### ----> " + uploadStopValue);
                            switch (uploadStopValue) {
                                // -2 and 0 both lead to the same stop-failure event with the same
                                // payload.
                                case -2:
                                    RxBus.getInstance().post("event_camera_file_upload_stop_fail", "123");
                                    break;
                                // For -1, bytes 2 and 3 hold the number of lost packets and the
                                // packet indexes follow as 2-byte shorts from offset 4. A total of
                                // 0 or below posts nothing.
                                case -1:
                                    byte[] lossTotalBytes = new byte[2];
                                    System.arraycopy(ioBuffer, 2, lossTotalBytes, 0, 2);
                                    short lossPacketTotal = Packet.byteArrayToShort_Little(lossTotalBytes, 0);
                                    c.a("#####loss_packet_total#### ----> " + lossPacketTotal);
                                    if (lossPacketTotal > 0) {
                                        List<Short> lossPackets = new ArrayList<>();
                                        //每个丢包序号占2字节
                                        int lossLength = Math.min(lossPacketTotal, (ioBuffer.length - 4) / 2) * 2;
                                        byte[] lossBytes = new byte[lossLength];
                                        System.arraycopy(ioBuffer, 4, lossBytes, 0, lossLength);
                                        for (int i = 0; i < lossLength; i += 2) {
                                            byte[] packetBytes = new byte[2];
                                            System.arraycopy(lossBytes, i, packetBytes, 0, 2);
                                            lossPackets.add(Packet.byteArrayToShort_Little(packetBytes, 0));
                                        }
                                        RxBus.getInstance().post("event_camera_file_upload_loss_packet", lossPackets);
                                    }
                                    break;
                                case 0:
                                    RxBus.getInstance().post("event_camera_file_upload_stop_fail", "123");
                                    break;
                                case 1:
                                    RxBus.getInstance().post("event_camera_file_upload_not_loss_packet", "123");
                                    break;
                                case 3:
                                    RxBus.getInstance().post("event_camera_upgrade_ing", "123");
                                    break;
                                case 4:
                                    RxBus.getInstance().post("event_camera_upgrade_success", "123");
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // The 364-byte list is a 4-byte file count followed by 72-byte entries: an
                        // int id, a 64-byte name and one more int that is read and discarded to
                        // keep the position aligned.
                        case 32775://日志文件列表
                            List<CameraLogFile> logFileList = new ArrayList<>();
                            byte[] logFileByteArray = new byte[364];
                            System.arraycopy(ioBuffer, 0, logFileByteArray, 0, 364);
                            Parcel logFileParcel = Parcel.obtain();
                            logFileParcel.unmarshall(logFileByteArray, 0, logFileByteArray.length);
                            logFileParcel.setDataPosition(0);
                            int fileNum = logFileParcel.readInt();
                            c.a("fileNum ----> " + fileNum);
                            if (fileNum > 0) {
                                // (364 - 4) / 72 caps the list at 5 entries, so a count of 7 reads
                                // 5. A count of 0 or below goes to the failure event with that
                                // count as payload.
                                int logFileCount = Math.min(fileNum, (logFileByteArray.length - 4) / 72);
                                for (int i = 0; i < logFileCount; i++) {
                                    int fileId = logFileParcel.readInt();
                                    String fileName = getParcelStringForUTF(logFileParcel, 64);
                                    logFileParcel.readInt();
                                    logFileList.add(new CameraLogFile(fileId, fileName));
                                }
                                // The parcel is recycled in both branches before posting, since
                                // nothing reads from it afterwards.
                                logFileParcel.recycle();
                                RxBus.getInstance().post("event_camera_log_file_list", logFileList);
                            } else {
                                logFileParcel.recycle();
                                RxBus.getInstance().post("event_camera_log_file_list_fail", fileNum);
                            }
                            break;
                        // The 1008 bytes are two ints, state and value, followed by a 1000-byte
                        // text read as 250 ints.
                        case 32777:
                            byte[] downLoadByteArray = new byte[1008];
                            System.arraycopy(ioBuffer, 0, downLoadByteArray, 0, 1008);
                            Parcel downLoadParcel = Parcel.obtain();
                            downLoadParcel.unmarshall(downLoadByteArray, 0, downLoadByteArray.length);
                            downLoadParcel.setDataPosition(0);
                            int downLoadState = downLoadParcel.readInt();
                            int downLoadValue = downLoadParcel.readInt();
                            String downLoadText = getParcelStringForUTF(downLoadParcel, 1000);
                            downLoadParcel.recycle();
                            // State 1 posts the download-again event, and every other state posts
                            // the completion event, both with the same FileDownLoadResp.
                            if (downLoadState == 1) {
                                RxBus.getInstance().post("event_camera_file_down_load_again", new FileDownLoadResp(downLoadState, downLoadValue, downLoadText));
                            } else {
                                RxBus.getInstance().post("event_camera_file_down_load_complete", new FileDownLoadResp(downLoadState, downLoadValue, downLoadText));
                            }
                            break;
                        // Posts nothing; byte 0 only goes to c.a.
                        case 32779:
                            byte[] stopValueBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, stopValueBytes, 0, 4);
                            c.a("stop_value ----> " + (stopValueBytes[0] & 0xFF));
                            break;
                        // The device's 16-byte push language is compared with a code derived from
                        // the phone's country. The device is told to switch only when the two
                        // differ.
                        case 33034://获取推送语言
                            byte[] pushLanguageBytes = new byte[16];
                            System.arraycopy(ioBuffer, 0, pushLanguageBytes, 0, 16);
                            try {
                                String pushLanguage = new String(pushLanguageBytes, "UTF-8").trim();
                                c.a("get_pushlanguage---> " + pushLanguage);
                                // From API 26 the display-category locale is used, and below that
                                // the plain default locale.
                                String country = (Build.VERSION.SDK_INT >= 26
                                        ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault()).getCountry();
                                c.a("locallanguage---> " + country);
                                // An empty country code skips the comparison, so nothing is sent
                                // to the device.
                                if (!TextUtils.isEmpty(country)) {
                                    String localLanguage = matchLanguageString(country);
                                    // CN, TW and HK all map to "zh-cn", so a device already set to
                                    // "zh-cn" is left unchanged for any of them.
                                    if (!pushLanguage.trim().equals(localLanguage)) {
                                        // The returned call's result is handled in this callback:
                                        // a negative value passes a failure message to c.b, and
                                        // non-negative values are ignored.
                                        IpcApi.getInstance().setPushLanguage(localLanguage).c(new Action1<Integer>() {
                                            @Override
                                            public void call(Integer integer) {
                                                if (integer < 0) {
                                                    c.b("set pushlanguage failed");
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Byte 0 is only compared with 1 and 0 to pick a message; other values are
                        // dropped and nothing is posted.
                        case 33036:
                            int setPushLanguageResult = ioBuffer[0] & 0xFF;
                            if (setPushLanguageResult == 1) {
                                c.c("set pushlanguage success");
                            } else if (setPushLanguageResult == 0) {
                                c.b("set pushlanguage failed");
                            }
                            break;
                        // Byte 0 is the enable value and byte 1 the sensitivity, posted as a
                        // Motion like the motion and PIR responses.
                        case 33290:
                            byte[] cryingBuffer = new byte[4];
                            System.arraycopy(ioBuffer, 0, cryingBuffer, 0, 4);
                            int cryingEnable = cryingBuffer[0] & 0xFF;
                            int cryingSensitivity = cryingBuffer[1] & 0xFF;
                            RxBus.getInstance().post("event_camera_get_crying", new Motion(cryingEnable, cryingSensitivity));
                            break;
                        case 33292:
                            byte[] setCryingBuffer = new byte[4];
                            System.arraycopy(ioBuffer, 0, setCryingBuffer, 0, 4);
                            int set_crying = setCryingBuffer[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_crying", set_crying);
                            break;
                        // Byte 0 of the 4 copied bytes is posted unsigned as the IR-key set
                        // result.
                        case 33304:
                            byte[] irKeyBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, irKeyBytes, 0, 4);
                            int set_ir_key = irKeyBytes[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_ir_key", set_ir_key);
                            break;
                        // A single byte, posted unsigned as the reboot result.
                        case 33809://重启摄像头
                            byte[] rebootByteArray = new byte[1];
                            System.arraycopy(ioBuffer, 0, rebootByteArray, 0, 1);
                            int rebootCamera_result = rebootByteArray[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl rebootCamera_result=" + rebootCamera_result);
                            RxBus.getInstance().post("event_camera_reboot", rebootCamera_result);
                            break;
                        // Both 33889 and 33891 post the whole 1024-byte ioBuffer on the same
                        // event, whatever the actual payload length, so subscribers get no IO type
                        // and must decode the raw bytes themselves.
                        case 33889:
                            c.a("IOCtrlRecvService--children_song_result---->");
                            RxBus.getInstance().post("event_ipc_children_song", ioBuffer);
                            break;
                        case 33891:
                            c.a("IOCtrlRecvService--children_song_result---->");
                            RxBus.getInstance().post("event_ipc_children_song", ioBuffer);
                            break;
                        // 128 bytes decoded in the default charset and trimmed, as the doorbell
                        // text is.
                        case 33893:
                            byte[] localIpBytes = new byte[128];
                            System.arraycopy(ioBuffer, 0, localIpBytes, 0, 128);
                            String local_ip_result = new String(localIpBytes, 0, localIpBytes.length).trim();
                            c.a("IOCtrlRecvService--get_local_ip_result---->" + local_ip_result);
                            RxBus.getInstance().post("event_camera_get_local_server_ip", local_ip_result);
                            break;
                        case 33895:
                            byte[] setLocalIpBytes = new byte[4];
                            System.arraycopy(ioBuffer, 0, setLocalIpBytes, 0, 4);
                            int set_local_ip_result = setLocalIpBytes[0] & 0xFF;
                            RxBus.getInstance().post("event_camera_set_local_server_ip", set_local_ip_result);
                            break;
                        // Layout: ints at offsets 0 and 4 read through a Parcel as active and
                        // total time, then unsigned bytes 8, 9 and 10 as cycle time, enable and
                        // set result; bytes 11 to 15 are not read.
                        case 33905:
                            byte[] setCloudStorage = new byte[16];
                            System.arraycopy(ioBuffer, 0, setCloudStorage, 0, 16);
                            c.a("IOCtrlRecvService-----Arrays.toString(get_cloud_storage) = " + Arrays.toString(setCloudStorage));
                            Parcel setCloudStorageParcel = Parcel.obtain();
                            setCloudStorageParcel.unmarshall(setCloudStorage, 0, setCloudStorage.length);
                            setCloudStorageParcel.setDataPosition(0);
                            int set_activeTime = setCloudStorageParcel.readInt();
                            int set_totalTime = setCloudStorageParcel.readInt();
                            setCloudStorageParcel.recycle();
                            int set_cycleTime = setCloudStorage[8] & 0xFF;
                            int set_enable = setCloudStorage[9] & 0xFF;
                            int set_setRet = setCloudStorage[10] & 0xFF;
                            c.a("IOCtrlRecvService-----set_enable = " + set_enable + " set_cycleTime = " + set_cycleTime
                                    + " set_totalTime = " + set_totalTime + " set_activeTime = " + set_activeTime
                                    + " set_setRet = " + set_setRet);
                            RxBus.getInstance().post("event_camera_set_cloud_storage",
                                    new CloudStorageSolutions(set_enable, set_cycleTime, set_totalTime, set_activeTime, set_setRet));
                            break;
                        // Same layout as the 33905 response without byte 10; -1 fills the
                        // set-result slot of CloudStorageSolutions.
                        case 33907:
                            byte[] getCloudStorage = new byte[16];
                            System.arraycopy(ioBuffer, 0, getCloudStorage, 0, 16);
                            c.a("IOCtrlRecvService-----Arrays.toString(get_cloud_storage) = " + Arrays.toString(getCloudStorage));
                            Parcel getCloudStorageParcel = Parcel.obtain();
                            getCloudStorageParcel.unmarshall(getCloudStorage, 0, getCloudStorage.length);
                            getCloudStorageParcel.setDataPosition(0);
                            int activeTime = getCloudStorageParcel.readInt();
                            int totalTime = getCloudStorageParcel.readInt();
                            getCloudStorageParcel.recycle();
                            int cycleTime = getCloudStorage[8] & 0xFF;
                            int cloudEnable = getCloudStorage[9] & 0xFF;
                            c.a("IOCtrlRecvService-----enable = " + cloudEnable + " cycleTime = " + cycleTime
                                    + " totalTime = " + totalTime + " activeTime = " + activeTime);
                            RxBus.getInstance().post("event_camera_get_cloud_storage",
                                    new CloudStorageSolutions(cloudEnable, cycleTime, totalTime, activeTime, -1));
                            break;
                        // A single byte, posted unsigned as the set result.
                        case 33913:
                            byte[] setLowPowerByteArray = new byte[1];
                            System.arraycopy(ioBuffer, 0, setLowPowerByteArray, 0, 1);
                            int set_low_power_level_result = setLowPowerByteArray[0] & 0xFF;
                            c.c("IOCtrlRecvService--recvIOCtrl set_low_power_level_result=" + set_low_power_level_result);
                            RxBus.getInstance().post("event_camera_set_low_power_level", set_low_power_level_result);
                            break;
                        // 12 bytes are copied, but only the first four are read, as one int
                        // through Packet.byteArrayToInt_Little.
                        case 33915:
                            byte[] lowPowerByteArray = new byte[12];
                            byte[] lowPowerIntByteArray = new byte[4];
                            System.arraycopy(ioBuffer, 0, lowPowerByteArray, 0, 12);
                            System.arraycopy(lowPowerByteArray, 0, lowPowerIntByteArray, 0, 4);
                            int get_low_power_level_result = Packet.byteArrayToInt_Little(lowPowerIntByteArray);
                            c.c("IOCtrlRecvService--recvIOCtrl get_low_power_level_result=" + get_low_power_level_result);
                            RxBus.getInstance().post("event_camera_get_low_power_level", get_low_power_level_result);
                            break;
                        // Posts nothing; byte 0 only goes to c.c.
                        case 33917:
                            byte[] standbyByteArray = new byte[1];
                            System.arraycopy(ioBuffer, 0, standbyByteArray, 0, 1);
                            c.c("IOCtrlRecvService--recvIOCtrl manual_standby=" + (standbyByteArray[0] & 0xFF));
                            break;
                        // Unknown types are dropped, and the method still returns true, so the
                        // loop polls again without sleeping.
                        default:
                            break;
                    }
                }
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            skipRecvCMD = false;
        }
        return skipRecvCMD;
    }

    /**
     * 获得发送过来的Parcel中的字符串 UTF-8
     */
    private String getParcelStringForUTF(Parcel cameraInfoParcel, int stringLength) {
        String temp = "";
        ByteBuffer tempByteBuffer = ByteBuffer.allocate(stringLength);
        // Example: a length of 32 makes 8 readInt calls and fills the 32-byte buffer completely.
        for (int i = 0; i < stringLength / 4; i++) {
            // Each int is written back little-endian, so the buffer holds the original byte
            // sequence when the parcel read the ints in little-endian order.
            tempByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            tempByteBuffer.putInt(cameraInfoParcel.readInt());
        }
        try {
            // trim removes characters up to U+0020 at both ends, which drops zero padding but not
            // zeros inside the text. If decoding fails, temp stays empty.
            temp = new String(tempByteBuffer.array(), "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((Buffer) tempByteBuffer).clear();
        return temp;
    }

    /**
     * 匹配字符串
     */
    private String matchLanguageString(String localLanguage) {
        switch (localLanguage) {
            case "CN":
                localLanguage = "zh-cn";
                break;
            case "US":
                localLanguage = "en-us";
                break;
            case "TW":
                localLanguage = "zh-cn";
                break;
            case "HK":
                localLanguage = "zh-cn";
                break;
            default:
                break;
        }
        return localLanguage.trim();
    }
}
