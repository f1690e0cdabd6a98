/*
 * Applies a per-item timeout to a stream. call wraps the downstream subscriber in a
 * TimeoutSubscriber and arms a first timer through firstTimeoutStub, and each forwarded item arms
 * a fresh timer through timeoutStub, with the SerialSubscription holding only the latest one. When
 * a timer fires with the current sequence id before the next event, onTimeout either signals a
 * TimeoutException or switches to the fallback Observable. Requests flow through one
 * ProducerArbiter, so upstream and fallback share the downstream demand.
 */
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
     * Arms the timer used before any item arrives; it is called with sequence id 0, and the
     * Subscription it returns is stored in serial, so replacing or unsubscribing serial disposes
     * it.
     */
    interface FirstTimeoutStub<T> extends Func3<TimeoutSubscriber<T>, Long, Scheduler.Worker, Subscription> {
    }

    /**
     * Like FirstTimeoutStub, but it also receives the item just forwarded, so the timer it arms
     * can depend on that item.
     */
    interface TimeoutStub<T> extends Func4<TimeoutSubscriber<T>, Long, T, Scheduler.Worker, Subscription> {
    }

    final FirstTimeoutStub<T> firstTimeoutStub;
    final TimeoutStub<T> timeoutStub;

    /**
     * Fallback source subscribed on timeout; null means the stream ends with a TimeoutException
     * instead.
     */
    final Observable<? extends T> other;

    final Scheduler scheduler;

    OperatorTimeoutBase(FirstTimeoutStub<T> firstTimeoutStub, TimeoutStub<T> timeoutStub,
                        Observable<? extends T> source, Scheduler scheduler) {
        this.firstTimeoutStub = firstTimeoutStub;
        this.timeoutStub = timeoutStub;
        this.other = source;
        this.scheduler = scheduler;
    }

    public Subscriber<? super T> call(Subscriber<? super T> subscriber) {
        // One worker per subscription runs every timer; adding it to subscriber releases it when
        // downstream unsubscribes.
        final Scheduler.Worker inner = scheduler.createWorker();
        subscriber.add(inner);

        // Serializing downstream keeps events from the source, the timer thread and the fallback
        // from overlapping.
        final rx.observers.SerializedSubscriber<T> serialized = new rx.observers.SerializedSubscriber<T>(subscriber);

        final rx.subscriptions.SerialSubscription serial = new rx.subscriptions.SerialSubscription();
        serialized.add(serial);

        final TimeoutSubscriber<T> timeoutSubscriber = new TimeoutSubscriber<T>(serialized,
                timeoutStub, serial, other, inner);

        serialized.add(timeoutSubscriber);
        // Downstream requests go to the arbiter, which passes them to whichever producer is
        // current: upstream first, then the fallback after a switch.
        serialized.setProducer(timeoutSubscriber.arbiter);

        // 在第一次发送中订阅超时
        serial.set(firstTimeoutStub.call(timeoutSubscriber, 0L, inner));

        // Returned as the subscriber that upstream emits into.
        return timeoutSubscriber;
    }

    /**
     * terminated is set by the first terminal event or the first timeout that wins. After that, every later
     * event is dropped.
     */
    static final class TimeoutSubscriber<T> extends Subscriber<T> {

        final rx.observers.SerializedSubscriber<T> serializedSubscriber;
        final TimeoutStub<T> timeoutStub;
        final rx.subscriptions.SerialSubscription serial;
        final Observable<? extends T> other;
        final Scheduler.Worker inner;
        final ProducerArbiter arbiter;

        /**
         * Guarded by this.
         */
        long currentSeqId;
        boolean terminated;

        TimeoutSubscriber(rx.observers.SerializedSubscriber<T> subscriber, TimeoutStub<T> timeoutStub, rx.subscriptions.SerialSubscription serial, Observable<? extends T> source, Scheduler.Worker inner) {
            this.serializedSubscriber = subscriber;
            this.timeoutStub = timeoutStub;
            this.serial = serial;
            this.other = source;
            this.inner = inner;
            this.arbiter = new ProducerArbiter();
        }

        @Override
        public void setProducer(Producer producer) {
            arbiter.setProducer(producer);
        }

        @Override
        public void onNext(T value) {
            long expected;
            boolean first;
            synchronized (this) {
                if (terminated) {
                    return;
                }
                // Each item raises currentSeqId, so a timer scheduled for an earlier item carries a stale id.
                // For example, after the third item currentSeqId is 3, and a timeout for id 2 returns without
                // effect.
                expected = ++currentSeqId;
                first = true;
            }
            if (first) {
                serializedSubscriber.onNext(value);
                // Tells the arbiter one requested item was used, so the demand handed to a later
                // fallback producer excludes it.
                arbiter.produced(1);

                Subscription newTimeout = timeoutStub.call(this, expected, value, inner);

                // Setting serial unsubscribes the previous timer, so at most one timer is pending
                // at a time.
                serial.set(newTimeout);
            }
        }

        @Override
        public void onError(Throwable err) {
            boolean first;
            synchronized (this) {
                if (terminated) {
                    return;
                }
                terminated = true;
                first = true;
            }
            if (first) {
                // A timeout that still fires after this finds terminated set and does nothing.
                serial.unsubscribe();

                serializedSubscriber.onError(err);
            }
        }

        @Override
        public void onCompleted() {
            boolean first;
            synchronized (this) {
                if (terminated) {
                    return;
                }
                terminated = true;
                first = true;
            }
            if (first) {
                serial.unsubscribe();

                serializedSubscriber.onCompleted();
            }
        }

        public void onTimeout(long seqId) {
            boolean first;
            synchronized (this) {
                if (seqId != currentSeqId || terminated) {
                    return;
                }
                terminated = true;
                first = true;
            }
            if (first) {
                // With no fallback source, downstream gets a TimeoutException. Otherwise it
                // switches to other, forwarding other's events and giving other's producer to the same arbiter
                // so outstanding requests carry over.
                if (other == null) {
                    serializedSubscriber.onError(new TimeoutException());
                } else {
                    Subscriber<T> out = new Subscriber<T>() {

                        @Override
                        public void onNext(T t) {
                            TimeoutSubscriber.this.serializedSubscriber.onNext(t);
                        }

                        @Override
                        public void onError(Throwable e) {
                            TimeoutSubscriber.this.serializedSubscriber.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            TimeoutSubscriber.this.serializedSubscriber.onCompleted();
                        }

                        @Override
                        public void setProducer(Producer producer) {
                            TimeoutSubscriber.this.arbiter.setProducer(producer);
                        }

                    };

                    other.unsafeSubscribe(out);

                    // Storing the fallback subscriber in serial ties it to downstream
                    // unsubscription, because serial was added to the serialized subscriber.
                    serial.set(out);
                }
            }
        }
    }

    /**
     * Raw-typed bridge for Operator.call that forwards to the typed call above.
     */
    @Override
    public Object call(Object o) {
        return call((Subscriber) o);
    }
}
