package com.callatro.module.user.account;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.io.FileUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.callatro.lib.common.base.RecordStorage;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.callatro.lib.push.noop.NoOpPush;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * Drives the account-cancellation screen. It requests a verification code by email or by mobile,
 * submits the cancellation, and tears down the local session on success. Every callback checks the
 * view for null, so results that arrive with no view are dropped.
 */
class CancelAccPresenter {

    private CancelAccView view;

    CancelAccPresenter(CancelAccView view) {
        this.view = view;
    }

    /**
     * Runs only after the server accepts the cancellation. Steps in order: hand off the cache
     * wipe, unregister push, reset preferences, open the login route, finish activities.
     */
    private void logout(final Context finalContext) {
        // Clear the image cache and the cached media folders in the background
        Observable.just(1)
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        ImageLoaderManager.getInstance().clearDiskCache(finalContext);

                        String videoPath = RecordStorage.getExternalDirPath(finalContext, BaseApplicationLike.getInstance().getAppComponent().getVideoCachePath());
                        String picturePath = RecordStorage.getExternalDirPath(finalContext, BaseApplicationLike.getInstance().getAppComponent().getPictureCachePath());
                        File videoFile;
                        File fileDir;
                        // Both folders share one try block, so an IOException on the video folder
                        // also skips the picture folder.
                        try {
                            videoFile = new File(videoPath);
                            // Only folders that already exist are cleaned; a missing folder is
                            // skipped, not created.
                            if (videoFile.exists()) {
                                FileUtils.cleanDirectory( videoFile);
                            }
                            fileDir = new File(picturePath);
                            if (fileDir.exists()) {
                                FileUtils.cleanDirectory( fileDir);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e(e, "CancelAccountActivity--clearLiteOSVideoCache:");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CancelAccountActivity--clearLiteOSVideoCache:");
                    }
                });

        // With Google services, only FCM topics are dropped. Otherwise both other push channels
        // are tried. Each is unregistered only if it holds a registration id, so a channel that
        // never registered is left alone.
        if (AppConfig.isGoogleServiceSupported()) {
            FcmPush.getInstance().unsetAllTopic(finalContext);
        } else {
            String regId = MiPush.getInstance().getRegId(finalContext);
            if (!TextUtils.isEmpty(regId)) {
                MiPush.getInstance().unsetAlias(finalContext, AppConfig.getUserName());
                MiPush.getInstance().unsetAllTopic(finalContext);
                MiPush.getInstance().disablePush(finalContext);
            }

            String regId2 = NoOpPush.getInstance().getRegId(finalContext);
            if (!TextUtils.isEmpty(regId2)) {
                NoOpPush.getInstance().unsetAlias(finalContext, AppConfig.getUserName());
                NoOpPush.getInstance().unsetAllTopic(finalContext);
                NoOpPush.getInstance().disablePush(finalContext);
            }
        }


        PreferencesUtils.clearPrefs(BaseApplicationLike.context());
        BaseApplicationLike.getInstance().setPlaybackCamera(null);
        SocketService.isServiceDestroyed = true;
        BaseApplicationLike.getInstance().setFlagReady(true);
        b.a.a.a.c.a_2.c().a("/login/Login").navigation();
        AppManager.getAppManager().finishAllActivity();
        PreferencesUtils.getIntOr(BaseApplicationLike.context(), "login_way", 2);
    }

    /**
     * Requests an email code with request type 4, the same type the mobile request sends. The
     * language falls back to "en-us" when the device reports none. Country "nc" forces "id-id"
     * whatever the device says, e.g. language "fr" with country "nc" sends "id-id".
     */
    void sendEmailCode(final String email) {
        String lang = DeviceUtil.getShortLanguage();
        if(TextUtils.isEmpty(lang)){
            lang = "en-us";
        }
        String country = BaseApplicationLike.getInstance().getAppComponent().getCountryCode();
        if (country.equals("nc")) {
            lang = "id-id";
        }
        AccountApi.getInstance().bindMobile(AppConfig.getUserName(),
                AppConfig.getLoginToken(), email, 4, lang).S(new Action1<String>() {
            @Override
            public void call(String s) {

                Logger.d("CancelAccPresenter--getEmailCode = " + s);
                // A result type of 0 is success. Any other type goes to the view as the error
                // code. A failed call (throwable) goes to onEmailCodeFailure, with no code.
                int type = CloudMessage.getType(s);
                if (type == 0) {
                    if (view != null) view.onEmailCodeSent();
                } else {
                    if (view != null) view.onEmailCodeError(type);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("CancelAccPresenter--getEmailCode = " + throwable.getMessage());
                if(view != null) view.onEmailCodeFailure();
            }
        });
    }

    /**
     * Same flow as sendEmailCode for a mobile number, but no language is sent.
     */
    void sendMobileCode(String mobile) {
        AccountApi.getInstance().changePassword(AppConfig.getUserName(),
                AppConfig.getLoginToken(), mobile, 4).S(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.d("CancelAccPresenter--getMobileCode = " + s);
                int type = CloudMessage.getType(s);
                if (type == 0) {
                    if(view != null) view.onMobileCodeSent();
                } else {
                    if(view != null) view.onMobileCodeError(type);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) view.onMobileCodeFailure();
                Logger.e(throwable.toString());
            }
        });
    }

    /**
     * code is the verification code the user received; type is passed to the server unchanged.
     */
    void requestCancel(final Context context, String code, int type) {
        AccountApi.getInstance().unbindDevice(AppConfig.getUserName(),
                AppConfig.getLoginToken(), code, type).S(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.d("CancelAccPresenter--requestCancelAcc = " + s);
                // This local type shadows the parameter; from here it is the server result, not
                // the request type.
                int type = CloudMessage.getType(s);
                if (type == 0) {
                    // The view hears of success before the local session is torn down by logout.
                    if(view != null) view.onCancelSuccess();
                    logout(context);
                } else {
                    if(view != null) view.onCancelError(type);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("CancelAccPresenter--requestCancelAcc = " + throwable.getMessage());
                if(view != null) view.onCancelFailure();
            }
        });
    }

}
