package com.rensavio.obdario.commonlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly: messages reach handleMessage(msg, owner)
 * only while the owner is still alive, so a pending message keeps no screen in memory.
 */
public abstract class WeakHandler extends Handler {

    private final WeakReference<Object> ownerRef;

    public WeakHandler(Object owner) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object owner = ownerRef.get();
        if (owner != null) {
            handleMessage(msg, owner);
        }
    }

    public abstract void handleMessage(Message msg, Object owner);

    public Object getOwner() {
        return ownerRef.get();
    }
}
