/*
 * Routes each socket command code to its handler and provides the notification helpers the camera
 * handlers reuse. Camera codes go to CameraSocketHandler or CameraPushMsgUtil, and lock codes go
 * to LockSocketResponseHandler and Yl19ResponseHandler. Codes 112 and 116 to 119 are handled by
 * private methods here that post RxBus events, and codes 114 and 115 are split further by the
 * device type in the body. Both notification helpers take their id from the shared
 * RecordStorage.storageVersion counter, so each notification shown gets the next number.
 */
package com.callatro.lib.common.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.text.TextUtils;

import app.core.common.lib.IconRes;
import app.rx.RxBus;
import app.device.lock.CloudMessage;
import app.push.camera.CameraPushMsgUtil;
import app.notification.common.lib.NotificationBuilder;
import app.notification.common.lib.NotificationHelper;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;

/**
 * No abstract method is declared here; subclasses inherit the routing in onCommand and may use the
 * protected notification helpers.
 */
public abstract class SocketMessageHandler implements SocketMessageListener {
    @Override
    public void onCommand(int command, String body) {
        // Unlisted codes reach default and are ignored silently. Case order has no effect because
        // every case ends in break.
        switch (command) {
            case 12:
                // For camera
                CameraSocketHandler.handleShareNotify(body);
                break;
            case 13:
                CameraSocketHandler.handleManualReset(body);
                break;
            case 19:
                CameraSocketHandler.handleWakeCamera(body);
                break;
            case 23:
                // Code 23 bypasses CameraSocketHandler and goes straight to CameraPushMsgUtil.
                CameraPushMsgUtil.handleDoorbellCall(body);
                break;
            case 24:
                CameraSocketHandler.handleTutkReply(body);
                break;
            case 25:
                CameraSocketHandler.handleLiteOsState(body);
                break;
            case 18:
                CameraSocketHandler.handleLoginTimeout(body);
                break;
            case 1002:
                CameraSocketHandler.handleBindResult(body);
                break;
            case 1013:
                // Code 1013, and code 115 with device type 1, both forward the raw body to
                // notifyCameraBind, so bind subscribers get both on one key.
                CameraSocketHandler.notifyCameraBind(body);
                break;
            case 1008:
                CameraSocketHandler.handleUnbindResult(body);
                break;
            case 1009:
                CameraSocketHandler.handleShareDeviceResult(body);
                break;
            case 1010:
                CameraSocketHandler.handleCancelShare(body);
                break;
            case 1011:
                CameraSocketHandler.handleSubDeleteShare(body);
                break;

            case 114:
                // Device type 1 goes to the camera handler and type 2 to the lock handler; any
                // other type does nothing. Because the type is read once, at most one branch runs.
                int type = CloudMessage.getDeviceType(body);
                if (type == 1) {
                    CameraSocketHandler.handleCameraRename(body);
                }
                if (type == 2) {
                    LockSocketResponseHandler.handleRenameLock(body);
                }
                break;
            case 115:
                int deviceType = CloudMessage.getDeviceType(body);
                if (deviceType == 1) {
                    CameraSocketHandler.notifyCameraBind(body);
                }
                if (deviceType == 2) {
                    LockSocketResponseHandler.handleBindLock(body);
                }
                break;
            case 118:
                handleDeleteShareDevice(body);
                break;
            case 116:
                handleDeleteShare(body);
                break;
            case 112:
                handleShareListData(body);
                break;
            case 117:
                handleShareDevice(body);
                break;
            case 119:
                handleRefreshShareUser(body);
                break;

            // Codes 30, 31 and 42 share one handler, which receives only the body and not the
            // code.
            case 30:
            case 31:
            case 42:
                Yl19ResponseHandler.handleLockLoginAuthentication(body);
                break;

            case 2001:
                LockSocketResponseHandler.handleMasterShareLock(body);
                break;
            case 2003:
                LockSocketResponseHandler.handleMasterDeleteShareLock(body);
                break;
            case 2004:
                LockSocketResponseHandler.handleChildDeleteShareLock(body);
                break;
            case 2005:
                LockSocketResponseHandler.handleReportUnlockRecord(body);
                break;
            case 2006:
                LockSocketResponseHandler.handleGetShareList(body);
                break;
            case 2007:
                LockSocketResponseHandler.handleSetChildLockDate(body);
                break;
            case 2008:
                LockSocketResponseHandler.handleAuthOpenClose(body);
                break;
            case 2009:
                LockSocketResponseHandler.handleForceUnbindLock(body);
                break;
            case 2010:
                LockSocketResponseHandler.handleUnBindLock(body);
                break;
            case 2020:
                LockSocketResponseHandler.handleAuthLockTime(body);
                break;
            case 2021:
                LockSocketResponseHandler.handleSetLockLocationSetup(body);
                break;
            case 2023:
                LockSocketResponseHandler.handleGetLockLocationSetup(body);
                break;
            case 28:
                Yl19ResponseHandler.handleAdminAuthentication(body);
                break;
            case 29:
                Yl19ResponseHandler.handleGetLockUsers(body);
                break;
            case 32:
                Yl19ResponseHandler.handleAddLockUser(body);
                break;
            case 33:
                Yl19ResponseHandler.handleEditLockUser(body);
                break;
            case 34:
                Yl19ResponseHandler.handleDeleteLockUser(body);
                break;
            case 35:
                Yl19ResponseHandler.handleAddFingerprint(body);
                break;
            case 36:
                Yl19ResponseHandler.handleAddFingerprintPercent(body);
                break;
            case 37:
                Yl19ResponseHandler.handleDeleteFingerprint(body);
                break;
            case 38:
                Yl19ResponseHandler.handleModifyFingerprint(body);
                break;
            case 43:
                Yl19ResponseHandler.handleGetFingerprintList(body);
                break;
            case 44:
                Yl19ResponseHandler.handleGetBattery(body);
                break;
            case 45:
                Yl19ResponseHandler.handleUnlockRecord(body);
                break;
            case 46:
                Yl19ResponseHandler.handleGetCloudPwd(body);
                break;
            case 47:
                Yl19ResponseHandler.handleFactoryReset(body);
                break;
            case 48:
                Yl19ResponseHandler.handlePwdUnlock(body);
                break;

            case 2024:
                LockSocketResponseHandler.handleBatchImport(body);
                break;
            case 2025:
                LockSocketResponseHandler.handleMasterTransfer(body);
                break;
            case 2026:
                LockSocketResponseHandler.handleShareManager(body);
                break;


            default:
                break;
        }
    }

