/*
 * Finds cameras on the local network and carries out their Wi-Fi setup over UDP, passing every
 * result to the rest of the app as RxBus events. startReceiving binds a multicast socket on port
 * 18153 and loops on it, sending each packet whose header declares an 836-byte body to the
 * LAN-scan handler or the setup handler, chosen by the app status. sendLanFind and
 * sendSearchDevice send queries to port 18152 from that same socket, so startReceiving must have
 * created it first. sendSearchDevice also starts five pool threads that step through the local
 * subnet with sendSocket. sendWifiConfigPackets hides the Wi-Fi credentials in multicast
 * destination addresses until sendingVerify is cleared. Clearing receiving ends the receive loop
 * and the search loops, and the receive loop then closes both sockets and shuts the pool down.
 */
package app.lan.udp;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import app.rx.RxBus;
import app.rx.RxTransformers;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.util.file.FileUtils;

import app.logging.core.Logger;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.module.ipc.bean.CameraScan;
import com.tutk.IOTC.Packet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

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

public class UdpBroadcastClient {
    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this one
     * object and its sockets and flags.
     */
    private static UdpBroadcastClient instance = null;

    /**
     * Volatile because the receive loop, the broadcast search loop and the pool threads each read
     * it on their own threads; setting it false ends all of them.
     */
    private volatile boolean receiving = true;
    /**
     * Keeps the multicast config sender looping; the receive loop clears it as soon as a setup
     * packet passes verifyUuid.
     */
    private volatile boolean sendingVerify = true;

    /**
     * Makes sure EVENT_STRING_$_CAMERA_UUID is posted only once per session for wifi_status 3;
     * setReceiving resets it.
     */
    private boolean uuidReported = false;


    /**
     * Created once by sendSearchDevice and shared by the pool threads; the receive loop closes it
     * and nulls it, and the threads see that null and stop their sweep.
     */
    private DatagramSocket sendSocket = null;
    /**
     * Bound to port 18153 by startReceiving and also used for sending by sendLanFind and
     * sendSearchDevice, so those need it to be non-null.
     */
    private MulticastSocket multicastSocket = null;

    /**
     * Holds the five subnet-sweep tasks; it is created lazily and set back to null by
     * shutdownThreadPool so a later search builds a new one.
     */
    private ExecutorService threadPool = null;

    private UdpBroadcastClient() {
    }

    /**
     * 创建一个单例
     *
     * @return 返回 UdpBroadcastClient 的单例
     */
    public synchronized static UdpBroadcastClient getInstance() {
        // The method is synchronized, so callers racing on first use still get a single instance.
        if (instance == null) {
            instance = new UdpBroadcastClient();
        }
        return instance;
    }


