package com.obdario.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.obdario.launcher.AppTest;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.Test;

/** J33: a server link opens its screen: webview:// opens the web page with its title; a pushed link starts the app. */
public class DeepLinkHandlerTest extends AppTest {

    @Test
    public void aWebviewLinkOpensTheWebPage() {
        device.launch();
        assertTrue(DeepLinkHandler.handleUrl("webview://http//127.0.0.1/help.html?title=Help", device.current()));
        device.settle();
        assertEquals(SetHelpActivity.class, device.current().getClass());
        Intent shown = device.current().getIntent();
        assertEquals("http://127.0.0.1/help.html?title=Help", shown.getStringExtra("url"));
        assertEquals("Help", shown.getStringExtra("title"));
    }

    @Test
    public void aLinkFromOutsideStartsTheAppForANewUser() {
        device.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obdario://viplist")));
        assertEquals(LoginNewActivity.class, device.current().getClass());
    }
}