    /**
     * 处理删除共享用户结果
     *
     * @param body 消息内容
     */
    private void handleDeleteShareDevice(String body) {
        // The code is posted whether it is zero or not, and a notification is added only for zero
        // with both texts present. Subscribers must therefore check the posted value to tell
        // success from failure.
        int code = CloudMessage.getTypeValue(body);
        if (code == 0) {
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);
            }
        }
        RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", code);
    }

    /**
     * 处理共享设备结果
     *
     * @param body 消息内容
     */
    private void handleShareDevice(String body) {
        int code = CloudMessage.getTypeValue(body);
        if (code == 0) {
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);
            }
        }
        // As in handleDeleteShareDevice, the code is always posted after the optional
        // notification.
        RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE", code);
    }

    /**
     * 处理获取共享用户列表
     *
     * @param body 消息内容
     */
    private void handleShareListData(String body) {
        // The whole body is passed on unparsed; turning it into a list is left to subscribers.
        RxBus.getInstance().post("EVENT_STRING_$_HOME_SOCKET_GET_SHARE_LIST_DATA", body);
    }

    /**
     * 处理删除设备的共享用户
     *
     * @param body 消息内容
     */
    private void handleDeleteShare(String body) {
        // Zero with both texts posts the DELETE_SHARE_DEVICE key that command 118 also uses. Every
        // other case, including a non-zero code, falls through to UNBIND_DEVICE with the code.
        int typeValue = CloudMessage.getTypeValue(body);
        if (typeValue == 0) {
            String title = CloudMessage.getPushTitle(body);
            String desc = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", typeValue);
                // Returning prevents UNBIND_DEVICE from also being posted after the delete event.
                return;
            }
        }
        RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_UNBIND_DEVICE", typeValue);
    }

    /**
     * 处理主用户刷新共享用户
     *
     * @param body 消息内容
     */
    private void handleRefreshShareUser(String body) {
        // Title and description are read before the type check, but they are used only when the
        // type value is zero.
        int typeValue = CloudMessage.getTypeValue(body);
        String title = CloudMessage.getPushTitle(body);
        String desc = CloudMessage.getPushDesc(body);

        if (typeValue == 0) {
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                // 显示通知
                showNotification(title, desc);
                // 刷新共享用户结果
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_REFRESH_SHARE_USER_LIST", typeValue);
            } else {
                // A zero code without notification text reuses the key that the failure branch
                // uses. Subscribers can tell the two apart only by the posted value: 0 here,
                // non-zero below.
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_SUB_DELETE_SHARE_DEVICE", typeValue);
            }
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_SUB_DELETE_SHARE_DEVICE", typeValue);
        }
    }

    /**
     * Both strings are checked again, so callers that skip the check still never show an empty
     * notification.
     */
    protected static void showNotification(String title, String content) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            NotificationBuilder mBuilder = NotificationHelper.obtain(BaseApplication.getContext())
                    .create();
            // The id is the counter's current value, and the counter then advances, so consecutive
            // notifications get distinct ids, such as 5 then 6, and a later one does not replace
            // an earlier one.
            mBuilder.setId(RecordStorage.storageVersion++);
            mBuilder.setTitle(title);
            mBuilder.setContent(content);
            mBuilder.setSmallIcon(IconRes.ic_launcher);
            mBuilder.setLargeIcon(IconRes.ic_launcher);
            mBuilder.setPriority(Notification.PRIORITY_LOW);
            mBuilder.setAutoCancel(true);
            mBuilder.build().show();
        }
    }

    /**
     * Builds the same notification as showNotification, plus a content intent.
     */
    protected static void showNotificationWithIntent(String title, String content, PendingIntent pendingIntent) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            NotificationBuilder mBuilder = NotificationHelper.obtain(BaseApplication.getContext())
                    .create();
            // A caller that sets its PendingIntent request code from storageVersion just before
            // this call gets a notification id equal to that request code.
            mBuilder.setId(RecordStorage.storageVersion++);
            mBuilder.setTitle(title);
            mBuilder.setContent(content);
            mBuilder.setSmallIcon(IconRes.ic_launcher);
            mBuilder.setLargeIcon(IconRes.ic_launcher);
            mBuilder.setPriority(Notification.PRIORITY_LOW);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.build().show();
        }
    }
}
