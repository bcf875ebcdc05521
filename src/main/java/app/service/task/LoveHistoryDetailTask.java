/*
 * Fetches a love history by its own id. ServerPostTask posts the id to the page below and reads
 * the answer into LoveHistoryDetailResult.
 */
package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;

/** Loads a love history by its id. */
public class LoveHistoryDetailTask extends ServerPostTask<LoveHistoryDetailResult> {

    private final String id;

    public LoveHistoryDetailTask(String id, AsyncCallback<LoveHistoryDetailResult> callback) {
        super(LoveHistoryDetailResult.class, callback);
        this.id = id;
    }

    @Override
    protected String path() {
        return "/love_history_detail.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        // A null id is sent as "", so the server, not this task, decides what a blank id returns.
        return new ApiModels.ParamBuilder().add("id", safe(id));
    }
}
