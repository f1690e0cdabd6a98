/*
 * Unsubscribes a Subscription, skipping a null one or one already unsubscribed.
 */
package com.cn.dq.ipc.base.baserx;

import rx.Subscription;

public class RxUtils {

    public static void unSubscribe(Subscription s) {
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }
}
