package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J46: the gold store (its link) lists its entries through GoldStorePresenterImpl; an entry's tap opens its link. */
public class GoldStoreActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void listsEntriesAndOpensOne() {
        server.load("{\"gold_store\":[{\"img_url\":\"/gold1.png\",\"tag\":\"obdario://light_list\"},"
                + "{\"img_url\":\"/gold2.png\",\"tag\":\"obdario://verifycenter\"}]}");
        LoginState.loginAs(server, "13800000461", "pw");
        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        device.start(device.intentFor("obdario://gold_store"));
        // Counting children waits until both entries are bound, not just until the list exists.
        assertTrue(LoginState.await(device, () -> ((RecyclerView) device.find("recyclerView")).getChildCount() == 2));

        device.tap("iv_gold_item");
        // The first entry's tag is the light_list link, which is expected to open
        // BoomLightActivity.
        assertEquals(BoomLightActivity.class, device.current().getClass());
    }
}
