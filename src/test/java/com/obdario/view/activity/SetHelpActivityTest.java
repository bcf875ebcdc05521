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
import org.junit.Test;
import org.robolectric.Shadows;

/** J16, J17: "About" opens the agreement page by name; the page loads its address in the web view. */
public class SetHelpActivityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void agreementPageLoadsItsAddress() throws Exception {
        server.load("{\"pages\":{\"/policy.php\":\"<html><body>用户协议</body></html>\"}}");
        LoginState.loginAs(server, "13800000017", "secret17");
        android.app.Activity about = device.start(new Intent(device.app(), SetAboutActivity.class));
        device.find("set_about_agree_layout").performClick();
        Intent help = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals("agree", help.getStringExtra("helpName"));
        // the page as created from the app's intent (once shown, its page scripts go through the same web view)
        SetHelpActivity page = org.robolectric.Robolectric.buildActivity(SetHelpActivity.class, help).create().get();
        String url = Shadows.shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // the page's address (user.<server>/policy.php) is the stand-in's, which serves the tester's page
        assertEquals("http://" + server.address() + "/policy.php", url);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("<html><body>用户协议</body></html>", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** J17: a webview:// link opens the page at its address, with the title it names. */
    @Test
    public void webviewLinkLoadsThePage() {
        LoginState.loginAs(server, "13800000027", "secret27");
        android.app.Activity about = device.start(new Intent(device.app(), SetAboutActivity.class));
        com.obdario.common.action.DeepLinkHandler.handleUrl("webview://http://" + server.address() + "/mall/index.php?title=Mall", about);
        Intent help = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals("Mall", help.getStringExtra("title"));
        SetHelpActivity page = org.robolectric.Robolectric.buildActivity(SetHelpActivity.class, help).create().get();
        assertEquals("http://" + server.address() + "/mall/index.php?title=Mall",
                Shadows.shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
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
