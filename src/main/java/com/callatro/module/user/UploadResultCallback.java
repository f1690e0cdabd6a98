/*
 * Receives the outcome of putting the cropped avatar into object storage and, on success, chains
 * the second step. It stamps a change time in preferences and asks the account API to save the
 * object key against the user, handing the reply to a new AvatarSaveCallback that reads this
 * instance's key and activity. The subscription is stored on the activity so its onDestroy can
 * cancel it.
 */
package com.callatro.module.user;

import app.net.account.AccountApi;
import oss.client.OssManager;
import app.camera.wakeup.PreferenceUtil;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.OSSOpResult;

import rx.functions.Action1;

class UploadResultCallback implements Action1<OSSOpResult> {
    final String avatarPath;

    final UserInfoActivity activity;

    UploadResultCallback(UserInfoActivity activity, String objectKey) {
        this.activity = activity;
        avatarPath = objectKey;
    }

    @Override
    public void call(OSSOpResult ossOpResult) {
        // resultType 0: upload succeeded
        if (ossOpResult.resultType == 0) {
            // showUserImage later uses this time as the image-cache signature. Because one user's
            // key does not change between uploads, a fresh value is what makes the loader fetch
            // the new picture instead of the cached one.
            PreferenceUtil.putString(BaseApplication.getContext(), "user_ImageChangeTime", "" + System.currentTimeMillis());
            activity.saveAvatarSubscription = AccountApi.getInstance().getAvatarToken
                    (AppConfig.getResolvedUserName(),
                            avatarPath,
                            AppConfig.getLoginToken(),
                            OssManager.getInstance().getBucketName(),
                            OssManager.getInstance().getEndPoint())
                    .subscribe(new AvatarSaveCallback(this));
        } else {
            activity.dismissProgress();
            BaseActivity.showMessageRes(R.string.change_failed);
        }
    }
}
