/*
 * Requests one page of the comments on a love history. ServerPostTask posts params() to path() and
 * reads the answer into LoveHistoryCommentListResult; a non-zero errno reaches onError.
 */
package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;

/** Loads one page of the comments on a love history. */
public class LoveHistoryCommentListTask extends ServerPostTask<LoveHistoryCommentListResult> {

    private final String id;
    private final int page;
    private final int pagesize;

    public LoveHistoryCommentListTask(String id, int page, int pagesize, AsyncCallback<LoveHistoryCommentListResult> callback) {
        super(LoveHistoryCommentListResult.class, callback);
        this.id = id;
        this.page = page;
        this.pagesize = pagesize;
    }

    @Override
    protected String path() {
        return "/love_history_comment_list.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        // A null id is sent as "". Page and pagesize go as ints with no range check, so their
        // meaning is left to the server.
        return new ApiModels.ParamBuilder().add("id", safe(id)).add("page", page).add("pagesize", pagesize);
    }
}
