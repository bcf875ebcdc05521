/*
 * Loads one page of love histories filtered by type and target user. ServerPostTask posts the
 * fields to the page below and reads the answer into LoveHistoryResult.
 */
package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;

/** Loads one page of love histories (type and target user as the list asks). */
public class LoveHistoryPageTask extends ServerPostTask<LoveHistoryResult> {

    /**
     * A String here, unlike the int page of the comment list, so it is passed through exactly as
     * the caller formats it.
     */
    private final String page;
    private final int pagesize;
    private final int type;
    private final String targetid;

    public LoveHistoryPageTask(String page, int pagesize, int type, String targetid, AsyncCallback<LoveHistoryResult> callback) {
        super(LoveHistoryResult.class, callback);
        this.page = page;
        this.pagesize = pagesize;
        this.type = type;
        this.targetid = targetid;
    }

    @Override
    protected String path() {
        return "/love_history_page.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        // Null page or targetid are sent as ""; type and pagesize go as ints unchecked.
        return new ApiModels.ParamBuilder().add("page", safe(page)).add("pagesize", pagesize).add("type", type).add("targetid", safe(targetid));
    }
}
