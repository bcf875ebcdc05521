package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Shadows;

/** J16, J17: "About" opens the agreement page by name; the page loads its address in the web view. */
public class SetHelpActivityTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @After
    public void logout() {
        UserManager.getInstance().clear();
        com.obdario.control.init.ApplicationBase.setAfterBean(null);
    }

    @Test
    public void agreementPageLoadsItsAddress() throws Exception {
        server.load("{\"pages\":{\"/policy.php\":\"<html><body>用户协议</body></html>\"}}");
        LoginState.loginAs(server, "13800000017", "secret17");
        openMyRow("关于我们", "obdario://check_upgrade");
        assertTrue(device.describe(), device.current() instanceof SetAboutActivity);
        device.tap("set_about_agree_layout");
        assertTrue(device.current() instanceof SetHelpActivity);
        assertEquals("agree", device.current().getIntent().getStringExtra("helpName"));
        assertEquals(null, device.find("加载失败")); // shown only when the page fails to load
        // the page's address (user.<server>/policy.php, as the page builds it) is the stand-in's, which serves the tester's page
        String url = com.obdario.network.api.ServerConfig.resolveUrl("http://user." + com.obdario.network.api.ServerConfig.getDomain() + "/policy.php");
        assertEquals("http://" + server.address() + "/policy.php", url);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("<html><body>用户协议</body></html>", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** J17: a webview:// link (here a row of the "my" menu) opens the page at its address, with the title it names. */
    @Test
    public void webviewLinkLoadsThePage() {
        LoginState.loginAs(server, "13800000027", "secret27");
        openMyRow("商城", "webview://http://" + server.address() + "/mall/index.php?title=Mall");
        assertTrue(device.describe(), device.current() instanceof SetHelpActivity);
        assertEquals("Mall", device.current().getIntent().getStringExtra("title"));
        assertEquals("http://" + server.address() + "/mall/index.php?title=Mall", device.current().getIntent().getStringExtra("url"));
        assertTrue(webView(device.current().getWindow().getDecorView()) != null);
    }

    /** The page's native bridge ("android") is given to the app's own pages, not to a page of another host. */
    @Test
    public void bridgeOnlyForTheAppsOwnPages() {
        device.start(new Intent(device.app(), SetHelpActivity.class).putExtra("helpName", "agree"));
        WebView own = webView(device.current().getWindow().getDecorView());
        assertTrue(Shadows.shadowOf(own).getJavascriptInterface("android") != null);
        device.start(new Intent(device.app(), SetHelpActivity.class).putExtra("url", "https://example.org/page"));
        WebView outside = webView(device.current().getWindow().getDecorView());
        assertEquals(null, Shadows.shadowOf(outside).getJavascriptInterface("android"));
    }

    /** Opens the main screen with a "my" menu row of the user's settings (after login) and taps it. */
    private void openMyRow(String text, String tag) {
        server.load("{\"after_login\":{\"my_menu_new\":"
                + "[[{\"type\":\"setting\",\"text\":\"" + text + "\",\"tag\":\"" + tag + "\"}]]}}");
        Shadows.shadowOf(device.app()).grantPermissions( // the location the main screen asks for
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), MainTabActivity.class));
        LoginState.await(device, () -> com.obdario.control.init.ApplicationBase.getAfterBean().getMy_menu_new() != null);
        device.tap("我的");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(text) != null));
        device.tap(text);
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
