/*
 * Publishes a picture dynamic from local files. doInBackground walks the photo list in order,
 * keeps entries that are already URLs, and uploads the rest to storage. It then publishes the
 * collected URLs through DynamicPublishSupport, and onPostExecute reports the outcome there. One
 * failed upload ends the task with null, so no dynamic is published.
 */
package app.service.task;

import com.obdario.dynamic.bean.DynamicResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a picture dynamic from local pictures: each local file is uploaded first (an entry
 * that is already a URL is kept), then the dynamic is published with the stored URLs. A failed
 * upload stops the publish.
 */
public class DynamicPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {

    private final String userId;
    private final int width;
    private final int height;
    private final String content;
    private final List<String> photos;
    private final String activityTitle;
    private final String activityColor;

    public DynamicPublishTask(String userId, int width, int height, String content, List<String> photos,
                              String activityTitle, String activityColor, AsyncCallback<DynamicResult> callback) {
        super(callback);
        this.userId = userId;
        this.width = width;
        this.height = height;
        this.content = content;
        // A copy, so the caller can change its list while the upload loop runs; a null list
        // publishes with no pictures.
        this.photos = photos == null ? new ArrayList<String>() : new ArrayList<>(photos);
        this.activityTitle = activityTitle;
        this.activityColor = activityColor;
    }

    @Override
    protected DynamicResult doInBackground(String... params) {
        List<String> urls = new ArrayList<>();
        for (String photo : photos) {
            // Null and empty entries are dropped rather than treated as failures.
            if (photo == null || photo.isEmpty()) {
                continue;
            }
            if (photo.startsWith("http://") || photo.startsWith("https://")) {
                urls.add(photo);
                continue;
            }
            String key = AliOssHelper.getInstance().buildObjectKey("", photo);
            String url = AliOssHelper.getInstance().uploadFile("type_blog", key, photo);
            // A null or empty URL returns null at once. Files uploaded earlier in the loop stay
            // stored, but nothing is published, and notifyResult shows the failure toast.
            if (url == null || url.isEmpty()) {
                return null;
            }
            urls.add(url);
        }
        return DynamicPublishSupport.publish(gson, userId, content, urls,
                DynamicPublishSupport.extra(width, height, activityTitle, activityColor));
    }

    @Override
    protected void onPostExecute(DynamicResult result) {
        super.onPostExecute(result);
        DynamicPublishSupport.notifyResult(result);
    }
}
