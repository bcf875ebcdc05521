package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.LoginState;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J61: chat extras from the function panel — the server's menu shows in the grid; the love tree opens the tester's
 * page, the family invite puts the user's family card into the chat with the partner; each entry asks its own way.
 */
public class NewChatActivityFunctionsTest extends ChatTest {

    /** The user's settings after login as the server holds them: the chat's bottom menu. */
    private static final String CONFIG = "{\"userchat_bottom_menu\":["
            + "{\"key\":\"game\",\"name\":\"游戏\"},"
            + "{\"key\":\"love_tree\",\"name\":\"爱情树\"},"
            + "{\"key\":\"family_invite\",\"name\":\"家族邀请\"},"
            + "{\"key\":\"chatterbox\",\"name\":\"聊天盒\"},"
            + "{\"key\":\"giving_nobility\",\"name\":\"送贵族\",\"url\":\"obdario://noble_buy?level=3\"}]}";

    @After
    public void dropConfig() {
        ApplicationBase.setAfterBean(null);
    }

    /** Taps the grid's entry of that name (scrolled to, as a user would). */
    private void tapFunction(String name) {
        GridView grid = grid(device.current().getWindow().getDecorView());
        for (int pos = 0; pos < grid.getCount(); pos++) {
            if (name.equals(((com.obdario.chat.entity.FunctionEntity) grid.getItemAtPosition(pos)).titleName)) {
                grid.setSelection(pos);
                grid.performItemClick(null, pos, grid.getItemIdAtPosition(pos));
                device.settle();
                return;
            }
        }
        throw new IllegalArgumentException("no entry " + name);
    }

    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    private Map<String, String> awaitPost(String api) {
        LoginState.await(device, () -> !server.posted(api).isEmpty());
        List<Map<String, String>> got = server.posted(api);
        return got.get(got.size() - 1);
    }

    @Test
    public void menuEntriesOpenTheirPagesAndAskTheServerForThePartner() throws Exception {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        server.load("{\"after_login\":" + CONFIG + ", \"pages\": {\"/love_tree\": \"<html>our tree</html>\"}, \"families\": [{\"id\": \"F61\","
                + " \"name\": \"Sun\", \"messageroomid\": \"" + me.userid + "\", \"members\": {\"" + me.userid + "\": \"15\"}}]}");
        // the main screen, as after login, asks for the user's settings
        device.start(new Intent(device.app(), com.obdario.view.activity.MainTabActivity.class));
        LoginState.await(device, () -> ApplicationBase.getAfterBean().getUserchat_bottom_menu() != null);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        LoginState.await(device, () -> device.find("Lily") != null); // the partner's profile is in

        device.tap("更多");
        assertNotNull(device.find("爱情树"));

        tapFunction("爱情树"); // the tester's page of the pair's tree opens
        assertTrue(LoginState.await(device, () -> device.current() instanceof com.obdario.view.activity.SetHelpActivity));
        String page = device.current().getIntent().getStringExtra("url");
        assertEquals("爱情树", device.current().getIntent().getStringExtra("title"));
        try (java.io.InputStream in = new java.net.URL(page.substring(0, page.indexOf('?'))).openStream()) {
            assertEquals("<html>our tree</html>", new String(in.readAllBytes(), "UTF-8"));
        }
        device.back();
        tapFunction("家族邀请"); // the family's card goes into the chat, by its words, and to the partner
        assertTrue(LoginState.await(device, () -> device.find("邀请你加入家族「Sun」") != null));
        List<JsonObject> got = new java.util.ArrayList<>();
        assertTrue(LoginState.await(device, () -> got.addAll(server.takeMessages(her.userid)))); // what her phone gets
        JsonObject card = got.get(got.size() - 1);
        assertEquals("邀请你加入家族「Sun」", card.get("body").getAsString());
        assertEquals("16", card.getAsJsonObject("userExt").get("type").getAsString());
        assertTrue(card.getAsJsonObject("userExt").get("familyInvite").getAsString().contains("\"family_id\":\"F61\""));
        tapFunction("聊天盒");
        LoginState.tapInDialog(device, "打开"); // the first time, the chat box is explained
        assertEquals(her.userid, awaitPost("chat_box").get("targetid"));

        tapFunction("送贵族");
        Intent noble = device.current().getIntent();
        assertEquals("com.obdario.more.view.PrivilegeActivity", noble.getComponent().getClassName());
        assertEquals(her.userid, noble.getStringExtra("KEY_USERID"));
        assertEquals("2", noble.getStringExtra("KEY_TYPE"));
        device.back();

        tapFunction("游戏");
        assertEquals(GameListActivity.class, device.current().getClass());
    }
}
