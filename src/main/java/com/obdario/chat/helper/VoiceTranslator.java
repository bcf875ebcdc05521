package com.obdario.chat.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONObject;

/**
 * Turns a voice message into text through the server (sound_translate). The answer is the text at
 * once, or a wait: the text then comes later as a command, and the callback hears onWaiting with the
 * message id and the time the wait began.
 */
public class VoiceTranslator {

    /** The stages of one translation (called on the main thread). */
    public interface TranslateCallback {
        void start();

        void onSuccess(String text, boolean fromServer);

        void onWaiting(String msgId, long time);

        void error();
    }

    private static final VoiceTranslator INSTANCE = new VoiceTranslator();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static VoiceTranslator getInstance() {
        return INSTANCE;
    }

    /** Translates the voice (the message's body is the recording) of the chat with targetUserId. */
    public void translate(final ChatMessage message, final String targetUserId, final String language,
                          final TranslateCallback callback) {
        if (message == null || callback == null) return;
        callback.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                boolean waiting = false;
                try {
                    String me = UserManager.getInstance().getUserId();
                    ApiModels.ApiResponse response = ServerConfig.translateSound(message.getBody() == null ? "" : message.getBody(),
                            targetUserId == null ? "" : targetUserId, language == null ? "" : language, me, targetUserId);
                    if (response != null && response.success && response.data != null) {
                        JSONObject json = new JSONObject(response.data);
                        if (json.optInt("errno", 0) == 0) {
                            JSONObject data = json.optJSONObject("data");
                            JSONObject src = data != null ? data : json;
                            text = src.optString("msg_content", "");
                            waiting = TextUtils.isEmpty(text);
                        }
                    }
                } catch (Exception e) {
                    text = null;
                }
                final String result = text;
                final boolean wait = waiting;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wait) callback.onWaiting(message.getMsgID(), System.currentTimeMillis());
                        else if (result == null) callback.error();
                        else callback.onSuccess(result, true);
                    }
                });
            }
        }, "voice-translate").start();
    }
}
