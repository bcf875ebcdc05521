package bundle.love.task;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;

/**
 * Loads a published love story for editing (its text, media and stage), so the publish page can open
 * with it. The answer is read into LoveHistoryDetailResult; no answer ends in the callback's onError.
 */
public class LoveHistoryUpdateGetInitAsyncTask extends BaseAsyncTask<String, Void, LoveHistoryDetailResult> {
    /** Server path of a story's editable content. */
    public static final String PATH = "/story_update_init.php";

    private final String storyId;

    public LoveHistoryUpdateGetInitAsyncTask(String storyId, AsyncCallback<LoveHistoryDetailResult> callback) {
        super(callback);
        this.storyId = storyId == null ? "" : storyId;
    }

    @Override
    protected LoveHistoryDetailResult runInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder().add("story_id", storyId));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, LoveHistoryDetailResult.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
