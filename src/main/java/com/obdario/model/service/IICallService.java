package com.obdario.model.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.luck.picture.lib.rxbus2.RxBus;
import com.obdario.chat.helper.ChatMessageReceiver;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.model.receiver.IICallReceiver;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.interfaces.WeihuaInterface;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The app's background call service: keeps the signed-in user logged in to the call SDK (whose incoming messages
 * go to ChatMessageReceiver), tracks
 * the call state (via IICallReceiver) and whether the app is in the foreground. Other parts post
 * EventMsg to it on EventBus2 under the tag "IICallService" (EVENT_USER_CHANGED,
 * EVENT_FAMILY_CHANGED), the main screen on RxBus under the same tag (EVENT_MAIN_STARTED): each makes it log in
 * again as the current user.
 */
public class IICallService extends Service {

    public static final String TAG = "IICallService";

    /** The user's data changed (Me tab). */
    public static final int EVENT_USER_CHANGED = 1;
    /** The user's family role changed. */
    public static final int EVENT_FAMILY_CHANGED = 2;
    /** The main tabs started. */
    public static final int EVENT_MAIN_STARTED = 3;

    /** Whether the service is created. */
    public static volatile boolean isRunning;
    public static volatile boolean isServiceRunning;
    /** Whether a screen has bound to the service (the main screen sets the signed-in user up until then). */
    public static volatile boolean isBound;
    /** Call state: 0 idle, 1 calling/in a call (see IICallReceiver). */
    public static volatile int callState;
    /** Same value for the callers that read callStatus. */
    public static volatile int callStatus;
    /** 1 once the application has asked for the service. */
    public static volatile int startFlag;
    /** 1 while an activity of the app is started (foreground), 0 in the background. */
    public static volatile int foregroundState;

    private Observable<EventMsg> events;
    private Disposable subscription;
    /** The main screen tells of its start on the picture library's RxBus, under the same tag. */
    private Observable<EventMsg> mainEvents;
    private Disposable mainSubscription;
    private String loggedInUserId;
    private int startedActivities;

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            foregroundState = 1;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            foregroundState = 1;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            if (startedActivities == 0) {
                foregroundState = 0;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /** Sets the call state (0 idle, 1 in a call). */
    public static void setCallState(int state) {
        callState = state;
        callStatus = state;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        isServiceRunning = true;
        getApplication().registerActivityLifecycleCallbacks(lifecycle);
        IICallReceiver.getInstance().init(this);
        IICallReceiver.getInstance().register(this);
        WeihuaInterface.setReceiveMessageCallback(new ChatMessageReceiver());
        events = EventBus2.getInstance().register(TAG);
        subscription = events.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg msg) {
                onEvent(msg);
            }
        });
        mainEvents = RxBus.getInstance().register(TAG);
        mainSubscription = mainEvents.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg msg) {
                onEvent(msg);
            }
        });
        login(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        login(false);
        return START_STICKY;
    }

    void onEvent(EventMsg msg) {
        if (msg == null) {
            return;
        }
        switch (msg.getType()) {
            case EVENT_USER_CHANGED:
            case EVENT_FAMILY_CHANGED:
            case EVENT_MAIN_STARTED:
                login(msg.getType() != EVENT_MAIN_STARTED);
                break;
            default:
                break;
        }
    }

    /** Logs the signed-in user in to the call SDK (again when force, or when the user changed). */
    private void login(boolean force) {
        String userId = UserManager.getInstance().getUserId();
        if (userId == null || userId.isEmpty()) {
            return;
        }
        if (!force && userId.equals(loggedInUserId)) {
            return;
        }
        String token = UserManager.getInstance().getToken();
        WeihuaInterface.loginSip(userId, token == null ? "" : token, userId);
        loggedInUserId = userId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;
        return null;
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        if (subscription != null) {
            subscription.dispose();
        }
        EventBus2.getInstance().unregister(TAG, events);
        if (mainSubscription != null) {
            mainSubscription.dispose();
        }
        RxBus.getInstance().unregister(TAG, mainEvents);
        IICallReceiver.getInstance().unregister(this);
        isRunning = false;
        isServiceRunning = false;
        isBound = false;
        super.onDestroy();
    }
}
