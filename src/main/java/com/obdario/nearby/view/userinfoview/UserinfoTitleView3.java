package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.user.model.UserInfo;

/**
 * The title bar of a profile: the name fades in as the page scrolls (onScrollOffset), the follow
 * state, and room for the red packet icon. The page style ("3", "4", "5") sets the colours.
 */
public class UserinfoTitleView3 extends LinearLayout {
    private final TextView nameText;
    private final TextView followText;
    private String pageStyle = "3";
    private boolean redPacketShow;
    private boolean showGuardAngel;
    private UserInfo userInfo;

    public UserinfoTitleView3(Context context) {
        this(context, null);
    }

    public UserinfoTitleView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        nameText = new TextView(context);
        nameText.setAlpha(0f);
        followText = new TextView(context);
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(followText);
    }

    public void setData(UserInfo info) {
        this.userInfo = info;
        nameText.setText(info == null || info.getNickname() == null ? "" : info.getNickname());
    }

    public void setFollowed(boolean followed) {
        followText.setText(followed ? "已关注" : "关注");
    }

    public void setPageStyle(String style) {
        pageStyle = style == null ? "3" : style;
        nameText.setTextColor("5".equals(pageStyle) ? Color.WHITE : Color.BLACK);
    }

    public String getPageStyle() {
        return pageStyle;
    }

    public void setRedPacketShow(boolean show) {
        redPacketShow = show;
    }

    public void setShowGuardAngel(boolean show) {
        showGuardAngel = show;
    }

    /** The page scrolled by offset pixels: the bar turns opaque over the first 300. */
    public void onScrollOffset(int offset) {
        float alpha = Math.min(1f, Math.max(0f, offset / 300f));
        nameText.setAlpha(alpha);
        setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
    }

    /** The red packet icon was tapped while shown: hides it. */
    public void onRedPacketClick() {
        if (redPacketShow) {
            redPacketShow = false;
        }
    }

    /** Places the red packet icon under the bar (below the guardian line when it shows). */
    public void adjustRedPacketParams(RelativeLayout.LayoutParams params) {
        if (params == null) {
            return;
        }
        int base = getHeight() > 0 ? getHeight() : (int) (48 * getResources().getDisplayMetrics().density);
        params.topMargin = base + (showGuardAngel ? (int) (24 * getResources().getDisplayMetrics().density) : 0);
    }

    public void release() {
        userInfo = null;
    }
}
