// Simulated camera behind the P2P SDK stand-in (the camera is a device that is not present here).
// One instance per UID keeps the camera's settings in memory for the life of the process. Each IO
// control request the app sends is answered with the reply type and byte layout the app parses
// (see Camera.ThreadRecvIOCtrl); settings written by a request are what later reads return. The
// camera's memory card and log files are kept by StandInCameraFiles; the devices around it
// (sensors, doorbell buttons, locks, thermometer, IR) are kept by StandInSmartDevices. It sends
// live video and audio (StandInStream) on a session the app starts it on, takes talk audio, and
// turns its pan/tilt head on PTZ commands.
package com.tutk.IOTC;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class StandInCamera {

    static final class Reply {
        final int type;
        final byte[] data;

        Reply(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A connected session: the camera and its replies waiting to be read. */
    static final class Session {
        final StandInCamera camera;
        final BlockingQueue<Reply> replies = new LinkedBlockingQueue<>();
        final StandInStream stream = new StandInStream();
        int audioFramesSent;

        Session(StandInCamera camera) {
            this.camera = camera;
        }
    }

    private static final Map<String, StandInCamera> cameras = new HashMap<>();

    static synchronized StandInCamera forUid(String uid) {
        StandInCamera camera = cameras.get(uid);
        if (camera == null) {
            camera = new StandInCamera(uid);
            cameras.put(uid, camera);
        }
        return camera;
    }

    /** Highest version the app checks for, so every feature it gates is offered. */
    private static final int PROTOCOL_VERSION = 22;
    private static final int SD_CAPACITY_MB = 16384;

    /**
     * Settings written as one int (value in the first four bytes): set request type to the get
     * request type that reads it back. The reply type of every request here is its type + 1.
     */
    private static final int[][] VALUE_SETTINGS = {
            {1545, 1543},   // flip
            {33031, 33029}, // push address
            {33968, 33970}, // sound on PTZ control
            {33958, 33960}, // sound on 433 trigger
            {33824, 33826}, // night vision mode
            {33840, 33842}, // night vision sensitivity
            {33812, 33814}, // alarm sound
            {32545, 32547}, // short video alarm
            {32553, 32551}, // doorbell call
            {33952, 33954}, // bitrate adapt
            {33940, 33942}, // one button alarm
            {33923, 33921}, // DTIM type
            {33912, 33914}, // low power level
            {33816, 33816}, // moving trace (read back in the device info)
            {33297, 33297}, // antiflicker (read back in the device info)
            {33925, 33925}, // full duplex (read back in the device info)
            {33936, 33936}, // log level
    };
    private static final Map<Integer, Integer> setToGet = new HashMap<>();
    private static final Set<Integer> getTypes = new HashSet<>();

    static {
        for (int[] s : VALUE_SETTINGS) {
            setToGet.put(s[0], s[1]);
            if (s[0] != s[1]) {
                getTypes.add(s[1]);
            }
        }
    }

    final String uid;
    /** The memory card, the log files and the downloads of them (playback, search, delete, format). */
    final StandInCameraFiles files;
    private final Map<Integer, Integer> values = new HashMap<>();
    private int motionEnable, motionSensitivity;
    private byte[] pir = new byte[4];
    private int cryEnable, crySensitivity;
    private int recordEnable, recordType;
    private int alarmBegin = 0, alarmEnd = 24 * 3600;
    private int cloudActive, cloudTotal, cloudCycle, cloudEnable;
    private int[] network = {1, AVIOCTRLDEFs.ipToInt("192.168.1.20"), AVIOCTRLDEFs.ipToInt("192.168.1.1"),
            AVIOCTRLDEFs.ipToInt("255.255.255.0"), AVIOCTRLDEFs.ipToInt("192.168.1.1"), 0, 0};
    private String localServer = "";
    private String doorBells = "[]";
    private String wifiSsid = "home-wifi";
    private static final String[] WIFI_IN_REACH = {"home-wifi", "guest-wifi"};
    private int zoneHour, zoneMinute;
    private String pushLanguage = "en-us";
    /** The password the app set (818), as it sent it; null while the factory one holds. */
    String password;
    private String firmwareVersion = "1.0.0";
    private int qualityLevel;
    /** The model: product ids 1 and 2 that the app reads the camera's functions from (0: basic). */
    int productId1, productId2;
    /** The protocol version of the camera's firmware (an older firmware reports less). */
    int protocolVersion = PROTOCOL_VERSION;
    final StandInSmartDevices smart = new StandInSmartDevices();
    /** Pan and tilt in motor steps from the home position (negative: left, down). */
    private int pan, tilt;
    private static final int PTZ_STEPS_PER_MOVE = 10;
    /** IO control types received, in order, and the talk audio bytes received. */
    final List<Integer> received = new ArrayList<>();
    int talkBytes;
    private String songPath = "";
    private int songStatus, songStyle;

    private StandInCamera(String uid) {
        this.uid = uid;
        files = new StandInCameraFiles(uid, firmwareVersion);
    }

    private static byte[] result(int value) {
        return AVIOCTRLDEFs.intContent(value);
    }

    private static int intAt(byte[] req, int off) {
        return req.length >= off + 4 ? ByteBuffer.wrap(req, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0;
    }

    private static int byteAt(byte[] req, int off) {
        return req.length > off ? req[off] & 0xFF : 0;
    }

    synchronized void handle(int type, byte[] req, Session session) {
        BlockingQueue<Reply> out = session.replies;
        received.add(type);
        if (files.handle(type, req, out)) {
            return;
        }
        Integer readBy = setToGet.get(type);
        if (readBy != null) {
            values.put(readBy, intAt(req, 0));
            // the log level reply uses 0 for success, every other set reply 1
            out.add(new Reply(type + 1, result(type == 33936 ? 0 : 1)));
            return;
        }
        if (getTypes.contains(type)) {
            out.add(new Reply(type + 1, result(value(type))));
            return;
        }
        ByteBuffer b;
        switch (type) {
            case 32542: // preview heartbeat start
            case 32544: // preview heartbeat
                out.add(new Reply(32543, result(0)));
                break;
            case 818: // set password
            case 33035: // push language
            case 33303: // IR key: the infrared LED sends the code
            case 33537: // UTC time
            case 33808: // reboot
            case 4101: // horizontal cruise
            case 4103: // vertical cruise
                if (type == 33035) {
                    pushLanguage = AVIOCTRLDEFs.getString(req, 0, 16);
                } else if (type == 33303) {
                    smart.irCodes.add(new String(req, StandardCharsets.UTF_8));
                } else if (type == 818) {
                    password = AVIOCTRLDEFs.getString(req, 0, req.length);
                }
                out.add(new Reply(type + 1, result(1)));
                break;
            case 848: // talk start
                out.add(new Reply(850, result(0)));
                break;
            case 851: // talk data receive start
                out.add(new Reply(853, result(0)));
                break;
            case 849: // talk stop
                out.add(new Reply(854, result(0)));
                break;
            case 852: // talk data receive stop
                out.add(new Reply(855, result(0)));
                break;
            case 928: // get time zone
                out.add(new Reply(929, new byte[]{(byte) zoneHour, (byte) zoneMinute, 0, 0}));
                break;
            case 944: // set time zone
                zoneHour = req.length > 12 ? req[12] : 0;
                zoneMinute = req.length > 13 ? req[13] : 0;
                out.add(new Reply(945, result(1)));
                break;
            case 4097: // PTZ command: 1 up, 2 down, 3 right, 6 left move a step; 10 saves the current position
                int command = byteAt(req, 0);
                if (command == 10) {
                    // direction (1 right/up, 0 left/down) and steps, the layout of a saved position
                    out.add(new Reply(4098, AVIOCTRLDEFs.buffer(12).put((byte) 1).put(new byte[3])
                            .putShort((short) (pan >= 0 ? 1 : 0)).putShort((short) Math.abs(pan))
                            .putShort((short) (tilt >= 0 ? 1 : 0)).putShort((short) Math.abs(tilt)).array()));
                } else if (command == 1 || command == 2) {
                    tilt += command == 1 ? PTZ_STEPS_PER_MOVE : -PTZ_STEPS_PER_MOVE;
                } else if (command == 3 || command == 6) {
                    pan += command == 3 ? PTZ_STEPS_PER_MOVE : -PTZ_STEPS_PER_MOVE;
                }
                break;
            case 4099: // PTZ go to a saved position
                if (req.length >= 12) {
                    b = ByteBuffer.wrap(req, 4, 8).order(ByteOrder.LITTLE_ENDIAN);
                    pan = (b.getShort() == 1 ? 1 : -1) * b.getShort();
                    tilt = (b.getShort() == 1 ? 1 : -1) * b.getShort();
                }
                break;
            case 511: // start the live stream on this session
                session.stream.start();
                break;
            case 767: // stop the live stream
                session.stream.stop();
                break;
            case 32514: // set video quality
                qualityLevel = intAt(req, 4);
                out.add(new Reply(32515, result(1)));
                break;
            case 32516: // get recording
                out.add(new Reply(32517, new byte[]{0, (byte) recordEnable, (byte) recordType, 0, 0, 0, 0, 0}));
                break;
            case 32518: // set recording
                recordEnable = byteAt(req, 1);
                recordType = byteAt(req, 2);
                out.add(new Reply(32519, result(1)));
                break;
            case 32524: // get motion detection
                out.add(new Reply(32525, new byte[]{(byte) motionEnable, (byte) motionSensitivity, 0, 0}));
                break;
            case 32526: // set motion detection
                motionEnable = byteAt(req, 0);
                motionSensitivity = byteAt(req, 1);
                out.add(new Reply(32527, result(1)));
                break;
            case 32530: // get PIR
                out.add(new Reply(32531, pir.clone()));
                break;
            case 32532: // set PIR
                pir = Arrays.copyOf(req, 4);
                out.add(new Reply(32533, result(1)));
                break;
            case 33289: // get cry detection
                out.add(new Reply(33290, new byte[]{(byte) cryEnable, (byte) crySensitivity, 0, 0}));
                break;
            case 33291: // set cry detection
                cryEnable = byteAt(req, 0);
                crySensitivity = byteAt(req, 1);
                out.add(new Reply(33292, result(1)));
                break;
            case 33281: // get alarm time
                out.add(new Reply(33282, AVIOCTRLDEFs.buffer(12).putInt(alarmBegin).putInt(alarmEnd).put((byte) 1).array()));
                break;
            case 33283: // set alarm time
                alarmBegin = intAt(req, 0);
                alarmEnd = intAt(req, 4);
                out.add(new Reply(33284, result(1)));
                break;
            case 32528: // all device information
                out.add(new Reply(32529, deviceInfo()));
                break;
            case 32549: // battery: mains powered, full
                out.add(new Reply(32550, AVIOCTRLDEFs.buffer(12).putInt(0).putInt(100).put((byte) 0).array()));
                break;
            case 33793: // protocol version
                out.add(new Reply(33794, result(protocolVersion)));
                break;
            case 33799: // upgrade: the current version needs none (1); a new one is downloaded, reported
                        // from protocol 12 on as 3 (downloading) and 10 (downloaded), before as 2 and 1
                String version = AVIOCTRLDEFs.getString(req, AVIOCTRLDEFs.UPGRADE_PATH_SIZE + 64, 32);
                boolean same = version.equals(firmwareVersion);
                firmwareVersion = version;
                for (int step : same ? new int[]{1} : protocolVersion >= 12 ? new int[]{3, 10} : new int[]{2, 1}) {
                    out.add(new Reply(33800, result(step)));
                }
                break;
            case 33299: // get doorbell buttons
                b = AVIOCTRLDEFs.buffer(AVIOCTRLDEFs.DOORBELL_JSON_SIZE);
                AVIOCTRLDEFs.putString(b, doorBells, AVIOCTRLDEFs.DOORBELL_JSON_SIZE);
                out.add(new Reply(33300, b.array()));
                break;
            case 33301: // set doorbell buttons
                String bells = AVIOCTRLDEFs.getString(req, 0, AVIOCTRLDEFs.DOORBELL_JSON_SIZE).trim();
                doorBells = bells.startsWith("[") ? bells : "[]";
                out.add(new Reply(33302, result(1)));
                break;
            case 33305: // smart lock
            case 33309: // smart lock, second version
            case 33307: // smart home
                String json = AVIOCTRLDEFs.getString(req, 0, req.length);
                byte[] reply = type == 33307 ? smart.homeReply(json) : smart.lockReply(json);
                if (reply != null) {
                    out.add(new Reply(type + 1, reply));
                }
                break;
            case 33888: // children song: 1 plays the path, 0 stops
                songPath = AVIOCTRLDEFs.getString(req, 0, 64);
                songStatus = byteAt(req, 64) == 1 ? 1 : 0;
                songStyle = byteAt(req, 65);
                out.add(new Reply(33889, song()));
                break;
            case 33890: // children song state
                out.add(new Reply(33891, song()));
                break;
            case 33892: // get local server address
                b = AVIOCTRLDEFs.buffer(132);
                AVIOCTRLDEFs.putString(b, localServer, 128);
                out.add(new Reply(33893, b.put((byte) 1).array()));
                break;
            case 33894: // set local server address
                localServer = AVIOCTRLDEFs.getString(req, 0, 128);
                out.add(new Reply(33895, result(1)));
                break;
            case 33904: // set cloud storage
                cloudActive = intAt(req, 0);
                cloudTotal = intAt(req, 4);
                cloudCycle = byteAt(req, 8);
                cloudEnable = byteAt(req, 9);
                out.add(new Reply(33905, cloudStorage()));
                break;
            case 33906: // get cloud storage
                out.add(new Reply(33907, cloudStorage()));
                break;
            case 33908: // cloud storage test
                out.add(new Reply(33909, AVIOCTRLDEFs.buffer(8).putInt(cloudTotal).putInt(cloudActive).array()));
                break;
            case 33927: // get network settings
                b = AVIOCTRLDEFs.buffer(32);
                for (int v : network) {
                    b.putInt(v);
                }
                out.add(new Reply(33928, b.array()));
                break;
            case 33929: // set network settings
                for (int i = 0; i < network.length; i++) {
                    network[i] = intAt(req, i * 4);
                }
                out.add(new Reply(33930, result(1)));
                break;
            case 33956: // access point
                b = AVIOCTRLDEFs.buffer(76).putInt(0);
                AVIOCTRLDEFs.putString(b, wifiSsid, 36);
                AVIOCTRLDEFs.putString(b, "", 20);
                out.add(new Reply(33957, b.putInt(6).putInt(3).putInt(-50).array()));
                break;
            case 34049: // set Wi-Fi
                wifiSsid = AVIOCTRLDEFs.getString(req, 0, 32);
                out.add(new Reply(34050, result(1)));
                break;
            case 34051: // Wi-Fi list: the networks in reach (encrypted, signal, 4 reserved bytes each)
                b = AVIOCTRLDEFs.buffer(888).putInt(WIFI_IN_REACH.length);
                for (String ssid : WIFI_IN_REACH) {
                    AVIOCTRLDEFs.putString(b, ssid, 32);
                    b.putInt(1).putInt(-50).putInt(0);
                }
                b.position(884);
                out.add(new Reply(34052, b.put((byte) 1).array()));
                break;
            default:
                // start/stop of the AV stream and other requests that have no reply
                break;
        }
    }

    /** Width and height of the live video at the current quality (0 lowest to 3 highest). */
    synchronized int[] videoSize() {
        switch (qualityLevel) {
            case 0:
                return new int[]{320, 180};
            case 1:
                return new int[]{640, 360};
            case 2:
                return new int[]{1280, 720};
            default:
                return new int[]{1920, 1080};
        }
    }

    /** A doorbell button paired at the camera: it joins the doorbell list (33299) ringing, push on. */
    synchronized void pairDoorbellButton() {
        JSONArray bells = JSONArray.parseArray(doorBells);
        JSONObject bell = new JSONObject(true);
        bell.put("UID", String.format("DB%08d", bells.size() + 1));
        bell.put("key", String.valueOf(bells.size() + 1));
        bell.put("type", "doorbell");
        bell.put("isPush", "1");
        bells.add(bell);
        doorBells = bells.toJSONString();
    }

    synchronized int[] ptzPosition() {
        return new int[]{pan, tilt};
    }

    synchronized void talkReceived(int bytes) {
        talkBytes += bytes;
    }

    private byte[] song() {
        ByteBuffer b = AVIOCTRLDEFs.buffer(68);
        AVIOCTRLDEFs.putString(b, songPath, 64);
        return b.put((byte) songStatus).put((byte) songStyle).array();
    }

    /** Byte 10 is the set result the app reads: 0 done. */
    private byte[] cloudStorage() {
        return AVIOCTRLDEFs.buffer(16).putInt(cloudActive).putInt(cloudTotal).put((byte) cloudCycle)
                .put((byte) cloudEnable).put((byte) 0).array();
    }

    private int value(int type) {
        Integer value = values.get(type);
        return value == null ? 0 : value;
    }

    /** The 744-byte device information in the layout the app reads. */
    private byte[] deviceInfo() {
        ByteBuffer b = AVIOCTRLDEFs.buffer(744);
        AVIOCTRLDEFs.putString(b, "V1.0", 32); // hardware version
        AVIOCTRLDEFs.putString(b, "", 32); // cpu
        AVIOCTRLDEFs.putString(b, "", 32); // sensor
        AVIOCTRLDEFs.putString(b, "", 32); // lens
        b.putInt(0).putInt(0).putInt(0).putInt(8); // ddr form, ddr size, flash type, flash size (MB)
        b.putInt(0).putInt(1); // lan, wireless
        AVIOCTRLDEFs.putString(b, "", 32); // wifi module
        AVIOCTRLDEFs.putString(b, "", 32); // sim module
        b.putInt(1).putInt(1).putInt(1).putInt(1); // ptz, talk, speaker, microphone
        b.putInt(1).putInt(1).putInt(0).putInt(0).putInt(0); // ircut, infrared, photoresistor, button, light
        b.putInt(1).putInt(0); // memory card, usb storage
        b.putInt(productId1).putInt(productId2).putInt(0); // product ids, mcu version
        b.putInt(value(33921)).putInt(value(33925)); // dtim, full duplex
        b.position(332);
        AVIOCTRLDEFs.putString(b, firmwareVersion, 32);
        b.putInt(0); // resolution
        AVIOCTRLDEFs.putString(b, "H264", 16);
        AVIOCTRLDEFs.putString(b, "G711A", 16);
        b.putInt(qualityLevel).putInt(value(1543)).putInt(recordEnable);
        b.putInt(SD_CAPACITY_MB).putInt(SD_CAPACITY_MB); // card total, free
        b.putInt(motionEnable).putInt(motionSensitivity);
        AVIOCTRLDEFs.putString(b, AVIOCTRLDEFs.intToIp(network[1]), 16);
        AVIOCTRLDEFs.putString(b, AVIOCTRLDEFs.intToIp(network[3]), 16);
        AVIOCTRLDEFs.putString(b, AVIOCTRLDEFs.intToIp(network[2]), 16);
        AVIOCTRLDEFs.putString(b, "", 24); // mac address
        AVIOCTRLDEFs.putString(b, wifiSsid, 64);
        b.putInt(protocolVersion);
        AVIOCTRLDEFs.putString(b, pushLanguage, 16);
        b.putInt(value(33297)).putInt(value(33816)); // antiflicker, moving trace
        b.putInt(IOTCAPIs.VERSION).putInt(IOTCAPIs.VERSION).putInt(0);
        b.putInt(0).putInt(-50); // p2p version, rssi
        return b.array();
    }
}
