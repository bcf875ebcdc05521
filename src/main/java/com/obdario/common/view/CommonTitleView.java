/*
 * Builds a title bar entirely in code: the constructor creates each child, gives it the app's
 * resource id of the same name when one exists (a generated id otherwise), and places it with
 * RelativeLayout rules. The left corner holds the back image, a second image beside it and a text
 * button over the same spot; the centre holds the title row and the tab row on top of each other;
 * the right corner mirrors the left. The initTabs and setupTabs methods switch the centre between
 * title and tabs by visibility alone.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;

import java.util.List;

/**
 * The screens' title bar: back (and a second left) button, a centred title or a row of tabs, and a text and two
 * image buttons on the right. Screens reach the parts through the getters and set them up themselves; the back
 * button finishes the screen until a screen gives it another listener.
 */
public class CommonTitleView extends RelativeLayout {

    /**
     * Holds this view itself, so the getter hands screens the bar's own layout.
     */
    private RelativeLayout rel_commontitleView;
    private ImageView iv_left;
    private ImageView iv_left2;
    private TextView tv_left;
    private LinearLayout ll_title;
    private TextView tv_title;
    private TabLayout tab_layout;
    private TextView tv_right;
    private ImageView iv_right;
    private ImageView ivRightSub;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    /**
     * Converts dp to pixels for the current screen, truncating; 48 dp at density 3 gives 144 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * getIdentifier returns 0 when the app has no id of that name; a generated id is still needed
     * because the RIGHT_OF and LEFT_OF rules below anchor on these ids.
     */
    private static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private void build(Context context) {
        rel_commontitleView = this;
        // Matches the 48 dp square buttons so the bar never gets shorter than them.
        setMinimumHeight(dp(48));

        iv_left = new ImageView(context);
        iv_left.setId(id(context, "iv_left"));
        iv_left.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(iv_left, lp);
        // The default back action runs only when the context is an Activity; in any other context
        // the button does nothing until a screen sets its own listener.
        iv_left.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });

        iv_left2 = new ImageView(context);
        iv_left2.setId(id(context, "iv_left2"));
        iv_left2.setPadding(dp(12), dp(12), dp(12), dp(12));
        iv_left2.setVisibility(GONE);
        lp = new LayoutParams(dp(48), dp(48));
        // Anchors on iv_left's id, so iv_left must have its id before this rule is added.
        lp.addRule(RIGHT_OF, iv_left.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(iv_left2, lp);

        tv_left = new TextView(context);
        tv_left.setId(id(context, "tv_left"));
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_left.setPadding(dp(12), 0, dp(12), 0);
        tv_left.setGravity(Gravity.CENTER);
        tv_left.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Pinned to the same left edge as iv_left and drawn over it, so a screen shows only one of
        // the two.
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(tv_left, lp);

        ll_title = new LinearLayout(context);
        ll_title.setId(id(context, "ll_title"));
        ll_title.setOrientation(LinearLayout.HORIZONTAL);
        ll_title.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not on the space between the side buttons.
        lp.addRule(CENTER_IN_PARENT);
        addView(ll_title, lp);

        tv_title = new TextView(context);
        tv_title.setId(id(context, "tv_title"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setSingleLine(true);
        ll_title.addView(tv_title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Shares the centre with ll_title; the tab methods keep one of them hidden.
        tab_layout = new TabLayout(context);
        tab_layout.setId(id(context, "tab_layout"));
        tab_layout.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(CENTER_IN_PARENT);
        addView(tab_layout, lp);

        iv_right = new ImageView(context);
        iv_right.setId(id(context, "iv_right"));
        iv_right.setPadding(dp(12), dp(12), dp(12), dp(12));
        iv_right.setVisibility(GONE);
        lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(iv_right, lp);

        ivRightSub = new ImageView(context);
        ivRightSub.setId(id(context, "iv_right_sub"));
        ivRightSub.setPadding(dp(12), dp(12), dp(12), dp(12));
        ivRightSub.setVisibility(GONE);
        lp = new LayoutParams(dp(48), dp(48));
        // Sits just left of iv_right, which therefore has to be created and given its id first.
        lp.addRule(LEFT_OF, iv_right.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(ivRightSub, lp);

        // Added last, so it draws above the right-hand images that occupy the same corner.
        tv_right = new TextView(context);
        tv_right.setId(id(context, "tv_right"));
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_right.setPadding(dp(12), 0, dp(12), 0);
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(tv_right, lp);
    }

    /** Hides the title and shows the tab row, which the screen has linked to its pager; selects the given tab. */
    public void initTabs(List<?> tabs, int selected) {
        tv_title.setVisibility(GONE);
        tab_layout.setVisibility(VISIBLE);
        // Only selects a tab that already exists; an out-of-range index is ignored by select.
        select(selected);
    }

    /**
     * Hides the title and shows the tab row, linked by the screen to its pager, beside the given
     * left view (the back button, which stays shown); tabs given as CustomTabItems take their titles.
     */
    public void initTabs(List<?> tabs, View leftView) {
        tv_title.setVisibility(GONE);
        tab_layout.setVisibility(VISIBLE);
        if (leftView != null) {
            leftView.setVisibility(VISIBLE);
        }
        if (tabs == null) {
            return;
        }
        // Stops at the shorter of the list and the existing tabs, so extra items or extra tabs are
        // left untouched; items that are not CustomTabItems keep the tab's current text.
        for (int i = 0; i < tabs.size() && i < tab_layout.getTabCount(); i++) {
            Object item = tabs.get(i);
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null && item instanceof CustomTabItem) {
                tab.setText(((CustomTabItem) item).getTitle());
            }
        }
    }

    public void setupTabItems(List<?> tabs, int selected) {
        initTabs(tabs, selected);
    }

    /**
     * Shows (or hides) the tab row for the given tabs and reports tab changes to the listener, if one is given.
     */
    public void setupTabs(List<?> tabs, TabLayout.OnTabSelectedListener listener, boolean showTabs) {
        // The tabs show only when asked for and the list has items, while the title hides whenever
        // showTabs is true, so showTabs with an empty or null list leaves the centre blank.
        tab_layout.setVisibility(showTabs && tabs != null && !tabs.isEmpty() ? VISIBLE : GONE);
        tv_title.setVisibility(showTabs ? GONE : VISIBLE);
        if (listener != null) {
            // Listeners are added each call and never removed here, so every one added earlier
            // keeps getting tab changes.
            tab_layout.addOnTabSelectedListener(listener);
        }
    }

    private void select(int position) {
        // Guards the index because getTabAt is only asked for positions inside the current tab
        // count.
        if (position >= 0 && position < tab_layout.getTabCount()) {
            TabLayout.Tab tab = tab_layout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    public RelativeLayout getRel_commontitleView() {
        return rel_commontitleView;
    }

    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_left2() {
        return iv_left2;
    }

    /** A text button on the left (e.g. "cancel"), hidden until a screen shows it. */
    public TextView getTv_left() {
        return tv_left;
    }

    public LinearLayout getLl_title() {
        return ll_title;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TabLayout getTab_layout() {
        return tab_layout;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public ImageView getIvRightSub() {
        return ivRightSub;
    }
}
