/*
 * Stands in for the uCrop/picture selector library's MyTabItem: the custom view of one picker tab, a title (which
 * may carry the folder arrow) with a transparent click area over it. The click area takes the app's id
 * "view_click" when the app declares one, so the picker screen can tell its clicks apart.
 */
package com.yalantis.ucrop.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MyTabItem extends FrameLayout {
    private final TextView tv_picture_title;
    private final View view_click;

    public MyTabItem(Context context) {
        this(context, null);
    }

    public MyTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_picture_title = new TextView(context);
        tv_picture_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_picture_title.setTextColor(Color.WHITE);
        tv_picture_title.setGravity(Gravity.CENTER);
        tv_picture_title.setSingleLine(true);
        tv_picture_title.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        int titleId = getResources().getIdentifier("tv_picture_title", "id", context.getPackageName());
        if (titleId != 0) {
            tv_picture_title.setId(titleId);
        }
        addView(tv_picture_title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view_click = new View(context);
        int clickId = getResources().getIdentifier("view_click", "id", context.getPackageName());
        if (clickId != 0) {
            view_click.setId(clickId);
        }
        view_click.setVisibility(GONE);
        addView(view_click, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextView getTv_picture_title() {
        return tv_picture_title;
    }

    public View getView_click() {
        return view_click;
    }
}
