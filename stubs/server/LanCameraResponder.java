/*
 * Stands in for a camera on the phone's local network (a device that is not present here): it
 * answers the app's UDP search (com.cn.dq.ipc.api.UdpBroadCastClient) the way the camera does,
 * written from what the app sends and parses.
 *
 * The app sends its search (msg type 43089) every second to the broadcast address of its Wi-Fi
 * address and to each address of that /24 net, on port 18152, and listens on port 18153; the
 * LAN bind steps (43093 "find", 43097 "client id") go to the broadcast address only. The camera
 * listens on VendorServer.HOST and on that host's /24 broadcast address (the phone's Wi-Fi
 * address is VendorServer.HOST in the tests), and answers each message to the sender's address
 * on port 18153 with one packet: a 16-byte header (type, subtype, size 836, little-endian) and
 * 836 bytes: uid at 8, device info at 72 (hardware version, PTZ flag at +216, IP at +428),
 * verify code / custom id at 816, Wi-Fi status at 824, network mode at 825, protocol at 827.
 *
 * A Wi-Fi camera starts in its access-point mode (status 2). Shown a setup QR code
 * ("ssid&e&pwd&e&verify&e&lang&e&cp", see lookAt) it joins that network: it answers status 1
 * (Wi-Fi joined) once and then status 3 (online), with the verify code, and registers at the
 * replacement server (VendorState.deviceOnline) so the app can bind it. For an "eSmartcam_AP..."
 * network it stays an access point and answers status 1. A wired camera is on the LAN from the
 * start (network mode 2) and takes the client id the app sends it.
 *
 * It joins a network the same way from the app's smart-config message
 * (UdpBroadCastClient.startAnykaSmartConfig): over and over, 8-byte datagrams to port 6840 of
 * the multicast groups 224.<index>.<value>.<value^1^'^'^'P'>, index 0 's', 1 'm', 2-6 the
 * lengths of verify code, language, cp code, ssid and password, from 7 on their UTF-8 bytes, and
 * 224.127.<xor of the bytes>.<xor^1^'^'^0x7F>. The values are in the addresses, which a
 * camera sees on the air; here the multicast loops back to this machine on the interface the
 * system sends it from, and the camera reads one index at a time, joining that index's 256
 * groups, each on a channel bound to its group address.
 */
package server;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.charset.StandardCharsets;

public final class LanCameraResponder {
    static final int SEARCH_PORT = 18152;
    static final int APP_PORT = 18153;
    static final int MSG_SEARCH = 43089;
    static final int MSG_LAN_FIND = 43093;
    static final int MSG_LAN_CLIENT_ID = 43097;
    static final int SMART_CONFIG_PORT = 6840;
    static final int BODY_SIZE = 836;
    static final int PROTOCOL_VERSION = 20;
    private static final int NET_WIFI = 1;
    private static final int NET_LAN = 2;

    private final VendorState state;
    private final String uid;
    private final String gid;
    private final boolean wired;
    private final DatagramSocket socket;
    private final DatagramSocket broadcastSocket;
    private volatile boolean running = true;

    /** Wi-Fi status it answers: 2 access point, 1 network joined, 3 online. */
    private volatile int wifiStatus = 2;
    private volatile String verify = "";
    private volatile String customId = "";
    private volatile boolean identified;

    private LanCameraResponder(VendorState state, String uid, String gid, boolean wired) throws IOException {
        this.state = state;
        this.uid = uid;
        this.gid = gid;
        this.wired = wired;
        InetAddress host = InetAddress.getByName(VendorServer.HOST);
        byte[] b = host.getAddress();
        b[3] = (byte) 255;
        socket = open(host);
        broadcastSocket = open(InetAddress.getByAddress(b));
        listen(socket);
        listen(broadcastSocket);
        if (wired) {
            state.deviceOnline(uid, gid);
        } else {
            listenSmartConfig();
        }
        VendorServer.log("camera " + uid + " on " + VendorServer.HOST + ":" + SEARCH_PORT + (wired ? " (wired)" : " (access point)"));
    }

