/*
 * A section title row holding one text view; setData shows the title, or an empty text for null.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title row of a profile section (older style): the section's title. */
public class UserinfoItemTitleView extends LinearLayout {
    private final TextView titleText;

    public UserinfoItemTitleView(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        addView(titleText);
    }

    public void setData(String title) {
        // Null becomes an empty string, so reusing the row clears the previous title.
        titleText.setText(title == null ? "" : title);
    }
}
