/*
 * Removes this app's notifications through the system NotificationManager, using the context held
 * by AppStateManager.
 */
package com.obdario.common.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.obdario.common.AppStateManager;

/** Takes the app's notifications down (when the user opens the app or logs out). */
public final class NotificationHelper {

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void cancelAll() {
        // The context can be null before the app state has one. Then nothing is cancelled and no
        // error is raised.
        Context c = AppStateManager.getInstance().getContext();
        if (c == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Cancels only the notification that this app posted with this id and no tag. Other
     * notifications stay.
     */
    public void cancel(int id) {
        Context c = AppStateManager.getInstance().getContext();
        if (c == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }
}
