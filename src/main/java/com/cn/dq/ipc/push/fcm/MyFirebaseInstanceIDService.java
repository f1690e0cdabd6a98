package com.cn.dq.ipc.push.fcm;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.orhanobut.logger.Logger;

/**
 * Keeps the FCM token stored in preferences current on every refresh.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FcmPush";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Token 的刷新
        // 只有当应用首次启动，当 App 删除 Instance ID 之后，当 Instance ID 安全性被破坏的情况下。

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.t(TAG).d("Refreshed token: " + refreshedToken);

        // Stored under "fcm_token", replacing the previous value each time, so readers of that key
        // always get the latest token.
        PreferencesUtils.putString(BaseApplicationLike.context(), "fcm_token", refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * 空实现，token 不上报。
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
