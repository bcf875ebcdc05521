package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.activity.MianMianHomeActivity;

import org.junit.After;
import org.junit.Ignore;
import org.junit.Test;

/** J111: the sex chosen on the cards' search page (saved by SearchSettings) goes with the cards asked for next. */
public class SearchSettingsTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    @Ignore("Device hands the search page's result to the main screen (the first activity that ever started one for a"
            + " result, Device.asker) instead of the cards page that asked")
    public void chosenSexChangesTheCardsRequested() {
        server.load("{\"users\": [{\"mobile\": \"13600000001\", \"password\": \"x\", \"nickname\": \"Meimei\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000002\", \"password\": \"x\", \"nickname\": \"Gang\", \"gender\": \"1\"}]}");
        LoginState.loginAs(server, "13800000000", "pw");
        device.launch();
        device.start(device.intentFor("MianMianHomeActivity"));
        LoginState.await(device, () -> !server.posted("nearby_list").isEmpty());
        // a man's cards show women until he chooses otherwise
        assertEquals("2", server.posted("nearby_list").get(0).get("sex"));
        int asked = server.posted("nearby_list").size();

        device.tap("iv_search");
        assertTrue(device.current() instanceof NearBySearchNewActivity);
        device.tap("男生");
        device.tap("确定");
        LoginState.await(device, () -> server.posted("nearby_list").size() > asked);

        assertTrue(device.current() instanceof MianMianHomeActivity);
        assertEquals("1", server.posted("nearby_list").get(server.posted("nearby_list").size() - 1).get("sex"));
    }
}
