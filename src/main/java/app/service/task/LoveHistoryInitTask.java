/*
 * Loads the love-history module's start data. ServerPostTask posts to the page below and reads
 * LoveHistoryInitResult, with a non-zero errno ending in onError.
 */
package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;

/** Loads the love-history module's start data for the signed-in user. */
public class LoveHistoryInitTask extends ServerPostTask<LoveHistoryInitResult> {

    public LoveHistoryInitTask(AsyncCallback<LoveHistoryInitResult> callback) {
        super(LoveHistoryInitResult.class, callback);
    }

    @Override
    protected String path() {
        return "/love_history_init.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        // Sends no fields of its own; the request carries only what ServerConfig.post adds.
        return new ApiModels.ParamBuilder();
    }
}
