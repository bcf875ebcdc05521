/*
 * Checks how PushRegister fills its static pushToken. Accepting the agreement at launch triggers
 * registration, which stores an empty token when no vendor push applies. Registering directly on
 * an OPPO device with no push service stores nothing. The Huawei, OPPO and Meizu callbacks each
 * store a new token, and the Meizu one also posts its status on the default EventBus. The token is
 * reset before each test, and the agreement flag after each one.
 */
package com.obdario.pushlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.obdario.pushlib.hw.HWPushMsgReceiver;
import com.obdario.pushlib.mz.MzPushMsgReceiver;
import com.obdario.pushlib.oppo.OppoPushCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** J154, J155: push registers once the user accepts the agreement; vendor callbacks store the new token. */
public class PushRegisterTest extends AppTest {

    /**
     * Holds the RegisterStatus last delivered to onStatus; only set while this instance is
     * registered on the bus.
     */
    private Object posted;

    @Subscribe
    public void onStatus(RegisterStatus status) {
        posted = status;
    }

    /**
     * pushToken is static, so without this reset a token from an earlier test would make the null
     * check in the OPPO test meaningless.
     */
    @Before
    public void noToken() {
        PushRegister.pushToken = null;
    }

    @org.junit.After
    public void agreementUnanswered() {
        // the app's settings outlive a test here (AppConfig keeps the first application): later tests start unanswered
        com.obdario.control.init.AppConfig.putBoolean("agreement_dialog_show", false);
    }

    /**
     * Launching shows the agreement dialog; tapping its yes button and settling lets the
     * registration that follows acceptance finish before the caller asserts.
     */
    private void acceptAgreement() {
        device.launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_yes).performClick();
        device.settle();
    }

    @Test
    public void deviceWithoutAVendorSdkGetsAnEmptyToken() {
        ShadowBuild.setManufacturer("robolectric");
        ShadowBuild.setModel("Pixel");
        acceptAgreement();
        assertEquals("", PushRegister.pushToken);
    }

    @Test
    public void oppoWithoutItsPushServiceKeepsNoToken() {
        ShadowBuild.setManufacturer("OPPO");
        PushRegister.getInstance().register(device.app());
        assertNull(PushRegister.pushToken);
    }

    @Test
    public void vendorCallbacksStoreTheNewToken() {
        new HWPushMsgReceiver().onNewToken("hw-1");
        assertEquals("hw-1", PushRegister.pushToken);
        // An empty token is ignored, so the earlier Huawei value stays.
        new HWPushMsgReceiver().onNewToken("");
        assertEquals("hw-1", PushRegister.pushToken);

        // A non-zero code counts as a failed registration, so its token is not stored.
        new OppoPushCallback().onRegister(-1, "oppo-bad");
        assertEquals("hw-1", PushRegister.pushToken);
        new OppoPushCallback().onRegister(0, "oppo-1");
        assertEquals("oppo-1", PushRegister.pushToken);

        RegisterStatus status = new RegisterStatus();
        status.setPushId("mz-1");
        // Subscribed only around the callback and unsubscribed in finally, so a throwing callback
        // can't leave this instance on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            new MzPushMsgReceiver().onRegisterStatus(device.app(), status);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("mz-1", PushRegister.pushToken);
        assertSame(status, posted);
    }
}
