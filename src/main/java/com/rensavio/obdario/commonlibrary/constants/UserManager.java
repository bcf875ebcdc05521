package com.rensavio.obdario.commonlibrary.constants;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's id and token, and a few session-wide switches. Id and token are kept in
 * PreferenceHelper so they survive a restart; clear() drops them at logout.
 */
public class UserManager {
    /** Debug run (set by the application at start). */
    public static boolean debugMode;
    /** Screens draw under the status bar. */
    public static boolean immersiveMode;
    public static boolean immersiveStatusBar;
    public static boolean translucentStatusBar;
    /** Dark status bar icons on light backgrounds. */
    public static boolean isLightStatusBar;

    public static final String KEY_USER_ID = "common_key_user_id";
    public static final String KEY_TOKEN = "token";

    private static volatile UserManager instance;

    private String userId;
    private String token;
    private UserInfo userInfo;
    private NewchatTopMessage topMessage;
    private String qrCodeUrl;
    private boolean loading;
    private boolean hasLiveTab;
    private int signInfoState;
    private int payChannel;
    private boolean shouldStopAudio;
    private boolean stopVoiceOnPause;
    private boolean marriagePopupSwitch = true;
    private boolean publishRestricted;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /** The signed-in user (only its id is known here). */
    public static UserInfo getCurrentUser() {
        return getInstance().getUserInfo();
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PreferenceHelper.getInstance().getString(KEY_USER_ID, "");
        }
        return userId == null ? "" : userId;
    }

    public String getUserid() {
        return getUserId();
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        this.userInfo = null;
        PreferenceHelper.getInstance().putString(KEY_USER_ID, this.userId);
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PreferenceHelper.getInstance().getString(KEY_TOKEN, "");
        }
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
        PreferenceHelper.getInstance().putString(KEY_TOKEN, this.token);
    }

    /** A user object for the signed-in id. */
    public UserInfo getUserInfo() {
        String id = getUserId();
        if (userInfo == null || !TextUtils.equals(id, userInfo.getUserid())) {
            UserInfo info = new UserInfo();
            info.setUserid(id);
            userInfo = info;
        }
        return userInfo;
    }

    public NewchatTopMessage getTopMessage() {
        return topMessage;
    }

    public void setTopMessage(NewchatTopMessage topMessage) {
        this.topMessage = topMessage;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasLiveTab() {
        return hasLiveTab;
    }

    public void setHasLiveTab(boolean hasLiveTab) {
        this.hasLiveTab = hasLiveTab;
    }

    /** 1 when today's sign-in is done, 0 when not. */
    public int getSignInfoState() {
        return signInfoState;
    }

    public void setSignInfoState(int signInfoState) {
        this.signInfoState = signInfoState;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public boolean shouldStopAudio() {
        return shouldStopAudio;
    }

    public void setShouldStopAudio(boolean shouldStopAudio) {
        this.shouldStopAudio = shouldStopAudio;
    }

    public boolean isStopVoiceOnPause() {
        return stopVoiceOnPause;
    }

    public void setStopVoiceOnPause(boolean stopVoiceOnPause) {
        this.stopVoiceOnPause = stopVoiceOnPause;
    }

    public boolean isMarriagePopupSwitch() {
        return marriagePopupSwitch;
    }

    public void setMarriagePopupSwitch(boolean marriagePopupSwitch) {
        this.marriagePopupSwitch = marriagePopupSwitch;
    }

    /** Whether the server has barred this user from publishing. */
    public boolean isPublishRestricted() {
        return publishRestricted;
    }

    public void setPublishRestricted(boolean publishRestricted) {
        this.publishRestricted = publishRestricted;
    }

    /**
     * The file name of today's log file; only debug runs write one, so null otherwise.
     */
    public String getLogFileName() {
        if (!debugMode) {
            return null;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String id = getUserId();
        return "log_" + (TextUtils.isEmpty(id) ? "0" : id) + "_" + day + ".txt";
    }

    /**
     * The app's root folder for files: the one the application set in SdkConfig, else the app's
     * external files folder, else its internal files folder.
     */
    public String getRootDir() {
        if (!TextUtils.isEmpty(SdkConfig.cachePath)) {
            String p = SdkConfig.cachePath;
            return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        }
        Context context = SdkConfig.getApplication();
        if (context == null) {
            return null;
        }
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Logout: forgets the user, the token and the session switches. */
    public void clear() {
        userId = "";
        token = "";
        userInfo = null;
        topMessage = null;
        qrCodeUrl = null;
        loading = false;
        hasLiveTab = false;
        signInfoState = 0;
        payChannel = 0;
        shouldStopAudio = false;
        stopVoiceOnPause = false;
        marriagePopupSwitch = true;
        publishRestricted = false;
        PreferenceHelper.getInstance().putString(KEY_USER_ID, "");
        PreferenceHelper.getInstance().putString(KEY_TOKEN, "");
    }
}
