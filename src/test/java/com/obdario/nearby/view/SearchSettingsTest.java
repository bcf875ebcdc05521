package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;

import server.standin.StandInServer;

/** J111: the user's own search filters: the chosen sex goes with the list request; a running search keeps its filters. */
public class SearchSettingsTest extends AppTest {

    @Test
    public void chosenSexFiltersTheNearbyList() {
        logIn("200601");
        addUser("Meimei", "2");
        addUser("Gang", "1");

        SearchSettings.getInstance().saveSexIfNotSearching("1");
        device.start(new Intent(device.app(), NearByActivityNew.class));
        waitFor(() -> device.find("Gang") != null);

        assertEquals("1", server.posted("nearby_list").get(0).get("sex"));
        assertNotNull(device.find("Gang"));
        assertNull(device.find("Meimei"));
    }

    @Test
    public void runningSearchKeepsItsFiltersUntilLogin() {
        String me = "200602";
        logIn(me);
        SearchSettings.getInstance().saveAgeSelectedIfNotSearching("20|30");
        PreferenceHelper.getInstance().putInt("key_is_search_" + me, 1);

        assertFalse(SearchSettings.getInstance().saveSexIfNotSearching("1"));
        SearchSettings.getInstance().resetSearchFilters(false);
        assertEquals("20|30", prefs().getStringValue("key_search_age_selected_" + me));

        SearchSettings.getInstance().resetSearchFilters(true);
        assertEquals("18|80", prefs().getStringValue("key_search_age_selected_" + me));
    }

    private static SharePreferenceHelp prefs() {
        return SharePreferenceHelp.getInstance(ApplicationBase.instance);
    }

    private void addUser(String name, String gender) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "137" + name;
        u.password = "x";
        u.nickname = name;
        u.gender = gender;
        server.addUser(u);
    }

    /** Lets the looper and the app's background requests run until the condition holds (at most 5 s). */
    private void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            device.settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        device.settle();
    }

    private void logIn(String userid) {
        LoginResultBean r = new LoginResultBean();
        r.setUserid(userid);
        r.setToken("t-" + userid);
        r.setGender("2");
        r.setIsblank("0");
        LoginPresenter.saveLogin("13800000000", "pw", r);
    }
}
