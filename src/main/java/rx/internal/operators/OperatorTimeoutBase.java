package rx.internal.operators;

import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Producer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func3;
import rx.functions.Func4;
import rx.internal.producers.ProducerArbiter;

/**
 * <p/>
 * 单个数据的超时检查
 */
class OperatorTimeoutBase<T> implements Observable.Operator {

    /**
     * Called once at subscription to schedule the timeout before the first item, with sequence id
     * 0.
     */
    interface FirstTimeoutStub<T> extends Func3<a<T>, Long, Scheduler.Worker, Subscription> {
    }

    /**
     * Called after each item with that item's sequence id, to schedule the timeout for the next
     * item.
     */
    interface TimeoutStub<T> extends Func4<a<T>, Long, T, Scheduler.Worker, Subscription> {
    }

    final FirstTimeoutStub<T> a;
    final TimeoutStub<T> b;

    final Observable<? extends T> c;

    final Scheduler d;

    OperatorTimeoutBase(FirstTimeoutStub<T> firstTimeoutStub, TimeoutStub<T> timeoutStub,
                        Observable<? extends T> source, Scheduler scheduler) {
        this.a = firstTimeoutStub;
        this.b = timeoutStub;
        this.c = source;
        this.d = scheduler;
    }

    public Subscriber<? super T> a(Subscriber<? super T> subscriber) {
        final Scheduler.Worker inner = d.createWorker();
        subscriber.add(inner);

        final rx.observers.SerializedSubscriber<T> _s = new rx.observers.SerializedSubscriber<T>(subscriber);

        final rx.subscriptions.SerialSubscription serial = new rx.subscriptions.SerialSubscription();
        _s.add(serial);

        final a<T> timeoutSubscriber = new a<T>(_s,
                b, serial, c, inner);

        _s.add(timeoutSubscriber);
        // The arbiter serves as producer so that downstream requests reach the source, and also
        // the fallback after a switch.
        _s.setProducer(timeoutSubscriber.f);

        // 在第一次发送中订阅超时
        serial.set(a.call(timeoutSubscriber, 0L, inner));

        return timeoutSubscriber;
    }

    /**
     * g is set by the first terminal event or the first timeout that wins. After that, every later
     * event is dropped.
     */
    static final class a<T> extends Subscriber<T> {

        final rx.observers.SerializedSubscriber<T> b;
        final TimeoutStub<T> c;
        final rx.subscriptions.SerialSubscription a;
        final Observable<? extends T> d;
        final Scheduler.Worker e;
        final ProducerArbiter f;

        /**
         * Guarded by this.
         */
        long h;
        boolean g;

        a(rx.observers.SerializedSubscriber<T> subscriber, TimeoutStub<T> timeoutStub, rx.subscriptions.SerialSubscription serial, Observable<? extends T> source, Scheduler.Worker inner) {
            this.b = subscriber;
            this.c = timeoutStub;
            this.a = serial;
            this.d = source;
            this.e = inner;
            this.f = new ProducerArbiter();
        }

        @Override
        public void setProducer(Producer producer) {
            f.setProducer(producer);
        }

        @Override
        public void onNext(T value) {
            long expected;
            boolean first;
            synchronized (this) {
                if (g) {
                    return;
                }
                // Each item raises h, so a timer scheduled for an earlier item carries a stale id.
                // For example, after the third item h is 3, and a timeout for id 2 returns without
                // effect.
                expected = ++h;
                first = true;
            }
            if (first) {
                b.onNext(value);
                f.produced(1);

                Subscription newTimeout = c.call(this, expected, value, e);

                a.set(newTimeout);
            }
        }

        @Override
        public void onError(Throwable err) {
            boolean first;
            synchronized (this) {
                if (g) {
                    return;
                }
                g = true;
                first = true;
            }
            if (first) {
                // A timeout that still fires after this finds g set and does nothing.
                a.unsubscribe();

                b.onError(err);
            }
        }

        @Override
        public void onCompleted() {
            boolean first;
            synchronized (this) {
                if (g) {
                    return;
                }
                g = true;
                first = true;
            }
            if (first) {
                a.unsubscribe();

                b.onCompleted();
            }
        }

        /**
         * Runs when a scheduled timeout fires, with the id that was current when it was scheduled.
         * It acts only if no newer item and no terminal event has arrived since then.
         */
        public void a(long seqId) {
            boolean first;
            synchronized (this) {
                if (seqId != h || g) {
                    return;
                }
                g = true;
                first = true;
            }
            if (first) {
                // With no fallback source, downstream gets a TimeoutException. Otherwise it
                // switches to d, forwarding d's events and giving d's producer to the same arbiter
                // so outstanding requests carry over.
                if (d == null) {
                    b.onError(new TimeoutException());
                } else {
                    Subscriber<T> out = new Subscriber<T>() {

                        @Override
                        public void onNext(T t) {
                            a.this.b.onNext(t);
                        }

                        @Override
                        public void onError(Throwable e) {
                            a.this.b.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            a.this.b.onCompleted();
                        }

                        @Override
                        public void setProducer(Producer producer) {
                            a.this.f.setProducer(producer);
                        }

                    };

                    d.unsafeSubscribe(out);

                    a.set(out);
                }
            }
        }
    }

    @Override
    public Object call(Object o) {
        return a((Subscriber) o);
    }
}
