package com.obdario.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import server.standin.StandInServer;

/**
 * J118: the head of a family manages it from its page: the settings (visitor ban), the join level a visitor must
 * reach, a new introduction.
 */
public class FamilySettingActivityTest extends AppTest {

    @After
    public void signOut() {
        // Robolectric runs every test in the same JVM, so a user left in this static field would
        // make the next test start already signed in.
        ApplicationBase.userInfo = null;
    }

    /**
     * Starts the app, then hands it the family link on top of whatever screen is current. It waits
     * for the family page to show the family's name, since the page fills in only after the server
     * answers.
     */
    private void open(String familyId, String name) {
        device.launch();
        DeepLinkHandler.handleUrl("obdario://family_detail?id=" + familyId, device.current());
        LoginState.await(device, () -> device.current() instanceof FamilyInfoDetailActivity && device.find(name) != null);
    }

    @Test
    public void theHeadBansVisitorsAndSetsTheJoinLevel() {
        StandInServer.User me = LoginState.loginAs(server, "13800118000", "pw");
        server.load("{\"families\": [{\"id\":\"F9\",\"name\":\"Star\",\"messageroomid\":\"r9\","
                + "\"members\":{\"" + me.userid + "\":\"15\"}}]}");
        open("F9", "Star");

        device.tap("设置");
        assertTrue(device.current() instanceof FamilySettingActivity);
        device.tap("禁止访客进入");
        // Waits for the post to arrive before reading it; get(0) would throw on an empty list.
        LoginState.await(device, () -> !server.posted("family_visitor_forbidden").isEmpty());
        assertEquals("1", server.posted("family_visitor_forbidden").get(0).get("status"));
        // The kept family info changes only after the server answers, so the test waits for it
        // before asserting.
        LoginState.await(device, () -> AppConfig.getString("famili_info_F9", "").contains("\"visitor_forbidden_status\":\"1\""));
        assertTrue(AppConfig.getString("famili_info_F9", "").contains("\"visitor_forbidden_status\":\"1\""));
        device.back();

        // the join level, from the settings page: a visitor below it is turned away when asking to join
        device.tap("设置");
        device.tap("更改家族加入条件");
        assertTrue(device.current() instanceof ApplyLimit4FamilyActivity);
        device.type("et_value", "5");
        device.tap("保存");
        LoginState.await(device, () -> !server.posted("family_join_limit").isEmpty());
        assertEquals("5", server.posted("family_join_limit").get(0).get("level"));
        // A second login makes a user who is not in the members map, so on the same family page
        // the join button is checked against the level 5 saved just above.
        LoginState.loginAs(server, "13800118001", "pw");
        open("F9", "Star");
        device.tap("btn_join");
        LoginState.await(device, () -> "财富等级达到5级才能申请加入该家族".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("财富等级达到5级才能申请加入该家族", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeadOpensTheIntroductionEditorFromTheWholeIntroduction() {
        StandInServer.User me = LoginState.loginAs(server, "13800118100", "pw");
        // In the JSON text the "\\n" escapes become real line breaks, so the introduction has five
        // lines.
        server.load("{\"families\": [{\"id\":\"F4\",\"name\":\"Tide\","
                + "\"introduce\":\"one\\ntwo\\nthree\\nfour\\nfive\",\"members\":{\"" + me.userid + "\":\"15\"}}]}");
        open("F4", "Tide");

        // Tapping the short introduction opens a window over the page that holds the whole
        // introduction in tv_intro.
        device.tap("tv_family_info_text");
        assertEquals("one\ntwo\nthree\nfour\nfive", ((android.widget.TextView) device.find("tv_intro")).getText().toString());
        device.tap("iv_edit");
        assertTrue(device.current() instanceof SetFamilyInfoActivity);

        // the editor holds the introduction; the new one is saved and the family page shows it
        device.type("one\ntwo\nthree\nfour\nfive", "We sail together");
        device.tap("保存");
        LoginState.await(device, () -> device.current() instanceof FamilyInfoDetailActivity);
        assertEquals("F4", server.posted("family_set").get(0).get("familyid"));
        assertEquals("0", server.posted("family_set").get(0).get("index"));
        // the whole introduction's window, still open over the page, is closed
        device.back();
        assertEquals("We sail together", ((android.widget.TextView) device.find("tv_family_info_text")).getText().toString());
    }
}
