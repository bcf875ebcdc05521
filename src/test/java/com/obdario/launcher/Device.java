package com.obdario.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the device's part for the app running in Robolectric: starts the manifest's launcher, starts each activity and
 * service the app asks for, keeps the back stack (results back to the asker, onNewIntent for singleTask/singleTop),
 * answers permission prompts, lets the app's time pass, and taps, holds, swipes, types and reads every window a
 * user sees (dialogs and popups over the activity), with the toasts shown.
 */
public class Device {

    static {
        // bindService hands the app the service's own binder (Robolectric's real bound services), not null
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** A started activity, and who asked for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> c;
        final Activity caller;
        final Intent request;

        Screen(ActivityController<? extends Activity> c, Activity caller, Intent request) {
            this.c = c;
            this.caller = caller;
            this.request = request;
        }
    }

    /** A permission request the system prompt shows until allow or deny. */
    private static final class Prompt {
        final Activity activity;
        final String[] permissions;
        final int code;
        final Intent intent;

        Prompt(Activity activity, String[] permissions, int code, Intent intent) {
            this.activity = activity;
            this.permissions = permissions;
            this.code = code;
            this.intent = intent;
        }
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Activity, ShadowActivity.PermissionsRequest> asked = new HashMap<>();
    private Prompt prompt;
    private int toastsSeen;
    /** What the app handed to the system share sheet, and how much of it the last look showed. */
    private final List<String> shared = new ArrayList<>();
    private int sharedSeen;
    /** A system screen the app went to (the home screen, a settings page): it shows until back or the app's next screen. */
    private String system;
    /** The launcher's print: texts that showed while an animation ran (a danmaku's flight) and were gone by the look. */
    public boolean showPassing;
    private final java.util.Set<String> passing = new java.util.LinkedHashSet<>();
    private final java.util.Set<String> atLastLook = new java.util.HashSet<>();
    private Intent systemRequest;
    private Activity systemCaller;
    /** The notifications already shown in a look. */
    private final java.util.Set<android.app.Notification> noticesSeen =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public Device() {
        // frames come as the app's time passes, one frame interval apart, not all at once (an endless animation
        // would otherwise never let the looper rest)
        ShadowChoreographer.setPaused(true);
        // a finger's phone: its windows are in touch mode (as after the first touch)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // the phone's own storage is there (mounted), as the recorders check before they write
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** The frames the app asked for: a few, a frame interval apart (an endless animation gets a few per look). */
    private void frames() {
        for (int f = 0; f < 4 && ShadowChoreographer.getNextVsyncTimeNanos() != 0; f++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (showPassing && system == null && current() != null) {
                for (View w : windows()) {
                    texts(w, passing);
                }
            }
        }
    }

    private static void texts(View v, java.util.Set<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER. */
    public Activity launch() {
        if (!System.getProperty("social.account", "").isEmpty()) { // the phone's WeChat and QQ, signed in as that account
            installApp("com.tencent.mm");
            installApp("com.tencent.mobileqq");
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        return start(main);
    }

    /** Puts an app on the phone, so that the package manager finds it. */
    public void installApp(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        Shadows.shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Starts an activity as the activity manager would: an explicit component, or one that the manifest resolves. */
    public Activity start(Intent intent) {
        return start(intent, null, current());
    }

    /** The activities the app has running: the stack and the tabs of its TabActivities, the current one's first. */
    private List<Activity> activities() {
        List<Activity> out = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            out.addAll(ShadowLocalActivityManager.childrenOf(stack.get(i).c.get()));
            out.add(stack.get(i).c.get());
        }
        return out;
    }

    /**
     * The activity that has just started another for a result (Activity.mStartedActivity, which the device clears
     * once it has the result's asker), else the current one.
     */
    private Activity asker() {
        Activity asker = null;
        for (Activity a : activities()) {
            if (asker == null && Boolean.TRUE.equals(org.robolectric.util.ReflectionHelpers.getField(a, "mStartedActivity"))) {
                asker = a;
            }
            org.robolectric.util.ReflectionHelpers.setField(a, "mStartedActivity", false);
        }
        return asker != null ? asker : current();
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, Intent request, Activity caller) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            // the chooser hands on to the handler of the intent it wraps, as the user's pick
            return start(intent.getParcelableExtra(Intent.EXTRA_INTENT), request, caller);
        }
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !stack.isEmpty()) {
            return current(); // the app's task, already running, comes to the front as it is
        }
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            if (prompt == null) { // a request that the activity's own record (below, in settle) doesn't hold
                prompt = new Prompt(caller, intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"), 0, intent);
                top().c.pause();
            }
            return current();
        }
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getComponent() == null
                && app().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            // the system share sheet, with no app on this phone to share to: it shows what would be shared
            shared.add(intent.getStringExtra(Intent.EXTRA_TEXT));
            if (request != null && caller != null && !caller.isDestroyed()) { // started for a result: it comes back as Android's does
                Shadows.shadowOf(caller).receiveResult(request, Activity.RESULT_CANCELED, null);
            }
            return current();
        }
        if (intent.getComponent() == null && (intent.hasCategory(Intent.CATEGORY_HOME) || String.valueOf(intent.getAction())
                .startsWith("android.settings.")) && app().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            // the phone's own screen (home, a settings page): the app's activity goes to the background under it
            if (system == null && !stack.isEmpty()) {
                top().c.pause().stop();
            }
            system = intent.hasCategory(Intent.CATEGORY_HOME) ? "home screen"
                    : intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData());
            systemRequest = request;
            systemCaller = caller;
            return current();
        }
        boolean fromSystem = system != null; // the app's own screen comes over the system one
        system = null;
        ActivityInfo ai = resolve(intent);
        intent = new Intent(intent).setComponent(new ComponentName(ai.packageName, ai.name));
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen s : stack) {
                s.c.get().finish();
            }
        }
        int at = indexOf(ai.name);
        boolean singleTop = ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean toExisting = at >= 0 && (ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || (singleTop && at == stack.size() - 1)) && !stack.get(at).c.get().isFinishing();
        if (toExisting && (ai.launchMode != ActivityInfo.LAUNCH_MULTIPLE || singleTop)) {
            // brought to the front: those above it close, and it gets the intent in onNewIntent
            boolean wasTop = at == stack.size() - 1 && !fromSystem;
            for (int i = stack.size() - 1; i > at; i--) {
                close(stack.remove(i));
            }
            Screen s = stack.get(at);
            s.c.newIntent(intent);
            if (!wasTop) {
                s.c.restart().start().resume();
            }
            settle();
            return current();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ai.name);
            if (!stack.isEmpty() && !fromSystem) {
                top().c.pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(new Screen(c, caller, request));
            c.setup();
            settle();
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + ai.name, e);
        }
    }

    private ActivityInfo resolve(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn != null) {
            try {
                return app().getPackageManager().getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalArgumentException("no activity of the manifest is " + cn.getClassName());
            }
        }
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no activity of the manifest takes " + intent);
        }
        return found.get(0).activityInfo;
    }

    private int indexOf(String cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).c.get().getClass().getName().equals(cls)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs what the main looper has due now, starts the activities and services that the app asked for, shows its
     * permission requests, and closes finished activities (their result goes back to the one that asked).
     */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            frames();
            boolean changed = startServices();
            for (Activity a : activities()) {
                ShadowActivity.PermissionsRequest r = Shadows.shadowOf(a).getLastRequestedPermission();
                if (r != null && asked.get(a) != r && prompt == null) {
                    asked.put(a, r);
                    prompt = new Prompt(a, r.requestedPermissions, r.requestCode, null);
                    top().c.pause();
                    changed = true;
                }
            }
            Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                ShadowActivity sa = current() == null ? null : Shadows.shadowOf(current());
                ShadowActivity.IntentForResult fr = sa == null ? null : sa.peekNextStartedActivityForResult();
                boolean forResult = fr != null && fr.intent.filterEquals(next);
                if (forResult) {
                    sa.getNextStartedActivityForResult();
                }
                start(next, forResult && fr.requestCode >= 0 ? fr.intent : null, forResult ? asker() : current());
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.c.get().isFinishing()) {
                    stack.remove(i);
                    boolean toFront = i == stack.size() && !stack.isEmpty();
                    close(s, !toFront);
                    if (toFront) { // as on Android: the result comes after the asker's onStart, before its onResume
                        top().c.restart().start();
                        result(s);
                        if (prompt == null) {
                            top().c.resume();
                        }
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private void close(Screen s) {
        close(s, true);
    }

    private void close(Screen s, boolean withResult) {
        try {
            s.c.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // an activity that fails while closing is gone all the same
        }
        if (withResult) {
            result(s);
        }
    }

    /** Hands a closed activity's result to the activity that asked for it. */
    private void result(Screen s) {
        if (s.request != null && s.caller != null && !s.caller.isDestroyed()) {
            ShadowActivity done = Shadows.shadowOf(s.c.get());
            Shadows.shadowOf(s.caller).receiveResult(s.request, done.getResultCode(), done.getResultIntent());
        }
    }

    /** The services bound through Robolectric's real bound services, by component (one instance for start and bind). */
    private static Map<ComponentName, Object> boundServices() {
        Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        return ReflectionHelpers.getField(ReflectionHelpers.getField(shadow, "realBoundServices"), "records");
    }

    @SuppressWarnings("unchecked")
    private boolean startServices() {
        boolean changed = false;
        Intent i;
        while ((i = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            ComponentName cn = i.getComponent();
            if (cn == null) {
                continue;
            }
            ServiceController<? extends Service> sc = services.get(cn.getClassName());
            try {
                if (sc == null) {
                    Object bound = boundServices().get(cn);
                    Service running = bound == null ? null : ReflectionHelpers.getField(bound, "service");
                    sc = running != null // the bound instance, already attached and created
                            ? ReflectionHelpers.callConstructor(ServiceController.class, ClassParameter.from(Service.class, running),
                                    ClassParameter.from(Intent.class, i))
                            : Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), i).create();
                    services.put(cn.getClassName(), sc);
                    if (running == null) { // a later bindService binds this instance
                        Object record = ReflectionHelpers.callConstructor(Class.forName(
                                "org.robolectric.shadows.RealBoundServices$ServiceRecord"), ClassParameter.from(ComponentName.class, cn));
                        ReflectionHelpers.setField(record, "service", sc.get());
                        boundServices().put(cn, record);
                    }
                }
                sc.withIntent(i).startCommand(0, services.size());
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("!! service " + cn.getClassName() + ": " + e);
            }
            changed = true;
        }
        while ((i = Shadows.shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> sc = i.getComponent() == null ? null
                    : services.remove(i.getComponent().getClassName());
            if (sc != null) {
                sc.destroy();
            }
        }
        return changed;
    }

    /** Lets the app's clock run on by seconds, running what falls due, with time for its background work. */
    public void waitSeconds(double seconds) {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long k = 0; k < steps; k++) {
            quiet(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        quiet(300);
    }

    /** After a command: what is due now and within a second of the app's time, once the app's background work is done. */
    public void afterCommand() {
        quiet(300);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        quiet(300);
    }

    /** Settles until the main looper has had nothing new for quietMs of real time (at most 5 s). */
    private void quiet(long quietMs) {
        long end = System.currentTimeMillis() + 5000;
        long still = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - still < quietMs) {
            boolean busy = !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            settle();
            if (busy) {
                still = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().c.get();
    }

    /** Back: closes the topmost dialog or popup, else the activity's back. */
    public void back() {
        if (current() == null) {
            return;
        }
        if (prompt != null) {
            answer(false);
            return;
        }
        if (system != null) { // from the system screen back to the app: its result (cancelled), then its resume
            system = null;
            top().c.restart().start();
            if (systemRequest != null && systemCaller != null && !systemCaller.isDestroyed()) {
                Shadows.shadowOf(systemCaller).receiveResult(systemRequest, Activity.RESULT_CANCELED, null);
            }
            top().c.resume();
            settle();
            return;
        }
        View w = windows().get(0);
        if (current() != null && w != current().getWindow().getDecorView()) {
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            Dialog d = dialogOf(w);
            if (d != null && d.isShowing() && isCancelable(d)) {
                d.cancel();
            }
        } else {
            // the back key, through the window as a phone sends it (onKeyDown, then onBackPressed on its release)
            Activity a = current();
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    private static boolean isCancelable(Dialog d) {
        try {
            Field f = Dialog.class.getDeclaredField("mCancelable");
            f.setAccessible(true);
            return f.getBoolean(d);
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    /** The permission prompt's answer, as the system dialog gives it: the result to the activity, then its resume. */
    public void allow() {
        answer(true);
    }

    public void deny() {
        answer(false);
    }

    private void answer(boolean granted) {
        if (prompt == null) {
            throw new IllegalStateException("no permission prompt is showing");
        }
        Prompt p = prompt;
        prompt = null;
        String[] perms = p.permissions == null ? new String[0] : p.permissions;
        int[] results = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (granted) {
            Shadows.shadowOf(app()).grantPermissions(perms);
        } else {
            Shadows.shadowOf(app()).denyPermissions(perms);
        }
        if (p.intent != null) {
            Intent data = new Intent(REQUEST_PERMISSIONS)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            Shadows.shadowOf(p.activity).receiveResult(p.intent, Activity.RESULT_OK, data);
        } else {
            p.activity.onRequestPermissionsResult(p.code, perms, results);
        }
        if (p.activity == current()) {
            top().c.resume();
        }
        settle();
    }

    /** The windows a user sees, topmost first: dialogs and popups of the current activity, then the activity. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity a = current();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) f.get(global));
            List<Activity> mine = a == null ? new ArrayList<>() : ShadowLocalActivityManager.childrenOf(a);
            List<View> activityWindows = new ArrayList<>();
            for (Screen s : stack) {
                activityWindows.add(s.c.get().getWindow().peekDecorView());
            }
            for (int i = roots.size() - 1; i >= 0; i--) {
                View r = roots.get(i);
                Activity owner = activityOf(r.getContext());
                if (r.getVisibility() != View.VISIBLE || !r.isAttachedToWindow() || activityWindows.contains(r)) {
                    continue;
                }
                if (owner == null || owner == a || mine.contains(owner)) {
                    Dialog d = dialogOf(r);
                    if (d == null || d.isShowing()) {
                        out.add(r);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (a != null) {
            out.add(a.getWindow().getDecorView());
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return d;
            }
        }
        return null;
    }

    /**
     * A view of the windows on screen (topmost first) by id name (as in R.id) or by the text it shows; LIST#N is the
     * N-th row (from 1) of the list LIST.
     */
    public View find(String key) {
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
        if (row.matches()) {
            View list = find(row.group(1));
            int n = Integer.parseInt(row.group(2));
            if (list != null && !(list instanceof ViewGroup)) { // ID#N, TEXT#N: the N-th view with that id or text
                List<View> same = new ArrayList<>();
                for (View root : windows()) {
                    showing(root, row.group(1), same);
                }
                return n >= 1 && n <= same.size() ? same.get(n - 1) : null;
            }
            return list instanceof ViewGroup && n >= 1 && n <= ((ViewGroup) list).getChildCount()
                    ? ((ViewGroup) list).getChildAt(n - 1) : null;
        }
        for (View root : windows()) {
            View v = findIn(root, key, true);
            if (v == null) {
                v = findIn(root, key, false);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void showing(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((v instanceof TextView && text.contentEquals(((TextView) v).getText())) || text.equals(idName(v))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                showing(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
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

    private View need(String key) {
        if (system != null) {
            throw new IllegalStateException("the " + system + " shows, not the app (back returns to it)");
        }
        View v = find(key);
        if (v == null) {
            throw new IllegalArgumentException("nothing on screen is " + key);
        }
        List<View> shown = windows();
        View top = shown.isEmpty() ? null : shown.get(0);
        if (top != null && v.getRootView() != top && dialogOf(top) != null
                && (((android.view.WindowManager.LayoutParams) top.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
            throw new IllegalStateException("a dialog covers " + key); // a modal dialog takes every touch
        }
        return v;
    }

    /** A finger's tap: the view's (or its row's, or its nearest clickable parent's) click. */
    public void tap(String key) {
        if ((system != null || find(key) == null) && tapNotice(key)) {
            return;
        }
        View v = need(key);
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.getParent() instanceof AdapterView && !t.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int pos = list.getPositionForView(t);
                enabled(list, key);
                list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (t.hasOnClickListeners() || t instanceof CompoundButton || listener(t, "mOnTouchListener") != null) {
                enabled(t, key);
                if (listener(t, "mOnTouchListener") != null) {
                    touch(t, 0, 0, 0); // the touch first, as a finger gives it; the view's click follows from it
                } else {
                    t.performClick();
                }
                settle();
                return;
            }
        }
        touch(v, 0, 0, 0);
        settle();
    }

    /** Two taps as a finger gives them: the second 200 ms of the app's time after the first, 90 ms after its up. */
    public void doubleTap(String key) {
        long second = SystemClock.uptimeMillis() + 200;
        tap(key);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, second - SystemClock.uptimeMillis())));
        tap(key);
    }

    /** A finger held on the view or row: its long click, or a touch held past the long-press time. */
    public void hold(String key) {
        hold(key, 1.5);
    }

    /** A finger held for seconds: on the app's clock and on the wall clock (the app times a press with both). */
    public void hold(String key, double seconds) {
        long holdMs = Math.round(seconds * 1000);
        View v = need(key);
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.getParent() instanceof AdapterView && listener(t, "mOnLongClickListener") == null) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                if (l != null) {
                    int pos = list.getPositionForView(t);
                    l.onItemLongClick(list, t, pos, list.getItemIdAtPosition(pos));
                    settle();
                    return;
                }
            }
            if (listener(t, "mOnLongClickListener") != null) {
                enabled(t, key);
                t.performLongClick();
                settle();
                return;
            }
            if (listener(t, "mOnTouchListener") != null) {
                enabled(t, key);
                touch(t, 0, 0, holdMs);
                settle();
                return;
            }
        }
        touch(v, 0, 0, holdMs);
        settle();
    }

    /** A finger dragged across the view (left, right, up or down), as real touch events. */
    public void swipe(String key, String direction) {
        View v = need(key);
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case "left": dx = -0.8f * v.getWidth(); break;
            case "right": dx = 0.8f * v.getWidth(); break;
            case "up": dy = -0.8f * v.getHeight(); break;
            case "down": dy = 0.8f * v.getHeight(); break;
            default: throw new IllegalArgumentException("swipe " + key + " left|right|up|down");
        }
        touch(v, dx, dy, 0);
        settle();
    }

    /** Touch down at the view's centre, moves by (dx, dy) in ten steps, held for holdMs of the app's time, up. */
    private void touch(View v, float dx, float dy, long holdMs) {
        float x0 = v.getWidth() / 2f - dx / 2;
        float y0 = v.getHeight() / 2f - dy / 2;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (long held = 0; held < holdMs; held += 100) {
            long step = Math.min(100, holdMs - held);
            long t0 = System.currentTimeMillis();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
            long rest = step - (System.currentTimeMillis() - t0);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, t + i * 10, MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y0 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, t + 110, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
    }

    private static void enabled(View v, String key) {
        if (!v.isEnabled()) {
            throw new IllegalStateException(key + " is not enabled");
        }
    }

    private static Object listener(View v, String name) {
        try {
            Field f = View.class.getDeclaredField("mListenerInfo");
            f.setAccessible(true);
            Object info = f.get(v);
            if (info == null) {
                return null;
            }
            Field l = info.getClass().getDeclaredField(name);
            l.setAccessible(true);
            return l.get(info);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Types into the text field that the view is, or the first one inside it. */
    public void type(String key, String text) {
        View v = need(key);
        EditText e = v instanceof EditText ? (EditText) v : firstEditText(v);
        if (e == null) {
            throw new IllegalArgumentException(key + " takes no text");
        }
        e.requestFocus();
        e.setText(text);
        e.setSelection(e.getText().length());
        settle();
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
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

    /**
     * What the screen shows: the resumed activity, then each window topmost first (dialogs, popups, the activity)
     * with each visible view that has an id or a text, list rows marked; the toasts shown since the last look, and a
     * permission prompt.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        if (system != null) {
            sb.append("== system: ").append(system).append("  (back returns to the app)\n");
        } else {
            sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        }
        if (a != null && system == null) {
            for (View w : windows()) {
                if (w != a.getWindow().getDecorView()) {
                    Dialog d = dialogOf(w);
                    sb.append(d != null ? "[dialog " + d.getClass().getName() + "]" : "[popup]").append('\n');
                } else {
                    sb.append("[activity]\n");
                }
                describe(w, sb, 1);
            }
        }
        if (showPassing) {
            java.util.Set<String> now = new java.util.HashSet<>();
            for (View w : a == null || system != null ? new ArrayList<View>() : windows()) {
                texts(w, now);
            }
            for (String t : passing) {
                if (!now.contains(t) && !atLastLook.contains(t)) {
                    sb.append("in passing: \"").append(t).append("\"\n");
                }
            }
            passing.clear();
            atLastLook.clear();
            atLastLook.addAll(now);
        }
        List<Toast> toasts = Shadows.shadowOf(app()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            sb.append("toast: ").append(toastText(toasts.get(i))).append('\n');
        }
        toastsSeen = toasts.size();
        for (; sharedSeen < shared.size(); sharedSeen++) {
            sb.append("shared: ").append(shared.get(sharedSeen)).append('\n');
        }
        for (android.service.notification.StatusBarNotification n : notices().getActiveNotifications()) {
            if (noticesSeen.add(n.getNotification())) {
                android.os.Bundle x = n.getNotification().extras;
                sb.append("notification: ").append(x.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(": ")
                        .append(x.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
            }
        }
        if (prompt != null) {
            sb.append("permission prompt of ").append(prompt.activity.getClass().getSimpleName()).append(": ").append(String.join(", ", prompt.permissions == null
                    ? new String[0] : prompt.permissions)).append("  (allow | deny)\n");
        }
        return sb.toString();
    }

    private android.app.NotificationManager notices() {
        return (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A tap on a notification whose title or text is key (the shade comes over any screen): its content intent is
     * sent, as the phone does, and an auto-cancel one goes away.
     */
    private boolean tapNotice(String key) {
        for (android.service.notification.StatusBarNotification n : notices().getActiveNotifications()) {
            android.app.Notification m = n.getNotification();
            if (m.contentIntent != null && (key.equals(String.valueOf(m.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                    || key.equals(String.valueOf(m.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))))) {
                try {
                    m.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException("the notification's intent is cancelled", e);
                }
                if ((m.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                    notices().cancel(n.getTag(), n.getId());
                }
                settle();
                return true;
            }
        }
        return false;
    }

    private static String toastText(Toast t) {
        try {
            Object shadow = Shadow.extract(t);
            Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(shadow);
            if (text != null) {
                return text.toString();
            }
        } catch (ReflectiveOperationException ignored) {
            // a custom toast: its view's texts below
        }
        StringBuilder sb = new StringBuilder();
        if (t.getView() != null) {
            texts(t.getView(), sb);
        }
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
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
            if (!v.isEnabled()) {
                sb.append(" (disabled)");
            }
            if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) {
                sb.append(" (checked)");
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
                // key=value is a text extra (am start --es); key:int=, key:long=, key:bool= give those types
                String k = words[i].substring(0, eq);
                String val = words[i].substring(eq + 1);
                if (k.endsWith(":int")) {
                    intent.putExtra(k.substring(0, k.length() - 4), Integer.parseInt(val));
                } else if (k.endsWith(":long")) {
                    intent.putExtra(k.substring(0, k.length() - 5), Long.parseLong(val));
                } else if (k.endsWith(":bool")) {
                    intent.putExtra(k.substring(0, k.length() - 5), Boolean.parseBoolean(val));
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
