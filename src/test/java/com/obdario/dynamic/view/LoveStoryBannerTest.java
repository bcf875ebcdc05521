package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.obdario.dynamic.entity.BlogTopEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** J153: love-story banners scroll endlessly: past the last story comes the first again; the dots follow. */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryBannerTest {

    @Test
    public void pagingPastTheLastStoryComesBackToTheFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<BlogTopEntity> stories = new ArrayList<>();
        for (String s : new String[]{"约会了", "恋爱了", "结婚了"}) {
            BlogTopEntity e = new BlogTopEntity();
            e.setCorner_text(s);
            e.setAdpic("");
            stories.add(e);
        }
        final List<Integer> shown = new ArrayList<>();
        LoveStoryBanner banner = new LoveStoryBanner(host);
        host.setContentView(banner, new FrameLayout.LayoutParams(600, 300));
        banner.setAutoPlay(false).setIndicatorStyle(0).setData(stories);
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                shown.add(position);
            }
        });
        banner.start();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        int first = banner.getViewPager().getCurrentItem();
        assertEquals(0, banner.toRealPosition(first));
        banner.getViewPager().setCurrentItem(first + 2);
        banner.getViewPager().setCurrentItem(first + 3);
        banner.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown.toString(), shown.contains(2));
        assertEquals(0, (int) shown.get(shown.size() - 1));
        assertEquals(0, banner.toRealPosition(banner.getViewPager().getCurrentItem()));
        assertEquals(first, banner.getViewPager().getCurrentItem());
    }

    @Test
    public void theDotOfTheShownStoryIsMarked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<BlogTopEntity> stories = new ArrayList<>();
        for (String s : new String[]{"约会了", "恋爱了", "结婚了"}) {
            BlogTopEntity e = new BlogTopEntity();
            e.setCorner_text(s);
            e.setAdpic("");
            stories.add(e);
        }
        LoveStoryBanner banner = new LoveStoryBanner(host);
        host.setContentView(banner, new FrameLayout.LayoutParams(600, 300));
        banner.setAutoPlay(false).setIndicatorStyle(1).setData(stories).start();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        android.view.ViewGroup dots = (android.view.ViewGroup) banner.getChildAt(banner.getChildCount() - 1);
        assertEquals(3, dots.getChildCount());
        assertEquals(com.obdario.R.drawable.gray_radius, dotRes(dots, 1));
        assertEquals(com.obdario.R.drawable.white_radius, dotRes(dots, 0));
    }

    private static int dotRes(android.view.ViewGroup dots, int i) {
        return Shadows.shadowOf(((android.widget.ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
}
