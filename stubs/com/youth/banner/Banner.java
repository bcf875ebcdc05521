/*
 * Stands in for the banner library's Banner (com.youth.banner.Banner): a looping, auto-playing pager of pages made
 * by an ImageLoaderInterface, with a row of dot indicators.
 *   setImages(list) sets the items, setImageLoader(loader) the page loader, a(listener) the page listener (its
 *   obfuscated name), setIndicatorGravity(gravity) where the dots sit (5 left, 6 centre, 7 right), start() builds the
 *   pages and starts, startAutoPlay()/stopAutoPlay() start/stop auto-play.
 * Pages loop: the pager holds count + 2 pages (the last item before the first, the first after the last) and jumps
 * back onto the real page when it lands on a copy.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.e.b_2;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub ignores the XML attributes the library reads, such as delay time
 * and indicator size and drawables. It draws the dots in code as white and translucent ovals.
 * start() creates every page view up front, including both loop copies, and each copy gets its own
 * displayImage call. onPageSelected forwards a selection to the listeners only when the item index
 * changes. Landing on a loop copy and snapping back to its real page therefore gives one callback,
 * where the library forwards every selection.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final List<Object> items = new ArrayList<>();
    private final List<View> pageViews = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    public final BannerViewPager2 viewPager;
    private final LinearLayout indicator;
    private final WeakHandler handler = new WeakHandler();
    private final float density;
    private ImageLoaderInterface imageLoader;
    private b_2 listener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private BannerPagerAdapter adapter;
    private int count;
    private int currentItem;
    private int lastRealPosition = -1;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    private boolean isScroll = true;
    private int indicatorGravity = CENTER;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorMargin;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        indicatorWidth = (int) (8 * density);
        indicatorHeight = (int) (8 * density);
        indicatorMargin = (int) (4 * density);
        viewPager = new BannerViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (10 * density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Sets the items (image urls or models the page loader understands). */
    public Banner setImages(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        count = items.size();
        return this;
    }

    /** Sets the loader that makes and fills the pages. */
    public Banner setImageLoader(ImageLoaderInterface loader) {
        this.imageLoader = loader;
        return this;
    }

    /** Sets the page listener (taps, and the page shown). */
    public Banner a(b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Where the dot indicators sit: 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (gravity == LEFT ? Gravity.LEFT : gravity == RIGHT ? Gravity.RIGHT
                : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
        return this;
    }

    public Banner setIndicatorWidth(int width) {
        this.indicatorWidth = width;
        return this;
    }

    public Banner setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /** Builds the pages for the current items and starts (auto-play when more than one page). */
    public Banner start() {
        stopAutoPlay();
        buildPages();
        buildIndicator();
        lastRealPosition = -1;
        currentItem = count > 1 ? 1 : 0;
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        viewPager.setScrollable(isScroll && count > 1);
        viewPager.setCurrentItem(currentItem, false);
        onPageSelected(currentItem);
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /** Starts auto-play (a page every delay time) when there is more than one page. */
    public void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        if (isAutoPlay && count > 1) {
            handler.postDelayed(autoPlay, delayTime);
        }
    }

    /** Stops auto-play. */
    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                viewPager.setCurrentItem(currentItem, true);
                handler.postDelayed(autoPlay, delayTime);
            }
        }
    };

    private void buildPages() {
        pageViews.clear();
        int pages = count > 1 ? count + 2 : count;
        for (int i = 0; i < pages; i++) {
            final int real = toRealPosition(i);
            Object item = items.get(real);
            View view = null;
            if (imageLoader != null) {
                view = imageLoader.createImageView(getContext());
            }
            if (view == null) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = iv;
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), item, view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real);
                    }
                }
            });
            pageViews.add(view);
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        dots.clear();
        indicator.setVisibility(count > 1 && indicatorWidth > 0 && indicatorHeight > 0 ? VISIBLE : GONE);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            lp.leftMargin = indicatorMargin;
            lp.rightMargin = indicatorMargin;
            indicator.addView(dot, lp);
            dots.add(dot);
        }
        updateDots(0);
    }

    private void updateDots(int selected) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            dots.get(i).setBackground(d);
        }
    }

    /** The item index a pager position shows. */
    public int toRealPosition(int position) {
        if (count <= 1) {
            return 0;
        }
        int real = (position - 1) % count;
        if (real < 0) {
            real += count;
        }
        return real;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        int real = toRealPosition(position);
        if (real < dots.size()) {
            updateDots(real);
        }
        if (real == lastRealPosition) {
            return;
        }
        lastRealPosition = real;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(real);
        }
        if (listener != null && position < pageViews.size()) {
            listener.a(pageViews.get(position), adapter, real);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        if (count <= 1 || state == ViewPager.SCROLL_STATE_SETTLING) {
            return;
        }
        if (currentItem == 0) {
            viewPager.setCurrentItem(count, false);
        } else if (currentItem == count + 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
