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
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.standin.StandInServer;

/** J136: general settings show the server's switches; a local switch is stored at once, a server one asks first. */
public class CommonSettingActivityTest extends AppTest {

    @Test
    public void localSwitchIsStoredAndServerSwitchAsksFirst() {
        StandInServer.User me = new StandInServer.User();
        me.mobile = "13800000301";
        me.password = "pw";
        server.addUser(me);
        UserManager.getInstance().setUserId(me.userid);
        UserManager.getInstance().setToken("token-301");

        device.start(new Intent(device.app(), CommonSettingActivity.class));
        assertFalse(server.posted("common_settings").isEmpty());

        CheckBox points = box(device.current().getWindow().getDecorView(), "chatpage_jifen_earnings");
        assertTrue(points.isChecked());
        points.performClick();
        assertEquals("0", PreferenceHelper.getInstance().getString("common_key_jifen_earnings_" + me.userid, "1"));

        CheckBox luck = box(device.current().getWindow().getDecorView(), "accept_today_luck");
        assertTrue(luck.isChecked());
        long t = SystemClock.uptimeMillis();
        luck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        device.settle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(luck.isChecked());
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
