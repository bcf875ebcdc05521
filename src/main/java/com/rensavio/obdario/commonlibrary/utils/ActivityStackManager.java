/*
 * Keeps a weakly held list of activities in creation order, fed by the application's lifecycle
 * callbacks. Created activities are appended and destroyed ones removed, and getTopActivity scans
 * from the newest end. The callbacks are registered once, when getInstance first builds the
 * singleton. If SdkConfig has no application at that moment, the instance is not registered there.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rensavio.android.sdk.config.base.SdkConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of created activities (weakly), registered on the application's lifecycle
 * callbacks when first asked for.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile lets the unlocked first check see a fully built manager when another thread has
     * just published it.
     */
    private static volatile ActivityStackManager instance;

    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    // The manager is built and registered before it is published, so the fast path
                    // never returns an instance that has not been registered.
                    ActivityStackManager manager = new ActivityStackManager();
                    Application app = SdkConfig.getApplication();
                    if (app != null) {
                        app.registerActivityLifecycleCallbacks(manager);
                    }
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /** The most recently created activity still alive, or null. */
    public synchronized WeakReference<Activity> getTopActivity() {
        // Scans from newest to oldest and drops cleared references along the way. For [A, B
        // finishing, C collected], C's entry is removed, B is skipped and A's reference is
        // returned.
        for (int i = stack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = stack.get(i);
            Activity activity = ref.get();
            if (activity == null) {
                // Removing while walking backwards leaves the indices still to be visited
                // unchanged.
                stack.remove(i);
            } else if (!activity.isFinishing()) {
                return ref;
            }
        }
        return null;
    }

    /**
     * Removes every entry for this activity, together with any cleared references.
     */
    private synchronized void remove(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appended at the end, so the end of the list always holds the newest activity.
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This method takes no lock itself; the lock is held inside remove.
        remove(activity);
    }
}
