package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

/** J134: searching vanity numbers opens the result screen with the typed term; an empty term stays put. */
public class SuperNumberSearchActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void searchOpensResultsWithTheTerm() {
        UserManager.getInstance().setUserId("100777");
        UserManager.getInstance().setToken("token-777");
        device.start(new Intent(device.app(), SuperNumberSearchActivity.class));

        device.tap("tv_search");
        assertEquals(SuperNumberSearchActivity.class, device.current().getClass());

        device.type("et_search", "888");
        device.tap("tv_search");
        assertEquals(SuperNumSearchResultActivity.class, device.current().getClass());
        assertEquals("888", device.current().getIntent().getStringExtra("me_SUPER_NUM_SEARCH_CONTENT"));
    }
}
