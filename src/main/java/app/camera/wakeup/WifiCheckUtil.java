/*
 * Polls network availability on an RxJava interval, first after 30 seconds and then every 15
 * seconds, and turns Wi-Fi on when no network is available. Starting again cancels the previous
 * check through the single static subscription.
 */
package app.camera.wakeup;

import android.content.Context;

import app.rx.SimpleSubscriber;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class WifiCheckUtil {
    public static Subscription wifiCheckSubscription;

    public static void startWifiCheck(final Context context) {
        stopWifiCheck();
        wifiCheckSubscription = Observable.interval(30, 15, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                boolean connected = NetworkUtil.isNetworkAvailable();
                b.n.a.f_2.b("CheckWIFIStatuUtil--start connected=" + connected);
                if (!connected) { // 如果断开,自动重新连接
                    NetworkUtil.setWifiEnabled(context, true);
                    try {
                        // The pause holds the interval's worker thread, so the next check cannot
                        // run until the minute is over.
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void stopWifiCheck() {
        // The field is cleared only when a live subscription was cancelled.
        if (wifiCheckSubscription != null && !wifiCheckSubscription.isUnsubscribed()) {
            wifiCheckSubscription.unsubscribe();
            wifiCheckSubscription = null;
        }
    }
}
