/*
 * Finds cameras on the local network over UDP and drives their Wi-Fi setup. One shared instance
 * holds the sockets, a thread pool and a volatile isReceive flag. receive() opens the multicast
 * socket on PC_SEARCH_PORT and loops reading replies; sendBroadcastSearchDevice and
 * sendBroadcastLanFind send through that same socket, so receive() has to run first. Replies with
 * an 836-byte payload are routed by camera configuration mode to handlers that post results on
 * RxBus topics. Clearing isReceive stops every send loop and the receive loop, which then closes
 * both sockets and shuts down the pool, while startAnykaSmartConfig encodes credentials into
 * multicast group addresses until its own flag is cleared.
 */
package com.cn.dq.ipc.api;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.CameraScan;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.IllegalBlockingModeException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UdpBroadCastClient {

    /**
     * Used as the 16-byte header length and as the offset where a message body starts, both in
     * built packets and in received ones.
     */
    private static final int MSG_IP_SIZE = 16;
    private static final int MSG_HOSTNAME_LEN = 24;
    private static final int MSG_MAC_ADDR_SIZE = 24;
    /**
     * The receive buffer is this size plus the 16 header bytes.
     */
    private static final int MSG_DATA_LEN = 10 * 1024;
    private static final int MSG_VERSION_LEN = 24;

    public static final int MSG_BROADCAST_DEVICE = 43089;
    public static final int MSG_BROADCAST_CHANGE_IP = 43090;
    public static final int MSG_BROADCAST_FACTORY_RESET = 43091;
    public static final int MSG_BROADCAST_SET_DEFAULT = 43076;
    public static final int MSG_BROADCAST_LAN_FIND = 43093;
    public static final int MSG_BROADCAST_LAN_CLIENTID = 43097;

    /**
     * Compared with byte 825 of a reply payload; only NETWORK_MODE_LAN is checked in this class.
     */
    private static final int NETWORK_MODE_NONE = 0;
    private static final int NETWORK_MODE_WIFI = 1;
    private static final int NETWORK_MODE_LAN = 2;

    /**
     * SEARCH_PORT is where search and lan-find packets are sent; PC_SEARCH_PORT is where
     * multicastSocket is bound and replies arrive.
     */
    private static final int SEARCH_PORT = 18152;
    private static final int PC_SEARCH_PORT = 18153;
    private static final int PC_SEARCH_PORT_REPLY = 18154;

    /**
     * Both the bind port and the destination port of the smart-config multicast packets.
     */
    private final int LOCAL_PROT = 6840;
    /**
     * Created lazily by sendBroadcastSearchDevice with five workers, and set back to null by
     * shutdownConnectThreadPool so a later search can create a new one.
     */
    private ExecutorService fixedThreadPool = null;

    private static UdpBroadCastClient instance = null;
    /**
     * Volatile because pool workers and Rx io threads poll it while setReceive writes it from the
     * caller's thread; starting at true lets the loops run until it is cleared.
     */
    private volatile boolean isReceive = true;
    private volatile boolean isAnykaSmartConfigFlag = true;

    /**
     * A non-null value also marks that the unicast sweep workers are already running; receive()
     * closes it and sets it to null during teardown.
     */
    private DatagramSocket sendSocket = null;
    private MulticastSocket multicastSocket = null;
    /**
     * Limits the status-3 "uuid" post to once per session; setReceive resets it.
     */
    private boolean isSendBindCamera = false;

    private UdpBroadCastClient() {

    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public synchronized static UdpBroadCastClient getInstance() {
        if (instance == null)
            instance = new UdpBroadCastClient();
        return instance;
    }

    public boolean isReceive() {
        return isReceive;
    }

    /**
     * Besides the flag, this clears the one-shot bind guard and sets the doorbell visibility to
     * the opposite of the new value.
     */
    public void setReceive(boolean receive) {
        isReceive = receive;
        isSendBindCamera = false;
        Config.setIsCameraDoorbellShow(!receive);
    }

    public boolean isAnykaSmartConfigFlag() {
        return isAnykaSmartConfigFlag;
    }

    public void setAnykaSmartConfigFlag(boolean anykaSmartConfigFlag) {
        isAnykaSmartConfigFlag = anykaSmartConfigFlag;
    }

    /**
     * Builds a 16-byte header with the Packet helpers: type in bytes 0-1, subtype in 2-3, size in
     * 4-7 and the ack flag in byte 8, leaving bytes 9-15 zero.
     */
    public byte[] packetMsgHead(short msg_type, short msg_subtype, int msg_size, byte ack_flag) {
        byte[] result = new byte[MSG_IP_SIZE];

        byte[] msg_type_t = Packet.shortToByteArray_Little(msg_type);
        System.arraycopy(msg_type_t, 0, result, 0, 2);

        byte[] msg_subtype_t = Packet.shortToByteArray_Little(msg_subtype);
        System.arraycopy(msg_subtype_t, 0, result, 2, 2);

        byte[] msg_size_t = Packet.intToByteArray_Little(msg_size);
        System.arraycopy(msg_size_t, 0, result, 4, 4);

        result[8] = ack_flag;

        return result;
    }

    /**
     * Builds a 144-byte packet: the same header, then the uuid bytes (platform default charset)
     * from offset 16; a uuid longer than 128 bytes makes arraycopy throw
     * IndexOutOfBoundsException.
     */
    public byte[] packetMsgLanFind(short msg_type, short msg_subtype, int msg_size, byte ack_flag, String uuid) {
        byte[] result = new byte[MSG_IP_SIZE + MSG_IP_SIZE * 8];

        byte[] msg_type_t = Packet.shortToByteArray_Little(msg_type);
        System.arraycopy(msg_type_t, 0, result, 0, 2);

        byte[] msg_subtype_t = Packet.shortToByteArray_Little(msg_subtype);
        System.arraycopy(msg_subtype_t, 0, result, 2, 2);

        byte[] msg_size_t = Packet.intToByteArray_Little(msg_size);
        System.arraycopy(msg_size_t, 0, result, 4, 4);

        result[8] = ack_flag;

        byte[] u = uuid.getBytes();
        System.arraycopy(u, 0, result, MSG_IP_SIZE, u.length);

        return result;
    }

    /**
     * Same layout as packetMsgLanFind, plus the two bytes of "el" at offset 80, which is payload
     * offset 64; a uuid longer than 64 bytes has its bytes 64-65 overwritten there.
     */
    public byte[] packetMsgLanSendCustomId(short msg_type, short msg_subtype, int msg_size, byte ack_flag, String uuid) {
        byte[] result = new byte[MSG_IP_SIZE + MSG_IP_SIZE * 8];

        byte[] msg_type_t = Packet.shortToByteArray_Little(msg_type);
        System.arraycopy(msg_type_t, 0, result, 0, 2);

        byte[] msg_subtype_t = Packet.shortToByteArray_Little(msg_subtype);
        System.arraycopy(msg_subtype_t, 0, result, 2, 2);

        byte[] msg_size_t = Packet.intToByteArray_Little(msg_size);
        System.arraycopy(msg_size_t, 0, result, 4, 4);

        result[8] = ack_flag;

        byte[] u = uuid.getBytes();
        System.arraycopy(u, 0, result, MSG_IP_SIZE, u.length);

        byte[] customId = "el".getBytes();
        System.arraycopy(customId, 0, result, MSG_IP_SIZE + MSG_IP_SIZE * 4, customId.length);

        return result;
    }


    /**
     * Searches in two ways at once: an Rx subscriber repeats a broadcast every second, and five
     * pool workers unicast the same data to every host address in the local /24, both until
     * isReceive is cleared.
     */
    public void sendBroadcastSearchDevice(final byte[] data,final Context context) {
        Observable.just(data)
                .compose(RxSchedulers.main_io())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {

                        try {
                            // If no broadcast address is found, the subscriber sends nothing and
                            // returns, and only the unicast sweep runs.
                            InetAddress inetAddress = NetUtils.getLocalBroadcastAddress(context);
                            if (inetAddress != null) {
                                DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, inetAddress, SEARCH_PORT);
                                // This loop holds its scheduler thread for the whole search and
                                // ends only when isReceive turns false.
                                while (isReceive) {
                                    multicastSocket.send(sendPacket);
                                    Logger.i("UdpBroadCastClient--sendBroadcastSearchDevice Broadcast packet sent to: " + inetAddress.getHostAddress());
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Logger.i("UdpBroadCastClient---sendBroadcastSearchDevice MulticastSocket socket is closed");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.d(e.toString());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.toString());
                    }
                });

        // The pool and workers start only while sendSocket is null, so a repeated call while
        // searching adds only another broadcast loop.
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }

        if (sendSocket == null) {
            try {
                sendSocket = new DatagramSocket();
                for (int i = 0; i < 5; i++) {
                    if(fixedThreadPool.isShutdown()){
                        continue;
                    }
                    // Each worker covers last octets threadIndex*50 to threadIndex*50+54, so
                    // worker 2 sends to .100 through .154; neighbouring ranges overlap by five and
                    // worker 4 ends at .254.
                    final int threadIndex = i;
                    fixedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                DatagramPacket sendPacket = new DatagramPacket(data, 0, data.length);
                                sendPacket.setPort(SEARCH_PORT);

                                InetAddress inetAddress = NetUtils.getLocalIpAddress(context);
                                String currentip = inetAddress.getHostAddress();
                                // The text before the last dot keeps the first three octets, so an
                                // address a.b.c.d yields targets a.b.c.N.
                                int position = currentip.lastIndexOf(".");

                                while (isReceive) {
                                    for (int i = (threadIndex * 50); i < (threadIndex * 50 + 55); i++) {
                                        String ipAddress = currentip.substring(0, position).concat(".").concat(String.valueOf(i));
                                        sendPacket.setAddress(InetAddress.getByName(ipAddress));

                                        // sendSocket is read once per address; if receive() has
                                        // already set it to null, the sweep breaks and the outer
                                        // loop repeats only while isReceive holds.
                                        DatagramSocket socket = sendSocket;
                                        if (socket == null) {
                                            Logger.i("UdpBroadCastClient---sendBroadcastSearchDevice DatagramSocket socket is null");
                                            break;
                                        }
                                        socket.send(sendPacket);
                                        // At 50 ms per address, one sweep of 55 addresses takes
                                        // about 2.75 seconds per worker.
                                        Thread.sleep(50);
                                    }
                                }
                                Logger.i("UdpBroadCastClient---sendBroadcastSearchDevice DatagramSocket socket is closed");
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger.d(e.toString());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the data once to the local broadcast address on SEARCH_PORT through the socket opened
     * by receive().
     */
    public void sendBroadcastLanFind(final byte[] data,final Context context) {
        Observable.just(data)
                .compose(RxSchedulers.main_io())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {

                        try {
                            InetAddress inetAddress = NetUtils.getLocalBroadcastAddress(context);
                            if (inetAddress != null) {
                                DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, inetAddress, SEARCH_PORT);
                                multicastSocket.send(sendPacket);
                                Logger.i("UdpBroadCastClient--sendBroadcastLanFind Broadcast packet sent to: " + inetAddress.getHostAddress());
                            }
                            Logger.i("UdpBroadCastClient---sendBroadcastLanFind DatagramSocket socket is closed");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.d(e.toString());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.toString());
                    }
                });

    }


    /**
     * doOnSubscribe creates the shared socket on the main thread because of subscribeOn; the
     * receive loop then runs on an io thread. TTL 1 keeps sent packets on the local link, and
     * broadcast is enabled so the search methods can send to a broadcast address.
     */
    public Subscription receive() {
        Observable<String> observable = Observable.just("1");
        return observable.subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        try {
                            if (multicastSocket == null) {
                                multicastSocket = new MulticastSocket(PC_SEARCH_PORT);
                                multicastSocket.setTimeToLive(1);
                                multicastSocket.setReuseAddress(true);
                                multicastSocket.setBroadcast(true);
                            }
                        } catch (IOException e) {
                            Logger.e(e.getMessage());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // If socket creation failed, the subscriber does nothing and the returned
                        // subscription simply completes.
                        if (multicastSocket != null) {
                            File logFile = FileUtils.createTxtFile("eSmartCam_log", BaseApplicationLike.context());
                            while (isReceive) {
                                byte[] recvBuf = new byte[MSG_DATA_LEN + 16];
                                DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
                                try {
                                    Logger.d("Ready to receive broadcast packets!");
                                    // receive blocks until a datagram arrives, so a cleared
                                    // isReceive takes effect only after the next packet or after
                                    // the socket is closed.
                                    multicastSocket.receive(packet);
                                } catch (IOException e) {
                                    Logger.e(e.getMessage());
                                } catch (IllegalBlockingModeException ee) {
                                    Logger.e(ee.getMessage());
                                }

                                //lan回复信息
                                byte[] pkd = packet.getData();
                                // If receive threw, the fresh buffer is all zeros, the size read
                                // below is 0 and the packet is ignored.
                                byte[] msg_head_t = new byte[16];
                                System.arraycopy(pkd, 0, msg_head_t, 0, 16);

                                // The header bytes are unmarshalled into a Parcel and the size
                                // field is read from bytes 4-7.
                                Parcel parcel = Parcel.obtain();
                                parcel.unmarshall(msg_head_t, 0, msg_head_t.length);
                                parcel.setDataPosition(4);
                                int msg_size = parcel.readInt();
                                parcel.recycle();
                                Logger.d("msg_size: " + msg_size);

                                int msg_broadcast_size = 836;

                                // Only replies whose declared size is 836 are handled; bytes 16 to
                                // 851 of the buffer become the payload.
                                if (msg_size == msg_broadcast_size) {

                                    byte[] msg_broadcast_t = new byte[msg_broadcast_size];
                                    System.arraycopy(pkd, 16, msg_broadcast_t, 0, msg_broadcast_size);

                                    //wifi配置verify验证
                                    byte[] verify_b = new byte[8];
                                    // Payload bytes 816-823 carry the verify code.
                                    System.arraycopy(msg_broadcast_t, 816, verify_b, 0, verify_b.length);

                                    int configMode = Config.getCameraConfigMode();
                                    // QR-code and smart-config modes require a matching verify
                                    // code; LAN mode dispatches without it, and any other mode
                                    // drops the packet.
                                    if (configMode == Config.CAMERA_CONFIG_MODE_QR_CODE || configMode == Config.CAMERA_CONFIG_MODE_SMART_CONFIG) {

                                        if (!packetVerifyCodeCheck(logFile, verify_b)) {
                                            // continue skips the 10 ms pause and goes straight
                                            // back to receive.
                                            continue;
                                        }

                                        // A verified reply ends the smart-config sending thread's
                                        // loop.
                                        setAnykaSmartConfigFlag(false);
                                        handlePacketData(msg_broadcast_t, logFile);

                                    } else if (configMode == Config.CAMERA_CONFIG_MODE_LAN) {
                                        handleLanPacketData(msg_broadcast_t);
                                    }
                                }

                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Teardown sets both sockets to null so the next receive() and search
                            // call create new ones.
                            if (multicastSocket != null) {
                                multicastSocket.close();
                                multicastSocket = null;
                                Logger.i("UdpBroadCastClient---receive MulticastSocket socket is closed");
                            }

                            if (sendSocket != null) {
                                sendSocket.disconnect();
                                sendSocket.close();
                                sendSocket = null;
                                Logger.i("UdpBroadCastClient---receive DatagramSocket sendSocket is closed");
                            }

                            // Shutting the pool down after sendSocket is set to null lets a later
                            // sendBroadcastSearchDevice start a fresh pool and workers.
                            shutdownConnectThreadPool();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.toString());
                    }
                });
    }

    /**
     * In AP launch mode this always returns true. Otherwise the trimmed code must be non-empty,
     * the app's stored code must be non-empty and the two must be equal; each failure writes one
     * line to the log file.
     */
    private boolean packetVerifyCodeCheck(File logFile, byte[] data) {
        String verify;
        String local_verify;
        if (AppConfig.getLaunchMode() != Config.LAUNCH_MODE_AP) {
            verify = new String(data).trim();
            if (TextUtils.isEmpty(verify)) {
                FileUtils.writeStringLogToFile(logFile, "---verify isEmpty---");
                return false;
            }

            local_verify = BaseApplicationLike.getInstance().getVerify();
            if (TextUtils.isEmpty(local_verify)) {
                FileUtils.writeStringLogToFile(logFile, "---local_verify isEmpty---");
                return false;
            }

            if (!verify.equals(local_verify)) {
                FileUtils.writeStringLogToFile(logFile, "---verify is no match---");
                return false;
            }
        }

        return true;
    }


    /**
     * Payload layout used here: uuid in bytes 8-71, device info in 72-815, status in 824 and
     * protocol version in 827; the status selects which RxBus topic gets the uuid.
     */
    private void handlePacketData(byte[] data, File logFile) {

        int wifi_status = data[824] & 0xFF;
        Logger.d("UdpBroadCastClient--receive wifi_status: " + wifi_status);
        FileUtils.writeStringLogToFile(logFile, "UdpBroadCastClient--receive wifi_status: " + wifi_status);

        //摄像机设备信息
        byte[] uuid_b = new byte[64];
        System.arraycopy(data, 8, uuid_b, 0, 64);
        String uuid = new String(uuid_b).trim();
        Logger.d("UdpBroadCastClient--receive uuid= " + uuid);

        int status_826 = data[826] & 0xFF;
        int protocol_version = data[827] & 0xFF;
        Logger.d("r2----> " + status_826);
        Logger.d("protocol_version----> " + protocol_version);

        FileUtils.writeStringLogToFile(logFile, "protocol_version----> " + protocol_version + " ; config mode = " + Config.getCameraConfigMode());

        // Status 1 in normal launch mode posts "uuid" for protocol versions below 5 and
        // "wifi_con_suc" from 5 up; in AP mode it stores a model id and posts
        // "event_uuid_ap_mode".
        switch (wifi_status) {
            case 1:
                if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
                    if (protocol_version < 5) {
                        RxBus.getInstance().post("uuid", uuid);
                    } else {
                        RxBus.getInstance().post("wifi_con_suc", uuid);
                    }
                } else if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
                    byte[] DEVICE_INFO = new byte[744];
                    System.arraycopy(data, 72, DEVICE_INFO, 0, 744);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(DEVICE_INFO, 0, DEVICE_INFO.length);
                    parcel.setDataPosition(0);
                    // Offset 216 in device info is payload byte 288; an int value of 1 sets model
                    // id 4, any other value sets 1.
                    parcel.setDataPosition(216);
                    int ptz = parcel.readInt();
                    parcel.recycle();
                    BaseApplicationLike.getInstance().getCurCamera().setModelId(ptz == 1 ? 4 : 1);
                    Logger.i("UdpBroadCastClient--receive  launch_mode_ap uuid= " + uuid);
                    RxBus.getInstance().post("event_uuid_ap_mode", uuid);
                }
                break;
            // Status 2 is handled only in AP launch mode and posts a separate topic,
            // "event_uuid_ap_mode_2".
            case 2:
                if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
                    byte[] DEVICE_INFO = new byte[744];
                    System.arraycopy(data, 72, DEVICE_INFO, 0, 744);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(DEVICE_INFO, 0, DEVICE_INFO.length);
                    parcel.setDataPosition(0);
                    parcel.setDataPosition(216);
                    int ptz = parcel.readInt();
                    BaseApplicationLike.getInstance().getCurCamera().setModelId(ptz == 1 ? 4 : 1);
                    parcel.recycle();
                    Logger.i("UdpBroadCastClient--receive launch_mode_ap uuid= " + uuid);
                    RxBus.getInstance().post("event_uuid_ap_mode_2", uuid);
                }
                break;
            // Status 3 binds only for protocol 5 and up in normal mode, and the guard makes
            // repeats of this status post "uuid" only once until setReceive is called.
            case 3:
                if (protocol_version >= 5) {
                    if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL && !isSendBindCamera) {
                        isSendBindCamera = true;
                        RxBus.getInstance().post("uuid", uuid);
                    }
                }
                break;
            // Status 4 reports a failure topic under the same protocol and launch-mode conditions.
            case 4:
                if (protocol_version >= 5 && AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
                    RxBus.getInstance().post("tutk_con_fail", uuid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles only replies whose network mode byte 825 equals NETWORK_MODE_LAN, turning them into
     * a CameraScan posted as "scan_result".
     */
    private void handleLanPacketData(byte[] msg_broadcast_t) {
        int wifi_status = msg_broadcast_t[824] & 0xFF;
        Logger.d("UdpBroadCastClient--receive wifi_status: " + wifi_status);

        //摄像机设备信息
        byte[] uuid_b = new byte[64];
        System.arraycopy(msg_broadcast_t, 8, uuid_b, 0, 64);
        String uuid = new String(uuid_b).trim();
        Logger.d("UdpBroadCastClient--receive uuid= " + uuid);

        int net_mode = msg_broadcast_t[825] & 0xFF;
        int protocol_version = msg_broadcast_t[827] & 0xFF;

        //局域网修改wifi配置监听
        if (net_mode == NETWORK_MODE_LAN) {
            Logger.i("LAN--UUID= " + uuid);
            byte[] DEVICE_INFO = new byte[744];
            System.arraycopy(msg_broadcast_t, 72, DEVICE_INFO, 0, 744);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(DEVICE_INFO, 0, DEVICE_INFO.length);
            parcel.setDataPosition(0);

            // Hardware version is the first 32 bytes of device info, passed through
            // StringUtils.substr with a NUL delimiter.
            String hw_ver = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 32), "\0");
            parcel.setDataPosition(216);
            int ptz = parcel.readInt();

            // The IP text is the 16 bytes at device info offset 428, which is payload byte 500.
            parcel.setDataPosition(428);
            String ipaddr = StringUtils.substr(StringUtils.getParcelStringForUTF(parcel, 16), "\0");
            parcel.recycle();

            RxBus.getInstance().post("scan_result", new CameraScan(ipaddr, uuid, hw_ver, ptz, protocol_version));

            // The same bytes 816-823 that hold a verify code in the other modes are read here as a
            // custom id; "el" triggers an extra "lan_customid_result" post.
            byte[] verify_b = new byte[8];
            System.arraycopy(msg_broadcast_t, 816, verify_b, 0, verify_b.length);
            String customId = new String(verify_b).trim();
            Logger.d("customId ----> " + customId);
            if (!TextUtils.isEmpty(customId) && customId.equals("el")) {
                RxBus.getInstance().post("lan_customid_result", uuid);
            }

        }
    }

    /**
     * shutdown does not interrupt running workers; they exit on their own once isReceive is false.
     */
    public void shutdownConnectThreadPool() {
        if (this.fixedThreadPool != null && !this.fixedThreadPool.isShutdown()) {
            this.fixedThreadPool.shutdown();
            this.fixedThreadPool = null;
            Logger.d("UdpBroadCastClient--shutdownConnectThreadPool--");
        }
    }


	/**
	 * Starts a thread that, every 100 ms until isAnykaSmartConfigFlag is cleared, opens a
	 * multicast socket, builds a list of group addresses that encode the credentials and codes,
	 * sends eight zero bytes to each, and closes the socket.
	 */
	public void startAnykaSmartConfig(final String wifiSsid, final String wifiPwd, final String verifyCode, final String languageCode, final String cpCode){

		setAnykaSmartConfigFlag(true);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				while (isAnykaSmartConfigFlag) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					
					// The socket joins this group each round; an unresolvable host leaves group
					// null and joinGroup then throws, which ends the round in the catch.
					String host = "224.0.0.111";
					InetAddress group = null;
					
					try {
						group = InetAddress.getByName(host);
					} catch (UnknownHostException e1) {
						e1.printStackTrace();
					}
					
					MulticastSocket ms = null;
					try {

						List<InetAddress> groups = new ArrayList<InetAddress>();
						

						if (ms == null) {
							ms = new MulticastSocket(LOCAL_PROT);
							ms.setTimeToLive(1);
							ms.setReuseAddress(true);
							ms.setBroadcast(true);
							ms.joinGroup(group);
						}
						// The datagram body is always zero; all information travels in the
						// destination addresses.
						byte[] buffer = new byte[8];
						for (int i = 0; i < 8; i++) {
							buffer[i] = 0;
						}
						int i;

						// The network name and password go as their UTF-8 bytes, one value (0-255) per address.
						byte[] ssidBytes = wifiSsid.getBytes(StandardCharsets.UTF_8);
						byte[] pwdBytes = wifiPwd.getBytes(StandardCharsets.UTF_8);
						int ssidLen = ssidBytes.length;
						int pwdLen = pwdBytes.length;
						int verifyLen = verifyCode.length();
						int languageLen = languageCode.length();
						int cpLen = cpCode.length();

						// Each value is encoded into a multicast group address: 224.<index>.<value>.<check>
						host = DataToIpCrc(0, 's');
						group = InetAddress.getByName(host);
						groups.add(group);

						host = DataToIpCrc(1, 'm');
						group = InetAddress.getByName(host);
						groups.add(group);

						// Indexes 2 to 6 carry the five lengths in the same order as the data
						// sections that follow.
						host = DataToIpCrc(2, verifyLen);
						Logger.d("ZKWF verifyLength = " + host);
						group = InetAddress.getByName(host);
						groups.add(group);
						
						host = DataToIpCrc(3, languageLen);
						Logger.d("ZKWF languageLength = " + host);
						group = InetAddress.getByName(host);
						groups.add(group);
						
						host = DataToIpCrc(4, cpLen);
						Logger.d("ZKWF cpLen = " + host);
						group = InetAddress.getByName(host);
						groups.add(group);

						host = DataToIpCrc(5, ssidLen);
						Logger.d("ZKWF ssid_length = " + host);
						group = InetAddress.getByName(host);
						groups.add(group);

						host = DataToIpCrc(6, pwdLen);
						Logger.d("ZKWF pwd_length = " + host);
						group = InetAddress.getByName(host);
						groups.add(group);

						// Data start at index 7 and run on without gaps; with a verify code of 6
						// chars, a language code of 2 and an empty cp code, the first SSID byte
						// gets index 15. crc is the XOR of every data value sent.
						int crc = 0;
						for (i = 0; i < verifyLen; i++) {

							int mdata = verifyCode.charAt(i);
							host = DataToIpCrc(7 + i, mdata);
							group = InetAddress.getByName(host);
							groups.add(group);
							crc ^= mdata;
						}

						for (i = 0; i < languageLen; i++) {
							int mdata = languageCode.charAt(i);
							host = DataToIpCrc(7+ verifyLen+ i, mdata);
							group = InetAddress.getByName(host);
							groups.add(group);
							crc ^= mdata;
						}

						for (i = 0; i < cpLen; i++) {
							int mdata = cpCode.charAt(i);
							host = DataToIpCrc(7+ verifyLen+ languageLen+ i, mdata);
							group = InetAddress.getByName(host);
							groups.add(group);
							crc ^= mdata;
						}

						for (i = 0; i < ssidLen; i++) {
							int mdata = ssidBytes[i] & 0xFF;
							host = DataToIpCrc(7+ verifyLen+ languageLen + cpLen + i,	mdata);
							group = InetAddress.getByName(host);
							groups.add(group);
							crc ^= mdata;
						}
						for (i = 0; i < pwdLen; i++) {
							int mdata = pwdBytes[i] & 0xFF;
							host = DataToIpCrc(7 + verifyLen + languageLen + cpLen + ssidLen +i, mdata);
							group = InetAddress.getByName(host);
							groups.add(group);
							crc ^= mdata;
						}
						// The running XOR closes the sequence under the fixed index 127.
						host = CrcToTp(crc);
						group = InetAddress.getByName(host);
						groups.add(group);

						// Packets go out in list order, so markers and lengths reach the receiver
						// before the data they describe.
						for (int n = 0; n < groups.size(); n++) {
							group = groups.get(n);
							DatagramPacket dp = new DatagramPacket(buffer, buffer.length, group, LOCAL_PROT);
							ms.send(dp);
							Logger.d("ZKWF send data = " + n);
						}

					} catch (Exception e) {

						Logger.d("ZKWF exception = " + e.toString());
					} finally {
						// The socket is closed at the end of every round and a new one is created
						// in the next.
						if (ms != null) {
							ms.close();
						}
					}

				}

			}
		}).start();
	}

	/**
	 * Formats the four numbers as 224.num.data.asci with no check octet.
	 */
	private String GetFlag(int num, int data, int asci) {
		return "224." + num + "." + data + "." + asci;
	}

	/**
	 * Check octet is crc^1^'^'^0x7F; for crc 0 that is 0^1^94^127 = 32, giving 224.127.0.32.
	 */
	private String CrcToTp(int crc) {
		return "224." + 127 + "." + crc + "."
				+ ((crc ^ 1 ^ '^' ^ 0x7F));
	}

	/**
	 * Formats an index and two values into a 224.x.y.z address without a computed check.
	 */
	private String DataToIP(int num, int SAsci, int PAsci) {
		return "224." + num + "." + SAsci + "." + PAsci;
	}

	/**
	 * Check octet is PAsci^1^'^'^'P', so the third and fourth octets together let the receiver
	 * reject a corrupted value.
	 */
	private String DataToIpCrc(int num, int PAsci) {
		return "224." + num + "." + PAsci + "."
				+ ((PAsci ^ 1 ^ '^' ^ 'P'));
	}

}
