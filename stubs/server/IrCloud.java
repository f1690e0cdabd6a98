/*
 * Stands in for the IR remote-code cloud and for the vendor's IR remote records, which cannot be
 * had: written from the app's requests (com.cn.dq.ipc.ir.IrApiService through IrApiHttp, and
 * ir.sdk.ir.YkanIrInterfaceImpl) and from what the IR screens read (api.JsonParser
 * parseIrBrandList, parseMatchRemoteControl, parseIrDevInfo, parseIrList, parseRemoteControl).
 *
 * The code cloud keeps a small library of air-conditioner remotes (type 7): brands, the remotes of
 * each brand, and the IR code of every key a remote has (version 1 keys: on, off, ar16..ar30 cool,
 * ah16..ah30 heat, aw fan, ad dry, aa auto). It answers on its own port, IR_PORT on
 * VendorServer.HOST, at /open/m.php (form: appid, f = device id, c = command):
 *   c=detail  r=<rid>   the remote with every key: a JSON array holding one remote
 * Only devices the vendor registered (irDevId) of the vendor's app id are served.
 *
 * The vendor's IR requests arrive at the vendor API ("?m=ir&a=...", HttpApi), with UserName and
 * loginToken:
 *   irDevId uid           the camera's device id with the code cloud (registered on first ask)
 *   get_ir_brand_list     the library's brands; get_ir_remote_list bid: its remotes, "on" key only
 *   search tId rmodel srcCode   90 when the vendor keeps no code file of that remote, else its file
 *   insert mapPath rs bucket_name end_point   records an uploaded code file -> irId
 *   queryIrMap irId       where the code file of a record is
 *   bind / unbind data    a remote record bound to a camera (88: already bound)
 *   query uid             the remotes bound to the camera
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.VendorState.Account;
import server.VendorState.Device;

import static server.HttpApi.fail;
import static server.HttpApi.ok;
import static server.VendorState.isEmpty;

final class IrCloud {
    /** The port of the code cloud on a local server (IRConstants.getIrUrl). */
    static final int IR_PORT = 8890;
    /** The vendor's app id with the code cloud. */
    static final String APP_ID = "ir-app-0001";
    static final int AIR_CONDITIONER = 7;
    /** search: the vendor keeps no code file of this remote yet. */
    static final int NO_CODE_FILE = 90;
    /** bind: the remote is already bound to the camera. */
    static final int ALREADY_BOUND = 88;
    private static final String[] BRANDS = {"Aircool", "Breeze", "Coolwave", "Polar"};
    private static final int REMOTES_PER_BRAND = 3;

    private final VendorState state;
    private final HttpServer server;
    /** Library: rid -> remote (rid, v, t, bid, name, rmodel, be_rmodel, rdesc, order_no, zip). */
    private final Map<String, JSONObject> remotes = new LinkedHashMap<>();
    /** Camera uid -> its device id with the code cloud. */
    private final Map<String, String> deviceIds = new HashMap<>();
    /** Vendor records of uploaded code files: irId -> tId, rmodel, srcCode, mapPath, bucket_name, end_point, rs. */
    private final Map<String, JSONObject> records = new LinkedHashMap<>();
    /** Camera uid -> remotes bound to it (uid, appId, deviceId, irId, brand, genre). */
    private final Map<String, List<JSONObject>> bindings = new HashMap<>();

    IrCloud(VendorState state) throws IOException {
        this.state = state;
        for (int b = 0; b < BRANDS.length; b++) {
            for (int n = 1; n <= REMOTES_PER_BRAND; n++) {
                int bid = b + 1;
                JSONObject r = new JSONObject(true);
                r.put("rid", String.valueOf(bid * 1000 + n));
                r.put("v", 1);
                r.put("t", AIR_CONDITIONER);
                r.put("bid", bid);
                r.put("name", BRANDS[b]);
                r.put("rmodel", BRANDS[b].substring(0, 2).toUpperCase() + "-" + (100 + n));
                r.put("be_rmodel", "");
                r.put("rdesc", "");
                r.put("order_no", n);
                r.put("zip", 0);
                remotes.put(r.getString("rid"), r);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(VendorServer.HOST), IR_PORT), 0);
        server.createContext("/open/m.php", this::codeCloud);
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ the code library

    /** Key names of a version 1 air-conditioner remote, in key order. */
    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        keys.add("on");
        keys.add("off");
        for (int t = 16; t <= 30; t++) {
            keys.add("ar" + t);
        }
        for (int t = 16; t <= 30; t++) {
            keys.add("ah" + t);
        }
        keys.add("aw");
        keys.add("ad");
        keys.add("aa");
        return keys;
    }

    /** An NEC frame: the remote's address byte, the key's command byte, each with its complement. */
    private static JSONObject code(String rid, int order, String key) {
        int address = Integer.parseInt(rid) & 0xff;
        JSONObject k = new JSONObject(true);
        k.put("kn", key);
        k.put("src", String.format("%02X%02X%02X%02X", address, ~address & 0xff, order, ~order & 0xff));
        k.put("short", String.format("%02X%02X", address, order));
        k.put("order", order);
        return k;
    }

    private JSONObject remote(JSONObject r, boolean allKeys) {
        JSONObject o = new JSONObject(true);
        o.putAll(r);
        o.remove("bid");
        JSONObject commands = new JSONObject(true);
        List<String> keys = keys();
        for (int i = 0; i < (allKeys ? keys.size() : 1); i++) {
            commands.put(keys.get(i), code(r.getString("rid"), i, keys.get(i)));
        }
        o.put("rc_command", commands);
        return o;
    }

    private void codeCloud(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            in.write(buf, 0, n);
        }
        String body = new String(in.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String out;
        synchronized (this) {
            JSONObject remote = remotes.get(p.get("r"));
            if (!APP_ID.equals(p.get("appid")) || !deviceIds.containsValue(p.get("f"))) {
                out = "{\"error\":\"unknown app or device\"}";
            } else if (!"detail".equals(p.get("c"))) {
                out = "{\"error\":\"unknown command\"}";
            } else if (remote == null) {
                out = "{\"error\":\"no such remote\"}";
            } else {
                JSONObject detail = remote(remote, true);
                detail.put("codeset", 0);
                JSONArray one = new JSONArray();
                one.add(detail);
                out = one.toJSONString();
            }
        }
        VendorServer.log("ir cloud c=" + p.get("c") + " r=" + p.get("r") + " -> " + (out.startsWith("[") ? "remote" : out));
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ------------------------------------------------------------------ the vendor's IR requests

    /** The answer to ir/<a> of the vendor API. */
    JSONObject vendor(String a, Map<String, String> p) {
        Account acc = state.auth(p.get("UserName"), p.get("loginToken"));
        if (acc == null) {
            return fail(VendorState.LOGIN_INVALID, "login invalid");
        }
        synchronized (this) {
            JSONObject r = ok();
            switch (a) {
                case "irdevid": {
                    String uid = p.get("uid");
                    if (!owns(acc, uid)) {
                        return fail(VendorState.FAIL, "not your camera");
                    }
                    String deviceId = deviceIds.get(uid);
                    if (deviceId == null) {
                        deviceId = String.format("IRD%06d", deviceIds.size() + 1);
                        deviceIds.put(uid, deviceId);
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("appId", APP_ID);
                    data.put("deviceId", deviceId);
                    r.put("data", data);
                    return r;
                }
                case "get_ir_brand_list": {
                    JSONArray data = new JSONArray();
                    for (int b = 0; b < BRANDS.length; b++) {
                        JSONObject brand = new JSONObject(true);
                        brand.put("bid", b + 1);
                        brand.put("name", BRANDS[b]);
                        brand.put("common", b < 2 ? 1 : 0);
                        data.add(brand);
                    }
                    r.put("data", data);
                    return r;
                }
                case "get_ir_remote_list": {
                    JSONArray rs = new JSONArray();
                    for (JSONObject remote : remotes.values()) {
                        if (String.valueOf(remote.get("bid")).equals(p.get("bid"))) {
                            rs.add(remote(remote, false));
                        }
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("sm", rs.size());
                    data.put("rs", rs);
                    r.put("data", data);
                    return r;
                }
                case "search": {
                    for (Map.Entry<String, JSONObject> e : records.entrySet()) {
                        JSONObject rec = e.getValue();
                        if (rec.getString("tId").equals(p.get("tId")) && rec.getString("rmodel").equals(p.get("rmodel"))
                                && rec.getString("srcCode").equals(p.get("srcCode"))) {
                            r.put("data", file(e.getKey(), rec));
                            return r;
                        }
                    }
                    return fail(NO_CODE_FILE, "no code file");
                }
                case "insert": {
                    JSONObject rs = JSONObject.parseObject(p.get("rs"));
                    if (rs == null || isEmpty(p.get("mapPath"))) {
                        return fail(VendorState.FAIL, "no code file");
                    }
                    JSONObject rec = new JSONObject(true);
                    rec.put("tId", rs.getString("tId"));
                    rec.put("rmodel", rs.getString("rmodel"));
                    rec.put("srcCode", rs.getString("srcCode"));
                    rec.put("mapPath", p.get("mapPath"));
                    rec.put("bucket_name", p.get("bucket_name"));
                    rec.put("end_point", p.get("end_point"));
                    rec.put("rs", rs);
                    String irId = String.valueOf(records.size() + 1);
                    records.put(irId, rec);
                    r.put("irId", irId);
                    return r;
                }
                case "queryirmap": {
                    JSONObject rec = records.get(p.get("irId"));
                    if (rec == null) {
                        return fail(VendorState.NO_DATA, "no such remote");
                    }
                    r.put("data", file(p.get("irId"), rec));
                    return r;
                }
                case "bind":
                case "unbind": {
                    JSONObject data = JSONObject.parseObject(p.get("data"));
                    String uid = data == null ? null : data.getString("uid");
                    if (!owns(acc, uid) || !records.containsKey(data.getString("irId"))) {
                        return fail(VendorState.FAIL, "no such camera or remote");
                    }
                    List<JSONObject> bound = bindings.computeIfAbsent(uid, k -> new ArrayList<>());
                    JSONObject found = null;
                    for (JSONObject b : bound) {
                        if (b.getString("irId").equals(data.getString("irId"))) {
                            found = b;
                        }
                    }
                    if ("unbind".equals(a)) {
                        return bound.remove(found) ? r : fail(VendorState.NO_DATA, "not bound");
                    }
                    if (found != null) {
                        return fail(ALREADY_BOUND, "already bound");
                    }
                    JSONObject b = new JSONObject(true);
                    b.put("uid", uid);
                    b.put("appId", data.getString("appId"));
                    b.put("deviceId", deviceIds.get(uid));
                    b.put("irId", data.getString("irId"));
                    b.put("brand", data.getString("brand"));
                    b.put("genre", data.getString("genre"));
                    bound.add(b);
                    return r;
                }
                case "query": {
                    String uid = p.get("uid");
                    if (!owns(acc, uid)) {
                        return fail(VendorState.FAIL, "not your camera");
                    }
                    JSONArray data = new JSONArray();
                    data.addAll(bindings.getOrDefault(uid, new ArrayList<>()));
                    r.put("data", data);
                    return r;
                }
                default:
                    return fail(VendorState.FAIL, "unsupported request ir/" + a);
            }
        }
    }

    private static JSONObject file(String irId, JSONObject rec) {
        JSONObject data = new JSONObject(true);
        data.put("irId", irId);
        data.put("mapPath", rec.getString("mapPath"));
        data.put("bucket_name", rec.getString("bucket_name"));
        data.put("end_point", rec.getString("end_point"));
        return data;
    }

    private boolean owns(Account acc, String uid) {
        synchronized (state) {
            Device d = uid == null ? null : state.device(uid);
            return d != null && d.master == acc;
        }
    }
}
