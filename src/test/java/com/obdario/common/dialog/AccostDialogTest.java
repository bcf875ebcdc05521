package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * J38: obdario://batch_accost opens the batch greeting with the tester's texts; the user picks a count, writes a
 * greeting and sends it; a greeted user finds it in the message list.
 */
public class AccostDialogTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @Test
    public void picksACountAndSendsTheGreeting() {
        server.load("{\"users\":["
                + "{\"userid\":\"5001\",\"mobile\":\"13900005001\",\"password\":\"pw5001\",\"nickname\":\"Bo\",\"gender\":\"1\"},"
                + "{\"userid\":\"5002\",\"mobile\":\"13900005002\",\"password\":\"pw5002\",\"nickname\":\"Cai\",\"gender\":\"1\"},"
                + "{\"userid\":\"5003\",\"mobile\":\"13900005003\",\"password\":\"pw5003\",\"nickname\":\"Dai\",\"gender\":\"1\"},"
                + "{\"userid\":\"5009\",\"mobile\":\"13900005009\",\"password\":\"pw5009\",\"nickname\":\"Ann\",\"gender\":\"2\"}],"
                + "\"batch_accost\":{\"title\":\"Say hello to new people\",\"button\":\"Send\",\"custom_msg\":\"Hi there\"}}");
        LoginState.loginAs(server, "13900005009", "pw5009");
        // the link from outside starts the app, which asks for the location first and then opens the link
        device.start(device.intentFor("obdario://batch_accost"));
        device.tap("确定");
        device.allow();
        device.waitSeconds(2);
        assertEquals("Say hello to new people", ((TextView) device.find("tv_accost")).getText().toString());
        ViewGroup counts = (ViewGroup) device.find("recyclerView");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < counts.getChildCount(); i++) {
            shown.add(((TextView) counts.getChildAt(i)).getText().toString());
        }
        assertEquals("the three other users (not Ann herself), by one, half or all", List.of("1", "2", "3"), shown);

        device.tap("2");
        device.type("et_accost", "Hi, fancy a chat?");
        assertEquals("Send", ((TextView) device.find("tv_ensure")).getText().toString());
        device.tap("Send");
        assertTrue(LoginState.await(device, () -> !server.posted("batch_accost").isEmpty()));

        Map<String, String> sent = server.posted("batch_accost").get(0);
        assertEquals("Hi, fancy a chat?", sent.get("custom_msg"));
        assertEquals("2", sent.get("num"));
        assertTrue("the dialog closed", LoginState.await(device, () -> device.find("et_accost") == null));

    }

    /** A long greeting is replaced as a whole, and a selected part of it deleted at once. */
    @Test
    public void aLongGreetingIsReplacedAndPartlyDeleted() {
        server.load("{\"users\":["
                + "{\"userid\":\"5001\",\"mobile\":\"13900005001\",\"password\":\"pw5001\",\"nickname\":\"Bo\",\"gender\":\"1\"},"
                + "{\"userid\":\"5008\",\"mobile\":\"13900005008\",\"password\":\"pw5008\",\"nickname\":\"Eve\",\"gender\":\"2\"}],"
                + "\"batch_accost\":{\"button\":\"Send\",\"custom_msg\":\"Hi there\"}}");
        LoginState.loginAs(server, "13900005008", "pw5008");
        device.launch();
        if (device.find("确定") != null) { // the location page, on a phone that hasn't answered it yet
            device.tap("确定");
            device.allow();
        }
        device.start(device.intentFor("obdario://batch_accost"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("et_accost") != null));
        device.type("et_accost", "今晚有空一起去看电影吗我请你喝奶茶");
        EditText edit = (EditText) device.find("et_accost");
        // the whole greeting selected and another one typed over it, as the keyboard does
        edit.getText().replace(0, edit.length(), "周末有空一起去爬山吗我带上好吃的");
        assertEquals("周末有空一起去爬山吗我带上好吃的", edit.getText().toString());
        // the last three characters selected and deleted
        edit.getText().delete(edit.length() - 3, edit.length());
        assertEquals("周末有空一起去爬山吗我带上", edit.getText().toString());
    }

    /** Greetings the balance can't pay (the tester's price each): the send opens the recharge popup, none goes out. */
    @Test
    public void aGreetingTheBalanceCantPayOpensTheRechargePopup() {
        server.load("{\"users\":[{\"userid\":\"5011\",\"mobile\":\"13900005011\",\"password\":\"pw5011\",\"gender\":\"1\"},"
                + "{\"userid\":\"5019\",\"mobile\":\"13900005019\",\"password\":\"pw5019\",\"gender\":\"2\"}],"
                + "\"coins\":{\"5019\":30},\"batch_accost\":{\"button\":\"Send\",\"custom_msg\":\"Hi\",\"price\":\"40\"},"
                + "\"after_login\":{\"my_menu_new\":[[{\"type\":\"accost\",\"text\":\"Greet\",\"tag\":\"obdario://batch_accost\"}]]}}");
        try {
            // her "my" page's menu entry opens the greeting
            LoginState.loginAs(server, "13900005019", "pw5019");
            device.launch();
            if (device.find("确定") != null) {
                device.tap("确定");
                device.allow();
            }
            device.tap("我的");
            assertTrue(device.describe(), LoginState.await(device, () -> device.find("Greet") != null));
            device.tap("Greet");
            // the dialog's own "1" (the my page shows a count of 1 beneath it)
            assertTrue(device.describe(), LoginState.await(device, () -> LoginState.dialog() != null && device.find("1") != null
                    && device.find("1").getRootView() == LoginState.dialog().getWindow().getDecorView()));
            device.tap("1");
            device.type("et_accost", "Hi from Fay");
            device.tap("Send");
            assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof CommonDialogActivity));
            assertNull("the dialog closed", device.find("et_accost"));
            assertTrue("no one got the greeting", server.users().stream().noneMatch(u -> server.takeMessages(u.userid).stream()
                    .anyMatch(m -> m.get("body").getAsString().equals("Hi from Fay"))));
        } finally {
            server.load("{\"batch_accost\":{}}");
        }
    }

    @Test
    public void aBatchGreetingReachesTheMessageListOfAGreetedUser() throws Exception {
        server.load("{\"users\":["
                + "{\"userid\":\"5001\",\"mobile\":\"13900005001\",\"password\":\"pw5001\",\"nickname\":\"Bo\",\"gender\":\"1\"},"
                + "{\"userid\":\"5002\",\"mobile\":\"13900005002\",\"password\":\"pw5002\",\"nickname\":\"Cai\",\"gender\":\"1\"},"
                + "{\"userid\":\"5009\",\"mobile\":\"13900005009\",\"password\":\"pw5009\",\"nickname\":\"Ann\",\"gender\":\"2\"}]}");
        // Bo is on this phone, his message list on screen
        LoginState.loginAs(server, "13900005001", "pw5001");
        device.launch();
        if (device.find("确定") != null) { // the location page, on a phone that hasn't answered it yet
            device.tap("确定");
            device.allow();
        }
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("消息") != null));
        assertNull(device.find("Coffee later?"));
        // Ann's app sends the batch greeting to two users, as her dialog posts it
        LoginState.post(server, "batch_accost", "custom_msg=" + URLEncoder.encode("Coffee later?", StandardCharsets.UTF_8)
                + "&num=2&_userid=5009");
        assertTrue(LoginState.await(device, () -> ChatMessageDao.getInstance("5001").queryConversation("5009").stream()
                .anyMatch(m -> "Coffee later?".equals(m.getBody()))));
        // the list on screen shows it as it comes in
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Coffee later?") != null));
    }

}
