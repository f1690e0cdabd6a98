// Socket half of the replacement vendor server (see VendorServer for the list of messages).
// One message per line (UTF-8, ending in "\n"). The app wraps its JSON as
// {"security": <its AES text>, "transfer": 1}; the server unwraps it with the app's own cipher
// class and answers in plain JSON, which the app reads as well. Every answer carries
// "control" (the request's) and "type" (0 = ok, else a code the app knows).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.VendorState.Account;
import server.VendorState.Alarm;
import server.VendorState.Device;
import server.VendorState.Result;

import static server.VendorState.isEmpty;

final class SocketApi {
    /** The heartbeat answer; the app compares it as this exact text. */
    static final String PING = "{\"type\":0,\"desc\":\"ping\"}";
    /** The app's cipher for socket payloads (JsonParser.packageEncryptData / SocketService). */
    private static final String APP_CIPHER = "com.cn.dq.ipc.util.crypt.AESCrypt";

    private final VendorState state;
    private final ServerSocket serverSocket;
    private final Thread acceptThread;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** LiteOS cameras waking up, and how long that takes. */
    private final Set<String> waking = ConcurrentHashMap.newKeySet();
    private static final long WAKE_UP_MS = 1000;
    private volatile boolean running = true;

    SocketApi(VendorState state, int port) throws IOException {
        this.state = state;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(VendorServer.HOST), port));
        acceptThread = new Thread(this::acceptLoop, "vendor-socket-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
            // the port is free only once the accept blocked on it has returned: a restart binds it again
            acceptThread.join();
        } catch (IOException ignored) {
            // closing anyway
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Session s = new Session(socket);
                sessions.add(s);
                Thread t = new Thread(s, "vendor-socket-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    VendorServer.log("socket accept failed: " + e);
                }
            }
        }
    }

    /** One app connection; account is set once it has logged in (control 1 or 10). */
    final class Session implements Runnable {
        final Socket socket;
        volatile String account;
        volatile String clientId;
        volatile String pushToken;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            VendorServer.log("socket connected " + socket.getRemoteSocketAddress());
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        handle(this, line);
                    }
                }
            } catch (IOException e) {
                // connection lost
            } finally {
                close();
                VendorServer.log("socket closed " + socket.getRemoteSocketAddress() + (account == null ? "" : " (" + account + ")"));
            }
        }

        synchronized void send(String text) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    // ================================================================== requests

    private void handle(Session s, String line) {
        String data = line;
        JSONObject req;
        try {
            req = JSON.parseObject(data);
            if (req != null && req.containsKey("security") && req.getIntValue("transfer") == 1) {
                data = decrypt(req.getString("security"));
                req = JSON.parseObject(data);
            }
        } catch (RuntimeException e) {
            VendorServer.log("socket <- unreadable message (" + e.getMessage() + "): " + shorten(line));
            return;
        }
        if (req == null) {
            return;
        }
        int control = req.containsKey("control") ? req.getIntValue("control") : -1;
        JSONObject reply = answer(s, control, req);
        VendorServer.log("socket <- control=" + control + " " + VendorServer.mask(req) + " -> "
                + (reply == null ? "no reply" : "type=" + reply.get("type")));
    }

    /** Handles one request; returns what was sent back (for the log), or null. */
    private JSONObject answer(Session s, int control, JSONObject req) {
        String userName = req.getString("UserName");
        String token = req.getString("loginToken");
        switch (control) {
            case 20: // heartbeat
                s.send(PING);
                JSONObject pong = new JSONObject();
                pong.put("type", 0);
                return pong;
            case 1:
                return login(s, req);
            case 10:
                return resume(s, userName, token);
            case 2:
                return logout(s, userName);
            default:
                break;
        }
        Account acc;
        JSONObject r;
        synchronized (state) {
            acc = state.auth(userName, token);
            if (acc == null && token == null && (control == 19 || control == 25) && s.account != null) {
                // the LiteOS wake and state requests carry no token: the socket's logged-in account asks
                acc = state.account(s.account);
            }
            if (acc == null) {
                return reply(s, control, VendorState.LOGIN_INVALID);
            }
            String uid = req.getString("uid");
            Device d = state.device(uid);
            switch (control) {
                case 3: // device list
                    r = base(control, VendorState.OK);
                    r.put("data", deviceList(state, acc));
                    break;
                case 15: // push switch
                    if (!state.canSee(acc, d)) {
                        return reply(s, control, VendorState.UID_INVALID);
                    }
                    d.isPush.put(acc.name, req.getIntValue("isPush"));
                    r = base(control, VendorState.OK);
                    r.put("uid", uid);
                    break;
                case 16: // firmware version the app read from the camera
                    if (!state.canSee(acc, d)) {
                        return reply(s, control, VendorState.UID_INVALID);
                    }
                    d.version = VendorState.nullToEmpty(req.getString("version"));
                    r = base(control, VendorState.OK);
                    r.put("uid", uid);
                    break;
                case 17: // camera access notice, passed on to the owner
                    if (!state.canSee(acc, d)) {
                        return reply(s, control, VendorState.UID_INVALID);
                    }
                    r = base(control, VendorState.OK);
                    r.put("uid", uid);
                    if (d.master != null && d.master != acc) {
                        JSONObject n = push(control, req, d, acc, "Camera access", acc.name + " opened " + d.name);
                        pushTo(d.master.name, n);
                    }
                    break;
                case 19: // wake a LiteOS camera
                case 25: // LiteOS camera state
                    if (!state.canSee(acc, d)) {
                        return reply(s, control, VendorState.UID_INVALID);
                    }
                    long now = System.currentTimeMillis() / 1000L;
                    d.lastHeartbeat = now;
                    if (control == 19) {
                        r = base(control, VendorState.OK);
                        r.put("uid", uid);
                        if (d.liteState != 200 && waking.add(uid)) {
                            wake(s, d);
                        }
                    } else {
                        r = base(control, d.liteState);
                        r.put("uid", uid);
                        r.put("dev_time", String.valueOf(d.standbySince));
                        r.put("server_time", (int) now);
                        r.put("dev_heart_time", String.valueOf(d.lastHeartbeat));
                    }
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    r = null;
                    break;
                default:
                    return reply(s, control, VendorState.FAIL);
            }
        }
        if (r == null) {
            r = deviceOp(s, control, acc, req);
        }
        s.send(r.toJSONString());
        return r;
    }

    /** control 4 bind, 5 unbind, 6 rename, 7 share, 8 owner cancels a share, 9 sharee leaves. */
    private JSONObject deviceOp(Session s, int control, Account acc, JSONObject req) {
        String uid = req.getString("uid");
        Result res;
        synchronized (state) {
            switch (control) {
                case 4:
                    res = state.bind(acc, uid);
                    break;
                case 5:
                    res = state.unbind(acc, uid);
                    break;
                case 6:
                    res = state.rename(acc, uid, req.getString("camera_name"));
                    break;
                case 7:
                    res = state.share(acc, uid, req.getString("shareUserName"));
                    break;
                case 8:
                    res = state.cancelShare(acc, uid, req.getString("shareUserName"));
                    break;
                default:
                    res = state.leaveShare(acc, uid);
                    break;
            }
        }
        JSONObject r = base(control, res.code);
        r.put("uid", uid);
        if (control == 6 && res.device != null) {
            r.put("camera_name", res.device.name);
        }
        if ((control == 7 || control == 8) && req.containsKey("shareUserName")) {
            r.put("shareUserName", req.getString("shareUserName"));
        }
        notifyOthers(control, acc, res, req);
        return r;
    }

    /**
     * After a successful bind/unbind/rename/share change, tells the other accounts concerned.
     * Their copy carries push_title/push_desc (the app's own text when it sent one), which is how
     * the app tells a notice from the answer to its own request.
     */
    void notifyOthers(int control, Account actor, Result res, JSONObject req) {
        if (res.code != VendorState.OK || res.device == null) {
            return;
        }
        Device d = res.device;
        String title;
        String desc;
        switch (control) {
            case 5:
                title = "Camera unbound";
                desc = actor.name + " unbound the camera " + d.name;
                break;
            case 6:
                title = "Camera renamed";
                desc = actor.name + " renamed the camera to " + d.name;
                break;
            case 7:
                title = "Camera shared";
                desc = actor.name + " shared the camera " + d.name + " with you";
                break;
            case 8:
                title = "Camera share cancelled";
                desc = actor.name + " stopped sharing the camera " + d.name;
                break;
            case 9:
                title = "Camera share deleted";
                desc = actor.name + " removed the shared camera " + d.name;
                break;
            default:
                return;
        }
        JSONObject n = push(control, req, d, actor, title, desc);
        if (control == 6) {
            n.put("camera_name", d.name);
        }
        for (String name : res.notify) {
            pushTo(name, n);
        }
    }

    private JSONObject login(Session s, JSONObject req) {
        String userName = req.getString("UserName");
        String password = req.getString("Password");
        String token = req.getString("loginToken");
        Account acc;
        synchronized (state) {
            acc = state.account(userName);
            if (acc == null || isEmpty(token) || !token.equals(acc.loginToken)) {
                return reply(s, 1, VendorState.LOGIN_INVALID);
            }
            if (!acc.isThirdParty() && (password == null || !password.equals(acc.password))) {
                return reply(s, 1, VendorState.PWD_ERROR);
            }
        }
        // A new login of the account ends its other sessions (kick-out).
        for (Session other : sessions) {
            if (other != s && acc.name.equals(other.account)) {
                kick(other);
            }
        }
        s.account = acc.name;
        s.clientId = state.randomHex(24);
        s.pushToken = req.containsKey("iid_token") ? req.getString("iid_token") : req.getString("regId");
        JSONObject r = base(1, VendorState.OK);
        r.put("clientId", s.clientId);
        r.put("userId", acc.id);
        r.put("UserName", acc.name);
        s.send(r.toJSONString());
        return r;
    }

    /** control 10: a reconnecting app resumes its session with name and token only. */
    private JSONObject resume(Session s, String userName, String token) {
        Account acc = state.auth(userName, token);
        if (acc == null) {
            return reply(s, 10, VendorState.LOGIN_INVALID);
        }
        s.account = acc.name;
        if (s.clientId == null) {
            s.clientId = state.randomHex(24);
        }
        JSONObject r = base(10, VendorState.OK);
        r.put("clientId", s.clientId);
        r.put("userId", acc.id);
        s.send(r.toJSONString());
        return r;
    }

    private JSONObject logout(Session s, String userName) {
        if (s.account == null || !s.account.equals(userName)) {
            return reply(s, 2, VendorState.FAIL);
        }
        synchronized (state) {
            Account acc = state.account(userName);
            if (acc != null) {
                acc.loginToken = null;
            }
        }
        s.account = null;
        s.clientId = null;
        return reply(s, 2, VendorState.OK);
    }

    // ================================================================== server pushes

    /** Sends the forced logout (control 2, type 4) and closes the connection. */
    void kick(Session s) {
        VendorServer.log("socket kick-out of " + s.account + " at " + s.socket.getRemoteSocketAddress());
        s.send(base(2, 4).toJSONString());
        s.account = null;
        s.close();
    }

    /** Whether the account has a logged-in session. */
    boolean online(String name) {
        for (Session s : sessions) {
            if (name.equals(s.account)) {
                return true;
            }
        }
        return false;
    }

    void kickAccount(String name) {
        for (Session s : sessions) {
            if (name.equals(s.account)) {
                kick(s);
            }
        }
    }

    /** control 12 to every account that sees the device and has not switched its push off. */
    void pushAlarm(Device d, Alarm al) {
        pushAlarm(12, d, al);
    }

    /** An alarm under the given control: 12, or 23 for a doorbell call. */
    void pushAlarm(int control, Device d, Alarm al) {
        JSONObject n = base(control, VendorState.OK);
        n.put("uid", d.uid);
        n.put("camera_name", d.name);
        n.put("picPath", al.picPath);
        n.put("picTime", al.time);
        n.put("picType", al.type);
        n.put("message", al.message);
        n.put("bucket_name", al.bucket);
        n.put("end_point", al.endpoint);
        n.put("push_title", d.name);
        n.put("push_desc", al.message);
        n.put("push_time", al.time);
        List<String> names;
        synchronized (state) {
            names = new ArrayList<>();
            for (String name : state.watchers(d)) {
                Integer on = d.isPush.get(name);
                if (on == null || on != 0) {
                    names.add(name);
                }
            }
        }
        for (String name : names) {
            pushTo(name, n);
        }
    }

    /** control 13: the device was reset by hand; owner and sharees lose it. */
    void pushReset(Result res, String ownerName) {
        if (res.code != VendorState.OK) {
            return;
        }
        JSONObject n = base(13, VendorState.OK);
        n.put("uid", res.device.uid);
        n.put("camera_name", res.device.name);
        n.put("UserName", ownerName);
        n.put("message", "The camera " + res.device.name + " was reset");
        n.put("push_title", "Camera reset");
        n.put("push_desc", "The camera " + res.device.name + " was reset");
        for (String name : res.notify) {
            pushTo(name, n);
        }
    }

    /**
     * A camera in standby takes a moment to wake up and reach the P2P service; then it reports that
     * (control 24, once per wake-up) to the session that woke it. Wake requests meanwhile are only acked.
     */
    private void wake(Session s, Device d) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(WAKE_UP_MS);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (state) {
                d.liteState = 200;
                d.lastHeartbeat = System.currentTimeMillis() / 1000L;
            }
            waking.remove(d.uid);
            JSONObject n = base(24, VendorState.OK);
            n.put("uid", d.uid);
            s.send(n.toJSONString());
            VendorServer.log("socket -> " + s.account + " control=24 (" + d.uid + " awake)");
        }, "vendor-wake-" + d.uid);
        t.setDaemon(true);
        t.start();
    }

    private void pushTo(String accountName, JSONObject msg) {
        String text = msg.toJSONString();
        for (Session s : sessions) {
            if (accountName.equals(s.account)) {
                s.send(text);
                VendorServer.log("socket -> " + accountName + " control=" + msg.get("control"));
            }
        }
    }

    /** A notice for other accounts: the app's push text when it sent one, else the server's. */
    private static JSONObject push(int control, JSONObject req, Device d, Account actor, String title, String desc) {
        JSONObject n = base(control, VendorState.OK);
        n.put("uid", d.uid);
        n.put("UserName", d.master != null && control != 9 ? d.master.name : actor.name);
        n.put("push_title", isEmpty(req.getString("push_title")) ? title : req.getString("push_title"));
        n.put("push_desc", isEmpty(req.getString("push_desc")) ? desc : req.getString("push_desc"));
        n.put("push_time", isEmpty(req.getString("push_time")) ? String.valueOf(System.currentTimeMillis() / 1000L)
                : req.getString("push_time"));
        return n;
    }

    // ================================================================== helpers

    /** The device entries the app parses into Camera (JsonParser.parseCameras). */
    static JSONArray deviceList(VendorState state, Account acc) {
        JSONArray data = new JSONArray();
        for (Device d : state.devicesOf(acc)) {
            JSONObject o = new JSONObject(true);
            o.put("uid", d.uid);
            o.put("name", d.name);
            o.put("password", d.password);
            o.put("isMaster", d.master == acc ? 1 : 0);
            o.put("masterId", d.master.id);
            o.put("masterName", d.master.name);
            o.put("version", d.version);
            Integer push = d.isPush.get(acc.name);
            o.put("isPush", push == null ? 1 : push);
            o.put("modelId", d.modelId);
            o.put("status", state.cloud.status(d.uid, System.currentTimeMillis() / 1000L));
            o.put("alarmStatus", d.alarmStatus);
            o.put("gid", d.gid);
            data.add(o);
        }
        return data;
    }

    private static JSONObject base(int control, int type) {
        JSONObject r = new JSONObject(true);
        r.put("action", 1);
        r.put("from", 2);
        r.put("control", control);
        r.put("type", type);
        return r;
    }

    private static JSONObject reply(Session s, int control, int type) {
        JSONObject r = base(control, type);
        s.send(r.toJSONString());
        return r;
    }

    /** Decrypts with the app's own cipher class, found on the class path. */
    private static String decrypt(String text) {
        try {
            Method m = Class.forName(APP_CIPHER).getMethod("decrypt", String.class);
            return (String) m.invoke(null, text);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new IllegalStateException("the app's cipher " + APP_CIPHER + " is not on the class path");
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot decrypt: " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String shorten(String s) {
        return s.length() > 120 ? s.substring(0, 120) + "..." : s;
    }
}
