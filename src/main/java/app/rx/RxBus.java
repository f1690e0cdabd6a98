package app.rx;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private static RxBus instance;

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (null == instance) {
            synchronized (RxBus.class) {
                if (null == instance) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * One list per tag. The lists are plain ArrayLists, so posting while another thread registers
     * can hit a ConcurrentModificationException.
     */
    private ConcurrentHashMap<Object, List<g.s.d_2>> subscribers = new ConcurrentHashMap<>();


    /**
     * 判断是否有订阅者
     */
    public static boolean isEmpty(Collection<g.s.d_2> values) {
        return null == values || values.isEmpty();
    }


    /**
     * With no list for the tag, content is dropped. A ConcurrentModificationException is logged
     * and ends delivery of that post to the remaining subscribers.
     */
    public void post(@NonNull Object tag, @NonNull Object content) {
        List<g.s.d_2> subscriberList = subscribers.get(tag);
        if (!isEmpty(subscriberList)) {
            try {
                //查询观察者所有此事件的订阅者
                for (g.s.d_2 subscriber : subscriberList) {
                    subscriber.onNext(content);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
                b.n.a.f_2.e(e,"RxBus -----post error : ");
            }
        }
    }

    /**
     * Every call adds a new subject, so registering the same tag twice gives two entries that both
     * receive each post.
     */
    public <T> g.d_2<T> register(@NonNull Object tag) {
        List<g.s.d_2> subscriberList = subscribers.get(tag);
        if (null == subscriberList) {
            subscriberList = new ArrayList<>();
            subscribers.put(tag, subscriberList);
        }
        g.s.b_2<T> subject = g.s.b_2.j0();
        subscriberList.add(subject);
        return subject;
    }

    /**
     * A null observable is a no-op. An emptied list is removed so post sees no entry for the tag.
     * Returns the singleton for chaining.
     */
    public RxBus unregister(@NonNull Object tag, @NonNull g.d_2<?> observable) {
        if (null == observable) {
            return RxBus.getInstance();
        }
        List<g.s.d_2> subscriberList = subscribers.get(tag);
        if (null != subscriberList) {
            subscriberList.remove(observable);
            if (isEmpty(subscriberList)) {
                subscribers.remove(tag);
            }
        }

        return RxBus.getInstance();
    }


}
