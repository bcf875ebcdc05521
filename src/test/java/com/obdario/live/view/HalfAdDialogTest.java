/*
 * Opens a HalfAdDialog on a bare Activity with a local page address, then checks that it shows and
 * that a click on its close view dismisses it.
 */
package com.obdario.live.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdario.launcher.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** J104: a half-screen web ad shows its page and closes on the close button. */
public class HalfAdDialogTest extends AppTest {

    @Test
    public void showsAndCloses() {
        Activity host = Robolectric.setupActivity(Activity.class);
        HalfAdDialog dialog = new HalfAdDialog(host);
        dialog.setUrl("http://127.0.0.1/ad.html");
        dialog.show();
        // Runs the main looper's pending tasks so the show has taken effect before isShowing is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.obdario.R.id.iv_ad_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
