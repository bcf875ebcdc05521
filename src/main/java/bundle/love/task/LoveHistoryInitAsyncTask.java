package bundle.love.task;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;

/**
 * Loads the settings of the love-story publish pages (stages, tips) from the server before a story
 * is started. comefrom says which page asked ("search" for the find-a-partner flow) and otherUserId
 * is the partner already chosen, if any. The answer is read into LoveHistoryInitResult; no answer
 * ends in the callback's onError.
 */
public class LoveHistoryInitAsyncTask extends BaseAsyncTask<String, Void, LoveHistoryInitResult> {
    /** Server path of the story-publish settings. */
    public static final String PATH = "/story_init.php";

    private final String comefrom;
    private final String otherUserId;

    public LoveHistoryInitAsyncTask(AsyncCallback<LoveHistoryInitResult> callback, String comefrom, String otherUserId) {
        super(callback);
        this.comefrom = comefrom == null ? "" : comefrom;
        this.otherUserId = otherUserId == null ? "" : otherUserId;
    }

    @Override
    protected LoveHistoryInitResult runInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder()
                .add("comefrom", comefrom)
                .add("userid", otherUserId));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, LoveHistoryInitResult.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
