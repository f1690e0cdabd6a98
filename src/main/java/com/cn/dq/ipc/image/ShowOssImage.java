/*
 * Fetches an object URL from OSSManager and passes it to the subclass's showImage. A fresh URL
 * arrives with isErrorRequest false. A LoginInvalidExcepton shows a toast and opens the login
 * screen without calling showImage. Any other error falls back to OSSManager's cached URL, passed
 * with isErrorRequest true. No scheduler is chosen here, so the callbacks run wherever the
 * observable emits. The caller can use the returned Subscription to unsubscribe.
 */
package com.cn.dq.ipc.image;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.orhanobut.logger.Logger;
import com.obvivia.LoginInvalidExcepton;
import com.obvivia.OSSManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 用于从oss请求图片url 登录失效时提示用户并跳转登录 其他错误时使用缓存的url
 */

public abstract class ShowOssImage {
    public Subscription showOssImage(String url, String bucket,String target){
        Observable<String> objectRequestUrl = OSSManager.getOSSManager().getObjectRequestUrl(url, bucket, target);
        Subscription subscribe = objectRequestUrl.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // A null URL is skipped, so showImage is not called for it.
                if (s != null) {
                    Logger.d("ShowOssImage--showOssImage url="+s);
                    showImage(false,s);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof LoginInvalidExcepton){
                    Logger.e(throwable,"ShowOssImage--showOssImage LoginInvalidExcepton");
                    BaseActivity.showShortToast(BaseApplicationLike.context().getString(R.string.http_response_login_invaild));
                    LoginActivity.redirectToLoginActivity(BaseApplicationLike.context());
                }else{
                    String cacheObjectRequestUrl = OSSManager.getOSSManager().getCacheObjectRequestUrl(url, bucket, target);
                    Logger.e(throwable,"ShowOssImage--showOssImage url="+cacheObjectRequestUrl);
                    showImage(true,cacheObjectRequestUrl);
                }
            }
        });
        return subscribe;
    }

    /**
     * isErrorRequest is true only when s is the cached fallback URL.
     */
    protected abstract void showImage(boolean isErrorRequest, String s);
}