    /**
     * 处理搜索局域网设备时收到的广播包
     */
    private void handleLanPacketData(byte[] wake_content,File logFile) {

        // Body layout used by both handlers: UUID at 8..71, a 744-byte Parcel block at 72..815, an
        // 8-byte id at 816..823, wifi status at 824, port at 825 and a model or version byte at
        // 827.
        byte[] data1 = new byte[64];
        System.arraycopy(wake_content, 8, data1, 0, 64);

        // Masking with 0xff gives 0..255 rather than a negative byte value; here the status is
        // only logged.
        int wifi_status = wake_content[824] & 0xff;
        Logger.d("UdpBroadCastClient--receive wifi_status: " + wifi_status);


        String curUuid = new String(data1);
        // trim strips every leading and trailing character at or below a space, which removes
        // trailing NUL padding from the 64-byte field.
        String uuid = curUuid.trim();
        Logger.d("UdpBroadCastClient--receive uuid= " + uuid);
        // Only port value 2 is handled as a LAN reply; any other value falls through with only the
        // log written.
        int port = wake_content[825] & 0xff;
        // Byte 827 is read as a model id here but as the protocol version in
        // handleBroadcastPacket.
        int model_id = wake_content[827] & 0xff;
        FileUtils.appendLog(logFile,"UdpBroadCast------handleLanPacketData--- "+BaseApplication.getInstance().getAppComponent().getCustomId()+port);

        if (port == 2) {//LAN
            Logger.i("LAN--UUID= " + uuid);

            byte[] content2_1 = new byte[744];
            // Takes the 744 bytes from 72 up to 815, which stops just before the custom-id field.
            System.arraycopy(wake_content, 72, content2_1, 0, 744);

            Parcel data = Parcel.obtain();
            // unmarshall loads the raw bytes so setDataPosition can address fields by byte offset:
            // nickname at 0, IP int at 216, MAC at 428.
            data.unmarshall(content2_1, 0, 744);


            data.setDataPosition(0);
            String device_nick_name = PathUtils.readFixedString(data, 32);
            device_nick_name = PathUtils.cutAt(device_nick_name, "\0");
            data.setDataPosition(216);
            // Reads four bytes at offset 216 in the Parcel's native byte order and passes the int
            // to CameraScan unchanged.
            int ip = (int) data.readInt();

            data.setDataPosition(428);
            String mac = PathUtils.readFixedString(data, 16);
            mac = PathUtils.cutAt(mac, "\0");

            // The Parcel goes back to the pool, so no reads may follow this call.
            data.recycle();

            //LAN广播

            RxBus.getInstance().post("EVENT_CAMERASCAN_$_CAMERA_BORADCAST_SCAN_RESULT",
                    new CameraScan(mac, uuid, device_nick_name, ip, model_id));

            //如果customID和本机ID一样，就使用当前UUID操作控制命令
            byte[] customId = new byte[8];
            // These are the same eight bytes the receive loop copies out as the verify field.
            System.arraycopy(wake_content, 816, customId, 0, 8);
            String s = new String(customId);
            String trim = s.trim();
            Logger.d("customId ----> " + trim);
            FileUtils.appendLog(logFile, "UdpBroadCast------handleLanPacketData--- " + trim);
            // The isEmpty check stops a blank field from ever matching, even when the local custom
            // id is also blank.
            if (!TextUtils.isEmpty(trim) && trim.equals(BaseApplication.getInstance().getAppComponent().getCustomId())) {

                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_BORADCAST_LAN_CUSTOMID_RESULT", uuid);
            }
        }

    }

