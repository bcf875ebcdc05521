package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.rensavio.im.rtc.AVChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J84: the floating call window shows the local preview while waiting and both streams once connected (the video
 * itself needs the RTC engine and a camera: tested up to where the views are handed to it); audio goes to the call.
 */
public class FloatingVideoChatViewTest extends AppTest {

    @Test
    public void waitingShowsThePreviewAndConnectedShowsBothStreams() {
        Activity call = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingVideoChatView window = new FloatingVideoChatView(call);
        call.setContentView(window);

        window.showWaiting();
        assertEquals(View.VISIBLE, window.findViewById(R.id.local_video_view).getVisibility());
        assertEquals(View.INVISIBLE, window.findViewById(R.id.remote_video_view_container).getVisibility());
        assertEquals("等待接听", ((TextView) window.findViewById(R.id.tv_loading)).getText().toString());
        assertSame(window.findViewById(R.id.local_video_view), AVChatManager.getInstance().getLocalVideoView());

        window.showVideoChat();
        assertEquals(View.VISIBLE, window.findViewById(R.id.remote_video_view_container).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.tv_loading).getVisibility());
        assertSame(window.findViewById(R.id.mLocalContainer), AVChatManager.getInstance().getLocalVideoView());
        assertSame(window.findViewById(R.id.remote_video_view_container), AVChatManager.getInstance().getRemoteVideoView());

        AudioModeManager audio = AudioModeManager.getInstance();
        audio.enterCallMode();
        AudioManager am = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        window.hideVideoChat();
        assertEquals(View.GONE, window.findViewById(R.id.rel_video_chat).getVisibility());
    }
}
