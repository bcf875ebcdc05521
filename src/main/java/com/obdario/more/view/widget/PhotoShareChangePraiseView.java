/*
 * Creates its two children in code, the icon then the count side by side. Both are exposed through
 * getters, so the owning page sets the heart picture and the number itself.
 */
package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The like button of a photo page: the heart icon and the like count. */
public class PhotoShareChangePraiseView extends LinearLayout {
    private final ImageView ivShare;
    private final TextView tvShareNum;

    public PhotoShareChangePraiseView(Context context) {
        // Passes null attributes so both constructors run the same set-up.
        this(context, null);
    }

    public PhotoShareChangePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ivShare = new ImageView(context);
        tvShareNum = new TextView(context);
        // The count reads "0" until the owner writes the real value.
        tvShareNum.setText("0");
        addView(ivShare);
        addView(tvShareNum);
    }

    public ImageView getIv_share() {
        return ivShare;
    }

    public TextView getTv_share_num() {
        return tvShareNum;
    }
}
