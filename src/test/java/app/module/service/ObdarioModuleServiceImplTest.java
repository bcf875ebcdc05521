package app.module.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.Await;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.RouterPaths;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ModuleCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.standin.StandInServer;

/** J27: other modules reach the app through the one service at its ARouter path; it asks the server for them. */
public class ObdarioModuleServiceImplTest extends AppTest {

    @Test
    public void theServiceAtItsPathAsksTheServerForCallTimeAndFamilyJoins() {
        // navigation() returns a plain Object, so the type is asserted before it is cast to the
        // interface.
        Object found = ARouter.getInstance().build(RouterPaths.AppPaths.moduleServicePath).navigation();
        assertTrue(found instanceof ObdarioModuleServiceImpl);
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) found;

        List<Object> answers = new ArrayList<>();
        service.getTalkTime("2002", new ModuleCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                answers.add(result);
            }
        });
        // The answer comes asynchronously, so the test waits for it before reading the server's
        // posts.
        Await.until(() -> !answers.isEmpty());
        // The uid passed to getTalkTime must arrive as the "uid" field of the first talk_time
        // post.
        assertEquals("2002", server.posted("talk_time").get(0).get("uid"));
        // Exactly one answer means the callback fired once for the one call.
        assertEquals(1, answers.size());

        // joinFamily is handed the current screen, so the app is launched first to make sure one
        // exists.
        device.launch();
        service.joinFamily(device.current(), "share", "f77");
        // joinFamily has no callback here, so the wait is on the family_join post itself.
        Await.until(() -> !server.posted("family_join").isEmpty());
        assertFalse(server.posted("family_join").isEmpty());
    }

    /** A module that publishes a post through the service hears how the publish went. */
    @Test
    public void publishingAPostAnswersTheCaller() {
        // A signed-in user is needed because the publish carries that user's id.
        StandInServer.User me = LoginState.loginAs(server, "13800000271", "pw");
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance()
                .build(RouterPaths.AppPaths.moduleServicePath).navigation();

        List<Object> answers = new ArrayList<>();
        // Most arguments are empty strings or zeros; only the user id and the content text are
        // checked afterwards.
        service.publishDynamic("", "", 0, 0, Collections.<String>emptyList(), me.userid, "海边的日落", 0, 0, "", "",
                new ModuleCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        answers.add(result);
                    }
                });
        Await.until(() -> !answers.isEmpty());
        // The content text must arrive unchanged in the blog_publish form.
        assertEquals("海边的日落", server.posted("blog_publish").get(0).get("content"));
        assertEquals(1, answers.size());
    }
}
