/*
 * Two tests call the module service's publishDynamicUrl. The first passes http addresses and
 * expects the video address to reach blog_publish unchanged, with the module's text, user and
 * type. The second passes a local 64-byte file, with shadow media data that makes compression give
 * a 3-byte copy. It expects the file to remain once a new post arrives.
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

/** J152: a module publishes a video post given by URL through the app's module service; the server gets the post. */
public class DynamicVideoUrlPublishTaskTest extends AppTest {

    @Test
    public void aVideoGivenByUrlIsPublishedWithTheModulesText() {
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance()
                .build(RouterPaths.AppPaths.moduleServicePath).navigation();
        // This call takes the text first, then the video, cover, width 720, height 1280, pictures,
        // an empty string, user "3003" and type 1.
        service.publishDynamicUrl("our story", "http://cdn.example/v.mp4", "http://cdn.example/v.jpg", 720, 1280,
                Collections.singletonList("http://cdn.example/v.jpg"), "", "3003", 1, 0, "", "", null);
        Await.until(() -> !server.posted("blog_publish").isEmpty());
        assertEquals(1, server.posted("blog_publish").size());
        Map<String, String> post = server.posted("blog_publish").get(0);
        assertEquals("the post's text is the module's text", "our story", post.get("content"));
        // An http address is passed on as the video without an upload.
        assertEquals("the video is sent as given", "http://cdn.example/v.mp4", post.get("video"));
        assertEquals("the module's user publishes", "3003", post.get("userid"));
        assertEquals("the module's story type is the post's type", "1", post.get("type"));
    }

    @Test
    public void aLocalVideosOwnFileIsKeptWhenItsCompressedCopyIsTooSmall() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        File cover = File.createTempFile("cover", ".jpg");
        // Both the video and the cover get 64 zero bytes, so neither file is empty.
        try (FileOutputStream out = new FileOutputStream(video); FileOutputStream img = new FileOutputStream(cover)) {
            out.write(new byte[64]);
            img.write(new byte[64]);
        }
        // compressing gives a 3-byte copy, so the task falls back to uploading the original
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[3]);
        // A 1000 ms duration is registered for the _f copy's path, for example clip123.mp4 becomes
        // clip123_f.mp4.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath().replace(".mp4", "_f.mp4"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance()
                .build(RouterPaths.AppPaths.moduleServicePath).navigation();
        // The count is taken first, so the wait is for a new post and not for one already
        // recorded.
        int before = server.posted("blog_publish").size();
        // A local path in the video argument makes the task go through compression and upload and
        // not pass an address through as given.
        service.publishDynamicUrl("our story", video.getPath(), cover.getPath(), 720, 1280,
                Collections.singletonList(cover.getPath()), "", "3003", 1, 0, "", "", null);
        Await.until(() -> server.posted("blog_publish").size() > before);
        assertTrue("the user's own video stays on the phone", video.exists());
    }
}
