package com.cn.dq.ipc.base.baserx;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;//最大重试次数
    private final int delayMillis;//延迟毫秒
    private int retryCount;//重试计数

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable.flatMap(new Func1<Throwable, Observable<?>>() {

            @Override
            public Observable<?> call(Throwable throwable) {
                // retryCount is never reset, so it counts errors across every use of this
                // instance. With maxRetries 3, the fourth error goes to Observable.error.
                if (++retryCount <= maxRetries){
                    Logger.d("get error, it will try after " + delayMillis + " millisecond, retry count " + retryCount);
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
