package com.obdario.nearby.view.layout;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J120: a user's extra info block shows their signature, certification and id (nothing in the files creates it). */
public class MoreInfoViewTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void blockShowsTheUsersSignatureCertificationAndId() {
        // signed in, with the own profile as the app keeps it once synced
        String me = LoginState.loginAs(server, "13800330000", "pw").userid;
        com.obdario.control.init.ApplicationBase.getUserInfo().setUserid(me);
        Activity host = Robolectric.setupActivity(Activity.class);
        MoreInfoView view = new MoreInfoView(host);
        host.setContentView(view);

        UserInfo other = new UserInfo();
        other.setUserid("300901");
        other.setSigntext("Likes hiking");
        other.setAvatar_verify("1");
        other.setUsername("88001");
        view.setUserId(other.getUserid());
        view.setUserInfo(other);

        assertTrue(shows(view, "Likes hiking"));
        assertTrue(shows(view, "已认证"));
        assertTrue(shows(view, "88001"));
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