    /**
     * 处理配网过程中收到的广播包
     */
    private void handleBroadcastPacket(byte[] wake_content,File logFile) {

        // Uses the same body layout as handleLanPacketData.
        byte[] data1 = new byte[64];
        System.arraycopy(wake_content, 8, data1, 0, 64);

        int wifi_status = wake_content[824] & 0xff;
        Logger.d("UdpBroadCastClient--receive wifi_status: " + wifi_status);
        FileUtils.appendLog(logFile,"UdpBroadCast----receive " + "wifi_status: " + wifi_status);


        String curUuid = new String(data1);
        String uuid = curUuid.trim();
        Logger.d("UdpBroadCastClient--receive-curUuid->" + uuid);
        if(uuid.contains("\0")){
            Logger.d("UdpBroadCastClient--receive-curUuid->这里");
            uuid = uuid.substring(0,uuid.indexOf("\0"));
        }
        Logger.d("UdpBroadCastClient--receive-uuid= " + uuid);
        // The reserved byte is only logged.
        int r2 = wake_content[826] & 0xff; // 保留(1)
        int protocol_version = wake_content[827] & 0xff;
        Logger.d("r2----> " + r2);
        Logger.d("protocol_version----> " + protocol_version);
        FileUtils.appendLog(logFile,"UdpBroadCast---protocol_version----> " + protocol_version +" ; config mode = "+ AppConfig.getAppStatus());
        // The outcome depends on the wifi status byte together with the launch mode; a status
        // outside 1..4, or a launch mode not tested in a branch, posts nothing.
        switch (wifi_status) {
            case 1:
                if(AppConfig.getLaunchMode() == 153) {
                    // In launch mode 153, devices below protocol version 5 post the UUID at once;
                    // version 5 and above post a connect-success here and send the UUID later with
                    // status 3.
                    if(protocol_version<5) {//新老版本的机型配网不一样
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID", uuid);
                    }else{
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_WIFI_CONNECT_SUCCESS", uuid);
                    }

                }else if(AppConfig.getLaunchMode() == 152){

                    byte[] content2_1 = new byte[744];
                    System.arraycopy(wake_content, 72, content2_1, 0, 744);

                    Parcel data = Parcel.obtain();
                    data.unmarshall(content2_1, 0, 744);
                    data.setDataPosition(0);

                    data.setDataPosition(216);
                    // In this mode the int at block offset 216 is read as a model id; the LAN
                    // handler reads the same offset as an IP.
                    int model_id = (int) data.readInt();

                    data.recycle();
                    // Model id 1 maps to 4 and every other value maps to 1; for example 0 or 2
                    // both give setModelId(1).
                    BaseApplication.getInstance().getCurrentCamera().setModelId(model_id==1?4:1);

                    Logger.i("UdpBroadCastClient--receive  launch_mode_ap "
                            + "uuid= " + uuid);
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID_AP_MODE", uuid);

                }
                break;
            case 2:
                // Decodes the model id the same way as status 1 in mode 152, but posts the
                // _AP_MODE_2 event.
                if (AppConfig.getLaunchMode() == 152) {

                    byte[] content = new byte[744];
                    System.arraycopy(wake_content, 72, content, 0, 744);

                    Parcel data2 = Parcel.obtain();
                    data2.unmarshall(content, 0, 744);
                    data2.setDataPosition(0);

                    data2.setDataPosition(216);
                    int model_id2 = (int) data2.readInt();
                    data2.recycle();

                    BaseApplication.getInstance().getCurrentCamera().setModelId(model_id2==1?4:1);
                    Logger.i("UdpBroadCastClient--receive launch_mode_ap uuid= " + uuid);
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID_AP_MODE_2", uuid);
                }
                break;
            case 3:
                if(protocol_version>=5 && AppConfig.getLaunchMode() == 153){
                    // Repeated status-3 packets are ignored once the UUID has been posted, until
                    // setReceiving resets the flag.
                    if(!uuidReported) {
                        uuidReported =true;
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID", uuid);
                    }
                }
                break;
            case 4:
                if(protocol_version>=5 && AppConfig.getLaunchMode() == 153){
                    // Unlike status 3, this event is posted again for every matching packet.
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_TUTK_CONNECT_FAILED", uuid);
                }
                break;
            default:
                break;
        }

    }
    /**
     * In launch mode 152 every packet passes; in any other mode the trimmed 8-byte field must be
     * non-empty and equal to the app id, which must itself be non-empty.
     */
    private boolean verifyUuid(File logFile, byte[] content2) {
        if (AppConfig.getLaunchMode() != 152) {

            String verify = new String(content2);
            verify = verify.trim();
            if (TextUtils.isEmpty(verify)) {
                FileUtils.appendLog(logFile, "UdpBroadCast------verify isEmpty---");
                return false;
            }

            String local_verify = BaseApplication.getInstance().getAppId();
            if (TextUtils.isEmpty(local_verify)) {
                FileUtils.appendLog(logFile, "UdpBroadCast------local_verify isEmpty---");
                return false;
            }

            if (!verify.equals(local_verify)) {
                FileUtils.appendLog(logFile, "UdpBroadCast------verify is no match---");
                return false;
            }
        }
        return true;
    }


