package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Looks up the module services by their route path (RouterPaths) through ARouter. A path with
 * no registered service yields a provider whose init only logs it, so start-up goes on without it.
 */
public class ServiceRegist {

    private static final String TAG = "ServiceRegist";

    private final Context context;

    public ServiceRegist(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public IProvider getService(final String path) {
        Object service = null;
        try {
            service = ARouter.getInstance().build(path).navigation(context);
        } catch (RuntimeException e) {
            Log.w(TAG, "no service at " + path, e);
        }
        if (service instanceof IProvider) {
            return (IProvider) service;
        }
        return new IProvider() {
            @Override
            public void init(Context context) {
                Log.w(TAG, "service " + path + " is not registered");
            }
        };
    }
}
