/*
 * Publishes a new love story, or updates a stored one when an id is given, which also picks the
 * server page. doInBackground first uploads every local file and writes the returned URLs back
 * into the fields. Only then does it call ServerPostTask.doInBackground, which reads params() and
 * posts, so params() sees stored URLs and never local paths. A failed upload returns null before
 * anything is posted.
 */
package app.service.task;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a love story, or with a story id saves the edited one. Local files (the pictures or the
 * video's cover, the video, the stage's photo) are uploaded first; entries that are already URLs of
 * the stored story are kept. A failed upload stops the publish.
 */
public class LoveHistoryPublishTask extends ServerPostTask<LoveHistoryResult> {

    private static final String UPLOAD_TYPE = "type_blog";

    private final String id;
    /**
     * Not final because doInBackground replaces a local path with its uploaded URL before params()
     * reads it.
     */
    private String videoUrl;
    private final String videoTime;
    private final int width;
    private final int height;
    private final List<String> pictures;
    private final String storyStatus;
    private final String description;
    private final int rotation;
    private final int bitrate;
    /**
     * Replaced by its uploaded URL, as videoUrl is.
     */
    private String annex;
    private final String toUserId;

    /** id null or empty: a new story. */
    public LoveHistoryPublishTask(String id, String videoUrl, String videoTime, int width, int height,
                                  List<String> pictures, String storyStatus, String description, int rotation,
                                  int bitrate, String annex, String toUserId, AsyncCallback<LoveHistoryResult> callback) {
        super(LoveHistoryResult.class, callback);
        this.id = id;
        this.videoUrl = videoUrl;
        this.videoTime = videoTime;
        this.width = width;
        this.height = height;
        // A private copy, because doInBackground overwrites entries with URLs, and the caller's
        // list must not change.
        this.pictures = pictures == null ? new ArrayList<String>() : new ArrayList<>(pictures);
        this.storyStatus = storyStatus;
        this.description = description;
        this.rotation = rotation;
        this.bitrate = bitrate;
        this.annex = annex;
        this.toUserId = toUserId;
    }

    private boolean isUpdate() {
        // Both null and "" count as a new story, so an empty id goes to the publish page without
        // an id field.
        return id != null && !id.isEmpty();
    }

    @Override
    protected String path() {
        return isUpdate() ? "/love_history_update.php" : "/love_history_publish.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        ApiModels.ParamBuilder p = new ApiModels.ParamBuilder();
        if (isUpdate()) {
            // The id field is sent only on update.
            p.add("id", id);
        }
        return p.add("video_url", safe(videoUrl)).add("video_time", safe(videoTime))
                .add("width", String.valueOf(width)).add("height", String.valueOf(height))
                .add("pictures", new Gson().toJson(pictures)).add("story_status", safe(storyStatus))
                .add("description", safe(description)).add("video_rotation", String.valueOf(rotation))
                .add("video_bit_rate", String.valueOf(bitrate)).add("annex", safe(annex))
                .add("to_userid", safe(toUserId));
    }

    @Override
    protected LoveHistoryResult doInBackground(String... args) {
        // Entries are replaced in place, in order. A null or empty entry becomes "" and stays in
        // the list, unlike DynamicPublishTask, which drops it.
        for (int i = 0; i < pictures.size(); i++) {
            String url = upload(pictures.get(i), false);
            if (url == null) {
                return null;
            }
            pictures.set(i, url);
        }
        // A missing video or annex yields "", not null, so only a real upload failure stops the
        // publish. The annex upload still runs when the video upload has already failed.
        videoUrl = upload(videoUrl, true);
        annex = upload(annex, false);
        if (videoUrl == null || annex == null) {
            return null;
        }
        // Reached only when every upload succeeded; the base posts params() to path() and parses
        // the answer.
        return super.doInBackground(args);
    }

    /** The URL of a local file once uploaded ("" stays "", a URL is kept); null when the upload failed. */
    private static String upload(String path, boolean video) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        AliOssHelper oss = AliOssHelper.getInstance();
        // Videos are stored under a name from generateFileName through uploadVideo; every other
        // file uses buildObjectKey and uploadFile, both under UPLOAD_TYPE.
        return video ? oss.uploadVideo(UPLOAD_TYPE, oss.generateFileName(path), path)
                : oss.uploadFile(UPLOAD_TYPE, oss.buildObjectKey("", path), path);
    }
}
