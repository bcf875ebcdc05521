/*
 * Posts a text entry for a love history. ServerPostTask sends content and id to the submit page
 * and reads the answer into LoveHistoryResult.
 */
package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;

/** Submits a text entry to a love history. */
public class LoveHistorySubmitTask extends ServerPostTask<LoveHistoryResult> {

    private final String content;
    private final String id;

    public LoveHistorySubmitTask(String content, String id, AsyncCallback<LoveHistoryResult> callback) {
        super(LoveHistoryResult.class, callback);
        this.content = content;
        this.id = id;
    }

    @Override
    protected String path() {
        return "/love_history_submit.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        // Null content or id are sent as "", so an empty entry is not refused here.
        return new ApiModels.ParamBuilder().add("content", safe(content)).add("id", safe(id));
    }
}
