/*
 * Wraps the static calls of com.xiaomi.mipush.sdk.l behind the IBasePush interface as a lazily
 * created singleton, and adds three jobs that change aliases or camera topics and then check the
 * result. setAlias, setTopics and checkTopics each build a d_2 from a callback that sends its
 * changes, sleeps one second, reads the list back and emits onNext(1) on a match or onError on a
 * mismatch. Each chain is wired with U(g.r.a_2.c()), a RetryWithDelay stage through N, and a final
 * subscriber through P. Camera topics are named masterName_uid, and checkTopics leaves alone the
 * topic equal to AppConfig.getNoticeSuffix. The singleton reference is the only field.
 */
package com.callatro.lib.push.mipush;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.rx.RetryWithDelay;
import app.camera.wakeup.ListUtils;
import b.n.a.f_2;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.push.IBasePush;
import com.xiaomi.mipush.sdk.l;

import g.d_2;
import g.j;
import g.k;
import g.n.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MiPushManager implements IBasePush {

    /**
     * Declared volatile so that the double-checked read in getInstance does not see a partly
     * constructed instance published by another thread.
     */
    private volatile static MiPushManager instance;

    public MiPushManager() {
        new ReentrantLock(true);
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the class
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static MiPushManager getInstance() {
        if (instance == null) {
            synchronized (MiPushManager.class) {
                if (instance == null) {
                    instance = new MiPushManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void disablePush(@NonNull Context context) {
        // Emits the single value 1 through d_2.x, and the R callback calls l.s with
        // BaseApplication's application context rather than the context argument.
        d_2.x(1)
                .G(g.r.a_2.c())
                .R(new b_2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        l.s(BaseApplication.getContext().getApplicationContext());
                    }
                });
    }

    @Override
    public void enablePush(@NonNull Context context) {

        l.t(context);
    }

    @Override
    public List<String> getAllTopic(@NonNull Context context) {

        return l.x(context);
    }

    @Override
    public  String getRegId(@NonNull Context context) {

        return l.E(context);
    }

    @Override
    public void pause(@NonNull Context context) {

        l.I(context, null);
    }

    @Override
    public void register(@NonNull Context context) {

        // The app id and app key both come from the application component, so registration depends
        // on BaseApplication having been set up.
        l.L(context, BaseApplication.getInstance().getAppComponent().getMiPushAppId(), BaseApplication.getInstance().getAppComponent().getMiPushAppKey());
    }

    @Override
    public void resume(@NonNull Context context) {

        l.X(context, null);
    }

    @Override
    public void setAlias(@NonNull Context context, String alias) {

        // The result is checked only inside the callback; the P subscriber has empty bodies, so
        // success or final failure leaves no trace in this class.
        d_2.e(new d_2.a_2<Integer>() {
            @Override
            public void call(j<? super Integer> subscriber) {

                // A subscriber that has already unsubscribed gets no alias changes and no events.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                List<String> oldAlias = l.w(context);
                f_2.h("MiPush").k("setAlias--getAllAlias before：" + oldAlias);
                if (!ListUtils.isEmpty(oldAlias)) {//for safe and get all the aliases
                    for (String existing : oldAlias) {
                        // Any existing alias that differs from AppConfig.getResolvedUserName() is
                        // removed, whatever the alias argument is.
                        if (!existing.equals(AppConfig.getResolvedUserName())) //clear the aliases of the other user
                        {
                            MiPushManager.this.unsetAlias(context, existing);

                        }
                    }
                    // The alias is sent only if it is missing, and in both branches only when
                    // getRegId returns a non-empty ID.
                    if (!oldAlias.contains(alias)) {
                        if (!TextUtils.isEmpty(MiPushManager.this.getRegId(context))) {//for safe
                            l.b0(context, alias, null);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(MiPushManager.this.getRegId(context))) {//for safe
                        l.b0(context, alias, null);
                    }
                }

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                List<String> newAlias = l.w(context);
                f_2.h("MiPush").k("setAlias--getAllAlias after：" + newAlias);
                // Success needs the alias present and nothing else left, e.g. ["bob"] for alias
                // "bob" passes, while ["bob", "old"] or ["old"] signals onError so the
                // RetryWithDelay(10, 200) stage can act.
                if (!newAlias.contains(alias) || newAlias.size() > 1) {
                    f_2.h("MiPush").d("setAlias-- Error and retry!!!");
                    subscriber.onError(new Exception("setAlias Error!!!"));
                } else {
                    subscriber.onNext(1);
                }
                subscriber.onCompleted();
            }
        }).U(g.r.a_2.c())
                .N(new RetryWithDelay(10, 200))
                .P(new j<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void setTopic(@NonNull Context context,String topic) {

        l.i0(context, topic, null);
    }

    /**
     * Returns the k produced by P, so the caller holds the handle of this topic job.
     */
    public k setTopics(final List<Camera> cameras, @NonNull Context context) {
        return d_2.e(new d_2.a_2<Integer>() {
            @Override
            public void call(j<? super Integer> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                List<String> oldTopic = getAllTopic(context);
                f_2.h("MiPush").k("setMiPushTopic2--getAllTopic before：" + oldTopic);
                for (Camera camera : cameras) {
                    // For a camera with master name "home" and uid "42" the topic is "home_42";
                    // the same format is rebuilt in the check below and in checkTopics.
                    String topic = camera.getMasterName() + "_" + camera.getUid();
                    // Only topics not already subscribed are sent, so a retry does not resubscribe
                    // topics that succeeded earlier.
                    if (!oldTopic.contains(topic)) {
                        f_2.h("MiPush").k("setMiPushTopic2--subscribe MiPushTopic ：" + topic);
                        setTopic(context, topic);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                List<String> newTopic = getAllTopic(context);
                f_2.h("MiPush").k("setMiPushTopic2--getAllTopic after：" + newTopic);
                // Every camera topic must be among the subscribed topics. Any missing one fails
                // the check and the call retries.
                boolean missingTopic = false;
                for (Camera camera : cameras) {
                    if (!newTopic.contains(camera.getMasterName() + "_" + camera.getUid())) {
                        missingTopic = true;
                    }
                }
                if (missingTopic) {
                    f_2.h("MiPush").d("setMiPushTopic2--setMiPushTopic Error and retry!!!");
                    subscriber.onError(new Exception("setMiPushTopic Error!!!"));
                } else {
                    subscriber.onNext(1);
                }
                subscriber.onCompleted();
            }
        }).U(g.r.a_2.c())
                .N(new RetryWithDelay(10, 200))
                .P(new j<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        f_2.h("MiPush").d("setMiPushTopic2-- regainRegID regainRegID regainRegID!!");
                    }
                });
    }

    /**
     * Removes subscribed topics that no longer match any camera, keeping the notice-suffix topic,
     * and then checks the count of what is left.
     */
    public void checkTopics(final List<Camera> cameras, @NonNull Context context) {
        d_2.e(new d_2.a_2<Integer>() {
            @Override
            public void call(j<? super Integer> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // oldTopicTmp holds the expected masterName_uid topic for each camera and is also
                // the reference size for the check below.
                List<String> oldTopicTmp = new ArrayList<>(); //check the Camera info for clearing the deleted device
                List<String> oldTopic = MiPushManager.getInstance().getAllTopic(context);
                // With no cameras every subscribed topic except the notice-suffix one is
                // unsubscribed.
                if (ListUtils.isEmpty(cameras)) {
                    for (String topic : oldTopic) {
                        if (isOtherUserTopic(topic, context)) {
                            MiPushManager.this.unsetTopic(context, topic);
                            f_2.h("MiPush").k("checkTopicForMiPush--unsubscribe MiPushTopic ： " + topic);
                        }
                    }
                } else {
                    for (Camera camera : cameras) {
                        oldTopicTmp.add(camera.getMasterName() + "_" + camera.getUid());
                    }

                    for (String topic : oldTopic) {
                        // A topic stays if it matches a current camera or is the notice-suffix
                        // topic.
                        if (!oldTopicTmp.contains(topic)) {
                            if (isOtherUserTopic(topic, context)) {
                                MiPushManager.this.unsetTopic(context, topic);
                                f_2.h("MiPush").k("checkTopicForMiPush--unsubscribe MiPushTopic ： " + topic);
                            }
                        }
                    }
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                List<String> newTopic = MiPushManager.getInstance().getAllTopic(context);
                f_2.h("MiPush").k("checkTopicForMiPush--getAllTopic after：" + newTopic);
                // The check counts the topics other than the notice-suffix one: for [notice, a_1,
                // b_2] with two cameras the count is 3 - 1 = 2, not above 2, so onNext; with a
                // stale c_3 left it is 4 - 1 = 3 > 2, so onError.
                int newTopicSize = newTopic.size();
                int oldTopicSize = newTopic.size();
                for (int i = 0;i < newTopicSize;i++ ) {
                    if (!isOtherUserTopic(newTopic.get(i), context)){
                        oldTopicSize--;
                    }
                }
                if (oldTopicTmp.size() < oldTopicSize) {
                    f_2.h("MiPush").d("checkTopicForMiPush-- Error and retry!!!");
                    subscriber.onError(new Exception("checkTopicForMiPush Error!!!"));
                } else {
                    subscriber.onNext(1);
                }
                subscriber.onCompleted();
            }
        }).U(g.r.a_2.c())
                .N(new RetryWithDelay(3, 400))
                .P(new j<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        f_2.h("MiPush").d("checkTopicForMiPush-- regainRegID regainRegID regainRegID!!");
                    }
                });
    }

    /**
     * Returns true for every topic except the exact string from
     * AppConfig.getNoticeSuffix(context).
     */
    private boolean isOtherUserTopic(String topic, Context context) {
        return !topic.equals(AppConfig.getNoticeSuffix(context)) ;
    }

    @Override
    public void unregister(@NonNull Context context) {

        l.o0(context);
    }

    @Override
    public void unsetAlias(@NonNull Context context, String alias) {

        l.p0(context, alias, null);
    }

    @Override
    public void unsetAllTopic(@NonNull Context context) {

        // Unsubscribes every topic returned by getAllTopic, including the notice-suffix topic, and
        // does not read the list back to check.
        List<String> oldTopic = getAllTopic(context);
        if (!ListUtils.isEmpty(oldTopic)) {
            for (String s : oldTopic) {
                l.q0(context, s, null);
                f_2.h("MiPush").k("unsetAllTopic-unsetAllTopic MiPushClient.unsubscribe：" + s);
            }
        }
    }

    @Override
    public void unsetTopic(@NonNull Context context, String s) {

        l.q0(context, s, null);
    }
}
