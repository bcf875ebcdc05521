/*
 * Exercises the chat list's row building outside a real chat screen: a bare Activity hosts a
 * ListView, and a ChatMessageAdapter is given a listener that records every chat event. Rows are
 * made one message at a time by appending to the adapter's own list and asking getView for the new
 * last position, then searched for text or clicked, with started activities read through
 * Robolectric shadows. One test binds a video message through a MultiTypeAdapter and
 * ChatVideoBinder instead. The signed-in id is set before and cleared after each test, and the
 * peer always has id 100002.
 */
package com.obdario.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J72: each message type is shown in its row of the chat list; avatar, gift and tip-button taps. */
public class ChatMessageAdapterTest extends AppTest {

    private Activity screen;
    private ListView list;
    private ChatMessageAdapter adapter;
    private final List<Object[]> events = new ArrayList<>();

    /**
     * Signs in as 100001 in both UserManager and the application's user info, so rows with
     * fromUserid 100001 count as mine. The adapter is rebuilt for every test, so each test's first
     * row sits at index 0.
     */
    @Before
    public void chatList() {
        UserManager.getInstance().setUserId("100001");
        ApplicationBase.getUserInfo().setUserid("100001");
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(screen);
        // Each event is kept as {type, data} in order; tests read the last one.
        adapter = new ChatMessageAdapter(screen, new ChatEventListener() {
            @Override
            public void onChatEvent(int type, Map data) {
                events.add(new Object[]{type, data});
            }
        }, list);
        UserInfo peer = new UserInfo();
        peer.setUserid("100002");
        peer.setAvatar("http://127.0.0.1/a.jpg");
        adapter.setUserInfo(peer);
    }

    /**
     * Builds a message of the given commType, sent by me or by the peer, with msgID "m" plus the
     * current count so each row's id differs (m0, m1, ...). It is added to the adapter's list and
     * its view made with a null convertView, so a fresh row view is built.
     */
    private View row(int commType, boolean mine, String body, UserExt ext) {
        ChatMessage m = new ChatMessage();
        m.setCommType(commType);
        m.setMsgSendType(mine ? "send" : "receiver");
        m.setMsgID("m" + adapter.getMessages().size());
        m.setFromUserid(mine ? "100001" : "100002");
        m.setToUserid(mine ? "100002" : "100001");
        m.setBody(body);
        m.setUserExt(ext);
        m.setCreateTime(System.currentTimeMillis());
        adapter.getMessages().add(m);
        return adapter.getView(adapter.getMessages().size() - 1, null, list);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the given text; views
     * that are neither TextView nor ViewGroup count as no match.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the ids set before the test so that no later test starts signed in.
     */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void everyKindIsBoundInBothDirections() {
        // Covers commType 0 through 24 inclusive, 25 kinds, each received and sent, for 50 rows; a
        // kind whose binding throws fails the test.
        for (int t = 0; t <= 24; t++) {
            assertNotNull(row(t, false, "b" + t, null));
            assertNotNull(row(t, true, "b" + t, null));
        }
        UserExt dice = new UserExt();
        UserExt.Game game = new UserExt.Game();
        game.setType("1");
        dice.setGame(game);
        UserExt superNumber = new UserExt();
        superNumber.setType("6");
        UserExt reply = new UserExt();
        reply.setReply(new UserExt.Reply());
        // Kind 7 is bound again with extras: one carries a game of type "1", one an ext of type
        // "6", and a kind-0 row carries an empty reply to quote.
        row(7, false, "", dice);
        row(7, true, "", superNumber);
        row(0, false, "quoted", reply);
        assertTrue(shows(row(0, false, "hello there", null), "hello there"));
        assertTrue(shows(row(8, false, "a tip line", null), "a tip line"));
        // A kind-6 body is JSON, and the row shows its name ("rose") rather than the raw body.
        assertTrue(shows(row(6, false, "{\"name\":\"rose\"}", null), "rose"));
    }

    @Test
    public void aVideoRowWithoutSizeInfoLoadsItsCover() {
        ChatMessage m = new ChatMessage();
        m.setCommType(10);
        m.setMsgID("v1");
        m.setBody("clip.mp4");
        // Video rows are bound through a MultiTypeAdapter with ChatVideoBinder rather than through
        // ChatMessageAdapter.getView; the message carries no size info, only its file name.
        me.drakeet.multitype.MultiTypeAdapter videos = new me.drakeet.multitype.MultiTypeAdapter();
        videos.register(ChatMessage.class, new com.obdario.chat.adapter.binder.ChatVideoBinder(screen));
        videos.setItems(java.util.Collections.singletonList(m));
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                videos.createViewHolder(new android.widget.FrameLayout(screen), videos.getItemViewType(0));
        videos.bindViewHolder(holder, 0);
        // Attaching to the window follows binding, as a RecyclerView would do it, before the cover
        // is checked.
        videos.onViewAttachedToWindow(holder);
        // the cover is shown, and its picture asked for from the server
        android.widget.ImageView cover = ((com.obdario.chat.adapter.binder.ChatVideoBinder.ViewHolder) holder).bgImage;
        assertEquals(View.VISIBLE, cover.getVisibility());
        String loading = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getLoadingUriForView(cover);
        // String.valueOf turns a null loading URI into "null", so a missing request fails this
        // assertion with that message rather than a NullPointerException.
        assertTrue(String.valueOf(loading), String.valueOf(loading).startsWith(com.obdario.network.api.ServerConfig.getVideoCoverUrl("clip.mp4")));
    }

    @Test
    public void aReceivedMessageShowsTheTipsItCarries() {
        UserExt tips = new UserExt();
        // The tips arrive as a JSON string in the user ext, and only its content value is expected
        // on screen.
        tips.setMsgTips("{\"content\":\"+5 points\"}");
        assertTrue(shows(row(0, false, "hello", tips), "+5 points"));
    }

    @Test
    public void giftTapGoesToTheScreenAsAnItemClick() {
        View gift = row(6, false, "{\"name\":\"rose\"}", null);
        // The click goes to the first child inside chat_content_layout, the gift's own view, not
        // to the whole row.
        View content = ((ViewGroup) gift.findViewById(R.id.chat_content_layout)).getChildAt(0);
        content.performClick();
        // Event type 1 with the tapped message under "item"; index 0 is this test's only message.
        assertEquals(1, events.get(events.size() - 1)[0]);
        assertEquals(adapter.getMessages().get(0), ((Map) events.get(events.size() - 1)[1]).get("item"));
    }

    @Test
    public void avatarTapOpensThePeersProfile() {
        View avatar = row(0, false, "hi", null).findViewById(R.id.avatar_head_image);
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP 50 ms later at (5, 5), dispatched as touch events rather than
        // performClick, so the avatar's touch handling sees a full tap.
        avatar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        avatar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs main-looper work due within the next second, so a start that is posted or delayed
        // has happened before the intent is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The profile opened is the peer's, 100002, since the row was received.
        assertEquals("100002", next.getStringExtra("userid"));
    }

    @Test
    public void callTipButtonOpensItsLink() {
        View tip = row(24, false, "{\"msg\":\"missed call\",\"button_list\":[{\"text\":\"call back\","
                + "\"tag\":\"webview://http://127.0.0.1/help\"}]}", null);
        tip.findViewById(R.id.tips_right_button).performClick();
        // The start may go through the application or through the screen, so the application's
        // record is checked first and the screen's second.
        Intent next = Shadows.shadowOf(ApplicationBase.instance).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(SetHelpActivity.class.getName(), next.getComponent().getClassName());
    }
}
