package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J132: the point-list link shows the server's record tabs and the first tab's records, page by page. */
public class PointListActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void showsTheTabsAndTheRecordsOfTheFirst() {
        LoginState.loginAs(server, "13800001321", "pw");
        StringBuilder records = new StringBuilder();
        // Builds 21 records, from Record 1 with +1 up to Record 21 with +21, adding a comma before
        // every record after the first so the JSON array stays valid.
        for (int i = 1; i <= 21; i++) {
            records.append(i > 1 ? "," : "").append("{\"title\": \"Record ").append(i).append("\", \"number\": \"+").append(i).append("\"}");
        }
        // The earn tab is marked default, so it is the one loaded first, and only earn has
        // records.
        server.load("{\"point_tabs\": {\"title\": \"My points\", \"tag_list\": ["
                + "{\"title\": \"Earned\", \"type\": \"earn\", \"page_type\": \"1\", \"default\": \"1\"},"
                + "{\"title\": \"Spent\", \"type\": \"spend\", \"page_type\": \"1\"}]},"
                + " \"point_records\": {\"earn\": [" + records + "]}}");

        device.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obdario://native_point_list?title=Points")));
        // the main screen the link goes through asks for the location first
        device.tap("确定");
        device.allow();
        assertEquals(PointListActivity.class, device.current().getClass());
        assertTrue(LoginState.await(device, () -> device.find("Record 1") != null));
        assertNotNull(device.find("Earned"));
        assertNotNull(device.find("Spent"));

        // a full page offers more; the next page holds the rest
        device.tap("加载更多");
        assertTrue(LoginState.await(device, () -> device.find("Record 21") != null));
        java.util.List<String> earnPages = new java.util.ArrayList<>();
        // Collects the from value of every earn request in order. The first page is asked from 1
        // and the load-more tap from 2, so exactly two earn requests are expected.
        for (java.util.Map<String, String> asked : server.posted("point_detail")) {
            if ("earn".equals(asked.get("money_type"))) {
                earnPages.add(asked.get("from"));
            }
        }
        assertEquals(java.util.Arrays.asList("1", "2"), earnPages);
    }

    @Test
    public void aNewIntentShowsItsTitleAndAsksForItsTab() {
        LoginState.loginAs(server, "13800001322", "pw");
        server.load("{\"point_tabs\": {\"title\": \"My points\", \"tag_list\": ["
                + "{\"title\": \"Earned\", \"type\": \"earn\", \"page_type\": \"1\", \"default\": \"1\"},"
                + "{\"title\": \"Spent\", \"type\": \"spend\", \"page_type\": \"1\"}]}}");

        device.start(new Intent(device.app(), PointListActivity.class)
                .putExtra("KEY_TITLE_COMMON", "Points").putExtra("default_tab", "earn"));
        assertEquals(PointListActivity.class, device.current().getClass());
        assertTrue(LoginState.await(device, () -> device.find("Earned") != null));

        // the open page is brought to the front with another title and tab
        device.start(new Intent(device.app(), PointListActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("KEY_TITLE_COMMON", "Spent points").putExtra("default_tab", "spend"));
        assertEquals(PointListActivity.class, device.current().getClass());
        assertNotNull(device.find("Spent points"));
        java.util.List<java.util.Map<String, String>> asked = server.posted("point_list");
        // Only the latest point_list request is checked: it must name the spend tab passed in the
        // new intent.
        assertEquals("spend", asked.get(asked.size() - 1).get("key_id"));
    }

    @Test
    public void aRecordRowBoundAgainPlaysOnlyTheFacesItShows() {
        // the record rows draw their texts uncached; a recycled row must let its former faces go
        java.util.List<AnimationDrawable> faces = new java.util.ArrayList<>();
        // Each lookup makes a new two-frame AnimationDrawable and records it, so faces.get(0)
        // belongs to the first text and faces.get(1) to the second.
        FaceUtil.FaceDrawer gif = new FaceUtil.FaceDrawer(true) {
            @Override
            public Drawable getDrawable(String source) {
                AnimationDrawable face = new AnimationDrawable();
                face.addFrame(new ColorDrawable(), 100);
                face.addFrame(new ColorDrawable(), 100);
                faces.add(face);
                return face;
            }
        };
        FaceGifHelper helper = new FaceGifHelper(device.app());
        // With the cache off, the helper asks the drawer for each face, so every bind adds a fresh
        // entry to faces.
        helper.setCacheEnabled(false);
        TextView row = new TextView(device.app());
        // The same TextView is bound twice, as a recycled row would be.
        helper.setFaceText("[f001]", row, "[f001]", null, gif, true);
        helper.setFaceText("[f002]", row, "[f002]", null, gif, true);
        helper.start();
        // After start(), the face from the first binding must stay stopped and only the one now
        // shown runs.
        assertFalse(faces.get(0).isRunning());
        assertTrue(faces.get(1).isRunning());
    }
}
