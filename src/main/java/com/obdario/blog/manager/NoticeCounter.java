package com.obdario.blog.manager;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * How many post notices (likes, comments) came in since the user last looked at the notice list:
 * each EVENT_CODE_0015 counts one, before the screens hear of it; the notice list clears it.
 */
public class NoticeCounter {

    public static final String EVENT_NEW_NOTICE = "EVENT_CODE_0015";

    private static volatile NoticeCounter instance;

    private int count;

    private NoticeCounter() {
    }

    public static NoticeCounter getInstance() {
        if (instance == null) {
            synchronized (NoticeCounter.class) {
                if (instance == null) {
                    NoticeCounter counter = new NoticeCounter();
                    EventBusManager.getInstance().register(counter);
                    instance = counter;
                }
            }
        }
        return instance;
    }

    /** Counts a new notice; runs before the screens' own handlers of the event. */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void onMessageEvent(EventMessage<Object> event) {
        if (event != null && EVENT_NEW_NOTICE.equals(event.getCode())) {
            synchronized (this) {
                count++;
            }
        }
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized void clear() {
        count = 0;
    }
}
