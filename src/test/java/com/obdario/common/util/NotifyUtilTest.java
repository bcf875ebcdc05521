package com.obdario.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.launcher.AppTest;

import org.junit.Test;

/** J48: during a call the chat notice shows the call time and leads back to the chat with that user; it is cancelled after. */
public class NotifyUtilTest extends AppTest {

    @Test
    public void showsTheCallNoticeAndCancelsIt() {
        NotificationManager nm = (NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        NotifyUtil.showCallNotification(123456789, "02:15", null, "2002");
        Notification shown = shadowOf(nm).getNotification(123456789);
        assertEquals("02:15", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2002", open.getStringExtra("userid"));

        NotifyUtil.cancelNotification(123456789);
        assertNull(shadowOf(nm).getNotification(123456789));
    }
}
