/*
 * Base Rx subscriber that leaves onNext to subclasses, ignores completion and logs errors; if
 * logging throws, the original error's stack trace is printed instead.
 */
package com.cn.dq.ipc.base.baserx;

import com.orhanobut.logger.Logger;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        try {
            Logger.e(e,"SimpleSubscriber--onError ----------------------------------------");
        } catch (Exception e1) {
            e.printStackTrace();
        }

    }
}
