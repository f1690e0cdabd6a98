/*
 * Handles the account server's reply to the avatar-save request that follows a successful upload.
 * It always hides the progress indicator first. A "success" state records the uploaded key with
 * the storage client's current bucket and endpoint, then redisplays the avatar. Any other state
 * drops the storage write client and reports failure. The key and the activity come from the
 * UploadResultCallback that created it.
 */
package com.callatro.module.user;

import app.logging.core.Logger;
import oss.client.OssManager;
import app.camera.wakeup.PreferenceUtil;

import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.IAvatarResult;

import rx.functions.Action1;

class AvatarSaveCallback implements Action1<IAvatarResult> {
    final UploadResultCallback uploadCallback;

    AvatarSaveCallback(UploadResultCallback callback) {
        uploadCallback = callback;
    }

    @Override
    public void call(IAvatarResult result) {
        uploadCallback.activity.dismissProgress();
        Logger.debug("UserInfoActivity--upload result=" + result);
        if (result.getState().equals("success")) {
            // These three preference entries are what loadSavedAvatar and loadAvatar read back
            // later. Saving the bucket and endpoint from the same moment lets the stored key be
            // resolved with the settings it was uploaded under.
            PreferenceUtil.putString(BaseApplication.getContext(), "avatar_path", uploadCallback.avatarPath);
            PreferenceUtil.putString(BaseApplication.getContext(), "avatar_bucket_name", OssManager.getInstance().getBucketName());
            PreferenceUtil.putString(BaseApplication.getContext(), "avatar_endpoint", OssManager.getInstance().getEndPoint());
            uploadCallback.activity.loadAvatar(uploadCallback.avatarPath);
            BaseActivity.showMessageRes(R.string.change_success);
        } else {
            OssManager.getInstance().clearWriteClient();
            BaseActivity.showMessageRes(R.string.change_failed);
        }
    }
}
