package com.obdario.liveroom.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Picks the live room screens (LivePlayActivity to watch, LiveAnchorActivity to broadcast), knows whether a
 * room is playing, and answers the live room's questions about its host activity. The screens are looked up by
 * name so that the links and lists which route to them don't depend on the live room code being present;
 * without it they fall back to the main tabs.
 */
public class ActivityResolver {

    /** Height/width of one half-screen PK video on a 2:1 screen; lower screens take off the difference. */
    public static float heightScale = 1.5f;
    /** The same ratio for the anchor's PK layout. */
    public static float pkHeightScale = 1.5f;

    private static volatile ActivityResolver instance;

    private static final String PLAY = "com.obdario.live.activity.LivePlayActivity";
    private static final String ANCHOR = "com.obdario.live.activity.LiveAnchorActivity";
    private static final String MAIN = "com.obdario.view.activity.MainTabActivity";

    private boolean livePlaying;

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            try {
                return Class.forName(MAIN);
            } catch (ClassNotFoundException e2) {
                throw new IllegalStateException("no screen for " + name, e2);
            }
        }
    }

    private static boolean is(Activity activity, String name) {
        for (Class<?> c = activity == null ? null : activity.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static ActivityResolver getInstance() {
        if (instance == null) {
            synchronized (ActivityResolver.class) {
                if (instance == null) {
                    instance = new ActivityResolver();
                }
            }
        }
        return instance;
    }

    /** The screen that obdario://live links open: watching a room. */
    public Class<?> getActivityClass() {
        return find(PLAY);
    }

    public Class<?> getLivePlayActivityClass() {
        return find(PLAY);
    }

    public Class<?> getPlayActivityClass() {
        return find(PLAY);
    }

    public Class<?> getLiveRoomActivity() {
        return find(PLAY);
    }

    /** The screen that starts a broadcast. */
    public Class<?> getLiveActivityClass() {
        return find(ANCHOR);
    }

    public boolean isLivePlaying() {
        return livePlaying;
    }

    public void setLivePlaying(boolean livePlaying) {
        this.livePlaying = livePlaying;
    }

    /** True when the activity is a live room screen that is still running. */
    public boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && isLiveScreen(activity);
    }

    /** True when the activity is the watching screen (the one opened from a room list). */
    public boolean isTracked(Activity activity) {
        return is(activity, PLAY);
    }

    /** Share opens as its own screen unless the host is a live room screen with a panel to hold it. */
    public boolean shouldOpenActivity(Activity activity) {
        return !isLiveScreen(activity);
    }

    public boolean hasAudioPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isLiveScreen(Activity activity) {
        return is(activity, PLAY) || is(activity, ANCHOR);
    }
}
