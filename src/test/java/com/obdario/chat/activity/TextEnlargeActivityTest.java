package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdario.launcher.AppTest;

import org.junit.Test;

/** J69: read a text message enlarged — the chat's text opens full screen, a tap closes it. */
public class TextEnlargeActivityTest extends AppTest {

    @Test
    public void showsTheTextAndClosesOnTap() {
        // as the chat list's double tap on a text message opens it
        Activity page = device.start(new Intent(device.app(), TextEnlargeActivity.class)
                .putExtra("KEY_CHAT_FROM_REPLY", false).putExtra("KEY_CHAT_TEXT", "see you at eight"));
        assertEquals(TextEnlargeActivity.class, page.getClass());
        device.tap("see you at eight");
        assertTrue(page.isFinishing());
    }
}
