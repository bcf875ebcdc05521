package com.obdario.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdario.launcher.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/** J106: while a game is matched, radar rings start from the centre and avatars pop up around it. */
public class GameMatchAvatarViewTest extends AppTest {

    @org.junit.Before
    public void framesFollowTheClock() {
        // the rings animate without end: frames come only as the test moves the clock on
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    private <V extends View> V host(V view) {
        Activity a = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(a);
        root.addView(view, new FrameLayout.LayoutParams(1080, 1920));
        a.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(view.isAttachedToWindow());
        return view;
    }

    @Test
    public void avatarsPopAroundTheCentreUntilTheViewGoes() {
        GameMatchAvatarView avatars = host(new GameMatchAvatarView(device.app()));
        final int[] popped = new int[1];
        avatars.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                popped[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        avatars.startMatch(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("one avatar after the first second", 1, avatars.getChildCount());
        for (int i = 0; i < avatars.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) avatars.getChildAt(i).getLayoutParams();
            android.graphics.Rect centre = new android.graphics.Rect(540 - 165, 960 - 165, 540 + 165, 960 + 165);
            assertFalse("avatars keep off the centre circle", centre.contains(lp.leftMargin + lp.width / 2,
                    lp.topMargin + lp.height / 2));
        }
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        int seen = popped[0];
        assertTrue("more avatars pop while matching", seen >= 2);

        ((ViewGroup) avatars.getParent()).removeView(avatars);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals("no more avatars once the match view is gone", seen, popped[0]);
    }

    @Test
    public void radarRingsStartFromTheCentre() {
        GameMatchRadarView radar = host(new GameMatchRadarView(device.app()));
        radar.initCircles();
        radar.initCircles();
        assertEquals("four rings, also when started again", 4, radar.getChildCount());
        for (int i = 0; i < 4; i++) {
            android.widget.RelativeLayout.LayoutParams lp =
                    (android.widget.RelativeLayout.LayoutParams) radar.getChildAt(i).getLayoutParams();
            assertTrue(lp.getRules()[android.widget.RelativeLayout.CENTER_IN_PARENT] != 0);
            assertEquals(lp.width, lp.height);
        }
    }
}
