// Stand-in for the camera P2P SDK's IOTCAPIs (vendor native library, not available). Sessions are
// kept in memory; connecting a session to a UID attaches it to the StandInCamera with that UID.
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    static final int IOTC_ER_NOT_INITIALIZED = -12;
    static final int IOTC_ER_INVALID_SID = -14;
    static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;
    /** Version 1.0.0.0, one number per byte from the high byte. */
    static final int VERSION = 0x01000000;

    private static boolean initialized;
    private static int nextSessionId;
    private static final Map<Integer, StandInCamera.Session> sessions = new HashMap<>();
    private static final Map<Integer, Set<Integer>> usedChannels = new HashMap<>();

    public static void IOTC_Setup_Session_Alive_Timeout(int seconds) {
    }

    public static synchronized int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized void IOTC_DeInitialize() {
        initialized = false;
        sessions.clear();
        usedChannels.clear();
    }

    public static synchronized int IOTC_Get_SessionID() {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        return nextSessionId++;
    }

    public static synchronized int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        if (sid < 0) {
            return IOTC_ER_INVALID_SID;
        }
        if (uid == null || uid.trim().isEmpty()) {
            return IOTC_ER_CAN_NOT_FIND_DEVICE;
        }
        sessions.put(sid, new StandInCamera.Session(StandInCamera.forUid(uid)));
        usedChannels.put(sid, new HashSet<Integer>());
        return sid;
    }

    /** Stops a connection attempt still in progress; connecting here never waits, so there is none. */
    public static int IOTC_Connect_Stop_BySID(int sid) {
        return IOTC_ER_NoERROR;
    }

    public static synchronized void IOTC_Session_Close(int sid) {
        sessions.remove(sid);
        usedChannels.remove(sid);
    }

    public static synchronized int IOTC_Session_Check(int sid, St_SInfo info) {
        return sessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    /** Reports a LAN session (mode 2) to the camera with the session's UID. */
    public static synchronized int IOTC_Session_Check_Ex(int sid, St_SInfoEx info) {
        StandInCamera.Session session = sessions.get(sid);
        if (session == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (info != null) {
            info.Mode = 2;
            info.UID = session.camera.uid.getBytes(StandardCharsets.UTF_8);
            info.RemoteIP = "127.0.0.1".getBytes(StandardCharsets.UTF_8);
            info.RemoteWANIP = "127.0.0.1".getBytes(StandardCharsets.UTF_8);
        }
        return IOTC_ER_NoERROR;
    }

    /** The lowest channel above 0 (the client channel) that this session does not use yet. */
    public static synchronized int IOTC_Session_Get_Free_Channel(int sid) {
        Set<Integer> used = usedChannels.get(sid);
        if (used == null) {
            return IOTC_ER_INVALID_SID;
        }
        int channel = 1;
        while (used.contains(channel)) {
            channel++;
        }
        used.add(channel);
        return channel;
    }

    static synchronized void releaseChannel(int sid, int channel) {
        Set<Integer> used = usedChannels.get(sid);
        if (used != null) {
            used.remove(channel);
        }
    }

    static synchronized StandInCamera.Session session(int sid) {
        return sessions.get(sid);
    }

    public static void IOTC_Get_Version(int[] version) {
        version[0] = VERSION;
    }

    public static void IOTC_Set_Log_Path(String path, int maxSize) {
    }
}
