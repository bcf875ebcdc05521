package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.common.activity.kt.LocationDetailActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.launcher.LoginState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J52: send a location — "position" of the function panel opens SelectLocationActivity, the place it gives back is
 * sent as a location message, and the message opens LocationDetailActivity.
 */
public class NewChatActivityLocationTest extends ChatTest {
    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void pickedPlaceIsSentAndOpensItsMap() {
        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        FunctionEntity position = new FunctionEntity();
        position.key = "position";
        chat.onFunctionSelected(0, position); // the panel's "position" entry
        device.settle();
        Activity picker = device.current();
        assertTrue(picker instanceof SelectLocationActivity);

        // Baidu's place search can't be reached here: the picker's result is set as its snapshot step sets it
        PositionInfo place = new PositionInfo();
        place.setName("West Lake");
        place.setAddress("1 Lakeside Road");
        place.setLatitude("30.25");
        place.setLongitude("120.15");
        place.setMapUrl(device.app().getCacheDir() + "/map.png");
        Intent result = new Intent().putExtra("KEY_POSITION_INFO", place);
        picker.setResult(Activity.RESULT_OK, result);
        picker.finish();
        device.settle();
        Shadows.shadowOf(chat).receiveResult(new Intent(chat, SelectLocationActivity.class), Activity.RESULT_OK, result);
        device.settle();

        assertTrue(LoginState.await(device, () -> !server.posted("im_report").isEmpty()));
        Map<String, String> sent = server.posted("im_report").get(0);
        assertEquals(her.userid, sent.get("target"));
        assertTrue(sent.get("body"), sent.get("body").contains("West Lake"));
        List<ChatMessage> stored = ChatMessageDao.getInstance(me.userid).queryConversation(her.userid);
        ChatMessage last = stored.get(stored.size() - 1);
        assertEquals(7, last.getCommType());
        assertEquals("8", last.getUserExt().getType());

        // a tap on the location row
        device.tap("[位置]");
        assertTrue(device.current() instanceof LocationDetailActivity);
        assertNotNull(device.find("West Lake"));
        assertNotNull(device.find("1 Lakeside Road"));
    }
}
