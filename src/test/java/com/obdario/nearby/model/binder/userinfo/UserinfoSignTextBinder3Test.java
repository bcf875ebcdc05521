package com.obdario.nearby.model.binder.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;

import org.junit.Test;

import server.standin.StandInServer;

/** J115: on my own profile the signature row opens the editor; the saved text goes to the server and shows. */
public class UserinfoSignTextBinder3Test extends AppTest {

    @Test
    public void ownSignatureIsEditedSavedAndShown() {
        String me = logIn("200101");
        device.start(new Intent(device.app(), UserInfoDetailActivity.class).putExtra("userid", me));

        device.tap("rel_middle");
        assertEquals(setInternalActivity.class, device.current().getClass());
        // the editor's text field (it has no id of its own) on its page
        device.type("content", "Hello from the sea");
        device.tap("保存");
        waitFor(() -> !server.posted("sign_text").isEmpty() && device.find("Hello from the sea") != null);

        assertEquals("Hello from the sea", server.posted("sign_text").get(0).get("text"));
        assertNotNull(device.find("Hello from the sea"));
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

    private String logIn(String userid) {
        StandInServer.User u = new StandInServer.User();
        u.userid = userid;
        u.mobile = "138" + userid;
        u.password = "pw";
        u.nickname = "Me" + userid;
        u.gender = "1";
        server.addUser(u);
        LoginResultBean r = new LoginResultBean();
        r.setUserid(userid);
        r.setToken("t-" + userid);
        r.setGender("1");
        r.setIsblank("0");
        LoginPresenter.saveLogin(u.mobile, u.password, r);
        return userid;
    }
}
