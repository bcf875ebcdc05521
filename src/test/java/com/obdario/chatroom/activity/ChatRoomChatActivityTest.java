package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.standin.StandInServer;

/** J87: enter a chat room and talk; J88: red packet; J89: gift panel; J90: room games; J91: member menu; J92: family entries; J93: leave. */
public class ChatRoomChatActivityTest extends AppTest {

    private StandInServer.User signIn() {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "1380000" + System.nanoTime() % 10000;
        u.password = "pw";
        u.nickname = "Roomie";
        u.gender = "1";
        u.token = "tok-" + u.mobile;
        server.addUser(u);
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        ApplicationBase.userLoginInfo = info;
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
        return u;
    }

    /** Opens the room as the family page does, through ChatRoomManager. */
    private ChatRoomChatActivity enter(String roomId) {
        Activity familyPage = Robolectric.setupActivity(Activity.class);
        ChatRoomManager.getInstance().openChatRoom(familyPage, roomId, "77", "Family", null, 0, true);
        Intent started = Shadows.shadowOf(familyPage).getNextStartedActivity();
        assertNotNull(started);
        return (ChatRoomChatActivity) device.start(started);
    }

    @Test
    public void enterAndSendText() {
        StandInServer.User me = signIn();
        enter("5001");
        assertTrue("the room asked the server to let the user in", LoginState.await(device, () -> server.posted("room_init")
                .stream().anyMatch(init -> "5001".equals(init.get("roomid")) && me.userid.equals(init.get("_userid")))));
        device.type("editText", "hello room");
        device.tap("sendButton");
        android.widget.ListView list = (android.widget.ListView) device.current().findViewById(com.obdario.R.id.lv_chatroom_chat);
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            shown |= m instanceof com.obdario.chat.entity.ChatMessage
                    && "hello room".equals(((com.obdario.chat.entity.ChatMessage) m).getBody());
        }
        assertTrue("the sent text is in the room's list", shown);
        assertEquals("", ((android.widget.EditText) device.find("editText")).getText().toString());
    }

    @Test
    public void backLeavesTheRoom() {
        signIn();
        ChatRoomChatActivity room = enter("5002");
        device.back();
        assertTrue(room.isFinishing());
        assertTrue(device.current() != room);
    }

    /** The room's red-packet button opens the packet form; the packet goes to the server and the form closes. */
    @Test
    public void redPacketButtonSendsAPacketIntoTheRoom() {
        signIn();
        com.obdario.control.init.AppConfig.putString("goldcoin", "500");
        ChatRoomChatActivity room = enter("5003");
        device.tap("红包");
        androidx.fragment.app.Fragment form = room.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
        assertNotNull("the packet form is open", form);
        List<android.widget.EditText> inputs = edits(form.getView(), new ArrayList<>());
        inputs.get(0).setText("200");
        inputs.get(1).setText("5");
        device.tap("塞钱进红包");
        com.obdario.launcher.LoginState.await(device, () -> !server.posted("red_packet_send").isEmpty()
                && room.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment") == null);
        java.util.Map<String, String> sent = server.posted("red_packet_send").get(0);
        assertEquals("5003", sent.get("roomid"));
        assertEquals("200", sent.get("goldnum"));
        assertEquals("5", sent.get("num"));
        assertEquals("300", com.obdario.control.init.AppConfig.getString("goldcoin", ""));
        assertTrue("the form closed", room.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment") == null);
    }

    private static List<android.widget.EditText> edits(android.view.View v, List<android.widget.EditText> out) {
        if (v instanceof android.widget.EditText) {
            out.add((android.widget.EditText) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                edits(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The room's gift button opens the gift panel, which asks the server for this room's gifts. */
    @Test
    public void giftButtonOpensTheRoomsGiftPanel() {
        signIn();
        ChatRoomChatActivity room = enter("5005");
        device.tap("礼物");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        com.obdario.launcher.LoginState.await(device, () -> !server.posted("gift_list").isEmpty());
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("GiftFragment")
                instanceof com.obdario.gift.view.fragment.GiftCommonFragment);
        assertEquals("5005", server.posted("gift_list").get(0).get("roomid"));
    }

    /** Dice from the function panel goes into the room; tapping an H5 game invite has the server check the game. */
    @Test
    public void diceIsSentAndAGameInviteIsChecked() {
        signIn();
        ChatRoomChatActivity room = enter("5006");
        com.obdario.chat.entity.FunctionEntity dice = new com.obdario.chat.entity.FunctionEntity();
        dice.key = "dice";
        room.onFunctionSelected(0, dice);
        device.settle();
        android.widget.ListView list = (android.widget.ListView) room.findViewById(com.obdario.R.id.lv_chatroom_chat);
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            shown |= m instanceof com.obdario.chat.entity.ChatMessage
                    && ((com.obdario.chat.entity.ChatMessage) m).getBody().contains("骰子");
        }
        assertTrue("the dice message is in the room", shown);

        com.obdario.chat.entity.GameEntity.Game game = new com.obdario.chat.entity.GameEntity.Game();
        game.setGametype("g7");
        com.obdario.live.entity.UserExt ext = new com.obdario.live.entity.UserExt();
        ext.setH5Game(game);
        com.obdario.chat.entity.ChatMessage invite = new com.obdario.chat.entity.ChatMessage();
        invite.setUserExt(ext);
        java.util.Map<String, Object> event = new java.util.HashMap<>();
        event.put("chatMessage", invite);
        room.onChatEvent(18, event);
        com.obdario.launcher.LoginState.await(device, () -> server.posted("game_info").size() >= 2);
        assertEquals("the check, then the game itself", 2, server.posted("game_info").size());
        assertEquals("5006", server.posted("game_info").get(0).get("roomid"));
        assertTrue("the invite's game is checked", server.posted("game_info").get(0).containsValue("g7"));
    }

    /** The owner taps a member's avatar: the member menu offers kicking, which the server is asked to do. */
    @Test
    public void ownerKicksAMemberFromTheMemberMenu() {
        StandInServer.User other = new StandInServer.User();
        other.mobile = "1390000" + System.nanoTime() % 10000;
        other.nickname = "Guest";
        server.addUser(other);
        signIn();
        enter("5007");
        com.obdario.user.model.UserInfo guest = new com.obdario.user.model.UserInfo();
        guest.setUserid(other.userid);
        guest.setNickname(other.nickname);
        com.rensavio.obdario.commonlibrary.event.EventBusManager.getInstance().sendEvent(
                new com.rensavio.obdario.commonlibrary.event.EventMessage<>("EVENT_CODE_0095", guest));
        device.settle();
        android.app.Dialog menu = com.obdario.launcher.LoginState.dialog();
        assertTrue("the member menu is shown", menu instanceof com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs);
        com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs items =
                (com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs) menu;
        int kick = -1;
        for (int i = 0; i < items.getItems().size(); i++) {
            if (items.getItems().get(i).getMenuId() == 5) {
                kick = i;
            }
        }
        assertTrue("the owner may kick", kick >= 0);
        row(menu.getWindow().getDecorView(), kick).performClick();
        com.obdario.launcher.LoginState.await(device, () -> server.posted("family_action").stream()
                .anyMatch(a -> "tick".equals(a.get("p1"))));
        assertTrue("the server is asked to kick that member", server.posted("family_action").stream()
                .anyMatch(a -> "tick".equals(a.get("p1")) && other.userid.equals(a.get("p2"))));
    }

    /** In the head's own family room, pending join requests show a hint that opens the apply list; @me opens its list. */
    @Test
    public void applyHintAndAtMeEntriesOpenTheirPages() {
        StandInServer.User me = signIn();
        com.obdario.user.model.UserInfo info = new com.obdario.user.model.UserInfo();
        info.setUserid(me.userid);
        com.obdario.family.entity.FamilyInfo family = new com.obdario.family.entity.FamilyInfo();
        family.setId("77");
        family.setRole("15");
        info.setFamily(family);
        ApplicationBase.userInfo = info;
        com.obdario.control.init.AppConfig.putInt(me.userid + "_joinHandleFamilyNum", 2);
        ChatRoomChatActivity room = enter(me.userid);
        assertNotNull("the hint shows the pending requests", device.find("有2条新的申请等待审核"));
        device.tap("ll_apply");
        assertTrue(device.current() instanceof com.obdario.family.activity.ApplyListActivity);
        device.back();
        room.findViewById(com.obdario.R.id.fl_at_me).performClick();
        device.settle();
        assertTrue(device.current() instanceof com.obdario.family.activity.FamilyAtMeActivity);
    }

    private static android.view.View row(android.view.View v, int index) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) v;
            r.measure(0, 0);
            r.layout(0, 0, 800, 2000);
            return r.getChildAt(index);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = row(((android.view.ViewGroup) v).getChildAt(i), index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
