/*
 * Shows a looping, auto-advancing carousel of BlogTopEntity story cards in a ViewPager, with one
 * indicator dot per story. Callers chain setData, which fixes itemCount, then any setters, then
 * start, which builds the padded items list in setImageList and attaches the adapter in
 * setupBanner. The items list holds the stories plus four wrapped copies before and four after.
 * toRealPosition maps pager positions back to story indices, and onPageScrollStateChanged jumps
 * from a padding page to the matching real page without animation. A WeakHandler reposts
 * autoPlayRunnable every interval milliseconds, and touches on the view pause it.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.obdario.R;
import com.obdario.common.util.ScreenUtil;
import com.obdario.common.util.UrlUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.youth.banner.BannerScroller;
import com.youth.banner.WeakHandler;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.view.BannerViewPager2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The banner is its own page-change listener; setupBanner registers it on the pager once, and it
 * forwards every callback to pageChangeListener with real story indices.
 */
public class LoveStoryBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * LoveStoryBanner日志标签
     */
    public String logTag = "";

    private Context context;
    private List<String> titleList;//title集合，当前未使用
    private List dataList;//图片资源集合
    private ImageLoaderInterface imageLoader;
    private List<ImageView> indicatorViews;
    private android.widget.LinearLayout indicatorBar;
    private ImagePagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private BannerViewPager2 viewPager;
    private BannerScroller scroller;
    /**
     * Receives the raw pager position, which counts the four padding pages, not the story index.
     */
    private OnBannerClickListener oldBannerListener;//点击事件监听（旧的下标从1开始，不推荐使用）
    /**
     * Receives toRealPosition indices; when both listeners are set, this one wins because
     * instantiateItem sets its click handler second, replacing the first.
     */
    private com.youth.banner.e.b_2 bannerListener;//点击事件监听（推荐使用）
    private DisplayMetrics displayMetrics;
    /**
     * ViewPager使用的数据集合(前后各多出4个用于无限循环的page)
     */
    private List<BlogTopEntity> items = new ArrayList<>();
    /**
     * 指示器样式
     */
    private int indicatorStyle = 1;
    private int interval = 2000;//轮播时间
    private int scrollDuration = 800;//轮播平滑时间
    private boolean autoPlay = true;//自动播放开关
    private boolean scrollable = true;//viewPager是否可以滚动

    private int selectedIndicatorRes = R.drawable.gray_radius;//轮播指示器图片资源（选中图片）
    private int indicatorRes = R.drawable.white_radius;//轮播指示器图片资源（普通图片）
    private int layoutRes = R.layout.banner;//资源文件的id
    /**
     * Set only by setData; every wraparound calculation (padding, toRealPosition, page jumps,
     * autoplay) depends on it.
     */
    private int itemCount = 0;//item的个数
    /**
     * Written by setupBanner (4, the first real story), onPageSelected and autoPlayRunnable, so
     * autoplay continues from wherever the user swiped to.
     */
    private int currentPosition;//当前ViewPager中的position（默认从4开始）
    private int lastPosition = 1;//上一次选中的position
    private int indicatorGravity = 1;

    private WeakHandler handler = new WeakHandler();//自动轮播handler工具，检测，清理
    private List<String> titles = new ArrayList<>();//标题集合
    private int bannerWidth;

    public LoveStoryBanner(Context context) {
        this(context, null);
    }

    /**
     * Jumps without animation; since a padding page shows the same story as its real counterpart,
     * the switch is not visible.
     */
    private void setCurrentItem(final int position) {
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Rebuilds items and the indicator dots from the first itemCount entries of list, so setData
     * must have set itemCount to that list's size.
     */
    private void setImageList(List<BlogTopEntity> list) {
        // An empty list leaves the previous items and dots in place.
        if (list == null || list.size() <= 0) {
            Log.e(logTag, "The image data set is empty.");
            return;
        }
        items.clear();
        indicatorViews.clear();
        // The dot bar is created once, pinned bottom-centre, and reused by later start calls.
        if (indicatorBar == null) {
            indicatorBar = new android.widget.LinearLayout(context);
            addView(indicatorBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        }
        indicatorBar.removeAllViews();
        // Uses the same style test as onPageSelected, so dots are only updated when they are
        // shown.
        indicatorBar.setVisibility(indicatorStyle == 1 || indicatorStyle == 4 || indicatorStyle == 5 ? VISIBLE : GONE);
        BlogTopEntity data;
        for (int i = 0; i < itemCount; i++) {
            data = list.get(i);
            items.add(data);
            // one indicator dot per story, as onPageSelected marks them
            ImageView dot = new ImageView(context);
            dot.setImageResource(i == 0 ? selectedIndicatorRes : indicatorRes);
            indicatorViews.add(dot);
            indicatorBar.addView(dot);
        }
        //在前面倒序补上末尾的4个数据，在后面补上开头的4个数据，用于无限循环
        int index = itemCount - 1;
        // Walks backwards from the last story, wrapping, inserting at the front; with stories
        // A,B,C this gives C,A,B,C before A,B,C.
        for (int i = 0; i < 4; i++) {
            items.add(0, list.get(index));
            index--;
            if (index < 0) {
                index = itemCount - 1;
            }
        }
        index = 0;
        // Appends forwards from the first story, wrapping; with A,B,C the list ends
        // C,A,B,C,A,B,C,A,B,C,A, which is itemCount + 8 pages with real stories at 4 to 6.
        for (int i = 0; i < 4; i++) {
            items.add(list.get(index));
            index++;
            if (index >= itemCount) {
                index = 0;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //自动轮播时，手指按下暂停轮播，手指抬起时重新开始轮播
        if (autoPlay) {
            int action = ev.getAction();
            // Release or cancel restarts the timer with a full interval; the event still reaches
            // the pager through super.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public BannerViewPager2 getViewPager() {
        return viewPager;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // Moves the pager out of the padding so the user can keep swiping in either direction;
        // with 3 stories, page 7 (a copy of story 0) becomes 4 and page 3 becomes 6.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Relocating as a drag starts keeps a swipe that began on a padding page from
                // running off the end of the list.
                if (currentPosition >= itemCount + 4) {
                    setCurrentItem(currentPosition - itemCount);
                } else if (currentPosition < 4) {
                    setCurrentItem(currentPosition + itemCount);
                }
                break;
            // Relocating once a scroll settles covers autoplay and flings that end inside the
            // padding.
            case ViewPager.SCROLL_STATE_IDLE:
                if (currentPosition < 4) {
                    setCurrentItem(currentPosition + itemCount);
                } else if (currentPosition >= itemCount + 4) {
                    setCurrentItem(currentPosition - itemCount);
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            // Outside listeners never see padding positions, only 0 to itemCount - 1.
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (pageChangeListener != null) {
            //处理后面设置的监听器
            pageChangeListener.onPageSelected(toRealPosition(position));
        }
        if (indicatorStyle == 1 || indicatorStyle == 4 || indicatorStyle == 5) {
            // The old dot is found from the old pager position through toRealPosition, so padding
            // pages and their real counterparts light the same dot.
            indicatorViews.get(toRealPosition(lastPosition)).setImageResource(indicatorRes);//取消上次选中的
            indicatorViews.get(toRealPosition(position)).setImageResource(selectedIndicatorRes);//选中当前项
            lastPosition = position;
        }
        int showAdviceIndex = 0;
        if (position == 0) {
            showAdviceIndex = itemCount;
        } else {
            showAdviceIndex = position;
        }
    }

    /**
     * 设置滑动监听
     *
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public LoveStoryBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);//初始化属性

        // Inflated with attachToRoot false and added at the end, after the pager and its scroller
        // are configured.
        View view = LayoutInflater.from(context).inflate(layoutRes, this, false);
        viewPager = (BannerViewPager2) view.findViewById(R.id.bannerViewPager);
        // Keeps up to ten pages on each side alive, so page views and their click handlers are
        // built well before they scroll into view.
        viewPager.setOffscreenPageLimit(10);
        initScroller();//设置ViewPager的scroller，修改滑动速度

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide display: 1080 × 1.1 = 1188, then plus 400 gives 1588.
        bannerWidth = Float.valueOf((float) ((dm.widthPixels) * 1.1)).intValue();
        bannerWidth += 400;
        Log.d(logTag, "" + dm.widthPixels);
        Log.d(logTag, "" + bannerWidth);
        addView(view);
    }

    /**
     *初始化ViewPager的Scroller
     */
    private void initScroller() {
        try {
            // Replaces ViewPager's private scroller by reflection so animated page changes last
            // scrollDuration; on failure the error is logged and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new BannerScroller(viewPager.getContext());
            scroller.setDuration(scrollDuration);
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }


    private void setupBanner() {
        // Position 4 is the first real story, after the four front padding pages.
        currentPosition = 4;
        // Adapter and listener are created together once, so calling start again only resets the
        // adapter and does not register the listener twice.
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(currentPosition);

        // A single story is not swipeable, matching the autoplay check that also needs more than
        // one item.
        if (scrollable && itemCount > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }
        if (autoPlay) {
            startAutoPlay();
        }

    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from stacking several runnables.
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, interval);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
    }


    /**
     * The lists must exist before initView runs, since later setup writes into them.
     */
    public LoveStoryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        titleList = new ArrayList<>();
        dataList = new ArrayList<>();
        indicatorViews = new ArrayList<>();

        displayMetrics = context.getResources().getDisplayMetrics();
        initView(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without XML attributes the field defaults stay in effect.
        if (attrs == null) return;
        // Attributes are read by index from the Banner styleable; any missing entry falls back to
        // the same default as its field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.youth.banner.R.styleable.Banner);
        selectedIndicatorRes = typedArray.getResourceId(4, R.drawable.gray_radius);
        indicatorRes = typedArray.getResourceId(5, R.drawable.white_radius);
        indicatorGravity = typedArray.getInt(3, indicatorGravity);
        interval = typedArray.getInt(2, 2000);
        scrollDuration = typedArray.getInt(10, 800);
        autoPlay = typedArray.getBoolean(9, true);
        // Read before initView inflates layoutRes, so an XML override decides which layout holds
        // the pager.
        layoutRes = typedArray.getResourceId(1, layoutRes);

        typedArray.recycle();
    }

    public LoveStoryBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * 设置图片加载器
     *
     */
    public LoveStoryBanner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * 自定义viewPager的PageTransformer
     *
     */
    public LoveStoryBanner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * 设置指示器样式
     *
     */
    public LoveStoryBanner setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    /**
     * 创建（加载）数据和图片
     *
     */
    public LoveStoryBanner start() {
        // Depends on setData having run first; dataList and itemCount are only filled there.
        setImageList(dataList);
        setupBanner();
        return this;
    }

    /**
     * 设置数据集合
     *
     */
    public LoveStoryBanner setData(List<BlogTopEntity> data) {
        // Keeps the caller's list, not a copy; itemCount is fixed here, so changes to the list
        // afterwards are not reflected until setData is called again.
        dataList = data;
        itemCount = data.size();
        return this;
    }

    public int toRealPosition(int position) {
        // Java's remainder keeps the sign of the dividend, so negatives are shifted up; with 3
        // stories, page 3 gives -1, corrected to 2, and page 7 gives 0.
        int realPosition = (position - 4) % itemCount;
        if (realPosition < 0) {
            realPosition += itemCount;
        }
        return realPosition;
    }

    /**
     * 点击事件，旧版的回调，下标从1开始（不推荐使用）
     *
     */
    @Deprecated
    public LoveStoryBanner setOnBannerClickListener(OnBannerClickListener listener) {
        this.oldBannerListener = listener;
        return this;
    }

    /**
     * 点击事件，推荐使用
     *
     */
    public LoveStoryBanner setOnBannerListener(com.youth.banner.e.b_2 listener) {
        this.bannerListener = listener;
        return this;
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Counts the padding too, so the pager holds itemCount + 8 pages.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            BlogTopEntity item = items.get(position);
            // A fresh card view is inflated for each page with no recycling; destroyItem simply
            // removes it.
            View view = View.inflate(context, R.layout.layout_banner_love_story, null);
            CommonRoundFrameLayout commonRoundFrameLayout = view.findViewById(R.id.rf_new_people);
            commonRoundFrameLayout.setRadius(DensityUtils.dp2px(context, 5));
            ImageView imageView = view.findViewById(R.id.story_iv);
            ImageLoader2.getInstance()
                    .displayRoundImage(context,
                            UrlUtil.getImageUrl(item.getAdpic()),
                            imageView, ScreenUtil.dp2px(ApplicationBase.instance, 5.0F));

            TextView statusTv = view.findViewById(R.id.story_status_tv);
            // The corner label is shown only when the entity supplies text.
            if (StringUtils2.isEmpty(item.getCorner_text())) {
                statusTv.setVisibility(GONE);
            } else {
                statusTv.setVisibility(VISIBLE);
                statusTv.setText(item.getCorner_text());
            }

            //添加点击事件
            if (oldBannerListener != null) {//如果为旧版的监听器，提示后执行
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(logTag, "你正在使用旧版点击事件接口，下标是从1开始，为了体验请更换为setOnBannerListener，下标从0开始计算");
                        // Captures the pager position at creation time, padding included.
                        oldBannerListener.OnBannerClick(position);
                    }
                });
            }
            if (bannerListener != null) {//如果为新版的监听器
                // Listeners are read when a page is created, so pages already instantiated keep
                // whichever handler existed then.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerListener.OnBannerClick(toRealPosition(position));
                    }
                });
            }
            // The returned view is the key object, which isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Autoplay stops by itself when the banner has one story or autoPlay is turned
                // off, since it is only reposted inside this branch.
                if (itemCount > 1 && autoPlay) {
                    // With 3 stories, from 6 this gives 7, a tail copy that the idle handling
                    // moves back to 4; a value of 7 left in place would give 7 % 7 + 1 = 1, a
                    // front copy that idle moves up to 4.
                    currentPosition = (currentPosition % (itemCount + 4)) + 1;
                    Log.i("Mira", "curr:" + currentPosition + " count:" + itemCount);
                    viewPager.setCurrentItem(currentPosition, true);
                    // Reposting here keeps the cycle running until stopAutoPlay or releaseHandler
                    // removes it.
                    handler.postDelayed(autoPlayRunnable, interval);
                }
            } catch (Exception e) {
                ErrorLogger.log(logTag+""+e.getLocalizedMessage());
            }
        }
    };

    public void releaseHandler() {
        // Clears every pending callback and message on the handler, including autoplay, for when
        // the host is being torn down.
        handler.removeCallbacksAndMessages(null);
    }
}
