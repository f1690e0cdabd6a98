/*
 * Process-wide event bus keyed by tag. register creates a PublishSubject for each caller and adds
 * it to the tag's list. post pushes content to every subject under the tag. unregister removes one
 * subject and drops the tag once its list is empty, so callers must pass back the exact observable
 * that register returned.
 */
package com.cn.dq.ipc.base.baserx;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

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
     * The map is concurrent, but each tag's list is a plain ArrayList that register and unregister
     * change in place.
     */
    private ConcurrentHashMap<Object, List<Subject>> subscribers = new ConcurrentHashMap<>();


    /**
     * 判断是否有订阅者
     */
    public static boolean isEmpty(Collection<Subject> values) {
        // A missing list (null) and an empty list both mean no subscribers.
        return null == values || values.isEmpty();
    }


    public void post(@NonNull Object tag, @NonNull Object content) {
        List<Subject> subscriberList = subscribers.get(tag);
        // Posting to a tag nobody registered does nothing.
        if (!isEmpty(subscriberList)) {
            try {
                //查询观察者所有此事件的订阅者
                for (Subject subscriber : subscriberList) {
                    subscriber.onNext(content);
                }
            } catch (ConcurrentModificationException e) {
                // If a subscriber registers or unregisters on this tag during delivery, iteration
                // stops, and the remaining subscribers miss this post.
                e.printStackTrace();
                Logger.e(e,"RxBus -----post error : ");
            }
        }
    }

    public <T> Observable<T> register(@NonNull Object tag) {
        List<Subject> subscriberList = subscribers.get(tag);
        // The first register for a tag creates its list; later ones append to it.
        if (null == subscriberList) {
            subscriberList = new ArrayList<>();
            subscribers.put(tag, subscriberList);
        }
        PublishSubject<T> subject = PublishSubject.create();
        subscriberList.add(subject);
        return subject;
    }

    public RxBus unregister(@NonNull Object tag, @NonNull Observable<?> observable) {
        if (null == observable) {
            return RxBus.getInstance();
        }
        List<Subject> subscriberList = subscribers.get(tag);
        if (null != subscriberList) {
            // Removal is by equality, so it matches the Subject instance that register returned
            // for this tag.
            subscriberList.remove(observable);
            if (isEmpty(subscriberList)) {
                subscribers.remove(tag);
            }
        }

        // Returns the singleton so calls can be chained.
        return RxBus.getInstance();
    }


}
