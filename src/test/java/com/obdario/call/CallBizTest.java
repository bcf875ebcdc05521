package com.obdario.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.model.service.IICallService;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** J60: receive an incoming call — the call SDK hands it on; a repeated id is dropped; screen or notification. */
public class CallBizTest extends AppTest {

    private List<String> startedScreens() {
        ShadowApplication app = Shadows.shadowOf(device.app());
        List<String> names = new ArrayList<>();
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            names.add(i.getComponent().getClassName() + (i.hasExtra("intentBeanJson") ? i.getStringExtra("intentBeanJson") : ""));
        }
        return names;
    }

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void callOpensTheCallScreenOnceAndANotificationInTheBackground() {
        LoginState.loginAs(server, "13800006001", "pw6001"); // the call SDK hands calls on to a signed-in user
        // the call service the application starts, run as Android would
        Intent svc = Shadows.shadowOf(device.app()).getNextStartedService();
        while (svc != null && !IICallService.class.getName().equals(svc.getComponent().getClassName())) {
            svc = Shadows.shadowOf(device.app()).getNextStartedService();
        }
        Robolectric.buildService(IICallService.class, svc).create();
        device.start(new Intent(device.app(), TextEnlargeActivity.class).putExtra("KEY_CHAT_TEXT", "hi"));
        startedScreens();

        CallBiz.handleIncomingCall("300123", "call-1", "audio");
        List<String> first = startedScreens();
        String call = first.stream().filter(n -> n.startsWith(AudioChatActivity.class.getName())).findFirst().orElse("none");
        assertTrue(call, call.startsWith(AudioChatActivity.class.getName()) && call.contains("\"userid\":\"300123\"")
                && call.contains("\"callId\":\"call-1\""));

        CallBiz.handleIncomingCall("300123", "call-1", "audio"); // the same call pushed again
        assertEquals(new ArrayList<String>(), startedScreens());

        device.back(); // the app leaves the front: the next call rings as a notification
        NotificationManager nm = (NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = Shadows.shadowOf(nm).size();
        CallBiz.handleIncomingCall("300124", "call-2", "audio");
        assertEquals(before + 1, Shadows.shadowOf(nm).size());
        assertEquals(new ArrayList<String>(), startedScreens());
    }

    @Test
    public void matchCallOpensOnlyWhileSearching() {
        LoginState.loginAs(server, "13800006002", "pw6002");
        device.start(new Intent(device.app(), TextEnlargeActivity.class).putExtra("KEY_CHAT_TEXT", "hi"));
        IICallService.foregroundState = 1; // the screen above is in front
        startedScreens();
        String match = com.rensavio.im.data.avc.CallTypeEnum.AUDIO_MATCH.getValue();

        CallBiz.handleIncomingCall("300125", "call-3", match); // no search going on: nothing opens
        assertTrue(startedScreens().stream().noneMatch(n -> n.startsWith(AudioChatActivity.class.getName())));

        com.obdario.match.activity.BoySearchingActivity.isSearching = true;
        try {
            CallBiz.handleIncomingCall("300126", "call-4", match);
            String call = startedScreens().stream().filter(n -> n.startsWith(AudioChatActivity.class.getName()))
                    .findFirst().orElse("none");
            assertTrue(call, call.contains("\"userid\":\"300126\"") && call.contains("\"fromMatch\":true"));
        } finally {
            com.obdario.match.activity.BoySearchingActivity.isSearching = false;
        }
    }
}
