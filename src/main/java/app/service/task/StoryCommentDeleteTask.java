/*
 * Deletes one comment on a love history. ServerPostTask posts the comment id to the page below and
 * reads StoryCommentDeleteResult; a non-zero errno ends in onError.
 */
package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;

/** Deletes a comment on a love history. */
public class StoryCommentDeleteTask extends ServerPostTask<StoryCommentDeleteResult> {

    private final String commentId;

    public StoryCommentDeleteTask(String commentId, AsyncCallback<StoryCommentDeleteResult> callback) {
        super(StoryCommentDeleteResult.class, callback);
        this.commentId = commentId;
    }

    @Override
    protected String path() {
        return "/story_comment_delete.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        // A null id is sent as "", and the server's answer decides the outcome.
        return new ApiModels.ParamBuilder().add("comment_id", safe(commentId));
    }
}
