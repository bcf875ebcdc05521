/*
 * Drives the video_ad deep link and records the code of every EventMessage posted on the default
 * EventBus while it runs. It polls for the ad_video request and for AdManager to stop loading,
 * then waits one more second for the ad to finish. It then checks the request fields, that a slot
 * id is stored for the scene, that the "no ad" code never appeared, and that every ad state flag
 * is cleared.
 */
package com.obdario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J156: obdario://video_ad asks the server for the scene's ad slot, keeps it, and plays the ad through (no "no ad" report). */
public class AdManagerTest extends AppTest {

    /**
     * Filled by onEvent only while this instance is registered.
     */
    private final List<String> codes = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<Object> e) {
        codes.add(e.getCode());
    }

    @Test
    public void videoAdLinkLoadsTheScenesSlot() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering before the link is handled catches events raised during loading; the finally
        // unregisters even if a wait fails.
        EventBus.getDefault().register(this);
        try {
            DeepLinkHandler.handleUrl("obdario://video_ad?comefrom=sign&show_dialog=0", screen);
            // This loop runs at most 100 times with 50 ms sleeps, about 5 seconds. It stops as
            // soon as a request has been posted and loading has ended.
            for (int i = 0; i < 100 && (server.posted("ad_video").isEmpty() || AdManager.isLoadingAd); i++) {
                Thread.sleep(50);
                device.settle();
            }
            // This extra second gives the shown ad time to play through and close before the flags
            // are read.
            device.waitSeconds(1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        List<Map<String, String>> asked = server.posted("ad_video");
        // The last request is read, so older ad_video entries in the list do not affect the
        // result.
        assertEquals("sign", asked.get(asked.size() - 1).get("scene"));
        assertEquals("3", asked.get(asked.size() - 1).get("platform"));
        assertTrue(AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + "sign").length() > 0);
        assertFalse("the ad was found and shown", codes.contains("EVENT_CODE_0122"));
        assertFalse("the ad played through and closed", AdManager.isShowing || AdManager.isLoadingAd || AdConfig.rewardShown);
    }
}
