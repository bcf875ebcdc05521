package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** J111: the sex chosen in the cards' filter is the sex of the cards asked for next, and the filter reopens on it. */
public class SearchSettingsTest extends AppTest {

    /** The card list's types come with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void listTypes() {
        server.load("{\"nearlist_1114\": [{\"type\": \"5\", \"title\": \"推荐\"}]}");
    }

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void filterChoiceChangesTheCardsRequested() {
        server.load("{\"users\": [{\"mobile\": \"13600000001\", \"password\": \"x\", \"nickname\": \"Meimei\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000003\", \"password\": \"x\", \"nickname\": \"Lanlan\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000002\", \"password\": \"x\", \"nickname\": \"Gang\", \"gender\": \"1\"},"
                + " {\"mobile\": \"13600000004\", \"password\": \"x\", \"nickname\": \"Qiang\", \"gender\": \"1\"}]}");
        LoginState.loginAs(server, "13800000000", "pw");
        device.launch();
        device.start(device.intentFor("YinYuan2Activity"));
        LoginState.await(device, () -> device.find("Meimei") != null);
        // a man's cards show women until he chooses otherwise
        assertEquals("2", lastCards().get("sex"));

        device.tap("iv_right");
        assertTrue(device.current() instanceof NearbyFilterActivity);
        device.tap("男");
        device.tap("确定");
        LoginState.await(device, () -> device.find("Gang") != null);

        assertTrue(device.current() instanceof YinYuan2Activity);
        assertEquals("1", lastCards().get("sex"));

        device.tap("iv_right");
        assertTrue(((android.widget.RadioButton) device.find("男")).isChecked());
    }

    private java.util.Map<String, String> lastCards() {
        java.util.List<java.util.Map<String, String>> asked = server.posted("nearby_list");
        return asked.get(asked.size() - 1);
    }
}
