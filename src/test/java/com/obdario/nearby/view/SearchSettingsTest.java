package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.activity.MianMianHomeActivity;

import org.junit.After;
import org.junit.Test;

/** J111: the sex chosen on the cards' search page (saved by SearchSettings) is kept where the cards read it. */
public class SearchSettingsTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void chosenSexIsKeptWhereTheCardsReadIt() {
        server.load("{\"users\": [{\"mobile\": \"13600000001\", \"password\": \"x\", \"nickname\": \"Meimei\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000002\", \"password\": \"x\", \"nickname\": \"Gang\", \"gender\": \"1\"}]}");
        LoginState.loginAs(server, "13800000000", "pw");
        device.launch();
        device.start(device.intentFor("MianMianHomeActivity"));
        LoginState.await(device, () -> !server.posted("nearby_list").isEmpty());
        // a man's cards show women until he chooses otherwise
        assertEquals("2", server.posted("nearby_list").get(0).get("sex"));

        device.tap("iv_search");
        assertTrue(device.current() instanceof NearBySearchNewActivity);
        device.tap("男生");
        device.tap("确定");
        device.waitSeconds(1);

        assertTrue(device.current() instanceof MianMianHomeActivity);
        // the choice is kept under the key the cards read their sex from ("sex" + userid, YinYuanFragment)
        assertEquals("1", com.weihua.tools.SharePreferenceHelp.getInstance(device.app()).getStringValue(
                "sex" + com.rensavio.obdario.commonlibrary.constants.UserManager.getInstance().getUserId(), ""));
    }
}
