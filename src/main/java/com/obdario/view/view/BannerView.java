/*
 * A FrameLayout that inflates a layout holding an image carousel and an ad-info view. It fills the
 * carousel with the picture addresses from a list of AdInfo and, when an item is clicked, opens
 * that ad's url through DeepLinkHandler. setData stores the list so that a click position indexes
 * the same list the pictures came from. Auto-play starts when the view is attached to a window and
 * stops when it is detached, and callers can also start or stop it directly.
 */
package com.obdario.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.BannerRight;
import com.youth.banner.e.b_2;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements b_2 {
    /**
     * Kept for inflating the layout and for passing to DeepLinkHandler on a click.
     */
    private Context      context;
    /**
     * Null until setData receives a non-empty list, so clicks before that are ignored.
     */
    private List<AdInfo> adList;
    private     View       adInfoView;
    BannerRight banner;

    public BannerView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly
        // once.
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Inflating with this view as root is what lets the findViewById calls below find the
        // banner and the ad-info view.
        View.inflate(context, R.layout.item_props_ad, this);
        banner = findViewById(R.id.banner);
        banner.setAutoCurrent(true);
        banner.setImageLoader(new UniversalImageLoader()).a(this);
        // Width and height are set to zero.
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.setIndicatorGravity(7);
        adInfoView = findViewById(R.id.rel_adinfo);
    }

    /**
     * 点击事件
     */
    @Override
    public void OnBannerClick(int position) {
        // Checks the position against the stored list so a click never indexes past its end.
        if (context != null && adList != null && adList.size() > position) {
            DeepLinkHandler.handleUrl(adList.get(position).getUrl(), context);
        }
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int i) {

    }

    public void updateData(List<AdInfo> list) {
        // Compares references only: passing the same list object again is skipped even if its
        // contents changed, while a new list with equal contents reloads the images.
        if (adList == list) return;
        setData(list);
    }

    /**
     * 开始轮播
     */
    public void startBanner(){
        if (banner != null){
            banner.start();
        }
    }

    /**
     * 开始自动轮播
     */
    public void startAutoPlay() {
        if (banner != null)
            banner.startAutoPlay();
    }

    /**
     * 终止自动轮播
     */
    public void stopAutoPlay() {
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-play whenever the view is attached; onDetachedFromWindow stops it, so it
        // does not keep running while off screen.
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banner != null)
            banner.stopAutoPlay();
    }

    /**
     * 填充数据
     */
    public void setData(List<AdInfo> list) {
        // A null or empty list returns early, so the previous list and images stay in place.
        if (list == null || list.size() <= 0) return;
        adList = list;
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imageList.add(list.get(i).getAdpic());
        }
        // Pictures are added in list order, so carousel position i matches adList.get(i) in
        // OnBannerClick.
        banner.setImages(imageList).start();
    }

    /**
     * 设置广告信息bottomMargin
     */
    public void setMarginBottom(int margin) {
        // Casts the ad-info view's layout params to MarginLayoutParams, so those params must be
        // margin-aware. Setting them back afterwards is what applies the new margin.
        MarginLayoutParams params = (MarginLayoutParams) adInfoView.getLayoutParams();
        params.bottomMargin = margin;
        adInfoView.setLayoutParams(params);
    }
}
