/*
 * Checks the app's start-up. In one test a subclass of ApplicationBase stores a login, a token and
 * a cached profile before the base onCreate runs, and the test reads them back through
 * ApplicationBase's getters. In the other, the login screen is started once before and once after
 * the agreement flag is set and initSdk is called. The registration event must appear in the
 * MobclickAgent log only after the second start.
 */
package com.obdario.control.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.account.dao.GenderStore;
import com.obdario.control.tools.UmengTracker;
import com.obdario.launcher.AppTest;
import com.obdario.login.activity.LoginActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J24: the app tracks screen events only after the user has accepted the agreement and the SDKs are started. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the start with a stored login is the first start of this process
public class ApplicationBaseTest extends AppTest {

    /** The app as it starts again on a phone that holds a login and the user's profile from an earlier run. */
    public static class StartedAgainAfterLogin extends ApplicationBase {
        @Override
        public void onCreate() {
            // Every step up to super.onCreate runs first, so the base start-up finds the login and
            // profile already in place, as on a phone that kept them from an earlier run.
            instance = this;
            SdkConfig.application = this;
            // The login goes to GenderStore, while the user id and token also go to shared
            // preferences and UserManager, so each place start-up may read from holds the same
            // 2417 and tk-2417.
            UserLoginInfo login = new UserLoginInfo();
            login.setUserid("2417");
            login.setToken("tk-2417");
            SharePreferenceHelp.getInstance(this).setStringValue("userid", "2417");
            UserManager.getInstance().setUserId("2417");
            UserManager.getInstance().setToken("tk-2417");
            new GenderStore().insert(login);
            UserInfo profile = new UserInfo();
            profile.setUserid("2417");
            profile.setNickname("Mira");
            new UserInfoCache().save(profile);
            super.onCreate();
        }
    }

    @Test
    @Config(application = StartedAgainAfterLogin.class)
    public void aStoredLoginIsLoadedWhenTheAppStartsAgain() {
        // All three values come from what onCreate stored, not from a server login.
        assertEquals("2417", ApplicationBase.getUserInfo().getUserid());
        assertEquals("Mira", ApplicationBase.getUserInfo().getNickname());
        assertEquals("tk-2417", ApplicationBase.getUserLoginInfo().getToken());
    }

    /**
     * Robolectric's ShadowLog keeps the app's log lines; an event counts as tracked when a line
     * under the MobclickAgent tag reads exactly "event " followed by its name.
     */
    private static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event " + event));
    }

    @Test
    public void eventsAreTrackedOnlyAfterConsent() {
        // Neither the agreement nor the SDK start has happened yet, so this start must log no
        // event.
        device.start(new Intent(device.app(), LoginActivity.class));
        assertFalse(tracked(UmengTracker.loginRegistration));

        // The order matters: the flag is set, then initSdk runs, then the screen starts again. The
        // log search covers every line logged so far, so only the earlier assertFalse shows that
        // nothing was logged before consent.
        AppConfig.putBoolean("agreement_dialog_show", true);
        ApplicationBase.initSdk();
        device.start(new Intent(device.app(), LoginActivity.class));
        assertTrue(tracked(UmengTracker.loginRegistration));
    }
}
