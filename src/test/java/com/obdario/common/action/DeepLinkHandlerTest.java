package com.obdario.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obdario.launcher.AppTest;
import com.obdario.more.view.VipActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.Test;

/** J33: a server link opens its screen (web page, VIP, feedback, the browser); a pushed link starts the app. */
public class DeepLinkHandlerTest extends AppTest {

    @Test
    public void aWebviewLinkOpensTheWebPage() {
        device.launch();
        assertTrue(DeepLinkHandler.handleUrl("webview://http//127.0.0.1/help.html?title=Help", device.current()));
        // settle lets the started screen become current before its class is read.
        device.settle();
        assertEquals(SetHelpActivity.class, device.current().getClass());
        Intent shown = device.current().getIntent();
        assertEquals("http://127.0.0.1/help.html?title=Help", shown.getStringExtra("url"));
        assertEquals("Help", shown.getStringExtra("title"));
    }

    @Test
    public void aLinkFromOutsideStartsTheAppForANewUser() {
        // Started straight from a VIEW intent, with no launch first, the app shows
        // LoginNewActivity instead of the VIP list the link names.
        device.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obdario://viplist")));
        assertEquals(LoginNewActivity.class, device.current().getClass());
    }

    @Test
    public void linksMapToTheirScreens() {
        device.launch();
        // The title query parameter, "Gold" here, is carried into the opened screen's intent
        // extras.
        DeepLinkHandler.handleUrl("obdario://viplist?title=Gold", device.current());
        device.settle();
        assertEquals(VipActivity.class, device.current().getClass());
        assertEquals("Gold", device.current().getIntent().getStringExtra("title"));

        DeepLinkHandler.handleUrl("obdario://feedback", device.current());
        device.settle();
        assertEquals(SetFanngkActivity.class, device.current().getClass());

        // goto:// leaves the app for the browser
        DeepLinkHandler.handleUrl("goto://http//127.0.0.1/news.html", device.current());
        // A browser start leaves the current activity in place, so the intent is read from the
        // shadow's queue of started activities.
        Intent browser = shadowOf(device.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/news.html", browser.getDataString());
    }
}
