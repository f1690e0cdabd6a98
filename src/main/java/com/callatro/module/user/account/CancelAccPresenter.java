/*
 * Drives the account-cancellation screen. It asks the server to send a verification code by email
 * or SMS, submits the cancellation with that code, and reports each outcome to the CancelAccView.
 * Every server reply is classified by CloudMessage.getType: 0 is success, and any other value goes
 * to the view's matching error callback. A thrown error goes to a separate failure callback
 * instead. Only a successful cancellation reaches logout, which tears down local state and sends
 * the user to the login screen.
 */
package com.callatro.module.user.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.util.GlideCacheUtil;
import app.device.lock.CloudMessage;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.http.RetrofitClient;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.io.FileUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.CustomizedConfig;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.callatro.lib.push.noop.NoOpPush;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

class CancelAccPresenter {

    /**
     * Receives every result; each callback checks it for null before calling it.
     */
    private CancelAccView view;

    CancelAccPresenter(CancelAccView view) {
        this.view = view;
    }

    /**
     * Runs only after the server accepts the cancellation. Steps in order: hand off the cache
     * wipe, unregister push, reset preferences, open the login screen, finish activities.
     */
    private void logout(final Context finalContext) {
        // Clear the image cache and the cached media folders in the background
        Observable.just(1)
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // This action runs on a new thread, so logout goes on to the push and
                        // preference steps without waiting, and the wipe may still be running when
                        // the login screen opens.
                        GlideCacheUtil.getInstance().clearImageAllCache(finalContext);

                        // Both folders come from the same Config helper with different subfolder
                        // names; a folder that does not exist is skipped rather than treated as an
                        // error.
                        String videoPath = Config.getCloudStorageOrLiteOSCacheDir(finalContext, CustomizedConfig.LITEOS_SHORT_VIDEO_DIR);
                        String picturePath = Config.getCloudStorageOrLiteOSCacheDir(finalContext, CustomizedConfig.USER_MSG_IMAGE_DIR);
                        File videoFile;
                        File fileDir;
                        // One try covers both folders, so an IOException while cleaning the video
                        // folder also skips the picture folder.
                        try {
                            videoFile = new File(videoPath);
                            if (videoFile.exists()) {
                                cleanDirectory(videoFile);
                            }
                            fileDir = new File(picturePath);
                            if (fileDir.exists()) {
                                cleanDirectory(fileDir);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e(e, "CancelAccountActivity--clearLiteOSVideoCache:");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception thrown in the action above that is not an IOException ends
                        // up here and is only logged.
                        Logger.e(throwable, "CancelAccountActivity--clearLiteOSVideoCache:");
                    }
                });

        // Push teardown branches on checkSupportGs: the FCM branch only drops topics, while the
        // other branch unregisters each provider that reports a registration id.
        if (AppConfig.checkSupportGs()) {
            FcmPush.getInstance().unsetAllTopic(finalContext);
        } else {
            String regId = MiPush.getInstance().getRegId(finalContext);
            // An empty regId skips this provider, leaving its alias, topics and push state
            // untouched.
            if (!TextUtils.isEmpty(regId)) {
                // Alias removal uses the current user name and runs before the preferences are
                // cleared further down.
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


        // Local session teardown: preferences are cleared, the stored camera is dropped, and the
        // socket service is flagged as manually disconnected and marked to be closed.
        PreferencesUtils.clearPrefs(BaseApplicationLike.context());
        BaseApplicationLike.getInstance().setMsgCamera(null);
        SocketService.isManualDisconnect = true;
        BaseApplicationLike.getInstance().setCloseSocketService(true);
        // The login screen is requested before the current activities are finished.
        finalContext.startActivity(new Intent(finalContext, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
        PreferencesUtils.getInt(BaseApplicationLike.context(), "login_way", 2);
    }

    /**
     * Deletes everything inside dir and keeps dir itself. Throws when dir cannot be listed or a
     * child cannot be deleted.
     */
    private static void cleanDirectory(File dir) throws IOException {
        // listFiles returns null when dir is not a directory or cannot be read; that case becomes
        // an IOException instead of a NullPointerException in the loop.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + dir);
        }
        // Stops at the first child that fails to delete, so later children stay in place; an empty
        // directory passes without error.
        for (File file : files) {
            if (!FileUtils.deleteQuietly(file)) {
                throw new IOException("Unable to delete " + file);
            }
        }
    }

    /**
     * Requests an email code with request type 4, the same type the mobile request sends. The
     * language falls back to "en-us" when the device reports none. The build flavour "nc" forces
     * "id-id" whatever the device says, e.g. language "fr" in flavour "nc" sends "id-id".
     */
    void sendEmailCode(final String email) {
        String lang = DeviceUtil.getLanguageForHttp();
        if(TextUtils.isEmpty(lang)){
            lang = "en-us";
        }
        String country = BuildConfig.FLAVOR;
        if (country.equals("nc")) {
            lang = "id-id";
        }
        // The login name and token from AppConfig go with the request, and the reply arrives in
        // one of the two actions below.
        ApiHttp.getInstance().getEmailCode(AppConfig.getUserName(),
                AppConfig.getLoginToken(), email, 4, lang).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                Logger.d("CancelAccPresenter--getEmailCode = " + s);
                // Type 0 is success; any other type is passed to onEmailCodeError unchanged, while
                // a thrown error goes to onEmailCodeFailure.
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
     * Same flow as sendEmailCode, but it sends no language parameter and uses the same request
     * type 4.
     */
    void sendMobileCode(String mobile) {
        ApiHttp.getInstance().getMobileCode(AppConfig.getUserName(),
                AppConfig.getLoginToken(), mobile, 4).subscribe(new Action1<String>() {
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
                // The view is told of the failure before the error is logged.
                if (view != null) view.onMobileCodeFailure();
                Logger.e(throwable.toString());
            }
        });
    }

    /**
     * Sends the code the user received, together with a caller-chosen type, to cancel the account.
     * Unlike the two code requests, this chain applies RxSchedulers.io_main before subscribing.
     */
    void requestCancel(final Context context, String code, int type) {
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).cancelAccount(AppConfig.getUserName(),
                AppConfig.getLoginToken(), code, type, ApiHttp.loginServiceType).compose(RxSchedulers.io_main()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.d("CancelAccPresenter--requestCancelAcc = " + s);
                // This local type shadows the method's type parameter; it holds the reply
                // classification, not the code type that was sent.
                int type = CloudMessage.getType(s);
                if (type == 0) {
                    // The view hears of success before logout runs, and logout still runs when the
                    // view is null because the context was captured separately.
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
