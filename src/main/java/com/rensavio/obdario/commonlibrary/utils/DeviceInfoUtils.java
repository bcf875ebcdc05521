package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities (registered as the application's lifecycle callbacks): which are
 * alive, which one is on top, and whether the app is in the foreground. Tells its StateListener
 * when the app goes to or leaves the foreground and when an activity is shown or hidden.
 */
public final class DeviceInfoUtils implements Application.ActivityLifecycleCallbacks {

    public interface StateListener {
        void onForegroundChanged(boolean isForeground);

        void onActivityShown(Activity activity);

        void onActivityHidden(Activity activity);
    }

    private static final DeviceInfoUtils INSTANCE = new DeviceInfoUtils();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private int startedCount;
    private StateListener stateListener;

    private DeviceInfoUtils() {
    }

    public static DeviceInfoUtils getInstance() {
        return INSTANCE;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /** The activity last resumed (may hold null once it is gone). */
    public WeakReference<Activity> getTopActivityRef() {
        return topActivity;
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    public WeakReference<Activity> getCurrentActivity() {
        return topActivity;
    }

    public WeakReference<Activity> getCurrentActivityRef() {
        return topActivity;
    }

    public WeakReference<Activity> getActivityRef() {
        return topActivity;
    }

    /** Class names of the live activities, oldest first. */
    public synchronized ArrayList<String> getActivityNames() {
        ArrayList<String> names = new ArrayList<>();
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null) names.add(a.getClass().getName());
        }
        return names;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    /** Whether the app may start things in the foreground now (it is visible). */
    public boolean isForegroundAllowed() {
        return isForeground();
    }

    /** Whether the app runs in the background (no activity visible). */
    public boolean isLowBackground() {
        return !isForeground();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && stateListener != null) {
            stateListener.onForegroundChanged(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        if (stateListener != null) {
            stateListener.onActivityShown(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (stateListener != null) {
            stateListener.onActivityHidden(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) startedCount--;
        if (startedCount == 0 && stateListener != null) {
            stateListener.onForegroundChanged(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) activities.remove(i);
        }
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
