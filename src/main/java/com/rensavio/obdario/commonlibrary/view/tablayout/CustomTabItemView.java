/*
 * Builds a tab view in code: a centered 15sp title with a small red oval dot pinned to the top-end
 * corner. The dot stays gone until a caller makes it visible through getIv_red_point(). The String
 * constructor chains to the AttributeSet one, so both child views exist before setTitle runs.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A tab's view: its title, with a red dot at the top right for unread news (hidden at first). */
public class CustomTabItemView extends FrameLayout {

    private final TextView titleView;
    private final ImageView ivRedPoint;

    public CustomTabItemView(Context context) {
        // The cast selects the AttributeSet constructor; a bare null would match both two-argument
        // constructors.
        this(context, (AttributeSet) null);
    }

    public CustomTabItemView(Context context, String title) {
        this(context, (AttributeSet) null);
        setTitle(title);
    }

    public CustomTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ivRedPoint = new ImageView(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        ivRedPoint.setImageDrawable(dot);
        // The dot size is 6dp cast to whole pixels, which truncates: at density 2.75 it is 16.5,
        // so 16 px.
        int size = (int) (6 * dp);
        addView(ivRedPoint, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        ivRedPoint.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        // A null title shows as empty text.
        titleView.setText(title == null ? "" : title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getIv_red_point() {
        return ivRedPoint;
    }
}
