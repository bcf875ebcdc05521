package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.standin.StandInServer;

/** J136: general settings show the server's switches; a local switch is stored at once, a server one asks and posts set_config. */
public class CommonSettingActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void switchesShowTheServersRowsAndTurningOneOffPostsSetConfig() {
        StandInServer.User me = LoginState.loginAs(server, "13800000301", "pw");
        server.load("{\"common_settings\": [[{\"key\": \"accept_today_luck\", \"status\": \"1\","
                + " \"notice_msg\": \"关闭后将不再收到每日运势\"}],"
                + " [{\"key\": \"chatpage_jifen_earnings\", \"notice_msg\": \"聊天页显示积分收益\"}]]}");

        device.start(new Intent(device.app(), CommonSettingActivity.class));
        assertTrue(LoginState.await(device, () -> box(device.current().getWindow().getDecorView(), "accept_today_luck") != null));
        assertEquals(me.userid, server.posted("common_settings").get(0).get("_userid"));

        // a local switch is stored on the phone at once
        CheckBox points = box(device.current().getWindow().getDecorView(), "chatpage_jifen_earnings");
        assertTrue(points.isChecked());
        points.performClick();
        assertEquals("0", PreferenceHelper.getInstance().getString("common_key_jifen_earnings_" + me.userid, "1"));

        // a server switch asks first, then posts the new value and shows it
        CheckBox luck = box(device.current().getWindow().getDecorView(), "accept_today_luck");
        assertTrue(luck.isChecked());
        touch(luck);
        assertNotNull(LoginState.dialog());
        LoginState.tapInDialog(device, "确定");
        assertTrue(LoginState.await(device, () -> !server.posted("set_config").isEmpty()
                && !box(device.current().getWindow().getDecorView(), "accept_today_luck").isChecked()));
        assertEquals("0", server.posted("set_config").get(0).get("accept_today_luck"));

        // the server keeps it: the page opened again shows it off
        device.back();
        device.start(new Intent(device.app(), CommonSettingActivity.class));
        assertTrue(LoginState.await(device, () -> server.posted("common_settings").size() == 2
                && box(device.current().getWindow().getDecorView(), "accept_today_luck") != null));
        assertFalse(box(device.current().getWindow().getDecorView(), "accept_today_luck").isChecked());
    }

    /** A finger's touch on the switch (the page takes server switches on touch, not on click). */
    private void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        device.settle();
    }

    private static CheckBox box(View v, String key) {
        if (v instanceof CheckBox && v.getTag() instanceof CommonSettingBean.ConfigData
                && key.equals(((CommonSettingBean.ConfigData) v.getTag()).getKey())) {
            return (CheckBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox r = box(((ViewGroup) v).getChildAt(i), key);
                if (r != null) return r;
            }
        }
        return null;
    }
}
