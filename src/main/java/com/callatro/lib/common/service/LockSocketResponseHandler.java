/*
 * Turns lock-related cloud socket replies into app events. Each static handler gets the raw
 * message text, reads its result code through CloudMessage (0 is the success branch), and posts a
 * string-keyed event on the RxBus singleton. Successful rename, location, share-time and
 * share-type replies first patch the matching SmartLock, found by MAC, in the application's lock
 * list, so subscribers that reread the list see the new value. Unbind, rename, share and
 * cancel-share successes also show a notification when the message has both a push title and
 * description, and share and cancel-share set preference flags.
 */
package com.callatro.lib.common.service;

import android.app.Notification;
import android.text.TextUtils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.orhanobut.logger.Logger;

import app.device.lock.CloudMessage;
import app.device.lock.LockInfoParser;
import com.cn.dq.ipc.base.baserx.RxBus;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.callatro.lib.common.bean.lock.BleLockTimeSet;
import com.callatro.lib.common.bean.lock.SmartLock;
import com.zalrario.pugnotification.notification.PugNotification;

import java.util.List;

public class LockSocketResponseHandler {

    /**
     * The result code itself is the event payload, with no branch on success or failure.
     */
    public static void handleAuthLockTime(String data) {
        Logger.d("--handleAuthLockTime-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_AUTH_LOCK_TIME", type);
    }

    // 账户绑定锁
    public static void handleBindLock(String data) {
        Logger.d("--handleBindLock-- data:" + data);

        int type = CloudMessage.getTypeValue(data);
        if (type == 0) {
            // On success the whole raw message is posted rather than a parsed field, so
            // subscribers parse what they need themselves.
            RxBus.getInstance().post("EVENT_STRING_$_SOCKET_BIND_DEVICE_SUCCEED", data);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_BIND_DEVICE_FAILED", type);
        }
    }

    // 解绑
    public static void handleUnBindLock(String data) {
        Logger.d("--handleUnBindLock-- data:" + data);

        int type = CloudMessage.getTypeValue(data);
        if (type == 0) {
            //取出推送内容
            String pushTitle = CloudMessage.getPushTitle(data);
            String pushDesc = CloudMessage.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            // The MAC is the payload so listeners can tell which lock was unbound; it is read
            // whether or not a notification was shown.
            String mac = LockInfoParser.getMac(data);
            RxBus.getInstance().post("EVENT_STRING_$_LOCK_SOCKET_UNBIND_SUCCESS", mac);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_SOCKET_UNBIND_FAILED", type);
        }

    }

