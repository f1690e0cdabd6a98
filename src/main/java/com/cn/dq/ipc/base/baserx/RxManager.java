/*
 * Groups RxBus subscriptions for one owner so they can be cancelled together. Each on() registers
 * a subject on the bus, records the first one for each tag, subscribes the handler on the Android
 * main thread and adds that subscription to a CompositeSubscription. clear cancels them all and
 * unregisters the recorded subjects from the bus. Stream errors are printed and logged with the
 * tag.
 */
package com.cn.dq.ipc.base.baserx;

import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Rx 管理类，用于进行订阅和反解订阅
 */

public class RxManager {

    /**
     * The shared singleton, so every manager posts and registers on the same bus.
     */
    public RxBus rxBus = RxBus.getInstance();
    /**
     * Holds only the first observable per tag. Entries are never removed, even by clear,
     * so a later on() with the same tag is ignored.
     */
    private Map<String, Observable<?>> subscriptions = new HashMap<>();
    /**
     * Once clear has unsubscribed it, an RxJava 1 CompositeSubscription unsubscribes anything
     * added later at once, so on() after clear delivers nothing.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * 取消所有的订阅
     */
    public void clear(){
        compositeSubscription.unsubscribe();
        for (Map.Entry<String, Observable<?>> entry : subscriptions.entrySet()) {
            rxBus.unregister(entry.getKey(), entry.getValue());
        }
    }

    /**
     * rxBus订阅
     */
    public <T> void on(final String tag, Action1<T> next) {
        Observable<T> observable = rxBus.register(tag);
        if (!subscriptions.containsKey(tag)){
            subscriptions.put(tag,observable);
            // observeOn makes next run on the main thread, whatever thread post was called from.
            compositeSubscription.add(observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(next, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error ends this subscription, so the handler gets no further
                            // events for the tag.
                            throwable.printStackTrace();
                            Logger.e(throwable,"RxManager on ----------------------------------------: " + tag);
                        }
                    })
            );
        }

    }


    /**
     * lifecycle must be an RxAppCompatActivity, which is bound to DESTROY, or an RxFragment, bound
     * to DESTROY_VIEW. Any other type leaves the transformer null, and the subscribe call throws
     * NullPointerException.
     */
    @SuppressWarnings({"unchecked"})
    public <T> void on(final String tag, Action1<T> next , LifecycleProvider lifecycle){
        Observable<T> observable = rxBus.register(tag);

        if (!subscriptions.containsKey(tag)) {
            subscriptions.put(tag, observable);

            Observable<T> lifecycleTransformer = null;
            if (lifecycle instanceof RxAppCompatActivity){
                RxAppCompatActivity activity = (RxAppCompatActivity) lifecycle;
                // bindUntilEvent completes the stream at DESTROY, so the handler stops without
                // clear being called.
                lifecycleTransformer = observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }else if(lifecycle instanceof RxFragment){
                RxFragment fragment = (RxFragment) lifecycle;
                lifecycleTransformer = observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(fragment.<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW));

            }

            // Also added to the composite, so clear can cancel it before the lifecycle event
            // arrives.
            compositeSubscription.add(
                    lifecycleTransformer.subscribe(next, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            Logger.e(throwable,"RxManager on ----------------------------------------");
                        }
                    })
            );
        }

    }
}
