package com.obdario.me.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;



import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.me.view.activity.MallSearchActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;


/** J133/J47: the mall (its link) shows its tabs; a tab lists the server's goods with their category strip; a goods item opens its link; the search box opens search. */
public class MallFragmentTest extends AppTest {

    /**
     * Clears the signed-in user after the test, so a later test does not start as this one.
     */
    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void listsGoodsOpensAnItemAndSearch() {
        LoginState.loginAs(server, "13800001331", "pw");
        server.load("{\"mall_tabs\": {\"tag_list\": [{\"title\": \"Props\", \"type\": \"props\"}]},"
                + "\"mall_goods\": {\"props\": ["
                + "{\"id\": \"g1\", \"category\": \"cars\", \"name\": \"Red car\", \"current_price\": \"100\","
                + " \"detail_url\": \"webview://http//127.0.0.1/goods/g1.html\"},"
                + "{\"id\": \"g2\", \"category\": \"rings\", \"name\": \"Gold ring\", \"current_price\": \"50\","
                + " \"detail_url\": \"webview://http//127.0.0.1/goods/g2.html\"}]}}");

        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        device.start(device.intentFor("obdario://mall_list?title=Mall"));
        // "Gold ring" is the second item, so once it is shown, the list request has been answered
        // and drawn.
        assertTrue(LoginState.await(device, () -> device.find("Gold ring") != null));
        // The list request names the tab by its type in the "from" field, not by its title.
        assertEquals("props", server.posted("mall_list").get(0).get("from"));
        assertNotNull(device.find("Props"));
        assertNotNull(device.find("cars"));
        assertNotNull(device.find("rings"));

        device.tap("Gold ring");
        assertEquals(SetHelpActivity.class, device.current().getClass());
        assertEquals("http://127.0.0.1/goods/g2.html", device.current().getIntent().getStringExtra("url"));
        device.back();

        // The search box label includes the goods count, 2 here, matching the two goods loaded
        // above.
        device.tap("搜索2件商品");
        assertEquals(MallSearchActivity.class, device.current().getClass());
        // The tab's type and the title from the link's title=Mall query both travel to search as
        // extras.
        assertEquals("props", device.current().getIntent().getStringExtra("me_TYPE"));
        assertEquals("Mall", device.current().getIntent().getStringExtra("me_TITLE"));
    }
}
