package com.rensavio.im.rtc;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdario.launcher.AppTest;

import org.junit.Test;

/** J29: a call's video views: the local preview goes into its container, each remote user gets one view, removed when he stops. */
public class RtcVideoManagerTest extends AppTest {

    @Test
    public void placesLocalAndRemoteViews() {
        device.launch();
        FrameLayout local = new FrameLayout(device.current());
        RelativeLayout remote = new RelativeLayout(device.current());
        RtcVideoManager rtc = new RtcVideoManager();
        rtc.setLocalContainer(local);
        rtc.setRemoteContainer(remote);

        rtc.startLocalVideo();
        assertEquals(1, local.getChildCount());

        rtc.addRemoteView(7, false);
        rtc.addRemoteView(7, false);
        assertEquals(1, remote.getChildCount());
        assertEquals(7, remote.getChildAt(0).getTag());

        rtc.stopRemoteView(7);
        assertEquals(0, remote.getChildCount());
    }
}
