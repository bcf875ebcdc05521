package com.obdario.me.view.manager;

import android.content.Context;

import com.obdario.me.asynctask.MeNavAsyncTask;

/**
 * Keeps the "me" tab's entries fresh: when marked for refresh, load fetches them again (the answer
 * is kept by MeNavAsyncTask for the tab to build from).
 */
public class MeTabManager {

    private static volatile MeTabManager instance;

    private boolean needRefresh;
    private String lastFrom = "";

    public static MeTabManager getInstance() {
        if (instance == null) {
            synchronized (MeTabManager.class) {
                if (instance == null) {
                    instance = new MeTabManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public synchronized boolean isNeedRefresh() {
        return needRefresh;
    }

    /** Fetches the entries if a refresh is due; from names who asked ("init", "resume"...). */
    public synchronized void load(Context context, String from) {
        if (!needRefresh) {
            return;
        }
        needRefresh = false;
        lastFrom = from == null ? "" : from;
        new MeNavAsyncTask(null).executeTask("0");
    }

    public synchronized String getLastFrom() {
        return lastFrom;
    }

    public synchronized void clear() {
        needRefresh = true;
        lastFrom = "";
    }
}
