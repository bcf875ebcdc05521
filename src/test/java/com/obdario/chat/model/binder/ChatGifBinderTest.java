/*
 * Tests the room GIF search. The server is loaded with three GIFs named "hug" and one named "cry",
 * and the user opens a room through the room manager. Typing the keyword and letting the main
 * looper run past the typing pause must post a chat_gif request and show a popup holding one card
 * per match. Tapping the second card must put a message carrying that GIF's url into the room's
 * list.
 */
package com.obdario.chat.model.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import java.util.concurrent.TimeUnit;

/** J81: a short text typed in a room searches GIFs (ChatGifTask); the GIF cards (ChatGifBinder) show and a tapped one is sent. */
public class ChatGifBinderTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void typedWordFindsGifsAndATappedCardIsSent() {
        // The loop builds entries hug-1 to hug-3, each with url …/hug/N.gif and thumb
        // …/hug/N-s.gif and a trailing ", ". The cry entry is therefore appended last, with no
        // leading comma, and it closes the array.
        StringBuilder library = new StringBuilder("{\"chat_gifs\": [");
        for (int i = 1; i <= 3; i++) {
            library.append("{\"id\": \"hug-").append(i).append("\", \"name\": \"hug ").append(i)
                    .append("\", \"url\": \"http://127.0.0.1/gif/hug/").append(i).append(".gif\", \"thumb\": \"http://127.0.0.1/gif/hug/")
                    .append(i).append("-s.gif\"}, ");
        }
        library.append("{\"id\": \"cry-1\", \"name\": \"cry\", \"url\": \"http://127.0.0.1/gif/cry/1.gif\", \"thumb\": \"http://127.0.0.1/gif/cry/1-s.gif\"}]}");
        server.load(library.toString());
        LoginState.loginAs(server, "13800008101", "pw");
        Activity familyPage = Robolectric.setupActivity(Activity.class);
        // The manager starts the room screen from familyPage. The intent it started is read from
        // the Robolectric shadow and replayed on the device, so the test holds the room activity.
        ChatRoomManager.getInstance().openChatRoom(familyPage, "8101", "77", "Family", null, 0, true);
        Intent started = Shadows.shadowOf(familyPage).getNextStartedActivity();
        ChatRoomChatActivity room = (ChatRoomChatActivity) device.start(started);

        device.type("editText", "hug");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the search waits for the typing to pause
        boolean shown = LoginState.await(device, () -> Shadows.shadowOf(device.app()).getLatestPopupWindow() != null);
        // On failure the message prints the posted requests and the screen's description.
        assertTrue(server.posted("chat_gif") + "\n" + device.describe(), shown);
        assertEquals("hug", server.posted("chat_gif").get(0).get("keyword"));
        PopupWindow gifs = Shadows.shadowOf(device.app()).getLatestPopupWindow();
        ViewGroup cards = (ViewGroup) gifs.getContentView();
        // The popup's content is measured and laid out by hand so its cards are in place before
        // they are counted and clicked.
        cards.measure(1080, 400);
        cards.layout(0, 0, 1080, 400);
        // Three cards: the hug entries match the keyword and the cry entry does not.
        assertEquals(3, cards.getChildCount());
        // Child 1 is the second card, hug-2, so the sent message must carry …/hug/2.gif.
        cards.getChildAt(1).findViewById(com.mianmian.liao.R.id.cardView).performClick();
        device.settle();

        ListView list = (ListView) room.findViewById(com.obdario.R.id.lv_chatroom_chat);
        ChatMessage sent = null;
        // The loop scans every list row, skipping items that are not messages and messages without
        // userExt.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof ChatMessage && ((ChatMessage) m).getUserExt() != null
                    && "http://127.0.0.1/gif/hug/2.gif".equals(((ChatMessage) m).getUserExt().getImage_url())) {
                sent = (ChatMessage) m;
            }
        }
        assertNotNull("the tapped GIF is sent into the room", sent);
    }
}
