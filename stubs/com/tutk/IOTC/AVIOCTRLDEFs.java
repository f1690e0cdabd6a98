// Stand-in for the camera P2P SDK's AVIOCTRLDEFs (vendor SDK, not available): builds the byte
// layouts of the IO control requests the app sends and reads the structures it receives. All
// numbers are little-endian; strings are UTF-8 in fixed, NUL-padded fields. The layouts are the
// ones the app's own reply parsing uses (Camera.ThreadRecvIOCtrl); StandInCamera reads requests
// with the same methods.
package com.tutk.IOTC;

import com.cn.dq.ipc.bean.SMsgAVIoctrlCurTime;
import com.cn.dq.ipc.bean.SMsgAVIoctrlIPCLogDownload;
import com.cn.dq.ipc.bean.SMsgAVIoctrlPlayback;
import com.cn.dq.ipc.bean.SMsgAVIoctrlRecfileDownload;
import com.cn.dq.ipc.bean.SMsgAVIoctrlWifiInfo;
import com.cn.dq.ipc.bean.SMsgAVIoctrlWifiList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class AVIOCTRLDEFs {

    /** Size of one Wi-Fi entry in the Wi-Fi list reply: ssid[32], encrypted int, signal int, 4 reserved. */
    static final int WIFI_INFO_SIZE = 44;
    static final int DOORBELL_JSON_SIZE = 512;
    static final int UPGRADE_PATH_SIZE = 256;

    static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Writes s into a field of len bytes at the buffer position; longer text is cut. */
    static void putString(ByteBuffer b, String s, int len) {
        byte[] field = new byte[len];
        if (s != null) {
            byte[] text = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(text, 0, field, 0, Math.min(text.length, len));
        }
        b.put(field);
    }

    /** Reads a NUL-padded field of len bytes at off. */
    static String getString(byte[] src, int off, int len) {
        int end = off;
        int max = Math.min(src.length, off + len);
        while (end < max && src[end] != 0) {
            end++;
        }
        return new String(src, off, end - off, StandardCharsets.UTF_8);
    }

    static byte[] intContent(int value) {
        return buffer(4).putInt(value).array();
    }

    /** Time: year short, month, day, week day (unused), hour, minute, second; 8 bytes. */
    static void putTime(ByteBuffer b, SMsgAVIoctrlCurTime t) {
        if (t == null) {
            b.put(new byte[8]);
            return;
        }
        b.putShort(t.getYear()).put((byte) t.getMonth()).put((byte) t.getDay()).put((byte) 0)
                .put((byte) t.getHour()).put((byte) t.getMinute()).put((byte) t.getSecond());
    }

    static SMsgAVIoctrlCurTime getTime(ByteBuffer b) {
        short year = b.getShort();
        short month = (short) (b.get() & 0xFF);
        short day = (short) (b.get() & 0xFF);
        b.get();
        short hour = (short) (b.get() & 0xFF);
        short minute = (short) (b.get() & 0xFF);
        short second = (short) (b.get() & 0xFF);
        return new SMsgAVIoctrlCurTime(year, month, day, hour, minute, second);
    }

    /** Frame info: codec, flags (1 = key frame), camera index, online number, 4 reserved, 2 ints; 16 bytes. */
    public static byte[] parseDFrameInfoContent(short codecId, byte flags, byte camIndex, byte onlineNum, int reserved, int timestamp) {
        return buffer(16).putShort(codecId).put(flags).put(camIndex).put(onlineNum).put(new byte[3])
                .putInt(reserved).putInt(timestamp).array();
    }

    public static byte[] parseSMsgAVIoctlLocalIp(String ip) {
        ByteBuffer b = buffer(128);
        putString(b, ip, 128);
        return b.array();
    }

    /** The phone's current UTC time in seconds. */
    public static byte[] parseSMsgAVIoctrlAPModeSetUTCContent() {
        return buffer(8).putInt((int) (System.currentTimeMillis() / 1000)).array();
    }

    public static byte[] parseSMsgAVIoctrlAVStreamContent(int channel) {
        return buffer(8).putInt(channel).array();
    }

    public static byte[] parseSMsgAVIoctrlAlarmSoundContent(int value) {
        return intContent(value);
    }

    public static byte[] parseSMsgAVIoctrlAntiflickerContent(int value) {
        return intContent(value);
    }

    public static byte[] parseSMsgAVIoctrlAudioDuplexContent(int value) {
        return intContent(value);
    }

    public static byte[] parseSMsgAVIoctrlBitrateAdapt(int enable) {
        return intContent(enable);
    }

    /** path[64], command, style; the same layout as the children song reply. */
    public static byte[] parseSMsgAVIoctrlChildrenSong(String path, byte command, byte style) {
        ByteBuffer b = buffer(68);
        putString(b, path, 64);
        return b.put(command).put(style).array();
    }

    /** activeTime, totalTime, cycle, enable; the same layout as the cloud storage reply. */
    public static byte[] parseSMsgAVIoctrlCloudStorage(byte enable, byte cycle, int totalTime, int activeTime) {
        return buffer(16).putInt(activeTime).putInt(totalTime).put(cycle).put(enable).array();
    }

    public static byte[] parseSMsgAVIoctrlCryingContent(int enable, int sensitivity) {
        return new byte[]{(byte) enable, (byte) sensitivity, 0, 0};
    }

    /** json[512], then a second field of 64 bytes. */
    public static byte[] parseSMsgAVIoctrlDoorBell(String json, String extra) {
        ByteBuffer b = buffer(DOORBELL_JSON_SIZE + 64);
        putString(b, json, DOORBELL_JSON_SIZE);
        putString(b, extra, 64);
        return b.array();
    }

    public static byte[] parseSMsgAVIoctrlDoorbellCall(int level) {
        return intContent(level);
    }

    /** fileNum, channel, result, 4 reserved; 16 bytes. */
    public static byte[] parseSMsgAVIoctrlDownloadIPCLog(int fileNum, int channel, int result) {
        return buffer(16).putInt(fileNum).putInt(channel).putInt(result).array();
    }

    public static SMsgAVIoctrlIPCLogDownload parseSMsgAVIoctrlDownloadIPCLog(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return new SMsgAVIoctrlIPCLogDownload(b.getInt(), b.getInt(), b.getInt());
    }

    /** start time, end time, channel, value; 36 bytes. */
    public static SMsgAVIoctrlRecfileDownload parseSMsgAVIoctrlDownloadRecFilesContent(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        SMsgAVIoctrlCurTime start = getTime(b);
        SMsgAVIoctrlCurTime end = getTime(b);
        return new SMsgAVIoctrlRecfileDownload(start, end, b.getInt(), b.getInt());
    }

    /** The same layout as a request: the recording's start and end time, channel, value; 24 bytes. */
    public static byte[] parseSMsgAVIoctrlDownloadRecFilesContent(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, int chId, int value) {
        ByteBuffer b = buffer(24);
        putTime(b, startTime);
        putTime(b, endTime);
        return b.putInt(chId).putInt(value).array();
    }

    public static byte[] parseSMsgAVIoctrlDtimContent(int type, int dtim) {
        return buffer(8).putInt(type).putInt(dtim).array();
    }

    public static byte[] parseSMsgAVIoctrlFileDownloadSendContent(String fileName) {
        ByteBuffer b = buffer(64);
        putString(b, fileName, 64);
        return b.array();
    }

    public static byte[] parseSMsgAVIoctrlFormatExtStorageReqContent(int storage, int reserved) {
        return buffer(8).putInt(storage).putInt(reserved).array();
    }

    /** The key JSON as UTF-8 bytes. */
    public static byte[] parseSMsgAVIoctrlIRSendContent(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] parseSMsgAVIoctrlMotionContent(int enable, int sensitivity) {
        return new byte[]{(byte) enable, (byte) sensitivity, 0, 0};
    }

    /** begin and end in seconds of the day; the same layout as the alarm time reply. */
    public static byte[] parseSMsgAVIoctrlMotionTimeContent(int beginTime, int endTime) {
        return buffer(12).putInt(beginTime).putInt(endTime).array();
    }

    public static byte[] parseSMsgAVIoctrlMovingtraceContent(int enable) {
        return intContent(enable);
    }

    public static byte[] parseSMsgAVIoctrlOneButtonAlarmCall(byte enable) {
        return new byte[]{enable, 0, 0, 0};
    }

    public static byte[] parseSMsgAVIoctrlPirContent(int enable, int sensitivity, int manualValue, int detectEnable) {
        return new byte[]{(byte) enable, (byte) sensitivity, (byte) manualValue, (byte) detectEnable};
    }

    /** start time, end time, command short, index short, type int, 8 reserved; 32 bytes. */
    public static byte[] parseSMsgAVIoctrlPlaybackContent(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, short command, short index, int type) {
        ByteBuffer b = buffer(32);
        putTime(b, startTime);
        putTime(b, endTime);
        return b.putShort(command).putShort(index).putInt(type).array();
    }

    public static SMsgAVIoctrlPlayback parseSMsgAVIoctrlPlaybackContent(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        SMsgAVIoctrlCurTime start = getTime(b);
        SMsgAVIoctrlCurTime end = getTime(b);
        return new SMsgAVIoctrlPlayback(start, end, b.getShort(), b.getShort(), b.getInt());
    }

    /** command, speed, 6 reserved; 8 bytes. */
    public static byte[] parseSMsgAVIoctrlPtzCmdContent(byte command) {
        return parseSMsgAVIoctrlPtzCmdContent2(command, (byte) 0);
    }

    public static byte[] parseSMsgAVIoctrlPtzCmdContent2(byte command, byte speed) {
        return buffer(8).put(command).put(speed).array();
    }

    /** 4 reserved, then horizontal, horizontal steps, vertical, vertical steps; the same layout as the saved-position reply. */
    public static byte[] parseSMsgAVIoctrlPtzPosContent(short horizontal, short stepH, short vertical, short stepV) {
        return buffer(12).putInt(0).putShort(horizontal).putShort(stepH).putShort(vertical).putShort(stepV).array();
    }

    public static byte[] parseSMsgAVIoctrlPushLanguageContent(String language) {
        ByteBuffer b = buffer(16);
        putString(b, language, 16);
        return b.array();
    }

    /** The same layout as the recording reply: enable at byte 1, type at byte 2. */
    public static byte[] parseSMsgAVIoctrlRecContent(byte reserved1, byte enable, byte type, byte reserved2, int reserved3) {
        return buffer(8).put(reserved1).put(enable).put(type).put(reserved2).putInt(reserved3).array();
    }

    /** channel, quality level; the same layout as the video quality reply. */
    public static byte[] parseSMsgAVIoctrlSetLvQualityReqContent(int channel, int level) {
        return buffer(8).putInt(channel).putInt(level).array();
    }

    public static byte[] parseSMsgAVIoctrlShortVideoAlarmContent(int enable) {
        return intContent(enable);
    }

    /** The JSON as UTF-8 bytes. */
    public static byte[] parseSMsgAVIoctrlSmartHome(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] parseSMsgAVIoctrlUltralLowPWR(int level) {
        return intContent(level);
    }

    public static byte[] parseSMsgAVIoctrlUpgradeInfoContent(String path, String md5, String version) {
        return parseSMsgAVIoctrlUpgradeInfoContent(path, md5, version, 0);
    }

    /** path[256], md5[64], version[32], isDev int. */
    public static byte[] parseSMsgAVIoctrlUpgradeInfoContent(String path, String md5, String version, int isDev) {
        ByteBuffer b = buffer(UPGRADE_PATH_SIZE + 64 + 32 + 4);
        putString(b, path, UPGRADE_PATH_SIZE);
        putString(b, md5, 64);
        putString(b, version, 32);
        return b.putInt(isDev).array();
    }

    /** Reads up to wifiNum entries of WIFI_INFO_SIZE bytes from the list field of the Wi-Fi list reply. */
    public static SMsgAVIoctrlWifiList parseSMsgAVIoctrlWifiList(int wifiNum, byte[] list, int curNum) {
        int count = Math.max(0, Math.min(wifiNum, list.length / WIFI_INFO_SIZE));
        SMsgAVIoctrlWifiInfo[] infos = new SMsgAVIoctrlWifiInfo[count];
        ByteBuffer b = ByteBuffer.wrap(list).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            int off = i * WIFI_INFO_SIZE;
            infos[i] = new SMsgAVIoctrlWifiInfo(getString(list, off, 32), b.getInt(off + 32), b.getInt(off + 36));
        }
        return new SMsgAVIoctrlWifiList(wifiNum, infos, (char) curNum);
    }

    /** ssid[32], password[64]. */
    public static byte[] parseSMsgAVIoctrlWifiReq(String ssid, String password) {
        ByteBuffer b = buffer(96);
        putString(b, ssid, 32);
        putString(b, password, 64);
        return b.array();
    }

    /** two shorts, the local time (8 bytes), zone hours, zone minutes, 2 reserved; 16 bytes. */
    public static byte[] parseSMsgAVIoctrlZoneTimeInfoContent(short type, short channel, short year, byte month, byte day,
                                                             byte hour, byte minute, byte second, byte zoneHour, byte zoneMinute) {
        return buffer(16).putShort(type).putShort(channel).putShort(year).put(month).put(day).put((byte) 0)
                .put(hour).put(minute).put(second).put(zoneHour).put(zoneMinute).array();
    }

    /** dhcp, ip, gateway, netmask, dns1, dns2, link mode as 7 ints; the same layout as the network info reply. */
    public static byte[] parseStaticIp(long dhcp, String ip, String gateway, String netmask, String dns1, String dns2, long linkMode) {
        return buffer(28).putInt((int) dhcp).putInt(ipToInt(ip)).putInt(ipToInt(gateway)).putInt(ipToInt(netmask))
                .putInt(ipToInt(dns1)).putInt(ipToInt(dns2)).putInt((int) linkMode).array();
    }

    /** "a.b.c.d" to an int with a in the lowest byte (network order read as a little-endian int, as the app
     * reads it); text that is not an address gives 0. */
    static int ipToInt(String ip) {
        int value = 0;
        String[] parts = ip == null ? new String[0] : ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        try {
            for (int i = 3; i >= 0; i--) {
                value = value << 8 | (Integer.parseInt(parts[i]) & 0xFF);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    static String intToIp(int ip) {
        return (ip & 0xFF) + "." + (ip >>> 8 & 0xFF) + "." + (ip >>> 16 & 0xFF) + "." + (ip >>> 24);
    }
}
