package com.obdario.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.view.custom.TabHeaderManager;
import com.obdario.model.entity.MainMenuInfo2;

/**
 * One bottom tab of the main screen: its label, the unread count badge, a red dot, and (message
 * tab only) a header line naming how many people wrote lately.
 */
public class TabView extends LinearLayout {

    private MainMenuInfo2 mInfo;
    private final TextView tv_header;
    private final TextView tv_title;
    private final TextView tv_new_count;
    private final ImageView iv_red_point;

    public TabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tv_header = new TextView(context);
        tv_header.setVisibility(GONE);
        addView(tv_header);
        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        addView(tv_title);
        tv_new_count = new TextView(context);
        tv_new_count.setVisibility(GONE);
        addView(tv_new_count);
        iv_red_point = new ImageView(context);
        iv_red_point.setContentDescription("red_point");
        iv_red_point.setVisibility(GONE);
        addView(iv_red_point);
    }

    public void setData(MainMenuInfo2 info) {
        this.mInfo = info;
        tv_title.setText(label(info == null ? null : info.getName()));
        setTag(info == null ? null : info.getName());
    }

    private static String label(String name) {
        if (name == null) {
            return "";
        }
        switch (name) {
            case "live":
                return "\u76f4\u64ad";
            case "yinyuan":
                return "\u7f18\u5206";
            case "svideo":
            case "blog":
                return "\u52a8\u6001";
            case "task":
                return "\u4efb\u52a1";
            case "ranks":
                return "\u6392\u884c\u699c";
            case "message":
                return "\u6d88\u606f";
            case "my":
            case "me":
                return "\u6211\u7684";
            case "find":
            case "discover":
                return "\u53d1\u73b0";
            default:
                return name;
        }
    }

    public MainMenuInfo2 getmInfo() {
        return mInfo;
    }

    public TextView getTv_new_count() {
        return tv_new_count;
    }

    public ImageView getIv_red_point() {
        return iv_red_point;
    }

    /** Shows the unread count (99+ past 99) when show and count > 0, otherwise hides it. */
    public void showNewCount(boolean show, int count) {
        if (show && count > 0) {
            tv_new_count.setText(count > 99 ? "99+" : String.valueOf(count));
            tv_new_count.setVisibility(VISIBLE);
            iv_red_point.setVisibility(GONE);
        } else {
            tv_new_count.setVisibility(GONE);
        }
    }

    /** Shows the red dot, unless a count is already shown. */
    public void showRedDot(boolean show) {
        iv_red_point.setVisibility(show && tv_new_count.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    /** Message tab: names how many people are in the tab header's recent messages. */
    public void showMessageHeader() {
        int count = TabHeaderManager.getInstance().getRecentMessages().size();
        if (count > 0) {
            tv_header.setText(count + "\u4eba\u7ed9\u4f60\u53d1\u6765\u6d88\u606f");
            tv_header.setVisibility(VISIBLE);
        } else {
            tv_header.setText("");
            tv_header.setVisibility(GONE);
        }
    }

    public boolean isHeaderShown() {
        return tv_header.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tv_header.getText());
    }

    /**
     * Marks this tab as the current one (its siblings in the tab strip as not current). A tab the
     * user chose (isAuto false) also drops its red dot; one selected by the program keeps it.
     */
    public void setCurrentTabByTag(boolean isAuto) {
        android.view.ViewParent parent = getParent();
        if (parent instanceof android.view.ViewGroup) {
            android.view.ViewGroup tabParent = (android.view.ViewGroup) parent;
            android.view.ViewParent strip = tabParent.getParent();
            if (strip instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) strip;
                for (int i = 0; i < group.getChildCount(); i++) {
                    clearSelection(group.getChildAt(i));
                }
            }
            tabParent.setSelected(true);
        }
        setSelected(true);
        if (!isAuto) {
            iv_red_point.setVisibility(GONE);
        }
        // the tab host of the main screen shows this tab's page (the "yinyuan" page has its own tag)
        if (getContext() instanceof android.app.TabActivity && mInfo != null) {
            String tag = mInfo.getName();
            if ("yinyuan".equals(tag) && getContext() instanceof com.obdario.view.activity.MainTabActivity) {
                tag = ((com.obdario.view.activity.MainTabActivity) getContext()).getYinyuanTabTag();
            }
            ((android.app.TabActivity) getContext()).getTabHost().setCurrentTabByTag(tag);
        }
    }

    private void clearSelection(View v) {
        v.setSelected(false);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                clearSelection(g.getChildAt(i));
            }
        }
    }
}
