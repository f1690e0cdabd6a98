/*
 * Wraps the Xiaomi push client behind IBasePush as a lazily created singleton, and most methods
 * pass straight through to MiPushClient. Alias and topic reconciliation run as RxJava jobs on the
 * io scheduler. Each job reads the current list from the SDK, issues set, subscribe or unset
 * calls, sleeps one second and reads the list again. When the result does not match, it signals an
 * error so that retryWhen with RetryWithDelay can decide whether to run the whole job again.
 * topicCouldUnset keeps the user message push topic from AppConfig out of topic clean-up, and the
 * logged-in user name alias is kept out of alias clean-up.
 */
package com.cn.dq.ipc.push.mipush;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RetryWithDelay;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.push.IBasePush;
import com.cn.dq.ipc.util.ListUtil;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 小米推送
 */
public class MiPush implements IBasePush {
    private static final String TAG = "MiPush";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile MiPush instance = null;
    private Lock regainRegIdLock = new ReentrantLock(true);

    public static MiPush getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (MiPush.class) {
                if (instance == null) {
                    instance = new MiPush();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(@NonNull Context context) {
        // Starts registration with the app id and key. The resulting reg id is delivered later to
        // the receiver's register callbacks, so getRegId may return nothing until then.
        MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    @Override
    public void unregister(@NonNull Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public String getRegId(@NonNull Context context) {
        return MiPushClient.getRegId(context);
    }

    @Override
    public void enablePush(@NonNull Context context) {
        MiPushClient.enablePush(context);
    }

    @Override
    public void disablePush(@NonNull Context context) {
        // just(1) only carries a trigger. observeOn(io) moves its delivery, and with it the
        // disablePush call, off the calling thread. The application context is used instead of the
        // argument, so the background task does not hold the passed context.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        MiPushClient.disablePush(BaseApplicationLike.context().getApplicationContext());
                    }
                });
    }

    @Override
    public void resume(@NonNull Context context) {
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void pause(@NonNull Context context) {
        MiPushClient.pausePush(context, null);
    }

    @Override
    public void setAlias(@NonNull final Context context, final String alias) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Work is skipped when the subscriber is already cancelled, and each
                // resubscription made by the retry passes through this check again.
                if (!subscriber.isUnsubscribed()) {
                    /**
                     * 先清空小米原来绑定的alias
                     */

                    List<String> alias_before = MiPushClient.getAllAlias(context);
                    Logger.t(TAG).d("setAlias--getAllAlias before：" + alias_before);
                    // Every existing alias except the logged-in user name is unset. The new alias
                    // is set only when it is not already bound and a reg id exists. Without a reg
                    // id nothing is set, so the check below fails unless the alias was already
                    // bound.
                    if (!ListUtil.isEmpty(alias_before)) {
                        for (String aliasStr : alias_before) {
                            /**
                             * 不解绑app登录账号的alias
                             */
                            if (!aliasStr.equals(AppConfig.getUserName())) {
                                unsetAlias(context, aliasStr);
                            }
                        }
                        if (!alias_before.contains(alias)) {
                            if (!TextUtils.isEmpty(getRegId(context))) {
                                MiPushClient.setAlias(context, alias, null);
                            }
                        }
                    } else {
                        // With no alias bound yet, there is nothing to unset and only the reg id
                        // guard applies.
                        if (!TextUtils.isEmpty(getRegId(context))) {
                            MiPushClient.setAlias(context, alias, null);
                        }
                    }
                    try {
                        // Pauses this io thread for one second so the read-back below sees the
                        // effect of the set and unset calls made above.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    /**
                     * 检查小米的alias是否正常
                     */
                    List<String> alias_after = MiPushClient.getAllAlias(context);
                    Logger.t(TAG).d("setAlias--getAllAlias after：" + alias_after);
                    // Success needs the new alias to be present and no other alias left. Example:
                    // the list before is [u1, old] and both alias and user name are u1. old is
                    // unset, u1 is not set again, and the list after is [u1], which passes.
                    if (!alias_after.contains(alias) || alias_after.size() > 1) {
                        Logger.t(TAG).e("setAlias-- Error and retry!!!");
                        subscriber.onError(new Exception("setAlias Error!!!"));
                    } else {
                        subscriber.onNext(1);
                    }
                    subscriber.onCompleted();

                }

            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(10, 200))
                .subscribe(new Subscriber<Integer>() {
                    // The results are ignored. The subscriber only starts the job, and an error
                    // that RetryWithDelay finally lets through is dropped here.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });

    }

    @Override
    public void unsetAlias(@NonNull Context context, String alias) {
        MiPushClient.unsetAlias(context, alias, null);
    }

    @Override
    public void setTopic(@NonNull Context context, String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    @Override
    public void unsetTopic(@NonNull Context context, String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }

    @Override
    public List<String> getAllTopic(@NonNull Context context) {
        return MiPushClient.getAllTopic(context);
    }

    @Override
    public void unsetAllTopic(@NonNull Context context) {
        // Unsubscribes every current topic, including the user message push topic that
        // checkTopicForMiPush keeps. An empty list does nothing.
        List<String> topics = getAllTopic(context);
        if (!ListUtil.isEmpty(topics)) {
            for (String topic : topics) {
                MiPushClient.unsubscribe(context, topic, null);
                Logger.t(TAG).d("unsetAllTopic-unsetAllTopic MiPushClient.unsubscribe：" + topic);
            }
        }
    }

    /**
     * One synchronous pass: each requested topic missing from the list read at the start is
     * subscribed. Nothing waits, verifies or retries.
     */
    public void setMiPushTopic(List<String> topicLists, @NonNull Context context) {

        List<String> topicList = getAllTopic(context);
        Logger.t(TAG).d("getAllTopic ：" + topicList);

        for (String topicStr : topicLists) {
            if (!topicList.contains(topicStr)) {
                Logger.t(TAG).d("setMiPushTopic--subscribe MiPushTopic ：" + topicStr);
                setTopic(context, topicStr);
            }
        }
    }

    /**
     * Returns the Subscription so that the caller can cancel the job, including any pending
     * retries.
     */
    public Subscription setMiPushTopic2(final List<Camera> cameraList, @NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    List<String> topicList_before = getAllTopic(context);
                    Logger.t(TAG).d("setMiPushTopic2--getAllTopic before：" + topicList_before);

                    for (Camera camera : cameraList) {
                        String masterName = camera.getMasterName();
                        String uid = camera.getUid();
                        // A camera topic is the master name and uid joined by an underscore; for
                        // example, master m1 and uid u9 give m1_u9. checkTopicForMiPush builds the
                        // same string to match against.
                        String topic = masterName + "_" + uid;
                        if (!topicList_before.contains(topic)) {
                            Logger.t(TAG).d("setMiPushTopic2--subscribe MiPushTopic ：" + topic);
                            MiPush.this.setTopic(context, topic);
                        }
                    }

                    try {
                        // The one-second pause lets the subscribe calls show up in the list read
                        // next.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    List<String> topicList_after = getAllTopic(context);
                    Logger.t(TAG).d("setMiPushTopic2--getAllTopic after：" + topicList_after);

                    // Every camera topic must be in the after-list; a missing one fails the check
                    // and the call retries. An empty cameraList always passes.
                    boolean missingTopic = false;
                    for (Camera camera : cameraList) {
                        if (!topicList_after.contains(camera.getMasterName() + "_" + camera.getUid())) {
                            missingTopic = true;
                        }
                    }
                    if (missingTopic) {
                        Logger.t(TAG).e("setMiPushTopic2--setMiPushTopic Error and retry!!!");
                        subscriber.onError(new Exception("setMiPushTopic Error!!!"));
                    } else {
                        subscriber.onNext(1);
                    }
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(10, 200))
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs only once RetryWithDelay stops resubscribing, and it only logs.
                        Logger.t(TAG).e("setMiPushTopic2-- regainRegID regainRegID regainRegID!!");
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }
                });


    }


    /**
     * Unsubscribes every topic that matches no camera in cameraLists, always keeping the user
     * message push topic, then verifies and retries like the other jobs. Unlike setMiPushTopic2 it
     * never subscribes and returns no Subscription, so the caller cannot cancel it.
     */
    public void checkTopicForMiPush(final List<Camera> cameraLists, @NonNull final Context context) {

        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    List<String> masterList = new ArrayList<>();
                    List<String> serverTopicList = MiPush.getInstance().getAllTopic(context);
                    // With no cameras, every topic except the user message push topic is removed
                    // and masterList stays empty. The check below then passes only when no such
                    // topic remains.
                    if (ListUtil.isEmpty(cameraLists)) {
                        for (String topic : serverTopicList) {
                            /**
                             * 不解绑用户消息推送的topic
                             */
                            if (topicCouldUnset(topic, context)) {
                                unsetTopic(context, topic);
                                Logger.t(TAG).d("checkTopicForMiPush--unsubscribe MiPushTopic ： " + topic);

                            }
                        }
                    } else {

                        // Builds the expected topic set from the cameras. It is used both to keep
                        // matching topics and as the size bound in the final check.
                        for (Camera camera : cameraLists) {
                            masterList.add(camera.getMasterName() + "_" + camera.getUid());
                        }
                        for (String topic : serverTopicList) {
                            //保留已绑定设备的topic
                            if (masterList.contains(topic)) {
                            } else {
                                if (topicCouldUnset(topic, context)) {
                                    unsetTopic(context, topic);
                                    Logger.t(TAG).d("checkTopicForMiPush--unsubscribe MiPushTopic ： " + topic);
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    List<String> topicListAfter = MiPush.getInstance().getAllTopic(context);
                    Logger.t(TAG).d("checkTopicForMiPush--getAllTopic after：" + topicListAfter);

                    //不计入用户消息推送的topic
                    int topicSize = topicListAfter.size();
                    // Counts the topics left after clean-up, leaving out the user message push
                    // topic. Example: masterList holds 2 topics and the list after is [m1_u1,
                    // m1_u2, user topic]. topicSize is 3 and cameraTopicSize is 2; 2 < 2 is false,
                    // so the job succeeds. One stale extra topic would raise the count to 3 and
                    // fail.
                    int cameraTopicSize = topicSize;
                    for (int i = 0; i < topicSize; i++) {
                        if (!topicCouldUnset(topicListAfter.get(i), context)) {
                            cameraTopicSize--;
                        }
                    }

                    // Only an excess of topics counts as failure. Fewer topics than cameras
                    // passes, because this job never subscribes.
                    if (masterList.size() < cameraTopicSize) {
                        Logger.t(TAG).e("checkTopicForMiPush-- Error and retry!!!");
                        subscriber.onError(new Exception("checkTopicForMiPush Error!!!"));
                    } else {
                        subscriber.onNext(1);
                    }
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(10, 200))
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).e("checkTopicForMiPush-- regainRegID regainRegID regainRegID!!");
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }
                });

    }

    private boolean topicCouldUnset(String topic, Context context) {
        // Returns true for any topic other than the user message push topic from AppConfig, the
        // one topic that clean-up must keep.
        if (!topic.equals(AppConfig.getUserMsgPushTopic(context))) {
            return true;
        }
        return false;
    }
}
