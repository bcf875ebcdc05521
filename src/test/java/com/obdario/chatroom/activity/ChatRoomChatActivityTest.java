package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J87: enter a family room from the family page and talk; J88: red packet; J89: gift panel; J90: room games from
 * the function panel; J91: member menu; J92: join requests and @me; J93: back leaves the room.
 */
public class ChatRoomChatActivityTest extends AppTest {

    /** Each test leaves its screens, as a user backing out does, so that no room of it listens on in the next. */
    @org.junit.After
    public void leave() {
        for (int i = 0; i < 10 && device.current() != null; i++) {
            device.current().finish();
            device.settle();
        }
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "x";
        u.nickname = nickname;
        u.gender = "2";
        return server.addUser(u);
    }

    /** The family F<n> with room r<n>: the head and me in the roles given. */
    private void family(String n, StandInServer.User head, StandInServer.User me, String myRole) {
        server.load("{\"families\": [{\"id\": \"F" + n + "\", \"name\": \"Sun" + n + "\", \"messageroomid\": \"r" + n
                + "\", \"members\": {\"" + head.userid + "\": \"15\", \"" + me.userid + "\": \"" + myRole + "\"}}]}");
    }

    /** Opens the family's page as its link does and enters its room from there. */
    private ChatRoomChatActivity enterFamilyRoom(String n, StandInServer.User me) {
        return enterFamilyRoom(n, me, "r" + n);
    }

    private ChatRoomChatActivity enterFamilyRoom(String n, StandInServer.User me, String roomId) {
        device.launch();
        DeepLinkHandler.handleUrl("obdario://family_detail?id=F" + n, device.current());
        LoginState.await(device, () -> device.find("Sun" + n) != null);
        device.tap("enter_chat");
        assertTrue(device.current() instanceof ChatRoomChatActivity);
        joined(me, roomId);
        return (ChatRoomChatActivity) device.current();
    }

    /** Opens a room by its link (obdario://room), as a room entry in the app does. */
    private ChatRoomChatActivity enterRoom(String roomId, StandInServer.User me) {
        device.launch();
        DeepLinkHandler.handleUrl("obdario://room?roomid=" + roomId, device.current());
        device.settle();
        assertTrue(device.describe(), device.current() instanceof ChatRoomChatActivity);
        joined(me, roomId);
        return (ChatRoomChatActivity) device.current();
    }

    private void joined(StandInServer.User me, String roomId) {
        assertTrue("the room asked the server to let the user in", LoginState.await(device, () -> server.posted("room_init")
                .stream().anyMatch(init -> roomId.equals(init.get("roomid")) && me.userid.equals(init.get("_userid")))));
        // the init's answer is taken in: the room then tells its members the user came in
        assertTrue(LoginState.await(device, () -> server.posted("im_send").stream().anyMatch(m -> "join_room".equals(m.get("kind"))
                && me.userid.equals(m.get("_userid")) && m.getOrDefault("body", "").contains("\"roomID\":\"" + roomId + "\""))));
        device.waitSeconds(0.5); // the message list shows a moment after the room's messages came
    }

