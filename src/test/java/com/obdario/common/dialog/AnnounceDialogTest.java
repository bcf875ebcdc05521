package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.PermissionsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J41: the first random match shows the server's announcement; confirm goes on to the match, and it isn't shown again. */
public class AnnounceDialogTest extends AppTest {

    /** The announcement comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void announcement() {
        server.load("{\"first_match\":\"Be kind in the match\"}");
    }

    @Test
    public void theFirstMatchShowsTheAnnouncementAndConfirmGoesOn() {
        LoginState.loginAs(server, "13900004101", "pw4101");
        device.launch();
        device.tap("确定");
        device.allow();
        assertTrue(LoginState.await(device, () -> !server.posted("config").isEmpty()));
        device.start(device.intentFor("obdario://randomchat"));
        Dialog dialog = LoginState.dialog();
        assertTrue(dialog instanceof AnnounceDialog);
        assertEquals("Be kind in the match",
                ((TextView) dialog.findViewById(com.obdario.R.id.tv_announce_desc)).getText().toString());
        device.tap("确定");
        // the match screen opens and at once asks for the microphone on a page of its own
        assertFalse(dialog.isShowing());
        assertSame(PermissionsActivity.class, device.current().getClass());

        device.start(device.intentFor("obdario://randomchat"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AnnounceDialog);
    }
}
