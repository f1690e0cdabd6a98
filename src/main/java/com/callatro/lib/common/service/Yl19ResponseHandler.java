/*
 * Turns Yl19 lock replies relayed through a camera into RxBus events. Each handler reads an error
 * code, and mostly a state code, via CloudMessage: error 0 forwards the state or a parsed payload
 * on the handler's own event, while 1003, 1001 and 1002 post the shared lock_invaild,
 * forwrad_failed and ipc_unbind_lock events, and codes without a case post nothing. On 1001 most
 * handlers also post a failure value on their own event so a waiting screen gets an answer.
 * handleGetCloudPwd caches passwords per camera UID in a preferences map that getCloudPwd reads
 * back; a successful login stores the parsed lock on the application object.
 */
package com.callatro.lib.common.service;

import com.cn.dq.ipc.util.PreferencesUtils;
import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import app.device.lock.CloudMessage;
import com.cn.dq.ipc.base.baserx.RxBus;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19FgpAddPercent;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.callatro.lib.common.bean.cam.YL19SmartLock;

import java.util.HashMap;
import java.util.Map;

public class Yl19ResponseHandler {

    /**
     * Only error 0 with state 0 posts the parsed user list; a non-zero state posts nothing, so a
     * subscriber gets no reply in that case.
     */
    public static void handleGetLockUsers(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                if (state == 0) {
                    YL19LockUserListInfo yl19LockUser = CloudMessage.parseLockUserList(data);
                    Logger.d("handleGetLockUsers yl19LockUser = " + yl19LockUser.toString());
                    RxBus.getInstance().post("get_lock_user", yl19LockUser);
                }

                break;
            // 锁无效
            case 1003:
                // An invalid lock posts only the shared event; get_lock_user receives nothing
                // here.
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                // An empty list object is posted so a waiting subscriber still gets a value on
                // forwarding failure, then the shared failure event follows.
                RxBus.getInstance().post("get_lock_user", new YL19LockUserListInfo());
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 增加锁用户
    public static void handleAddLockUser(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                if (state == 0) {
                    // The new user's id is read straight from the message's user_id field with
                    // fastjson rather than through CloudMessage.
                    int add_user_id = JSON.parseObject(data).getInteger("user_id");
                    RxBus.getInstance().post("add_lock_user", add_user_id);
                }else{
                    // A non-zero state goes to a separate failure event, while a forwarding
                    // failure instead posts -1 on add_lock_user itself.
                    RxBus.getInstance().post("add_lock_user_failed",state);
                }

                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("add_lock_user", -1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 修改锁用户
    public static void handleEditLockUser(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                // The state is forwarded unchanged; on forwarding failure 1 is posted in its place
                // as a non-zero result, the same pattern the delete, admin, fingerprint and login
                // handlers follow.
                RxBus.getInstance().post("edit_lock_user", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("edit_lock_user", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 删除锁用户
    public static void handleDeleteLockUser(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                RxBus.getInstance().post("delete_lock_user", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("delete_lock_user", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 管理员鉴权
    public static void handleAdminAuthentication(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                RxBus.getInstance().post("admin_authentication", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("admin_authentication", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 密码开锁
    public static void handlePwdUnlock(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                RxBus.getInstance().post("pwd_unlock", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                // Unlike the other handlers, an invalid lock also posts 1 on pwd_unlock, so the
                // unlock screen gets a result besides the shared invalid-lock event.
                RxBus.getInstance().post("pwd_unlock", 1);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("pwd_unlock", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 添加指纹
    public static void handleAddFingerprint(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                RxBus.getInstance().post("add_fingerprint", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("add_fingerprint", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 指纹添加进度
    public static void handleAddFingerprintPercent(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                // The progress reply is parsed and posted whatever its state; there is no 1001
                // case here, so a forwarding failure posts nothing for this request.
                YL19FgpAddPercent yl19FgpPercent = CloudMessage.parseFgpAddPercent(data);
                RxBus.getInstance().post("add_fingerprint_percent", yl19FgpPercent);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 获取指纹列表
    public static void handleGetFingerprintList(String data) {
        int err = CloudMessage.getTypeValue(data);
        // Only the error code is read; a parsed fingerprint object is posted for code 0 and an
        // empty one on forwarding failure, so subscribers always get that type.
        switch (err) {
            case 0: // 云端回复
                YL19Fingerprint yl19Fgp = CloudMessage.parseFingerprint(data);
                RxBus.getInstance().post("get_fingerprint_list", yl19Fgp);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("get_fingerprint_list", new YL19Fingerprint());
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 修改指纹
    public static void handleModifyFingerprint(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                RxBus.getInstance().post("modify_fingerprint", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("modify_fingerprint", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 删除指纹
    public static void handleDeleteFingerprint(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                RxBus.getInstance().post("delete_fingerprint", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("delete_fingerprint", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    /**
     * Returns the cached cloud password for a camera UID, or null when no map has been stored yet
     * or the UID has no entry. For example, once handleGetCloudPwd has stored a password for the
     * current camera, passing that camera's UID returns it.
     */
    public static String getCloudPwd(String uid) {
        Map<String, String> map = PreferencesUtils.getStringMap(BaseApplicationLike.context(), "YL_19_CLOUD_PWD");
        if (map != null && map.containsKey(uid)) {
            return map.get(uid);
        } else {
            return null;
        }
    }

    // 获取云端密码
    public static void handleGetCloudPwd(String data) {
        int err = CloudMessage.getTypeValue(data);
        switch (err) {
            case 0: // 云端回复
                // The password is stored under the UID of the camera that is current when the
                // reply is handled.
                Camera camera = BaseApplicationLike.getInstance().getCurCamera();
                String cloudPwd = CloudMessage.getLockPwd(data);
                Map<String, String> map = PreferencesUtils.getStringMap(BaseApplicationLike.context(), "YL_19_CLOUD_PWD");
                // The map is created on first use; in both branches the whole map is written back
                // under the same key, replacing any earlier password for that UID.
                if (map == null) {
                    map = new HashMap<String, String>();
                    map.put(camera.getUid(), cloudPwd);
                    PreferencesUtils.putStringMap(BaseApplicationLike.context(), "YL_19_CLOUD_PWD", map);
                } else {
                    map.put(camera.getUid(), cloudPwd);
                    PreferencesUtils.putStringMap(BaseApplicationLike.context(), "YL_19_CLOUD_PWD", map);
                }
                // The event is posted only after the map has been written back.
                RxBus.getInstance().post("get_cloud_pwd", cloudPwd);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            // 转发失败
            case 1:
            case 1001:
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
        }
    }

    // 登录鉴权
    public static void handleLockLoginAuthentication(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                // Only a successful login replaces the application's Yl19 lock with the parsed
                // one, before the event; both state branches post the same state value.
                if (state == 0) {
                    YL19SmartLock lock = CloudMessage.parseSmartLock(data);
                    BaseApplicationLike.getInstance().setYl19Lock(lock);
                    RxBus.getInstance().post("lock_login_authentication", state);
                } else {
                    RxBus.getInstance().post("lock_login_authentication", state);
                }
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("lock_login_authentication", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 工厂重置
    public static void handleFactoryReset(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                RxBus.getInstance().post("factory_reset", state);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1:
            // Code 1 shares this branch, so it posts 1 on factory_reset followed by the shared
            // failure event.
            case 1001:
                RxBus.getInstance().post("factory_reset", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 云端开锁记录
    public static void handleUnlockRecord(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                // The raw message is passed on for subscribers to parse; on forwarding failure the
                // literal text null is posted instead, so subscribers must check for that string.
                RxBus.getInstance().post("unlock_record", data);
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1001:
                RxBus.getInstance().post("unlock_record", "null");
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }

    // 获取电池电量
    public static void handleGetBattery(String data) {
        int err = CloudMessage.getTypeValue(data);
        int state = CloudMessage.getStateValue(data);
        switch (err) {
            case 0: // 云端回复
                // The battery level is posted only for state 0; a non-zero state or a forwarding
                // failure gives no get_battery event, only the shared failure event for codes 1
                // and 1001.
                if (state == 0) {
                    int battery = CloudMessage.getPower(data);
                    RxBus.getInstance().post("get_battery", battery);
                }
                break;
            // 锁无效
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            // 转发失败
            case 1:
            case 1001:
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            // 摄像机未绑定锁
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
        }
    }
}
