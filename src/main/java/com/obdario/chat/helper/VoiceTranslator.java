package com.obdario.chat.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdario.chat.asynctask.SoundTranslateTask;
import com.obdario.chat.data.SoundTranslateBean;
import com.obdario.chat.entity.ChatMessage;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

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
        // the project's own task for it (SoundTranslateTask): its answer on the main thread
        new SoundTranslateTask(new AsyncCallback<SoundTranslateBean>() {
            @Override
            public void onSuccess(SoundTranslateBean r) {
                if (!r.isOk()) callback.error();
                else if (TextUtils.isEmpty(r.getMsg_content())) callback.onWaiting(message.getMsgID(), System.currentTimeMillis());
                else callback.onSuccess(r.getMsg_content(), true);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                callback.error();
            }
        }, message.getBody() == null ? "" : message.getBody(), targetUserId, language == null ? "" : language,
                UserManager.getInstance().getUserId(), targetUserId).executeTask();
    }
}
