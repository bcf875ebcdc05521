package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.nearby.asynctask.AddFollowTask;
import com.obdario.nearby.asynctask.DelFollowTask;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

/**
 * The title bar of a profile: the name fades in as the page scrolls (onScrollOffset), the follow
 * state (a tap follows or unfollows; the page hears it as EVENT_CODE_0016 and sets the state), and room for the red
 * packet icon. The page style ("3", "4", "5") sets the colours.
 */
public class UserinfoTitleView3 extends LinearLayout {
    private final TextView nameText;
    private final TextView followText;
    private String pageStyle = "3";
    private boolean redPacketShow;
    private boolean showGuardAngel;
    private UserInfo userInfo;
    private boolean followed;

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
        followText.setOnClickListener(v -> toggleFollow());
    }

    public void setData(UserInfo info) {
        this.userInfo = info;
        nameText.setText(info == null || info.getNickname() == null ? "" : info.getNickname());
        if (info != null) {
            setFollowed("1".equals(info.getIsfollowed()) || "2".equals(info.getIsfollowed()));
        }
        // one's own profile: nobody to follow
        boolean own = info != null && info.getUserid() != null
                && info.getUserid().equals(com.rensavio.obdario.commonlibrary.constants.UserManager.getInstance().getUserId());
        followText.setVisibility(own ? GONE : VISIBLE);
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
        followText.setText(followed ? "已关注" : "关注");
    }

    /** Follows the user shown, or unfollows a followed one; on success the page is told the new state. */
    private void toggleFollow() {
        if (userInfo == null) {
            return;
        }
        final String userId = userInfo.getUserid();
        final boolean follow = !followed;
        AsyncTaskCallback callback = new AsyncTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result == null) {
                    return;
                }
                if (result.getErrno() == 0) {
                    EventBusManager.getInstance().sendEvent(new EventMessage<FocusStatusData>("EVENT_CODE_0016",
                            new FocusStatusData(userId, follow)));
                }
                if (result.getContent() != null && !result.getContent().isEmpty()) {
                    CommonUtils.showToastOnMainThread(result.getContent());
                }
            }
        };
        if (follow) {
            new AddFollowTask(callback, userInfo).executeTask(new String[]{userId});
        } else {
            new DelFollowTask(callback, userInfo).executeTask(new String[]{userId});
        }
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
