package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertTrue;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.util.Arrays;

/** A second client of a camera, through the P2P SDK: asks what the camera holds now. */
public final class CameraProbe {
    private CameraProbe() {
    }

    /** Sends one IO control request and returns the camera's first answer. */
    public static byte[] ask(String uid, int type, byte[] request) {
        int sid = IOTCAPIs.IOTC_Get_SessionID();
        IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, sid);
        int av = AVAPIs.avClientStart2(sid, "admin", "", 5, new int[1], 0, new int[1]);
        try {
            AVAPIs.avSendIOCtrl(av, type, request, request.length);
            byte[] buf = new byte[2048];
            int n = AVAPIs.avRecvIOCtrl(av, new int[1], buf, buf.length, 3000);
            assertTrue("the camera answers " + type, n >= 0);
            return Arrays.copyOf(buf, n);
        } finally {
            AVAPIs.avClientStop(av);
            IOTCAPIs.IOTC_Session_Close(sid);
        }
    }

    public static byte[] ask(String uid, int type) {
        return ask(uid, type, new byte[4]);
    }
}
