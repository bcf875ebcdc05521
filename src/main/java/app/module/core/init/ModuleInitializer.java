package app.module.core.init;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Starts the module system first thing in Application.onCreate: the router through which the
 * screens and module services find each other.
 */
public final class ModuleInitializer {

    private static boolean initialized;

    private ModuleInitializer() {
    }

    public static synchronized void init(Application application) {
        if (application == null) {
            return;
        }
        // again for an application created anew in the same process (a test host): the router takes its context
        ARouter.init(application);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
