/*
 * Keeps one background poll running that turns WiFi back on whenever the network check reports no
 * connection. start ends any earlier poll through stop before it creates a new one. The
 * subscription lives in a shared static field, so stop can end it from anywhere.
 */
package com.cn.dq.ipc.tools;

import android.content.Context;

import com.cn.dq.ipc.base.baserx.SimpleSubscriber;
import com.cn.dq.ipc.util.NetUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class CheckWIFIStatuUtil {

    public static Subscription subscribe = null;

    // Periodically checks the network and turns WiFi back on when disconnected
    public static void start(final Context mContext) {

        stop();
        // The first check runs 30 seconds after start, then every 15 seconds.
        subscribe = Observable.interval(30, 15, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        boolean connected = NetUtils.isNetworkConnected();
                        Logger.d("CheckWIFIStatuUtil--start connected=" + connected);
                        if (!connected) {
                            NetUtils.toggleWiFi(mContext, true);
                            try {
                                // After WiFi is switched on, the tick handler sleeps for a minute,
                                // which delays the later checks before WiFi could be toggled
                                // again.
                                Thread.sleep(60000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

    }


    public static void stop() {
        // The field is cleared only when an active subscription was cancelled.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }

    }
}
