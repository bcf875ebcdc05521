package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;

import org.junit.Test;

import server.standin.StandInServer;

/** J114: a user's profile page asks the server for that user and shows them. */
public class UserInfoDetailActivityTest extends AppTest {

    @Test
    public void profileShowsTheUserTheServerHas() {
        logIn("200001");
        StandInServer.User other = new StandInServer.User();
        other.mobile = "13900000001";
        other.password = "x";
        other.nickname = "Lanlan";
        other.gender = "2";
        server.addUser(other);

        device.start(new Intent(device.app(), UserInfoDetailActivity.class).putExtra("userid", other.userid));
        waitFor(() -> device.find("Lanlan") != null);

        assertEquals(other.userid, server.posted("user_detail").get(0).get("userid"));
        assertNotNull(device.find("Lanlan"));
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
