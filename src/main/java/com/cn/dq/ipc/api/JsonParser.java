/*
 * Converts between app objects and the JSON text exchanged with the server, cameras, smart locks
 * and smart-home hubs, using fastjson. The package methods each build one JSONObject and return
 * its string: account and camera requests share an action/from/control envelope keyed by AppConfig
 * constants, lock commands pair an act name with the lock id as lid, and hub commands carry act
 * plus arguments. The parse methods read received text into beans, lists or single fields. Every
 * method is static and the class keeps no state, so calls need no particular order. Failure
 * handling differs per method, from logging and returning a default to letting the exception reach
 * the caller.
 */
package com.cn.dq.ipc.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.AppUpgrade;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraAlarm;
import com.cn.dq.ipc.bean.CameraReset;
import com.cn.dq.ipc.bean.CameraUpgrade;
import com.cn.dq.ipc.bean.ChildrenSSResp;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.bean.CloudSchemes;
import com.cn.dq.ipc.bean.CloudStorageFileItem;
import com.cn.dq.ipc.bean.CloudStorageList;
import com.cn.dq.ipc.bean.HumitureBean;
import com.cn.dq.ipc.bean.HumitureSceneBean;
import com.cn.dq.ipc.bean.ICameraAccessRecords;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.bean.IrData;
import com.cn.dq.ipc.bean.IrDevInfo;
import com.cn.dq.ipc.bean.LiteOsState;
import com.cn.dq.ipc.bean.OssConfigBean;
import com.cn.dq.ipc.bean.SendIRBean;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.bean.SmartLockAlarm;
import com.cn.dq.ipc.bean.SmartLockAllGuest;
import com.cn.dq.ipc.bean.SmartLockGuest;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.ir.sdk.ir.model.Brand;
import com.cn.dq.ipc.ir.sdk.ir.model.KeyCode;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControl;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.cn.dq.ipc.ir.sdk.ir.model.RemoteControl;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.crypt.AESCrypt;
import com.orhanobut.logger.Logger;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields, so the request builders and parsers below share nothing but the AppConfig
 * constants, DeviceUtil, CameraUtil and the application context they read at call time.
 */
public class JsonParser {

