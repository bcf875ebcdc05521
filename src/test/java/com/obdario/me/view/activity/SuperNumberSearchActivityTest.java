package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

/** J134: vanity-number search shows the server's hot terms and hint; a typed or tapped term opens the result screen, an empty one stays put. */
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
        server.load("{\"super_num_hot\": {\"default_text\": \"Try a lucky number\", \"max_length\": \"6\","
                + " \"hot_term\": [{\"value\": \"666\"}, {\"value\": \"520\"}]}}");
        device.start(new Intent(device.app(), SuperNumberSearchActivity.class));
        assertTrue(LoginState.await(device, () -> device.find("520") != null));
        assertEquals("Try a lucky number", ((android.widget.EditText) device.find("et_search")).getHint().toString());

        device.tap("tv_search");
        assertEquals(SuperNumberSearchActivity.class, device.current().getClass());

        device.type("et_search", "888");
        device.tap("tv_search");
        assertEquals(SuperNumSearchResultActivity.class, device.current().getClass());
        assertEquals("888", device.current().getIntent().getStringExtra("me_SUPER_NUM_SEARCH_CONTENT"));

        // a hot term searches at once
        device.back();
        device.tap("520");
        assertEquals(SuperNumSearchResultActivity.class, device.current().getClass());
        assertEquals("520", device.current().getIntent().getStringExtra("me_SUPER_NUM_SEARCH_CONTENT"));
    }
}
