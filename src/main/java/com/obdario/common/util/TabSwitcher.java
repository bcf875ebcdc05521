package com.obdario.common.util;

import android.view.View;

import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.TabView;

import java.util.List;

/** Acts on the main screen's tabs from elsewhere: selects a tab by its place, shows the count on the "me" tab. */
public final class TabSwitcher {

    /** Names the "me" tab may have. */
    private static final String[] ME_TAGS = {"my", "me"};

    private TabSwitcher() {
    }

    /** Selects the main screen's tab at index (0 = first); nothing when the main screen is not there. */
    public static void switchTo(int index) {
        MainTabActivity main = MainTabActivity.instance;
        if (main == null || main.isFinishing()) {
            return;
        }
        List<String> tags = main.getTabTags();
        if (tags == null || index < 0 || index >= tags.size()) {
            return;
        }
        main.selectTab(tags.get(index));
    }

    /** Shows count new items on the "me" tab (hidden for 0). */
    public static void showNewCount(int count) {
        MainTabActivity main = MainTabActivity.instance;
        if (main == null || main.getWindow() == null) {
            return;
        }
        View root = main.getWindow().getDecorView();
        for (String tag : ME_TAGS) {
            View tab = root.findViewWithTag(tag);
            if (tab instanceof TabView) {
                ((TabView) tab).showNewCount(count > 0, count);
                return;
            }
        }
    }
}
