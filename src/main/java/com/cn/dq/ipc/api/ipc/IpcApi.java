package com.cn.dq.ipc.api.ipc;

import com.tutk.IOTC.AVIOCTRLDEFs;

import rx.Observable;

/**
 * IO control requests to the current camera. Each call sends one request and emits the send
 * result (negative when it was not sent, for example with no current camera); the camera's reply
 * arrives later as an RxBus event.
 */
public class IpcApi extends TuTkClient {
    private static IpcApi instance;

    public static IpcApi getInstance() {
        if (instance == null) {
            synchronized (IpcApi.class) {
                if (instance == null) {
                    instance = new IpcApi();
                }
            }
        }
        return instance;
    }

    private Observable<Integer> send(int ioType, byte[] data) {
        return avSendIOCtrlByRxjavaStruct(ioType, data, data.length);
    }

    // 32528: all device information
    public Observable<Integer> getAllInfo() {
        return send(32528, new byte[4]);
    }

    // 33035: set push language
    public Observable<Integer> setPushLanguage(String language) {
        return send(33035, AVIOCTRLDEFs.parseSMsgAVIoctrlPushLanguageContent(language));
    }

    // 33297: set antiflicker
    public Observable<Integer> setAntiflicker(int position) {
        return send(33297, AVIOCTRLDEFs.parseSMsgAVIoctrlAntiflickerContent(position));
    }

    // 33299: get doorbell buttons
    public Observable<Integer> getDoorBell() {
        return send(33299, new byte[4]);
    }

    // 33301: set doorbell buttons
    public Observable<Integer> setDoorBell(String doorBellJson, String extra) {
        return send(33301, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(doorBellJson, extra));
    }

    // 33793: get protocol version
    public Observable<Integer> getCommProtocolVersion() {
        return send(33793, new byte[4]);
    }

    // 33824: set night vision mode
    public Observable<Integer> setNightVisionMode(byte[] data) {
        return send(33824, data);
    }

    // 33826: get night vision mode
    public Observable<Integer> observeNightVisionMode() {
        return send(33826, new byte[4]);
    }

    // 33904: set cloud storage
    public Observable<Integer> setCloudStorage(byte enable, byte cycle, int totalTime, int activeTime) {
        return send(33904, AVIOCTRLDEFs.parseSMsgAVIoctrlCloudStorage(enable, cycle, totalTime, activeTime));
    }

    // 33906: get cloud storage state
    public Observable<Integer> getCloudStorageStatus() {
        return send(33906, new byte[4]);
    }
}
