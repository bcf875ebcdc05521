package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** J41: the announcement shows its text, back does not close it, and confirm closes it and goes on. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceDialogTest {

    @Test
    public void showsTheTextAndConfirmGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnnounceDialog dialog = new AnnounceDialog(activity);
        final int[] ensured = {0};
        dialog.setListener(new AnnounceDialog.OnAnnounceListener() {
            @Override
            public void onEnsure() {
                ensured[0]++;
            }

            @Override
            public void cancel() {
            }
        });
        dialog.showMessage("Be kind in the match");
        TextView text = dialog.findViewById(com.obdario.R.id.tv_announce_desc);
        assertEquals("Be kind in the match", text.getText().toString());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(com.mianmian.liao.R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, ensured[0]);
    }
}
