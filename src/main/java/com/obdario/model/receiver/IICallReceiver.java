package com.obdario.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.model.service.IICallService;
import com.weihua.interfaces.WeihuaInterface;

/**
 * Keeps the call SDK in step with the device and the app: tells it when the network changes,
 * and keeps IICallService's call state from the app's CALLING_STATE broadcasts (extra
 * "calling_state": 0 idle, anything else in a call). Registered by IICallService, or by the
 * application itself when the service is not running.
 */
public class IICallReceiver extends BroadcastReceiver {

    /** Extra of the CALLING_STATE broadcast (CallBiz.CALLING_STATE). */
    public static final String EXTRA_CALLING_STATE = "calling_state";

    private static final IICallReceiver INSTANCE = new IICallReceiver();

    private Context appContext;
    private boolean registered;

    public IICallReceiver() {
    }

    public static IICallReceiver getInstance() {
        return INSTANCE;
    }

    /** Remembers the application context. */
    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Starts listening (once). */
    public synchronized void register(Context context) {
        init(context);
        if (registered || appContext == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(BroadcastActions.CALLING_STATE);
        appContext.registerReceiver(this, filter);
        registered = true;
    }

    public synchronized void unregister(Context context) {
        if (!registered || appContext == null) {
            return;
        }
        try {
            appContext.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            WeihuaInterface.netChange();
        } else if (BroadcastActions.CALLING_STATE.equals(intent.getAction())) {
            int state = intent.getIntExtra(EXTRA_CALLING_STATE, 0);
            IICallService.setCallState(state == 0 ? 0 : 1);
        }
    }
}
