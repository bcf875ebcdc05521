/*
 * Three tests of emoji and sticker handling in chat. Each starts from a signed-in user, a partner
 * and a profile set on the application. One taps an emoji in the panel and checks the edit text.
 * One hands a sticker pick straight to the activity and checks the posted im_report. One stores a
 * received sticker message before the chat opens, long-presses its row and checks the
 * expression_collect post.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.launcher.LoginState;
import com.obdario.live.entity.UserExt;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J53: emoji and stickers — an emoji of the panel goes into the text, a sticker is sent, a received one is kept. */
public class NewChatActivityExpressionTest extends ChatTest {
    private StandInServer.User me;
    private StandInServer.User her;

    /**
     * Runs before each test. ApplicationBase.userInfo is a static field, so the profile written
     * here reaches any code that reads it.
     */
    @Before
    public void signedInWithPartner() {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        // the signed-in user's profile, as the app keeps it once loaded after sign-in
        com.obdario.user.model.UserInfo profile = new com.obdario.user.model.UserInfo();
        profile.setUserid(me.userid);
        profile.setNickname(me.nickname);
        com.obdario.control.init.ApplicationBase.userInfo = profile;
    }

    /**
     * Casts the activity that device.start brought up, so tests can call NewChatActivity methods
     * such as onExpressionSelected on it.
     */
    private NewChatActivity openChat() {
        return (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
    }

    @Test
    public void emojiOfThePanelGoesIntoTheText() {
        openChat();
        device.tap("表情");
        // Takes the first emoji of the full list and taps its cell by the formatted content. The
        // text field must then hold exactly that string, so it has to start empty.
        RensaVioEmojiData smile = EmojiCategory.getAll().get(0);
        device.tap(smile.getFormatContent());
        assertEquals(smile.getFormatContent(), ((EditText) device.find("editText")).getText().toString());
    }

    @Test
    public void pickedStickerIsSentAsAnExpressionImage() {
        NewChatActivity chat = openChat();
        // the sticker panel's pick of a collected expression (type 1)
        chat.onExpressionSelected(1, new ExpressionImageInfo("77", "http://127.0.0.1/s77.webp", "md77"));
        // The sticker goes out asynchronously, so the test waits for the first im_report. With a
        // single send, index 0 is that one.
        assertTrue(LoginState.await(device, () -> !server.posted("im_report").isEmpty()));
        Map<String, String> sent = server.posted("im_report").get(0);
        assertEquals("Image", sent.get("kind"));
        assertEquals(her.userid, sent.get("target"));
        assertTrue(sent.get("body"), sent.get("body").contains("s77.webp"));
    }

    @Test
    public void longPressOnAReceivedStickerAddsItToFavourites() {
        // The ext carries image_type 2, an id and an md5. Those values, with the body URL, are
        // what the collect post must echo back.
        UserExt ext = new UserExt();
        ext.setImage_type(2);
        ext.setImage_id("88");
        ext.setImage_md5("md88");
        ChatMessage got = new ChatMessage();
        // The nanoTime suffix keeps each inserted id distinct within the process.
        got.setMsgID(her.userid + System.nanoTime());
        got.setFromUserid(her.userid);
        got.setToUserid(me.userid);
        got.setMsgSendType("receiver");
        got.setCommType(1);
        got.setBody("http://127.0.0.1/s88.webp");
        got.setState(1);
        got.setCreateTime(System.currentTimeMillis());
        got.setUserExt(ext);
        // Inserted into the signed-in user's store before the chat opens, so the screen loads it
        // as history.
        ChatMessageDao.getInstance(me.userid).insert(got);
        openChat();
        // The list fills after the chat opens, so the test waits until a matching row is found. It
        // then searches again, because the earlier result isn't kept.
        assertTrue(LoginState.await(device, () -> longPressable(device.find("list")) != null));
        longPressable(device.find("list")).performLongClick();
        device.settle();
        // The long press opens a dialog, and its "添加表情" entry is what triggers the collect post.
        LoginState.tapInDialog(device, "添加表情");
        assertTrue(LoginState.await(device, () -> !server.posted("expression_collect").isEmpty()));
        Map<String, String> kept = server.posted("expression_collect").get(0);
        assertEquals("88", kept.get("image_id"));
        assertEquals("md88", kept.get("image_md5"));
        assertEquals("http://127.0.0.1/s88.webp", kept.get("url"));
    }

    /** The content of a picture message row (a picture over a text) that takes a long press. */
    private static View longPressable(View v) {
        // Searches depth first. A hidden view skips its whole subtree, and the first match in
        // child order wins.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A row matches only when it is long-clickable and is a LinearLayout with exactly two
        // children, the first an ImageView. A text-only row, or one with three children, is passed
        // over.
        if (v.isLongClickable() && v instanceof android.widget.LinearLayout && ((ViewGroup) v).getChildCount() == 2
                && ((ViewGroup) v).getChildAt(0) instanceof android.widget.ImageView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = longPressable(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
