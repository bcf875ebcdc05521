/*
 * Runs a GIF search on a background thread and turns the server's JSON reply into a ChatGifBean.
 * The keyword, language and tag are fixed in the constructor, and doInBackground ignores its
 * varargs. A failed call, a code other than 200, or an empty body makes the task result null.
 * Otherwise the parsed bean gets the normalized keyword.
 */
package com.obdario.chat.asynctask;

import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.common.util.StringUtils2;

public class ChatGifTask extends ContextTask<String, Integer, ChatGifBean> {
    private String keyword;
    private String language;
    private String tag;

    public ChatGifTask(AsyncTaskCallback callback, String keyword, String language, String tag) {
        super(callback);
        this.keyword = keyword;
        this.language = language;
        this.tag = tag;
    }

    /**
     * This override only defers to ContextTask, so removing it changes nothing.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ChatGifBean doInBackground(String... params) {
        String result;
        ApiResponse response = ServerConfig.searchChatGif(this.keyword, this.language, this.tag);
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            result = null;
        }
        // Both failure branches set result to null, so one emptiness check covers a failed call, a
        // non-200 code and a missing body.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        ChatGifBean bean = GameListTask.parseJson(result, ChatGifBean.class);
        if (bean != null) {
            // Setting the keyword after parsing overwrites any keyword value the JSON produced
            // with the normalized search term.
            bean.setKeyword(StringUtils2.normalizeKeyword(this.keyword));
        }
        return bean;
    }
}
