/*
 * Checks the task center link. After the location prompt, the task list must show the title from
 * the link's query and the server's group and task. Tapping the task must follow its tag to
 * PointListActivity.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J131: the task-center link opens the task list with the server's feed line and tasks; a task's tap follows its link. */
public class TaskListActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void listsTheServersTasksAndATaskOpensItsLink() {
        LoginState.loginAs(server, "13800001311", "pw");
        // One group with one unfinished task, whose tag is the point list link with title Points.
        server.load("{\"task_center\": {\"feedlist\": [{\"content\": \"Ann got 10 points\"}, {\"content\": \"Bob got 5 points\"}],"
                + " \"task_list\": [{\"name\": \"Daily tasks\", \"list\": [{\"task_name\": \"sign\", \"title\": \"Sign in today\","
                + " \"reward_desc\": \"+10 points\", \"ling_button_text\": \"Go\", \"finished\": \"0\","
                + " \"tag\": \"obdario://native_point_list?title=Points\"}]}]}}");

        device.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obdario://task_center?title=Daily")));
        // the main screen the link goes through asks for the location first
        device.tap("确定");
        device.allow();
        assertEquals(TaskListActivity.class, device.current().getClass());
        // Checked without waiting: the title comes from the link's title=Daily, not from the
        // server.
        assertEquals("Daily", ((android.widget.TextView) device.find("tv_title")).getText().toString());
        assertTrue(LoginState.await(device, () -> device.find("Sign in today") != null));
        assertNotNull(device.find("Daily tasks"));
        assertNotNull(device.find("+10 points"));

        device.tap("Sign in today");
        assertEquals(PointListActivity.class, device.current().getClass());
        // The Points title travels from the task's tag query into the KEY_TITLE_COMMON extra.
        assertEquals("Points", device.current().getIntent().getStringExtra("KEY_TITLE_COMMON"));
    }
}
