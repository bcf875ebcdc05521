package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's tab bar: a TabLayout whose tabs can be given as CustomTabItems, each shown as a
 * CustomTabItemView (title and unread dot). Tabs already there (e.g. from a ViewPager) get the
 * items' views in order; missing ones are added.
 */
public class RensaVioTabLayout extends TabLayout {

    private final List<CustomTabItem> tabItems = new ArrayList<>();

    public RensaVioTabLayout(Context context) {
        super(context);
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabItems(List<CustomTabItem> items) {
        tabItems.clear();
        if (items != null) tabItems.addAll(items);
        for (int i = 0; i < tabItems.size(); i++) {
            CustomTabItem item = tabItems.get(i);
            Tab tab = i < getTabCount() ? getTabAt(i) : null;
            if (tab == null) {
                tab = newTab();
                addTab(tab);
            }
            tab.setText(item.getTitle());
            tab.setCustomView(new CustomTabItemView(getContext(), item.getTitle()));
        }
    }

    public List<CustomTabItem> getTabItems() {
        return tabItems;
    }
}
