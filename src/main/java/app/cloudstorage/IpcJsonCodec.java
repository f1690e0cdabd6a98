/*
 * Builds request JSON strings from app values and parses server or device response JSON into
 * beans; every method is static, and the class keeps no state of its own. Lock requests take one
 * of two shapes: an "act" command that names the lock under "lid", or a numbered "control" command
 * that also carries the user name and login token read from AppConfig at call time. Several
 * builders and parsers mirror each other, so a key renamed on one side must change on the other:
 * guest time is joined with "_" and split back, scene keys are written and read under the same
 * names, and an IR key object is written and then looked up by name. Parsers handle failure
 * differently: some catch everything and return a default, some return null, and some let
 * exceptions reach the caller.
 */
package app.cloudstorage;

import com.cn.dq.ipc.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.bean.CameraUpgrade;
import com.callatro.module.ipc.bean.CardFlowOrder;
import com.callatro.module.ipc.bean.CardFlowScheme;
import com.cn.dq.ipc.bean.ChildrenSSResp;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.bean.CloudSchemes;
import com.cn.dq.ipc.bean.CloudStorageFileItem;
import com.cn.dq.ipc.bean.CloudStorageList;
import com.cn.dq.ipc.bean.HumitureBean;
import com.cn.dq.ipc.bean.HumitureSceneBean;
import com.cn.dq.ipc.bean.IrData;
import com.cn.dq.ipc.bean.IrDevInfo;
import com.cn.dq.ipc.bean.SendIRBean;
import com.cn.dq.ipc.bean.SmartLockAlarm;
import com.cn.dq.ipc.bean.SmartLockAllGuest;
import com.cn.dq.ipc.bean.SmartLockGuest;
import com.cn.dq.ipc.ir.sdk.ir.model.Brand;
import com.cn.dq.ipc.ir.sdk.ir.model.KeyCode;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControl;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.cn.dq.ipc.ir.sdk.ir.model.RemoteControl;

import app.push.camera.CameraHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * IPC 模块 JSON 编解码工具类。
 * <p>包含两类方法：</p>
 * <ul>
 *   <li>{@code buildXxxRequest} — 根据参数构造发送服务器的请求 JSON 字符串</li>
 *   <li>{@code parseXxx} — 将服务器返回的 JSON 字符串解析为对应 Bean 对象</li>
 * </ul>
 */
public class IpcJsonCodec {
    // ==================== 构建请求 JSON ====================

    /**
     * 构建远程解锁请求 JSON。
     * <pre>{"act":"unlock","lid":"..."}</pre>
     */
    public static String buildRemoteUnlockRequest(SmartLock lock) {
        // The "act" builders that take a SmartLock all send lock.getUid() under "lid". A null lock
        // throws NullPointerException before any JSON is built.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "unlock");
        jsonObj.put("lid", lock.getUid());
        return jsonObj.toString();
    }

