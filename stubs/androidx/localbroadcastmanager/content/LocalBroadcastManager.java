// Stands in for AndroidX localbroadcastmanager: in-process broadcasts, delivered on the main thread.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler handler;
    private final List<Object[]> receivers = new ArrayList<>(); // {BroadcastReceiver, IntentFilter}

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            return instance;
        }
    }

    private LocalBroadcastManager(Context context) {
        appContext = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            receivers.add(new Object[]{receiver, filter});
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            for (int i = receivers.size() - 1; i >= 0; i--) {
                if (receivers.get(i)[0] == receiver) receivers.remove(i);
            }
        }
    }

    private List<BroadcastReceiver> matching(Intent intent) {
        List<BroadcastReceiver> out = new ArrayList<>();
        synchronized (receivers) {
            for (Object[] r : receivers) {
                IntentFilter f = (IntentFilter) r[1];
                int match = f.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) out.add((BroadcastReceiver) r[0]);
            }
        }
        return out;
    }

    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = matching(intent);
        if (targets.isEmpty()) return false;
        handler.post(() -> deliver(targets, intent));
        return true;
    }

    /**
     * Only this intent is delivered here; in AndroidX, sendBroadcastSync also runs, on the calling
     * thread, every broadcast that sendBroadcast has already queued.
     */
    public void sendBroadcastSync(Intent intent) {
        List<BroadcastReceiver> targets = matching(intent);
        deliver(targets, intent);
    }

    private void deliver(List<BroadcastReceiver> targets, Intent intent) {
        for (BroadcastReceiver r : targets) {
            boolean still;
            synchronized (receivers) {
                still = false;
                for (Object[] o : receivers) if (o[0] == r) { still = true; break; }
            }
            if (still) r.onReceive(appContext, intent);
        }
    }
}