    // 锁改名
    public static void handleRenameLock(String data) {
        Logger.d("--handleRenameLock-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        if (type == 0) {
            Logger.d("SocketService----cameraRename ok");

            String pushTitle = CloudMessage.getPushTitle(data);
            String pushDesc = CloudMessage.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            // The matching lock object is edited in place on the application-wide list returned
            // here.
            List<SmartLock> lockArray = BaseApplicationLike.getInstance().getSmartLockList();
            String mac = LockInfoParser.getMac(data);
            String lockName = LockInfoParser.getLockName(data);
            // Both the MAC and the new name must be non-empty, otherwise the list is left as it is
            // but the event is still posted. The loop stops at the first lock whose MAC is equal
            // (case-sensitive), so any later entry with the same MAC keeps its old name.
            if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(lockName)) {
                for (SmartLock lock : lockArray) {
                    if (lock.getMac().equals(mac)) {
                        lock.setName(lockName);
                        break;
                    }
                }
            }

            // Both branches post the same event with the code, so subscribers tell success from
            // failure by whether the payload is 0.
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_DEVICE_RENAME", type);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_DEVICE_RENAME", type);
        }
    }
    // 删除子账号的锁
    public static void handleChildDeleteShareLock(String data) {
        Logger.d("--handleChildDeleteShareLock-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        // The push fields are read before the branch because the failure path also checks them.
        String pushTitle = CloudMessage.getPushTitle(data);
        String pushDesc = CloudMessage.getPushDesc(data);
        if (type == 0) {
            String mac = LockInfoParser.getMac(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            //刷新界面
            RxBus.getInstance().post("EVENT_STRING_$_LOCK_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", mac);
        } else {
            // On failure the failed event is posted only when the message has neither a push title
            // nor a push description; if either is present, nothing is posted and nothing is
            // shown.
            if (TextUtils.isEmpty(pushTitle) && TextUtils.isEmpty(pushDesc)) {
                RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", type);
            }
        }

    }
    // 获取锁的位置设置
    public static void handleGetLockLocationSetup(String data){
        Logger.d("--handleGetLockLocationSetup-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
    }
    // 设置锁的位置
    public static void handleSetLockLocationSetup(String data) {
        Logger.d("--handleSetLockLocationSetup-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        if (type == 0) {
            Logger.d("SocketService----LocationSetup ok");

            List<SmartLock> lockArray = BaseApplicationLike.getInstance().getSmartLockList();
            String mac = LockInfoParser.getMac(data);
            int locationSetup = LockInfoParser.getLocationSetup(data);
            // A location of -1 from the parser counts as no value and leaves the lock unchanged;
            // for example a success reply with a MAC but location -1 still posts the event with
            // code 0.
            if (!TextUtils.isEmpty(mac) && locationSetup != -1) {
                for (SmartLock lock : lockArray) {
                    if (lock.getMac().equals(mac)) {
                        lock.setLocationSetup(locationSetup);
                        break;
                    }
                }
            }

            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SET_LOCK_LOCATION_SETUP", type);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SET_LOCK_LOCATION_SETUP", type);
        }

    }

    // 设置子账号锁定时间
    public static void handleSetChildLockDate(String data) {
        Logger.d("--handleSetChildLockDate-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        if (type == 0) {
            List<SmartLock> lockArray = BaseApplicationLike.getInstance().getSmartLockList();
            String mac = LockInfoParser.getMac(data);
            // The parsed list replaces the lock's whole share-time list as returned, not merged
            // with the old one.
            List<BleLockTimeSet> timeList = LockInfoParser.getShareLockTimeList(data);

            if (!TextUtils.isEmpty(mac)) {
                for (SmartLock lock : lockArray) {
                    if (lock.getMac().equals(mac)) {
                        lock.setShareLockTimeArray(timeList);
                        break;
                    }
                }
            }
            // Both branches post the raw message, not the code, so subscribers read the result
            // from it.
            RxBus.getInstance().post("EVENT_STRING_$_SOCKET_SET_CHILD_LOCK_DATE", data);
        } else {
            RxBus.getInstance().post("EVENT_STRING_$_SOCKET_SET_CHILD_LOCK_DATE", data);
        }

    }

    // 获取分享列表
    public static void handleGetShareList(String data){
        Logger.d("--handleReportUnlockRecord-- data:" + data);
        RxBus.getInstance().post("EVENT_STRING_$_SOCKET_GET_SHARE_LIST_DATA", data);
    }

    // 主门锁分享
    public static void handleMasterShareLock(String data) {
        Logger.d("--handleMasterShareLock-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        if (type == 0) {
            //取出推送内容
            String pushTitle = CloudMessage.getPushTitle(data);
            String pushDesc = CloudMessage.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }

            List<SmartLock> lockArray = BaseApplicationLike.getInstance().getSmartLockList();
            String mac = LockInfoParser.getMac(data);
            // Unlike the location handler, the share type is stored without checking for -1.
            int shareEnabled = LockInfoParser.getShareType(data);
            if (!TextUtils.isEmpty(mac)) {
                for (SmartLock lock : lockArray) {
                    if (lock.getMac().equals(mac)) {
                        lock.setShareType(shareEnabled);
                        break;
                    }
                }
            }

            // Sets the refresh flag in preferences for screens that read it later; the
            // cancel-share handler sets the same flag.
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", type);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", type);
        }

    }

    // 主门锁取消分享
    public static void handleMasterDeleteShareLock(String data) {
        Logger.d("--handleMasterDeleteShareLock-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        if (type == 0) {
            //取出推送内容
            String pushTitle = CloudMessage.getPushTitle(data);
            String pushDesc = CloudMessage.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }

            String mac = LockInfoParser.getMac(data);

            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
            // Cancel-share also stores 1 under the lock list choice key, and its success event
            // carries the raw message rather than the MAC.
            PreferencesUtils.putInt(BaseApplicationLike.context(), "sp_lock_is_choose_list", 1);
            RxBus.getInstance().post("EVENT_STRING_$_LOCK_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", data);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_SOCKET_MAIN_CANCEL_SHARE_FAILED", type);
        }

    }

    /**
     * 报告开锁记录
     */
    public static void handleReportUnlockRecord(String data) {
        Logger.d("--handleReportUnlockRecord-- data:" + data);
        RxBus.getInstance().post("event_ble_lock_report_unlock_record", data);
    }

    /**
     * 强制解绑锁
     */
    public static void handleForceUnbindLock(String data) {
        Logger.d("--handleForceUnbindLock-- data:" + data);
        int type = CloudMessage.getTypeValue(data);
        // Only a success code produces an event; other codes are just logged above.
        if (type == 0) {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_FORCE_UNBIND_LOCK", type);
        }
    }

    /**
     * 蓝牙授权开关推送信息
     */
    public static void handleAuthOpenClose(String data) {
        Logger.d("LockSocketRespHandler--handleAuthOpenClose-data->" + data);
        // The raw message text is posted unparsed.
        RxBus.getInstance().post("EVENT_INTEGER_$_BLE_AUTH_OPEN_CLOSE", data);
    }

    /**
     * 蓝牙批量导入用户推送信息
     */
    public static void handleBatchImport(String data) {
        RxBus.getInstance().post("EVENT_INTEGER_$_BLE_BATCH_IMPORT", data);
    }

    /**
     * Forwarded without logging or parsing, like the batch-import and master-transfer handlers.
     */
    public static void handleShareManager(String data) {
        RxBus.getInstance().post("EVENT_INTEGER_$_BLE_SHARE_MANAGER", data);
    }

    public static void handleMasterTransfer(String data) {
        RxBus.getInstance().post("EVENT_INTEGER_$_BLE_MASTER_TRANSFER", data);
    }

    /**
     * Shows a notification the way the program's SocketService does; each one gets the next
     * identifier, so none replaces an earlier one.
     */
    private static void showNotification(String title, String content) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            PugNotification.with(BaseApplicationLike.context())
                    .load()
                    .identifier(Config.notificationIdentifier++)
                    .title(title)
                    .message(content)
                    .smallIcon(R.drawable.mipush_small_notification)
                    .largeIcon(R.mipmap.ic_launcher)
                    .flags(Notification.DEFAULT_ALL)
                    .autoCancel(true)
                    .simple()
                    .build();
        }
    }

}
