package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The row of badge icons on a profile; startAnim makes them glow (fade in and out) until stopAnim. */
public class UserInfoIconListView extends LinearLayout {

    public UserInfoIconListView(Context context) {
        this(context, null);
    }

    public UserInfoIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<String> icons) {
        removeAllViews();
        if (icons == null) {
            return;
        }
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        for (String url : icons) {
            ImageView icon = new ImageView(getContext());
            addView(icon, new LayoutParams(size, size));
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance().displayImage(url, icon);
            }
        }
    }

    public void startAnim() {
        AlphaAnimation glow = new AlphaAnimation(1f, 0.4f);
        glow.setDuration(800);
        glow.setRepeatMode(Animation.REVERSE);
        glow.setRepeatCount(Animation.INFINITE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).startAnimation(glow);
        }
    }

    public void stopAnim() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }
}
