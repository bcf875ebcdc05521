package com.obdario.liveroom.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's PK settings in the room: whether PK is open, its status ("1" while a PK is being
 * set up / running), and the PK length with the lengths to choose from.
 */
public final class LivePkManager {
    private static final LivePkManager INSTANCE = new LivePkManager();
    private volatile boolean pkOpen;
    private volatile String pkStatus = "";
    private volatile String pkTime = "";
    private final List<String> pkTimeList = new ArrayList<>();

    private LivePkManager() {
    }

    public static LivePkManager getInstance() {
        return INSTANCE;
    }

    public boolean isPkOpen() {
        return pkOpen;
    }

    public void setPkOpen(boolean pkOpen) {
        this.pkOpen = pkOpen;
    }

    public String getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(String pkStatus) {
        this.pkStatus = pkStatus == null ? "" : pkStatus;
    }

    public synchronized void setPkTime(String value, List<String> values) {
        pkTime = value == null ? "" : value;
        pkTimeList.clear();
        if (values != null) {
            pkTimeList.addAll(values);
        }
    }

    public String getPkTime() {
        return pkTime;
    }

    public synchronized List<String> getPkTimeList() {
        return new ArrayList<>(pkTimeList);
    }
}
