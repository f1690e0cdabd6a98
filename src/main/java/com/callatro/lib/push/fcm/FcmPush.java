/*
 * Singleton IBasePush in which only the topic methods do any work. setTopic, unsetTopic and
 * unsetAllTopic each put their work in onNext of a SimpleSubscriber attached to
 * d_2.x(1).G(a_2.c()), so it runs when that chain delivers its single item. Each topic passes
 * through formatTopic and is mirrored as an FcmTopic row in DBHelper. unsubscribeUnusedTopics and
 * unsetAllTopic read those rows back. The other interface methods are empty, and getRegId and
 * getAllTopic return null.
 */
package com.callatro.lib.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import app.rx.SimpleSubscriber;
import app.camera.wakeup.ListUtils;

import b.n.a.f_2;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.FcmTopic;
import com.callatro.lib.push.IBasePush;
import com.google.firebase.messaging.FirebaseMessaging;

import g.d_2;
import g.r.a_2;

import java.util.ArrayList;
import java.util.List;

public class FcmPush implements IBasePush {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile FcmPush instance;

    public static FcmPush getInstance() {
        if (instance == null) {
            synchronized (FcmPush.class) {
                if (instance == null) {
                    instance = new FcmPush();
                }
            }
        }
        return instance;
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
    public void setAlias(Context context, String alias) {

    }

    @Override
    public void unsetAlias(Context context, String alias) {

    }

    /**
     * 将 topic 中的 '+' 和 '@' 替换为 '_'
     */
    private String formatTopic(String topic) {
        if (!TextUtils.isEmpty(topic)) {
            if (topic.contains("+")) {
                topic = topic.replace("+", "_");
            }
            if (topic.contains("@")) {
                topic = topic.replace("@", "_");
            }
        }
        return topic;
    }

    /**
     * 取消订阅时,要保留main user 和 notice 的topic
     */
    private boolean isForeignTopic(String topic) {
        return !topic.equals(formatTopic(AppConfig.getResolvedUserName()))&&
                !topic.equals(formatTopic(AppConfig.getNoticeSuffix(BaseApplication.getContext())));
    }

    /**
     * Unsubscribes stored topics that no camera in the list accounts for. With a null or empty
     * list, every stored topic except the two kept by isForeignTopic is removed.
     */
    public void unsubscribeUnusedTopics(final List<Camera> cameras) {
        d_2.x(1)
                .G(a_2.c())
                .P(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        //遍历db中的fcm订阅主题信息，去掉过期的订阅
                        if (ListUtils.isEmpty(cameras)) {
                            List<FcmTopic> fcmTopics = DBHelper.getInstance().getFcmTopics();
                            for (FcmTopic topic : fcmTopics) {
                                String temp = topic.getTopic();
                                if (isForeignTopic(temp)) {
                                    // unsetTopic schedules its own job, which formats the name
                                    // again and deletes the matching row, so the removal completes
                                    // after this loop.
                                    unsetTopic(null, temp);
                                    f_2.h("FcmPush").k("unsubscribe FcmPushTopic ： " + temp);
                                }
                            }
                        } else {
                            List<String> allowedTopics = new ArrayList<>();
                            for (Camera camera : cameras) {
                                // Only the master name is formatted, so this equals the name
                                // setTopic stored only when the uid has no '+' or '@'; e.g. master
                                // "a+b" with uid "X1" gives "a_b_X1".
                                allowedTopics.add(formatTopic(camera.getMasterName()) + "_" + camera.getUid());

                            }
                            List<FcmTopic> fcmTopics = DBHelper.getInstance().getFcmTopics();
                            for (FcmTopic topic : fcmTopics) {
                                String temp = topic.getTopic();
                                if (!allowedTopics.contains(temp) && isForeignTopic(temp)) {
                                    unsetTopic(null, temp);
                                    f_2.h("FcmPush").k("unsubscribe FcmPushTopic ： " + temp);
                                }
                            }

                        }
                    }
                });


    }

    /**
     * Builds the raw "master_uid" name and leaves formatting to setTopic, which schedules a
     * separate subscribe job for each camera.
     */
    public void subscribeCameras(final List<Camera> list) {
        for (Camera camera : list) {
            String topic = camera.getMasterName() + "_" + camera.getUid();
            f_2.h("FcmPush").k("subscribe FcmPush ：" + topic);
            setTopic(null, topic);
        }
    }


    @Override
    public void setTopic(final Context context, final String topic) {
        d_2.x(1)
                .G(a_2.c())
                .P(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // The formatted name is used both for the call to y and for the database
                        // row, so the two stay consistent.
                        String targetTopic = formatTopic(topic);
                        f_2.h("FcmPush").k("setTopic FcmPush ：" + targetTopic);

                        FirebaseMessaging.f().y(targetTopic);
                        // 保存到数据库
                        DBHelper.getInstance().saveFcmTopic(new FcmTopic(targetTopic));
                    }
                });

    }

    @Override
    public void unsetAllTopic(Context context) {
        d_2.x(1)
                .G(a_2.c())
                .P(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // When no rows are stored, nothing is passed to B and deleteFcmTopics is
                        // not called.
                        List<FcmTopic> fcmTopics = DBHelper.getInstance().getFcmTopics();
                        if (!ListUtils.isEmpty(fcmTopics)) {
                            for (FcmTopic fcmTopic : fcmTopics) {
                                FirebaseMessaging.f().B(fcmTopic.getTopic());
                            }
                            // All rows are deleted together, after each stored topic has been
                            // passed to B.
                            DBHelper.getInstance().deleteFcmTopics();
                        }
                    }
                });
    }

    @Override
    public void unsetTopic(Context context, final String topic) {
        d_2.x(1)
                .G(a_2.c())
                .P(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // The topic is formatted here too, so callers may pass raw names such as
                        // those returned by CameraPushMsgUtil.
                        String targetTopic = formatTopic(topic);
                        FirebaseMessaging.f().B(targetTopic);
                        f_2.h("FcmPush").k("unsetTopic FcmPush ：" + targetTopic);
                        // 从db中删除
                        List<FcmTopic> fcmTopics = DBHelper.getInstance().getFcmTopics();
                        // Only rows equal to the formatted name are removed; if none match, only
                        // the call to B happens.
                        for (FcmTopic fcmTopic : fcmTopics) {
                            if (fcmTopic.getTopic().equals(targetTopic)) {
                                f_2.h("FcmPush").k("BHelper.deleteFcmTopic FcmPush ：" + targetTopic);
                                DBHelper.getInstance().deleteFcmTopic(targetTopic);
                            }
                        }
                    }
                });

    }

    @Override
    public List<String> getAllTopic(Context context) {
        // Returns null rather than the stored topics, so callers must check the result before
        // iterating it.
        return null;
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void enablePush(Context context) {

    }

    @Override
    public void disablePush(Context context) {

    }
}
