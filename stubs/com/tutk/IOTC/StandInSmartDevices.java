// The devices around a simulated camera (StandInCamera), which cannot be had here: smart-home
// sensors and doorbell buttons paired over its 433 MHz radio, network smart locks with their
// guests and clock, its thermometer with the two air-conditioner scenes it runs, and the IR codes
// its infrared LED sent. Answers the JSON requests of IO controls 33305/33309 (locks) and 33307
// (smart home) from what it keeps. A device is always in pairing range: when pairing starts, a
// sensor of the asked type, or a lock, joins at once.
package com.tutk.IOTC;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class StandInSmartDevices {
    /** Guest slots of a lock: ids GUEST_START .. GUEST_START + GUEST_TOTAL - 1. */
    private static final int GUEST_START = 1;
    private static final int GUEST_TOTAL = 10;
    private static final String LOCK_DATE = "yyyy-MM-dd HH:mm:ss";
    /** Scene ids: 0 air off, 1 air on; 2 addresses both. */
    private static final int BOTH_SCENES = 2;

    static final class Lock {
        final String lid;
        String name;
        String type = "YL_03Z";
        int push = 1, posEnable, tempPwd, online = 1, power = 100;
        String pos = "", time = "0", timestamp = "0", pwd = "";
        /** The lock's clock as an offset from this machine's clock. */
        long clockOffset;
        final Map<Integer, JSONObject> guests = new TreeMap<>();

        Lock(String lid, String name) {
            this.lid = lid;
            this.name = name;
        }
    }

    private final Map<String, JSONObject> sensors = new LinkedHashMap<>();
    private final Map<String, Lock> locks = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> scenes = new TreeMap<>();
    final List<String> irCodes = new ArrayList<>();
    private int paired;
    private int temperature = 26, humidity = 55;
    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------------ locks

    /** A reply to a lock request, or null when the lock answers nothing. */
    byte[] lockReply(String json) {
        JSONObject req = JSONObject.parseObject(json);
        String act = req.getString("act");
        JSONObject reply = new JSONObject();
        reply.put("act", act + "_resp");
        if ("get".equals(act) || "get_v2".equals(act)) {
            JSONArray list = new JSONArray();
            for (Lock l : locks.values()) {
                list.add(lockEntry(l));
            }
            reply.put("count", list.size());
            reply.put("list", list);
            return bytes(reply);
        }
        if ("bind_start".equals(act)) {
            paired++;
            Lock l = new Lock(String.format("LK%08d", paired), "Lock " + paired);
            locks.put(l.lid, l);
            reply.put("lid", l.lid);
            return bytes(state(reply, true));
        }
        if ("bind_stop".equals(act)) {
            return bytes(state(reply, true));
        }
        String lid = req.getString("lid");
        reply.put("lid", lid);
        Lock l = lid == null ? null : locks.get(lid);
        if (l == null) {
            return bytes(state(reply, false));
        }
        switch (act) {
            case "rename":
                String name = req.getString("name");
                boolean named = name != null && !name.trim().isEmpty();
                if (named) {
                    l.name = name.trim();
                }
                return bytes(state(reply, named));
            case "unbind":
                locks.remove(lid);
                return bytes(state(reply, true));
            case "push":
                l.push = req.getIntValue("enable");
                return bytes(state(reply, true));
            case "set_pos":
                l.pos = req.getString("pos");
                l.posEnable = req.getIntValue("enable");
                return bytes(state(reply, true));
            case "unlock": // the bolt draws back while the lock is online
                return bytes(state(reply, l.online == 1));
            case "temp_pwd":
                l.tempPwd = 1;
                l.time = req.getString("time");
                l.timestamp = req.getString("timestamp");
                l.pwd = String.format("%06d", random.nextInt(1000000));
                reply.put("pwd", l.pwd);
                return bytes(state(reply, true));
            case "temp_pwd_del":
                boolean had = l.tempPwd == 1;
                l.tempPwd = 0;
                l.time = "0";
                l.timestamp = "0";
                l.pwd = "";
                return bytes(state(reply, had));
            case "get_date":
                reply.put("date", new SimpleDateFormat(LOCK_DATE, Locale.US).format(System.currentTimeMillis() + l.clockOffset));
                return bytes(state(reply, true));
            case "set_date":
                try {
                    long set = new SimpleDateFormat(LOCK_DATE, Locale.US).parse(req.getString("date")).getTime();
                    l.clockOffset = set - System.currentTimeMillis();
                    return bytes(state(reply, true));
                } catch (ParseException | NullPointerException e) {
                    return bytes(state(reply, false));
                }
            case "get_guest_list":
                JSONArray guests = new JSONArray();
                for (Integer id : l.guests.keySet()) {
                    JSONObject g = new JSONObject();
                    g.put("uid", id);
                    guests.add(g);
                }
                reply.put("start", GUEST_START);
                reply.put("total", GUEST_TOTAL);
                reply.put("list", guests);
                return bytes(state(reply, true));
            case "get_guest":
                JSONObject guest = l.guests.get(req.getInteger("uid"));
                if (guest != null) {
                    reply.putAll(guest);
                }
                return bytes(state(reply, guest != null));
            case "set_guest":
                Integer id = req.getInteger("uid");
                if (id == null || id < GUEST_START || id >= GUEST_START + GUEST_TOTAL) {
                    return bytes(state(reply, false));
                }
                if (!validGuestPwd(l, req.getString("pwd"))) {
                    reply.put("state", 2);
                    return bytes(reply);
                }
                JSONObject g = new JSONObject();
                for (String k : new String[]{"uid", "lid", "date", "time", "week", "pwd"}) {
                    g.put(k, req.get(k));
                }
                l.guests.put(id, g);
                return bytes(state(reply, true));
            case "delete_guest":
                return bytes(state(reply, l.guests.remove(req.getInteger("uid")) != null));
            default:
                return bytes(state(reply, false));
        }
    }

    /** Six digits; the keypad of a YL_06Z lock has the digits 1 to 6 only. */
    private static boolean validGuestPwd(Lock l, String pwd) {
        String digits = "YL_06Z".equals(l.type) ? "[1-6]{6}" : "[0-9]{6}";
        return pwd != null && pwd.matches(digits);
    }

    private static JSONObject lockEntry(Lock l) {
        JSONObject o = new JSONObject();
        o.put("lid", l.lid);
        o.put("name", l.name);
        o.put("temp_pwd", l.tempPwd);
        o.put("time", l.time);
        o.put("timestamp", l.timestamp);
        o.put("push", l.push);
        o.put("pos_enable", l.posEnable);
        o.put("pos", l.pos);
        o.put("power", l.power);
        o.put("online", l.online);
        o.put("version", 2);
        o.put("type", l.type);
        return o;
    }

    // ------------------------------------------------------------------ smart home

    /** A reply to a smart-home request, or null when the camera answers nothing. */
    byte[] homeReply(String json) {
        JSONObject req = JSONObject.parseObject(json);
        String act = req.getString("act");
        JSONObject reply = new JSONObject();
        reply.put("act", act + "_resp");
        switch (act) {
            case "get_sh_dev_list":
            case "get_sh_dev_list_v2":
                JSONArray devices = new JSONArray();
                for (JSONObject s : sensors.values()) {
                    JSONObject d = new JSONObject();
                    d.put("did", s.get("did"));
                    d.put("name", s.get("name"));
                    d.put("type", s.get("type"));
                    devices.add(d);
                }
                reply.put("devices", devices);
                return bytes(state(reply, true));
            case "sh_dev_add_start":
                paired++;
                JSONObject s = new JSONObject();
                s.put("did", String.format("SH%08d", paired));
                s.put("name", "Sensor " + paired);
                s.put("type", req.getIntValue("type"));
                s.put("push", 1);
                s.put("pos", "");
                s.put("pos_name", "");
                sensors.put(s.getString("did"), s);
                reply.put("did", s.get("did"));
                return bytes(state(reply, true));
            case "sh_dev_add_stop":
                return bytes(state(reply, true));
            case "get_temp":
                reply.put("temp", temperature);
                reply.put("hum", humidity);
                reply.put("scene_on_enable", sceneEnable(1));
                reply.put("scene_off_enable", sceneEnable(0));
                reply.put("scene_exist", sceneExist());
                return bytes(state(reply, true));
            case "get_scene":
                JSONObject scene = scenes.get(req.getInteger("scene_id"));
                if (scene != null) {
                    reply.putAll(scene);
                }
                reply.put("scene_id", req.getInteger("scene_id"));
                return bytes(state(reply, scene != null));
            case "set_scene":
                Integer sceneId = req.getInteger("scene_id");
                if (sceneId == null || sceneId < 0 || sceneId >= BOTH_SCENES) {
                    return bytes(state(reply, false));
                }
                JSONObject kept = new JSONObject();
                kept.putAll(req);
                kept.remove("act");
                scenes.put(sceneId, kept);
                reply.put("scene_id", sceneId);
                return bytes(state(reply, true));
            case "set_scene_enable":
                int target = req.getIntValue("scene_id");
                boolean found = false;
                for (Map.Entry<Integer, JSONObject> e : scenes.entrySet()) {
                    if (target == BOTH_SCENES || target == e.getKey()) {
                        e.getValue().put("scene_enable", req.getIntValue("scene_enable"));
                        found = true;
                    }
                }
                reply.put("scene_id", target);
                return bytes(state(reply, found));
            default:
                break;
        }
        String did = req.getString("did");
        JSONObject d = did == null ? null : sensors.get(did);
        reply.put("did", did);
        if (d == null) {
            return bytes(state(reply, false));
        }
        switch (act) {
            case "get_sh_dev_info":
                reply.putAll(d);
                return bytes(state(reply, true));
            case "sh_dev_rename":
                String name = req.getString("name");
                boolean named = name != null && !name.trim().isEmpty();
                if (named) {
                    d.put("name", name.trim());
                }
                return bytes(state(reply, named));
            case "sh_dev_delete":
                sensors.remove(did);
                return bytes(state(reply, true));
            case "sh_dev_set_pos":
                d.put("pos", req.getString("pos"));
                d.put("pos_name", req.getString("pos_name"));
                return bytes(state(reply, true));
            case "sh_dev_set_push":
                d.put("push", req.getIntValue("push"));
                return bytes(state(reply, true));
            case "sh_dev_set_type":
                d.put("type", req.getIntValue("type"));
                return bytes(state(reply, true));
            default:
                return bytes(state(reply, false));
        }
    }

    private int sceneEnable(int sceneId) {
        JSONObject scene = scenes.get(sceneId);
        return scene == null ? 0 : scene.getIntValue("scene_enable");
    }

    /** 3 no scene, 2 both, else the id of the one scene there is. */
    private int sceneExist() {
        if (scenes.isEmpty()) {
            return 3;
        }
        return scenes.size() == 2 ? BOTH_SCENES : scenes.keySet().iterator().next();
    }

    private static JSONObject state(JSONObject reply, boolean ok) {
        reply.put("state", ok ? 1 : 0);
        return reply;
    }

    private static byte[] bytes(JSONObject reply) {
        return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
