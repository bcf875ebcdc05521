package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row of a profile section: the title (optionally with an id after it that can be
 * long-pressed to copy), a grey hint on the right and an arrow when the section can be opened.
 */
public class UserinfoItemTitleView3 extends LinearLayout {
    private final TextView titleText;
    private final TextView idText;
    private final TextView rightGreyText;
    private final TextView enterView;

    public UserinfoItemTitleView3(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titleText = new TextView(context);
        idText = new TextView(context);
        idText.setVisibility(GONE);
        rightGreyText = new TextView(context);
        rightGreyText.setTextColor(Color.GRAY);
        enterView = new TextView(context);
        enterView.setText(">");
        enterView.setVisibility(GONE);
        addView(titleText);
        addView(idText);
        addView(rightGreyText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(enterView);
    }

    public void setData(String title) {
        titleText.setText(title == null ? "" : title);
        idText.setVisibility(GONE);
    }

    public void setTitleAndId(String title, String id) {
        titleText.setText(title == null ? "" : title);
        idText.setText(id == null ? "" : id);
        idText.setVisibility(id == null || id.length() == 0 ? GONE : VISIBLE);
    }

    /** Long-pressing the id calls listener with the view tagged with tag. */
    public void setIdCopyListener(View.OnLongClickListener listener, Object tag) {
        idText.setTag(tag);
        idText.setOnLongClickListener(listener);
    }

    public void setRightGreyText(String text) {
        rightGreyText.setText(text == null ? "" : text);
    }

    public void setShowEnter(boolean show) {
        enterView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setItemHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