    /** A camera (gid as the server lists it, e.g. "-1"; 1001-2000 LiteOS) waiting on the network. */
    public static LanCameraResponder start(VendorState state, String uid, String gid, boolean wired) {
        try {
            return new LanCameraResponder(state, uid, gid, wired);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The camera's lens sees a picture (ARGB pixels): a setup QR code makes it join the network it
     * names. Returns the text read, or null when the picture holds no QR code.
     */
    public String lookAt(int[] argb, int width, int height) {
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
        String[] parts = text.split("&e&");
        if (parts.length < 3 || wired) {
            return text;
        }
        join(parts[0], parts[2], "setup code");
        return text;
    }

    private void join(String ssid, String verifyCode, String from) {
        verify = verifyCode;
        wifiStatus = 1;
        if (!ssid.startsWith("eSmartcam_AP")) {
            state.deviceOnline(uid, gid);
        }
        VendorServer.log("camera " + uid + " read " + from + " for network " + ssid);
    }

    /** Reads smart-config messages until one passes its check, then joins the network it names. */
    private void listenSmartConfig() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (running && wifiStatus == 2) {
                        int[] len = new int[5];
                        int total = 0;
                        for (int i = 0; i < len.length; i++) {
                            len[i] = smartConfigValue(2 + i);
                            total += len[i];
                        }
                        byte[] text = new byte[total];
                        int crc = 0;
                        for (int i = 0; i < total; i++) {
                            int c = smartConfigValue(7 + i);
                            crc ^= c;
                            text[i] = (byte) c;
                        }
                        if (smartConfigValue(127) == crc) {
                            int ssidAt = len[0] + len[1] + len[2];
                            join(new String(text, ssidAt, len[3], StandardCharsets.UTF_8),
                                    new String(text, 0, len[0], StandardCharsets.UTF_8), "smart-config message");
                            return;
                        }
                    }
                } catch (IOException e) {
                    // stopped, or no interface that multicast goes out on
                }
            }
        }, "lan-camera-smart-" + uid);
        t.setDaemon(true);
        t.start();
    }

    /** The value the app sends at this index of its smart-config message: the group it goes to. */
    private int smartConfigValue(int index) throws IOException {
        NetworkInterface any;
        try (MulticastSocket m = new MulticastSocket(null)) {
            any = m.getNetworkInterface(); // the placeholder: the system picks the interface, as for the app's sends
        }
        try (Selector selector = Selector.open()) {
            try {
                for (int v = 0; v < 256; v++) {
                    int check = v ^ 1 ^ '^' ^ (index == 127 ? 0x7F : 'P');
                    InetAddress group = InetAddress.getByAddress(new byte[] {(byte) 224, (byte) index, (byte) v, (byte) check});
                    DatagramChannel c = DatagramChannel.open(StandardProtocolFamily.INET);
                    c.configureBlocking(false).register(selector, SelectionKey.OP_READ, v);
                    c.setOption(StandardSocketOptions.SO_REUSEADDR, true).bind(new InetSocketAddress(group, SMART_CONFIG_PORT));
                    c.join(group, any);
                }
                while (selector.select(200) == 0) {
                    if (!running) {
                        throw new IOException("stopped");
                    }
                }
                return (Integer) selector.selectedKeys().iterator().next().attachment();
            } finally {
                for (SelectionKey k : selector.keys()) {
                    k.channel().close();
                }
            }
        }
    }

    /** True once the app asked this camera to make itself known (LAN bind "find"). */
    public boolean identified() {
        return identified;
    }

    public void stop() {
        running = false;
        socket.close();
        broadcastSocket.close();
    }

    private static DatagramSocket open(InetAddress address) throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(address, SEARCH_PORT));
        return s;
    }

    private void listen(final DatagramSocket on) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (running) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        on.receive(p);
                        handle(p);
                    } catch (IOException e) {
                        // closed by stop(), or a failed reply
                    }
                }
            }
        }, "lan-camera-" + uid);
        t.setDaemon(true);
        t.start();
    }

    private void handle(DatagramPacket p) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(p.getData(), 0, p.getLength()).order(ByteOrder.LITTLE_ENDIAN);
        if (p.getLength() < 16) {
            return;
        }
        int type = in.getShort(0) & 0xFFFF;
        if (type == MSG_LAN_FIND || type == MSG_LAN_CLIENT_ID) {
            if (!wired || !uid.equals(text(p.getData(), 16, 64))) {
                return;
            }
            if (type == MSG_LAN_FIND) {
                identified = true;
            } else {
                customId = text(p.getData(), 16 + 64, 16);
            }
        } else if (type != MSG_SEARCH) {
            return;
        }
        byte[] reply = packet();
        socket.send(new DatagramPacket(reply, reply.length, p.getAddress(), APP_PORT));
        if (!wired && wifiStatus == 1 && verify.length() > 0 && state.device(uid) != null) {
            wifiStatus = 3;
        }
    }

    private byte[] packet() {
        ByteBuffer b = ByteBuffer.allocate(16 + BODY_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(0, (short) MSG_SEARCH);
        b.putInt(4, BODY_SIZE);
        put(b, 16 + 8, uid, 64);
        put(b, 16 + 72, "IPC-HW-1.0", 32);
        b.putInt(16 + 72 + 216, 0);
        put(b, 16 + 72 + 428, VendorServer.HOST, 16);
        put(b, 16 + 816, wired ? customId : verify, 8);
        b.put(16 + 824, (byte) (wired ? 0 : wifiStatus));
        b.put(16 + 825, (byte) (wired ? NET_LAN : NET_WIFI));
        b.put(16 + 827, (byte) PROTOCOL_VERSION);
        return b.array();
    }

    private static void put(ByteBuffer b, int at, String s, int max) {
        byte[] v = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < v.length && i < max; i++) {
            b.put(at + i, v[i]);
        }
    }

    private static String text(byte[] data, int at, int len) {
        int end = at;
        while (end < at + len && end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, at, end - at, StandardCharsets.UTF_8);
    }
}
