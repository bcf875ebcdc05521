package com.obdario.common.bus;

import com.obdario.common.model.bean.EventMsg;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A bus of events addressed by tag (usually the receiving screen's class name). A screen registers its tag and
 * subscribes to the observable it gets; a post to that tag reaches every observable registered under it.
 */
public final class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    private final Map<Object, List<Subject<EventMsg>>> subjects = new ConcurrentHashMap<>();

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public Observable<EventMsg> register(Object tag) {
        List<Subject<EventMsg>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        Subject<EventMsg> subject = PublishSubject.<EventMsg>create().toSerialized();
        list.add(subject);
        return subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<EventMsg>> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        if (observable != null) {
            list.remove(observable);
            if (observable instanceof Subject) {
                ((Subject<?>) observable).onComplete();
            }
        }
        if (list.isEmpty()) {
            subjects.remove(tag);
        }
    }

    /** Sends the event to everything registered under tag; anything that isn't an EventMsg is wrapped as type 0. */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object event) {
        List<Subject<EventMsg>> list = subjects.get(tag);
        if (list == null || list.isEmpty()) {
            return;
        }
        EventMsg msg = event instanceof EventMsg ? (EventMsg) event : new EventMsg(0, event);
        for (Subject<EventMsg> s : list) {
            s.onNext(msg);
        }
    }

    public void sendEvent(Object tag, Object event) {
        post(tag, event);
    }

    public boolean isRegistered(Object tag) {
        List<Subject<EventMsg>> list = subjects.get(tag);
        return list != null && !list.isEmpty();
    }
}
