/*
 * Ad banner for the recent-messages screen. setData stores the ad list and starts the Banner on
 * it. Slide clicks come back to OnBannerClick, which looks up the ad by index and opens its URL
 * through DeepLinkHandler.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.Banner;
import com.youth.banner.e.b_2;

import java.util.List;

public class RecentmessageAdView extends FrameLayout implements b_2 {
    private Banner            banner;

    private List<AdInfo> adInfos;

    public RecentmessageAdView(@NonNull Context context) {
        this(context, null);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_recent_message, this);
        initBanner();
    }

    private void initBanner() {
        banner = findViewById(R.id.banner);
        banner.setImageLoader(new UniversalImageLoader()).a(this);
    }

    @Override
    public void OnBannerClick(int i) {
        // Banner广告点击，http链接交给webview打开
        if (CollectionUtils.isValidIndex(adInfos, i)){
            // The index is checked against adInfos, which stays null until setData receives
            // non-null data.
            AdInfo info = adInfos.get(i);
            if (StringUtils2.isNotEmpty(info.getUrl()) && info.getUrl().startsWith("http")){
                info.setUrl("webview://" + info.getUrl());
            }
            DeepLinkHandler.handleUrl(info.getUrl(), getContext());
        }
    }

    @Override
    public void a(View arg0, PagerAdapter pagerAdapter, int pos) {

    }

    public void setData(AdMessageBean data) {

        // Null data keeps the previous list. An empty list replaces adInfos but leaves the banner
        // running with its old images.
        if (data!=null){
            adInfos = data.getData();
        }

        if (data != null && ListUtils.isNotEmpty(data.getData())) {
            banner.setImages(data.getData()).start();
        }
    }
}
