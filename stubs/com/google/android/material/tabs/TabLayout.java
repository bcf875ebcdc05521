// Stands in for Material Components (com.google.android.material.tabs.TabLayout), and for the picture
// selector's own tab layout (setGradientColor). A horizontal strip of tab views; a tap selects the tab;
// setupWithViewPager keeps the tabs and the pager's current page in step.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Lays each tab's view into one horizontal LinearLayout inside the scroll view. It paints the
 * indicator itself in dispatchDraw as a flat bar under the selected tab, which jumps between tabs
 * where the Material class slides it. Tapping a tab selects it and tells the listeners, and after
 * setupWithViewPager it also turns the pager. Page changes in the pager select tabs in return but
 * never drag the indicator partway.
 */
public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_AUTO = 2;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_START = 1 << 1;
    public static final int INDICATOR_GRAVITY_BOTTOM = 0;
    public static final int INDICATOR_GRAVITY_CENTER = 1;
    public static final int INDICATOR_GRAVITY_TOP = 2;
    public static final int INDICATOR_GRAVITY_STRETCH = 3;

    public interface BaseOnTabSelectedListener<T extends Tab> {
        void onTabSelected(T tab);

        void onTabUnselected(T tab);

        void onTabReselected(T tab);
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Empty here, so the indicator does not follow a page while it is being dragged, unlike
         * the Material class, which moves it with the scroll offset.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position != tabLayout.getSelectedTabPosition() && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static class Tab {
        public static final int INVALID_POSITION = -1;
        private Object tag;
        private Drawable icon;
        private CharSequence text;
        private CharSequence contentDesc;
        private int position = INVALID_POSITION;
        private View customView;
        public TabLayout parent;
        public TabView view;

        public Tab() {
        }

        public Object getTag() {
            return tag;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View view) {
            customView = view;
            updateView();
            return this;
        }

        public Tab setCustomView(int resId) {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            return setCustomView(inflater.inflate(resId, view, false));
        }

        public Drawable getIcon() {
            return icon;
        }

        public Tab setIcon(Drawable icon) {
            this.icon = icon;
            updateView();
            return this;
        }

        public Tab setIcon(int resId) {
            if (parent == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
            return setIcon(parent.getContext().getDrawable(resId));
        }

        public int getPosition() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public Tab setText(int resId) {
            if (parent == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
            return setText(parent.getResources().getText(resId));
        }

        public Tab setContentDescription(CharSequence contentDesc) {
            this.contentDesc = contentDesc;
            updateView();
            return this;
        }

        public CharSequence getContentDescription() {
            return contentDesc;
        }

        public void select() {
            if (parent == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
            parent.selectTab(this);
        }

        public boolean isSelected() {
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        void updateView() {
            if (view != null) view.update();
        }
    }

    public final class TabView extends LinearLayout {
        private Tab tab;
        private final TextView textView;
        private final ImageView iconView;
        private View customView;

        TabView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            iconView = new ImageView(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Tab text is kept to one line, where the Material class allows two lines by default.
            textView.setSingleLine(true);
            addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> {
                if (tab != null) tab.select();
            });
        }

        void setTab(Tab tab) {
            this.tab = tab;
            update();
        }

        public Tab getTab() {
            return tab;
        }

        void update() {
            if (tab == null) return;
            View cv = tab.getCustomView();
            if (cv != customView) {
                if (customView != null) removeView(customView);
                customView = cv;
                if (cv != null) {
                    ViewParent p = cv.getParent();
                    if (p instanceof ViewGroup) ((ViewGroup) p).removeView(cv);
                    addView(cv);
                }
            }
            boolean custom = customView != null;
            textView.setVisibility(!custom && tab.getText() != null ? VISIBLE : GONE);
            textView.setText(tab.getText());
            if (tabTextColors != null) textView.setTextColor(tabTextColors);
            iconView.setVisibility(!custom && tab.getIcon() != null ? VISIBLE : GONE);
            iconView.setImageDrawable(tab.getIcon());
            setContentDescription(tab.getContentDescription());
            boolean sel = tab.isSelected();
            setSelected(sel);
            textView.setSelected(sel);
            if (customView != null) customView.setSelected(sel);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private final ArrayList<BaseOnTabSelectedListener> selectedListeners = new ArrayList<>();
    private BaseOnTabSelectedListener selectedListener;
    private Tab selectedTab;
    private int mode = MODE_FIXED;
    private int tabGravity = GRAVITY_FILL;
    private ColorStateList tabTextColors;
    private int indicatorColor = Color.TRANSPARENT;
    private Drawable indicatorDrawable;
    private int indicatorHeight;
    private boolean indicatorFullWidth = true;
    private int[] gradientColor;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver pagerAdapterObserver;
    private TabLayoutOnPageChangeListener pageChangeListener;
    private BaseOnTabSelectedListener currentVpSelectedListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(strip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- tabs ----

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext());
        tab.view.setTab(tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, int position) {
        addTab(tab, position, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, tabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        if (tab.parent != this) throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        tabs.add(position, tab);
        for (int i = position; i < tabs.size(); i++) tabs.get(i).setPosition(i);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mode == MODE_FIXED && tabGravity == GRAVITY_FILL) {
            lp.width = 0;
            lp.weight = 1;
        }
        strip.addView(tab.view, position, lp);
        if (setSelected) tab.select();
        else tab.updateView();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    public void removeTab(Tab tab) {
        removeTabAt(tab.getPosition());
    }

    public void removeTabAt(int position) {
        int selectedPos = getSelectedTabPosition();
        Tab removed = tabs.remove(position);
        strip.removeViewAt(position);
        if (removed != null) {
            removed.setPosition(Tab.INVALID_POSITION);
        }
        for (int i = position; i < tabs.size(); i++) tabs.get(i).setPosition(i);
        if (selectedPos == position) {
            selectedTab = null;
            if (!tabs.isEmpty()) selectTab(tabs.get(Math.max(0, position - 1)));
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab t : tabs) t.setPosition(Tab.INVALID_POSITION);
        tabs.clear();
        selectedTab = null;
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    /**
     * updateIndicator is ignored; the indicator simply moves to the newly selected tab on the next
     * draw.
     */
    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab current = selectedTab;
        if (current == tab) {
            if (current != null) {
                for (BaseOnTabSelectedListener l : listenersCopy()) l.onTabReselected(current);
            }
            return;
        }
        selectedTab = tab;
        if (current != null) {
            current.updateView();
            for (BaseOnTabSelectedListener l : listenersCopy()) l.onTabUnselected(current);
        }
        if (tab != null) {
            tab.updateView();
            for (BaseOnTabSelectedListener l : listenersCopy()) l.onTabSelected(tab);
            final View v = tab.view;
            if (v != null) post(() -> smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0));
        }
    }

    private ArrayList<BaseOnTabSelectedListener> listenersCopy() {
        return new ArrayList<>(selectedListeners);
    }

    // ---- listeners ----

    @Deprecated
    public void setOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        if (selectedListener != null) selectedListeners.remove(selectedListener);
        selectedListener = listener;
        if (listener != null) addOnTabSelectedListener(listener);
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) selectedListeners.add(listener);
    }

    public void removeOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        selectedListeners.clear();
    }

    // ---- view pager ----

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    public void setupWithViewPager(ViewPager vp, boolean autoRefresh) {
        if (viewPager != null) {
            if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (currentVpSelectedListener != null) {
            removeOnTabSelectedListener(currentVpSelectedListener);
            currentVpSelectedListener = null;
        }
        if (pagerAdapter != null && pagerAdapterObserver != null) pagerAdapter.unregisterDataSetObserver(pagerAdapterObserver);
        viewPager = vp;
        if (vp != null) {
            if (pageChangeListener == null) pageChangeListener = new TabLayoutOnPageChangeListener(this);
            vp.addOnPageChangeListener(pageChangeListener);
            currentVpSelectedListener = new ViewPagerOnTabSelectedListener(vp);
            addOnTabSelectedListener(currentVpSelectedListener);
            pagerAdapter = vp.getAdapter();
            if (pagerAdapter != null && autoRefresh) {
                if (pagerAdapterObserver == null) {
                    pagerAdapterObserver = new DataSetObserver() {
                        @Override
                        public void onChanged() {
                            populateFromPagerAdapter();
                        }

                        @Override
                        public void onInvalidated() {
                            populateFromPagerAdapter();
                        }
                    };
                }
                pagerAdapter.registerDataSetObserver(pagerAdapterObserver);
            }
            populateFromPagerAdapter();
        } else {
            pagerAdapter = null;
            removeAllTabs();
        }
    }

    void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        if (viewPager != null && count > 0) {
            int cur = viewPager.getCurrentItem();
            if (cur != getSelectedTabPosition() && cur < getTabCount()) selectTab(getTabAt(cur));
        }
    }

    // ---- appearance ----

    public void setTabMode(int mode) {
        if (this.mode == mode) return;
        this.mode = mode;
        for (Tab t : tabs) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) t.view.getLayoutParams();
            // MODE_AUTO falls into the wrap-content branch like MODE_SCROLLABLE, whereas the
            // Material class lays AUTO tabs out as fixed when they fit the width.
            if (mode == MODE_FIXED && tabGravity == GRAVITY_FILL) {
                lp.width = 0;
                lp.weight = 1;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
            t.view.setLayoutParams(lp);
        }
    }

    public int getTabMode() {
        return mode;
    }

    /**
     * Only stores the value; tabs already added keep their widths until setTabMode changes the
     * mode, whereas the Material class re-lays out its tabs at once.
     */
    public void setTabGravity(int gravity) {
        tabGravity = gravity;
    }

    public int getTabGravity() {
        return tabGravity;
    }

    public void setTabTextColors(ColorStateList textColor) {
        tabTextColors = textColor;
        for (Tab t : tabs) t.updateView();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        setTabTextColors(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor}));
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setSelectedTabIndicator(Drawable drawable) {
        indicatorDrawable = drawable;
        invalidate();
    }

    public void setSelectedTabIndicator(int resId) {
        setSelectedTabIndicator(resId != 0 ? getContext().getDrawable(resId) : null);
    }

    public Drawable getTabSelectedIndicator() {
        return indicatorDrawable;
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /**
     * Stored but never read, so the indicator always spans the whole tab view, unlike the Material
     * class, where false shrinks it to the tab's content.
     */
    public void setTabIndicatorFullWidth(boolean fullWidth) {
        indicatorFullWidth = fullWidth;
    }

    /**
     * Empty body: the indicator is always drawn along the bottom, whatever gravity is asked for.
     */
    public void setSelectedTabIndicatorGravity(int gravity) {
    }

    /** The selection indicator's gradient colours (the picture selector's tab layout). */
    public void setGradientColor(int[] colors) {
        gradientColor = colors;
        if (colors != null && colors.length > 0) indicatorColor = colors[0];
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab == null || selectedTab.view == null) return;
        View v = selectedTab.view;
        int h = indicatorHeight > 0 ? indicatorHeight : Math.max(2, (int) (2 * getResources().getDisplayMetrics().density));
        int left = v.getLeft(), right = v.getRight();
        // A drawable is drawn as given and indicatorColor is not applied to it, unlike the
        // Material class, which tints the drawable with the indicator colour.
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(left, getHeight() - h, right, getHeight());
            indicatorDrawable.draw(canvas);
        } else if (indicatorColor != Color.TRANSPARENT) {
            android.graphics.Paint p = new android.graphics.Paint();
            p.setColor(indicatorColor);
            canvas.drawRect(left, getHeight() - h, right, getHeight(), p);
        }
    }
}
