package com.obdario.view.custom.banner3d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner whose pages sit side by side with the neighbours peeking in, the side ones smaller
 * (a 3D carousel look). setAdapter gives it its pages; getCurrentPosition is the page in front.
 */
public class Banner3DLayout extends FrameLayout {

    /** How much smaller the side pages are. */
    public static final float SIDE_SCALE = 0.85f;

    private final ViewPager pager;

    public Banner3DLayout(Context context) {
        this(context, null);
    }

    public Banner3DLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner3DLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        pager = new ViewPager(context);
        pager.setClipChildren(false);
        pager.setOffscreenPageLimit(3);
        int side = (int) (48 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = side;
        params.rightMargin = side;
        addView(pager, params);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float distance = Math.min(1f, Math.abs(position));
                float scale = 1f - (1f - SIDE_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    /** The page in front. */
    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    public void setCurrentPosition(int position) {
        pager.setCurrentItem(position);
    }

    public ViewPager getViewPager() {
        return pager;
    }
}
