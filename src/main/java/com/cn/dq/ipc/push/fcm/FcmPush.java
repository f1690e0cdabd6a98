/*
 * Wraps Firebase Instance ID and Firebase Messaging behind the IBasePush contract as a
 * process-wide singleton, with topic subscription as the part that does real work. Topic names are
 * sanitized by replacing "+" and "@" with "_". Each subscription is mirrored into a local table
 * through DBHelper, and unsetTopic, unsetAllTopic and checkTopicForFcmPush read that table back to
 * decide what to unsubscribe. setFcmPushTopic subscribes one masterName_uid topic per camera, and
 * checkTopicForFcmPush drops stored topics the camera list no longer matches, keeping the user's
 * own name and message topics. Topic and deletion work runs on the RxJava I/O scheduler, so
 * callers get no completion signal.
 */
package com.cn.dq.ipc.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.SimpleSubscriber;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.FcmTopic;
import com.cn.dq.ipc.push.IBasePush;
import com.cn.dq.ipc.util.ListUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FcmPush implements IBasePush {

    /**
     * volatile makes the double-checked lock in getInstance work: a thread that reads a non-null
     * value also sees a fully built object.
     */
    private static volatile FcmPush INSTANCE = null;

    public static FcmPush getInstance() {
        if (INSTANCE == null) {
            synchronized (FcmPush.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new FcmPush();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 应用实例 ID 是指向特定 Instance ID（应用实例）的唯一 ID。只要应用实例未被删除，就会在所有刷新过程中持续存在。用于标识客户端。
     * Instance ID 提供一个身份验证和授权 Token。
     * 此 ID 的范围限为单个客户端。
     */
    public String getInstanceId() {
        return FirebaseInstanceId.getInstance().getId();
    }

    /**
     * 通过 Instance Id 获取凭证 FCM 注册 Token 。
     */
    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * 通过 Instance Id 获取凭证 FCM 注册 Token 。
     *
     * @param authorizedEntity the Entity authorized to access resources.
     * @param scope            Scope for the access.
     */
    public String getToken(String authorizedEntity, String scope) {
        // If the Firebase call throws IOException, this empty string is returned, so callers must
        // treat "" as a failed fetch.
        String token = "";
        try {
            token = FirebaseInstanceId.getInstance().getToken(authorizedEntity, scope);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e, "FcmPush--getToken---exception---" + e.toString());
        }
        return token;
    }


    /**
     * 获取 Instance Id 资源创建时间。
     */
    public long getCreationTime() {
        return FirebaseInstanceId.getInstance().getCreationTime();
    }

    /**
     * 删除 Instance Id 并且删除应用相关的所有凭证和数据。
     */
    public void deleteInstanceId() {
        // The single dummy item only serves to run the throwing Firebase call on an I/O scheduler
        // thread, so the caller returns at once. Errors are only logged.
        Observable.just(1).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        try {
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e(e, "FcmPush--deleteInstanceId");
                        }

                    }
                });
    }

    /**
     * 删除特定 auth 和 scope 关联的(远程) FCM 注册 Token 。
     */
    public void deleteToken(final String authorizedEntity, final String scope) {
        // Works like deleteInstanceId. The parameters are final because the anonymous Action1
        // captures them.
        Observable.just(1).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        try {
                            FirebaseInstanceId.getInstance().deleteToken(authorizedEntity, scope);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e(e, "FcmPush--deleteToken");
                        }

                    }
                });

    }

    @Override
    public void register(Context context) {

    }

    @Override
    public void unregister(Context context) {

    }

    @Override
    public String getRegId(Context context) {
        return null;
    }

    @Override
    public void enablePush(Context context) {

    }

    @Override
    public void disablePush(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void setAlias(Context context, String alias) {

    }

    @Override
    public void unsetAlias(Context context, final String alias) {

    }

    @Override
    public void setTopic(Context mContext, final String topic) {
        // observeOn(io) delivers onNext, and so the Firebase and database calls, on an I/O thread.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        String newTopic = replaceEmailNameTopic(topic);
                        Logger.t("FcmPush").d("setTopic FcmPush ：" + newTopic);
                        FirebaseMessaging.getInstance().subscribeToTopic(newTopic);
                        // The stored row is what unsetTopic, unsetAllTopic and
                        // checkTopicForFcmPush later read to know which topics were subscribed.
                        DBHelper.getInstance().saveFcmTopic(new FcmTopic(newTopic));
                    }
                });
    }

    @Override
    public void unsetTopic(Context context, final String topic) {
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {

                        // Sanitizing the same way as setTopic makes the name match the stored row.
                        // Names already sanitized pass through unchanged.
                        String newTopic = replaceEmailNameTopic(topic);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(newTopic);
                        Logger.t("FcmPush").d("unsetTopic FcmPush ：" + newTopic);
                        // The unsubscribe request is sent even when no matching row exists. The
                        // database row is deleted only when one matches.
                        List<FcmTopic> topics = DBHelper.getInstance().getFcmTopics();
                        // Inside this loop, topic is the FcmTopic row, which shadows the String
                        // parameter of the same name.
                        for (FcmTopic topic : topics) {
                            if (topic.getTopic().equals(newTopic)) {
                                Logger.t("FcmPush").d("BHelper.deleteFcmTopic FcmPush ：" + newTopic);
                                DBHelper.getInstance().deleteFcmTopic(newTopic);
                            }
                        }
                    }
                });
    }

    @Override
    public List<String> getAllTopic(Context context) {
        return null;
    }

    @Override
    public void unsetAllTopic(Context context) {
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // When rows exist, each stored topic is unsubscribed one by one, and then
                        // all rows are removed in a single call. With no rows, nothing is sent.
                        List<FcmTopic> topics = DBHelper.getInstance().getFcmTopics();
                        if (!ListUtil.isEmpty(topics)) {
                            for (FcmTopic fcmTopic : topics) {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(fcmTopic.getTopic());
                            }
                            DBHelper.getInstance().deleteFcmTopics();
                        }
                    }
                });
    }


    /***
     * 为每个摄像头订阅 FCM 主题（主账号名_uid）
     *
     * @param cameras cameras
     */
    public void setFcmPushTopic(List<Camera> cameras) {
        // Each camera starts its own background setTopic job. The raw masterName_uid string is
        // sanitized inside setTopic.
        for (Camera camera : cameras) {
            String masterName = camera.getMasterName();
            String uid = camera.getUid();
            String topic = masterName + "_" + uid;
            Logger.t("FcmPush").d("subscribe FcmPush ：" + topic);
            // Passing null as the context is accepted because setTopic never reads it.
            this.setTopic(null, topic);
        }
    }


    /***
     * 取消订阅已不属于摄像头列表的 FCM 主题（用户自身主题除外）
     *
     * @param cameras cameras
     */
    public void checkTopicForFcmPush(final List<Camera> cameras) {

        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // With no cameras, every stored topic except the two protected ones is
                        // unsubscribed.
                        if (ListUtil.isEmpty(cameras)) {
                            List<FcmTopic> topicList = DBHelper.getInstance().getFcmTopics();
                            for (FcmTopic topic : topicList) {
                                String tp = topic.getTopic();
                                if (topicCouldUnset(tp)) {
                                    // unsetTopic schedules its own background job, which deletes
                                    // the row. This loop only walks the list it already fetched.
                                    unsetTopic(null, tp);
                                    Logger.t("FcmPush").d("unsubscribe FcmPushTopic ： " + tp);
                                }
                            }
                        } else {
                            List<String> masterList = new ArrayList<>();
                            for (Camera camera : cameras) {
                                masterList.add(replaceEmailNameTopic(camera.getMasterName()) + "_" + camera.getUid());
                            }
                            List<FcmTopic> topicList = DBHelper.getInstance().getFcmTopics();
                            for (FcmTopic topic : topicList) {
                                String tp = topic.getTopic();
                                if (!masterList.contains(tp) && topicCouldUnset(tp)) {
                                    unsetTopic(null, tp);
                                    Logger.t("FcmPush").d("unsubscribe FcmPushTopic ： " + tp);
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Returns false for the sanitized user name and the sanitized user-message topic, which keeps
     * both subscribed during cleanup.
     */
    private boolean topicCouldUnset(String topic) {
        return !topic.equals(replaceEmailNameTopic(AppConfig.getUserName()))
                && !topic.equals(replaceEmailNameTopic(AppConfig.getUserMsgPushTopic(BaseApplicationLike.context()))
        );
    }

    // FCM 主题名不允许 "+" 和 "@"，替换为 "_"
    private String replaceEmailNameTopic(String oldName) {
        // A null or empty name is returned unchanged. String.replace swaps every occurrence, not
        // just the first.
        String tp = oldName;
        if (!TextUtils.isEmpty(tp)) {
            if (tp.contains("+")) {
                tp = tp.replace("+", "_");
            }
            if (tp.contains("@")) {
                tp = tp.replace("@", "_");
            }
        }


        return tp;
    }

}
