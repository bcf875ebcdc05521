package com.rensavio.obdario.module.match.view.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.launcher.AppTest;

import org.junit.Test;

import java.time.Duration;

/** J30: when intimacy appears the chat title bar animates the heart in and shows the warmth value. */
public class ChatTitleBarAnimationTest extends AppTest {

    @Test
    public void theHeartAndWarmthAnimateIn() {
        device.launch();
        ChatTitleBarAnimation bar = new ChatTitleBarAnimation(device.current());
        ((ViewGroup) device.current().findViewById(android.R.id.content)).addView(bar);
        device.settle();
        bar.updateTitleState("1", "36", "", true, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, bar.getLayoutHeart().getVisibility());
        assertEquals(View.VISIBLE, bar.getTextFriendValue().getVisibility());
        assertEquals("36℃", bar.getTextFriendValue().getText().toString());
    }
}
