/*
 * Stands in for the camera vendor's servers, which cannot be had: the account/cloud HTTP API
 * that the app reaches through Retrofit (com.cn.dq.ipc.api.ApiService, ApiHttp) and the TCP
 * socket server it keeps a session with (com.cn.dq.ipc.api.ApiSocketClient, SocketService).
 * Written from the app's requests and from what it reads back; it keeps real state
 * (VendorState) and computes every answer from that state and the request.
 *
 * The app talks to it in "local server" mode: preference "local_ip_address" = "127.0.0.1" makes
 * AppConfig.getHost(1) "http://127.0.0.1:8888/webApi/" and ApiSocketClient.getSocketHost(1)
 * "127.0.0.1" on port 8770. Both listen on that loopback address only (another with -Dvendor.host).
 *
 * HTTP (any path; "?m=<module>&a=<action>", form fields in the body; JSON answer with "state",
 * "type" (0 ok, else a code of BaseActivity.showShortErrorToast) and "desc"):
 *   user/login (also account/login)  way 0-2: name, mobile or email + password; 5 wrong passwords
 *                                    lock the account (32, timeout); way 3/4/5: QQ/WeChat/Facebook
 *                                    open id, account made on first login. New loginToken each time.
 *   user/register (account/register2) way 2 name, 1 email, 0 mobile + SMS code
 *   user/sms, user/mail              verification codes (sms_type 0 register, 1 reset, 2 bind;
 *                                    mail_type 1 reset, 3 bind); the code is written to the log
 *   user/smsMatch, user/mailMatch    check a code of the bound mobile/email: 60/69 + "secret"
 *   user/updateMobile, user/updateMail  bind a mobile/email (secret needed when one is bound)
 *   user/passwordModify (account/…), user/nickname, user/avatarModify
 *   user/verifyCode, user/resetMethod, user/resetPwd   find password: picture code, bound
 *                                    contacts, reset by SMS or email code
 *   camera/camera_list, bind, unbind, rename, share, unshare, delshare, repwd, push_setting,
 *   share_setting, share_list (sharees of a device), upgrade_list (firmware by chipId/isDev),
 *   call (a call answered); music_list, log_list, question_category, question_list, visit_list
 *   (no entries kept yet: empty lists), question (none)
 *   camera_alarm/camera_pic_alarm_download (by uid, alarm_type, stime/etime, page/size),
 *   camera_pic_alarm_delBulk, camera_pic_alarm_delAll, alarm_count (not yet listed by UserId),
 *   get_user_lock_info, set_user_smart_lock_alarm
 *   cloud/* (CloudApi, state in CloudState): getServices, queryServices (8015 none), schemes (plans
 *   of the request's area, meal plan), queryOrder, createOrder, cancelOrder (unpaid orders lapse
 *   after 24 h), payOrder (Alipay: the order string for the SDK; Stripe: the card token is charged
 *   through CloudState.payments, which declines unless a test puts in another), queryStripeToken,
 *   entityCard (refill card: 8009 unknown, 8010 used), mealCard
 *   sts/app_certificate              temporary OSS credentials (kept in VendorState.ossCredentials)
 *   sts/oss_params                   OSS write bucket and endpoint (-Dvendor.oss.bucket/endpoint):
 *                                    the object store OssStore, started with the server
 *   upgrade/upgrade                  newest app release by appid
 *   ir/*                             IR remotes of a camera (IrCloud, which also serves the IR code
 *                                    cloud on port IrCloud.IR_PORT)
 *   anything else                    {"state":"fail","type":1,"desc":"unsupported request ..."}
 *
 * Socket (one JSON message per line, UTF-8, "\n"; requests arrive wrapped as
 * {"security": AES text, "transfer": 1} and are opened with the app's own
 * com.cn.dq.ipc.util.crypt.AESCrypt; answers are plain JSON {"action":1,"from":2,"control":c,
 * "type":t,...}):
 *   20 heartbeat -> {"type":0,"desc":"ping"}
 *   1 login (UserName, Password, loginToken) -> clientId, userId; ends the account's other
 *     sessions with control 2 type 4 (kick-out);  10 resume with name and token;  2 logout
 *   3 device list -> "data": [{uid, name, password, isMaster, masterId, masterName, version,
 *     isPush, modelId, status, alarmStatus, gid}]
 *   4 bind (0, 8 already yours, 9 someone else's), 5 unbind, 6 rename, 7 share (6 no such user,
 *     10 not the owner, 12 already shared, 16 yourself), 8 owner cancels a share, 9 sharee leaves:
 *     the actor gets the result; the other accounts concerned get the same control with
 *     push_title/push_desc (how the app tells a notice from its own answer)
 *   15 push switch, 16 camera version, 17 access notice (passed to the owner),
 *   19 wake a LiteOS camera (-> 19; a standby camera reports 24 once awake, a second later), 25 LiteOS camera state
 *   server pushes: 12 alarm (Handle.pushAlarm), 23 doorbell call (Handle.ringDoorbell), 13 camera reset (Handle.resetDevice),
 *   2 type 4 kick-out (Handle.kickOut)
 *
 * Object store: OssStore (Handle.oss(): alarm pictures, clips, avatars; put/get/list for tests).
 * Account and system messages go out through the push service (UserMessages, Handle.messages()).
 *
 * Start in-process with VendorServer.start() (returns a Handle; stop() ends it) or standalone
 * with main(): java server.VendorServer [--http 8888] [--socket 8770] [--account name:password]...
 * [--device account:uid:name]...  Each request is logged in one line on stdout.
 */
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import server.VendorState.Account;
import server.VendorState.Alarm;
import server.VendorState.Device;
import server.VendorState.Release;
import server.VendorState.Result;