    /**
     * Builds the login request with action and from fixed at 0 and control set to the login code.
     * The password goes into the JSON exactly as passed, since this method applies no
     * transformation, and cp is always "el". version is read from DeviceUtil.getAppVersionCode at
     * call time, so it changes with the installed build rather than with any argument.
     */
    public static String packageLoginData(String userName, String pwdValue, String loginToken, String regId) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CLIENT_LOGIN);
        json.put("UserName", userName);
        json.put("Password", pwdValue);
        json.put("cp", "el");
        json.put("loginToken", loginToken);
        json.put("regId", regId);
        json.put("version", DeviceUtil.getAppVersionCode());
        return json.toString();
    }

    /**
     * Same fields and order as packageLoginData except that the last token goes under iid_token
     * instead of regId, so the two login requests differ only in that one key name.
     */
    public static String packageLoginDataForGoogle(String userName, String pwdValue, String loginToken, String iid_token) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CLIENT_LOGIN);
        json.put("UserName", userName);
        json.put("Password", pwdValue);
        json.put("cp", "el");
        json.put("loginToken", loginToken);
        json.put("iid_token", iid_token);
        json.put("version", DeviceUtil.getAppVersionCode());
        return json.toString();
    }

    /**
     * Carries only the user name with the logout code; unlike the other account requests it sends
     * no loginToken.
     */
    public static String packageLogoutData(String userName) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CLIENT_LOGOUT);
        json.put("UserName", userName);
        return json.toString();
    }

    /**
     * Session fields UserName and loginToken accompany the camera-list code, and id is forwarded
     * as a JSON number, not a string.
     */
    public static String packageGetCameras(String userName, String loginToken, int id) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_GET_CAMERA_LIST);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("id", id);
        return json.toString();
    }

    /**
     * Binding sends both the numeric id and the camera uid along with the session pair.
     */
    public static String packageCameraBind(String userName, String loginToken, int id, String uid) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_BIND);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("id", id);
        json.put("uid", uid);
        return json.toString();
    }

    /**
     * Unbind request in the sandbox/operation/actionTime form; packageCameraUnBind2 sends the same
     * control code with push_title, push_desc and push_time instead. The rename, share,
     * cancel-share and access-record builders below come in the same two forms, so a key changed
     * in one form should be mirrored in its sibling.
     */
    public static String packageCameraUnBind(String userName, String loginToken, String uid, int sandBox, String operation, String actionTime) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_UNBIND);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("sandbox", sandBox);
        json.put("operation", operation);
        json.put("actionTime", actionTime);
        return json.toString();
    }

    /**
     * Second unbind form: same envelope and uid, with the three trailing fields carrying push
     * texts and a time under keys that match the ones parsePushTitle and parsePushDesc read.
     */
    public static String packageCameraUnBind2(String userName, String loginToken, String uid, String push_title, String push_desc, String push_time) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_UNBIND);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("push_title", push_title);
        json.put("push_desc", push_desc);
        json.put("push_time", push_time);
        return json.toString();
    }

    /**
     * The new name goes under camera_name, the same key parseCameraName and parseCameraAlarm read
     * from received messages.
     */
    public static String packageCameraRename(String userName, String loginToken, String uid, String name, int sandBox, String operation, String actionTime) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_RENAME);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("camera_name", name);
        json.put("sandbox", sandBox);
        json.put("operation", operation);
        json.put("actionTime", actionTime);
        return json.toString();
    }

    /**
     * Push-text variant of the rename request; camera_name is sent the same way as in
     * packageCameraRename.
     */
    public static String packageCameraRename2(String userName, String loginToken, String uid, String name, String push_title, String push_desc, String push_time) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_RENAME);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("camera_name", name);
        json.put("push_title", push_title);
        json.put("push_desc", push_desc);
        json.put("push_time", push_time);
        return json.toString();
    }

    /**
     * Sends both the caller's UserName and a separate shareUserName field, so the two must not be
     * swapped; parseCameraShareUser reads UserName, not shareUserName.
     */
    public static String packageCameraShare(String userName, String loginToken, String uid, String shareUserName, int sandBox, String operation, String actionTime) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_SHARE);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("shareUserName", shareUserName);
        json.put("sandbox", sandBox);
        json.put("operation", operation);
        json.put("actionTime", actionTime);
        return json.toString();
    }

    /**
     * Push-text variant of the share request with the same uid and shareUserName fields.
     */
    public static String packageCameraShare2(String userName, String loginToken, String uid, String shareUserName, String push_title, String push_desc, String push_time) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_SHARE);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("shareUserName", shareUserName);
        json.put("push_title", push_title);
        json.put("push_desc", push_desc);
        json.put("push_time", push_time);
        return json.toString();
    }

    /**
     * Uses the main-account cancel code and names the other account in shareUserName; the
     * sub-account variants below use their own code and omit that field.
     */
    public static String packageCameraCancelShare(String userName, String loginToken, String uid, String shareUserName, int sandBox, String operation, String actionTime) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("shareUserName", shareUserName);
        json.put("sandbox", sandBox);
        json.put("operation", operation);
        json.put("actionTime", actionTime);
        return json.toString();
    }

    /**
     * Push-text variant of the main-account cancel; only the trailing three fields differ from
     * packageCameraCancelShare.
     */
    public static String packageCameraCancelShare2(String userName, String loginToken, String uid, String shareUserName, String push_title, String push_desc, String push_time) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("shareUserName", shareUserName);
        json.put("push_title", push_title);
        json.put("push_desc", push_desc);
        json.put("push_time", push_time);
        return json.toString();
    }

    /**
     * Sub-account cancel needs no shareUserName because only the uid and the caller's session
     * identify what to drop.
     */
    public static String packageCameraCancelShareBySubAccount(String userName, String loginToken, String uid, int sandBox, String operation, String actionTime) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("sandbox", sandBox);
        json.put("operation", operation);
        json.put("actionTime", actionTime);
        return json.toString();
    }

    /**
     * Push-text variant of the sub-account cancel, with the same control code as
     * packageCameraCancelShareBySubAccount.
     */
    public static String packageCameraCancelShareBySubAccount2(String userName, String loginToken, String uid, String push_title, String push_desc, String push_time) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("push_title", push_title);
        json.put("push_desc", push_desc);
        json.put("push_time", push_time);
        return json.toString();
    }

    /**
     * Only the session pair and the control code are sent; no device fields are included.
     */
    public static String packageSocketIsLogin(String userName, String loginToken) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_SOCKET_IS_LOGIN);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        return json.toString();
    }



    /**
     * Builds a bare key/value object with no action/from/control envelope; key stays numeric and
     * value a string.
     */
    public static String packageAnswer(int key, String value) {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("value", value);
        return json.toString();
    }

    /**
     * isPush is passed through as a number, so the caller supplies the exact value to send.
     */
    public static String packageCameraIsPush(String userName, String loginToken,String uid,int isPush) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_ISPUSH);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("isPush", isPush);

        return json.toString();
    }

    /**
     * version here is the caller's string, unlike the login requests, which put the app version
     * code under the same key.
     */
    public static String packageIpcVersion(String userName, String loginToken,String uid, String version) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_IPC_VERSION);
        json.put("UserName", userName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("version", version);

        return json.toString();
    }

    /**
     * Besides the session pair it carries id and masterName; operation and actionTime are
     * forwarded unchanged.
     */
    public static String packageCameraAccessRecords(String userName, int id, String masterName, String loginToken, String uid, String operation, String actionTime) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_ACCESS_RECORDS);
        json.put("UserName", userName);
        json.put("id", id);
        json.put("masterName", masterName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("operation", operation);
        json.put("actionTime", actionTime);
        return json.toString();
    }

    /**
     * Push-text variant of the access-record request, keeping id and masterName in the same
     * places.
     */
    public static String packageCameraAccessRecords2(String userName, int id, String masterName, String loginToken, String uid, String push_title, String push_desc, String push_time) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_CAMERA_ACCESS_RECORDS);
        json.put("UserName", userName);
        json.put("id", id);
        json.put("masterName", masterName);
        json.put("loginToken", loginToken);
        json.put("uid", uid);
        json.put("push_title", push_title);
        json.put("push_desc", push_desc);
        json.put("push_time", push_time);
        return json.toString();
    }

    /**
     * The smallest envelope: only action, from and the heartbeat code, with no user or token
     * field.
     */
    public static String packageSocketHeartBeat() {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_APP_HEART_BEAT);
        return json.toString();
    }

    /**
     * Returns null rather than an empty object when given null, so callers must check the result
     * before sending. src, short and name come from the SendIRBean; parseIRData fills those same
     * three fields from a command entry.
     */
    public static String packageIrData(SendIRBean mIrKey) {
        if (mIrKey == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("src", mIrKey.getKeySrc());
        json.put("short", mIrKey.getKeyShort());
        json.put("name", mIrKey.getKeyName());
        return json.toString();
    }

    /**
     * IR binding has no envelope or session fields; the camera uid, appId and irId identify the
     * pairing, with brand and genre forwarded as strings.
     */
    public static String packageCameraBindIr(String uid, String appId, String irId, String brand, String genre) {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("appId", appId);
        json.put("irId", irId);
        json.put("brand", brand);
        json.put("genre", genre);
        return json.toString();
    }

    /**
     * Unbinding also needs deviceId, the key that parseIrDevInfo and parseIrList read back.
     */
    public static String packageCameraUnBindIr(String uid, String appId, String irId, String deviceId) {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("appId", appId);
        json.put("irId", irId);
        json.put("deviceId", deviceId);
        return json.toString();
    }

    /**
     * Serializes a matched remote control, reading only its "on" command; getRcCommand must map
     * "on" to a KeyCode or the first get throws NullPointerException. The tId value is written
     * under both t and tId.
     */
    public static String packageRs(MatchRemoteControl remoteControl) {
        JSONObject json = new JSONObject();
        json.put("rid", remoteControl.getRid());
        json.put("v", remoteControl.getVersion());
        json.put("name", remoteControl.getName());
        json.put("t", remoteControl.gettId());
        json.put("tId", remoteControl.gettId());
        // The on key's source code appears at top level as srcCode and again inside rc_command.on
        // as src.
        json.put("srcCode", remoteControl.getRcCommand().get("on").getSrcCode());
        json.put("be_rmodel", remoteControl.getBeRmodel());
        // An empty rmodel is replaced by "A/C": "" gives "A/C" while "X1" stays "X1". A null
        // rmodel is written as null, since "".equals(null) is false.
        json.put("rmodel", !"".equals(remoteControl.getRmodel()) ? remoteControl.getRmodel() : "A/C");
        json.put("rdesc", remoteControl.getRdesc());
        json.put("order_no", remoteControl.getOrderNo());
        json.put("zip", remoteControl.getZip());

        // Rebuilds rc_command with just the on entry, matching the one-entry map that
        // parseMatchRemoteControl creates, so other keys in the source map are not sent.
        JSONObject rcCommandJson = new JSONObject();
        JSONObject on = new JSONObject();
        on.put("kn", remoteControl.getRcCommand().get("on").getKn());
        on.put("src", remoteControl.getRcCommand().get("on").getSrcCode());
        on.put("short", remoteControl.getRcCommand().get("on").getShortCode());
        on.put("order", remoteControl.getRcCommand().get("on").getOrder());
        rcCommandJson.put("on", on);
        json.put("rc_command", rcCommandJson);
        return json.toString();
    }

    /**
     * Uses a cmd field holding a literal phrase instead of act or control.
     */
    public static String packageDeleteAllDoorBell() {
        JSONObject json = new JSONObject();
        json.put("cmd", "delete all doorbell");
        return json.toString();
    }

    /**
     * Lock commands share one shape: act names the operation and lid is the uid of the SmartLock
     * record. smartLock must be non-null because getUid is called on it.
     */
    public static String packageSmartLockRename(SmartLock smartLock, String newName) {
        JSONObject json = new JSONObject();
        json.put("act", "rename");
        json.put("lid", smartLock.getUid());
        json.put("name", newName);
        return json.toString();
    }

    /**
     * Unbinding needs only the lock id.
     */
    public static String packageSmartLockUnbind(SmartLock smartLock) {
        JSONObject json = new JSONObject();
        json.put("act", "unbind");
        json.put("lid", smartLock.getUid());
        return json.toString();
    }

    /**
     * hours and timeStamp go out as strings under time and timestamp, the same keys
     * parseSmartLockList reads back into a lock record.
     */
    public static String packageSmartLockTmpPwd(SmartLock smartLock, String hours, String timeStamp) {
        JSONObject json = new JSONObject();
        json.put("act", "temp_pwd");
        json.put("lid", smartLock.getUid());
        json.put("time", hours);
        json.put("timestamp", timeStamp);
        return json.toString();
    }

    /**
     * Cancels the temporary password by lock id alone, with no time fields.
     */
    public static String packageSmartLockCancelTmpPwd(SmartLock smartLock) {
        JSONObject json = new JSONObject();
        json.put("act", "temp_pwd_del");
        json.put("lid", smartLock.getUid());
        return json.toString();
    }

    /**
     * enable carries checkedId unchanged, so the caller must already hold the numeric value the
     * lock expects.
     */
    public static String packageSmartLockPush(SmartLock smartLock, int checkedId) {
        JSONObject json = new JSONObject();
        json.put("act", "push");
        json.put("lid", smartLock.getUid());
        json.put("enable", checkedId);
        return json.toString();
    }

    /**
     * pos and enable are set together, the same pair parseSmartLockList reads as pos and
     * pos_enable.
     */
    public static String packageSmartLockPosLinkage(SmartLock smartLock, int onCheck, String newPos) {
        JSONObject json = new JSONObject();
        json.put("act", "set_pos");
        json.put("lid", smartLock.getUid());
        json.put("pos", newPos);
        json.put("enable", onCheck);
        return json.toString();
    }

    /**
     * Remote unlock sends no password or confirmation field, only act and lid.
     */
    public static String packageSmartLockRemoteUnlock(SmartLock smartLock) {
        JSONObject json = new JSONObject();
        json.put("act", "unlock");
        json.put("lid", smartLock.getUid());
        return json.toString();
    }

    /**
     * Asks for the guest list; parseSmartLockGuestList reads the reply's list, lid, start and
     * total keys.
     */
    public static String packageSmartLockGetGuestList(SmartLock smartLock) {
        JSONObject json = new JSONObject();
        json.put("act", "get_guest_list");
        json.put("lid", smartLock.getUid());
        return json.toString();
    }

    /**
     * uid holds guestPwdNum here while lid holds the lock's uid, so the two keys must not be
     * swapped.
     */
    public static String packageSmartLockGetGuestDetail(SmartLock smartLock, int guestPwdNum) {
        JSONObject json = new JSONObject();
        json.put("act", "get_guest");
        json.put("lid", smartLock.getUid());
        json.put("uid", guestPwdNum);
        return json.toString();
    }

    /**
     * Writes a guest record under the same keys parseSmartLockGuestDetail reads, except that time
     * is assembled from three parts.
     */
    public static String packageSmartLockSetGuest(SmartLockGuest smartLockGuest) {
        JSONObject json = new JSONObject();
        json.put("act", "set_guest");
        json.put("lid", smartLockGuest.getLid());
        json.put("uid", smartLockGuest.getUid());
        json.put("date", smartLockGuest.getDate());
        // The three time parts are joined with underscores, e.g. "08", "12" and "18" become
        // "08_12_18"; parseSmartLockGuestDetail splits on the same character, so no part may
        // contain an underscore.
        json.put("time", smartLockGuest.getTime1() + "_" + smartLockGuest.getTime2() + "_" + smartLockGuest.getTime3());
        json.put("week", smartLockGuest.getWeek());
        json.put("pwd", smartLockGuest.getPwd());
        return json.toString();
    }

    /**
     * Deletion identifies the guest the same way as packageSmartLockGetGuestDetail, with the guest
     * number under uid.
     */
    public static String packageSmartLockDeleteGuest(SmartLock smartLock, int guestPwdNum) {
        JSONObject json = new JSONObject();
        json.put("act", "delete_guest");
        json.put("lid", smartLock.getUid());
        json.put("uid", guestPwdNum);
        return json.toString();
    }

    public static String packageSmartLockGetDate(SmartLock smartLock) {
        JSONObject json = new JSONObject();
        json.put("act", "get_date");
        json.put("lid", smartLock.getUid());
        return json.toString();
    }

    /**
     * date is sent as the caller's string; parseSmartLockDate reads the same key back.
     */
    public static String packageSmartLockSetDate(SmartLock smartLock, String date) {
        JSONObject json = new JSONObject();
        json.put("act", "set_date");
        json.put("lid", smartLock.getUid());
        json.put("date", date);
        return json.toString();
    }

    /**
     * Hub commands carry only act and its arguments, with no lock id or session fields.
     */
    public static String packageSmartHomeGetTemperature() {
        JSONObject json = new JSONObject();
        json.put("act", "get_temp");
        return json.toString();
    }

    public static String packageSmartHomeGetScene(int sceneId) {
        JSONObject json = new JSONObject();
        json.put("act", "get_scene");
        json.put("scene_id", sceneId);
        return json.toString();
    }

    /**
     * Writes every HumitureSceneBean field under the same keys parseHumitureScene reads, so the
     * two must stay in step when a field is added.
     */
    public static String packageSmartHomeSetScene(HumitureSceneBean humitureSceneBean) {
        JSONObject json = new JSONObject();
        json.put("act", "set_scene");
        json.put("scene_id", humitureSceneBean.getId());
        json.put("temp", humitureSceneBean.getTemperature());
        json.put("cond", humitureSceneBean.getCondition());
        json.put("mode", humitureSceneBean.getMode());
        json.put("con_temp", humitureSceneBean.getConditionTemperature());
        json.put("ir", humitureSceneBean.getIrKey());
        json.put("pos", humitureSceneBean.getPos());
        json.put("pos_name", humitureSceneBean.getPosName());
        json.put("irid_uid", humitureSceneBean.getIrId_Uid());
        json.put("scene_enable", humitureSceneBean.getEnable());
        json.put("air_name", humitureSceneBean.getAirName());
        return json.toString();
    }

    /**
     * Toggles a scene by id without resending the rest of its settings.
     */
    public static String packageSmartHomeSetSceneEnable(int sceneId, int enable) {
        JSONObject json = new JSONObject();
        json.put("act", "set_scene_enable");
        json.put("scene_id", sceneId);
        json.put("scene_enable", enable);
        return json.toString();
    }

    public static String packageSmartHomeGetDevList() {
        JSONObject json = new JSONObject();
        json.put("act", "get_sh_dev_list");
        return json.toString();
    }

    /**
     * Differs from packageSmartHomeGetDevList only in the act string.
     */
    public static String packageSmartHomeGetDevListV2() {
        JSONObject json = new JSONObject();
        json.put("act", "get_sh_dev_list_v2");
        return json.toString();
    }

    public static String packageSmartHomeGetDeviceInfo(String deviceId) {
        JSONObject json = new JSONObject();
        json.put("act", "get_sh_dev_info");
        json.put("did", deviceId);
        return json.toString();
    }

    public static String packageSmartHomeDeviceRename(String deviceId, String newName) {
        JSONObject json = new JSONObject();
        json.put("act", "sh_dev_rename");
        json.put("did", deviceId);
        json.put("name", newName);
        return json.toString();
    }

    /**
     * The type argument is sent only on start; packageSmartHomeAddDeviceStop takes no arguments.
     */
    public static String packageSmartHomeAddDeviceStart(int type) {
        JSONObject json = new JSONObject();
        json.put("act", "sh_dev_add_start");
        json.put("type", type);
        return json.toString();
    }

    public static String packageSmartHomeAddDeviceStop() {
        JSONObject json = new JSONObject();
        json.put("act", "sh_dev_add_stop");
        return json.toString();
    }

    public static String packageSmartHomeDeleteDevice(String deviceId) {
        JSONObject json = new JSONObject();
        json.put("act", "sh_dev_delete");
        json.put("did", deviceId);
        return json.toString();
    }

    /**
     * pos and pos_name travel together, the pair parseSmartHomeDeviceInfo reads into the device.
     */
    public static String packageSmartHomeSetDevicePos(String deviceId, String pos, String posName) {
        JSONObject json = new JSONObject();
        json.put("act", "sh_dev_set_pos");
        json.put("did", deviceId);
        json.put("pos", pos);
        json.put("pos_name", posName);
        return json.toString();
    }

    /**
     * Sent under push, the key parseSmartHomeDeviceInfo reads into isPush.
     */
    public static String packageSmartHomeSetDevicePush(String deviceId, int isPush) {
        JSONObject json = new JSONObject();
        json.put("act", "sh_dev_set_push");
        json.put("did", deviceId);
        json.put("push", isPush);
        return json.toString();
    }

    public static String packageSmartHomeSetDeviceType(String deviceId, int type) {
        JSONObject json = new JSONObject();
        json.put("act", "sh_dev_set_type");
        json.put("did", deviceId);
        json.put("type", type);
        return json.toString();
    }

    /**
     * Reads the user name from AppConfig.getUserName at call time instead of taking it as a
     * parameter, and sends no loginToken.
     */
    public static String packageWakeCamera(String uid) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_WAKE_CAMERA);
        json.put("uid", uid);
        json.put("UserName", AppConfig.getUserName());
        return json.toString();
    }

    /**
     * Carries only the uid inside the envelope, with no user or token field.
     */
    public static String packageRequestCameraState(String uid) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", AppConfig.CONTROL_LITE_OS_STATE_RQS);
        json.put("uid", uid);
        return json.toString();
    }

    //control
    public static int parseControl(String jsondata) {
        // Returns the control code of a received message, or -1 when the key is absent or parsing
        // throws JSONException. Only that exception is caught; any other one reaches the caller.
        try {
            JSONObject json = JSON.parseObject(jsondata);
            if (json.containsKey("control")) {
                return json.getInteger("control");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }


    //type
    public static int parseType(String jsondata) {
        // Reads type only when control is also present, so a message with a type but no control
        // gives -1.
        try {
            JSONObject json = JSON.parseObject(jsondata);
            if (json.containsKey("control") && json.containsKey("type")) {
                return json.getInteger("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getType(String jsondata) {
        // Unlike parseType it needs no control key and catches every Exception. The substring test
        // on the raw text only filters: "type" anywhere, even inside another key or value, passes
        // it, and a missing top-level type then fails on unboxing into int and falls through to
        // -1.
        try {
            if (jsondata.contains("type")) {
                JSONObject json = JSON.parseObject(jsondata);
                return json.getInteger("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getStripeMessage(String jsondata) {
        // Returns "" when the text lacks the substring or when any exception occurs, including a
        // null jsondata; a present key holding JSON null yields null instead.
        try {
            if (jsondata.contains("stripe_message")) {
                JSONObject json = JSON.parseObject(jsondata);
                return json.getString("stripe_message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //parse cameras
    public static List<Camera> parseCameras(String jsondata) {
        // Builds Camera objects from the data array through fastjson's bean mapping. Any failure
        // stops the loop but keeps what was already added, so a bad element at index 3 returns the
        // first three cameras; an absent data array throws on size and gives an empty list.
        List<Camera> list = new ArrayList<>();
        try {
            JSONObject json = JSONObject.parseObject(jsondata);
            JSONArray array = json.getJSONArray("data");
            int lenth = array.size();
            for (int i = 0; i < lenth; i++) {
                JSONObject obj = array.getJSONObject(i);
                // Null array elements are skipped rather than ending the loop.
                if (obj != null) {
                    Camera camera = JSONObject.parseObject(obj.toString(), Camera.class);
                    // av_cid and iotc_sid are reset to -1 on every parsed camera, overriding any
                    // value bound from the JSON under those names.
                    camera.setAv_cid(-1);
                    camera.setIotc_sid(-1);
                    // Cameras for which CameraUtil.isLiteOSModel is true start in CONNECT_SUCCESS,
                    // all others in CONNECT_ING.
                    if (!CameraUtil.isLiteOSModel(camera)) {
                        camera.setConnectState(Config.CONNECT_ING);
                    } else {
                        camera.setConnectState(Config.CONNECT_SUCCESS);
                    }
                    // Entries with an empty or missing uid are dropped after setup, so the list
                    // holds only cameras that have a uid.
                    if (!TextUtils.isEmpty(camera.getUid())) {
                        list.add(camera);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public static LiteOsState parseLiteOsState(String jsondata) {
        // Direct bean mapping with no catch, so malformed text throws to the caller.
        return JSONObject.parseObject(jsondata, LiteOsState.class);
    }

    public static String parsePushTitle(String jsondata) {
        // This and the single-key readers after it share one pattern: parse, then getString, with
        // no catch, so malformed text throws and a missing key returns null.
        JSONObject json = JSONObject.parseObject(jsondata);
        return json.getString("push_title");
    }

    public static String parsePushDesc(String jsondata) {
        JSONObject json = JSONObject.parseObject(jsondata);
        return json.getString("push_desc");
    }

    public static String parseCameraShareUser(String jsondata) {
        JSONObject json = JSONObject.parseObject(jsondata);
        return json.getString("UserName");
    }

    public static String parseMessage(String jsondata) {
        JSONObject json = JSONObject.parseObject(jsondata);
        return json.getString("message");
    }

    public static String parseCameraName(String jsondata) {
        JSONObject json = JSONObject.parseObject(jsondata);
        return json.getString("camera_name");
    }

    public static String parseCameraUid(String jsondata) {
        JSONObject json = JSONObject.parseObject(jsondata);
        return json.getString("uid");
    }

    public static String parseAlarmPicPath(String jsondata) {
        JSONObject json = JSONObject.parseObject(jsondata);
        return json.getString("picPath");
    }

    public static CameraAlarm parseCameraAlarm(String jsondata) {
        // picType defaults to 0 when absent, whereas parseAlarmPicType returns -1 for the same
        // case.
        JSONObject json = JSONObject.parseObject(jsondata);
        int picType = 0;
        if (json.containsKey("picType")) {
            picType = json.getInteger("picType");
        }
        return new CameraAlarm(json.getString("uid"), json.getString("picPath"), json.getString("picTime"), json.getString("message"), json.getString("camera_name"), picType, json.getString("bucket_name"), json.getString("end_point"));
    }

    public static CameraReset parseCameraReset(String jsondata) {
        JSONObject json = JSONObject.parseObject(jsondata);
        // Builds the reset notice from four top-level strings; any missing key becomes null in the
        // constructor call.
        return new CameraReset(json.getString("uid"), json.getString("ip"), json.getString("camera_name"), json.getString("message"));
    }

    public static List<ICameraAlarm> parseCameraAlarmPicList(String jsondata) {
        // Turns the data array of an alarm list into ICameraAlarm items, choosing a constructor by
        // type. Errors stop parsing but keep earlier items, as in parseCameras, and an empty array
        // returns an empty list.
        List<ICameraAlarm> list = new ArrayList<>();
        try {
            JSONObject json = JSONObject.parseObject(jsondata);
            JSONArray array = json.getJSONArray("data");
            int numberOfPic = array.size();
            ICameraAlarm alarm;
            if (numberOfPic > 0) {
                for (int i = 0; i < numberOfPic; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String oriPath = obj.getString("picPath");
                    // Kept as the literal text "null", not a Java null, for pictures with no
                    // video.
                    String videoPath = "null";
                    // "<video>$e$<picture>" holds both paths of a recorded alarm
                    if (oriPath.contains(".avi$e$")) {
                        // The regex escapes each $ because it is an end anchor otherwise;
                        // "a.avi$e$b.jpg" splits into ["a.avi", "b.jpg"], giving the video path
                        // first and the picture path second. Paths without ".avi$e$" skip this and
                        // keep the whole string as the picture.
                        String[] split = oriPath.split("\\$e\\$");
                        Logger.d("split ----> " + Arrays.toString(split));
                        videoPath = split[0];
                        oriPath = split[1];
                    }
                    // Without a type key, or for a type outside the listed cases, the shorter
                    // constructor is used with no name, state or lock fields.
                    if (obj.containsKey("type")) {
                        int type = obj.getInteger("type");
                        switch (type) {

                            case 31://线圈报警
                            case 32://振动报警
                            case 33://延时报警
                            case 34://紧急报警
                            case 35://布防/撤防报警
                                // These codes add name, dev_state and the type itself to the
                                // fields of the default form.
                                alarm = new ICameraAlarm(obj.getString("id"), obj.getString("uid"), oriPath, obj.getString("time"), obj.getInteger("answer"), videoPath, obj.getString("name"), obj.getInteger("dev_state"), obj.getInteger("type"), obj.getString("bucket_name"), obj.getString("end_point"));
                                break;

                            case 40://门锁事件
                                // Lock events pass "" as the picture and no videoPath; lock_name,
                                // lock_state, lock_user and unlock_type replace answer and the
                                // video path.
                                alarm = new ICameraAlarm(obj.getString("id"), obj.getString("uid"), "", obj.getString("time"), obj.getString("lock_name"), obj.getInteger("lock_state"), obj.getInteger("type"), obj.getInteger("lock_user"), obj.getInteger("unlock_type"), obj.getString("bucket_name"), obj.getString("end_point"));
                                break;

                            default:
                                alarm = new ICameraAlarm(obj.getString("id"), obj.getString("uid"), oriPath, obj.getString("time"), obj.getInteger("answer"), videoPath, obj.getString("bucket_name"), obj.getString("end_point"));
                                break;
                        }
                    } else {
                        alarm = new ICameraAlarm(obj.getString("id"), obj.getString("uid"), oriPath, obj.getString("time"), obj.getInteger("answer"), videoPath, obj.getString("bucket_name"), obj.getString("end_point"));
                    }
                    // Every item starts unselected regardless of the JSON.
                    alarm.setSelected(false);
                    list.add(alarm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<CloudStorageFileItem> parseCloudStorageFileList(String jsondata) {
        // Unlike the alarm list, every picPath here must contain the separator: a path without it
        // gives a one-element array and split[1] throws ArrayIndexOutOfBoundsException. With no
        // catch, that or a missing data array reaches the caller. For "v.avi$e$p.jpg" the item
        // gets video "v.avi" and picture "p.jpg".
        List<CloudStorageFileItem> list = new ArrayList<>();
        JSONObject json = JSONObject.parseObject(jsondata);
        JSONArray array = json.getJSONArray("data");
        int numberOfPic = array.size();
        if (numberOfPic > 0) {
            for (int i = 0; i < numberOfPic; i++) {
                JSONObject obj = array.getJSONObject(i);
                String oriPath = obj.getString("picPath");
                String[] split = oriPath.split("\\$e\\$");
                Logger.d("split ----> " + Arrays.toString(split));
                String videoPath = split[0];
                oriPath = split[1];

                CloudStorageFileItem cloudStorageFileItem = new CloudStorageFileItem(obj.getString("id"), obj.getString("uid"), videoPath, oriPath, obj.getString("time"), obj.getInteger("answer"), obj.getString("bucket_name"), obj.getString("end_point"));
                list.add(cloudStorageFileItem);
            }
        }
        return list;
    }

    public static CameraUpgrade parseCameraUpgradeList(String jsondata) {
        // Returns null when data is missing or not an object, otherwise a CameraUpgrade filled
        // field by field from data.
        CameraUpgrade cameraUpgrade = null;
        JSONObject json = JSONObject.parseObject(jsondata);
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            cameraUpgrade = new CameraUpgrade();
            cameraUpgrade.setName(data.getString("name"));
            cameraUpgrade.setSize(data.getString("size"));
            cameraUpgrade.setTime(data.getString("time"));
            cameraUpgrade.setContent(data.getString("content"));
            cameraUpgrade.setEcontent(data.getString("econtent"));
            cameraUpgrade.setVersion(data.getString("version"));
            cameraUpgrade.setPath(data.getString("path"));
            cameraUpgrade.setMd5(data.getString("md5"));
            cameraUpgrade.setIsForce(data.getInteger("isForce"));
        }
        return cameraUpgrade;
    }

    public static AppUpgrade parseSimpleAppUpgradeList(String jsondata) {
        // Reads description and edescription from the top level, not from data; appUpgrade stays
        // null only if the parsed object is null.
        AppUpgrade appUpgrade = null;
        JSONObject json = JSONObject.parseObject(jsondata);
        if (json != null) {
            appUpgrade = new AppUpgrade();
            appUpgrade.setDescription(json.getString("description"));
            appUpgrade.setEdescription(json.getString("edescription"));
        }
        return appUpgrade;
    }

    public static List<ICameraAccessRecords> parseCameraAccessRecordsList(String jsondata) {
        // Maps each data element to a time/content pair; with no catch, a missing data array
        // throws NullPointerException on size.
        List<ICameraAccessRecords> list = new ArrayList<>();
        JSONObject json = JSONObject.parseObject(jsondata);
        JSONArray array = json.getJSONArray("data");
        int length = array.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                ICameraAccessRecords iCameraAccessRecords = new ICameraAccessRecords(obj.getString("vTime"), obj.getString("vContent"));
                list.add(iCameraAccessRecords);
            }
        }
        return list;
    }

    public static List<ICameraAlarm> parseCameraAccessRecordsList2(String jsondata) {
        // Same source fields as parseCameraAccessRecordsList, but each pair is wrapped as an
        // ICameraAlarm.
        List<ICameraAlarm> list = new ArrayList<>();
        JSONObject json = JSONObject.parseObject(jsondata);
        JSONArray array = json.getJSONArray("data");
        int length = array.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                ICameraAlarm iCameraAccessRecords = new ICameraAlarm(obj.getString("vTime"), obj.getString("vContent"));
                list.add(iCameraAccessRecords);
            }
        }
        return list;
    }

    public static String getOpenId(String jsonData) {
        // Returns null when openid is missing; getAccessToken and getExpiresIn do not check and
        // also yield null then, while getWXHeadImgurl returns "" instead.
        JSONObject json = JSONObject.parseObject(jsonData);
        if (json.containsKey("openid")) {
            return json.getString("openid");
        }
        return null;
    }

    public static String getAccessToken(String jsonData) {
        JSONObject json = JSONObject.parseObject(jsonData);
        return json.getString("access_token");
    }

    public static String getExpiresIn(String jsonData) {
        JSONObject json = JSONObject.parseObject(jsonData);
        return json.getString("expires_in");
    }

    public static String getNickname(String jsonData) {
        JSONObject json = JSONObject.parseObject(jsonData);
        if (json.containsKey("nickname")) {
            return json.getString("nickname");
        }
        return null;
    }

    public static String getQQAvatar(String jsonData) {
        // Reads figureurl_qq_2 only, with no fallback to other avatar keys.
        JSONObject json = JSONObject.parseObject(jsonData);
        return json.getString("figureurl_qq_2");
    }

    public static String getWXHeadImgurl(String jsonData) {
        JSONObject json = JSONObject.parseObject(jsonData);
        if (json.containsKey(("headimgurl"))) {
            return json.getString("headimgurl");
        }
        return "";
    }


    //-----------------------------------------------------子账号 共享安全------------------------------------------------------------------

    public static List<ChildrenSSResp> parseChildrenSSList(String result) {
        // Each data element becomes a ChildrenSSResp from name, description, path and cTime; no
        // catch, so a missing data array throws.
        List<ChildrenSSResp> list = new ArrayList<>();
        JSONObject json = JSONObject.parseObject(result);
        JSONArray array = json.getJSONArray("data");
        int length = array.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                ChildrenSSResp childrenSSResp = new ChildrenSSResp(obj.getString("name"), obj.getString("description"), obj.getString("path"), obj.getString("cTime"));
                list.add(childrenSSResp);
            }
        }
        return list;
    }

    public static int parseAlarmPicType(String jsondata) {
        // Returns -1 when picType is absent, the marker callers can test for, unlike the 0 default
        // in parseCameraAlarm.
        JSONObject json = JSONObject.parseObject(jsondata);

        if (json.containsKey("picType")) {
            return json.getInteger("picType");
        }
        return -1;
    }

    //*************************************************IR************************************************************************************************


    public static SendIRBean parseIRData(String rc_command, String rc_key) {
        // Looks up rc_key inside the rc_command object and copies its src and short into a
        // SendIRBean named after the key. Returns null when there is no object under that key,
        // e.g. asking for "power" in {"on":{...}}.
        SendIRBean mIrKey = new SendIRBean();
        JSONObject jsonObject = JSONObject.parseObject(rc_command);
        JSONObject json = jsonObject.getJSONObject(rc_key);
        if (json != null) {
            mIrKey.setKeySrc(json.getString("src"));
            mIrKey.setKeyShort(json.getString("short"));
            mIrKey.setKeyName(rc_key);
        } else {
            mIrKey = null;
        }
        return mIrKey;
    }

    public static IrDevInfo parseIrDevInfo(String response) {
        // Returns null when data is missing; otherwise only appId and deviceId are copied.
        IrDevInfo irDevInfo = null;
        JSONObject json = JSONObject.parseObject(response);
        JSONObject dataObj = json.getJSONObject("data");
        if (dataObj != null) {
            irDevInfo = new IrDevInfo();
            irDevInfo.setAppId(dataObj.getString("appId"));
            irDevInfo.setDeviceId(dataObj.getString("deviceId"));
        }
        return irDevInfo;
    }

    public static RemoteControl parseRemoteControl(String result) {
        // Reads top-level fields; rc_command is stored as its raw JSON text, which parseIRData can
        // later open by key name.
        JSONObject json = JSONObject.parseObject(result);
        RemoteControl remoteControl = new RemoteControl();
        remoteControl.setRid(json.getString("rid"));
        remoteControl.setVersion(json.getInteger("v"));
        remoteControl.setName(json.getString("name"));
        remoteControl.setCodeset(json.getInteger("codeset"));
        remoteControl.setBeRmodel(json.getString("be_rmodel"));
        remoteControl.setRmodel(json.getString("rmodel"));
        remoteControl.setRdesc(json.getString("rdesc"));
        remoteControl.setZip(json.getInteger("zip"));
        remoteControl.setRcCommand(json.getString("rc_command"));
        return remoteControl;
    }

    public static List<IrData> parseIrList(String result) {
        // Each data element becomes an IrData with uid, appId, deviceId, irId, brand and genre,
        // the keys packageCameraBindIr and packageCameraUnBindIr send.
        List<IrData> list = new ArrayList<>();
        JSONObject json = JSONObject.parseObject(result);
        JSONArray array = json.getJSONArray("data");
        int length = array.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                IrData irData = new IrData();
                irData.setUid(obj.getString("uid"));
                irData.setAppId(obj.getString("appId"));
                irData.setDeviceId(obj.getString("deviceId"));
                irData.setIrId(obj.getString("irId"));
                irData.setBrand(obj.getString("brand"));
                irData.setGenre(obj.getString("genre"));
                list.add(irData);
            }
        }
        return list;
    }

    //*************************************** Smart Lock *******************************

    public static ISmartLockResult parseSmartLockResult(String jsonData) {
        // Wraps any lock reply: act becomes the type, the full text is kept for later field
        // parsing, and stateType is always 0. Unlike parseSmartHomeResult it ignores any state
        // key.
        ISmartLockResult iSmartLockResult = new ISmartLockResult();
        JSONObject json = JSONObject.parseObject(jsonData);
        iSmartLockResult.setType(json.getString("act"));
        iSmartLockResult.setJsonData(jsonData);
        iSmartLockResult.setStateType(0);
        return iSmartLockResult;
    }

    public static List<SmartLock> parseSmartLockList(String json) {
        // Returns an empty list when list is absent. version falls back to 1 when missing, and
        // productType is left unset when type is missing.
        List<SmartLock> smartLockList = new ArrayList<>();
        JSONObject jsonObject = JSONObject.parseObject(json);
        if (jsonObject.containsKey("list")) {
            JSONArray array = jsonObject.getJSONArray("list");
            int length = array.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    SmartLock smartLock = new SmartLock();
                    // Keys read here match those the lock builders send: lid, pos for set_pos, and
                    // time and timestamp for temp_pwd.
                    smartLock.setUid(obj.getString("lid"));
                    smartLock.setName(obj.getString("name"));
                    smartLock.setBTempPwd(obj.getInteger("temp_pwd"));
                    smartLock.setTime(obj.getString("time"));
                    smartLock.setTimeStamp(obj.getString("timestamp"));
                    smartLock.setPush(obj.getInteger("push"));
                    smartLock.setPosEnable(obj.getInteger("pos_enable"));
                    smartLock.setLinkagePos(obj.getString("pos"));
                    smartLock.setPower(obj.getInteger("power"));
                    smartLock.setOnline(obj.getInteger("online"));
                    if (obj.containsKey("version")) {
                        smartLock.setVersion(obj.getInteger("version"));
                    } else {
                        smartLock.setVersion(1);
                    }
                    if (obj.containsKey("type")) {
                        smartLock.setProductType(obj.getString("type"));
                    }
                    smartLockList.add(smartLock);
                }
            }
        }
        return smartLockList;
    }


    public static int parseSmartLockState(String json) {
        // Returns 0 when state is missing, so 0 and an absent state look the same to the caller.
        int state = 0;
        JSONObject jsonObject = JSONObject.parseObject(json);
        if (jsonObject.containsKey("state")) {
            state = jsonObject.getInteger("state");
        }
        return state;
    }

    public static int parseSmartLockListCount(String json) {
        // Returns 0 when count is missing, the same default parseCameraAlarmCount uses.
        int state = 0;
        JSONObject jsonObject = JSONObject.parseObject(json);
        if (jsonObject.containsKey("count")) {
            state = jsonObject.getInteger("count");
        }
        return state;
    }

    public static String parseSmartLockTempPwd(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        return jsonObject.getString("pwd");
    }

    public static String parseSmartLockLid(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        return jsonObject.getString("lid");
    }

    public static SmartLockAllGuest parseSmartLockGuestList(String json) {
        // Only uid is read from each guest entry; the other guest fields are filled only by
        // parseSmartLockGuestDetail. An absent list still yields an object with an empty guest
        // list, but start and total are read unconditionally.
        SmartLockAllGuest smartLockAllGuest = new SmartLockAllGuest();
        List<SmartLockGuest> smartLockGuestList = new ArrayList<>();
        JSONObject jsonObject = JSONObject.parseObject(json);
        if (jsonObject.containsKey("list")) {
            JSONArray array = jsonObject.getJSONArray("list");
            int length = array.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    SmartLockGuest smartLockGuest = new SmartLockGuest();
                    smartLockGuest.setUid(obj.getInteger("uid"));
                    smartLockGuestList.add(smartLockGuest);
                }
            }
        }
        smartLockAllGuest.setSmartLockGuestList(smartLockGuestList);
        smartLockAllGuest.setLid(jsonObject.getString("lid"));
        smartLockAllGuest.setStart(jsonObject.getInteger("start"));
        smartLockAllGuest.setTotal(jsonObject.getInteger("total"));
        return smartLockAllGuest;
    }

    public static SmartLockGuest parseSmartLockGuestDetail(String json) {
        SmartLockGuest smartLockGuest = new SmartLockGuest();
        JSONObject jsonObject = JSONObject.parseObject(json);
        smartLockGuest.setUid(jsonObject.getInteger("uid"));
        smartLockGuest.setLid(jsonObject.getString("lid"));
        smartLockGuest.setDate(jsonObject.getString("date"));
        smartLockGuest.setWeek(jsonObject.getInteger("week"));
        smartLockGuest.setPwd(jsonObject.getString("pwd"));
        // time must have at least three underscore-separated parts, e.g. "08_12_18" fills time1 to
        // time3; fewer parts throw ArrayIndexOutOfBoundsException, and a missing time throws
        // NullPointerException on split.
        String timeString = jsonObject.getString("time");
        String[] strings = timeString.split("_");
        smartLockGuest.setTime1(strings[0]);
        smartLockGuest.setTime2(strings[1]);
        smartLockGuest.setTime3(strings[2]);
        return smartLockGuest;
    }

    public static String parseSmartLockDate(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        return jsonObject.getString("date");
    }


    // ************************************* 付费智能云存储 ******************************************************************************

    public static List<CloudSchemes> parseCloudSchemeList(String result) {
        // Returns null, not an empty list, when the raw text lacks "data" or "items" or when
        // mapping fails. The substring test looks at the whole text, so it can pass while data has
        // no items; the catch then absorbs the resulting exception.
        List<CloudSchemes> list = null;
        if (result.contains("data") && result.contains("items")) {
            // parseObject runs outside the try, so malformed text containing both words throws to
            // the caller.
            JSONObject object = JSONObject.parseObject(result);
            try {
                JSONArray array = object.getJSONObject("data").getJSONArray("items");
                list = JSONArray.parseArray(array.toString(), CloudSchemes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取云存储套餐
     * @param result json数据
     * @return data中的meal值，没有时为0
     */
    public static int parseCloudMealScheme(String result) {
        // The substring checks only gate the parse; the try then turns a missing data object or a
        // null meal into the default.
        int meal = 0;
        if (result.contains("data") && result.contains("meal")) {
            JSONObject object = JSONObject.parseObject(result);
            try {
                meal = object.getJSONObject("data").getInteger("meal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return meal;
    }


    public static List<CloudOrderData> parseCloudOrderList(String result) {
        // Returns null unless the text contains "data" and that value maps to a CloudOrderData
        // array; a data value that is not an array lands in the catch.
        List<CloudOrderData> list = null;
        if (result.contains("data")) {
            JSONObject object = JSONObject.parseObject(result);
            try {
                JSONArray array = object.getJSONArray("data");
                list = JSONArray.parseArray(array.toString(), CloudOrderData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static CloudOrderData parseCloudOrderData(String jsondata) {
        // Returns null unless the text contains "data" and its data object maps to CloudOrderData;
        // parseQueryServices has the same body.
        CloudOrderData cloudOrderData = null;
        if (jsondata.contains("data")) {
            JSONObject object = JSONObject.parseObject(jsondata);
            try {
                cloudOrderData = JSON.parseObject(object.getJSONObject("data").toString(), CloudOrderData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cloudOrderData;
    }

    public static CloudOrderData parseQueryServices(String jsondata) {
        CloudOrderData cloudOrderData = null;
        if (jsondata.contains("data")) {
            JSONObject object = JSONObject.parseObject(jsondata);
            try {
                cloudOrderData = JSON.parseObject(object.getJSONObject("data").toString(), CloudOrderData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cloudOrderData;
    }

    public static String getData(String jsondata) {
        // Returns data through getString when the raw text contains "data", otherwise ""; the text
        // can contain the word without a data key, and then the result is null.
        return jsondata.contains("data") ? JSONObject.parseObject(jsondata).getString("data") : "";
    }

    public static List<CloudStorageList> parseCloudStorageList(String jsondata) {
        // Joins each server entry with the local camera that CameraUtil.searchCameraById returns.
        // An unknown uid, or a match whose uid is the text "NULL", yields a placeholder named
        // "camera" with empty play fields and the flag true. A known camera supplies name, play
        // path, play time, model id and master flag with the flag false; status always comes from
        // the server entry.
        List<CloudStorageList> list = new ArrayList<>();
        try {
            JSONObject json = JSONObject.parseObject(jsondata);
            JSONArray pics = json.getJSONArray("data");
            int numberOfPic = pics.size();
            if (numberOfPic > 0) {
                for (int i = 0; i < numberOfPic; i++) {
                    JSONObject obj = pics.getJSONObject(i);
                    Camera camera = CameraUtil.searchCameraById(obj.getString("uid"));

                    if (camera == null || camera.getUid().equals("NULL")) {
                        CloudStorageList single = new CloudStorageList(obj.getString("uid"), "camera", obj.getString("status"), "", "", 0, true, 0);
                        list.add(single);
                    } else {
                        CloudStorageList single = new CloudStorageList(camera.getUid(), camera.getName(), obj.getString("status"), camera.getPlayPath(),
                                camera.getPlayTime(), camera.getModelId(), false, camera.getIsMaster());
                        list.add(single);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String parseDesc(String jsondata) {
        // Returns "" when the text lacks "desc" or on any exception, and null when desc is present
        // with a JSON null value.
        try {
            if (jsondata.contains("desc")) {
                JSONObject object = JSONObject.parseObject(jsondata);
                return object.getString("desc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * **********************************************SmartHouse****************************************************
     */

    public static ISmartHomeResult parseSmartHomeResult(String jsonData) {
        // Unlike the lock variant it reads state into stateType. The setters run in order, so a
        // failure after act leaves the type set but stateType and jsonData unset.
        ISmartHomeResult iSmartHomeResult = new ISmartHomeResult();
        try {
            JSONObject object = JSONObject.parseObject(jsonData);
            iSmartHomeResult.setType(object.getString("act"));
            iSmartHomeResult.setStateType(object.getInteger("state"));
            iSmartHomeResult.setJsonData(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSmartHomeResult;
    }

    public static HumitureSceneBean parseHumitureScene(String jsonData) {
        // Mirror of packageSmartHomeSetScene. Fields are set in order inside one try, so a failure
        // on one key leaves the later ones at their defaults; only air_name is checked before
        // reading.
        HumitureSceneBean humitureSceneBean = new HumitureSceneBean();
        try {
            JSONObject obj = JSONObject.parseObject(jsonData);
            humitureSceneBean.setId(obj.getInteger("scene_id"));
            humitureSceneBean.setTemperature(obj.getInteger("temp"));
            humitureSceneBean.setCondition(obj.getInteger("cond"));
            humitureSceneBean.setConditionTemperature(obj.getInteger("con_temp"));
            humitureSceneBean.setIrKey(obj.getString("ir"));
            humitureSceneBean.setMode(obj.getInteger("mode"));
            humitureSceneBean.setPos(obj.getString("pos"));
            humitureSceneBean.setPosName(obj.getString("pos_name"));
            humitureSceneBean.setIrId_Uid(obj.getString("irid_uid"));
            humitureSceneBean.setEnable(obj.getInteger("scene_enable"));
            if (obj.containsKey("air_name")) {
                humitureSceneBean.setAirName(obj.getString("air_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return humitureSceneBean;
    }

    public static HumitureBean parseHumiture(String jsonData) {
        // Same ordered-setter pattern: a missing key stops filling at that point, and the partly
        // filled bean is still returned.
        HumitureBean humitureBean = new HumitureBean();
        try {
            JSONObject obj = JSONObject.parseObject(jsonData);
            humitureBean.setTemperature(obj.getInteger("temp"));
            humitureBean.setHumidity(obj.getInteger("hum"));
            humitureBean.setSceneOnEnable(obj.getInteger("scene_on_enable"));
            humitureBean.setSceneOffEnable(obj.getInteger("scene_off_enable"));
            humitureBean.setSceneExist(obj.getInteger("scene_exist"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return humitureBean;
    }

    public static int parseSceneId(String jsonData) {
        // Stays -1 when the text fails to parse or scene_id is missing, since unboxing null throws
        // and is caught.
        int sceneId = -1;
        try {
            JSONObject obj = JSONObject.parseObject(jsonData);
            sceneId = obj.getInteger("scene_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sceneId;
    }

    public static List<SmartHomeDevice> parseSmartHomeDeviceList(String jsonData) {
        // Reads only did, name and type; push and position are filled only by
        // parseSmartHomeDeviceInfo.
        List<SmartHomeDevice> smartHomeDeviceList = new ArrayList<>();
        JSONObject jsonObject = JSONObject.parseObject(jsonData);
        if (jsonObject.containsKey("devices")) {
            JSONArray array = jsonObject.getJSONArray("devices");
            int length = array.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    SmartHomeDevice smartHomeDevice = new SmartHomeDevice();
                    smartHomeDevice.setId(obj.getString("did"));
                    smartHomeDevice.setName(obj.getString("name"));
                    smartHomeDevice.setType(obj.getInteger("type"));
                    smartHomeDeviceList.add(smartHomeDevice);
                }
            }
        }
        return smartHomeDeviceList;
    }

    public static SmartHomeDevice parseSmartHomeDeviceInfo(String jsonData) {
        SmartHomeDevice smartHomeDevice = new SmartHomeDevice();
        JSONObject jsonObject = JSONObject.parseObject(jsonData);
        smartHomeDevice.setId(jsonObject.getString("did"));
        smartHomeDevice.setName(jsonObject.getString("name"));
        smartHomeDevice.setType(jsonObject.getInteger("type"));
        smartHomeDevice.setIsPush(jsonObject.getInteger("push"));
        smartHomeDevice.setPos(jsonObject.getString("pos"));
        smartHomeDevice.setPosName(jsonObject.getString("pos_name"));
        return smartHomeDevice;
    }

    public static List<SmartHomeDevice> parseDoorBellToSmartHomeDeviceList(String jsonData) {
        // The input is a top-level JSON array, not an object, and names come from app string
        // resources rather than the JSON. Any failure ends the loop with earlier devices kept.
        List<SmartHomeDevice> smartHomeDeviceList = new ArrayList<>();
        try {
            JSONArray jArray = JSONObject.parseArray(jsonData);
            int length = jArray.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    SmartHomeDevice smartHomeDevice = new SmartHomeDevice();
                    smartHomeDevice.setId(obj.getString("UID"));
                    // An id containing 4000000 anywhere gets the fixed own-button name; others get
                    // the button label followed by the key value, e.g. key "2" appends "2".
                    if (smartHomeDevice.getId().contains("4000000")) {
                        smartHomeDevice.setName(BaseApplicationLike.context().getString(R.string.doorbell_button_own));
                    } else {
                        smartHomeDevice.setName(BaseApplicationLike.context().getString(R.string.smart_home_door_bell_button) + obj.getString("key"));
                    }
                    // doorbell and any unrecognized type map to 6, call to 5; a missing type makes
                    // the switch throw NullPointerException, which ends the loop.
                    switch (obj.getString("type")) {
                        case "doorbell":
                            smartHomeDevice.setType(6);
                            break;
                        case "call":
                            smartHomeDevice.setType(5);
                            break;
                        default:
                            smartHomeDevice.setType(6);
                            break;
                    }
                    // isPush is compared as the string "1", so a numeric 1 also matches through
                    // getString; any other value gives 0, and a missing isPush throws on equals.
                    if (obj.getString("isPush").equals("1")) {
                        smartHomeDevice.setIsPush(1);
                    } else {
                        smartHomeDevice.setIsPush(0);
                    }
                    smartHomeDeviceList.add(smartHomeDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smartHomeDeviceList;
    }

    public static String parseUserMsgNoticeTitle(String jsondata) {
        // Falls back to a localized default title when notice_title is absent; a present key with
        // JSON null still yields null.
        String title;
        JSONObject obj = JSONObject.parseObject(jsondata);
        if (obj.containsKey("notice_title")) {
            title = obj.getString("notice_title");
        } else {
            title = BaseApplicationLike.context().getString(R.string.user_msg_notice);
        }
        return title;
    }

    public static String parseUserMsgNoticeContent(String jsondata) {
        // Same fallback rule as the title, using the new-message string resource when
        // notice_content is absent.
        String content;
        JSONObject obj = JSONObject.parseObject(jsondata);
        if (obj.containsKey("notice_content")) {
            content = obj.getString("notice_content");
        } else {
            content = BaseApplicationLike.context().getString(R.string.user_msg_received_new);
        }
        return content;
    }

    //********************************************************加解密**********************************************************************************

    public static String packageEncryptData(String message) {
        // Wraps the encrypted text under security with transfer set to 1. If encryption throws
        // GeneralSecurityException, the message is returned unchanged and unwrapped, so the result
        // is either the wrapped form or the original input.
        JSONObject json = new JSONObject();
        try {
            json.put("security", AESCrypt.encrypt(message));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            Logger.e(e, "SocketService--GeneralSecurityException send ：");
            return message;
        }
        // transfer is added only after encryption has succeeded.
        json.put("transfer", 1);
        message = json.toString();

        return message;
    }

    public static List<Brand> parseIrBrandList(String jsonData) {
        // parseObject runs outside the try, so malformed text throws; a missing data key gives an
        // empty list, and a failure mid-array keeps the brands already added.
        List<Brand> brandList = new ArrayList<>();
        JSONObject obj = JSONObject.parseObject(jsonData);
        try {
            if (obj.containsKey("data")) {
                JSONArray list = obj.getJSONArray("data");
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject dataObj = list.getJSONObject(i);
                        Brand brand = new Brand();
                        brand.setBid(dataObj.getInteger("bid"));
                        brand.setName(dataObj.getString("name"));
                        brand.setCommon(dataObj.getInteger("common"));
                        brandList.add(brand);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandList;
    }

    public static MatchRemoteControlResult parseMatchRemoteControl(String jsonData) {
        // Returns a result only when type is 0 and data is present; otherwise, or on any failure
        // while reading, returns null. Each rs entry keeps just its on key code in a one-entry
        // map, the shape packageRs reads back.
        JSONObject obj = JSONObject.parseObject(jsonData);
        try {
            if (obj.containsKey("type") && obj.getInteger("type") == 0 && obj.containsKey("data")) {
                JSONObject dataObj = obj.getJSONObject("data");
                MatchRemoteControlResult result = new MatchRemoteControlResult();
                result.setSm(dataObj.getInteger("sm"));
                List<MatchRemoteControl> matchRemoteControlList = new ArrayList<>();
                JSONArray remoteJSONArray = dataObj.getJSONArray("rs");
                int size = remoteJSONArray.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject rsObj = remoteJSONArray.getJSONObject(i);
                        MatchRemoteControl matchRemoteControl = new MatchRemoteControl();
                        matchRemoteControl.setRid(rsObj.getString("rid"));
                        matchRemoteControl.setVersion(rsObj.getInteger("v"));
                        matchRemoteControl.settId(rsObj.getInteger("t"));
                        matchRemoteControl.setBeRmodel(rsObj.getString("be_rmodel"));
                        matchRemoteControl.setRmodel(rsObj.getString("rmodel"));
                        matchRemoteControl.setRdesc(rsObj.getString("rdesc"));
                        // order_no is read as a number and stored as its decimal text, e.g. 7
                        // becomes "7"; a missing value becomes the text "null", since
                        // String.valueOf receives a null Integer as an Object.
                        matchRemoteControl.setOrderNo(String.valueOf(rsObj.getInteger("order_no")));
                        matchRemoteControl.setZip(rsObj.getInteger("zip"));

                        // Every entry must have rc_command.on; otherwise the chained call throws
                        // and the whole method returns null, dropping all entries.
                        JSONObject onObj = rsObj.getJSONObject("rc_command").getJSONObject("on");
                        KeyCode keyCode = new KeyCode();
                        keyCode.setKn(onObj.getString("kn"));
                        keyCode.setSrcCode(onObj.getString("src"));
                        keyCode.setShortCode(onObj.getString("short"));
                        keyCode.setOrder(onObj.getInteger("order"));
                        HashMap<String, KeyCode> map = new HashMap<>();
                        map.put("on", keyCode);
                        matchRemoteControl.setRcCommand(map);
                        matchRemoteControlList.add(matchRemoteControl);
                    }
                }
                result.setRs(matchRemoteControlList);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SmartLockAlarm parseSmartLockAlarm(String jsondata) {
        // Fields come from the nested data object, and on failure the partly filled object is
        // still returned rather than null.
        SmartLockAlarm smartLockAlarm = new SmartLockAlarm();
        try {
            JSONObject obj = JSONObject.parseObject(jsondata).getJSONObject("data");
            // If data is absent, obj is null and this logging call throws first, leaving every
            // field unset.
            Logger.json(obj.toString());
            smartLockAlarm.setUid(obj.getString("uid"));
            smartLockAlarm.setUserId(obj.getInteger("user_id"));
            smartLockAlarm.setUserPhone(obj.getString("user_phone"));
            smartLockAlarm.setAlarmAddr(obj.getString("alarm_addr"));
            smartLockAlarm.setAreaCode(obj.getString("area_code"));
            smartLockAlarm.setPropertyPhone(obj.getString("property_phone"));
            smartLockAlarm.setContacts(obj.getString("contacts"));
            smartLockAlarm.setPropertyStatus(obj.getInteger("property_status"));

            //是否联系过管理处标志
            smartLockAlarm.setCallContactsType(obj.getInteger("call_contacts_type"));
            //报警处警联动
            smartLockAlarm.setCallPoliceStatus(obj.getInteger("call_police_status"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("SmartLockAlarmActivity-->json --> 异常：" + e.toString());
        }
        return smartLockAlarm;
    }

    /**
     * 报警记录数量解析
     */
    public static int parseCameraAlarmCount(String result) {
        // No catch: a text containing "data" whose data is not an object, or has no count, throws
        // to the caller; count stays 0 only when the word is absent.
        int count = 0;
        if (result.contains("data")) {
            JSONObject obj = JSONObject.parseObject(result);
            count = obj.getJSONObject("data").getInteger("count");
        }
        return count;
    }

    public static OssConfigBean parseOssBean(String jsondata) {
        // Collects endpoint_list as plain strings and the write bucket and endpoint into a
        // WriteBean. On failure a bean is still returned with only the fields set before the
        // error, e.g. the endpoint list but no write bean when write is missing.
        OssConfigBean ossStsBean = new OssConfigBean();
        try {
            JSONObject json = JSONObject.parseObject(jsondata);
            JSONObject data = json.getJSONObject("data");
            JSONArray epJsonArray = data.getJSONArray("endpoint_list");
            int size = epJsonArray.size();
            List<String> endpointList = new ArrayList<>();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String epObj = epJsonArray.getString(i);
                    endpointList.add(epObj);
                }
            }
            ossStsBean.setEndpoint_list(endpointList);
            JSONObject writeObject = data.getJSONObject("write");
            String bucket_name = writeObject.getString("bucket_name");
            String end_point = writeObject.getString("end_point");
            OssConfigBean.WriteBean writeBean=new OssConfigBean.WriteBean();
            writeBean.setBucket_name(bucket_name);
            writeBean.setEnd_point(end_point);
            ossStsBean.setWrite(writeBean);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "OSS: parseOssBean-->j：");
        }
        return ossStsBean;
    }
}
