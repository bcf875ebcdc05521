/*
 * Stands in for the picture selector library's RxBus. Two ways to use it:
 *  - subscriber objects (getDefault().register(this)) whose @Subscribe methods (org.greenrobot.eventbus) get each
 *    posted event of their parameter type; this bus is separate from EventBus.getDefault();
 *  - named channels (getInstance().register(tag)) that return an Observable of what post(tag, content) sends.
 */
package com.luck.picture.lib.rxbus2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static volatile RxBus defaultInstance;

    private final EventBus bus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();
    private final ConcurrentHashMap<Object, List<Subject>> channels = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public static RxBus getInstance() {
        return getDefault();
    }

    /** Registers an object whose @Subscribe methods receive posted events. */
    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /** Sends an event to the registered objects. */
    public void post(Object event) {
        bus.post(event);
    }

    /** Opens a channel named tag: the Observable emits what post(tag, content) sends from now on. */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(String tag) {
        List<Subject> list = channels.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            List<Subject> old = channels.putIfAbsent(tag, list);
            if (old != null) {
                list = old;
            }
        }
        Subject<T> subject = PublishSubject.<T>create().toSerialized();
        synchronized (list) {
            list.add(subject);
        }
        return subject;
    }

    /** Closes one Observable a register(tag) gave. */
    public void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = channels.get(tag);
        if (list == null) {
            return;
        }
        synchronized (list) {
            list.remove(observable);
            if (list.isEmpty()) {
                channels.remove(tag);
            }
        }
        if (observable instanceof Subject) {
            ((Subject<?>) observable).onComplete();
        }
    }

    /** Sends content to every Observable open on channel tag. */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = channels.get(tag);
        if (list == null) {
            return;
        }
        List<Subject> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        for (Subject subject : copy) {
            subject.onNext(content);
        }
    }
}
