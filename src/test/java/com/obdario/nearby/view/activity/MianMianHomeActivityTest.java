package com.obdario.nearby.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;

import org.junit.Test;

import server.standin.StandInServer;

/** J110: the match cards page asks the server for users and binds each card with the user's name. */
public class MianMianHomeActivityTest extends AppTest {

    @Test
    public void cardsShowTheServersUsers() {
        logIn("200701");
        addUser("Yunyun", "2");
        addUser("Zhenzhen", "2");

        device.start(new Intent(device.app(), MianMianHomeActivity.class));
        waitFor(() -> device.find("Yunyun") != null);

        assertFalse(server.posted("nearby_list").isEmpty());
        assertNotNull(device.find("Yunyun"));
    }

    private void addUser(String name, String gender) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "136" + name;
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
        r.setGender("1");
        r.setIsblank("0");
        LoginPresenter.saveLogin("13800000000", "pw", r);
    }
}
