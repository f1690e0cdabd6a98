/*
 * Resolves an image URL for a bucket, object key and style through OssManager and hands it to a
 * subclass through onUrlResolved. On success, a non-null URL is passed with error false and a null
 * URL is dropped. On a LoginInvalidExcepton, the user is sent to the login route, every activity
 * is finished and no callback runs. On any other error, a URL is built locally and passed with
 * error true.
 */
package app.image.option;

import android.content.Intent;

import app.device.StringIds;
import lib.common.module.core.net.LoginInvalidExcepton;
import oss.client.OssManager;
import lib.logging.core.Logger;
import lib.router.core.api.entry.ArouterManager;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;

import reactive.SubscriptionHandle;
import reactive.callback.ActionCallback;

public abstract class OssImageLoader {
    /**
     * 显示oss图片
     */
    public SubscriptionHandle showOssImage(final String bucket, final String objectKey, final String style) {
        // The returned handle belongs to the caller, who can use it to end the subscription.
        return OssManager.getInstance().loadImageUrl(bucket, objectKey, style).subscribe(new ActionCallback<String>() {
            @Override
            public void call(String imageUrl) {
                if (imageUrl != null) {
                    Logger.debug("ShowOssImage--showOssImage url=" + imageUrl);
                    onUrlResolved(false, imageUrl);
                }
            }
        }, new ActionCallback<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof LoginInvalidExcepton) {
                    Logger.error(throwable, "ShowOssImage--showOssImage LoginInvalidExcepton");

                    //弹出重新登录登录
                    BaseActivity.showMessageText(BaseApplication.getContext().getString(StringIds.http_response_login_invaild));
                    // The new-task and clear-task flags make the login screen the root of a fresh
                    // task.
                    ArouterManager.getInstance().build("/login/Login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                    AppManager.getInstance().finishAllActivities();
                } else {
                    // Fallback URL built from the same bucket, key and style, so the subclass
                    // still receives something to load.
                    String imageUrl = OssManager.getInstance().buildImageUrl(bucket, objectKey, style);
                    Logger.error(throwable, "ShowOssImage--showOssImage url=" + imageUrl);

                    //加载失败也往下走
                    onUrlResolved(true, imageUrl);
                }
            }
        });
    }

    /**
     * 解析出来url
     */
    protected abstract void onUrlResolved(boolean error, String url);
}