public final class VendorServer {
    /** The loopback address both sides listen on; -Dvendor.host=127.0.0.N lets runs side by side. */
    public static final String HOST = System.getProperty("vendor.host", "127.0.0.1");
    public static final int HTTP_PORT = 8888;
    public static final int SOCKET_PORT = 8770;

    private VendorServer() {
    }

    public static Handle start() {
        return start(HTTP_PORT, SOCKET_PORT);
    }

    public static Handle start(int httpPort, int socketPort) {
        VendorState state = new VendorState();
        SocketApi socket = null;
        HttpApi http = null;
        try {
            socket = new SocketApi(state, socketPort);
            http = new HttpApi(state, socket, httpPort);
            OssStore oss = new OssStore(state);
            state.ossWriteEndpoint = oss.endpoint();
            log("vendor server up: http " + HOST + ":" + http.port() + ", socket " + HOST + ":" + socket.port()
                    + ", oss " + oss.endpoint() + " (through the proxy " + HOST + ":" + oss.proxyPort() + ")");
            return new Handle(state, http, socket, oss);
        } catch (IOException e) {
            if (http != null) {
                http.stop();
            }
            if (socket != null) {
                socket.stop();
            }
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int http = HTTP_PORT;
        int sock = SOCKET_PORT;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--http".equals(args[i])) {
                http = Integer.parseInt(args[i + 1]);
            } else if ("--socket".equals(args[i])) {
                sock = Integer.parseInt(args[i + 1]);
            }
        }
        Handle h = start(http, sock);
        for (int i = 0; i + 1 < args.length; i += 2) {
            String[] v = args[i + 1].split(":", 3);
            if ("--account".equals(args[i]) && v.length == 2) {
                h.createAccount(v[0], v[1]);
            } else if ("--device".equals(args[i]) && v.length == 3) {
                h.addDevice(v[0], v[1], v[2]);
            }
        }
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[vendor] " + line);
    }

    /** Request fields for the log, with passwords hidden and tokens shortened. */
    static String mask(Map<String, ?> fields) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            String k = e.getKey();
            if ("m".equals(k) || "a".equals(k)) {
                continue;
            }
            String v = String.valueOf(e.getValue());
            String lk = k.toLowerCase();
            if (lk.contains("pwd") || lk.contains("password") || lk.contains("secret")) {
                v = "***";
            } else if (lk.contains("token") && v.length() > 8) {
                v = v.substring(0, 6) + "..";
            } else if (v.length() > 60) {
                v = v.substring(0, 60) + "..";
            }
            sb.append(sb.length() > 1 ? ", " : "").append(k).append('=').append(v);
        }
        return sb.append('}').toString();
    }

    /** A running server: its state, a few ways for tests to seed and read it, and stop(). */
    public static final class Handle {
        private final VendorState state;
        private final HttpApi http;
        private final SocketApi socket;
        private final OssStore oss;

        Handle(VendorState state, HttpApi http, SocketApi socket, OssStore oss) {
            this.state = state;
            this.http = http;
            this.socket = socket;
            this.oss = oss;
        }

        /** The object store (alarm pictures, clips, avatars...), for seeding and reading objects. */
        public OssStore oss() {
            return oss;
        }

        public VendorState state() {
            return state;
        }

        public int httpPort() {
            return http.port();
        }

        public int socketPort() {
            return socket.port();
        }

        public Account createAccount(String name, String password) {
            return state.createAccount(name, password);
        }

        /** Binds a device (made when unknown) to an existing account. */
        public Device addDevice(String account, String uid, String name) {
            Account a = state.account(account);
            if (a == null) {
                throw new IllegalArgumentException("no account " + account);
            }
            return state.addDevice(a, uid, name);
        }

        /** The newest verification code sent to a mobile/email, or to the account's own. */
        public String lastCode(String target) {
            return state.lastCode(target);
        }

        /** Records an alarm of the device (picType as the app knows it) and pushes it (control 12). */
        public Alarm pushAlarm(String uid, int picType, String picPath) {
            Device d = state.device(uid);
            if (d == null || d.master == null) {
                throw new IllegalArgumentException("no bound device " + uid);
            }
            Alarm al = state.addAlarm(uid, picType, picPath, "Alarm from " + d.name);
            socket.pushAlarm(d, al);
            return al;
        }

        /** The doorbell is rung: the call is recorded as an alarm of the call type (2) and pushed (control 23). */
        public Alarm ringDoorbell(String uid, String picPath) {
            Device d = state.device(uid);
            if (d == null || d.master == null) {
                throw new IllegalArgumentException("no bound device " + uid);
            }
            Alarm al = state.addAlarm(uid, 2, picPath, "Call from " + d.name);
            socket.pushAlarm(23, d, al);
            return al;
        }

        /** Whether the account has a logged-in socket session. */
        public boolean online(String account) {
            return socket.online(account);
        }

        /** Records an alarm the device reported at an earlier time, without a push. */
        public Alarm recordAlarm(String uid, int picType, String picPath, java.util.Date at) {
            Device d = state.device(uid);
            if (d == null || d.master == null) {
                throw new IllegalArgumentException("no bound device " + uid);
            }
            return state.addAlarm(uid, picType, picPath, "Alarm from " + d.name, at);
        }

        /** Account and system messages (UserMessages): what the vendor pushes to the app. */
        public UserMessages messages() {
            return state.messages;
        }

        /** The device was reset by hand: it is freed and its accounts are told (control 13). */
        public void resetDevice(String uid) {
            Device d = state.device(uid);
            String owner = d == null || d.master == null ? null : d.master.name;
            Result res = state.reset(uid);
            socket.pushReset(res, owner);
        }

        /** Ends the account's sessions with the forced logout and invalidates its token. */
        public void kickOut(String account) {
            synchronized (state) {
                Account a = state.account(account);
                if (a != null) {
                    a.loginToken = null;
                }
            }
            socket.kickAccount(account);
        }

        /** Cloud plans, orders, refill cards and the payment service, for seeding. */
        public CloudState cloud() {
            return state.cloud;
        }

        /** Publishes the newest app release for appid (upgrade/upgrade). */
        public Release publishApp(String appid, String version, String name, String path) {
            Release r = new Release();
            r.version = version;
            r.name = name;
            r.path = path;
            r.bucket = state.ossWriteBucket;
            r.endpoint = state.ossWriteEndpoint;
            synchronized (state) {
                state.appReleases.put(appid, r);
            }
            return r;
        }

        /** Publishes firmware for a chip (camera/upgrade_list); isDev "0" production, "1" research. */
        public Release publishFirmware(int chipId, String isDev, String version, String path, String md5) {
            Release r = new Release();
            r.version = version;
            r.name = path.substring(path.lastIndexOf('/') + 1);
            r.path = path;
            r.md5 = md5;
            synchronized (state) {
                state.firmware.put(chipId + "/" + isDev, r);
            }
            return r;
        }

        public void stop() {
            http.stop();
            socket.stop();
            oss.stop();
            log("vendor server stopped");
        }
    }
}
