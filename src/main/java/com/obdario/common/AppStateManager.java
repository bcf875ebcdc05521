package com.obdario.common;

import android.content.Context;

/**
 * Whether the application has run its start-up in this process, and its context for the shared helpers. After the
 * system restarts a dead process straight into a screen, the state is still {@link #STATE_NOT_STARTED} and the
 * screens send the user through the start page again.
 */
public final class AppStateManager {

    public static final int STATE_NOT_STARTED = -1;
    public static final int STATE_STARTED = 1;

    private static final AppStateManager INSTANCE = new AppStateManager();

    private volatile int state = STATE_NOT_STARTED;
    private volatile Context context;

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    /** Called by the application when its start-up has run. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        state = STATE_STARTED;
    }

    public int getState() {
        return state;
    }

    /** The application context: the one given to init, else the running application's. */
    public Context getContext() {
        Context c = context;
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = c;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return c;
    }
}
