package com.obdario.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.share.data.ShareStats;
import com.obdario.user.model.UserInfo;

/**
 * The bar under a photo in the photo browser: "light up" (opens the light-up link set with
 * setBoomLight; lit state "1" shows it lit) and sharing the photo (plain or as a marriage card).
 */
public class AccostAlbumView extends LinearLayout {
    private final TextView lightText;
    private final TextView shareText;
    private DragUserAlbumInfo albumInfo;
    private int position;
    private String lightState = "0";
    private String boomLightUrl = "";
    /** Where the light-up button is on screen (x, y): the photo screen starts its like animation there. */
    public final int[] location = new int[2];

    public AccostAlbumView(Context context) {
        this(context, null);
    }

    public AccostAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        lightText = new TextView(context);
        shareText = new TextView(context);
        shareText.setText("分享");
        addView(lightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(shareText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        lightText.setOnClickListener(v -> {
            lightText.getLocationOnScreen(location);
            if (!boomLightUrl.isEmpty() && getContext() instanceof Activity) {
                DeepLinkHandler.handleUrl(boomLightUrl, (Activity) getContext());
            }
        });
        shareText.setOnClickListener(v -> {
            if (albumInfo != null) {
                shareClick(albumInfo, position);
            }
        });
        reset();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        lightText.getLocationOnScreen(location);
    }

    public void setAlbumInfo(DragUserAlbumInfo albumInfo, int position) {
        this.albumInfo = albumInfo;
        this.position = position;
    }

    /** Back to the unlit state without a light-up link. */
    public void reset() {
        boomLightUrl = "";
        setLightState("0");
    }

    public void setLightState(String state) {
        lightState = state == null ? "0" : state;
        lightText.setText("1".equals(lightState) ? "已点亮" : "点亮");
    }

    public String getLightState() {
        return lightState;
    }

    public void setBoomLight(String url) {
        boomLightUrl = url == null ? "" : url;
    }

    /** Shares the photo. */
    public void shareClick(DragUserAlbumInfo info, int position) {
        if (info != null && getContext() instanceof Activity) {
            ShareStats.shareLink((Activity) getContext(), info.m_imageNetWorkUrl, info.m_icoNetWorkUrl, "", "");
        }
    }

    /** Shares the photo as the user's marriage card. */
    public void shareMarriageClick(DragUserAlbumInfo info, int position, UserInfo userInfo) {
        if (info != null && getContext() instanceof Activity) {
            String title = userInfo == null || userInfo.getNickname() == null ? "" : userInfo.getNickname();
            ShareStats.shareLink((Activity) getContext(), info.m_imageNetWorkUrl, info.m_icoNetWorkUrl, title, "");
        }
    }
}
