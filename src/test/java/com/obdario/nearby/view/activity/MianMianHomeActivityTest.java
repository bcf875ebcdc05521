package com.obdario.nearby.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.UserInfoDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** J110: the match cards show the server's users by name; tapping a card opens that user's profile. */
public class MianMianHomeActivityTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts: the cards' tab ("yinyuan"). */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"yinyuan\",\"my\"]}");
    }

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void tappingACardOpensTheProfile() {
        server.load("{\"users\": [{\"mobile\": \"13600000011\", \"password\": \"x\", \"nickname\": \"Yunyun\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000012\", \"password\": \"x\", \"nickname\": \"Zhenzhen\", \"gender\": \"2\"}]}");
        LoginState.loginAs(server, "13800000000", "pw");
        device.launch();
        device.start(device.intentFor("MianMianHomeActivity"));
        LoginState.await(device, () -> device.find("Yunyun") != null);

        assertFalse(server.posted("nearby_list").isEmpty());

        device.tap("Yunyun");
        LoginState.await(device, () -> !server.posted("user_detail").isEmpty());

        assertTrue(device.current() instanceof UserInfoDetailActivity);
        assertEquals("Yunyun", server.user(server.posted("user_detail").get(0).get("userid")).nickname);
    }

    /** J110: a card's greet button likes the user it greets, not the one signed in. */
    @Test
    public void aCardsGreetButtonLikesTheUserItGreets() {
        server.load("{\"users\": [{\"mobile\": \"13600000041\", \"password\": \"x\", \"nickname\": \"Wanwan\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000042\", \"password\": \"x\", \"nickname\": \"Lingling\", \"gender\": \"2\"}],"
                + " \"gifts\": [{\"id\": \"g1\", \"price\": \"0\"}], \"accost\": {\"giftid\": \"g1\", \"messages\": [{\"id\": \"m1\", \"content\": \"你好呀\"}]}}");
        LoginState.loginAs(server, "13800000041", "pw");
        device.launch();
        device.start(device.intentFor("MianMianHomeActivity"));
        LoginState.await(device, () -> device.find("Wanwan") != null);

        device.tap("打招呼");
        assertTrue(LoginState.await(device, () -> !server.posted("like_user").isEmpty()));

        assertEquals(server.posted("accost").get(0).get("userid"), server.posted("like_user").get(0).get("zuid"));
    }

    /** J111: the search page opened from the cards' tab of the main screen reloads the cards with the sex chosen. */
    @Test
    public void aSearchFromTheCardsTabReloadsTheCardsWithItsSex() {
        server.load("{\"users\": [{\"mobile\": \"13600000021\", \"password\": \"x\", \"nickname\": \"Yunyun\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000022\", \"password\": \"x\", \"nickname\": \"Gang\", \"gender\": \"1\"}]}");
        LoginState.loginAs(server, "13800000032", "pw");
        device.launch();
        LoginState.await(device, () -> device.find("Yunyun") != null);
        device.tap("iv_search");
        device.tap("男生");
        device.tap("确定");
        LoginState.await(device, () -> device.find("Gang") != null);

        java.util.List<java.util.Map<String, String>> asked = server.posted("nearby_list");
        assertEquals("1", asked.get(asked.size() - 1).get("sex"));
        assertTrue(device.find("Yunyun") == null);
    }

    /** J10: a user signed in by number isn't asked to bind one when the cards' tab has its settings (2.5 s later). */
    @Test
    public void aUserWithANumberIsNotAskedToBindOne() {
        LoginState.loginAs(server, "13800000031", "pw");
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions( // the location the main screen asks for
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.launch();
        LoginState.await(device, () -> !server.posted("nearby_list").isEmpty());
        device.waitSeconds(3);
        assertTrue(device.describe(), device.find("去绑定") == null);
    }
}
