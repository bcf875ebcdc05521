/*
 * A FrameLayout that draws the header of a user-detail screen: a photo banner or single avatar, a
 * grid of honors, a guard-angel block, a sign-sound view, a row of zhouxing images, and ring and
 * boom-light SVGA animations. Callers fill the UserinfoHeaderBean returned by
 * getUserinfoHeaderBean, call setPageStyle, then call bindData. bindData reads that bean together
 * with the userInfo of the hosting UserInfoDetailActivity, and does nothing under any other
 * context type. The inflated layout and the construction-time margins follow the global page
 * style, while bindData branches on the pageStyle field. Taps on the banner or the avatar copy
 * photo data into DragUserAlbumInfo lists and open AlbumNavigator; taps on the ring or boom light
 * open a ring screen or a deep link.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.data.helper.ListHelper;
import com.obdario.control.init.AppConfig;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.TextUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ScreenUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.AppSettings;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderHonorBinder3;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView3;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.component.album.AlbumDao;
import com.obdario.core.base.AlbumNavigator;
import com.obdario.config.constants.AvatarImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 个人信息详情头部
 */
public class UserinfoHeaderView3 extends FrameLayout implements View.OnClickListener, UserinfoBannerView.OnUserinfoBannerListener {

    /**
     * Column counts accepted by setHonorsSpanCount; each has its own precomputed spacing
     * decoration.
     */
    public static final int SPAN_COUNT_3 = 3;
    public static final int SPAN_COUNT_4 = 4;

    private static final String            TAG                            = "UserinfoHeaderBinder";
    /**
     * Set only through setPageStyle and read by bindData; the layout choice in the constructor
     * reads the global setting instead, so the two can differ.
     */
    private String pageStyle;

    private RensaVioSVGAImageView            ringSvgaView;

    private RensaVioSVGAImageView            boomLightSvgaView;
    /**
     * Used for the zhouxing images in setZhouXing: it caches in memory and on disk and shows the
     * square default header drawable when a load fails.
     */
    private DisplayImageOptions            imageOptions                   = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * The last avatar URLs loaded into the single-avatar views; loadAvatar compares against them
     * to skip reloading identical images.
     */
    private String                         lastAvatarUrl                  = "";
    private String                         lastAvatarLargeUrl             = "";
    /**
     * The backing list of honorAdapter; bindData clears and refills it in place, then notifies the
     * adapter, so the adapter must keep this same instance.
     */
    Items                                  honorItems                     = new Items();
    /**
     * Created once and never replaced; callers fill it through getUserinfoHeaderBean before
     * calling bindData or loadAvatar.
     */
    private UserinfoHeaderBean             headerBean                     = new UserinfoHeaderBean();
    /**
     * Glide options that read only from cache and request the original size, since
     * Integer.MIN_VALUE is Glide's original-size marker.
     */
    RequestOptions                         requestOptions                 = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .onlyRetrieveFromCache(true)
            .override(Integer.MIN_VALUE);
    UserinfoSignSoundView                  signSoundView;
    UserinfoGuardAngelView3                guardAngelView;
    View                                   dividerView;
    FrameLayout                            avatarContainer;
    ImageView                              avatarImage;
    ImageView                              avatarLargeImage;
    View                                   spaceView;
    View                                   bottomBgView;
    ImageView                              zhouxingImage1;
    ImageView                              zhouxingImage2;
    ImageView                              zhouxingImage3;
    ImageView                              zhouxingImage4;
    ImageView                              zhouxingImage5;
    ImageView                              chaoxingImage;
    UserinfoBannerView                     bannerView;
    RecyclerView                           honorRecyclerView;
    MultiTypeAdapter                       honorAdapter;
    /**
     * Kept as a field so bindData can set its allIconsEmpty flag before the grid is redrawn.
     */
    private UserinfoHeaderHonorBinder3 honorBinder;
    private GridLayoutManager              gridLayoutManager;
    /**
     * Two decorations are built up front so setHonorsSpanCount can swap them without recomputing
     * spacing.
     */
    private GridSpacingItemDecoration      normalSpacingDecoration;
    private GridSpacingItemDecoration      fourSpanSpacingDecoration;

