/*
 * Shows ShowPhotoDialog over a bare Activity, gives it an image URL from the server and a tip
 * text, and polls until a visible TextView holding that tip appears. It then clicks the dialog's
 * content view and checks that the dialog is no longer showing. withText does the view search by
 * walking the decor view's tree.
 */
package com.obdario.me.view.view.kt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.network.api.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** J143: the sample-photo dialog shows its tips once the picture has loaded (or failed) and closes on a tap. */
public class ShowPhotoDialogTest extends AppTest {

    @Test
    public void showsTipsAfterLoadAndClosesOnTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShowPhotoDialog dialog = new ShowPhotoDialog(host);
        dialog.show();
        dialog.setData(ServerConfig.getFileUrl("sample_car.jpg"), "请按示例拍摄");
        TextView tips = null;
        // Each round settles the main looper, then searches the tree, then sleeps 100 ms. Thirty
        // rounds allow about 3 seconds for the image load to succeed or fail.
        for (int i = 0; i < 30; i++) {
            device.settle();
            tips = withText(dialog.getWindow().getDecorView(), "请按示例拍摄");
            if (tips != null) break;
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        assertTrue(tips != null && tips.getVisibility() == View.VISIBLE);

        // The first child of android.R.id.content is the root of the dialog's own layout, so the
        // click lands on the dialog's content, not the window frame.
        View content = ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        content.performClick();
        device.settle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null if none does. contentEquals compares characters, so styled text still
     * matches.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = withText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
