/*
 * Fetches the game list for one category on a background thread and parses it into a GameListBean,
 * or returns null. The class also hosts parseJson, a static helper that ChatGifTask,
 * GameInfoTask2, ReceiveIntimacyLevelAwardTask, SendResultTask, SoundTranslateTask and SummonTask
 * call to turn their response bodies into beans.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.CallbackAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.model.bean.GameListBean;

public class GameListTask extends CallbackAsyncTask<String, Integer, GameListBean> {
    private String categoryId;

    public GameListTask(AsyncCallback<GameListBean> callback, String categoryId) {
        super(callback);
        this.categoryId = categoryId;
    }

    /** Gson parse of a response body, as the game and chat tasks read theirs. */
    public static <T> T parseJson(String json, Class<T> clazz) {
        // Each call builds a new GsonParse, so concurrent tasks share no parser instance.
        return new GsonParse().fromJson(json, clazz);
    }

    @Override
    protected GameListBean doInBackground(String... params) {
        String result;
        ApiResponse response = ServerConfig.getGameList(this.categoryId);
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            result = null;
        }
        // A failed call or non-200 code leaves result null, and that falls through to return null
        // just as an empty body does.
        if (StringUtil.isNotEmpty(result)) {
            return new GsonParse().fromJson(result, GameListBean.class);
        }
        return null;
    }
}
