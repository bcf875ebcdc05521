package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/**
 * J46, J143: the fit-degree link opens the page with a user; measuring shows the result, the best card opens; its price
 * and a ring bought after it both come off the balance the recharge page shows.
 */
public class FitDegreeActivityTest extends AppTest {

    /**
     * Runs after each test and clears the signed-in user, so the next test does not inherit this
     * session.
     */
    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void measuresAndOpensTheBest() {
        // Only user 2001 has coins (540). The fit-degree data is keyed by the measured user 2002
        // and carries the button text, a price of 10, a score of 88 and a best match marked
        // locked.
        server.load("{\"users\":[{\"userid\":\"2001\",\"mobile\":\"13800000581\",\"password\":\"pw\",\"nickname\":\"Lena\",\"gender\":\"2\"},"
                + "{\"userid\":\"2002\",\"mobile\":\"13800000582\",\"password\":\"pw\",\"nickname\":\"Marek\",\"gender\":\"1\"}],"
                + "\"coins\":{\"2001\":540},\"ring_store\":[{\"rid\":\"r1\",\"name\":\"Moonlight\",\"price\":\"520\",\"price_text\":\"520 coins\"}],\"fit_degree\":{\"2002\":{\"button_text\":\"measure\",\"price\":\"10\",\"result\":{"
                + "\"show_list\":[{\"title\":\"t\",\"val\":\"v\"}],\"score_list\":[{\"title\":\"s\",\"value\":\"88\"}],"
                + "\"best_match\":{\"result\":{\"fenzhi\":\"95\",\"price_text\":\"locked\",\"is_locked\":\"1\"},\"userinfo\":{\"userid\":\"2002\"}}}}}}");
        LoginState.loginAs(server, "13800000581", "pw");
        device.launch();
        device.tap("确定");
        device.allow();
        device.start(device.intentFor("obdario://fit_degree?userid=2002"));
        assertTrue(LoginState.await(device, () -> device.current() instanceof FitDegreeActivity
                && "measure".contentEquals(((TextView) device.find("tv_submit")).getText())));

        device.tap("tv_submit");
        assertTrue(LoginState.await(device, () -> device.find("tv_best_score") != null && device.find("score_num") != null));
        assertEquals("88", ((TextView) device.find("score_num")).getText().toString());
        View lock = device.find("tv_best_lock");
        assertEquals(View.VISIBLE, lock.getVisibility());

        device.tap("best_view");
        // The lock view was looked up before the tap, so this waits for that same view to hide.
        assertTrue(LoginState.await(device, () -> lock.getVisibility() == View.GONE));

        device.tap("tv_poster");
        assertTrue(LoginState.await(device, () -> device.find("view_content") != null));

        device.start(new android.content.Intent(device.app(), com.obdario.ring.activity.RingInfoActivity.class)
                .putExtra("rid", "r1").putExtra("isShowBuy", true));
        assertTrue(LoginState.await(device, () -> device.find("520 coins") != null));
        device.tap("buyRing");
        assertTrue(LoginState.await(device, () -> !(device.current() instanceof com.obdario.ring.activity.RingInfoActivity)));
        device.start(new android.content.Intent(device.app(), com.obdario.more.view.RechargeCoinsActivityNew.class));
        // 540 coins, less the fit-degree price of 10 and the ring's 520, leaves 10. describe()
        // serves as the failure message.
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("tv_coin_left_value") != null
                && "10".contentEquals(((TextView) device.find("tv_coin_left_value")).getText())));
    }
}
