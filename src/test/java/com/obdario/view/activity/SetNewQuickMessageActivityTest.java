/*
 * Saves the same phrase through the quick message screen twice. The first save posts action 1 with
 * the content and closes the screen. The second leaves the screen open and shows a refusal toast.
 * The save helper types into the first child of the layout root and taps save.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdario.launcher.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J85: a quick message is saved through QuickMessageSaveTask; a saved one closes the screen, a refused one says why. */
public class SetNewQuickMessageActivityTest extends AppTest {

    private Activity save(String text) throws InterruptedException {
        Activity screen = device.start(new Intent(device.app(), SetNewQuickMessageActivity.class));
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(text);
        int before = server.posted("quick_message").size();
        device.tap("保存");
        // Polls at most 100 times, 50 ms apart (about 5 s), until a new quick_message post has
        // arrived and the root's second child is enabled again, calling settle each round.
        for (int i = 0; i < 100 && (server.posted("quick_message").size() == before || !root.getChildAt(1).isEnabled()); i++) {
            Thread.sleep(50);
            device.settle();
        }
        return screen;
    }

    @Test
    public void savedPhraseClosesTheScreenAndARepeatIsRefused() throws InterruptedException {
        Activity first = save("晚上好呀");
        List<Map<String, String>> sent = server.posted("quick_message");
        assertEquals("1", sent.get(sent.size() - 1).get("action"));
        assertEquals("晚上好呀", sent.get(sent.size() - 1).get("content"));
        assertEquals(true, first.isFinishing());

        Activity second = save("晚上好呀");
        assertEquals(false, second.isFinishing());
        assertEquals("常用语已存在", ShadowToast.getTextOfLatestToast());
    }
}