    /**
     * 循环发送配网信息的组播包，sendingVerify == false 时结束
     */
    public void sendWifiConfigPackets(String ssid, String wifiPwd, String uuid, String localUuid, String servername) {
        // The flag is set before the thread starts so the first check of the loop passes;
        // setSendingVerify(false), or a verified packet reaching the receive loop, stops it after
        // the current round.
        setSendingVerify(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every 100 ms round opens a fresh socket on port 6840, sends the whole address
                // sequence once and closes the socket.
                while (sendingVerify) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    InetAddress family = null;
                    try {
                        family = InetAddress.getByName("224.0.0.111");
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }

                    MulticastSocket mSocket = null;
                    try {
                        List<InetAddress> inet_list = new ArrayList<InetAddress>();
                        mSocket = new MulticastSocket(6840);
                        // A TTL of 1 keeps the multicast packets on the local link.
                        mSocket.setTimeToLive(1);
                        mSocket.setReuseAddress(true);
                        mSocket.setBroadcast(true);
                        mSocket.joinGroup(family);

                        // The payload is always eight zero bytes; all the data is carried in the
                        // destination addresses.
                        byte[] udpbuf = new byte[8];
                        for (int i = 0; i < 8; i++) {
                            udpbuf[i] = 0x00;
                        }

                        //加入需要发送的数据到地址列表中
                        int creator_len = uuid.length();
                        int camer_len = localUuid.length();
                        int cp_len = servername.length();
                        // 网络名和密码按 UTF-8 字节发送，每个地址一个 0-255 的值
                        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
                        byte[] pwdBytes = wifiPwd.getBytes(StandardCharsets.UTF_8);
                        int ssid_len = ssidBytes.length;
                        int pwd_len = pwdBytes.length;

                        inet_list.add(InetAddress.getByName(buildCodeAddress(0, 115)));
                        inet_list.add(InetAddress.getByName(buildCodeAddress(1, 109)));
                        // The lengths of the three ids count chars from String.length, while the
                        // SSID and password lengths count UTF-8 bytes.
                        String verify = buildCodeAddress(2, creator_len);
                        Logger.d("ZKWF verifyLength = " + verify);
                        inet_list.add(InetAddress.getByName(verify));

                        String language = buildCodeAddress(3, camer_len);
                        Logger.d("ZKWF languageLength = " + language);
                        inet_list.add(InetAddress.getByName(language));

                        String cpLen = buildCodeAddress(4, cp_len);
                        Logger.d("ZKWF cpLen = " + cpLen);
                        inet_list.add(InetAddress.getByName(cpLen));

                        String ssid_length = buildCodeAddress(5, ssid_len);
                        Logger.d("ZKWF ssid_length = " + ssid_length);
                        inet_list.add(InetAddress.getByName(ssid_length));

                        String pwd_length = buildCodeAddress(6, pwd_len);
                        Logger.d("ZKWF pwd_length = " + pwd_length);
                        inet_list.add(InetAddress.getByName(pwd_length));


                        // The checksum is the XOR of every data value sent from index 7 onward;
                        // the lengths and markers are left out.
                        int verify_value = 0;
                        for (int j = 0; j < creator_len; j++) {
                            char verifyChar = uuid.charAt(j);
                            String buildCodeAddress = buildCodeAddress(j + 7, verifyChar);
                            inet_list.add(InetAddress.getByName(buildCodeAddress));
                            verify_value = verify_value ^ verifyChar;
                        }
                        for (int j = 0; j < camer_len; j++) {
                            char verifyChar = localUuid.charAt(j);
                            // Each field's index starts where the previous field ended; with
                            // lengths 20, 20 and 10, localUuid starts at index 27, servername at
                            // 47 and the SSID at 57.
                            String buildCodeAddress = buildCodeAddress(7 + creator_len + j, verifyChar);
                            inet_list.add(InetAddress.getByName(buildCodeAddress));
                            verify_value = verify_value ^ verifyChar;
                        }
                        for (int j = 0; j < cp_len; j++) {
                            char verifyChar = servername.charAt(j);
                            String buildCodeAddress = buildCodeAddress(7 + creator_len + camer_len + j, verifyChar);
                            inet_list.add(InetAddress.getByName(buildCodeAddress));
                            verify_value = verify_value ^ verifyChar;
                        }
                        for (int j = 0; j < ssid_len; j++) {
                            // The 0xFF mask turns bytes above 0x7F into 128..255; for example the
                            // UTF-8 byte 0xC3 becomes 195, not -61.
                            int verifyChar = ssidBytes[j] & 0xFF;
                            String buildCodeAddress = buildCodeAddress(7 + creator_len + camer_len + cp_len + j, verifyChar);
                            inet_list.add(InetAddress.getByName(buildCodeAddress));
                            verify_value = verify_value ^ verifyChar;

                        }
                        for (int j = 0; j < pwd_len; j++) {
                            int verifyChar = pwdBytes[j] & 0xFF;
                            String buildCodeAddress = buildCodeAddress(7 + creator_len + camer_len + cp_len + ssid_len + j, verifyChar);
                            inet_list.add(InetAddress.getByName(buildCodeAddress));
                            verify_value = verify_value ^ verifyChar;
                        }

                        String verifyAddress = buildVerifyAddress(verify_value);
                        inet_list.add(InetAddress.getByName(verifyAddress));
                        DatagramPacket packet;
                        // The addresses go out in list order through one socket to port 6840.
                        for (int j = 0; j < inet_list.size(); j++) {
                            InetAddress inetAddress = inet_list.get(j);
                            packet = new DatagramPacket(udpbuf, 8,
                                    inetAddress,
                                    6840);
                            mSocket.send(packet);
                            // 地址中带有密码字符，不写入日志
                            Logger.d("ZKWF send data = " + j);
                        }

                    } catch (Exception e) {
                        // Any failure drops the rest of this round; the finally block closes the
                        // socket and the loop tries again after the next sleep.
                        Logger.d("ZKWF exception = " + e.toString());
                    } finally {
                        if (mSocket != null) {
                            mSocket.close();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 校验值地址：224.127.校验值.(校验值^1^0x5e^0x7f)
     */
    private String buildVerifyAddress(int verify_value) {
        // The three XORs together equal XOR with 0x20, so the fourth octet is the checksum ^ 0x20.
        StringBuilder sb = new StringBuilder();
        int verify = verify_value;
        sb.append(224);
        sb.append(".");
        sb.append(127);
        sb.append(".");
        sb.append(verify_value);
        sb.append(".");
        verify = verify ^ 1;
        verify = verify ^ 0x5e;
        verify = verify ^ 0x7f;
        sb.append(verify);
        return sb.toString();
    }


    /**
     * 数据地址：224.序号.数据.(数据^1^0x5e^0x50)
     */
    private String buildCodeAddress(int index, int code) {
        StringBuilder sb = new StringBuilder();
        int verify = code;
        sb.append(224);
        sb.append(".");
        sb.append(index);
        sb.append(".");
        sb.append(code);
        sb.append(".");
        verify = verify ^ 1;
        verify = verify ^ 0x5e;
        verify = verify ^ 0x50;
        sb.append(verify);
        return sb.toString();
    }

    public byte[] buildHeaderPacket(short cmdType, short subCmdType, int msgLength, byte flag) {
        // The 16-byte header holds the command at 0..1 and the sub-command at 2..3 as
        // little-endian shorts, the length at 4..7 as a little-endian int and the flag at 8; bytes
        // 9..15 stay zero. The receive loop reads the length back from offset 4.
        byte[] content = new byte[16];
        System.arraycopy(Packet.shortToByteArray_Little(cmdType), 0, content, 0, 2);//命令字(2)
        System.arraycopy(Packet.shortToByteArray_Little(subCmdType), 0, content, 2, 2);//子命令字(2)
        System.arraycopy(Packet.intToByteArray_Little(msgLength), 0, content, 4, 4);
        content[8] = flag;
        return content;
    }


    public byte[] buildPacket144(short cmdType, short subCmdType, int msgLength, byte flag, String wifiSsid) {
        byte[] content = new byte[144];
        System.arraycopy(Packet.shortToByteArray_Little(cmdType), 0, content, 0, 2);//命令字(2)
        System.arraycopy(Packet.shortToByteArray_Little(subCmdType), 0, content, 2, 2);//子命令字(2)
        System.arraycopy(Packet.intToByteArray_Little(msgLength), 0, content, 4, 4);
        content[8] = flag;
        // getBytes uses the platform default charset; the encoded SSID must fit in the 128 bytes
        // after the header, or arraycopy throws.
        byte[] bytes = wifiSsid.getBytes();
        System.arraycopy(bytes, 0, content, 16, bytes.length);
        return content;
    }

    public byte[] buildPacketWithUuid(short cmdType /** 命令字 */
            , short subCmdType /**子命令字 */
            , int msgLength /** 消息长度 */
            , byte flag /** 标志 */
            , String uuid/*UUID*/) {
        // The UUID goes at offset 16 and the custom id at 80, so a UUID longer than 64 bytes would
        // overwrite the custom id; the custom id itself must fit in 64 bytes.
        byte[] content = new byte[144];
        System.arraycopy(Packet.shortToByteArray_Little(cmdType), 0, content, 0, 2);//命令字(2)
        System.arraycopy(Packet.shortToByteArray_Little(subCmdType), 0, content, 2, 2);//子命令字(2)
        System.arraycopy(Packet.intToByteArray_Little(msgLength), 0, content, 4, 4);
        content[8] = flag;
        byte[] uuidByte = uuid.getBytes();
        System.arraycopy(uuidByte, 0, content, 16, uuidByte.length);


        byte[] customIdByte = BaseApplication.getInstance().getAppComponent().getCustomId().getBytes();

        System.arraycopy(customIdByte, 0, content, 80, customIdByte.length);
        return content;
    }


    /**
     * 此任务启用后将一直运行 receiving == false 时结束
     */
    public Subscription startReceiving() {


        // The single item "1" only triggers the subscriber; subscribeOn and observeOn move both
        // the socket setup and the blocking loop onto io threads. The loop checks only receiving,
        // so setReceiving(false) is what ends it.
        return Observable.just("1")
            .observeOn(Schedulers.io())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {

                    try {
                        // An existing socket is reused; if creating one fails, the field stays
                        // null and the subscriber does nothing.
                        if (multicastSocket == null) {

                            multicastSocket = new MulticastSocket(18153);//组播端口18153
                            multicastSocket.setTimeToLive(1);
                            multicastSocket.setReuseAddress(true);
                            multicastSocket.setBroadcast(true);
                        }
                    } catch (IOException e) {
                        Logger.e(e.getMessage());
                    }
                }
            }).subscribeOn(Schedulers.io())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    if (null != multicastSocket) {
                        // The daily log file is resolved once per run and passed to every handler.
                        File logFile = FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getLogDir(),BaseApplication.getContext());
                        while (receiving) {
                            /** 接收的缓存区 */
                            byte[] buf = new byte[10256];
                            DatagramPacket packet = new DatagramPacket(buf, buf.length);
                            try {
                                Logger.d("Ready to receive broadcast packets!");
                                // Blocks until a packet arrives, so a cleared receiving flag only
                                // takes effect once the next packet or socket error comes in.
                                multicastSocket.receive(packet);//阻塞
                            } catch (IOException e) {
                                Logger.e(e.getMessage());
                            } catch (IllegalBlockingModeException e) {
                                Logger.e(e.getMessage());
                            }
                            byte[] bbb = packet.getData();
                            //读取消息长度
                            byte[] protocolHeader = new byte[16];
                            System.arraycopy(bbb, 0, protocolHeader, 0, protocolHeader.length);

                            /** 消息长度 */
                            int mMsgLen = 0;

                            Parcel data = Parcel.obtain();
                            data.unmarshall(protocolHeader, 0, protocolHeader.length);
                            // Reads the length from the header in the Parcel's native byte order,
                            // to match the little-endian int written by buildHeaderPacket.
                            data.setDataPosition(4);
                            mMsgLen = (int) data.readInt();
                            data.recycle();
                            Logger.d("msg_size: " + mMsgLen);

                            // Only an 836-byte body is handled; it is copied from offsets 16..851
                            // of the datagram.
                            if (mMsgLen == 836) {
                                byte[] content2 = new byte[836];
                                System.arraycopy(bbb, 16, content2, 0, 836);

                                //校验uuid
                                byte[] verifyUuidByte = new byte[8];
                                System.arraycopy(content2, 816, verifyUuidByte, 0, 8);

                                // Status 151 goes to the LAN handler with no check; 150 and 152
                                // must pass verifyUuid first; any other status is ignored.
                                switch (AppConfig.getAppStatus()) {
                                    case 151:
                                        handleLanPacketData(content2,logFile);
                                        break;
                                    case 150:
                                    case 152:
                                        if(!verifyUuid(logFile,verifyUuidByte)){
                                            // continue goes straight to the next receive and skips
                                            // the 10 ms pause.
                                            continue;
                                        }
                                        // The config multicast sender is stopped before the packet
                                        // is handled, once the device has answered.
                                        setSendingVerify(false);
                                        handleBroadcastPacket(content2,logFile);
                                    default:
                                        break;
                                }

                            }

                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Cleanup runs only on this thread, after the loop has seen receiving turn
                        // false.
                        if(multicastSocket!=null){
                            multicastSocket.disconnect();
                            multicastSocket.close();
                            multicastSocket = null;
                            Logger.i("UdpBroadCastClient---receive "
                                    + "MulticastSocket socket is closed");

                        }
                        // Nulling sendSocket makes the pool threads see null and break out of
                        // their sweep.
                        if (sendSocket != null) {
                            sendSocket.disconnect();
                            sendSocket.close();
                            sendSocket = null;
                            Logger.i("UdpBroadCastClient---receive "
                                    + "DatagramSocket sendSocket is closed");
                        }
                        shutdownThreadPool();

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
     * 发送局域网查找的广播包
     */
    public void sendLanFind(final byte[] content1, final Context context) {

        // Sends one broadcast to port 18152 from the socket bound to 18153, so the packet's source
        // port is the one the receive loop listens on.
        Observable.just(content1)
                .compose(RxTransformers.mainToComputation()).subscribe(new Action1<byte[]>() {
            @Override
            public void call(byte[] bytes) {
                DatagramPacket packet;
                try {

                    InetAddress broadcastAddress = NetworkUtil.getBroadcastAddress(context);
                    // When no broadcast address is found nothing is sent, but the closing log line
                    // is still written.
                    if (broadcastAddress != null) {
                        packet = new DatagramPacket(bytes,
                                bytes.length,
                                broadcastAddress, 18152);

                        multicastSocket.send(packet);
                        Logger.i("UdpBroadCastClient--sendBroadcastLanFind Broadcast "
                                + "packet sent to: " + broadcastAddress.getHostAddress());
                    }
                    Logger.i("UdpBroadCastClient---sendBroadcastLanFind "
                            + "DatagramSocket socket is closed");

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
     * 循环发送搜索设备的广播包，并向本网段各地址逐个发送，receiving == false 时结束
     */
    public void sendSearchDevice(final byte[] content1, final Context context) {

        // Repeats the broadcast to port 18152 once a second until receiving is cleared; each call
        // starts its own loop.
        Observable.just(content1)
                .compose(RxTransformers.mainToComputation()).subscribe(new Action1<byte[]>() {
            @Override
            public void call(byte[] bytes) {
                DatagramPacket packet;
                try {

                    InetAddress broadcastAddress = NetworkUtil.getBroadcastAddress(context);
                    if (broadcastAddress != null) {
                        packet = new DatagramPacket(bytes,
                                bytes.length,
                                broadcastAddress, 18152);

                        while (receiving) {
                            multicastSocket.send(packet);
                            Logger.i("UdpBroadCastClient--sendBroadcastSearchDevice Broadcast "
                                    + "packet sent to: " + broadcastAddress.getHostAddress());
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.i("UdpBroadCastClient---sendBroadcastSearchDevice "
                                + "MulticastSocket socket is closed");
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

        // A pool that shutdownThreadPool nulled is rebuilt here on the next search.
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(5);
        }

        // The sweep threads start only while sendSocket is null, so further calls during a running
        // sweep add only another broadcast loop.
        if (sendSocket == null) {

            try {
                sendSocket = new DatagramSocket();

                // Task i covers last octets 50*i to 50*i+54: 0..54, 50..104, up to 200..254, with
                // neighbouring ranges overlapping by five.
                for (int i = 0; i < 5; i++) {
                    if (!threadPool.isShutdown()) {  // 当线程池未被关闭时，可以继续添加线程

                        final int finalI = i;
                        final byte[] payload = content1;
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DatagramPacket packet1 = new DatagramPacket(payload, 0, payload.length);
                                    packet1.setPort(18152);
                                    // Keeps the first three octets of the device's Wi-Fi address
                                    // and replaces only the last one.
                                    String curWifiAddress = NetworkUtil.getWifiAddress(context).getHostAddress();
                                    int last = curWifiAddress.lastIndexOf(".");

                                    // At 50 ms per address, one pass over 55 addresses takes at
                                    // least 2.75 s.
                                    while (receiving) {
                                        for (int j = finalI * 50; j < finalI * 50 + 55; j++) {

                                            InetAddress address;

                                            address = InetAddress.getByName(curWifiAddress.substring(0, last).concat(".").concat(String.valueOf(j)));
                                            packet1.setAddress(address);
                                            // The field is copied to a local so the null check and
                                            // the send see the same socket even if the receive
                                            // loop clears the field in between.
                                            DatagramSocket socket = sendSocket;
                                            if (socket == null) {
                                                Logger.i("UdpBroadCastClient---sendBroadcastSearchDevice "
                                                        + "DatagramSocket socket is null");
                                                // break ends only the current pass; the while loop
                                                // then checks receiving, which the receive loop has
                                                // already cleared before it nulls sendSocket.
                                                break;
                                            }
                                            socket.send(packet1);
                                            Thread.sleep(50);
                                        }
                                    }
                                    Logger.i("UdpBroadCastClient---sendBroadcastSearchDevice "
                                            + "DatagramSocket socket is closed");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Logger.d(e.toString());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }


        }




    }

    public void setSendingVerify(boolean sendingVerify) {
        // The config sender sees the change only at its next loop check, after its current round.
        this.sendingVerify = sendingVerify;
    }

    /**
     * 设置是否接收广播
     *
     * @param receiving true则使能，false不使能
     */
    public void setReceiving(boolean receiving) {
        this.receiving = receiving;
        // Resetting uuidReported lets a new session post the status-3 UUID again.
        this.uuidReported = false;
        // Auto-save is switched on while receiving is off and switched off while it is on.
        RecordStorage.setAutoSave(!receiving);
    }


    /**
     * 关闭 线程池
     */
    public void shutdownThreadPool() {
        // shutdown lets the running tasks finish; they exit through receiving or the nulled
        // sendSocket.
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
            threadPool = null;
            Logger.d("UdpBroadCastClient--" + "shutdownConnectThreadPool--");
        }
    }


}
