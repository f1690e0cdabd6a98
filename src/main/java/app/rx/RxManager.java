package app.rx;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Rx 管理类，用于进行订阅和反解订阅
 */

public class RxManager {

    public RxBus rxBus = RxBus.getInstance();
    /**
     * Holds only the first observable per tag. Entries are never removed, even by unsubscribeAll,
     * so a later subscribe with the same tag is ignored.
     */
    private Map<String, g.d_2<?>> subscriptions = new HashMap<>();
    private g.t.b_2 compositeSubscription = new g.t.b_2();

    /**
     * 取消所有的订阅
     */
    public void unsubscribeAll(){
        compositeSubscription.unsubscribe();
        for (Map.Entry<String, g.d_2<?>> entry : subscriptions.entrySet()) {
            rxBus.unregister(entry.getKey(), entry.getValue());
        }
    }

    /**
     * rxBus订阅
     */
    public <T> void subscribe(final String tag, g.n.b_2<T> next) {
        // register runs before the tag check, so a repeat call with the same tag still adds a
        // subject to the bus. Only the first handler is attached.
        g.d_2<T> observable = rxBus.register(tag);
        if (!subscriptions.containsKey(tag)){
            subscriptions.put(tag,observable);
            compositeSubscription.a(observable
                    .G(g.l.c.a_2.b())
                    .S(next, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            b.n.a.f_2.e(throwable,"RxManager on ----------------------------------------: " + tag);
                        }
                    })
            );
        }

    }


    /**
     * lifecycle must be an RxAppCompatActivity, which is bound to DESTROY, or an RxFragment, bound
     * to DESTROY_VIEW. Any other type leaves the transformer null, and the S call throws
     * NullPointerException.
     */
    @SuppressWarnings({"unchecked"})
    public <T> void subscribeWithLifecycle(final String tag, g.n.b_2<T> next , b.r.a.a_2 lifecycle){
        g.d_2<T> observable = rxBus.register(tag);

        if (!subscriptions.containsKey(tag)) {
            subscriptions.put(tag, observable);

            g.d_2<T> lifecycleTransformer = null;
            if (lifecycle instanceof RxAppCompatActivity){
                RxAppCompatActivity activity = (RxAppCompatActivity) lifecycle;
                lifecycleTransformer = (g.d_2<T>) observable
                        .G(g.l.c.a_2.b())
                        .b(activity.S0(b.r.a.f.a_2.DESTROY));
            }else if(lifecycle instanceof RxFragment){
                RxFragment fragment = (RxFragment) lifecycle;
                lifecycleTransformer = (g.d_2<T>) observable
                        .G(g.l.c.a_2.b())
                        .b(fragment.a0(b.r.a.f.b_2.DESTROY_VIEW));

            }

            compositeSubscription.a(
                    lifecycleTransformer.S(next, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            b.n.a.f_2.e(throwable,"RxManager on ----------------------------------------");
                        }
                    })
            );
        }

    }
}