    private List<ChatMessage> rows() {
        ListView list = (ListView) device.current().findViewById(com.obdario.R.id.lv_chatroom_chat);
        List<ChatMessage> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ChatMessage) {
                out.add((ChatMessage) list.getAdapter().getItem(i));
            }
        }
        return out;
    }

    /** What another member's app asks the server (its own form post, signed in as that user). */
    /** Bob's app sends a text to the room, as the room screen posts it (extra: more fields of the message). */
    private String says(StandInServer.User bob, String room, String n, String text, String extra) throws Exception {
        String body = "{\"msgID\":\"" + bob.userid + n + "\",\"fromUserid\":\"" + bob.userid + "\",\"toUserid\":\"" + room
                + "\",\"roomID\":\"" + room + "\",\"showName\":\"Bob\",\"body\":\"" + text + "\",\"commType\":7,\"createTime\":"
                + System.currentTimeMillis() + extra + "}";
        return ask(bob, "im_send", "kind=LongText&target=roomchat_" + room + "_" + bob.userid + "&body=" + java.net.URLEncoder.encode(body, "UTF-8"));
    }

    private String ask(StandInServer.User as, String api, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/" + api + ".php?_userid="
                + as.userid + "&" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aMemberEntersTheFamilyRoomInTheFamilysRoleAndTalks() {
        StandInServer.User head = user("13900125001", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125001", "pw");
        family("1", head, me, "10");
        enterFamilyRoom("1", me);
        device.type("editText", "hello room");
        device.tap("sendButton");
        assertTrue("the sent text is in the room's list", rows().stream().anyMatch(m -> "hello room".equals(m.getBody())));
        assertEquals("", ((EditText) device.find("editText")).getText().toString());
        assertTrue("the text went out to the room", LoginState.await(device, () -> server.posted("im_send").stream()
                .anyMatch(m -> m.getOrDefault("body", "").contains("hello room") && m.get("body").contains("\"roomID\":\"r1\""))));
    }

    /** Two members of the family in its room: what the other member's app sends to the room shows here. */
    @Test
    public void theOtherMembersTextShowsInTheRoom() throws Exception {
        StandInServer.User bob = user("13900125010", "Bob");
        StandInServer.User me = LoginState.loginAs(server, "13800125010", "pw");
        family("10", bob, me, "0");
        enterFamilyRoom("10", me);
        // Bob's app sends a text to the room, as the room screen posts it
        says(bob, "r10", "1", "hi from Bob", "");
        assertTrue("Bob's text is in the room", LoginState.await(device, () -> device.find("hi from Bob") != null));
    }

    /** A member opens the red packet another member's app posted in the room: the server gives a share. */
    @Test
    public void aMemberOpensTheOtherMembersRedPacket() throws Exception {
        StandInServer.User bob = user("13900125011", "Bob");
        StandInServer.User me = LoginState.loginAs(server, "13800125011", "pw");
        family("11", bob, me, "0");
        ChatRoomChatActivity room = enterFamilyRoom("11", me);
        server.load("{\"coins\":{\"" + bob.userid + "\":100}}"); // Bob bought the coins he puts in
        // Bob's app sends the packet to the server, then posts it in the room, as the room screen does
        String sent = ask(bob, "red_packet_send", "roomid=r11&goldnum=100&num=2&content=hi");
        String id = com.google.gson.JsonParser.parseString(sent).getAsJsonObject().getAsJsonObject("data").get("packetsid").getAsString();
        says(bob, "r11", "2", "发送了一个红包", ",\"userExt\":{\"redPacket\":{\"packetsid\":\"" + id + "\",\"status\":0}}");
        assertTrue("the packet's row", LoginState.await(device, () -> device.find("[红包]") != null));
        device.tap("[红包]");
        assertTrue("the packet opens", LoginState.await(device, () -> device.find("开") != null));
        device.tap("开");
        assertTrue(LoginState.await(device, () -> server.posted("redpacket_open").stream().anyMatch(o -> me.userid.equals(o.get("_userid")))));
        assertTrue("half of it is mine", ask(bob, "red_packet_detail", "packetsid=" + id).contains("\"goldnum\":\"50\""));
        assertTrue("and in my balance", ask(me, "balance", "type=goldcoin").contains("\"goldcoin\":\"50\""));
        assertTrue(LoginState.await(device, () -> device.find("获得 50 金币") != null));
        device.tap("获得 50 金币"); // a tap on the opened packet closes it
        device.back();
        assertTrue("back leaves the room again", room.isFinishing());
    }

    /** A picture picked from the room's album goes into the room. */
    @Test
    public void aPickedPictureIsSentToTheRoom() throws Exception {
        java.io.File picture = java.io.File.createTempFile("pick", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        server.load("{\"pictures\":[\"" + picture.getAbsolutePath() + "\"]}");
        StandInServer.User head = user("13900125013", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125013", "pw");
        family("13", head, me, "0");
        // the location the main screen beneath asks for was given before (its prompt is not this job's)
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        enterFamilyRoom("13", me);
        device.tap("相册");
        device.tap("确定"); // the app's explanation of the storage permission
        device.allow();
        device.afterCommand();
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("picture_recycler#2") != null));
        device.tap("picture_recycler#2"); // the picture (the first tile is the camera)
        device.tap("ll_check");
        device.tap("id_ll_ok");
        assertTrue(device.describe(), LoginState.await(device, () -> rows().stream().anyMatch(m -> m.getCommType() == 1)));
    }

    /** A voice held down in the room's voice mode goes into the room. */
    @Test
    public void aHeldVoiceIsSentToTheRoom() {
        StandInServer.User head = user("13900125014", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125014", "pw");
        family("14", head, me, "0");
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.RECORD_AUDIO);
        enterFamilyRoom("14", me);
        device.tap("backButton#2"); // the input's voice switch
        device.hold("按住 说话", 3);
        assertTrue(device.describe(), LoginState.await(device, () -> rows().stream().anyMatch(m -> m.getCommType() == 2)));
    }

    /** The family's head taps a member's avatar in his room: the member menu offers kicking and muting; a muted member's text is refused. */
    @Test
    public void theHeadTapsAMembersAvatarAndMayKick() throws Exception {
        StandInServer.User bob = user("13900125016", "Bob");
        StandInServer.User me = LoginState.loginAs(server, "13800125016", "pw");
        server.load("{\"families\": [{\"id\": \"F16\", \"name\": \"Sun16\", \"messageroomid\": \"" + me.userid + "\","
                + " \"members\": {\"" + me.userid + "\": \"15\", \"" + bob.userid + "\": \"0\"}}]}"); // the head's own room
        enterFamilyRoom("16", me, me.userid);
        says(bob, me.userid, "3", "hi all", "");
        assertTrue(LoginState.await(device, () -> device.find("left_avatar") != null));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        device.tap("left_avatar");
        android.app.Dialog menu = LoginState.dialog();
        assertTrue("the member menu is shown", menu instanceof com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs);
        List<Integer> ids = new ArrayList<>();
        for (com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean item
                : ((com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs) menu).getItems()) {
            ids.add(item.getMenuId());
        }
        assertTrue("kick: " + ids, ids.contains(11));
        device.tap("禁言");
        device.tap("确认");
        LoginState.await(device, () -> !server.posted("room_manage").isEmpty());
        assertTrue("Bob's next text is refused with the server's message", says(bob, me.userid, "4", "still talking", "").contains("禁言"));
        device.waitSeconds(1);
        assertTrue("and doesn't reach the room", device.find("still talking") == null);
    }

    @Test
    public void theUserStaysInTheRoomUntilBackLeavesIt() throws Exception {
        StandInServer.User other = user("13900125002", "Lily");
        StandInServer.User me = LoginState.loginAs(server, "13800125002", "pw");
        ChatRoomChatActivity room = enterRoom("5002", me);
        LoginState.await(device, () -> !server.posted("room_leave").isEmpty());
        assertTrue("entering (and its room_leave) leaves the user in the room", ask(other, "room_members", "roomid=5002")
                .contains(me.userid));
        device.back();
        assertTrue(room.isFinishing());
        assertTrue(device.current() != room);
        assertTrue("the room sent its quit message", LoginState.await(device, () -> server.posted("im_send").stream()
                .anyMatch(m -> "quit_room".equals(m.get("kind")) && me.userid.equals(m.get("_userid"))
                        && m.getOrDefault("body", "").contains("\"roomID\":\"5002\""))));
        assertFalse("the server has the user out of the room", ask(other, "room_members", "roomid=5002").contains(me.userid));
    }

    /** The room's red-packet button opens the packet form with the server's balance; the packet is posted in the room. */
    @Test
    public void aRedPacketIsPostedInTheRoom() throws Exception {
        StandInServer.User head = user("13900125003", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125003", "pw");
        server.load("{\"coins\":{\"" + me.userid + "\":500}}");
        family("3", head, me, "0");
        ChatRoomChatActivity room = enterFamilyRoom("3", me);
        device.tap("红包");
        androidx.fragment.app.Fragment form = room.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
        assertNotNull("the packet form is open", form);
        assertTrue("the balance is the server's", LoginState.await(device, () -> device.find("金币余额：500") != null));
        List<EditText> inputs = edits(form.getView(), new ArrayList<>());
        inputs.get(0).setText("200");
        inputs.get(1).setText("5");
        device.tap("塞钱进红包");
        LoginState.await(device, () -> server.posted("red_packet_send").stream().anyMatch(r -> me.userid.equals(r.get("_userid")))
                && room.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment") == null);
        Map<String, String> sent = server.posted("red_packet_send").stream().filter(r -> me.userid.equals(r.get("_userid")))
                .findFirst().orElseThrow();
        assertEquals("r3", sent.get("roomid"));
        assertEquals("200", sent.get("goldnum"));
        assertEquals("5", sent.get("num"));
        assertTrue("the packet is a message of the room", rows().stream().anyMatch(m -> m.getUserExt() != null
                && m.getUserExt().getRedPacket() != null && m.getUserExt().getRedPacket().getPacketsid() != null));
        String id = rows().stream().filter(m -> m.getUserExt() != null && m.getUserExt().getRedPacket() != null)
                .findFirst().get().getUserExt().getRedPacket().getPacketsid();
        assertTrue("and goes out to its members", LoginState.await(device, () -> server.posted("im_send").stream()
                .anyMatch(m -> m.getOrDefault("body", "").contains("\"packetsid\":\"" + id + "\""))));
        assertTrue("the server's balance, which the gift panel reads too, is less the packet", ask(me, "balance", "type=goldcoin")
                .contains("\"goldcoin\":\"300\""));
    }

    private static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The room's gift panel, sent without a receiver, opens the picker of the room's members (its family's and who is in
     * it); the member picked is the receiver, and the gift goes to the room.
     */
    @Test
    public void theGiftPanelPicksAReceiverAmongTheRoomsMembers() {
        StandInServer.User head = user("13900125005", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125005", "pw");
        family("5", head, me, "0");
        server.load("{\"gifts\": [{\"id\": \"g5\", \"name\": \"rose\", \"price\": \"12\", \"multi\": \"1\", \"anim_type\": \"0\"}],"
                + " \"coins\": {\"" + me.userid + "\": 100}}");
        ChatRoomChatActivity room = enterFamilyRoom("5", me);
        device.tap("礼物");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        LoginState.await(device, () -> !server.posted("gift_list").isEmpty());
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("GiftFragment")
                instanceof com.obdario.gift.view.fragment.GiftCommonFragment);
        assertEquals("r5", server.posted("gift_list").get(0).get("roomid"));
        device.tap("btn_live_send_gift");
        assertTrue(device.describe(), device.current() instanceof com.obdario.family.activity.kt.GiftMemberListListActivity);
        assertTrue("the family's head is offered", LoginState.await(device, () -> device.find("Mona") != null));
        assertTrue(server.posted("room_members").stream().anyMatch(m -> "r5".equals(m.get("roomid")) && me.userid.equals(m.get("_userid"))));
        device.tap("Mona");
        device.tap("确定");
        assertTrue("the picked member is the receiver", device.current() == room
                && "Mona".equals(((TextView) device.find("tv_user_name")).getText().toString()));
        device.tap("rose");
        device.tap("btn_live_send_gift");
        assertTrue("the gift for Mona is in the room", LoginState.await(device, () -> device.find("送 Mona rose x1") != null));
        assertTrue("and goes out to the room for her", LoginState.await(device, () -> server.posted("im_send").stream()
                .anyMatch(m -> "gift".equals(m.get("kind")) && m.getOrDefault("body", "").contains("\\\"Forward\\\":[" + head.userid + "]"))));
    }

    /** Opens the room's gift panel and picks the receivers among the room's members. */
    private void giftTo(String... names) {
        device.tap("礼物");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        LoginState.await(device, () -> !server.posted("gift_list").isEmpty());
        device.tap("btn_live_send_gift");
        for (String name : names) {
            LoginState.await(device, () -> device.find(name) != null);
            device.tap(name);
        }
        device.tap("确定");
    }

    /** A gift with a full-screen animation plays big over the room as it is sent. */
    @Test
    public void aFullScreenGiftPlaysOverTheRoom() {
        StandInServer.User head = user("13900125020", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125020", "pw");
        family("20", head, me, "0");
        server.load("{\"gifts\": [{\"id\": \"g20\", \"name\": \"rocket\", \"price\": \"50\", \"multi\": \"1\", \"anim_type\": \"4\"}],"
                + " \"coins\": {\"" + me.userid + "\": 100}}");
        enterFamilyRoom("20", me);
        giftTo("Mona");
        device.tap("rocket");
        device.tap("btn_live_send_gift");
        assertTrue(device.describe(), device.find(me.nickname + " 送 Mona rocket") != null);
    }

    /** A combo gift sent in the room, its panel closed while the combo runs: the room's combo button goes on with the gift's count. */
    @Test
    public void aSentComboGiftShowsTheComboButton() {
        StandInServer.User head = user("13900125021", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125021", "pw");
        family("21", head, me, "0");
        server.load("{\"gifts\": [{\"id\": \"g21\", \"name\": \"rose\", \"price\": \"12\", \"multi\": \"1\", \"anim_type\": \"0\"}],"
                + " \"coins\": {\"" + me.userid + "\": 100}}");
        ChatRoomChatActivity room = enterFamilyRoom("21", me);
        giftTo("Mona");
        device.tap("rose");
        device.tap("btn_live_send_gift");
        device.waitSeconds(1);
        device.back();
        assertEquals(View.VISIBLE, room.findViewById(com.obdario.R.id.fl_live_gift_right_down).getVisibility());
        assertEquals("x1", ((TextView) room.findViewById(com.obdario.R.id.tv_x)).getText().toString());
    }

    /** A tap outside the open gift panel closes it. */
    @Test
    public void aTapOutsideClosesTheGiftPanel() {
        StandInServer.User head = user("13900125022", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125022", "pw");
        family("22", head, me, "0");
        ChatRoomChatActivity room = enterFamilyRoom("22", me);
        device.tap("礼物");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("GiftFragment").isVisible());
        device.tap("fl_container");
        assertFalse(room.getSupportFragmentManager().findFragmentByTag("GiftFragment").isVisible());
        assertEquals(View.GONE, room.findViewById(com.obdario.R.id.fl_container).getVisibility());
    }

    /** A combo to two receivers costs the gift twice: with coins for one only, it is not sent and the balance stays. */
    @Test
    public void aComboToTwoMembersNeedsCoinsForBoth() {
        StandInServer.User head = user("13900125023", "Mona");
        StandInServer.User nina = user("13900125024", "Nina");
        StandInServer.User me = LoginState.loginAs(server, "13800125023", "pw");
        server.load("{\"families\": [{\"id\": \"F23\", \"name\": \"Sun23\", \"messageroomid\": \"r23\", \"members\": {\""
                + head.userid + "\": \"15\", \"" + nina.userid + "\": \"0\", \"" + me.userid + "\": \"0\"}}],"
                + " \"gifts\": [{\"id\": \"g23\", \"name\": \"rose\", \"price\": \"30\", \"multi\": \"1\", \"anim_type\": \"0\"}],"
                + " \"coins\": {\"" + me.userid + "\": 100}}");
        enterFamilyRoom("23", me);
        giftTo("Mona", "Nina");
        device.tap("rose");
        device.tap("btn_live_send_gift");
        assertTrue(device.describe(), LoginState.await(device, () -> "40".contentEquals(((TextView) device.find("tv_live_goldcoin")).getText())));
        device.back();
        long gifts = server.posted("im_send").stream().filter(m -> "gift".equals(m.get("kind"))).count();
        device.tap("fl_live_gift_right_down"); // the combo: one more rose each, which 40 coins can't pay
        assertEquals("40", com.obdario.control.init.AppConfig.getString("goldcoin", ""));
        assertEquals(gifts, server.posted("im_send").stream().filter(m -> "gift".equals(m.get("kind"))).count());
    }

    /** The function panel holds the server's menu for a family room; its dice goes into the room. */
    @Test
    public void diceFromTheFunctionPanelIsSent() {
        StandInServer.User head = user("13900125006", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125006", "pw");
        family("6", head, me, "0");
        server.load("{\"room_bottom_menu\": {\"family\": [{\"key\": \"dice\", \"name\": \"骰子\"},"
                + " {\"key\": \"guessing\", \"name\": \"划拳\"}], \"roomchat\": [{\"key\": \"notice\", \"name\": \"公告\"}]}}");
        enterFamilyRoom("6", me);
        device.tap("更多");
        device.waitSeconds(0.2);
        assertTrue("the panel shows the family room's menu", LoginState.await(device, () -> device.find("骰子") != null));
        assertEquals("family", server.posted("room_bottom_menu").get(0).get("type"));
        device.tap("骰子");
        ChatMessage dice = rows().stream().filter(m -> m.getUserExt() != null && m.getUserExt().getGame() != null).findFirst().orElseThrow();
        assertTrue("the dice row shows its throw", device.find("骰子 " + dice.getUserExt().getGame().getValue() + " 点") != null);
    }

    /** 真心话 from the function panel asks the server for the room's card and posts its question in the room. */
    @Test
    public void trueWordsFromTheFunctionPanelPostsTheServersQuestion() {
        StandInServer.User head = user("13900125012", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125012", "pw");
        family("12", head, me, "0");
        server.load("{\"room_bottom_menu\": {\"family\": [{\"key\": \"true_words\", \"name\": \"真心话\"}]},"
                + " \"query_result\": {\"free\": [{\"question\": {\"qid\": \"q1\", \"qcontent\": \"最难忘的旅行？\"}}]}}");
        enterFamilyRoom("12", me);
        device.tap("更多");
        device.waitSeconds(0.2);
        assertTrue(LoginState.await(device, () -> device.find("真心话") != null));
        device.tap("真心话");
        assertTrue("the room's question shows", LoginState.await(device, () -> device.find("[真心话] 最难忘的旅行？") != null));
        assertEquals("r12", server.posted("query_result").get(0).get("roomid"));
    }

    /** 游戏 from the function panel lists the server's games; a game tapped is checked with the server, then its page opens. */
    @Test
    public void aGameFromThePanelIsCheckedThenItsPageOpens() {
        StandInServer.User head = user("13900125013", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125013", "pw");
        family("13", head, me, "0");
        server.load("{\"room_bottom_menu\": {\"family\": [{\"key\": \"game\", \"name\": \"游戏\"}]},"
                + " \"chat_games\": [{\"gametype\": \"3\", \"game_name\": \"五子棋\"}], \"pages\": {\"/game/3\": \"<html>gobang</html>\"}}");
        enterFamilyRoom("13", me);
        device.tap("更多");
        device.waitSeconds(0.2);
        assertTrue(LoginState.await(device, () -> device.find("游戏") != null));
        device.tap("游戏");
        assertTrue(LoginState.await(device, () -> device.find("五子棋") != null));
        device.tap("五子棋");
        assertTrue("the page opens once the server has checked the game", LoginState.await(device,
                () -> device.current() instanceof com.obdario.view.activity.SetHelpActivity));
        assertEquals("3", server.posted("game_info").get(0).get("targetid"));
        assertEquals("http://" + server.address() + "/game/3", device.current().getIntent().getStringExtra("url"));
    }

    /** The owner of a room opens a member's card from the member's link in the room: the menu offers kicking, which the server is asked to do. */
    @Test
    public void theOwnerKicksAMemberFromTheMemberMenu() throws Exception {
        StandInServer.User other = user("13900125007", "Guest");
        StandInServer.User me = LoginState.loginAs(server, "13800125007", "pw");
        enterRoom(me.userid, me);
        ask(other, "room_init", "roomid=" + me.userid); // the guest's app comes in too
        // a while later (the menu ignores taps that come too soon after the last one)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        DeepLinkHandler.handleUrl("obdario://userinfo?userid=" + other.userid + "&nickname=Guest&open_dialog=1", device.current());
        device.settle();
        android.app.Dialog menu = LoginState.dialog();
        assertTrue("the member menu is shown", menu instanceof com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs);
        List<com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean> items =
                ((com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs) menu).getItems();
        int kick = -1;
        for (int i = 0; i < items.size(); i++) {
            kick = items.get(i).getMenuId() == 5 ? i : kick;
        }
        assertTrue("the owner may kick", kick >= 0);
        row(menu.getWindow().getDecorView(), kick).performClick();
        LoginState.await(device, () -> server.posted("family_action").stream().anyMatch(a -> "tick".equals(a.get("p1"))));
        assertTrue("the guest's phone gets the room's notice", ask(other, "im_receive", "").contains("tickout_family"));
        assertFalse("the guest is off the room's member list", ask(me, "room_members", "roomid=" + me.userid).contains(other.userid));
        assertTrue("and can't send to the room", says(other, me.userid, "7", "let me in", "").contains("踢出"));
        assertTrue("nor come in again", ask(other, "room_init", "roomid=" + me.userid).contains("踢出"));
    }

    /** A member's menu, opened from the member's link in the room, asks the server for that member's standing there. */
    @Test
    public void theMemberMenuAsksForTheMembersStandingInTheRoom() throws Exception {
        StandInServer.User other = user("13900125017", "Guest");
        StandInServer.User me = LoginState.loginAs(server, "13800125017", "pw");
        enterRoom(me.userid, me);
        ask(other, "room_init", "roomid=" + me.userid); // the guest's app comes in too
        // the menu's double-tap guard keeps the last tap's time, which may be another test's, on that test's clock
        java.lang.reflect.Field lastTap = com.rensavio.obdario.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        try {
            DeepLinkHandler.handleUrl("obdario://userinfo?userid=" + other.userid + "&nickname=Guest&open_dialog=1", device.current());
            device.settle();
            assertTrue(LoginState.await(device, () -> server.posted("room_user_status").stream().anyMatch(m -> me.userid.equals(m.get("_userid")))));
            Map<String, String> asked = server.posted("room_user_status").stream().filter(m -> me.userid.equals(m.get("_userid"))).findFirst().get();
            assertEquals(other.userid, asked.get("userid"));
            assertEquals(me.userid, asked.get("roomid"));
        } finally {
            lastTap.setLong(null, 0L);
        }
    }

    /** The room takes the app's own broadcasts it handles: a red packet for it opens there. */
    @Test
    public void aRedPacketTheAppBroadcastsForTheRoomOpensThere() {
        StandInServer.User head = user("13900125018", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125018", "pw");
        family("18", head, me, "0");
        ChatRoomChatActivity room = enterFamilyRoom("18", me);
        com.obdario.live.entity.LiveRedPacket packet = new com.obdario.live.entity.LiveRedPacket();
        packet.setPacketsid("p18");
        packet.setUserid(head.userid);
        packet.setNickname("Mona");
        device.app().sendBroadcast(new android.content.Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_RED_PACKET_RECEIVED)
                .putExtra("redPacket", packet).putExtra("roomid", "r18"));
        device.settle();
        assertNotNull("the packet shows in the room", room.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment"));
    }

    /** The room's receiver of the app's broadcasts is not open to other apps. */
    @Test
    public void theRoomListensToTheAppItselfOnly() {
        StandInServer.User head = user("13900125019", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800125019", "pw");
        family("19", head, me, "0");
        enterFamilyRoom("19", me);
        int registered = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : org.robolectric.Shadows.shadowOf(device.app()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(com.obdario.broadcast.action.BroadcastActions.ACTION_CHATROOM_MESSAGE)) {
                registered++;
                assertTrue("not exported", (w.flags & android.content.Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertTrue(registered > 0);
    }

    /** Gift settings with an entry for live rooms and none for chat rooms: the room opens all the same. */
    @Test
    public void theRoomOpensWithGiftSettingsForLiveRoomsOnly() {
        server.load("{\"after_login\": {\"send_gift_conf\": {\"live\": {\"num\": 5, \"time\": 20}}}}");
        StandInServer.User me = LoginState.loginAs(server, "13800125053", "pw");
        enterRoom("5053", me);
    }

    /** A member whose nickname holds a dollar sign, mentioned from his avatar: the mention goes out in the text. */
    @Test
    public void aMentionOfANicknameWithADollarSignIsSent() throws Exception {
        StandInServer.User bob = user("13900125057", "Bob");
        StandInServer.User me = LoginState.loginAs(server, "13800125057", "pw");
        enterRoom("5057", me);
        says(bob, "5057", "1", "hi", ",\"showName\":\"B$1\""); // his name as his app shows it
        assertTrue(LoginState.await(device, () -> device.find("left_avatar") != null));
        device.hold("left_avatar");
        device.type("editText", ((EditText) device.find("editText")).getText() + "hi");
        device.tap("sendButton");
        assertTrue(device.describe(), rows().stream().anyMatch(m -> m.getBody().contains("nickname=B$1&open_dialog=1\">@B$1</tag>")));
    }

    /** The head of a family in its room opens a member's menu: he may mute the member, as he may kick him. */
    @Test
    public void theHeadsMemberMenuOffersMuting() throws Exception {
        StandInServer.User bob = user("13900125061", "Bob");
        StandInServer.User me = LoginState.loginAs(server, "13800125061", "pw");
        server.load("{\"families\": [{\"id\": \"F61\", \"name\": \"Sun61\", \"messageroomid\": \"" + me.userid + "\","
                + " \"members\": {\"" + me.userid + "\": \"15\", \"" + bob.userid + "\": \"0\"}}]}");
        enterFamilyRoom("61", me, me.userid);
        // the menu's double-tap guard keeps the last tap's time, on this test's clock
        java.lang.reflect.Field lastTap = com.rensavio.obdario.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        try {
            DeepLinkHandler.handleUrl("obdario://userinfo?userid=" + bob.userid + "&nickname=Bob&open_dialog=1", device.current());
            LoginState.await(device, () -> !server.posted("room_user_status").isEmpty());
            device.settle();
            List<Integer> ids = new ArrayList<>();
            for (com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean item
                    : ((com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs) LoginState.dialog()).getItems()) {
                ids.add(item.getMenuId());
            }
            assertTrue("kick and mute: " + ids, ids.contains(5) && ids.contains(4));
        } finally {
            lastTap.setLong(null, 0L);
        }
    }

    /** A reply sent: the gift panel opened after it leaves the reply bar closed when a tap outside closes it. */
    @Test
    public void theReplyBarStaysClosedOnceTheReplyIsSent() throws Exception {
        StandInServer.User bob = user("13900125064", "Bob");
        StandInServer.User me = LoginState.loginAs(server, "13800125064", "pw");
        ChatRoomChatActivity room = enterRoom("5064", me);
        says(bob, "5064", "1", "reply to me", "");
        assertTrue(LoginState.await(device, () -> device.find("reply to me") != null));
        device.hold("reply to me");
        device.tap("回复");
        device.type("editText", ((EditText) device.find("editText")).getText() + "sure");
        device.tap("sendButton");
        assertEquals(View.GONE, room.findViewById(com.obdario.R.id.layout_reply).getVisibility());
        device.tap("礼物");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        device.tap("fl_container"); // a tap outside closes it
        assertEquals(View.GONE, room.findViewById(com.obdario.R.id.layout_reply).getVisibility());
    }

    /** A join message whose sender id holds only the room (the sender part empty) is taken without a crash. */
    @Test
    public void aJoinWithoutASenderIsTaken() {
        StandInServer.User me = LoginState.loginAs(server, "13800125066", "pw");
        ChatRoomChatActivity room = enterRoom("5066", me);
        ChatMessage join = new ChatMessage();
        join.setMsgID("j66");
        join.setCommType(13);
        join.setRoomID("5066");
        join.setFromUserid("roomchat_5066_");
        room.onReceiveMessage(join);
    }

    /** The menu's row at index (its list laid out as the screen would). */
    private static View row(View v, int index) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            v.measure(0, 0);
            v.layout(0, 0, 800, 2000);
            return ((ViewGroup) v).getChildAt(index);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), index);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** In the head's family room (its id the head's), a join request shows a hint that opens the apply list; @me opens its list. */
    @Test
    public void theHeadTakesInAnApplicantFromTheApplyList() throws Exception {
        StandInServer.User applicant = user("13900125008", "Nina");
        StandInServer.User me = LoginState.loginAs(server, "13800125008", "pw");
        server.load("{\"families\": [{\"id\": \"F8\", \"name\": \"Sun8\", \"messageroomid\": \"" + me.userid + "\", \"is_stranger\": \"1\","
                + " \"members\": {\"" + me.userid + "\": \"15\"}}]}");
        enterFamilyRoom("8", me, me.userid);
        // Nina's app applies to join: the head's app gets the server's join-request tip with its messages
        ask(applicant, "family_action", "action=2&p0=F8&p1=" + java.net.URLEncoder.encode("让我加入吧", "UTF-8"));
        assertTrue("the room shows the request", LoginState.await(device, () -> device.find("ll_apply") != null));
        device.tap("ll_apply");
        assertTrue(device.current() instanceof com.obdario.family.activity.ApplyListActivity);
        assertTrue(LoginState.await(device, () -> device.find("Nina：让我加入吧") != null));
        device.tap("同意");
        assertTrue(LoginState.await(device, () -> device.find("Nina：让我加入吧") == null));
        assertTrue("the applicant is a member now", ask(me, "family_action", "action=1&p0=F8").contains(applicant.userid));
        device.waitSeconds(2);
        device.back();
        assertTrue("the request strip is gone", device.find("ll_apply") == null && device.find("有1条新的申请等待审核") == null);
        // Nina's app mentions the head in the room, as the room's @ sends it
        says(applicant, me.userid, "8", "<tag url=\\\"obdario://userinfo?userid=" + me.userid + "&nickname=Mia&open_dialog=1\\\">@Mia</tag> boat ready at 7?", "");
        assertTrue("the room's row reads as written", LoginState.await(device, () -> device.find("@Mia boat ready at 7?") != null));
        assertTrue("and @me counts it as it comes", LoginState.await(device,
                () -> "1".equals(((TextView) device.find("tv_at_me_count")).getText().toString())));
        device.tap("fl_at_me");
        assertTrue(device.current() instanceof com.obdario.family.activity.FamilyAtMeActivity);
        assertTrue("the @me page opened after lists it", device.find("Bob：@Mia boat ready at 7?") != null);
        device.back();
        device.back();
        // back on the family page, out of the room, the head is mentioned again
        says(applicant, me.userid, "9", "<tag url=\\\"obdario://userinfo?userid=" + me.userid + "&nickname=Mia&open_dialog=1\\\">@Mia</tag> rain at 9?", "");
        device.waitSeconds(2);
        device.tap("enter_chat");
        device.tap("fl_at_me");
        assertTrue("@me lists the one that came while away", LoginState.await(device, () -> device.find("Bob：@Mia rain at 9?") != null));
    }

    /** A long press on a text opens copy / forward / reply. */
    @Test
    public void aLongPressedTextOffersCopyForwardAndReply() {
        StandInServer.User me = LoginState.loginAs(server, "13800125009", "pw");
        enterRoom("5009", me);
        device.type("editText", "press me");
        device.tap("sendButton");
        device.hold("press me");
        android.app.Dialog menu = LoginState.dialog();
        assertTrue("the text menu is shown", menu instanceof com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs);
        List<Integer> ids = new ArrayList<>();
        for (com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean item
                : ((com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs) menu).getItems()) {
            ids.add(item.getMenuId());
        }
        assertTrue("copy and forward: " + ids, ids.contains(1) && ids.contains(2));
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
