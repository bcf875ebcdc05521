package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;
import org.junit.Test;

import server.standin.StandInServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** J150: edit a love story (obdario://love_publish_update) and publish it again; too short a story is not sent. */
public class LoveHistoryPublishActivityTest extends AppTest {

    /** The publish limits the server holds, as a tester's file gives them. */
    @org.junit.Before
    public void storyLimits() {
        // text_min 50 and text_max 140 bound the story text: NEW_TEXT's 86 characters fall between
        // them, while "Too short" has 9.
        server.load("{\"story_limits\":{\"text_max\":\"140\",\"text_min\":\"50\",\"video_time_min\":\"3\","
                + "\"video_time_max\":\"60\",\"photo_min\":\"1\"}}");
    }

    private static final String NEW_TEXT = "We met at the lake in spring, walked every evening, "
            + "and by autumn we knew this was it.";

    @Test
    public void editedStoryIsSavedUnderItsId() throws Exception {
        String storyId = storyToEdit("13800000154", "13800000155");

        DeepLinkHandler.handle("obdario://love_publish_update?story_id=" + storyId, device.app());
        await(() -> device.current() instanceof LoveHistoryPublishActivity);
        // await does not fail on a timeout, so this line checks the screen and prints the device
        // description if it is missing.
        assertTrue(device.describe(), device.current() instanceof LoveHistoryPublishActivity);

        device.type("editextPublic", NEW_TEXT);
        device.tap("textViewSave");
        await(() -> !server.posted("love_history_update").isEmpty());

        Map<String, String> sent = server.posted("love_history_update").get(0);
        assertEquals(storyId, sent.get("id"));
        assertEquals(NEW_TEXT, sent.get("description"));
        // The edited story goes out with story_status 2, the same status the draft was published
        // with.
        assertEquals("2", sent.get("story_status"));
        // The saved pictures still include the draft's second photo, so editing the text keeps the
        // existing images.
        assertTrue(sent.get("pictures").contains("http://img.example/b.jpg"));
        // Once the update is sent, the editor is no longer the current screen.
        assertFalse(device.current() instanceof LoveHistoryPublishActivity);
    }

    @Test
    public void storyShorterThanTheServersMinimumIsNotSent() throws Exception {
        String storyId = storyToEdit("13800000159", "13800000160");
        DeepLinkHandler.handle("obdario://love_publish_update?story_id=" + storyId, device.app());
        await(() -> device.current() instanceof LoveHistoryPublishActivity);

        device.type("editextPublic", "Too short");
        device.tap("textViewSave");
        // No post is expected, so there is nothing to await; a fixed 200 ms wait and a settle give
        // any request time to reach the server before the check.
        Thread.sleep(200);
        device.settle();

        assertTrue(server.posted("love_history_update").isEmpty());
        assertTrue(device.current() instanceof LoveHistoryPublishActivity);
    }

    @Test
    public void aTakenPhotoThatCannotBeCompressedLeavesTheStoryOpen() throws Exception {
        login(user("13800000161", "Lou"));
        java.util.List<Throwable> unhandled = new java.util.ArrayList<>();
        // RxJava sends errors it cannot deliver to a subscriber to this handler, so the list
        // catches a failure the screen left unhandled.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            LoveHistoryPublishActivity screen = (LoveHistoryPublishActivity) device.start(new android.content.Intent(
                    device.app(), LoveHistoryPublishActivity.class).putExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", "4"));
            screen.setPictureTempPath(new java.io.File(device.app().getCacheDir(), "gone.jpg").getPath()); // the camera's file is missing
            // onActivityResult is called directly with the screen's take-picture code, as a camera
            // return would be, so the missing file reaches the compress step.
            screen.onActivityResult(screen.getTAKE_PICTURE_CODE(), android.app.Activity.RESULT_OK, null);
            // Waits for an error to arrive and gives up after about five seconds; the test passes
            // only if none arrived and the screen is still current.
            await(() -> !unhandled.isEmpty());
            assertTrue(String.valueOf(unhandled), unhandled.isEmpty());
            assertEquals(screen, device.current());
        } finally {
            // The handler is reset in finally so that it does not stay in place for later tests.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A story with two photos published by a signed-in user, who stays signed in; its id. */
    private String storyToEdit(String partnerMobile, String myMobile) throws Exception {
        StandInServer.User partner = user(partnerMobile, "Kim");
        login(user(myMobile, "Lou"));
        // Two picture URLs are published, and the edit test checks that the second one survives
        // the save.
        return new JSONObject(ServerConfig.post("/love_history_publish.php", new ApiModels.ParamBuilder()
                .add("description", "First draft").add("to_userid", partner.userid).add("story_status", "2")
                .add("pictures", "[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"]")).data)
                .getJSONArray("data").getJSONObject(0).getString("id");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            device.settle();
        }
        device.settle();
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "1";
        u.token = "tok-" + mobile;
        return server.addUser(u);
    }

    private void login(StandInServer.User u) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
    }
}