    /**
     * Delegates through the two-argument constructor to the three-argument one, where inflation
     * happens.
     */
    public UserinfoHeaderView3(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Plays a bundled SVGA asset in the boom-light view and makes a tap open the given deep link;
     * empty input leaves the view untouched.
     */
    private void loadBoomLight(String deepLinkUrl) {
        if (TextUtil.isEmpty(deepLinkUrl)) {
            return;
        }
        SvgaResourceManager.getInstance().playSvga(
                getContext(),
                boomLightSvgaView,
                "boom/bt_baodeng_s.svga"
        );
        boomLightSvgaView.setOnClickListener(v -> DeepLinkHandler.handleUrl(deepLinkUrl, getContext()));
    }

    /**
     * Inflates userinfoheaderview5 when the global user-info page style is "5" and
     * userinfoheaderview3 otherwise; initView must run after inflation because it looks up
     * children of that layout.
     */
    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            LayoutInflater.from(context).inflate(R.layout.userinfoheaderview5, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.userinfoheaderview3, this);
        }
        initView();
    }

    /**
     * Binds child views, sizes the avatar area, and builds the honor grid with a 3-column layout
     * manager and no decoration yet; a decoration is added only when setHonorsSpanCount is called.
     */
    private void initView() {
        bannerView = findViewById(R.id.userinfoBannerView);
        bannerView.setOnUserinfoBannerListener(this);
        signSoundView = (UserinfoSignSoundView) findViewById(R.id.userinfoSignSoundView);
        guardAngelView = (UserinfoGuardAngelView3) findViewById(com.mianmian.liao.R.id.guardAngelView);
        dividerView = findViewById(R.id.view_divider);
        avatarContainer = findViewById(R.id.fl_avatar);
        // Makes the avatar area square at full screen width; applyPageStyleMargins may then
        // overwrite this height, so it must run after this step.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarContainer.getLayoutParams();
        layoutParams.height = ApplicationBase.screenWidth;
        avatarContainer.setLayoutParams(layoutParams);
        avatarImage = findViewById(com.mianmian.liao.R.id.iv_avatar);
        avatarLargeImage = findViewById(R.id.iv_avatar_large);
        avatarImage.setOnClickListener(this);
        spaceView = findViewById(R.id.view_space);
        bottomBgView = findViewById(R.id.view_bottom_bg);
        zhouxingImage1 = (ImageView) findViewById(R.id.iv_zhouixng_1);
        zhouxingImage2 = (ImageView) findViewById(R.id.iv_zhouixng_2);
        zhouxingImage3 = (ImageView) findViewById(R.id.iv_zhouixng_3);
        zhouxingImage4 = (ImageView) findViewById(R.id.iv_zhouixng_4);
        zhouxingImage5 = (ImageView) findViewById(R.id.iv_zhouixng_5);
        chaoxingImage = (ImageView) findViewById(R.id.iv_chaoxing);
        honorRecyclerView = (RecyclerView) findViewById(com.rensavio.im.R.id.recyclerView);
        honorAdapter = new MultiTypeAdapter(honorItems);
        honorBinder = new UserinfoHeaderHonorBinder3();
        honorAdapter.register(UserHonor.class, honorBinder);

        gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT_3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Spacing is computed from screen width at construction, not from the measured width of
        // the RecyclerView.
        normalSpacingDecoration = new GridSpacingItemDecoration(SPAN_COUNT_3, getItemSpacing(SPAN_COUNT_3), 0, false, false);
        fourSpanSpacingDecoration = new GridSpacingItemDecoration(SPAN_COUNT_4, getItemSpacing(SPAN_COUNT_4), 0, false, false);

        honorRecyclerView.setLayoutManager(gridLayoutManager);
        honorRecyclerView.setAdapter(honorAdapter);
        ringSvgaView = (RensaVioSVGAImageView) findViewById(R.id.ringSVGA);
        boomLightSvgaView = (RensaVioSVGAImageView) findViewById(R.id.boomLightView);
        ringSvgaView.setInterceptDetachedFromWindow(true);
        boomLightSvgaView.setInterceptDetachedFromWindow(true);
        applyPageStyleMargins();
    }

    /**
     * For page style "5", moves both banner page indicators to 25dp from the bottom and 20dp from
     * the right, and makes the avatar area 50dp taller than the screen width. Other styles only
     * set the 20dp right margin.
     */
    private void applyPageStyleMargins() {
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bannerView.getNumIndicator().getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(bannerView.getContext(), 25);
            marginLayoutParams.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getNumIndicator().setLayoutParams(marginLayoutParams);

            ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) bannerView.getTv_numIndicator().getLayoutParams();
            marginLayoutParams1.bottomMargin = DensityUtils.dp2px(bannerView.getContext(), 25);
            marginLayoutParams1.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getTv_numIndicator().setLayoutParams(marginLayoutParams1);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarContainer.getLayoutParams();
            layoutParams.height = ApplicationBase.screenWidth + DensityUtils.dp2px(avatarContainer.getContext(), 50);
            avatarContainer.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bannerView.getNumIndicator().getLayoutParams();
            marginLayoutParams.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getNumIndicator().setLayoutParams(marginLayoutParams);

            ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) bannerView.getTv_numIndicator().getLayoutParams();
            marginLayoutParams1.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getTv_numIndicator().setLayoutParams(marginLayoutParams1);
        }
    }

    /**
     * Applies headerBean to all sub-views; it only works when hosted directly by
     * UserInfoDetailActivity, because it needs that activity's userInfo. Call it again after
     * changing the bean.
     */
    public void bindData() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();

            setVisibility(View.VISIBLE);
            loadAvatar();

            //勋章
            if ((CommonUtils.isInvisible(activity.userInfo, "user_count_invisible") || "4".equals(pageStyle))) {
                //隐藏勋章
                honorRecyclerView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                // The divider is always hidden for style "5"; otherwise it follows the bean's
                // isShowBottomLine flag.
                dividerView.setVisibility("5".equals(pageStyle) ? View.GONE : (headerBean.isShowBottomLine() ? View.VISIBLE : View.GONE));
                honorRecyclerView.setVisibility(View.VISIBLE);
                // isShowImage ends true only when every honor has an empty icon; one non-empty
                // icon makes it false. With an empty list the binder keeps its previous flag.
                if (CollectionUtils.isNotEmpty(headerBean.getUserHonors()) && honorBinder != null) {
                    boolean isShowImage     = true;
                    for (UserHonor userHonor : headerBean.getUserHonors()) {
                        if (StringUtil.isNotEmpty(userHonor.getIcon())) {
                            isShowImage = false;
                            break;
                        }
                    }
                    honorBinder.allIconsEmpty = isShowImage;
                }

                // Refills the shared list rather than creating a new one, because honorAdapter
                // holds a reference to honorItems.
                honorItems.clear();
                honorItems.addAll(headerBean.getUserHonors());
                honorAdapter.notifyDataSetChanged();
            }


            // 守护天使
            if (CommonUtils.isInvisible(activity.userInfo, "badge_invisible") || "0".equals(AppSettings.getString("angel_enable", "0"))) {
                guardAngelView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                // In style "5", with no guard angel below it, the honor grid gets a 16dp bottom
                // margin and is pulled up 2dp. These params are changed in place without
                // setLayoutParams, so they take effect on the next layout pass.
                if ("5".equals(pageStyle)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) honorRecyclerView.getLayoutParams();
                    layoutParams.bottomMargin = ScreenUtil.dp2px(getContext(), 16.0f);
                    layoutParams.topMargin = ScreenUtil.dp2px(getContext(), -2.0f);
                }
            } else {
                ((RelativeLayout.LayoutParams) honorRecyclerView.getLayoutParams()).bottomMargin = ScreenUtil.dp2px(getContext(), 1.5f);
                spaceView.setVisibility(View.VISIBLE);
                guardAngelView.setVisibility(View.VISIBLE);
                // A missing userInfo or user id becomes an empty string, so the guard angel always
                // receives a non-null id.
                String userId = activity.userInfo != null ? TextUtil.nullToEmpty(activity.userInfo.getUserid()) : "";
                guardAngelView.setData(userId, headerBean.isFromCache(), headerBean.getWatch_angle());
            }

            // 声音签名
            signSoundView.setData(headerBean.getSignSoundBean());

            //星星图片
            setZhouXing(headerBean);

            updateBoomLightMargin();
        }
    }

    /**
     * 更新爆灯的bottomMargin（根据是否有多张轮播图）
     */
    private void updateBoomLightMargin() {
        // The isNotEmpty check guards against a null list before size() is called. With two or
        // more photos the boom light sits 40dp above the bottom, otherwise 29dp. For example, 3
        // photos give 40dp and 1 photo gives 29dp.
        if (CollectionUtils.isNotEmpty(headerBean.getPhotos()) && headerBean.getPhotos().size() > 1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) boomLightSvgaView.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(getContext(), 40);
            boomLightSvgaView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) boomLightSvgaView.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(getContext(), 29);
            boomLightSvgaView.setLayoutParams(params);
        }
    }

    /**
     * Maps zhouxing entries to image slots by index. When entry 0 has type "1", entry 0 goes to
     * chaoxingImage and entries 1 to 5 go to zhouxingImage1 to 5. Otherwise entries 0 to 4 go to
     * zhouxingImage1 to 5, and entries from index 5 on are ignored. Views are only ever made
     * visible here, never hidden.
     */
    private void setZhouXing(UserinfoHeaderBean userInfo) {
        if (ListHelper.isNotEmpty(userInfo.getZhouxing())) {
            boolean hasChaoxing = false;
            for (int i = 0; i < userInfo.getZhouxing().size(); i++) {
                LiveZhouxing liveZhouxing = userInfo.getZhouxing().get(i);
                String url = liveZhouxing.getImage();
                // The type test on entry 0 runs before the empty-URL skip, so a type "1" entry
                // with no image still shifts every later entry one slot.
                if (i == 0) {
                    String type = liveZhouxing.getType();
                    if (StringUtil.isNotEmpty(type) && "1".equals(type)) {
                        hasChaoxing = true;
                    }
                }
                // A skipped entry still uses up its index, so its slot keeps whatever it showed
                // before. For example, with no chaoxing and entry 1 empty, zhouxingImage2 is left
                // untouched while entry 2 still goes to zhouxingImage3.
                if (StringUtil.isEmpty(url)) {
                    continue;
                }
                switch (i) {
                    case 0:
                        if (hasChaoxing) {
                            ImageLoader.getInstance().displayImage(url, chaoxingImage, imageOptions);
                            chaoxingImage.setVisibility(View.VISIBLE);
                            // Once chaoxingImage is shown, the chaoxin_place view becomes
                            // INVISIBLE, so it still takes up layout space.
                            findViewById(R.id.chaoxin_place).setVisibility(View.INVISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage1, imageOptions);
                            zhouxingImage1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (hasChaoxing) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage1, imageOptions);
                            zhouxingImage1.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage2, imageOptions);
                            zhouxingImage2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (hasChaoxing) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage2, imageOptions);
                            zhouxingImage2.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage3, imageOptions);
                            zhouxingImage3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:

                        if (hasChaoxing) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage3, imageOptions);
                            zhouxingImage3.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage4, imageOptions);
                            zhouxingImage4.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 4:
                        if (hasChaoxing) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage4, imageOptions);
                            zhouxingImage4.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage5, imageOptions);
                            zhouxingImage5.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Only reached when the list has six or more entries; without chaoxing, index
                    // 5 has no slot.
                    case 5:
                        if (hasChaoxing) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage5, imageOptions);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 清除轮播图
     */
    public void clearBannerAlbums() {
        // Empties the banner's album list in place; a null banner or list is ignored.
        if (bannerView != null && bannerView.albumInfos != null) {
            bannerView.albumInfos.clear();
        }
    }

    /**
     * With any photos, the banner shows and gets the avatar plus photos, or is stopped and
     * released when the bean is flagged as destroyed. With no photos, the banner is hidden and the
     * small avatar is loaded first, then the large one.
     */
    public void loadAvatar() {
        if (headerBean != null) {
            if (CollectionUtils.isNotEmpty(headerBean.getPhotos())) {
                bannerView.setVisibility(View.VISIBLE);
                if (headerBean.isDestroy()) {
                    bannerView.stopPlay();
                    bannerView.release();
                } else {
                    bannerView.setData(headerBean.getAvatar(), headerBean.getPhotos());
                }
            } else {
                bannerView.setVisibility(View.GONE);
                // Null URLs count as empty strings here. For example, if both URLs are unchanged
                // since the last load, nothing is reloaded and the large image keeps its bitmap.
                if (StringUtil.nullToEmpty(headerBean.getAvatar()).equals(lastAvatarUrl) && StringUtil.nullToEmpty(headerBean.getAvatar_large()).equals(lastAvatarLargeUrl)) {
                    return;
                }
                lastAvatarUrl = headerBean.getAvatar();
                lastAvatarLargeUrl = headerBean.getAvatar_large();
                // Clears the large image first, so a previous user's large avatar is not left
                // showing while the new small one loads.
                avatarLargeImage.setImageResource(0);
                // Universal ImageLoader loads the large avatar only after the small one completes.
                // The ImageLoader2 path in loadAvatarImages loads it after the small one completes
                // or fails.
                if (AppUtils.useImageLoader(StringUtil.nullToEmpty(headerBean.getAvatar()))) {
                    ImageLoader.getInstance().displayImage(StringUtil.nullToEmpty(headerBean.getAvatar()), avatarImage, AvatarImageOptions.DEFAULT, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ImageLoader.getInstance().displayImage(StringUtil.nullToEmpty(headerBean.getAvatar_large()), avatarLargeImage, AvatarImageOptions.DEFAULT);
                        }
                    });
                } else {
                    loadAvatarImages(StringUtil.nullToEmpty(headerBean.getAvatar()), headerBean.getAvatar_large(), avatarImage, avatarLargeImage);
                }
            }
        }
    }

    public UserinfoHeaderBean getUserinfoHeaderBean() {
        return headerBean;
    }
    public UserinfoSignSoundView getUserinfoSignSoundView() {
        return signSoundView;
    }

    @Override
    public void onBannerClick(int position) {
        try {
            if (headerBean == null || !CollectionUtils.isNotEmpty(headerBean.getPhotos()) || getContext() == null || !(getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (activity.userInfo == null || StringUtil.isEmpty(activity.userInfo.getUserid())) {
                return;
            }
            List<UserAlbumInfo> albumInfos = headerBean.getUserAlbumInfos();
            // When the banner position is out of range, remapping is skipped and albumInfos stays
            // as the bean's album list; the bounds check further down then decides.
            if (headerBean.getPhotos().size() > position) {
                UserAlbumInfo currentItem = headerBean.getPhotos().get(position);
                // With no album list in the bean, the locally stored album for this user id is
                // read instead.
                if (CollectionUtils.isEmpty(albumInfos)) {
                    albumInfos = AlbumDao.queryAll(UserAlbumInfo.class, activity.userInfo.getUserid());
                }
                if (CollectionUtils.isNotEmpty(albumInfos)) {
                    UserAlbumInfo first = albumInfos.get(0);
                    // An avatar entry has m_id -1, so a first element that is not -1 means the
                    // avatar is not yet in front. addAvatarToAlbum inserts it at index 0 of this
                    // same list, which stops a second insert on a later tap if the list is the
                    // same object.
                    if (first != null && first.m_id != -1) {
                        addAvatarToAlbum(albumInfos, activity.userInfo);
                    }
                    // Finds the tapped photo by m_id. For example, if photos are [id 5, id 9], the
                    // album is [5, 9, 12] and position 1 is tapped, the avatar insert makes it
                    // [-1, 5, 9, 12] and position becomes 2. With no match, position stays at the
                    // banner index.
                    for (int i = 0; i < albumInfos.size(); i++) {
                        UserAlbumInfo userAlbumInfo = albumInfos.get(i);
                        if (currentItem.m_id == userAlbumInfo.m_id) {
                            position = i;
                            break;
                        }
                    }
                } else {
                    // With no album data at all, the banner photos themselves are shown and the
                    // banner index is used as is.
                    albumInfos = headerBean.getPhotos();
                }
            }

            // Stops on an empty list, an index past the end, or a null entry at that index.
            if (!ListHelper.isNotEmpty(albumInfos) || position >= albumInfos.size() || albumInfos.get(position) == null) {
                return;
            }
            UserPhotos              userPhotos   = new UserPhotos();
            ArrayList<DragUserAlbumInfo> albumInfoArrayList = new ArrayList<>();
            // Copies each album entry into a DragUserAlbumInfo, the type AlbumNavigator takes.
            // Every copy gets the viewed user's id, not the id stored on the entry.
            for (int i = 0; i < albumInfos.size(); i++) {
                DragUserAlbumInfo dragInfo = new DragUserAlbumInfo();
                UserAlbumInfo     albumInfo = albumInfos.get(i);
                dragInfo.userid = activity.userInfo.getUserid();
                dragInfo.m_icoNetWorkUrl = albumInfo.m_icoNetWorkUrl;
                dragInfo.m_id = albumInfo.m_id;
                dragInfo.m_imageNetWorkUrl = albumInfo.m_imageNetWorkUrl;
                dragInfo.m_myPraiseCount = albumInfo.m_myPraiseCount;
                dragInfo.m_myTreadCount = albumInfo.m_myTreadCount;
                dragInfo.m_ord = albumInfo.m_ord;
                dragInfo.m_praiseCount = albumInfo.m_praiseCount;
                dragInfo.status = albumInfo.status;
                dragInfo.price = albumInfo.price;
                dragInfo.share = albumInfo.share;
                dragInfo.is_praise = albumInfo.is_praise;
                dragInfo.unlock_times = albumInfo.unlock_times;
                albumInfoArrayList.add(dragInfo);
            }
            userPhotos.setAlbumInfos(albumInfoArrayList);
            if (StringUtil.isNotEmpty(activity.userInfo.getUserid()) && position >= 0 && albumInfoArrayList.size() > position) {
                // Mode 2 is used for banner taps; avatar taps in onClick pass 1.
                AlbumNavigator.openAlbum(userPhotos, position, activity.userInfo.getNickname(), 2);
            }
        } catch (Exception e) {
            ErrorLogger.log("onBannerClick=="+e.getLocalizedMessage());
        }
    }

    /**
     * 点击事件
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        // Only the avatar image is handled; it opens the album viewer with the avatar as the first
        // entry.
        switch (v.getId()) {
            case com.mianmian.liao.R.id.iv_avatar:
                //点击头像
                if (headerBean == null) {
                    return;
                }
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                    // Nothing opens unless the hosting activity has a userInfo with a non-empty
                    // large avatar URL.
                    if (activity.userInfo == null || StringUtil.isEmpty(activity.userInfo.getAvatar_large())) {
                        return;
                    }

                    List<?> userinfoImageBeans = activity.albumBlogBean.getUserinfoImageBeans();
                    // For the current user, index 0 of the image list is skipped, so at least 2
                    // entries are needed to have album photos; other users need 1. For example,
                    // the current user with 1 entry falls through to the single-avatar branch.
                    boolean      isJoinAvatar       = CommonUtils.isCurrentUser(headerBean.getUserid()) ? userinfoImageBeans.size() >= 2 : userinfoImageBeans.size() >= 1;
                    //判断是否有相册
                    if (isJoinAvatar) {
                        UserPhotos              userPhotos       = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> userAlbumInfos   = new ArrayList<>();

                        // The avatar entry is marked with m_id -1, m_ord -1 and m_type 1, matching
                        // how onBannerClick recognises an avatar at the front of a list. Its
                        // praise count is parsed from getPictrues.
                        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                        dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                        dragUserAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                        dragUserAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                        dragUserAlbumInfo.m_praiseCount = StringUtil.parseLong(activity.userInfo.getPictrues());
                        dragUserAlbumInfo.m_id = -1;
                        dragUserAlbumInfo.m_myTreadCount = 0;
                        dragUserAlbumInfo.m_ord = -1;
                        dragUserAlbumInfo.m_myPraiseCount = 0;
                        dragUserAlbumInfo.status = "1";
                        dragUserAlbumInfo.m_type = 1;
                        userAlbumInfos.add(dragUserAlbumInfo);
                        for (int i = 0; i < userinfoImageBeans.size(); i++) {
                            boolean isShowBottomLine = CommonUtils.isCurrentUser(headerBean.getUserid()) ? i != 0 : true;
                            if (isShowBottomLine) {
                                DragUserAlbumInfo dragInfo = new DragUserAlbumInfo();
                                // Entries that are not UserAlbumInfo are dropped, so the viewer
                                // can receive fewer items than the list holds.
                                if (userinfoImageBeans.get(i) instanceof UserAlbumInfo) {
                                    UserAlbumInfo info = (UserAlbumInfo) userinfoImageBeans.get(i);
                                    dragInfo.userid = activity.userInfo.getUserid();
                                    dragInfo.m_icoNetWorkUrl = info.m_icoNetWorkUrl;
                                    dragInfo.m_id = info.m_id;
                                    dragInfo.m_imageNetWorkUrl = info.m_imageNetWorkUrl;
                                    dragInfo.m_myPraiseCount = info.m_myPraiseCount;
                                    dragInfo.m_myTreadCount = info.m_myTreadCount;
                                    dragInfo.m_ord = info.m_ord;
                                    dragInfo.m_praiseCount = info.m_praiseCount;
                                    dragInfo.status = info.status;
                                    dragInfo.price = info.price;
                                    dragInfo.is_praise = info.is_praise;
                                    dragInfo.unlock_times = info.unlock_times;
                                    userAlbumInfos.add(dragInfo);
                                }
                            }
                        }
                        userPhotos.setAlbumInfos(userAlbumInfos);
                        if (StringUtil.isNotEmpty(activity.userInfo.getUserid())) {
                            AlbumNavigator.openAlbum(userPhotos, 0, activity.userInfo.getNickname(), 1);
                        }
                    } else {
                        //只有一张大头像
                        UserPhotos              userPhotos       = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> userAlbumInfos   = new ArrayList<>();
                        DragUserAlbumInfo       dragUserAlbumInfo = new DragUserAlbumInfo();
                        dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                        dragUserAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                        dragUserAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                        dragUserAlbumInfo.m_praiseCount = StringUtil.parseLong(activity.userInfo.getPictrues());
                        dragUserAlbumInfo.m_id = -1;
                        dragUserAlbumInfo.m_myTreadCount = 0;
                        dragUserAlbumInfo.m_ord = -1;
                        dragUserAlbumInfo.m_myPraiseCount = 0;
                        dragUserAlbumInfo.status = "1";
                        dragUserAlbumInfo.m_type = 1;
                        userAlbumInfos.add(dragUserAlbumInfo);
                        userPhotos.setAlbumInfos(userAlbumInfos);

                        if (StringUtil.isNotEmpty(activity.userInfo.getUserid())) {
                            AlbumNavigator.openAlbum(userPhotos, 0, activity.userInfo.getNickname(), 1);
                        }
                    }
                }
                break;
        }
    }
    /**
     * An empty URL hides the boom light; otherwise it is shown, animated, and wired to open that
     * URL.
     */
    public void setBoomLight(String deepLinkUrlBean) {
        if (TextUtil.isEmpty(deepLinkUrlBean)) {
            boomLightSvgaView.setVisibility(GONE);
        } else {
            boomLightSvgaView.setVisibility(VISIBLE);
            loadBoomLight(deepLinkUrlBean);
        }
    }

    /**
     * 设置勋章列数
     *
     * @param spanCount 列数
     */
    public void setHonorsSpanCount(@ParameterHint int spanCount) {
        if (honorRecyclerView.getItemDecorationCount() > 0) {
            honorRecyclerView.removeItemDecorationAt(0);
        }
        if (spanCount == SPAN_COUNT_4) {
            honorRecyclerView.addItemDecoration(fourSpanSpacingDecoration);
        } else {
            honorRecyclerView.addItemDecoration(normalSpacingDecoration);
        }
        gridLayoutManager.setSpanCount(spanCount);

    }

    /**
     * Must be called before bindData for the style "4" and "5" branches there to apply.
     */
    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
    }
    /**
     * A null ring hides the ring view; otherwise it is shown and bindRingInfo loads its animation
     * and click action.
     */
    public void setRingInfo(RingInfoBean ringInfo) {
        if (ringInfo == null) {
            ringSvgaView.setVisibility(GONE);
        } else {
            ringSvgaView.setVisibility(VISIBLE);
            bindRingInfo(ringInfo);
        }

    }
/**
 * An empty dynamic image hides the ring, stops and clears its animation, and sets no click action;
 * otherwise the image is loaded into the SVGA view.
 */
private void bindRingInfo(RingInfoBean ringInfo) {
    if (ringInfo == null) {
        return;
    }
    if (TextUtil.isEmpty(ringInfo.getImage_dynamic())) {
        ringSvgaView.setVisibility(GONE);
        ringSvgaView.stopPlay();
        ringSvgaView.clearSvga();
        return;
    }
    SvgaResourceManager.getInstance().loadImage(
            getContext(),
            ringInfo.getImage_dynamic(),
            ringSvgaView);

    ringSvgaView.setOnClickListener(v -> {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (activity.userInfo != null) {
                String userIdStr = TextUtil.nullToEmpty(activity.userInfo.getUserid());
                String nickName = TextUtil.nullToEmpty(activity.userInfo.getNickname());
                String gender = TextUtil.nullToEmpty(activity.userInfo.getGender());

                MsUserInfoBean useInfoBean = ApplicationBase.userInfo;
                RingBuilderBean builderBean;
                // Decides whether the ring belongs to the logged-in user by comparing user ids. If
                // it does, the builder gets "10", an empty nickname and gender "0"; otherwise it
                // gets "11" with the viewed user's nickname and gender.
                if (useInfoBean != null && !TextUtil.isEmpty(useInfoBean.getUserid()) && ApplicationBase.userInfo.getUserid().equals(userIdStr)) {
                    builderBean = new RingBuilderBean(
                            "1",
                            ringInfo.getRid(),
                            ringInfo.getOid(),
                            "",
                            "",
                            true,
                            "10",
                            "",
                            userIdStr,
                            "0"
                    );
                } else {
                    builderBean = new RingBuilderBean(
                            "1",
                            ringInfo.getRid(),
                            ringInfo.getOid(),
                            "",
                            "",
                            true,
                            "11",
                            nickName,
                            userIdStr,
                            gender
                    );
                }
                RingInfoActivity.startFromBuilder(getContext(), builderBean);
            }
        }
    });

}

    /**
     * A source-only marker for setHonorsSpanCount's parameter; it enforces no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ParameterHint {
    }

    /**
     * The banner listener requires this callback; page updates need no work here.
     */
    @Override
    public void onBannerPageUpdate(View page, PagerAdapter contentAdapter, int position) {
    }

    /**
     * True only when the guard-angel view exists and bindData last left it VISIBLE.
     */
    public boolean isGuardAngelVisible() {
        return this.guardAngelView != null && this.guardAngelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Holds an item view with no extra fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(
                View itemView) {
            super(itemView);
        }

    }

    /**
     * Spreads the columns over the screen width minus 20dp padding on each side, assuming 65dp per
     * item, and splits the leftover into spanCount - 1 gaps. For example, at 1080px wide and 3px
     * per dp: 1080 - 120 = 960. For 3 columns, 960 - 585 = 375 and 375 / 2 = 187 (truncated); for
     * 4 columns, (960 - 780) / 3 = 60.
     */
    private int getItemSpacing(int spanCount) {
        int recyclerViewWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(getContext(), 20.0f) * 2;
        int itemWidth         = ScreenUtil.dp2px(getContext(), 65.0f) * spanCount;
        return (recyclerViewWidth - itemWidth) / (spanCount - 1);
    }
    /**
     * Adds addCount to the first honor titled "被搭讪", treating both values as integers. For
     * example, "7" plus "3" stores "10". A non-numeric value throws, is caught and printed, and
     * the adapter is not notified.
     */
    public void incrementHonorValue(String addCount) {
        try {
            if (CollectionUtils.isNotEmpty(headerBean.getUserHonors())) {
                for (UserHonor userHonor : headerBean.getUserHonors()) {
                    if ("被搭讪".equals(userHonor.getTitle())) {
                        userHonor.setValue(String.valueOf(Integer.parseInt(userHonor.getValue()) + Integer.parseInt(addCount)));
                        break;
                    }
                }
            }
            if (honorAdapter != null) {
                honorAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads smallUrl into the first view, then loads bigUrl into the second whether the small load
     * completes or fails; a cancelled load leaves the second view alone.
     */
    public void loadAvatarImages(String smallUrl, String bigUrl, ImageView imageView, ImageView imageView2) {
        ImageLoader2.getInstance().displayImage(
                AppConfig.DEFAULT_IMAGE_CONFIG,
                smallUrl,
                imageView,
                0,
                new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        ImageLoader2.getInstance().displayImage(
                                AppConfig.DEFAULT_IMAGE_CONFIG,
                                bigUrl,
                                imageView2,
                                0,
                                null
                        );
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        Logger.debug(TAG, "加载完成");
                        ImageLoader2.getInstance().displayImage(
                                AppConfig.DEFAULT_IMAGE_CONFIG,
                                bigUrl,
                                imageView2,
                                0,
                                null
                        );
                    }
                }
        );
    }

    /**
     * Builds an avatar entry marked with m_id -1 and m_ord -1 and inserts it at index 0 of the
     * list it is given. An empty or unparseable picture count becomes 0.
     */
    private void addAvatarToAlbum(List<UserAlbumInfo> albumInfos, UserInfo userInfo) {
        UserAlbumInfo avatarInfo = new UserAlbumInfo();
        avatarInfo.userid = userInfo.getUserid();
        avatarInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        avatarInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            avatarInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            avatarInfo.m_praiseCount = 0;
        }
        avatarInfo.m_id = -1;
        avatarInfo.m_myTreadCount = 0;
        avatarInfo.m_ord = -1;
        avatarInfo.m_myPraiseCount = 0;
        avatarInfo.status = "1";
        avatarInfo.is_praise = "0";
        albumInfos.add(0, avatarInfo);
    }
    public void setBottomBgVisibility(int visibility) {
        bottomBgView.setVisibility(visibility);
    }
    /**
     * Stops and releases the banner's playback; does nothing if the banner is null.
     */
    public void releaseBanner() {
        if (bannerView != null) {
            bannerView.stopPlay();
            bannerView.release();
        }
    }
}
