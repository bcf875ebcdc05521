/*
 * Two tests publish a love story by taps against the test server and check what it receives.
 * Before each run the server is loaded with the story limits and the photo paths. The first test
 * picks two photos, publishes, and checks the posted fields. Two other users then comment through
 * the story's link, and the author reads both comments back. The second test leaves the publish
 * page and comes back through the photo button, then checks that the partner named in the link is
 * kept. The server records each request under its endpoint name, and the tests read those records
 * through server.posted.
 */
package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.ApiPosts;
import server.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** J150/J151: a love story with two photos picked from the phone is published by taps and read back with two comments. */
public class LoveStoryWithPhotosTest extends AppTest {

    /**
     * The text is 86 characters, which lies inside the loaded text_min of 50 and text_max of 140.
     */
    private static final String STORY = "We met at the lake in spring, walked every evening, "
            + "and by autumn we knew this was it.";

    @Test
    public void storyWithPhotosIsPublishedAndReadBackWithTwoComments() throws Exception {
        // The two widths differ (40×30 and 60×30), so the two JPEG files differ, and the check
        // that their uploaded addresses differ means something.
        String a = photo(40), b = photo(60);
        server.load("{\"story_limits\":{\"text_max\":\"140\",\"text_min\":\"50\",\"video_time_min\":\"3\","
                + "\"video_time_max\":\"60\",\"photo_min\":\"1\"},\"pictures\":[\"" + a + "\",\"" + b + "\"]}");
        StandInServer.User partner = user("13800000161", "Ivy");
        StandInServer.User me = user("13800000162", "Jon");
        // The author logs in before the link opens, and the partner is named only by the userid in
        // the link.
        LoginState.loginAs(server, me.mobile, me.password);

        DeepLinkHandler.handle("obdario://story_publish?comefrom=search&userid=" + partner.userid, device.app());
        LoginState.await(device, () -> device.current() instanceof ShareHappinessStep2Activity);
        // This tap picks the story's stage on the step screen, which leads on to the publish page.
        device.tap("恋爱了");
        LoginState.await(device, () -> device.current() instanceof LoveHistoryPublishActivity);
        device.tap("iv_image");
        device.tap("确定");
        device.allow();
        // The picker should list exactly the two loaded pictures, so the test waits for one check
        // area per picture before it taps any of them.
        LoginState.await(device, () -> checkAreas(device.current().getWindow().getDecorView(), new java.util.ArrayList<>()).size() == 2);
        // the picker's rows carry no id or text: their check boxes are tapped where they are
        for (View check : checkAreas(device.current().getWindow().getDecorView(), new java.util.ArrayList<>())) {
            check.performClick();
            // Each click is settled before the next one, so every selection is processed in order.
            device.settle();
        }
        // The done button appears under one of two ids, so the test taps whichever id is on
        // screen.
        device.tap(device.find("tv_total_done_chat") != null ? "tv_total_done_chat" : "tv_total_done");
        LoginState.await(device, () -> device.current() instanceof LoveHistoryPublishActivity);
        device.type("editextPublic", STORY);
        device.tap("textViewSave");
        LoginState.await(device, () -> !server.posted("love_history_publish").isEmpty());
        Map<String, String> sent = server.posted("love_history_publish").get(0);
        assertEquals(partner.userid, sent.get("to_userid"));
        assertEquals(STORY, sent.get("description"));
        // both photos went up to the stand-in and the story names their addresses
        com.google.gson.JsonArray pictures = com.google.gson.JsonParser.parseString(sent.get("pictures")).getAsJsonArray();
        assertEquals(2, pictures.size());
        // The address starts with the server's file.php, which shows that the photo was uploaded
        // and that the local path was not sent as is.
        assertTrue(sent.get("pictures"), pictures.get(0).getAsString().startsWith("http://" + server.address() + "/file.php"));
        assertTrue(sent.get("pictures"), !pictures.get(0).equals(pictures.get(1)));
        // This test publishes only one story, so the first key of the server's story map is that
        // story's id.
        String storyId = server.part(ApiPosts.class).stories.keySet().iterator().next();

        // The last argument is the running total of comment posts, so the first commenter passes 1
        // and the second passes 2, in this order.
        comment(storyId, partner, "So happy for you", 1);
        comment(storyId, user("13800000163", "Kai"), "Congratulations to you two", 2);

        // comment() leaves the last commenter logged in, so the author logs in again before
        // reading the story.
        LoginState.loginAs(server, me.mobile, me.password);
        DeepLinkHandler.handle("obdario://story_detail?story_id=" + storyId, device.app());
        // The wait is for the later comment; once it is shown, both comments are asserted.
        LoginState.await(device, () -> device.find("Congratulations to you two") != null);
        assertNotNull(device.describe(), device.find("So happy for you"));
        assertNotNull(device.describe(), device.find("Congratulations to you two"));
        // The check passes if no toast was shown, or if the latest toast is not that message.
        assertTrue(device.describe(), org.robolectric.shadows.ShadowToast.shownToastCount() == 0
                || !"网络连接失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void photosPickedWithTheNextButtonKeepThePartner() throws Exception {
        server.load("{\"story_limits\":{\"text_max\":\"140\",\"text_min\":\"50\",\"video_time_min\":\"3\","
                + "\"video_time_max\":\"60\",\"photo_min\":\"1\"},\"pictures\":[\"" + photo(40) + "\"]}");
        StandInServer.User partner = user("13800000164", "Ida");
        StandInServer.User me = user("13800000165", "Jan");
        LoginState.loginAs(server, me.mobile, me.password);
        DeepLinkHandler.handle("obdario://story_publish?comefrom=search&userid=" + partner.userid, device.app());
        LoginState.await(device, () -> device.current() instanceof ShareHappinessStep2Activity);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        device.tap("恋爱了");
        LoginState.await(device, () -> device.current() instanceof LoveHistoryPublishActivity);
        // Going back to the step screen makes the photo picker open from rel_btn, so the partner
        // has to survive this other path to the publish page.
        device.back();
        LoginState.await(device, () -> device.current() instanceof ShareHappinessStep2Activity);
        device.tap("rel_btn");
        device.tap("确定");
        device.allow();
        // Only one picture is loaded, so exactly one check area is expected.
        LoginState.await(device, () -> checkAreas(device.current().getWindow().getDecorView(), new java.util.ArrayList<>()).size() == 1);
        checkAreas(device.current().getWindow().getDecorView(), new java.util.ArrayList<>()).get(0).performClick();
        device.settle();
        device.tap(device.find("tv_total_done_chat") != null ? "tv_total_done_chat" : "tv_total_done");
        LoginState.await(device, () -> device.current() instanceof LoveHistoryPublishActivity);
        // The publish page keeps the partner as an MsUserInfoBean, and its userid must match the
        // one from the link.
        com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean sentWith = ((LoveHistoryPublishActivity) device.current()).getUserInfo();
        assertNotNull("the publish page knows the partner", sentWith);
        assertEquals(partner.userid, sentWith.getUserid());
    }

    /** The user opens the story from its link and leaves a comment by taps. */
    private void comment(String storyId, StandInServer.User who, String text, int count) throws Exception {
        // Each commenter logs in first, so the comment is posted as that user.
        LoginState.loginAs(server, who.mobile, who.password);
        DeepLinkHandler.handle("obdario://story_detail?story_id=" + storyId, device.app());
        // the story and its comments shown (the loading view goes once the first page is in), as a user waits for them
        LoginState.await(device, () -> device.find(STORY) != null && device.find("loadingView") == null);
        device.type("et_input_text", text);
        device.tap("textSend");
        LoginState.await(device, () -> server.posted("love_history_submit").size() == count);
        // count - 1 picks the post this call just made, since the records accumulate across calls.
        assertEquals(text, server.posted("love_history_submit").get(count - 1).get("content"));
        // Going back closes the detail page, so the next comment() starts from its own deep link.
        device.back();
    }

    /**
     * The method walks the tree depth first and collects clickable FrameLayouts that hold exactly
     * one TextView and whose parent has exactly three children. A matching view is not searched
     * further. A view that is not VISIBLE is skipped together with its subtree. The results are
     * added to the given list, which is also returned.
     */
    private static java.util.List<View> checkAreas(View v, java.util.List<View> found) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (v instanceof FrameLayout && v.hasOnClickListeners() && ((ViewGroup) v).getChildCount() == 1
                && ((ViewGroup) v).getChildAt(0) instanceof TextView && ((ViewGroup) v.getParent()).getChildCount() == 3) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                checkAreas(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String photo(int width) throws Exception {
        File f = File.createTempFile("love", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank width×30 bitmap is written as a JPEG at quality 90; for example, photo(40)
            // gives a 40×30 file.
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "1";
        // userid is not set here, and the tests read it from the user that addUser returns.
        return server.addUser(u);
    }
}
