package com.obdario.launcher;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a TabActivity's tabs: Robolectric's ActivityThread can't launch embedded activities
 * (startActivityNow stops in the SDK sandbox check), so the tab's activity, the one its intent names with its extras,
 * is started here and its window handed to the TabHost, which shows it in #tabcontent; the tab shown is resumed,
 * the others paused, and they follow their TabActivity's pause, stop and destroy. TabHost, TabActivity and
 * ActivityGroup themselves run as the framework has them (the nested shadows below replace Robolectric's, which keep
 * tabs as a list and show no content).
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    /** The framework's TabHost, as it is. */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    /** The framework's TabHost.TabSpec, as it is. */
    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The framework's TabActivity, as it is: its own TabHost from its layout. */
    @Implements(android.app.TabActivity.class)
    public static class RealTabActivity extends org.robolectric.shadows.ShadowTabActivity {
        @RealObject
        private android.app.TabActivity tabs;

        @Implementation
        @Override
        protected android.widget.TabHost getTabHost() {
            ReflectionHelpers.callInstanceMethod(tabs, "ensureTabHost");
            return ReflectionHelpers.getField(tabs, "mTabHost");
        }

        @Implementation
        @Override
        protected android.widget.TabWidget getTabWidget() {
            return getTabHost().getTabWidget();
        }
    }

    /** The framework's ActivityGroup, as it is. */
    @Implements(android.app.ActivityGroup.class)
    public static class RealActivityGroup extends org.robolectric.shadows.ShadowActivity {
    }

    private static final List<ShadowLocalActivityManager> ALL = new ArrayList<>();

    @RealObject
    private LocalActivityManager real;
    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    private final Map<ActivityController<? extends Activity>, Integer> state = new LinkedHashMap<>();
    private ActivityController<? extends Activity> current;

    private static final int STOPPED = 2;
    private static final int PAUSED = 3;
    private static final int RESUMED = 4;

    /** The tab activities started for parent, the one shown first. */
    public static List<Activity> childrenOf(Activity parent) {
        List<Activity> out = new ArrayList<>();
        for (ShadowLocalActivityManager m : ALL) {
            if (ReflectionHelpers.getField(m.real, "mParent") == parent && m.current != null) {
                out.add(m.current.get());
                for (ActivityController<? extends Activity> c : m.started.values()) {
                    if (c != m.current) {
                        out.add(c.get());
                    }
                }
            }
        }
        return out;
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected Window startActivity(String id, Intent intent) {
        if (!ALL.contains(this)) {
            ALL.add(this);
        }
        ActivityController<? extends Activity> c = started.get(id);
        if (c != null && !c.getIntent().filterEquals(intent)) {
            destroy(c);
            started.remove(id);
            c = null;
        }
        if (current != null && current != c) {
            to(current, PAUSED);
        }
        if (c == null) {
            try {
                c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            c.create().start().postCreate(null);
            state.put(c, PAUSED);
            started.put(id, c);
        }
        current = c;
        to(c, RESUMED);
        return c.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> c = started.get(id);
        return c == null ? null : c.get();
    }

    @Implementation
    protected void dispatchResume() {
        if (current != null) {
            to(current, RESUMED);
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (current != null) {
            to(current, PAUSED);
        }
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> c : started.values()) {
            to(c, STOPPED);
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> c : started.values()) {
            destroy(c);
        }
        started.clear();
        current = null;
        ALL.remove(this);
    }

    private void to(ActivityController<? extends Activity> c, int target) {
        int s = state.getOrDefault(c, 0);
        if (target == RESUMED) {
            if (s == STOPPED) {
                c.restart().start();
            }
            if (s != RESUMED) {
                c.resume();
            }
        } else {
            if (s == RESUMED) {
                c.pause();
            }
            if (target == STOPPED && s >= PAUSED) {
                c.stop();
            }
        }
        state.put(c, target);
    }

    private void destroy(ActivityController<? extends Activity> c) {
        to(c, STOPPED);
        try {
            c.destroy();
        } catch (RuntimeException ignored) {
            // a tab that fails while closing is gone all the same
        }
        state.remove(c);
    }
}
