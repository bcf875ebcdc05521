package dynamic.publish;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.Await;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.RouterPaths;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

/** J152: a module publishes a video post given by URL through the app's module service; the server gets the post. */
public class DynamicVideoUrlPublishTaskTest extends AppTest {

    @Test
    public void aVideoGivenByUrlIsPublishedWithTheModulesText() {
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance()
                .build(RouterPaths.AppPaths.moduleServicePath).navigation();
        service.publishDynamicUrl("our story", "http://cdn.example/v.mp4", "http://cdn.example/v.jpg", 720, 1280,
                Collections.singletonList("http://cdn.example/v.jpg"), "", "3003", 1, 0, "", "", null);
        Await.until(() -> !server.posted("blog_publish").isEmpty());
        assertEquals(1, server.posted("blog_publish").size());
        Map<String, String> post = server.posted("blog_publish").get(0);
        assertEquals("the post's text is the module's text", "our story", post.get("content"));
        assertEquals("the video is sent as given", "http://cdn.example/v.mp4", post.get("video"));
        assertEquals("the module's user publishes", "3003", post.get("userid"));
        assertEquals("the module's story type is the post's type", "1", post.get("type"));
    }
}
