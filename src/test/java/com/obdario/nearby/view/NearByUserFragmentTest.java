package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;

import org.junit.Test;

import server.standin.StandInServer;

/** J108: the nearby tab asks the server for a page of nearby users and lists them. */
public class NearByUserFragmentTest extends AppTest {

    @Test
    public void nearbyTabListsTheServersOtherUsers() {
        logIn("200201");
        // Each mobile is built from the name, so the two users added here get distinct mobiles.
        addUser("Xiaoyu", "2");
        addUser("Dawei", "2");

        device.start(new Intent(device.app(), NearByActivityNew.class));
        waitFor(() -> device.find("Xiaoyu") != null && device.find("Dawei") != null);

        // get(0) is the first page request, made as the list opens.
        assertEquals("0", server.posted("nearby_list").get(0).get("offset"));
        assertNotNull(device.find("Xiaoyu"));
        assertNotNull(device.find("Dawei"));
    }

    private void addUser(String name, String gender) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "139" + name;
        u.password = "x";
        u.nickname = name;
        u.gender = gender;
        server.addUser(u);
    }

    /** Lets the looper and the app's background requests run until the condition holds (at most 5 s). */
    private void waitFor(java.util.function.BooleanSupplier done) {
        // There are at most 100 rounds of settle plus a 50 ms sleep, about 5 s, and the loop stops
        // early once the condition holds. If the condition never holds, waitFor still returns, and
        // the asserts that follow report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            device.settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the caught exception cleared.
                Thread.currentThread().interrupt();
            }
        }
        device.settle();
    }

    /**
     * The token is derived from the userid, so 200201 gives "t-200201"; the mobile and password
     * are the same for every call.
     */
    private void logIn(String userid) {
        LoginResultBean r = new LoginResultBean();
        r.setUserid(userid);
        r.setToken("t-" + userid);
        r.setGender("1");
        r.setIsblank("0");
        LoginPresenter.saveLogin("13800000000", "pw", r);
    }
}
