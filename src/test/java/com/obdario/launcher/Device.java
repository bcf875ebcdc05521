package com.obdario.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the device's part for the app running in Robolectric: starts the manifest's launcher, starts each activity the
 * app asks for, keeps the back stack, and taps, types and reads views.
 */
public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        return start(main);
    }

    /** Starts an activity as the activity manager would: an explicit component, or one that the manifest resolves. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            PackageManager pm = app().getPackageManager();
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new IllegalArgumentException("no activity of the manifest takes " + intent);
            }
            ActivityInfo ai = found.get(0).activityInfo;
            cn = new ComponentName(ai.packageName, ai.name);
            intent = new Intent(intent).setComponent(cn);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            settle();
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + cn.getClassName(), e);
        }
    }

    /** Runs what the main looper has, then starts the activities that the app asked for and drops finished ones. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
            for (ActivityController<? extends Activity> c : stack) {
                Intent n = Shadows.shadowOf(c.get()).getNextStartedActivity();
                if (n != null && next == null) {
                    next = n;
                }
            }
            if (next != null) {
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    try {
                        c.pause().stop().destroy();
                    } catch (RuntimeException ignored) {
                        // an activity that fails while closing is gone all the same
                    }
                    if (i == stack.size() && !stack.isEmpty()) {
                        top().restart().start().resume();
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    /** A view of the current screen by id name (as in R.id) or by the text it shows. */
    public View find(String key) {
        View root = current().getWindow().getDecorView();
        View v = findIn(root, key, true);
        return v != null ? v : findIn(root, key, false);
    }

    private View findIn(View v, String key, boolean byId) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (byId ? key.equals(idName(v)) : (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findIn(g.getChildAt(i), key, byId);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    public void tap(String key) {
        View v = find(key);
        if (v == null) {
            throw new IllegalArgumentException("nothing on screen is " + key);
        }
        View t = v;
        while (t != null && !t.hasOnClickListeners()) {
            t = t.getParent() instanceof View ? (View) t.getParent() : null;
        }
        (t != null ? t : v).performClick();
        settle();
    }

    public void type(String key, String text) {
        View v = find(key);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException(key + " takes no text");
        }
        ((EditText) v).setText(text);
        settle();
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** What the screen shows: the resumed activity, then each visible view with an id or a text, list rows indented. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        if (a != null) {
            describe(a.getWindow().getDecorView(), sb, 1);
        }
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
            text = "(" + ((EditText) v).getHint() + ")";
        }
        boolean row = v.getParent() instanceof AbsListView || (v.getParent() != null
                && v.getParent().getClass().getName().endsWith("RecyclerView"));
        if (id != null || (text != null && !text.isEmpty()) || row) {
            sb.append("  ".repeat(Math.min(depth, 6))).append(row ? "- " : "")
                    .append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            sb.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), sb, depth);
            }
        }
    }

    /** An intent from "Class key=value ..." or a link (scheme://...), as `am start` would make it. */
    public Intent intentFor(String spec) {
        String[] words = spec.trim().split("\\s+");
        Intent intent;
        if (words[0].contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(words[0]));
        } else {
            String cls = words[0].contains(".") ? words[0] : findActivity(words[0]);
            intent = new Intent().setComponent(new ComponentName(app().getPackageName(), cls));
        }
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq > 0) {
                String k = words[i].substring(0, eq);
                String val = words[i].substring(eq + 1);
                if (val.matches("-?\\d{1,9}")) {
                    intent.putExtra(k, Integer.parseInt(val));
                } else if (val.equals("true") || val.equals("false")) {
                    intent.putExtra(k, Boolean.parseBoolean(val));
                } else {
                    intent.putExtra(k, val);
                }
            }
        }
        return intent;
    }

    private String findActivity(String simple) {
        try {
            ActivityInfo[] all = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo ai : all) {
                if (ai.name.endsWith("." + simple)) {
                    return ai.name;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always there
        }
        throw new IllegalArgumentException("no activity " + simple + " in the manifest");
    }
}
