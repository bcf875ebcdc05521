/*
 * Two tests get the app's module service through ARouter and call publishDynamic with a 64-byte
 * video file and cover. The first checks the content, userid, type, uploaded video and pictures in
 * the blog_publish post. The second registers Robolectric shadow media data so that compression
 * yields a 3-byte copy. It then checks that the original video file still exists once a new post
 * arrives.
 */
package dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.Await;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.RouterPaths;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

/** J152: a module publishes a video post from local files: video and cover are uploaded, then the post is published. */
public class DynamicVideoPublishAsyncTaskTest extends AppTest {

    @Test
    public void aLocalVideoAndItsCoverAreUploadedThenPublished() throws Exception {
        File video = file("clip", ".mp4");
        File cover = file("cover", ".jpg");
        // Navigating the module service path returns the service object, which is cast to the
        // module interface.
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance()
                .build(RouterPaths.AppPaths.moduleServicePath).navigation();
        // The arguments 720 and 1280 are the size, "3003" is the publishing user, "we met" is the
        // text and 1 is the story type. The asserts below check how the post carries each of
        // these.
        service.publishDynamic(video.getPath(), cover.getPath(), 720, 1280, Collections.singletonList(cover.getPath()),
                "3003", "we met", 1, 0, "", "", null);
        Await.until(() -> !server.posted("blog_publish").isEmpty());
        assertEquals(1, server.posted("blog_publish").size());
        Map<String, String> post = server.posted("blog_publish").get(0);
        assertEquals("we met", post.get("content"));
        assertEquals("the module's user publishes", "3003", post.get("userid"));
        assertEquals("the module's story type is the post's type", "1", post.get("type"));
        // A non-empty value that differs from the local path shows that the video was uploaded and
        // its address sent.
        assertTrue("the uploaded video is published", post.get("video").length() > 0
                && !post.get("video").equals(video.getPath()));
        // A pictures list other than "[]" shows that the cover was uploaded along with the video.
        assertTrue("the uploaded cover goes with it", !"[]".equals(post.get("pictures")));
    }

    @Test
    public void theUsersVideoIsKeptWhenItsCompressedCopyIsTooSmall() throws Exception {
        File video = file("clip", ".mp4");
        File cover = file("cover", ".jpg");
        // compressing gives a 3-byte copy, so the task falls back to uploading the original
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[3]);
        // A 1000 ms duration is registered for the path with _f before .mp4, for example
        // clip123.mp4 becomes clip123_f.mp4.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath().replace(".mp4", "_f.mp4"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance()
                .build(RouterPaths.AppPaths.moduleServicePath).navigation();
        // The count is taken first, so the wait below is for a post that this call adds.
        int before = server.posted("blog_publish").size();
        service.publishDynamic(video.getPath(), cover.getPath(), 720, 1280, Collections.singletonList(cover.getPath()),
                "3003", "we met", 1, 0, "", "", null);
        Await.until(() -> server.posted("blog_publish").size() > before);
        assertTrue("the user's own video stays on the phone", video.exists());
    }

    private static File file(String name, String ext) throws Exception {
        File f = File.createTempFile(name, ext);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds 64 zero bytes, enough to be non-empty.
            out.write(new byte[64]);
        }
        return f;
    }
}
