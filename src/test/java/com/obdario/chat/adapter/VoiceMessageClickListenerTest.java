package com.obdario.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.FoldingView;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J73: tapping a voice that isn't on the device downloads it, stores its state and path, then plays it. */
public class VoiceMessageClickListenerTest extends AppTest {

    @org.junit.After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void undownloadedVoiceIsFetchedStoredAndPlayed() throws InterruptedException {
        UserManager.getInstance().setUserId("100001");
        ApplicationBase.getUserInfo().setUserid("100001");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ChatMessage> played = new ArrayList<>();
        final List<Integer> events = new ArrayList<>();
        ChatMessageAdapter adapter = new ChatMessageAdapter(screen, new ChatEventListener() {
            @Override
            public void onChatEvent(int type, java.util.Map data) {
                events.add(type);
            }
        }, new ListView(screen));
        adapter.setItemClickListener((ChatMessageAdapter.VoicePlayListener) (m, position, a) -> played.add(m));

        ChatMessage voice = new ChatMessage();
        voice.setCommType(2);
        voice.setMsgSendType("receiver");
        voice.setMsgID("voice-1");
        voice.setBody("voice-1.amr");
        voice.setState(4);
        adapter.getMessages().add(voice);

        MessageItemHolder holder = new MessageItemHolder();
        holder.drawWaverView = new DrawWaverView(screen);
        // the row's nesting that the tap reads: bubble image in a RelativeLayout, in the FoldingView, in the row
        LinearLayout row = new LinearLayout(screen);
        RelativeLayout outer = new RelativeLayout(screen);
        FoldingView folding = new FoldingView(screen, null);
        RelativeLayout inner = new RelativeLayout(screen);
        ImageView bubble = new ImageView(screen);
        row.addView(outer);
        outer.addView(folding);
        folding.addView(inner);
        inner.addView(bubble);
        bubble.setOnClickListener(new VoiceMessageClickListener(adapter, voice, holder, 0));

        bubble.performClick();
        assertEquals(11, voice.getState());
        for (int i = 0; i < 100 && played.isEmpty(); i++) {
            Thread.sleep(50);
            device.settle();
        }
        assertEquals("voice-1.amr", server.posted("file").get(0).get("name"));
        assertEquals(5, voice.getState());
        assertTrue(new File(voice.getLocalFileName()).isFile());
        assertSame(voice, played.get(0));
        assertSame(holder.drawWaverView, adapter.waveView);
        assertTrue(events.contains(1));
    }
}
