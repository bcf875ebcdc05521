/*
 * Has one user publish a text post through the app's own API call, signs a second user in by
 * writing the session directly, opens the post from its blog_detail link and comments on it. The
 * screen is read through listShows, which renders every adapter row of pinnedListView and lets
 * holds search each row for a visible TextView with the exact text. The await helper polls such a
 * check while settling the device, and each wait is followed by an assertion that prints the
 * screen if it timed out.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;
import org.junit.Test;

import server.standin.StandInServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** J145: open a post from its link (obdario://blog_detail), read it and comment on it. */
public class Dynamic_Details_ActivityTest extends AppTest {

    @Test
    public void postFromLinkShowsItsTextAndTakesAComment() throws Exception {
        StandInServer.User author = user("13800000145", "Bea");
        // A text post has no pictures, hence the null list; the response's data is a JSON string
        // carrying the new blog_id.
        String blogId = new JSONObject(ServerConfig.publishDynamic(author.userid, "text", "", "", "Lake at dawn",
                null, "", "").data).getString("blog_id");
        login(user("13800000146", "Cid"));

        DeepLinkHandler.handle("obdario://blog_detail?blog_id=" + blogId, device.app());
        // Settling runs the link's pending work so the details page is current before the
        // instanceof check.
        device.settle();
        assertTrue(device.current() instanceof Dynamic_Details_Activity);
        await(() -> listShows("Lake at dawn"));
        assertTrue(device.describe(), listShows("Lake at dawn"));

        device.type("et_input_text", "Lovely light");
        device.tap("textSend");
        await(() -> !server.posted("comment_publish").isEmpty());
        Map<String, String> sent = server.posted("comment_publish").get(0);
        assertEquals(blogId, sent.get("blog_id"));
        assertEquals("Lovely light", sent.get("content"));
        await(() -> listShows("Lovely light"));
        assertTrue(device.describe(), listShows("Lovely light"));
    }

    /** Whether the post's list (its header: the post; its rows: comments) shows the text. */
    private boolean listShows(String text) {
        // Before the page has inflated or filled its list there is nothing to search, so false
        // keeps await polling.
        ListView list = (ListView) device.find("pinnedListView");
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes each position build a fresh row, so rows
            // scrolled off screen are searched too.
            if (holds(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View v, String text) {
        // Only a TextView that is itself VISIBLE and whose text matches exactly counts;
        // contentEquals compares the whole CharSequence, styled or not.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; on timeout it returns quietly and the
        // caller's assertion reports the failure.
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
        u.gender = "2";
        // login reads this token back, so each user gets a distinct one built from its mobile
        // number.
        u.token = "tok-" + mobile;
        return server.addUser(u);
    }

    private void login(StandInServer.User u) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        // The same user id and token go into ApplicationBase, the userid preference and
        // UserManager, so whichever of them the app reads holds this user without a network login.
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
    }
}