    /**
     * 构建删除临时密码请求 JSON。
     * <pre>{"act":"temp_pwd_del","lid":"..."}</pre>
     */
    public static String buildDeleteTempPwdRequest(SmartLock lock) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "temp_pwd_del");
        jsonObj.put("lid", lock.getUid());
        return jsonObj.toString();
    }

    /**
     * 构建设置推送开关请求 JSON。
     * <pre>{"act":"push","lid":"...","enable":0/1}</pre>
     */
    public static String buildSetPushRequest(SmartLock lock, int enable) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "push");
        jsonObj.put("lid", lock.getUid());
        // enable is written exactly as given. Nothing here limits it to the 0/1 shown in the
        // Javadoc.
        jsonObj.put("enable", enable);
        return jsonObj.toString();
    }

    /**
     * 构建设置联动设备请求 JSON。
     * <pre>{"act":"set_pos","lid":"...","pos":"...","enable":0/1}</pre>
     */
    public static String buildSetPosRequest(SmartLock lock, int enable, String pos) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "set_pos");
        jsonObj.put("lid", lock.getUid());
        // pos is passed through unchanged. fastjson's default toString leaves out keys whose value
        // is null, so a null pos produces no "pos" key at all.
        jsonObj.put("pos", pos);
        jsonObj.put("enable", enable);
        return jsonObj.toString();
    }

    /**
     * 构建添加访客请求 JSON。
     * <pre>{"act":"set_guest","lid":"...","uid":123,...}</pre>
     */
    public static String buildSetGuestRequest(SmartLockGuest guest) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "set_guest");
        // Unlike the other "act" builders, lid comes from the guest bean itself and not from a
        // SmartLock's uid.
        jsonObj.put("lid", guest.getLid());
        jsonObj.put("uid", guest.getUid());
        jsonObj.put("date", guest.getDate());
        // The three time parts are joined with "_", so "a", "b" and "c" become "a_b_c".
        // parseSmartLockGuest splits on the same character, so a part must not contain "_" if it
        // is to read back as the same three values.
        jsonObj.put("time", guest.getTime1() + "_" + guest.getTime2() + "_" + guest.getTime3());
        jsonObj.put("week", guest.getWeek());
        jsonObj.put("pwd", guest.getPwd());
        return jsonObj.toString();
    }

    /**
     * 构建获取访客信息请求 JSON。
     * <pre>{"act":"get_guest","lid":"...","uid":123}</pre>
     */
    public static String buildGetGuestRequest(SmartLock lock, int uid) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "get_guest");
        jsonObj.put("lid", lock.getUid());
        // uid here is the caller's numeric guest id, while "lid" carries the lock's getUid()
        // string.
        jsonObj.put("uid", uid);
        return jsonObj.toString();
    }

    /**
     * 构建删除访客请求 JSON。
     * <pre>{"act":"delete_guest","lid":"...","uid":123}</pre>
     */
    public static String buildDeleteGuestRequest(SmartLock lock, int uid) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "delete_guest");
        jsonObj.put("lid", lock.getUid());
        jsonObj.put("uid", uid);
        return jsonObj.toString();
    }

    /**
     * 构建获取访客列表请求 JSON。
     * <pre>{"act":"get_guest_list","lid":"..."}</pre>
     */
    public static String buildGetGuestListRequest(SmartLock lock) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "get_guest_list");
        jsonObj.put("lid", lock.getUid());
        return jsonObj.toString();
    }

    /**
     * 构建获取设备时间请求 JSON。
     * <pre>{"act":"get_date","lid":"..."}</pre>
     */
    public static String buildGetDateRequest(SmartLock lock) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "get_date");
        jsonObj.put("lid", lock.getUid());
        return jsonObj.toString();
    }

    /**
     * 构建设置设备时间请求 JSON。
     * <pre>{"act":"set_date","lid":"...","date":"..."}</pre>
     */
    public static String buildSetDateRequest(SmartLock lock, String date) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "set_date");
        jsonObj.put("lid", lock.getUid());
        // The date string is sent unchanged. Its format is whatever the caller supplies.
        jsonObj.put("date", date);
        return jsonObj.toString();
    }

    /**
     * 构建重命名设备请求 JSON。
     * <pre>{"act":"rename","lid":"...","name":"..."}</pre>
     */
    public static String buildRenameRequest(SmartLock lock, String name) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "rename");
        jsonObj.put("lid", lock.getUid());
        jsonObj.put("name", name);
        return jsonObj.toString();
    }

    /**
     * 构建解绑设备请求 JSON。
     * <pre>{"act":"unbind","lid":"..."}</pre>
     */
    public static String buildUnbindRequest(SmartLock lock) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "unbind");
        jsonObj.put("lid", lock.getUid());
        return jsonObj.toString();
    }

    /**
     * 构建动态临时密码请求 JSON。
     * <pre>{"act":"temp_pwd","lid":"...","time":"...","timestamp":"..."}</pre>
     */
    public static String buildTempPwdRequest(SmartLock lock, String time, String timestamp) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "temp_pwd");
        jsonObj.put("lid", lock.getUid());
        // time and timestamp are both forwarded as strings, with no conversion or validation.
        jsonObj.put("time", time);
        jsonObj.put("timestamp", timestamp);
        return jsonObj.toString();
    }

    /**
     * 构建设置锁密码请求 JSON（指定控制码 31 的门锁命令）。
     */
    public static String buildSetLockPwdRequest(String uid, int id, long time, String pwd) {
        // Control-style envelope: action and from are always 0, control selects the command (31
        // here), and UserName and loginToken are read from AppConfig at the moment of the call. A
        // request built before those values are set carries whatever AppConfig returns then.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 31);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        // uid names the target device and id is a caller-supplied number carried with it. Neither
        // value is checked.
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        // time is a long, so it is written as a JSON number, not as a string.
        jsonObj.put("time", time);
        jsonObj.put("pwd", pwd);
        return jsonObj.toString();
    }

    /**
     * 构建查询记录请求 JSON（指定控制码 36 的门锁命令）。
     */
    public static String buildQueryRecordsRequest(String uid, int id, int page, long timeStart, long timeEnd) {
        // Same envelope with control 36. page and the timeStart/timeEnd pair are forwarded as
        // given, and nothing checks that the start comes before the end.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 36);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("page", page);
        jsonObj.put("timeStart", timeStart);
        jsonObj.put("timeEnd", timeEnd);
        return jsonObj.toString();
    }

    // ==================== 红外 / 智能家居 ====================

    /**
     * 构建红外按键 JSON。
     * <p>将 {@link SendIRBean} 序列化为 {@code {"src":"...","short":"...","name":"..."}} 格式。</p>
     *
     * @param irBean 红外命令 Bean，若为 null 则返回 null
     * @return JSON 字符串，irBean 为 null 时返回 null
     */
    public static String buildSendIrKeyJson(SendIRBean irBean) {
        // A null bean short-circuits to null, so callers must handle a null string.
        if (irBean == null) return null;
        JSONObject jsonObj = new JSONObject();
        // "src" and "short" are the keys parseSendIrKey reads back. "name" is written too, but
        // parseSendIrKey takes the name from its argument instead.
        jsonObj.put("src", irBean.getKeySrc());
        jsonObj.put("short", irBean.getKeyShort());
        jsonObj.put("name", irBean.getKeyName());
        return jsonObj.toString();
    }

    /**
     * 从 JSON 数据中解析指定名称的红外按键。
     *
     * @param respData JSON 格式的原始响应数据
     * @param keyName  按键名称，同时作为 JSON 中的字段名
     * @return 红外按键 Bean，该字段不存在时返回 {@code null}
     */
    public static SendIRBean parseSendIrKey(String respData, String keyName) {
        // The bean is created before the lookup and is dropped when the key is absent.
        SendIRBean irBean = new SendIRBean();
        // keyName is used as the field name of the outer object, so the input must look like
        // {"k":{"src":...,"short":...}} for keyName "k". Malformed JSON throws to the caller
        // because there is no try block.
        JSONObject keyJson = JSON.parseObject(respData).getJSONObject(keyName);
        if (keyJson != null) {
            irBean.setKeySrc(keyJson.getString("src"));
            irBean.setKeyShort(keyJson.getString("short"));
            irBean.setKeyName(keyName);
            return irBean;
        }
        return null;
    }

    /**
     * 构建匹配遥控器请求体 JSON。
     */
    public static String buildMatchRemoteControlJson(MatchRemoteControl mrc) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("rid", mrc.getRid());
        jsonObj.put("v", mrc.getVersion());
        jsonObj.put("name", mrc.getName());
        // gettId() is written twice, under both "t" and "tId".
        jsonObj.put("t", mrc.gettId());
        jsonObj.put("tId", mrc.gettId());
        // getRcCommand() must contain an "on" entry. Without it, get("on") returns null and this
        // first getSrcCode call throws NullPointerException.
        jsonObj.put("srcCode", mrc.getRcCommand().get("on").getSrcCode());
        jsonObj.put("be_rmodel", mrc.getBeRmodel());
        // An empty rmodel is replaced by "A/C". A null rmodel is not replaced, because
        // "".equals(null) is false, so null passes through and the key is left out.
        jsonObj.put("rmodel", "".equals(mrc.getRmodel()) ? "A/C" : mrc.getRmodel());
        jsonObj.put("rdesc", mrc.getRdesc());
        jsonObj.put("order_no", mrc.getOrderNo());
        jsonObj.put("zip", mrc.getZip());

        // rc_command holds one object per key, but only "on" is built, using the same
        // kn/src/short/order fields that parseMatchRemoteControlResult reads back.
        JSONObject rc_command = new JSONObject();
        JSONObject keyCode = new JSONObject();
        keyCode.put("kn", mrc.getRcCommand().get("on").getKn());
        keyCode.put("src", mrc.getRcCommand().get("on").getSrcCode());
        keyCode.put("short", mrc.getRcCommand().get("on").getShortCode());
        keyCode.put("order", mrc.getRcCommand().get("on").getOrder());
        rc_command.put("on", keyCode);

        jsonObj.put("rc_command", rc_command);

        return jsonObj.toString();
    }

    /**
     * 构建设置场景请求体 JSON。
     * <p>将 {@link HumitureSceneBean} 的各字段序列化为键值对，
     * 包含 scene_id、temp、cond、ir、mode、con_temp、pos、irid_uid 等字段。</p>
     *
     * @param humitureSceneBean 要设置的温湿度场景联动 Bean
     * @return JSON 字符串
     */
    public static String buildSetSceneRequest(HumitureSceneBean humitureSceneBean) {
        // The keys match those parseHumitureScene reads, so a scene bean parsed from a response
        // can be sent back with the same field names. "act" is the only extra key.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("act", "set_scene");
        jsonObj.put("scene_id", humitureSceneBean.getId());
        jsonObj.put("temp", humitureSceneBean.getTemperature());
        jsonObj.put("cond", humitureSceneBean.getCondition());
        jsonObj.put("mode", humitureSceneBean.getMode());
        jsonObj.put("con_temp", humitureSceneBean.getConditionTemperature());
        jsonObj.put("ir", humitureSceneBean.getIrKey());
        jsonObj.put("pos", humitureSceneBean.getPos());
        jsonObj.put("pos_name", humitureSceneBean.getPosName());
        jsonObj.put("irid_uid", humitureSceneBean.getIrId_Uid());
        jsonObj.put("scene_enable", humitureSceneBean.getEnable());
        jsonObj.put("air_name", humitureSceneBean.getAirName());
        return jsonObj.toString();
    }

    /**
     * 从 JSON 数据中解析温湿度信息。
     *
     * @param respData JSON 格式的原始响应数据
     * @return 温湿度 Bean，解析失败返回未填充完整的 Bean（非 null）
     */
    public static HumitureBean parseHumiture(String respData) {
        // The bean is created before parsing, so the caller always receives an object. An
        // exception stops filling at the field where it occurs, and the remaining fields keep
        // HumitureBean's initial values.
        HumitureBean humitureBean = new HumitureBean();
        try {
            JSONObject mObj = JSON.parseObject(respData);
            humitureBean.setTemperature(mObj.getInteger("temp"));
            humitureBean.setHumidity(mObj.getInteger("hum"));
            humitureBean.setSceneOnEnable(mObj.getInteger("scene_on_enable"));
            humitureBean.setSceneOffEnable(mObj.getInteger("scene_off_enable"));
            humitureBean.setSceneExist(mObj.getInteger("scene_exist"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return humitureBean;
    }

    /**
     * 从 JSON 数据中解析温湿度场景联动信息。
     *
     * @param respData JSON 格式的原始响应数据
     * @return 场景联动 Bean，解析失败返回未填充完整的 Bean（非 null）
     */
    public static HumitureSceneBean parseHumitureScene(String respData) {
        // As in parseHumiture, a failure part way through returns a partly filled bean rather than
        // null.
        HumitureSceneBean humitureSceneBean = new HumitureSceneBean();
        try {
            JSONObject mObj = JSON.parseObject(respData);
            humitureSceneBean.setId(mObj.getInteger("scene_id"));
            humitureSceneBean.setTemperature(mObj.getInteger("temp"));
            humitureSceneBean.setCondition(mObj.getInteger("cond"));
            humitureSceneBean.setConditionTemperature(mObj.getInteger("con_temp"));
            humitureSceneBean.setIrKey(mObj.getString("ir"));
            humitureSceneBean.setMode(mObj.getInteger("mode"));
            humitureSceneBean.setPos(mObj.getString("pos"));
            humitureSceneBean.setPosName(mObj.getString("pos_name"));
            humitureSceneBean.setIrId_Uid(mObj.getString("irid_uid"));
            humitureSceneBean.setEnable(mObj.getInteger("scene_enable"));
            // air_name is copied only when present, so a response without it leaves the bean's
            // initial value in place rather than setting null.
            if (mObj.containsKey("air_name")) {
                humitureSceneBean.setAirName(mObj.getString("air_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return humitureSceneBean;
    }

    // ==================== IPC 相机 ====================

    /**
     * 从 JSON 数据中提取 IPC 摄像头固件升级信息。
     * <pre><code>
     * JSON 结构：
     * {"data": {"name": "版本名称", "size": "固件大小", "time": "发布时间",
     *           "content": "中文描述", "econtent": "英文描述", "version": "版本号",
     *           "path": "下载路径", "md5": "校验值", "isForce": 0}}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 固件升级信息 Bean，提取失败返回 {@code null}
     */
    public static CameraUpgrade parseCameraUpgrade(String respData) {
        // The result stays null unless the response has a "data" object. Parsing is not wrapped in
        // a try, so malformed JSON propagates to the caller.
        CameraUpgrade upgrade = null;
        JSONObject upgradeJson = JSON.parseObject(respData);
        JSONObject dataJson = upgradeJson.getJSONObject("data");
        if (dataJson != null) {
            upgrade = new CameraUpgrade();
            upgrade.setName(dataJson.getString("name"));
            upgrade.setSize(dataJson.getString("size"));
            upgrade.setTime(dataJson.getString("time"));
            upgrade.setContent(dataJson.getString("content"));
            upgrade.setEcontent(dataJson.getString("econtent"));
            upgrade.setVersion(dataJson.getString("version"));
            upgrade.setPath(dataJson.getString("path"));
            upgrade.setMd5(dataJson.getString("md5"));
            // isForce is read with getInteger, so a missing key passes null to the setter.
            upgrade.setIsForce(dataJson.getInteger("isForce"));
        }
        return upgrade;
    }

    /**
     * 从 JSON 数据中解析云存储文件列表。
     * <p>picPath 字段由两段路径以 "$e$" 连接而成。</p>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 云存储文件列表
     */
    public static List<CloudStorageFileItem> parseCloudStorageFileItems(String respData) {
        // Nothing here is guarded: a missing "data" array leaves mArray null, and size() then
        // throws NullPointerException to the caller.
        List<CloudStorageFileItem> mList = new ArrayList<>();
        JSONObject jsonObj = JSON.parseObject(respData);
        JSONArray mArray = jsonObj.getJSONArray("data");

        int listSize = mArray.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                JSONObject mObjItem = mArray.getJSONObject(i);
                // split takes a regex, so the dollar signs are escaped; "x$e$y" gives ["x","y"]. A
                // picPath without the separator yields one element, and picPaths[1] then throws
                // ArrayIndexOutOfBoundsException. Parts after the second are ignored.
                String[] picPaths = mObjItem.getString("picPath").split("\\$e\\$");
                String firstPath = picPaths[0];
                String secondPath = picPaths[1];
                // The constructor arguments run in this order: id, uid, the first path, the second
                // path, time, answer, bucket_name, end_point. Any change to the constructor must
                // keep this order in step.
                mList.add(new CloudStorageFileItem(
                        mObjItem.getString("id"),
                        mObjItem.getString("uid"),
                        firstPath,
                        secondPath,
                        mObjItem.getString("time"),
                        mObjItem.getInteger("answer"),
                        mObjItem.getString("bucket_name"),
                        mObjItem.getString("end_point")));
            }
        }
        return mList;
    }

    /**
     * 从 JSON 数据中解析各摄像头的云存储状态列表。
     * <p>本地找不到对应摄像头时，以默认名称 "camera" 填充。</p>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 云存储状态列表，解析失败返回已解析的部分
     */
    public static List<CloudStorageList> parseCloudStorageList(String respData) {
        List<CloudStorageList> mList = new ArrayList<>();
        try {
            // All steps, including a missing "data" array, run inside the try. Any failure
            // therefore returns the entries built so far instead of throwing.
            JSONArray mArray = JSON.parseObject(respData).getJSONArray("data");
            int listSize = mArray.size();
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    JSONObject mObjItem = mArray.getJSONObject(i);
                    // Each response uid is looked up among the cameras known locally through
                    // CameraHelper. A found camera whose uid is the literal "NULL" is handled like
                    // an unknown one.
                    Camera camera = CameraHelper.findCameraByUid(mObjItem.getString("uid"));
                    if (camera != null && !camera.getUid().equals("NULL")) {
                        // For a known camera, the name, play path, play time, model id and master
                        // flag come from the local Camera. Only status comes from the response,
                        // and the boolean argument is false.
                        mList.add(new CloudStorageList(camera.getUid(), camera.getName(), mObjItem.getString("status"),
                                camera.getPlayPath(), camera.getPlayTime(), camera.getModelId(), false,
                                camera.getIsMaster()));
                    } else {
                        // For an unknown camera, the response uid is kept, the name becomes
                        // "camera", path and time are empty, model id and master flag are 0, and
                        // the boolean argument is true. That flag is what tells the two branches
                        // apart.
                        mList.add(new CloudStorageList(mObjItem.getString("uid"), "camera", mObjItem.getString("status"),
                                "", "", 0, true, 0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    // ==================== 云存储订单 ====================

    /**
     * 从 JSON 数据中解析 {@link ChildrenSSResp} 列表。
     * <pre><code>
     * JSON 结构：
     * {"data": [{"name": "...", "description": "...", "path": "...", "cTime": "..."}, ...]}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return {@link ChildrenSSResp} 列表，data 为空数组时返回空列表
     */
    public static List<ChildrenSSResp> parseChildrenSSList(String respData) {
        // There is no try: malformed JSON or a missing "data" array throws to the caller. An empty
        // array returns an empty list. The constructor arguments run name, description, path,
        // cTime.
        List<ChildrenSSResp> mList = new ArrayList<>();
        JSONObject jsonObj = JSON.parseObject(respData);
        JSONArray mArray = jsonObj.getJSONArray("data");

        int listSize = mArray.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                JSONObject mObjItem = mArray.getJSONObject(i);
                mList.add(new ChildrenSSResp(
                        mObjItem.getString("name"),
                        mObjItem.getString("description"),
                        mObjItem.getString("path"),
                        mObjItem.getString("cTime")));
            }
        }
        return mList;
    }

    /**
     * 从 JSON 数据中解析单个云存储订单。
     * <pre><code>
     * JSON 结构：
     * {"data": {...}}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 云存储订单 Bean，解析失败返回 {@code null}
     */
    public static CloudOrderData parseCloudOrderData(String respData) {
        // The guard is a substring test on the raw text, so "data" anywhere, even inside a value,
        // passes it. parseObject sits outside the try, so malformed JSON propagates. A missing
        // "data" object makes toString throw, which is caught and yields null.
        if (respData.contains("data")) {
            CloudOrderData result = null;
            JSONObject respJson = JSON.parseObject(respData);
            try {
                // The data object is turned back into text and bound to CloudOrderData by property
                // name, so only keys that match its properties are filled.
                result = JSON.parseObject(respJson.getJSONObject("data").toString(), CloudOrderData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * 从 JSON 数据中的 "data" 对象解析云存储订单结果。
     *
     * @param respData JSON 格式的原始响应数据
     * @return 云存储订单 Bean，解析失败返回 {@code null}
     */
    public static CloudOrderData parseCloudOrderResult(String respData) {
        // These steps are the same as parseCloudOrderData, so both methods give the same result
        // for the same input.
        if (respData.contains("data")) {
            CloudOrderData result = null;
            JSONObject respJson = JSON.parseObject(respData);
            try {
                result = JSON.parseObject(respJson.getJSONObject("data").toString(), CloudOrderData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * 从 JSON 数据中解析云存储订单列表。
     * <pre><code>
     * JSON 结构：
     * {"data": [{...}, ...]}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 云存储订单列表，无 "data" 字段或解析失败返回 {@code null}
     */
    public static List<CloudOrderData> parseCloudOrderList(String respData) {
        // The same substring guard applies. A missing "data" array throws inside the try and
        // yields null, while an empty array gives an empty list, so callers must tell null apart
        // from empty.
        if (respData.contains("data")) {
            List<CloudOrderData> result = null;
            JSONObject respJson = JSON.parseObject(respData);
            try {
                result = JSON.parseArray(respJson.getJSONArray("data").toString(), CloudOrderData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * 从 JSON 数据中解析云存储方案列表。
     * <pre><code>
     * JSON 结构：
     * {"data": {"items": [{...}, ...]}}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 云存储方案列表，无 "data"/"items" 字段或解析失败返回 {@code null}
     */
    public static List<CloudSchemes> parseCloudSchemes(String respData) {
        // Both substrings must appear somewhere in the text. The list is read from data.items, and
        // a missing "data" object or "items" array is caught and returns null.
        if (respData.contains("data") && respData.contains("items")) {
            List<CloudSchemes> result = null;
            JSONObject respJson = JSON.parseObject(respData);
            try {
                result = JSON.parseArray(respJson.getJSONObject("data").getJSONArray("items").toString(), CloudSchemes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * 从 JSON 数据中解析流量卡方案列表。
     * <pre><code>
     * JSON 结构：
     * {"data": [{...}, ...]}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 流量卡方案列表，解析失败返回空列表
     */
    public static List<CardFlowScheme> parseCardFlowSchemes(String respData) {
        // parseObject sits outside the try, so malformed JSON throws to the caller. Inside the
        // try, a missing "data" key returns the empty list, and an element that fails to bind ends
        // the loop while keeping the earlier elements.
        List<CardFlowScheme> mList = new ArrayList<>();
        JSONObject mObj = JSON.parseObject(respData);
        try {
            if (mObj.containsKey("data")) {
                JSONArray mArray = mObj.getJSONArray("data");
                int listSize = mArray.size();
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        // Each element is turned back into text and bound to CardFlowScheme by
                        // property name.
                        String mObjItem = mArray.getJSONObject(i).toString();
                        mList.add(JSON.parseObject(mObjItem, CardFlowScheme.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 从 JSON 数据中解析流量卡订单列表。
     * <pre><code>
     * JSON 结构：
     * {"data": [{...}, ...]}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 流量卡订单列表，解析失败返回空列表
     */
    public static List<CardFlowOrder> parseCardFlowOrders(String respData) {
        // These steps are the same as parseCardFlowSchemes, applied to CardFlowOrder, including
        // parseObject sitting outside the try.
        List<CardFlowOrder> mList = new ArrayList<>();
        JSONObject mObj = JSON.parseObject(respData);
        try {
            if (mObj.containsKey("data")) {
                JSONArray mArray = mObj.getJSONArray("data");
                int listSize = mArray.size();
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        String mObjItem = mArray.getJSONObject(i).toString();
                        mList.add(JSON.parseObject(mObjItem, CardFlowOrder.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 从 JSON 数据中解析发票日期。
     *
     * @param respData JSON 格式的原始响应数据
     * @return 发票日期字符串，解析失败返回 "----"
     */
    public static String parseInvDate(String respData) {
        // The "----" default survives only if parsing throws. Valid JSON without "invDate" makes
        // getString return null, which replaces the default.
        String invDate = "----";
        try {
            JSONObject mObj = JSON.parseObject(respData);
            invDate = mObj.getString("invDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invDate;
    }

    /**
     * 从 JSON 数据中提取 LP 流量值。
     *
     * @param respData JSON 格式的原始响应数据
     * @return LP 流量值，提取失败返回 0
     */
    public static float parseLPFlow(String respData) {
        // getFloatValue returns 0 for a missing or null key, so 0 results both from an absent
        // field and from a thrown exception. A numeric string such as "1.5" is converted to 1.5f.
        float lPFlow = 0;
        try {
            JSONObject mObj = JSON.parseObject(respData);
            lPFlow = mObj.getFloatValue("lPFlow");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lPFlow;
    }

    /**
     * 从 JSON 数据中提取 TP 流量值。
     *
     * @param respData JSON 格式的原始响应数据
     * @return TP 流量值，提取失败返回 0
     */
    public static float parseTPFlow(String respData) {
        // The same rule applies to "tPFlow": a missing key, a null value and a parse failure all
        // give 0.
        float tPFlow = 0;
        try {
            JSONObject mObj = JSON.parseObject(respData);
            tPFlow = mObj.getFloatValue("tPFlow");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tPFlow;
    }

    /**
     * 从 JSON 数据中提取 UP 流量值。
     *
     * @param respData JSON 格式的原始响应数据
     * @return UP 流量值，提取失败返回 0
     */
    public static float parseUPFlow(String respData) {
        // The same rule applies to "uPFlow": a missing key, a null value and a parse failure all
        // give 0.
        float uPFlow = 0;
        try {
            JSONObject mObj = JSON.parseObject(respData);
            uPFlow = mObj.getFloatValue("uPFlow");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uPFlow;
    }

    /**
     * 从 JSON 数据中解析订单 ID。
     *
     * @param respData JSON 格式的原始响应数据
     * @return 订单 ID 字符串，解析失败返回空字符串
     */
    public static String parseOrderId(String respData) {
        // The empty default remains only when parsing throws. A response without "orderId" returns
        // null.
        String orderId = "";
        try {
            JSONObject mObj = JSON.parseObject(respData);
            orderId = mObj.getString("orderId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderId;
    }

    /**
     * 从 JSON 数据中提取 "body" 字段内容。
     *
     * @param respData JSON 格式的原始响应数据
     * @return body 字段的字符串值，解析失败返回空字符串
     */
    public static String parseBody(String respData) {
        // An absent "body" returns null rather than "". If body holds an object, getString returns
        // that object's JSON text.
        String body = "";
        try {
            JSONObject mObj = JSON.parseObject(respData);
            body = mObj.getString("body");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    // ==================== 智能门锁 ====================

    /**
     * 从 JSON 数据中解析门锁报警信息。
     * <pre><code>
     * JSON 结构：
     * {"data": {"uid":"...", "user_id":123, "user_phone":"...", "alarm_addr":"...",
     *           "area_code":"...", "property_phone":"...", "contacts":"...",
     *           "property_status":1, "call_contacts_type":2, "call_police_status":0}}
     * </code></pre>
     *
     * @param respData JSON 格式的原始响应数据
     * @return 门锁报警信息 Bean，解析失败返回空 Bean（非 null）
     */
    public static SmartLockAlarm parseSmartLockAlarm(String respData) {
        // The empty bean is returned on any failure. That includes a missing "data" object, whose
        // null makes data.toString() throw before any field is set.
        SmartLockAlarm smartLockAlarm = new SmartLockAlarm();
        try {
            JSONObject mObj = JSON.parseObject(respData);
            JSONObject data = mObj.getJSONObject("data");
            // The whole data object is logged as formatted JSON through Logger before any field is
            // read.
            Logger.json(data.toString());
            smartLockAlarm.setUid(data.getString("uid"));
            smartLockAlarm.setUserId(data.getInteger("user_id"));
            smartLockAlarm.setUserPhone(data.getString("user_phone"));
            smartLockAlarm.setAlarmAddr(data.getString("alarm_addr"));
            smartLockAlarm.setAreaCode(data.getString("area_code"));
            smartLockAlarm.setPropertyPhone(data.getString("property_phone"));
            smartLockAlarm.setContacts(data.getString("contacts"));
            smartLockAlarm.setPropertyStatus(data.getInteger("property_status"));
            smartLockAlarm.setCallContactsType(data.getInteger("call_contacts_type"));
            smartLockAlarm.setCallPoliceStatus(data.getInteger("call_police_status"));
        } catch (Exception e) {
            e.printStackTrace();
            // Besides the stack trace, the exception text is logged through Logger's debug output.
            Logger.d("IpcLockAlarmActivity-->json --> 异常：" + e.toString());
        }
        return smartLockAlarm;
    }

    // ==================== WiFi / IoT 设备 ====================

    /**
     * 从 JSON 数组中解析门铃按键设备列表。
     * <p>type 为 "call" 时设备类型为 5，其余为 6。</p>
     *
     * @param respData JSON 数组格式的原始响应字符串
     * @return 解析后的 {@link SmartHomeDevice} 列表，解析失败返回已解析的部分
     */
    public static List<SmartHomeDevice> parseDoorbellButtons(String respData) {
        List<SmartHomeDevice> dataList = new ArrayList<>();
        try {
            // The input here is a top-level JSON array, not an object wrapping a "data" key as in
            // most of the other parsers.
            JSONArray jsonArray = JSON.parseArray(respData);
            int size = jsonArray.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject mObjItem = jsonArray.getJSONObject(i);
                    SmartHomeDevice data = new SmartHomeDevice();
                    data.setId(mObjItem.getString("UID"));
                    // An id containing the substring "4000000" gets a fixed localized name. Any
                    // other id gets a localized label with the item's "key" appended, so key "2"
                    // appends "2". A missing "UID" makes contains throw, which ends parsing.
                    if (data.getId().contains("4000000")) {
                        data.setName(BaseApplicationLike.context().getString(R.string.doorbell_button_own));
                    } else {
                        data.setName(BaseApplicationLike.context().getString(R.string.smart_home_door_bell_button)
                                + mObjItem.getString("key"));
                    }
                    String type = mObjItem.getString("type");
                    // A switch on a null String throws NullPointerException, so an item without
                    // "type" ends the loop inside the try and returns the devices added so far.
                    // Any value other than "call", including "doorbell", gives type 6.
                    switch (type) {
                        case "call":
                            data.setType(5);
                            break;
                        case "doorbell":
                        default:
                            data.setType(6);
                            break;
                    }
                    // equals is called on the getString result, so a missing "isPush" throws and
                    // ends parsing as above. Any string other than "1", such as "0" or "true",
                    // gives 0.
                    if (mObjItem.getString("isPush").equals("1")) {
                        data.setIsPush(1);
                    } else {
                        data.setIsPush(0);
                    }
                    dataList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 从 JSON 数据中提取 IR 设备信息（appId 和 deviceId）。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link IrDevInfo}，如果 data 字段为空则返回 null
     */
    public static IrDevInfo parseIrDevInfo(String respData) {
        // The result is null when there is no "data" object. Malformed JSON is not caught and
        // reaches the caller.
        IrDevInfo data = null;
        JSONObject json = JSON.parseObject(respData);
        JSONObject jsonItem = json.getJSONObject("data");
        if (jsonItem != null) {
            data = new IrDevInfo();
            String appId = jsonItem.getString("appId");
            String deviceId = jsonItem.getString("deviceId");
            data.setAppId(appId);
            data.setDeviceId(deviceId);
        }
        return data;
    }

    /**
     * 从 JSON 数据中解析 IR 设备数据列表。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link IrData} 列表，data 为空数组时返回空列表
     */
    public static List<IrData> parseIrDataList(String respData) {
        // There is no try: a missing "data" array makes size() throw NullPointerException to the
        // caller.
        List<IrData> dataList = new ArrayList<>();
        JSONObject json = JSON.parseObject(respData);
        JSONArray jsonArray = json.getJSONArray("data");
        int size = jsonArray.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                IrData data = new IrData();
                String uid = jsonItem.getString("uid");
                String appId = jsonItem.getString("appId");
                String deviceId = jsonItem.getString("deviceId");
                // All six fields are read as strings, and a missing key stores null in the bean.
                String irId = jsonItem.getString("irId");
                String brand = jsonItem.getString("brand");
                String genre = jsonItem.getString("genre");
                data.setUid(uid);
                data.setAppId(appId);
                data.setDeviceId(deviceId);
                data.setIrId(irId);
                data.setBrand(brand);
                data.setGenre(genre);
                dataList.add(data);
            }
        }
        return dataList;
    }

    /**
     * 从 JSON 数据中解析场景 ID。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的场景 ID，如果解析失败返回 -1
     */
    public static int parseSceneId(String respData) {
        // getInteger returns null when "scene_id" is missing, and unboxing that into an int throws
        // NullPointerException. The catch turns this into -1, so -1 covers both bad JSON and a
        // missing id.
        int sceneId = -1;
        try {
            JSONObject mObj = JSON.parseObject(respData);
            sceneId = mObj.getInteger("scene_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sceneId;
    }

    /**
     * 从 JSON 数据中解析单个智能家居设备信息。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link SmartHomeDevice}
     */
    public static SmartHomeDevice parseSmartHomeDevice(String respData) {
        // There is no try, so malformed JSON propagates. type and push are read with getInteger,
        // so a missing key passes null to the setter.
        SmartHomeDevice data = new SmartHomeDevice();
        JSONObject mObj = JSON.parseObject(respData);
        // The id comes from "did" and the push flag from "push", unlike parseDoorbellButtons,
        // which reads "UID" and "isPush".
        data.setId(mObj.getString("did"));
        data.setName(mObj.getString("name"));
        data.setType(mObj.getInteger("type"));
        data.setIsPush(mObj.getInteger("push"));
        data.setPos(mObj.getString("pos"));
        data.setPosName(mObj.getString("pos_name"));
        return data;
    }

    /**
     * 从 JSON 数据中解析智能家居设备列表。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link SmartHomeDevice} 列表，无 devices 字段时返回空列表
     */
    public static List<SmartHomeDevice> parseSmartHomeDeviceList(String respData) {
        List<SmartHomeDevice> dataList = new ArrayList<>();
        JSONObject json = JSON.parseObject(respData);
        // Devices are read from "devices", not "data", and a missing key gives an empty list. Only
        // did, name and type are read, so each bean's push and pos fields keep their initial
        // values.
        if (json.containsKey("devices")) {
            JSONArray jsonArray = json.getJSONArray("devices");
            int size = jsonArray.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject mObjItem = jsonArray.getJSONObject(i);
                    SmartHomeDevice data = new SmartHomeDevice();
                    data.setId(mObjItem.getString("did"));
                    data.setName(mObjItem.getString("name"));
                    data.setType(mObjItem.getInteger("type"));
                    dataList.add(data);
                }
            }
        }
        return dataList;
    }

    /**
     * 从 JSON 数据中解析智能门锁访客信息。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link SmartLockGuest}
     */
    public static SmartLockGuest parseSmartLockGuest(String respData) {
        // There is no try: malformed JSON or a missing key that a later step dereferences throws
        // to the caller.
        SmartLockGuest guest = new SmartLockGuest();
        JSONObject mObj = JSON.parseObject(respData);
        guest.setUid(mObj.getInteger("uid"));
        guest.setLid(mObj.getString("lid"));
        guest.setDate(mObj.getString("date"));
        guest.setWeek(mObj.getInteger("week"));
        guest.setPwd(mObj.getString("pwd"));
        // time must split on "_" into at least three parts, the reverse of buildSetGuestRequest;
        // "a_b_c" gives a, b and c. split drops trailing empty strings, so "a_b_" gives only two
        // parts, and dates[2] then throws ArrayIndexOutOfBoundsException. A missing "time" throws
        // NullPointerException.
        String date = mObj.getString("time");
        String[] dates = date.split("_");
        guest.setTime1(dates[0]);
        guest.setTime2(dates[1]);
        guest.setTime3(dates[2]);
        return guest;
    }

    /**
     * 从 JSON 数据中解析智能门锁访客列表（含分页信息）。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link SmartLockAllGuest}
     */
    public static SmartLockAllGuest parseSmartLockAllGuest(String respData) {
        SmartLockAllGuest allGuest = new SmartLockAllGuest();
        List<SmartLockGuest> data = new ArrayList<>();
        JSONObject mObj = JSON.parseObject(respData);
        // Only each guest's uid is read from "list", so every other SmartLockGuest field keeps its
        // initial value. A missing "list" leaves the list empty.
        if (mObj.containsKey("list")) {
            JSONArray mArray = mObj.getJSONArray("list");
            int size = mArray.size();
            if (size > 0) {
                for (int j = 0; j < size; j++) {
                    JSONObject mObjItem = mArray.getJSONObject(j);
                    SmartLockGuest guest = new SmartLockGuest();
                    guest.setUid(mObjItem.getInteger("uid"));
                    data.add(guest);
                }
            }
        }
        // The list is set even when it is empty. lid, start and total come from the top level, and
        // getInteger passes null for a missing start or total.
        allGuest.setSmartLockGuestList(data);
        allGuest.setLid(mObj.getString("lid"));
        allGuest.setStart(mObj.getInteger("start"));
        allGuest.setTotal(mObj.getInteger("total"));
        return allGuest;
    }

    /**
     * 从 JSON 数据中解析智能门锁列表。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link SmartLock} 列表，无 list 字段时返回空列表
     */
    public static List<SmartLock> parseIpcLocks(String respData) {
        List<SmartLock> data = new ArrayList<>();
        JSONObject mObj = JSON.parseObject(respData);
        // Each item's "lid" becomes the SmartLock uid, which the "act" builders above send back as
        // "lid".
        if (mObj.containsKey("list")) {
            JSONArray mArray = mObj.getJSONArray("list");
            int size = mArray.size();
            if (size > 0) {
                for (int j = 0; j < size; j++) {
                    JSONObject mObjItem = mArray.getJSONObject(j);
                    SmartLock ipcLock = new SmartLock();
                    ipcLock.setUid(mObjItem.getString("lid"));
                    ipcLock.setName(mObjItem.getString("name"));
                    ipcLock.setBTempPwd(mObjItem.getInteger("temp_pwd"));
                    ipcLock.setTime(mObjItem.getString("time"));
                    ipcLock.setTimeStamp(mObjItem.getString("timestamp"));
                    ipcLock.setPush(mObjItem.getInteger("push"));
                    ipcLock.setPosEnable(mObjItem.getInteger("pos_enable"));
                    ipcLock.setLinkagePos(mObjItem.getString("pos"));
                    ipcLock.setPower(mObjItem.getInteger("power"));
                    ipcLock.setOnline(mObjItem.getInteger("online"));
                    // A response without "version" gives version 1 rather than null.
                    if (mObjItem.containsKey("version")) {
                        ipcLock.setVersion(mObjItem.getInteger("version"));
                    } else {
                        ipcLock.setVersion(1);
                    }
                    // Without "type", the product type keeps the value SmartLock starts with.
                    if (mObjItem.containsKey("type")) {
                        ipcLock.setProductType(mObjItem.getString("type"));
                    }

                    data.add(ipcLock);
                }
            }
        }
        return data;
    }

    // ==================== 遥控器 ====================

    /**
     * 从 JSON 数据中解析遥控器设备信息。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link RemoteControl}
     */
    public static RemoteControl parseRemoteControl(String respData) {
        // There is no try: malformed JSON propagates, and getInteger passes null for a missing v,
        // codeset or zip.
        JSONObject mObj = JSON.parseObject(respData);
        RemoteControl remoteControl = new RemoteControl();
        remoteControl.setRid(mObj.getString("rid"));
        remoteControl.setVersion(mObj.getInteger("v"));
        remoteControl.setName(mObj.getString("name"));
        remoteControl.setCodeset(mObj.getInteger("codeset"));
        remoteControl.setBeRmodel(mObj.getString("be_rmodel"));
        remoteControl.setRmodel(mObj.getString("rmodel"));
        remoteControl.setRdesc(mObj.getString("rdesc"));
        remoteControl.setZip(mObj.getInteger("zip"));
        // rc_command is kept as raw JSON text through getString and is not parsed into key codes
        // here.
        remoteControl.setRcCommand(mObj.getString("rc_command"));
        return remoteControl;
    }

    /**
     * 从 JSON 数据中解析遥控器匹配结果。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link MatchRemoteControlResult}，type 不为 0、无 data 字段或解析失败返回 null
     */
    public static MatchRemoteControlResult parseMatchRemoteControlResult(String respData) {
        // parseObject sits outside the try, so malformed JSON propagates. Inside the try, any
        // exception returns null.
        JSONObject mObj = JSON.parseObject(respData);
        try {
            // type must be present and equal 0; for example, type 1 returns null. containsKey
            // covers an absent key, but a present null value throws when unboxed, and the catch
            // turns that into null.
            if (mObj.containsKey("type") && mObj.getInteger("type") == 0) {
                if (mObj.containsKey("data")) {
                    JSONObject jsonItem = mObj.getJSONObject("data");
                    MatchRemoteControlResult remoteControlResult = new MatchRemoteControlResult();
                    remoteControlResult.setSm(jsonItem.getInteger("sm"));
                    List<MatchRemoteControl> remoteControlList = new ArrayList<>();
                    // A missing "rs" makes size() throw, which discards the whole result as null.
                    // An empty "rs" still returns a result with an empty list.
                    JSONArray jsonArray = jsonItem.getJSONArray("rs");
                    int jsonSize = jsonArray.size();
                    if (jsonSize > 0) {
                        for (int i = 0; i < jsonSize; i++) {
                            JSONObject jReString = jsonArray.getJSONObject(i);
                            MatchRemoteControl remoteControl = new MatchRemoteControl();
                            remoteControl.setRid(jReString.getString("rid"));
                            remoteControl.setVersion(jReString.getInteger("v"));
                            remoteControl.settId(jReString.getInteger("t"));
                            remoteControl.setBeRmodel(jReString.getString("be_rmodel"));
                            remoteControl.setRmodel(jReString.getString("rmodel"));
                            remoteControl.setRdesc(jReString.getString("rdesc"));
                            // order_no is read as an Integer and turned into text: 12 becomes
                            // "12", and a missing value becomes the four-letter string "null".
                            remoteControl.setOrderNo(String.valueOf(jReString.getInteger("order_no")));
                            remoteControl.setZip(jReString.getInteger("zip"));
                            // Every entry needs rc_command.on. If any single entry lacks it, the
                            // NullPointerException discards the entire result, not just that
                            // entry.
                            JSONObject jRcCommand = jReString.getJSONObject("rc_command");
                            JSONObject jOn = jRcCommand.getJSONObject("on");
                            KeyCode keyCode = new KeyCode();
                            keyCode.setKn(jOn.getString("kn"));
                            keyCode.setSrcCode(jOn.getString("src"));
                            keyCode.setShortCode(jOn.getString("short"));
                            keyCode.setOrder(jOn.getInteger("order"));

                            // The map holds only "on", which matches the single key that
                            // buildMatchRemoteControlJson writes.
                            HashMap<String, KeyCode> rcCommandMap = new HashMap<>();
                            rcCommandMap.put("on", keyCode);
                            remoteControl.setRcCommand(rcCommandMap);
                            remoteControlList.add(remoteControl);
                        }
                    }
                    remoteControlResult.setRs(remoteControlList);
                    return remoteControlResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从 JSON 数据中解析 IR 品牌列表。
     *
     * @param respData JSON 格式的原始响应字符串（待解析）
     * @return 解析后的 {@link Brand} 列表，如果解析失败返回空列表
     */
    public static List<Brand> parseBrands(String respData) {
        List<Brand> data = new ArrayList<>();
        // parseObject sits outside the try, so malformed JSON throws. A missing "data" returns an
        // empty list, and a failing item ends the loop while keeping the brands already added.
        JSONObject mObj = JSON.parseObject(respData);
        try {
            if (mObj.containsKey("data")) {
                JSONArray mArray = mObj.getJSONArray("data");
                int listSize = mArray.size();
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        JSONObject mObjItem = mArray.getJSONObject(i);
                        Brand brand = new Brand();
                        brand.setBid(mObjItem.getInteger("bid"));
                        brand.setName(mObjItem.getString("name"));
                        brand.setCommon(mObjItem.getInteger("common"));
                        data.add(brand);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 构建查询门锁用户列表请求 JSON。
     */
    public static String buildQueryListRequest(String uid, int id, int page) {
        // Same control envelope with control 32, plus a page number forwarded unchanged.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 32);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("page", page);
        return jsonObj.toString();
    }

    /**
     * 构建添加门锁用户请求 JSON。
     */
    public static String buildAddLockUserRequest(String uid, int id, String lockUserName, int userType, int pwdLen, String pwd) {
        // Control 33. pwdLen is sent separately and is not compared with pwd.length(), so pwd
        // "1234" with pwdLen 6 is sent as given.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 33);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("lockUserName", lockUserName);
        jsonObj.put("userType", userType);
        jsonObj.put("pwdLen", pwdLen);
        jsonObj.put("pwd", pwd);
        return jsonObj.toString();
    }

    /**
     * 构建删除门锁用户请求 JSON。
     */
    public static String buildDeleteUserRequest(String uid, int id, int userId) {
        // Control 34. The user to remove goes under "user_id".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 34);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("user_id", userId);
        return jsonObj.toString();
    }

    /**
     * 构建修改门锁用户请求 JSON。
     */
    public static String buildModifyLockUserRequest(String uid, int id, String lockUserName, int userId, int pwdLen, String pwd) {
        // Control 35. The fields match the add request, except that "user_id" takes the place of
        // "userType".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 35);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("lockUserName", lockUserName);
        jsonObj.put("user_id", userId);
        jsonObj.put("pwdLen", pwdLen);
        jsonObj.put("pwd", pwd);
        return jsonObj.toString();
    }

    /**
     * 构建查询设备信息请求 JSON（control=38）。
     */
    public static String buildDeviceRequest(String userName, int id) {
        // The userName parameter is sent under "uid". The "UserName" key still comes from
        // AppConfig, not from this parameter.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 38);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", userName);
        jsonObj.put("id", id);
        return jsonObj.toString();
    }

    /**
     * 构建门锁设备请求 JSON（control=48）。
     */
    public static String buildDeviceStatusRequest(String uid, int id) {
        // Control 48. Only uid and id are added to the shared envelope.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 48);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        return jsonObj.toString();
    }

    /**
     * 构建查询门锁用户信息请求 JSON（control=47）。
     */
    public static String buildUserInfoRequest(String uid, int id, int userId) {
        // Control 47. The queried user goes under "user_id".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 47);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("user_id", userId);
        return jsonObj.toString();
    }

    /** 构建带登录时间的门锁请求 JSON（control=28） */
    public static String buildLoginRequest(String uid, int id, long loginTime) {
        // Control 28. loginTime is written as a JSON number.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 28);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("loginTime", loginTime);
        return jsonObj.toString();
    }

    /** 构建开锁密码修改请求 JSON（control=29） */
    public static String buildSetUnlockPwdRequest(String uid, int id, long unlockTime, String pwd) {
        // Control 29. unlockTime is written under the key "time".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 29);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("time", unlockTime);
        jsonObj.put("pwd", pwd);
        return jsonObj.toString();
    }

    /** 构建带密码长度的密码请求 JSON（control=30） */
    public static String buildSetPwdWithLenRequest(String uid, int id, long time, String pwd, int pwdLen) {
        // Control 30. The fields match those of control 31, plus pwdLen, which is not checked
        // against pwd.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 30);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("time", time);
        jsonObj.put("pwd", pwd);
        jsonObj.put("pwdLen", pwdLen);
        return jsonObj.toString();
    }

    /** 构建开锁密码时间段修改请求 JSON（control=42） */
    public static String buildUnlockTimeRequest(String uid, int id, long pwdTime, String pwd) {
        // Control 42. pwdTime is written under "unlockTime", while buildSetUnlockPwdRequest writes
        // its unlockTime under "time".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 42);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("unlockTime", pwdTime);
        jsonObj.put("pwd", pwd);
        return jsonObj.toString();
    }

    /** 构建指纹名称请求 JSON（control=43） */
    public static String buildFingerprintNameRequest(String uid, int id, int fgpId, String fgpName) {
        // Control 43. fgpId is written under "user_id", whereas the delete and update fingerprint
        // requests send it under "fgpId".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 43);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("fgpName", fgpName);
        jsonObj.put("user_id", fgpId);
        return jsonObj.toString();
    }

    /** 构建删除指纹信息请求 JSON（control=45） */
    public static String buildDeleteFingerprintRequest(String uid, int id, int fgpId) {
        // Control 45. The fingerprint id goes under "fgpId".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 45);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("fgpId", fgpId);
        return jsonObj.toString();
    }

    /** 构建修改指纹名称请求 JSON（control=46） */
    public static String buildUpdateFingerprintRequest(String uid, int id, int fgpId, String fgpName) {
        // Control 46. Both "fgpId" and "fgpName" are sent.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", 0);
        jsonObj.put("from", 0);
        jsonObj.put("control", 46);
        jsonObj.put("UserName", AppConfig.getUserName());
        jsonObj.put("loginToken", AppConfig.getLoginToken());
        jsonObj.put("uid", uid);
        jsonObj.put("id", id);
        jsonObj.put("fgpId", fgpId);
        jsonObj.put("fgpName", fgpName);
        return jsonObj.toString();
    }
}
