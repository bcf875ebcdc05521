package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

/** J131, J132: the task-center and point-list links open their screens with the link's title and ask the server. */
public class TaskListActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void taskAndPointLinksOpenTheirScreens() {
        UserManager.getInstance().setUserId("100444");
        UserManager.getInstance().setToken("token-444");
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();

        DeepLinkHandler.handleUrl("obdario://task_center?title=Daily", host);
        device.start(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(TaskListActivity.class, device.current().getClass());
        assertEquals("Daily", ((android.widget.TextView) device.find("tv_title")).getText().toString());
        waitFor("task_list");
        assertFalse(server.posted("task_list").isEmpty());

        DeepLinkHandler.handleUrl("obdario://native_point_list?title=Points", host);
        device.start(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(PointListActivity.class, device.current().getClass());
        assertEquals("Points", device.current().getIntent().getStringExtra("KEY_TITLE_COMMON"));
        waitFor("point_list");
        assertFalse(server.posted("point_list").isEmpty());
    }

    private void waitFor(String api) {
        for (int i = 0; i < 20 && server.posted(api).isEmpty(); i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            device.settle();
        }
    }
}
