/*
 * Publishes a picture dynamic whose picture URLs are already stored, with no upload step. The
 * constructor copies its inputs. doInBackground hands them, with the size and activity extra, to
 * DynamicPublishSupport.publish. onPostExecute passes the result to
 * DynamicPublishSupport.notifyResult, which shows the server's message or a failure toast.
 */
package app.service.task;

import com.obdario.dynamic.bean.DynamicResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Publishes a picture dynamic whose pictures are already stored (their URLs are given). */
public class DynamicPictureUrlPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {

    private final String content;
    private final int width;
    private final int height;
    private final String userId;
    private final List<String> pictureUrls;
    private final String activityTitle;
    private final String activityColor;

    public DynamicPictureUrlPublishTask(String content, int width, int height, String userId, List<String> pictureUrls,
                                        String activityTitle, String activityColor, AsyncCallback<DynamicResult> callback) {
        super(callback);
        this.content = content;
        this.width = width;
        this.height = height;
        this.userId = userId;
        // A null list becomes empty, and the copy keeps later changes to the caller's list out of
        // the background publish.
        this.pictureUrls = pictureUrls == null ? new ArrayList<String>() : new ArrayList<>(pictureUrls);
        this.activityTitle = activityTitle;
        this.activityColor = activityColor;
    }

    @Override
    protected DynamicResult doInBackground(String... params) {
        // The execute params are ignored, and the URLs are sent exactly as given. A null result
        // means the server gave no usable answer.
        return DynamicPublishSupport.publish(gson, userId, content, pictureUrls,
                DynamicPublishSupport.extra(width, height, activityTitle, activityColor));
    }

    @Override
    protected void onPostExecute(DynamicResult result) {
        super.onPostExecute(result);
        // Runs after the base class's handling, so the toast and the EVENT_CODE_0029 event follow
        // for both null and non-null results.
        DynamicPublishSupport.notifyResult(result);
    }
}
