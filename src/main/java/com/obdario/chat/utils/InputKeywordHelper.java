package com.obdario.chat.utils;

import android.os.Handler;
import android.os.Looper;

import com.obdario.chat.asynctask.ChatGifTask;
import com.obdario.task.callback.AsyncTaskCallback;

/**
 * Suggests GIFs for what is being typed: once the text has rested for a moment, the GIFs for it are searched
 * and handed to the callback (a ChatGifBean through doAfterAscTask). Blank text searches nothing.
 */
public class InputKeywordHelper {
    private static final long DELAY_MS = 500L;

    private final AsyncTaskCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public InputKeywordHelper(AsyncTaskCallback callback) {
        this.callback = callback;
    }

    /** The input's text changed: a search for it replaces any one still waiting. */
    public void onTextChanged(String text) {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        final String keyword = text == null ? "" : text.trim();
        if (keyword.length() == 0) {
            return;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                new ChatGifTask(callback, keyword, "", "").executeTask();
            }
        };
        handler.postDelayed(pending, DELAY_MS);
    }
}
