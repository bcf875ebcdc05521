package com.obdario.drop.manager;

import com.obdario.chat.entity.AirDropEntity;
import com.obdario.control.init.AppConfig;
import com.obdario.drop.listener.AirDropListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Drives the air drop countdown of a live room. Once started it checks the head of the drop list
 * every second against the server clock (local time shifted by the stored "time_d_value"):
 * before the head's open_time it reports the remaining time as "mm:ss" (onCountDown); when the
 * time is reached the drop opens (status "2") and is reported once with onAirDropShow; when an
 * open drop's expire_time has passed it leaves the list and the next one is reported with
 * onAirDropUpdate, or onAirDropHide when none is left. Listener calls come from the timer thread.
 */
public class AirDropManager {
    public static final String STATUS_WAITING = "1";
    public static final String STATUS_OPEN = "2";

    private List<AirDropEntity> airDropList = new ArrayList<>();
    private AirDropListener listener;
    private ScheduledExecutorService timer;

    public void setAirDropList(List<AirDropEntity> list) {
        synchronized (this) {
            airDropList = list != null ? list : new ArrayList<>();
        }
    }

    /** The list changed (entries added or removed): the next tick works on it. */
    public void setData(List<AirDropEntity> list) {
        setAirDropList(list);
    }

    public void setListener(AirDropListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(this::tick, 0, 1, TimeUnit.SECONDS);
    }

    public synchronized void release() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        listener = null;
    }

    private long serverNowSeconds() {
        return AppConfig.getLong("time_d_value", 0L) + System.currentTimeMillis() / 1000;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void tick() {
        AirDropListener l = listener;
        if (l == null) {
            return;
        }
        AirDropEntity head;
        AirDropEntity next = null;
        boolean expired = false;
        synchronized (this) {
            if (airDropList.isEmpty()) {
                return;
            }
            head = airDropList.get(0);
            long now = serverNowSeconds();
            long expire = parse(head.getExpire_time());
            if (STATUS_OPEN.equals(head.getStatus()) && expire > 0 && now >= expire) {
                airDropList.remove(0);
                expired = true;
                next = airDropList.isEmpty() ? null : airDropList.get(0);
            }
        }
        if (expired) {
            if (next == null) {
                l.onAirDropHide();
            } else {
                l.onAirDropUpdate(next);
            }
            return;
        }
        long remain = parse(head.getOpen_time()) - serverNowSeconds();
        if (remain > 0) {
            l.onCountDown(String.format(Locale.US, "%02d:%02d", remain / 60, remain % 60));
        } else if (!STATUS_OPEN.equals(head.getStatus())) {
            head.setStatus(STATUS_OPEN);
            l.onAirDropShow(head);
            head.setPlayed(true);
        }
    }
}
