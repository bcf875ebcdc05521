package com.rensavio.im.manager;

import com.rensavio.android.sdk.utils.log.ALog;

/**
 * Stand-in for the instant-messaging connection (the IM server and its SDK aren't part of this
 * build). It keeps the connection state the app asks about: initialised once init() ran,
 * online only after a successful connect, which never happens here, so login attempts are
 * recorded and the client stays offline.
 */
public class IMManager {

    private static final String TAG = "IMManager";

    /** Whether the app may log in to IM on its own (off after the user was kicked out). */
    public static boolean autoLoginEnabled = true;

    private static volatile IMManager instance;

    private volatile boolean initialized;
    private volatile boolean online;
    private volatile int loginAttempts;

    private IMManager() {
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isOnline() {
        return online;
    }

    public int getLoginAttempts() {
        return loginAttempts;
    }

    /** @param manual true when the app asks for it rather than a reconnect timer */
    public void login(boolean manual) {
        if (!initialized) {
            return;
        }
        loginAttempts++;
        ALog.debug(TAG, "IM login requested (manual=" + manual + "): no IM server in this build, staying offline");
        online = false;
    }

    public void logout() {
        online = false;
    }

    /** Drops the connection and logs in again. */
    public void relogin(boolean manual, boolean force) {
        if (online && !force) {
            return;
        }
        logout();
        login(manual);
    }
}
