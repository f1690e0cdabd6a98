package app.rx;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements g.n.d_2<g.d_2<? extends Throwable>, g.d_2<?>> {
    private final int maxRetries;//最大重试次数
    private final int delayMillis;//延迟毫秒
    private int retryCount;//重试计数

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public g.d_2<?> call(g.d_2<? extends Throwable> observable) {
        return observable.r(new g.n.d_2<Throwable, g.d_2<?>>() {

            @Override
            public g.d_2<?> call(Throwable throwable) {
                // retryCount is never reset, so it counts errors across every use of this
                // instance. With maxRetries 3, the fourth error goes to g.d_2.p.
                if (++retryCount <= maxRetries){
                    b.n.a.f_2.b("get error, it will try after " + delayMillis + " millisecond, retry count " + retryCount);
                    return g.d_2.b0(delayMillis, TimeUnit.MILLISECONDS);
                }
                return g.d_2.p(throwable);
            }
        });
    }
}
