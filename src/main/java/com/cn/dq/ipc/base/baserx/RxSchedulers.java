/*
 * Supplies three Observable transformers that set where an Rx chain subscribes, unsubscribes and
 * delivers. A transformer is applied with Observable.compose, so one call sets all three
 * schedulers of a chain. io_main and rxSchedulerHelper run the upstream off the main thread and
 * deliver on it, and main_io does the reverse.
 */
package com.cn.dq.ipc.base.baserx;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {
    // 线程切换
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
                public Observable<T> call(Observable<T> t) {
                    // Unsubscribing on io keeps upstream teardown off the main thread. observeOn
                    // comes last, so only delivery moves to the main thread.
                    return t.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            };
        }

    // 线程切换
    public static <T> Observable.Transformer<T, T> main_io() {
        // Same shape as io_main with the two schedulers swapped.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> t) {
                // Subscribing on the main thread starts the source's work there, so that work
                // should be cheap or already asynchronous. Results are then handled on an io
                // thread.
                return t.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io());
            }
        };
    }

    /**
     * The given scheduler is passed to both subscribeOn and unsubscribeOn. observeOn is always the main thread.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper(final Scheduler scheduler) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> t) {
                return t.subscribeOn(scheduler).unsubscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


}
