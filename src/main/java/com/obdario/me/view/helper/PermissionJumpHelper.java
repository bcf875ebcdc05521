package com.obdario.me.view.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * Sends the user to the system settings to grant a permission (floating windows, notifications)
 * and notices the outcome when the app comes back. A jump is "pending" from the moment the settings
 * page is opened until the app is in front again and the permission has been checked.
 * The task center keeps its own status here ("1" once it has been opened) and a temporary status
 * for the task that asked for a permission.
 */
public class PermissionJumpHelper {

    public static final String SCENE_FLOAT = "float";
    public static final String SCENE_MESSAGE = "message";
    public static final String SCENE_CHANGE = "change";
    public static final String SCENE_PERMISSION = "permission";

    private static final String KEY_STATUS = "permission_jump_status";
    private static final String KEY_STATE_PREFIX = "permission_jump_state_";

    private static volatile PermissionJumpHelper instance;

    private boolean enabled = true;
    private boolean jumped;
    private String pendingScene;
    private String tempStatus = "";
    private String trigger = "";

    public static PermissionJumpHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionJumpHelper.class) {
                if (instance == null) {
                    instance = new PermissionJumpHelper();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setJumped(boolean jumped) {
        this.jumped = jumped;
        if (!jumped) {
            pendingScene = null;
        }
    }

    /** True while the user is (or was) in the settings for a permission not yet checked. */
    public boolean isPending() {
        return jumped && pendingScene != null;
    }

    public String getStatus() {
        return PreferenceHelper.getInstance().getString(KEY_STATUS, "");
    }

    public void setStatus(String status) {
        PreferenceHelper.getInstance().putString(KEY_STATUS, status == null ? "" : status);
    }

    public String getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(String tempStatus) {
        this.tempStatus = tempStatus == null ? "" : tempStatus;
    }

    /** Keeps the permission an ad task asks for ("float" or "message"), as the temporary status. */
    public void handleTrigger(String trigger) {
        this.trigger = trigger == null ? "" : trigger;
        setTempStatus(this.trigger);
    }

    public String getTrigger() {
        return trigger;
    }

    /** Opens the system page that lets the app draw over other apps. */
    public void openFloatPermission(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        jump(context, intent, SCENE_FLOAT);
    }

    public void jumpToOverlaySetting(Context context) {
        openFloatPermission(context);
    }

    private void jump(Context context, Intent intent, String scene) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            jumped = true;
            pendingScene = scene;
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Checks a permission for the scene and keeps its state: "message" the notifications,
     * "float" the floating windows, "change" whichever the last jump was for (and ends the jump).
     */
    public boolean check(Context context, String scene) {
        if (context == null || scene == null) {
            return false;
        }
        String target = SCENE_CHANGE.equals(scene) ? pendingScene : scene;
        if (target == null) {
            return false;
        }
        boolean granted = isGranted(context, target);
        PreferenceHelper.getInstance().putString(KEY_STATE_PREFIX + target, granted ? "1" : "0");
        if (SCENE_CHANGE.equals(scene)) {
            jumped = false;
            pendingScene = null;
            if (granted && target.equals(tempStatus)) {
                tempStatus = "";
            }
        }
        return granted;
    }

    /** A permission answer came back from the permission page: the jump, if any, is over. */
    public void handlePermission(Context context, String scene) {
        jumped = false;
        pendingScene = null;
    }

    /** The state of the scene's permission as last checked: "1" granted, "0" not, "" never. */
    public String getState(String scene) {
        return PreferenceHelper.getInstance().getString(KEY_STATE_PREFIX + scene, "");
    }

    private boolean isGranted(Context context, String scene) {
        if (SCENE_FLOAT.equals(scene)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        if (SCENE_MESSAGE.equals(scene)) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return nm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || nm.areNotificationsEnabled();
        }
        return true;
    }
}
