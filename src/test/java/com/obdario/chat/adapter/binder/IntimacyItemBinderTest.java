package com.obdario.chat.adapter.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.view.ScrollProgressView;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J86: the intimacy page shows the pair's level strip (ScrollProgressView) and the intimate people's row (IntimacyItemBinder); a ring action opens its page. */
public class IntimacyItemBinderTest extends AppTest {

    /**
     * Clears the ids a login sets, so that the next test starts signed out.
     */
    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void levelStripAndRowsShowAndTheRingActionOpensItsPage() {
        LoginState.loginAs(server, "13800008601", "pw");
        // Two levels are loaded, Lv1 from 0 to 10 and Lv2 from 10 to 50; the strip is expected to
        // hold exactly these two.
        server.load("{\"intimacy_levels\": [{\"level\": \"Lv1\", \"title\": \"初识\", \"min\": \"0\", \"max\": \"10\"},"
                + " {\"level\": \"Lv2\", \"title\": \"知己\", \"min\": \"10\", \"max\": \"50\"}]}");
        StandInServer.User her = new StandInServer.User();
        her.mobile = "13800008602";
        her.nickname = "Lily";
        her.gender = "2";
        server.addUser(her);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        // The deep link is handled from the chat, which is the current screen at that point.
        DeepLinkHandler.handle("obdario://native_intimacy?userid=" + her.userid, device.current());
        device.settle();
        assertSame(IntimacyChatActivity.class, device.current().getClass());
        IntimacyChatActivity page = (IntimacyChatActivity) device.current();
        ScrollProgressView strip = page.findViewById(R.id.scrollProgressView);
        // With || the lay-out step runs only while the label is missing, and since it returns
        // false it never satisfies that half by itself; the strip's list must also be in with both
        // levels.
        assertTrue(LoginState.await(device, () -> (device.find("戒指") != null || layOut(page))
                && strip.getList() != null && strip.getList().size() == 2));
        // A value of "0" lies in Lv1's 0 to 10 range, which matches the level label checked next.
        assertEquals("0", strip.getValue());
        assertEquals("Lv1", ((TextView) page.findViewById(R.id.level_tv)).getText().toString());
        View ring = device.find("戒指");
        assertNotNull(ring);
        device.tap("戒指");
        assertSame(SetHelpActivity.class, device.current().getClass());
    }

    @Test
    public void theDaysRowShowsWhenTheRowAsksForIt() {
        LoginState.loginAs(server, "13800008603", "pw");
        StandInServer.User her = new StandInServer.User();
        her.mobile = "13800008604";
        her.nickname = "Lily";
        her.gender = "2";
        server.addUser(her);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        DeepLinkHandler.handle("obdario://native_intimacy?userid=" + her.userid, device.current());
        device.settle();
        IntimacyChatActivity page = (IntimacyChatActivity) device.current();
        // the server's row of the intimate people's actions has show_day "1"
        assertTrue(LoginState.await(device, () -> device.find("戒指") != null || layOut(page)));
        ViewGroup list = page.findViewById(R.id.recycle_middle);
        // The first drawn row of the middle list is the one whose days area is expected to be
        // visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.buttom_ll).getVisibility());
    }

    @Test
    public void aDoneItemIsFilledWithItsTwoColours() {
        // The binder is used on its own, with a plain FrameLayout as parent, with no page or
        // adapter around it.
        IntimacyRecycleMutiItemBinder binder = new IntimacyRecycleMutiItemBinder();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(device.app());
        IntimacyRecycleMutiItemBinder.ViewHolder holder = binder.onCreateViewHolder(
                android.view.LayoutInflater.from(device.app()), parent);
        com.obdario.chat.model.bean.IntimacyDetailsBean.DataBean.ShowListBean.ListBean item =
                new com.obdario.chat.model.bean.IntimacyDetailsBean.DataBean.ShowListBean.ListBean();
        item.setTitle("戒指");
        item.setStatus("1");
        item.setBg_top_color("#ffeeee");
        item.setBg_bottom_color("#ff8899");
        binder.onBindViewHolder(holder, item);
        android.graphics.drawable.GradientDrawable bg = (android.graphics.drawable.GradientDrawable) holder.layout.getBackground();
        // Android's colour parser gives a six-digit colour a full alpha, so "#ffeeee" becomes
        // 0xffffeeee and "#ff8899" becomes 0xffff8899, top colour first.
        org.junit.Assert.assertArrayEquals(new int[]{0xffffeeee, 0xffff8899}, bg.getColors());
    }

    @Test
    public void anItemNotDoneIsOutlined() {
        IntimacyRecycleMutiItemBinder binder = new IntimacyRecycleMutiItemBinder();
        IntimacyRecycleMutiItemBinder.ViewHolder holder = binder.onCreateViewHolder(
                android.view.LayoutInflater.from(device.app()), new android.widget.FrameLayout(device.app()));
        com.obdario.chat.model.bean.IntimacyDetailsBean.DataBean.ShowListBean.ListBean item =
                new com.obdario.chat.model.bean.IntimacyDetailsBean.DataBean.ShowListBean.ListBean();
        item.setTitle("语音");
        // Status "0" with only a top colour set; only the background's type is checked, not its
        // colours.
        item.setStatus("0");
        item.setBg_top_color("#ff8899");
        binder.onBindViewHolder(holder, item);
        assertTrue(holder.layout.getBackground() instanceof android.graphics.drawable.GradientDrawable);
    }

    /** Lays the page's list out once its rows came, so that their cells are drawn. */
    private static boolean layOut(IntimacyChatActivity page) {
        // Measures with 1080 and 1920 as raw MeasureSpec values, which carry no mode bits and so
        // read as UNSPECIFIED, then lays the list out in a 1080 by 1920 box.
        ViewGroup list = page.findViewById(R.id.recycle_middle);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return false;
    }
}
