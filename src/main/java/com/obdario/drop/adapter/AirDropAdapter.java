package com.obdario.drop.adapter;

import com.obdario.chat.entity.AirDropEntity;
import com.obdario.control.init.AppConfig;
import com.obdario.drop.listener.AirDropListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The air drop countdown of a chat room, one tick a second against the server clock (local time
 * shifted by the stored "time_d_value"): before the first drop's open_time it reports the time
 * left; at open_time the drop opens (status "2") and is reported once; when an open drop's
 * expire_time has passed it leaves the list and the next one is reported, or that none is left.
 * Subclasses run the ticks.
 */
public abstract class AirDropAdapter {

    public static final String STATUS_WAITING = "1";
    public static final String STATUS_OPEN = "2";

    private List<AirDropEntity> airDropList = new ArrayList<>();
    private volatile AirDropListener listener;

    public void setAirDropList(List<AirDropEntity> list) {
        synchronized (this) {
            airDropList = list != null ? list : new ArrayList<AirDropEntity>();
        }
    }

    /** The list changed (drops added or removed): the next tick works on it. */
    public void setData(List<AirDropEntity> list) {
        setAirDropList(list);
    }

    public void setAirDropListener(AirDropListener listener) {
        this.listener = listener;
    }

    protected AirDropListener getAirDropListener() {
        return listener;
    }

    /** Starts the ticks. */
    public abstract void start();

    /** Stops the ticks and forgets the listener. */
    public void release() {
        listener = null;
    }

    private static long serverNowSeconds() {
        return AppConfig.getLong("time_d_value", 0L) + System.currentTimeMillis() / 1000;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One second of the countdown. */
    protected void tick() {
        AirDropListener l = listener;
        if (l == null) {
            return;
        }
        AirDropEntity head;
        AirDropEntity next = null;
        boolean expired = false;
        boolean empty;
        synchronized (this) {
            empty = airDropList.isEmpty();
            if (empty) {
                head = null;
            } else {
                head = airDropList.get(0);
                long expire = parse(head.getExpire_time());
                if (STATUS_OPEN.equals(head.getStatus()) && expire > 0 && serverNowSeconds() >= expire) {
                    airDropList.remove(0);
                    expired = true;
                    next = airDropList.isEmpty() ? null : airDropList.get(0);
                }
            }
        }
        if (empty) {
            l.onTimeUpdate("00:00");
            return;
        }
        if (expired) {
            if (next == null) {
                l.onAllFinished();
            } else {
                l.onAirDropEnd(next);
            }
            return;
        }
        long remain = parse(head.getOpen_time()) - serverNowSeconds();
        if (remain > 0) {
            l.onTimeUpdate(String.format(Locale.US, "%02d:%02d", remain / 60, remain % 60));
        } else if (!STATUS_OPEN.equals(head.getStatus())) {
            head.setStatus(STATUS_OPEN);
            l.onAirDropStart(head);
            head.setPlayed(true);
        }
    }
}
