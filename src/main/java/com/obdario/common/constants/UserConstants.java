package com.obdario.common.constants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Per-user chat settings: the secretary accounts, the call chat mode and the questions already answered. */
public class UserConstants {

    /** Key of the stored chat mode ("auto" answers calls by itself; empty is no call chat mode). */
    public static final String KEY_CHAT_MODE = "chat_mode";
    /** Key of the stored unlock time of a call chat, in seconds. */
    public static final String KEY_UNLOCK_TIME = "chat_unlock_time";
    /** Key of the stored answers (qaid -> answered). */
    public static final String KEY_QUESTION_ANSWER = "questionAnswer";

    /** User ids of the official secretary accounts; the application adds them at start. */
    public static final List<String> secretaryID = new ArrayList<>();

    /** Questions the user has answered, by question id; saved as JSON under KEY_QUESTION_ANSWER. */
    public static Map<String, Boolean> questionAsAnswer = loadAnswers();

    private static Map<String, Boolean> loadAnswers() {
        try {
            String json = AppConfig.getString(KEY_QUESTION_ANSWER, "");
            if (json != null && json.length() > 0) {
                Map<String, Boolean> map = new Gson().fromJson(json, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
                if (map != null) {
                    return map;
                }
            }
        } catch (RuntimeException ignored) {
            // unreadable stored value: start empty
        }
        return new HashMap<>();
    }

    public static boolean CheckNumberIsMishu(String userId) {
        return userId != null && secretaryID.contains(userId);
    }

    /** Whether calls with strangers run in chat mode (the chat unlocks after {@link #getUnlockTime()}). */
    public static boolean getchatMode() {
        String mode = AppConfig.getString(KEY_CHAT_MODE, "");
        return mode != null && mode.length() > 0;
    }

    /** Seconds of call after which the chat unlocks; 0 when there is none. */
    public static Double getUnlockTime() {
        String value = AppConfig.getString(KEY_UNLOCK_TIME, "0");
        return com.obdario.common.util.StringUtils2.parseDouble(value, 0d);
    }

    public static VideoMatchCfgBean getVideoMatchCfgBean() {
        VideoMatchCfgBean bean = new VideoMatchCfgBean();
        bean.setMode(AppConfig.getString(KEY_CHAT_MODE, ""));
        return bean;
    }

    /** The video match setting: mode "auto" answers matched calls by itself. */
    public static class VideoMatchCfgBean {
        private String mode;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
