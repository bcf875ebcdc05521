package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.R;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Collections;

/** J83: the message list's header: its search and call-tip views and the matchmaking strip, whose items open their links; the ad banner opens its ad. */
public class RecentMsgHeaderViewTest extends AppTest {

    private static Intent next(Activity a) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i != null ? i : Shadows.shadowOf(ApplicationBase.instance).getNextStartedActivity();
    }

    @Test
    public void matchmakingItemAndAdOpenTheirLinks() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        RecentMsgHeaderView header = new RecentMsgHeaderView(list);
        list.setContentView(header);
        assertNotNull(header.getMessageSearchView());
        assertNotNull(header.getAudioCallTipView());
        header.setMatchmakingData("[{\"name\":\"voice\",\"tag\":\"obdario://randomchat\"},"
                + "{\"name\":\"help\",\"tag\":\"webview://http://127.0.0.1/matchmaking\"}]");
        ViewGroup strip = header.findViewById(R.id.matchmaking_rv);
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.measure(1080, 300);
        strip.layout(0, 0, 1080, 300);
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(1).performClick();
        Intent opened = next(list);
        assertEquals(SetHelpActivity.class.getName(), opened.getComponent().getClassName());

        RecentmessageAdView ad = new RecentmessageAdView(list);
        AdInfo info = new AdInfo();
        info.setUrl("http://127.0.0.1/ad");
        AdMessageBean ads = new AdMessageBean();
        ads.setData(new java.util.ArrayList<>(Collections.singletonList(info)));
        ad.setData(ads);
        ad.OnBannerClick(0); // the banner's tap on its first image
        assertEquals(SetHelpActivity.class.getName(), next(list).getComponent().getClassName());
        assertEquals("webview://http://127.0.0.1/ad", info.getUrl());
    }
}
