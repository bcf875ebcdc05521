// Stands in for ARouter's runtime (com.alibaba.android.arouter.launcher.ARouter). No annotation processor runs
// here, so init() builds the route table itself: it reads the compiled classes of the application (the directory
// or jar holding the application class) and maps each @Route(path=...) to its class. navigation() then starts
// the activity (extras, flags, request code), or hands out the provider (one instance, init(context) called once)
// or a new fragment with the extras as arguments. inject() fills @Autowired fields from the intent extras or
// fragment arguments.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {
    public static final String RAW_URI = "NTeRQWvye18AkPd6G";
    public static final String AUTO_INJECT = "wmHzgD4lOj5o4241";
    static final String TAG = "ARouter::";

    private static volatile ARouter instance;
    private static volatile boolean hasInit;
    private static volatile boolean debuggable;
    private static Context mContext;
    private static ClassLoader mClassLoader;
    private static final Map<String, String> routes = new HashMap<>();          // path -> class name
    private static final Map<Class<?>, IProvider> providers = new HashMap<>();
    private static final Map<Class<?>, List<Object[]>> autowiredCache = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    public static void init(Application application) {
        if (hasInit) return;
        mContext = application;
        mClassLoader = application.getClass().getClassLoader();
        List<File> roots = new ArrayList<>();
        addRoot(roots, application.getClass());
        addRoot(roots, ARouter.class);
        int found = 0;
        for (File root : roots) {
            try {
                for (ClassFileScanner.ClassInfo info : ClassFileScanner.scanRoutes(root)) {
                    Object path = info.route.get("path");
                    if (!(path instanceof String) || ((String) path).isEmpty()) continue;
                    synchronized (routes) {
                        String prev = routes.put((String) path, info.className);
                        if (prev != null && !prev.equals(info.className)) {
                            Log.w(TAG, "Path " + path + " is carried by " + prev + " and " + info.className + "; keeping " + info.className);
                        }
                    }
                    found++;
                }
            } catch (java.io.IOException e) {
                Log.e(TAG, "Cannot read the classes in " + root, e);
            }
        }
        hasInit = true;
        Log.i(TAG, "ARouter init over: " + found + " routes from " + roots);
    }

    private static void addRoot(List<File> roots, Class<?> cls) {
        File root = null;
        try {
            CodeSource cs = cls.getProtectionDomain() == null ? null : cls.getProtectionDomain().getCodeSource();
            if (cs != null && cs.getLocation() != null) root = new File(cs.getLocation().toURI());
        } catch (Exception ignored) {
            root = null;
        }
        if (root == null || !root.exists()) {
            String res = cls.getName().replace('.', '/') + ".class";
            ClassLoader cl = cls.getClassLoader();
            URL url = cl != null ? cl.getResource(res) : ClassLoader.getSystemResource(res);
            if (url != null) {
                try {
                    String s = URLDecoder.decode(url.toString(), "UTF-8");
                    if (s.startsWith("jar:")) {
                        s = s.substring(4, s.indexOf("!/"));
                        root = new File(new URL(s).toURI());
                    } else if (s.startsWith("file:")) {
                        String p = new File(new URL(s.replace(" ", "%20")).toURI()).getPath();
                        root = new File(p.substring(0, p.length() - res.length()));
                    }
                } catch (Exception ignored) {
                    root = null;
                }
            }
        }
        if (root != null && root.exists() && !roots.contains(root)) roots.add(root);
    }

    public static ARouter getInstance() {
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) instance = new ARouter();
            }
        }
        return instance;
    }

    public static synchronized void openDebug() {
        debuggable = true;
    }

    public static synchronized void openLog() {
    }

    public static synchronized void printStackTrace() {
    }

    public static boolean debuggable() {
        return debuggable;
    }

    public synchronized void destroy() {
        synchronized (routes) {
            routes.clear();
        }
        providers.clear();
        hasInit = false;
    }

    /** The routes found at init: path to class name. */
    public static Map<String, String> routes() {
        synchronized (routes) {
            return Collections.unmodifiableMap(new HashMap<>(routes));
        }
    }

    // ---- building ----

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        return new Postcard(path, extractGroup(path));
    }

    public Postcard build(String path, String group) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        return new Postcard(path, group);
    }

    public Postcard build(Uri url) {
        if (url == null || url.getPath() == null) throw new IllegalArgumentException("ARouter::Parameter invalid!");
        Postcard p = new Postcard(url.getPath(), extractGroup(url.getPath()), url, null);
        for (String key : url.getQueryParameterNames()) p.withString(key, url.getQueryParameter(key));
        p.withString(RAW_URI, url.toString());
        return p;
    }

    private static String extractGroup(String path) {
        if (!path.startsWith("/")) return null;
        int end = path.indexOf('/', 1);
        return end > 1 ? path.substring(1, end) : null;
    }

    // ---- navigation ----

    private static Class<?> resolve(Postcard postcard) {
        String className;
        synchronized (routes) {
            className = routes.get(postcard.getPath());
        }
        if (className == null) return null;
        try {
            ClassLoader cl = mClassLoader != null ? mClassLoader : ARouter.class.getClassLoader();
            return Class.forName(className, false, cl);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Route " + postcard.getPath() + " names " + className + ", which cannot be loaded", e);
            return null;
        }
    }

    private static RouteType typeOf(Class<?> c) {
        if (Activity.class.isAssignableFrom(c)) return RouteType.ACTIVITY;
        if (IProvider.class.isAssignableFrom(c)) return RouteType.PROVIDER;
        if (androidx.fragment.app.Fragment.class.isAssignableFrom(c) || android.app.Fragment.class.isAssignableFrom(c)) {
            return RouteType.FRAGMENT;
        }
        if (android.app.Service.class.isAssignableFrom(c)) return RouteType.SERVICE;
        if (android.content.BroadcastReceiver.class.isAssignableFrom(c)) return RouteType.BOARDCAST;
        if (android.content.ContentProvider.class.isAssignableFrom(c)) return RouteType.CONTENT_PROVIDER;
        return RouteType.UNKNOWN;
    }

    public <T> T navigation(Class<? extends T> service) {
        if (service == null) return null;
        List<String> names;
        synchronized (routes) {
            names = new ArrayList<>(routes.keySet());
        }
        Collections.sort(names);
        for (String path : names) {
            Postcard p = build(path);
            Class<?> c = resolve(p);
            if (c != null && service.isAssignableFrom(c) && IProvider.class.isAssignableFrom(c)) {
                return service.cast(provider(c));
            }
        }
        Log.w(TAG, "No provider implements " + service.getName());
        return null;
    }

    private static IProvider provider(Class<?> c) {
        synchronized (providers) {
            IProvider p = providers.get(c);
            if (p == null) {
                try {
                    p = (IProvider) c.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("ARouter::Init provider failed! " + c.getName(), e);
                }
                providers.put(c, p);
                p.init(mContext);
            }
            return p;
        }
    }

    public Object navigation(Context context, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        Class<?> destination = resolve(postcard);
        if (destination == null) {
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "], Group = [" + postcard.getGroup() + "]");
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        postcard.setDestination(destination);
        postcard.setType(typeOf(destination));
        if (callback != null) callback.onFound(postcard);
        final Context currentContext = context == null ? appContext() : context;
        switch (postcard.getType()) {
            case ACTIVITY: {
                final Intent intent = new Intent(currentContext, destination);
                intent.putExtras(postcard.getExtras());
                int flags = postcard.getFlags();
                if (flags != 0) intent.setFlags(flags);
                if (!(currentContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (postcard.getAction() != null && !postcard.getAction().isEmpty()) intent.setAction(postcard.getAction());
                runInMainThread(() -> startActivity(requestCode, currentContext, intent, postcard, callback));
                return null;
            }
            case PROVIDER: {
                IProvider p = provider(destination);
                postcard.setProvider(p);
                if (callback != null) callback.onArrival(postcard);
                return p;
            }
            case FRAGMENT: {
                try {
                    Object instance = destination.getConstructor().newInstance();
                    if (instance instanceof androidx.fragment.app.Fragment) {
                        ((androidx.fragment.app.Fragment) instance).setArguments(postcard.getExtras());
                    } else if (instance instanceof android.app.Fragment) {
                        ((android.app.Fragment) instance).setArguments(postcard.getExtras());
                    }
                    if (callback != null) callback.onArrival(postcard);
                    return instance;
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "Fetch fragment instance error, " + e);
                    return null;
                }
            }
            default:
                return null;
        }
    }

    /** The process's application (a host that builds the application anew, a test each, has the newest). */
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // no activity thread: the context given at init
        }
        return mContext;
    }

    private static void runInMainThread(Runnable r) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) mainHandler.post(r);
        else r.run();
    }

    private static void startActivity(int requestCode, Context currentContext, Intent intent, Postcard postcard, NavigationCallback callback) {
        if (requestCode >= 0) {
            if (currentContext instanceof Activity) {
                ((Activity) currentContext).startActivityForResult(intent, requestCode, postcard.getOptionsBundle());
            } else {
                Log.w(TAG, "Must use [navigation(activity, ...)] to support [startActivityForResult]");
                currentContext.startActivity(intent, postcard.getOptionsBundle());
            }
        } else {
            currentContext.startActivity(intent, postcard.getOptionsBundle());
        }
        if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && currentContext instanceof Activity) {
            ((Activity) currentContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }
        if (callback != null) callback.onArrival(postcard);
    }

    // ---- @Autowired ----

    public void inject(Object thiz) {
        if (thiz == null) return;
        Bundle extras = null;
        if (thiz instanceof Activity) {
            Intent intent = ((Activity) thiz).getIntent();
            extras = intent == null ? null : intent.getExtras();
        } else if (thiz instanceof androidx.fragment.app.Fragment) {
            extras = ((androidx.fragment.app.Fragment) thiz).getArguments();
        } else if (thiz instanceof android.app.Fragment) {
            extras = ((android.app.Fragment) thiz).getArguments();
        }
        for (Class<?> c = thiz.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("androidx.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Object[] aw : autowiredOf(c)) {
                String fieldName = (String) aw[0];
                @SuppressWarnings("unchecked")
                Map<String, Object> values = (Map<String, Object>) aw[2];
                Object n = values.get("name");
                String key = n instanceof String && !((String) n).isEmpty() ? (String) n : fieldName;
                try {
                    Field f = c.getDeclaredField(fieldName);
                    f.setAccessible(true);
                    if (IProvider.class.isAssignableFrom(f.getType())) {
                        Object service = n instanceof String && !((String) n).isEmpty()
                                ? build((String) n).navigation() : navigation(f.getType().asSubclass(IProvider.class));
                        if (service != null) f.set(thiz, service);
                        continue;
                    }
                    if (extras == null || !extras.containsKey(key)) continue;
                    Object v = extras.get(key);
                    if (v == null && f.getType().isPrimitive()) continue;
                    f.set(thiz, v);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    Log.w(TAG, "Cannot inject " + c.getName() + "." + fieldName + ": " + e);
                }
            }
        }
    }

    private static List<Object[]> autowiredOf(Class<?> c) {
        synchronized (autowiredCache) {
            List<Object[]> cached = autowiredCache.get(c);
            if (cached != null) return cached;
        }
        List<Object[]> result = Collections.emptyList();
        ClassLoader cl = c.getClassLoader();
        if (cl != null) {
            try (InputStream in = cl.getResourceAsStream(c.getName().replace('.', '/') + ".class")) {
                if (in != null) result = ClassFileScanner.parse(ClassFileScanner.readAll(in)).autowired;
            } catch (Exception e) {
                Log.w(TAG, "Cannot read the class file of " + c.getName() + ": " + e);
            }
        }
        synchronized (autowiredCache) {
            autowiredCache.put(c, result);
        }
        return result;
    }
}
