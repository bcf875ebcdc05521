package com.obdario.chat.helper;

import android.os.Handler;
import android.os.Looper;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONObject;

/**
 * Turns a voice message of a room into text on the server. The server either answers with the
 * text at once (onSuccess) or takes the job and sends the text later as a room command; then the
 * caller is told how long to wait for it (onTimeout with the text to show if it doesn't come, and
 * the wait in seconds). Callbacks come on the main thread.
 */
public final class SoundTranslateHelper {

    /** Seconds to wait for a later answer when the server names no time. */
    public static final long DEFAULT_WAIT_SECONDS = 30;

    private static final SoundTranslateHelper INSTANCE = new SoundTranslateHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SoundTranslateHelper() {
    }

    public static SoundTranslateHelper getInstance() {
        return INSTANCE;
    }

    /** What becomes of a translation. */
    public interface TranslateCallback {
        void start();

        void error();

        void onTimeout(String data, long defaultTime);

        void onSuccess(String data, boolean isMySelf);
    }

    /**
     * @param language the language wanted ("" the server's default)
     */
    public void translate(final ChatMessage message, final String language, final String roomId,
                          final TranslateCallback callback) {
        if (message == null || callback == null) {
            return;
        }
        callback.start();
        final boolean mine = UserManager.getInstance().getUserId().equals(message.getFromUserid());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse response = ServerConfig.translateSound(
                        message.getBody() == null ? "" : message.getBody(), roomId == null ? "" : roomId,
                        language == null ? "" : language, message.getFromUserid() == null ? "" : message.getFromUserid(),
                        UserManager.getInstance().getUserId());
                JSONObject json = null;
                if (response != null && response.success && response.code == 200 && response.data != null) {
                    try {
                        json = new JSONObject(response.data);
                    } catch (Exception ignored) {
                    }
                }
                final JSONObject answer = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(answer, mine, callback);
                    }
                });
            }
        }, "sound-translate").start();
    }

    private static void deliver(JSONObject json, boolean mine, TranslateCallback callback) {
        if (json == null || json.optInt("errno", 0) != 0) {
            callback.error();
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        String text = data.optString("msg_content", data.optString("text", ""));
        if (text.length() > 0) {
            callback.onSuccess(text, mine);
        } else {
            callback.onTimeout(data.optString("timeout_tips", "转文字超时，请稍后再试"),
                    data.optLong("timeout", DEFAULT_WAIT_SECONDS));
        }
    }
}
