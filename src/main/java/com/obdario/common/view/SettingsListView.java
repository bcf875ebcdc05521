/*
 * Turns the view's vertical padding into blank header and footer rows, adds an optional
 * stroke-colored divider row below the top spacer, and removes the list's own row dividers,
 * selector highlight and cache color so rows draw without list decoration.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdario.R;

public class SettingsListView extends ListView {
    private View footerSpacer;
    private View headerDivider;
    private View headerSpacer;

    public SettingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.SettingsListView);
        // Index 0 is the first attribute of the SettingsListView styleable; a missing attribute
        // gives true, so the divider shows by default.
        boolean groupTopSeparator = ta.getBoolean(0, true);
        // Read here, before setPadding below zeroes them, or both spacers would get zero height.
        int padTop = getPaddingTop();
        int padBottom = getPaddingBottom();
        // Vertical padding is turned into header/footer spacer views so it scrolls with the content
        this.headerSpacer = new View(context);
        this.headerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padTop));
        this.headerDivider = new View(context);
        this.headerDivider.setBackgroundColor(context.getResources().getColor(R.color.common_rectangle_bar_stroke_color));
        this.headerDivider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.common_rectangle_bar_stroke_width)));
        // GONE, so a false attribute removes the divider's height as well.
        this.headerDivider.setVisibility(groupTopSeparator ? View.VISIBLE : View.GONE);
        addHeaderView(this.headerSpacer);
        // Added after the spacer, so the divider sits below the top padding.
        addHeaderView(this.headerDivider);
        this.footerSpacer = new View(context);
        this.footerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padBottom));
        addFooterView(this.footerSpacer);
        // Keeping top and bottom padding would double the gaps the spacers already add.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        setFooterDividersEnabled(false);
        setHeaderDividersEnabled(false);
        setDivider(null);
        setSelector(android.R.color.transparent);
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        // Called after the last read from ta; the array must not be used past here.
        ta.recycle();
    }
}
