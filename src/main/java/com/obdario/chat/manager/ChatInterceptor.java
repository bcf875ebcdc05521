package com.obdario.chat.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * Floating windows for calls and messages that arrive while the app is in the background. The user
 * turns each on or off in the message settings ("1" on, "0" off; the server's config gives the
 * defaults). An incoming call is intercepted when the app is in the background, the call switch
 * is on and the app may draw over other apps: it is then shown as a floating bar that opens the
 * call when tapped.
 */
public class ChatInterceptor {

    private static final String KEY_CALL = "chat_floating_call_switch";
    private static final String KEY_MSG = "chat_floating_msg_switch";
    private static final String CONFIG_CALL_DEFAULT = "floating_call_default";
    private static final String CONFIG_MSG_DEFAULT = "floating_msg_default";

    private static volatile ChatInterceptor instance;

    private View floatingView;
    private String interceptedUserId;

    public static ChatInterceptor getInstance() {
        if (instance == null) {
            synchronized (ChatInterceptor.class) {
                if (instance == null) {
                    instance = new ChatInterceptor();
                }
            }
        }
        return instance;
    }

    /** The server's default for the call (true) or message (false) floating window. */
    public String getDefaultSwitch(boolean isCallType) {
        return AppConfig.getString(isCallType ? CONFIG_CALL_DEFAULT : CONFIG_MSG_DEFAULT, "1");
    }

    /** The user's setting for the call (true) or message (false) floating window, "1" or "0". */
    public String getFloatingSwitch(boolean isCallType) {
        return PreferenceHelper.getInstance().getStringValue(isCallType ? KEY_CALL : KEY_MSG,
                getDefaultSwitch(isCallType));
    }

    public void setFloatingSwitch(boolean isCallType, boolean on) {
        PreferenceHelper.getInstance().putString(isCallType ? KEY_CALL : KEY_MSG, on ? "1" : "0");
        if (isCallType && !on) {
            resetState();
        }
    }

    private boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Shows an incoming call as a floating bar when the app is in the background and the user
     * allows it. True when the call was taken over this way (the caller shows nothing else).
     */
    public synchronized boolean intercept(String userId, String callType, final Intent intent) {
        final Context context = ApplicationBase.instance;
        if (context == null || !ApplicationBase.isAppInBackground || !"1".equals(getFloatingSwitch(true))
                || !canDrawOverlays(context) || intent == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        removeFloatingView();
        TextView bar = new TextView(context);
        bar.setText("video".equals(callType) ? "\u6536\u5230\u4e00\u4e2a\u89c6\u9891\u547c\u53eb"
                : "\u6536\u5230\u4e00\u4e2a\u8bed\u97f3\u547c\u53eb");
        bar.setGravity(Gravity.CENTER);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatingView();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        try {
            wm.addView(bar, lp);
        } catch (RuntimeException e) {
            return false;
        }
        floatingView = bar;
        interceptedUserId = userId;
        return true;
    }

    /** The user whose call is shown as a floating bar, or null. */
    public String getInterceptedUserId() {
        return interceptedUserId;
    }

    /** The app came to the front: a floating bar is no longer needed. */
    public void refresh() {
        if (!ApplicationBase.isAppInBackground) {
            resetState();
        }
    }

    /** The call ended or was answered: removes the floating bar. */
    public synchronized void resetState() {
        removeFloatingView();
        interceptedUserId = null;
    }

    private synchronized void removeFloatingView() {
        if (floatingView != null) {
            WindowManager wm = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
            try {
                if (wm != null) {
                    wm.removeView(floatingView);
                }
            } catch (RuntimeException ignored) {
            }
            floatingView = null;
        }
    }
}
