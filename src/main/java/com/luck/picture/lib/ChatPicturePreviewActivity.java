/*
 * Full-screen pager that previews a list of LocalMedia items and lets the user choose which of
 * them to send or confirm. onCreate picks a layout from config and reads the paged list either
 * from the intent or from ImagesObservable. It then runs initComm to set up the title, bottom bar
 * and thumbnail strip, and initViewPageAdapterData to bind the pager. The lists images (what is
 * paged) and selectImages (what is chosen) are shared by the pager adapter, the check box handler,
 * the thumbnail strip and the confirm button. Each selection change goes through
 * onSelectNumChange, which relabels the buttons and may post the selection over RxBus. Confirming
 * either starts a crop or passes selectImages to onResult.
 */
package com.luck.picture.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.adapter.binder.PicSelectBinder;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.rxbus2.RxBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureUtils;
import com.obdario.common.util.ScreenUtils;
import com.luck.picture.lib.tools.VoiceUtils;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.yalantis.ucrop.UCropMulti;
import com.yalantis.ucrop.model.CutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * ARouter route path under which this screen is opened. The class is the click listener for the
 * back, confirm and option views, and the animation listener for the check box bounce.
 */
@Route(path = "/picture/ChatPicturePreviewActivity")
public class ChatPicturePreviewActivity extends PictureBaseActivity implements View.OnClickListener,
        Animation.AnimationListener {
    private ImageView picture_left_back;
    private TextView tv_title, tv_ok, tv_img_num;
    private TextView check, tv_total_done_chat, tvCheck;
    private LinearLayout id_ll_ok, ll_check;
    private PreviewViewPager viewPager;
    /**
     * Items shown by the pager, one page each, indexed by the pager position; onCreate replaces
     * this list.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Chosen items, replaced in onCreate by the "selectList" extra; each item's num is kept as its
     * 1-based place in this list.
     */
    private List<LocalMedia> selectImages = new ArrayList<>();
    private LinearLayout llRvComm;
    private RecyclerView rvView;
    private SimpleFragmentAdapter adapter;
    private Animation animation;
    /**
     * Last flag passed to onSelectNumChange; onAnimationEnd reuses it to decide whether to post
     * the selection again.
     */
    private boolean refresh;
    private int screenWidth;
    /**
     * Current pager page, used to index images.
     */
    private int position;
    /**
     * LocalMedia.getPosition of the current page, sent together with the selection in event 2774.
     */
    private int index;
    private int from = 0;
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    private LinearLayoutManager linearLayoutManager;
    private View statusBarTintView;
    /**
     * When true the thumbnail strip lists every paged image and the binder marks the chosen ones;
     * otherwise the strip lists selectImages only.
     */
    private boolean isBottomPreview = false;
    /**
     * 判断当前是否是相机拍摄
     */
    private boolean isFromCamera = false;
    private LayoutInflater inflater;
    /**
     * Toggle state of the extra check option under ll_rl_check, seeded from the
     * "bottom_check_preview" extra and flipped by setIvCheck(true).
     */
    private boolean checkStatus = false;
    private ImageView ivCheck;
    private View llRlCheck;
    private View rlTitle;
    /**
     * Runs the delayed close after event 2770; onDestroy clears it and sets it to null.
     */
    private Handler mHandler;
    private View rlComm;
    /**
     * Stays null unless initRecyclerview ran, and setIvCheck tests for null before using it.
     */
    private PicSelectBinder picSelectBinder;

    @Override
    @SuppressLint("StringFormatMatches")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commTitle and isDynamic both use the common preview layout; every other config uses the
        // chat layout.
        if (config != null && config.commTitle) {
            setContentView(R.layout.picture_com_preview);
        } else if (config != null && config.isDynamic) {
            setContentView(R.layout.picture_com_preview);
        } else {
            setContentView(R.layout.chat_picture_preview);
        }
        // The guard keeps the bus from registering this screen twice; onDestroy does the matching
        // unregister.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        mHandler = new Handler();
        inflater = LayoutInflater.from(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // The bounce plays only when the check box becomes selected; its end calls updateSelector
        // through onAnimationEnd.
        animation = OptAnimationLoader.loadAnimation(this, R.anim.modal_in);
        animation.setAnimationListener(this);
        picture_left_back = (ImageView) findViewById(R.id.picture_left_back);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        id_ll_ok = (LinearLayout) findViewById(R.id.id_ll_ok);
        tvCheck = (TextView) findViewById(R.id.tv_check);
        statusBarTintView = findViewById(R.id.statusBarTintView);
        check = (TextView) findViewById(R.id.check);
        picture_left_back.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        id_ll_ok.setOnClickListener(this);
        tv_img_num = (TextView) findViewById(R.id.tv_img_num);
        tv_title = (TextView) findViewById(R.id.picture_title);
        tv_total_done_chat = findViewById(R.id.tv_total_done_chat);
        llRvComm = findViewById(R.id.ll_rv_comm);
        llRlCheck = findViewById(R.id.ll_rl_check);
        rlTitle = findViewById(R.id.rl_title);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        llRlCheck.setOnClickListener(this);
        tv_total_done_chat.setOnClickListener(this);
        rlComm = findViewById(R.id.rl_comm);
        rvView = findViewById(R.id.rv_view);
        position = getIntent().getIntExtra("position", 0);
        // Placeholder label set before the selection is read; onSelectNumChange overwrites it once
        // the lists are known.
        tv_ok.setText(numComplete ? getString(R.string.picture_done_front_num, 0, config.maxSelectNum)
                : getString(R.string.picture_please_select));
        selectImages = (List<LocalMedia>) getIntent().getSerializableExtra("selectList");
        boolean btPreview = getIntent().getBooleanExtra("bottom_preview", false);
        boolean btSelectPreview = getIntent().getBooleanExtra("bottom_select_preview", false);
        // With "bottom_preview" the pager shows the list passed in the intent; otherwise it shows
        // the shared list held by ImagesObservable.
        if (btPreview) {
            images = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        } else {
            images = ImagesObservable.getInstance().readLocalMedias();
        }
        isBottomPreview = btSelectPreview;
        checkStatus = getIntent().getBooleanExtra("bottom_check_preview", false);
        isFromCamera = getIntent().getBooleanExtra("camera_review", false);
        // initComm must run first, because it builds the strip binder and the fade animators, and
        // both are used by the calls under initViewPageAdapterData.
        initComm();
        initViewPageAdapterData();
        // A camera review shows a single capture, so the per-image check box is hidden there.
        if (isFromCamera) {
            ll_check.setVisibility(View.GONE);
        } else {
            ll_check.setVisibility(View.VISIBLE);
        }
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler works on the page the pager currently shows, not on the field
                // position.
                if (images != null && images.size() > 0) {
                    LocalMedia image = images.get(viewPager.getCurrentItem());
                    String pictureType = "";
                    // The first chosen item sets the allowed media type; for example, with an
                    // image already chosen, checking a video only shows a toast and stops.
                    if (selectImages.size() > 0) {
                        pictureType = selectImages.get(0).getPictureType();
                    }
                    if (!TextUtils.isEmpty(pictureType) && !PictureMimeType.mimeToEqual(pictureType, image.getPictureType())) {
                        ToastUtil.showToast(getString(R.string.picture_rule));
                        return;
                    }
                    boolean isChecked;
                    // Flips the check box and plays the bounce only when selecting; unselecting
                    // just clears the mark.
                    if (!check.isSelected()) {
                        check.setSelected(true);
                        check.startAnimation(animation);
                        isChecked = true;
                    } else {
                        isChecked = false;
                        check.setSelected(false);
                    }
                    int size = selectImages.size();
                    // The limit applies only to adding: with maxSelectNum 9 and 9 items chosen, a
                    // new check shows a toast and reverts the box, while unchecking is always
                    // allowed.
                    if (size >= config.maxSelectNum && isChecked) {
                        if (config.commTitle) {
                            ToastUtil.showToast(getString(R.string.picture_message_max_num, config.maxSelectNum));
                        } else {
                            ToastUtil.showToast("最多可以选择" + config.maxSelectNum + "张图片");
                        }
                        check.setSelected(false);
                        return;
                    }
                    // The new item goes to the end, and its num is the new count; for example, a
                    // third pick gets 3.
                    if (isChecked) {
                        VoiceUtils.playVoice(mContext, config.openClickSound);
                        selectImages.add(image);
                        image.setNum(selectImages.size());
                        if (config.checkNumMode || config.commTitle) {
                            check.setText(image.getNum() + "");
                        }
                    } else {
                        // Removal matches by path. The break is required because the list changes
                        // during the for-each, and going on with the loop would throw
                        // ConcurrentModificationException.
                        for (LocalMedia media : selectImages) {
                            if (media.getPath().equals(image.getPath())) {
                                selectImages.remove(media);
                                subSelectPosition();
                                notifyCheckChanged(media);
                                break;
                            }
                        }
                    }
                    // true makes the selection go out in event 2774 as well as refreshing the
                    // labels.
                    onSelectNumChange(true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolling is forwarded so that the check box can follow a page that is being
                // dragged in, when previewEggs is on.
                isPreviewEggs(config.previewEggs, position, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                // The title is 1-based: for i 2 of 5 pages it reads "3/5".
                position = i;
                tv_title.setText(position + 1 + "/" + images.size());
                LocalMedia image = images.get(position);
                index = image.getPosition();
                // With previewEggs on, isPreviewEggs has already updated the check box during the
                // drag, so this block is skipped.
                if (!config.previewEggs) {
                    if (config.checkNumMode || config.commTitle) {
                        check.setText(image.getNum() + "");
                        notifyCheckChanged(image);
                    }
                    onImageChecked(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page taps come here. With commTitle on, or in a dynamic camera review, a tap fades the title
     * bar, thumbnail strip and status tint in or out; in any other case a tap closes the screen.
     * Those two cases are the same ones in which initComm calls initRecyclerview, so the animators
     * are always configured when they start.
     */
    public void showOrDismiss() {
        if (config != null && (config.commTitle
                || (config.isDynamic && isFromCamera))) {
            // View.VISIBLE is 0, so a value of 0 means the bars are showing and should fade out.
            float tag = rlTitle.getVisibility();
            // Taps during either fade are ignored, so the two animators never run against each
            // other.
            if (valueAnimatorAlphaDown.isRunning()) {
                return;
            }
            if (valueAnimatorAlphaUp.isRunning()) {
                return;
            }
            // title bar visible: fade out, otherwise fade in
            if (tag == 0) {
                valueAnimatorAlphaDown.start();
            } else {
                valueAnimatorAlphaUp.start();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * 初始化标题
     */
    private void initComm() {
        // The numbered check box style is used when numbers are shown; any other config gets the
        // plain white box.
        if (config != null) {
            if (config.checkNumMode || config.commTitle) {
                check.setBackgroundResource(R.drawable.comm_picture_checkbox_selector);
            } else {
                check.setBackgroundResource(R.drawable.picture_checkbox_white2_selector);
            }
        }
        // commTitle mode shows the top strip panel and hides the standard select bar. Setting
        // click listeners on the bars makes them clickable, and onClick has no branch for their
        // ids.
        if (config != null && config.commTitle) {
            check.setBackgroundResource(R.drawable.comm_picture_checkbox_selector);
            bntColor(selectImages != null ? selectImages.size() : 0);
            rlComm.setVisibility(View.VISIBLE);
            findViewById(R.id.select_bar_layout).setVisibility(View.GONE);
            llRvComm.setVisibility(View.VISIBLE);
            rlComm.setOnClickListener(this);
            rlTitle.setOnClickListener(this);
            statusBarTintView.setOnClickListener(this);
            llRvComm.setOnClickListener(this);
            initRecyclerview();
            // The module service is fetched once from PictureUtils. Its preview check text, when
            // not empty, labels the extra check option, but normalChoose hides that option in any
            // case.
            if (iObdarioModuleSeivice == null) {
                iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
            }
            String chatMaxTitle = iObdarioModuleSeivice == null ? ""
                    : StringUtils2.nullToEmpty(iObdarioModuleSeivice.getPreviewCheckText());
            if (StringUtils2.isNotEmpty(chatMaxTitle)) {
                tvCheck.setText(chatMaxTitle);
                llRlCheck.setVisibility(View.VISIBLE);
            } else {
                llRlCheck.setVisibility(View.GONE);
            }
            if (config.normalChoose) {
                llRlCheck.setVisibility(View.GONE);
            }
        } else if (config != null && config.isDynamic) {
            bntColor(selectImages != null ? selectImages.size() : 0);
            llRlCheck.setVisibility(View.GONE);
            rlTitle.setOnClickListener(this);
            statusBarTintView.setOnClickListener(this);
            tv_title.setVisibility(View.GONE);
            if (isFromCamera) {
                llRvComm.setVisibility(View.VISIBLE);
                rlComm.setVisibility(View.VISIBLE);
                llRvComm.setOnClickListener(this);
                rlComm.setOnClickListener(this);
                findViewById(R.id.select_bar_layout).setVisibility(View.GONE);
                initRecyclerview();
            } else {
                findViewById(R.id.select_bar_layout).setVisibility(View.VISIBLE);
                llRvComm.setVisibility(View.GONE);
                rlComm.setVisibility(View.GONE);
            }
        } else {
            llRvComm.setVisibility(View.GONE);
            rlComm.setVisibility(View.GONE);
            findViewById(R.id.select_bar_layout).setVisibility(View.VISIBLE);
        }
        // The content is drawn under a transparent status bar, and the tint view is sized to the
        // bar height.
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // statusFont asks for dark status bar icons. Otherwise a visible tv_ok is restyled as a
        // send button: white text, a minimum width of 72 dp and a right margin of 12 dp.
        if (statusFont) {
            StatusBarUtils.setStatusBarFontDark(this, true);
        } else {
            if (tv_ok.getVisibility() == View.VISIBLE) {
                tv_ok.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_ok.setBackgroundResource(R.drawable.send_bnt_select);
                tv_ok.setMinWidth(DensityUtils.dp2px(this, 72));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_ok.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dp2px(this, 12);
                tv_ok.setLayoutParams(layoutParams);
            }
            StatusBarUtils.setStatusBarFontDark(this, false);
        }
    }

    private void initRecyclerview() {
        picSelectBinder = new PicSelectBinder();
        // Tapping a thumbnail jumps the pager, without a smooth scroll, to the first paged image
        // with the same path.
        picSelectBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, Object obj) {
                if (obj instanceof LocalMedia) {
                    for (LocalMedia media : images) {
                        if (media.getPath().equals(((LocalMedia) obj).getPath())) {
                            viewPager.setCurrentItem(images.indexOf(media), false);
                            break;
                        }
                    }
                }
            }
        });
        multiTypeAdapter.register(LocalMedia.class, picSelectBinder);
        // In bottom preview the strip pages through all images and the binder gets selectImages so
        // that it can mark the chosen ones; otherwise the strip shows only the chosen items.
        if (isBottomPreview) {
            multiTypeAdapter.setItems(images);
            picSelectBinder.setLocalMedia(selectImages);
        } else {
            multiTypeAdapter.setItems(selectImages);
        }
        picSelectBinder.setPreView(isBottomPreview);
        rvView.setAdapter(multiTypeAdapter);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvView.setLayoutManager(linearLayoutManager);
        // The fade animators are set up here, so they exist only in the modes that build the
        // strip.
        initAlphaDown();
        initAlphaUp();
    }

    private void initViewPageAdapterData() {
        // The title is set from the start position before the page listener is attached; for
        // example, position 0 of 4 items gives "1/4".
        tv_title.setText(position + 1 + "/" + images.size());
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // The page listener is added only after this method returns in onCreate, so the check
        // state for the first page is set here directly.
        viewPager.setCurrentItem(position);
        // false refreshes the labels without posting the selection.
        onSelectNumChange(false);
        onImageChecked(position);
        // This is skipped when there are no images, so index and the check number keep their
        // defaults.
        if (images.size() > 0) {
            LocalMedia media = images.get(position);
            index = media.getPosition();
            if (config.checkNumMode || config.commTitle) {
                check.setText(media.getNum() + "");
                notifyCheckChanged(media);
            }
        }
    }

    /**
     * Fades the title bar, strip and status tint from alpha 1 to 0. No duration is set, so the
     * ValueAnimator default applies.
     */
    ValueAnimator valueAnimatorAlphaDown = new ValueAnimator();

    private void initAlphaDown() {
        valueAnimatorAlphaDown.setFloatValues(1f, 0f);
        valueAnimatorAlphaDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (float) valueAnimator.getAnimatedValue();
                rlTitle.setAlpha(f);
                llRvComm.setAlpha(f);
                statusBarTintView.setAlpha(f);
            }
        });
        valueAnimatorAlphaDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The views are hidden at the end so that they stop taking touches and
                // showOrDismiss sees them as hidden on the next tap.
                rlTitle.setVisibility(View.GONE);
                llRvComm.setVisibility(View.GONE);
                statusBarTintView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Reverse of the fade-out: alpha goes from 0 to 1 on the same three views.
     */
    ValueAnimator valueAnimatorAlphaUp = new ValueAnimator();

    private void initAlphaUp() {
        valueAnimatorAlphaUp.setFloatValues(0f, 1f);
        valueAnimatorAlphaUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (float) valueAnimator.getAnimatedValue();
                rlTitle.setAlpha(f);
                llRvComm.setAlpha(f);
                statusBarTintView.setAlpha(f);
            }
        });
        valueAnimatorAlphaUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The views are made visible at the start, otherwise the fade-in would run on
                // views that are gone.
                rlTitle.setVisibility(View.VISIBLE);
                llRvComm.setVisibility(View.VISIBLE);
                statusBarTintView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * check change
     *
     * @param image
     */
    private void notifyCheckChanged(LocalMedia image) {
        // Clears the label, then copies num from the chosen entry with the same path. For example,
        // with A as 1 and B as 2 chosen, previewing B shows "2", and an image that is not chosen
        // shows a blank box. There is no break, so if paths repeat the last match wins.
        if (config.checkNumMode || config.commTitle) {
            check.setText("");
            for (LocalMedia media : selectImages) {
                if (media.getPath().equals(image.getPath())) {
                    image.setNum(media.getNum());
                    check.setText(String.valueOf(image.getNum()));
                }
            }
        }
    }

    /**
     * preview
     *
     * @param enabled
     * @param position
     * @param positionOffsetPixels
     */
    private void isPreviewEggs(boolean enabled, int position, int positionOffsetPixels) {
        // During a drag the check box shows the page that covers more of the screen. With a width
        // of 1080, an offset below 540 keeps the current page, and 600 switches to position + 1.
        if (enabled) {
            if (images.size() > 0) {
                LocalMedia image;
                int num;
                if (images != null) {
                    if (positionOffsetPixels < screenWidth / 2) {
                        image = images.get(position);
                        check.setSelected(isSelected(image));
                        if (config.checkNumMode || config.commTitle) {
                            num = image.getNum();
                            check.setText(num + "");
                            notifyCheckChanged(image);
                            onImageChecked(position);
                        }
                    } else {
                        position = position + 1;
                        image = images.get(position);
                        check.setSelected(isSelected(image));
                        if (config.checkNumMode || config.commTitle) {
                            num = image.getNum();
                            check.setText(num + "");
                            notifyCheckChanged(image);
                            onImageChecked(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Chosen means that some selected item has an equal path; this is a linear scan.
     */
    public boolean isSelected(LocalMedia image) {
        for (LocalMedia media : selectImages) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the check box for the given page, or clears it when there are no images, then
     * refreshes the option icon and the strip with setIvCheck(false).
     */
    public void onImageChecked(int position) {
        if (images != null && images.size() > 0) {
            LocalMedia image = images.get(position);
            check.setSelected(isSelected(image));
        } else {
            check.setSelected(false);
        }
        setIvCheck(false);
    }

    @SuppressLint("StringFormatMatches")
    public void onSelectNumChange(boolean isRefresh) {
        this.refresh = isRefresh;
        boolean enable = selectImages.size() != 0;
        if (enable) {
            tv_ok.setSelected(true);
            id_ll_ok.setEnabled(true);
            if (numComplete) {
                tv_ok.setText(getString(R.string.picture_done_front_num, selectImages.size(), config.maxSelectNum));
            } else {
                tv_ok.setText(getString(R.string.picture_completed) + "(" + selectImages.size() + ")");
            }
        } else {
            id_ll_ok.setEnabled(false);
            tv_ok.setSelected(false);
            if (numComplete) {
                tv_ok.setText(getString(R.string.picture_done_front_num, 0, config.maxSelectNum));
            } else {
                tv_ok.setText(getString(R.string.picture_please_select));
            }
        }
        bntColor(selectImages != null ? selectImages.size() : 0);
        // The selection is posted only when isRefresh was true.
        updateSelector(refresh);
    }

    @SuppressLint("StringFormatMatches")
    private void bntColor(int size) {
        if (size <= 0) {
            if (config != null && config.normalChoose) {
                tv_total_done_chat.setText("确定");
            } else {
                tv_total_done_chat.setText("发送");
            }
            tv_total_done_chat.setTextColor(Color.parseColor("#33FFFFFF"));
            tv_total_done_chat.setBackgroundResource(R.drawable.finish_bnt_uncheck);
        } else {
            if (config != null && config.normalChoose) {
                tv_total_done_chat.setText(getString(R.string.picture_done_front_num_next_normal_choose, size));
            } else {
                tv_total_done_chat.setText(getString(R.string.picture_done_front_num_next_chat, size));
            }
            tv_total_done_chat.setTextColor(Color.parseColor("#FFFFFF"));
            tv_total_done_chat.setBackgroundResource(R.drawable.send_bnt_select);
        }

        // A camera review always shows an active button with a fixed label, which depends on
        // normalChoose or isDynamic, whatever the count.
        if (isFromCamera) {
            if (config != null && config.normalChoose) {
                tv_total_done_chat.setText("确定");
            } else if (config != null && config.isDynamic) {
                tv_total_done_chat.setText("使用图片");
            } else {
                tv_total_done_chat.setText("发送");
            }
            tv_total_done_chat.setTextColor(Color.parseColor("#FFFFFF"));
            tv_total_done_chat.setBackgroundResource(R.drawable.send_bnt_select);
        }
        setIvCheck(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        switch (event.what) {
            case 2770:
                dismissDialog();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 150);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses close the screen through closeActivity in the base class instead of the
        // default finish.
        closeActivity();
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        RxBus.getDefault().post(new EventEntity(2771, result));
        if (!config.isCompress) {
            DebugUtil.i("**** not compress finish");
            onBackPressed();
        } else {
            DebugUtil.i("**** loading compress");
            showPleaseDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate if checks, not else-ifs, so each id is tested in turn.
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            onBackPressed();
        }
        if (id == R.id.id_ll_ok || id == R.id.tv_total_done_chat) {
            int size = selectImages.size();
            // The type of the first chosen item decides both the minimum-count message and whether
            // to crop. An empty selection gives "", which fails the image test and leads to the
            // video message.
            LocalMedia image = selectImages.size() > 0 ? selectImages.get(0) : null;
            String pictureType = image != null ? image.getPictureType() : "";
            // If you set up a minimum number of pictures
            if (config.minSelectNum > 0 && size < config.minSelectNum && config.selectionMode == 2) {
                String str = "";
                if (pictureType.startsWith("image")) {
                    str = getString(R.string.picture_min_img_num, config.minSelectNum);
                } else {
                    str = getString(R.string.picture_min_video_num, config.minSelectNum);
                }
                if (!config.commTitle) {
                    ToastUtil.showToast(str);
                }
                return;
            }
            // Crop is used in multiple mode when the first chosen item is an image. The paths go
            // in selection order; onActivityResult reads the UCropMulti output for request code
            // 609.
            if (config.enableCrop && pictureType.startsWith("image") && config.selectionMode == 2) {
                ArrayList<String> list = new ArrayList<>();
                for (LocalMedia input : selectImages) {
                    list.add(input.getPath());
                }
                startCrop(list);
            } else {
                onResult(selectImages);
            }
        }
        // Taps on the option row flip checkStatus and post event 2772.
        if (id == R.id.ll_rl_check) {
            setIvCheck(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        updateSelector(refresh);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Builds one page view per item when the pager needs it; the view itself is the key that the
     * pager tracks.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            // The page count follows images, so the pager shows as many pages as that list holds.
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated unattached and added to the container at index 0 at the end of
            // this method.
            View contentView = inflater.inflate(R.layout.chat_picture_image_preview, container, false);
            final PhotoView imageView = contentView.findViewById(R.id.preview_image);
            final SubsamplingScaleImageView longImg = contentView.findViewById(R.id.longImg);
            ImageView ivPlay = contentView.findViewById(R.id.iv_play);
            LocalMedia media = images.get(position);
            if (media != null) {
                final String pictureType = media.getPictureType();
                // Video items get a play button that opens the video player.
                ivPlay.setVisibility(pictureType.startsWith("video") ? View.VISIBLE : View.GONE);
                final String path;
                // A cut item that is not compressed shows its cut path. A compressed item, cut or
                // not, shows its compress path. Any other item shows the original path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                boolean isGif = PictureMimeType.isGif(pictureType);
                final boolean eqLongImg = PictureMimeType.isLongImg(media);
                // A long image that is not a GIF goes to the subsampling view; every other item
                // goes to the PhotoView.
                imageView.setVisibility(eqLongImg && !isGif ? View.GONE : View.VISIBLE);
                longImg.setVisibility(eqLongImg && !isGif ? View.VISIBLE : View.GONE);
                // An uncompressed GIF is loaded as an animated GIF at 480x800 with high priority
                // and no disk cache.
                if (isGif && !media.isCompressed()) {
                    RequestOptions gifOptions = new RequestOptions()
                            .override(480, 800)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(ChatPicturePreviewActivity.this)
                            .asGif()
                            .load(path)
                            .apply(gifOptions)
                            .into(imageView);
                } else {
                    // Other items are decoded as bitmaps at 480x800 with full disk caching, then
                    // passed to the long image view or the PhotoView.
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(ChatPicturePreviewActivity.this)
                            .asBitmap()
                            .load(path)
                            .apply(options)
                            .into(new SimpleTarget<Bitmap>(480, 800) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    if (eqLongImg) {
                                        displayLongPic(bitmap, longImg);
                                    } else {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                }
                // Taps on either view toggle the bars or close the screen through showOrDismiss.
                imageView.setOnViewTapListener(new OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        showOrDismiss();
                    }
                });
                longImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrDismiss();
                    }
                });

                // The player receives the same display path that the page uses, under the key
                // "video_path".
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("video_path", path);
                        startActivity(PictureVideoPlayActivity.class, bundle);
                    }
                });
            }
            (container).addView(contentView, 0);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the page object and the view are
            // compared by identity.
            return view == object;
        }
    }

    /**
     * Turns on quick scale, zoom and pan with a 100 ms double-tap zoom. It then shows the already
     * decoded bitmap with an initial state of scale 0 at point (0,0) and orientation 0.
     */
    private void displayLongPic(Bitmap bmp, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(2);
        longImg.setDoubleTapZoomDpi(2);
        longImg.setImage(ImageSource.cachedBitmap(bmp), new ImageViewState(0, new PointF(0, 0), 0));
    }

    /**
     * destroy
     */
    @Override
    protected void onDestroy() {
        // Unregisters from the bus, drops any pending delayed close, and cancels the check bounce.
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    /**
     * 发送图片到主界面
     *
     * @param isRefresh
     */
    private void updateSelector(boolean isRefresh) {
        // Posts event 2774 with the chosen list and the current page's index, but only when
        // isRefresh is true.
        if (isRefresh) {
            EventEntity obj = new EventEntity(2774, selectImages, index);
            RxBus.getDefault().post(obj);
        }
    }

    //选择多张图片时：移除选择列表index大于size时，给每个图片实际赋需要显示的 position
    private void subSelectPosition() {
        // Renumbers the chosen items 1..n in list order. For example, after removing the second of
        // three items, the remaining two get 1 and 2. The local index hides the field with the
        // same name.
        for (int index = 0, len = selectImages.size(); index < len; index++) {
            LocalMedia media = selectImages.get(index);
            media.setNum(index + 1);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success with request code 609, the UCropMulti output list is returned under its extra
        // key and the screen finishes. Result code 96 reads a Throwable from the crop error extra
        // and shows its message.
        if (resultCode == RESULT_OK) {
            if (requestCode == 609) {
                List<CutInfo> output = UCropMulti.getOutput(data);
                setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUriList", (Serializable) output));
                finish();
            }
        } else if (resultCode == 96) {
            ToastUtil.showToast(((Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error")).getMessage());
        }
    }

    private void setIvCheck(boolean clicked) {
        // If images is empty, images.get throws; the catch prints the error and the rest of the
        // method is skipped.
        try {
            LocalMedia media = images.get(position);
            if (clicked) {
                // Only a real tap on the option flips it and posts event 2772; all other callers
                // just redraw the current state.
                checkStatus = !checkStatus;
                RxBus.getDefault().post(new EventEntity(2772));
            }
            if (checkStatus) {
                ivCheck.setBackgroundResource(R.drawable.images_checkbox_h);
            } else {
                ivCheck.setBackgroundResource(R.drawable.images_checkbox_n);
            }
            // The strip and its divider are hidden when nothing is chosen, and always in a camera
            // review.
            if (ListUtils.isEmpty(selectImages)) {
                rvView.setVisibility(View.GONE);
                findViewById(R.id.tv_line).setVisibility(View.GONE);
            } else {
                rvView.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
            }
            if (isFromCamera) {
                rvView.setVisibility(View.GONE);
                findViewById(R.id.tv_line).setVisibility(View.GONE);
            }
            // The binder gets the current page's compress path, or the original path if that is
            // empty, so it can highlight the page. The same path is then looked up in the list the
            // strip shows, and the strip scrolls to the match.
            if (picSelectBinder != null) {
                String compressPath = media.getCompressPath();
                if (StringUtils2.isEmpty(compressPath)) {
                    compressPath = media.getPath();
                }
                picSelectBinder.setPath(compressPath);
                if (isBottomPreview) {
                    for (int i = 0; i < images.size(); i++) {
                        String cp = images.get(i).getCompressPath();
                        if (StringUtils2.isEmpty(cp)) {
                            cp = images.get(i).getPath();
                        }
                        if (compressPath.equals(cp)) {
                            scrollToPosition(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < selectImages.size(); i++) {
                        String cp = selectImages.get(i).getCompressPath();
                        if (StringUtils2.isEmpty(cp)) {
                            cp = selectImages.get(i).getPath();
                        }
                        if (compressPath.equals(cp)) {
                            scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted so that it runs after the strip's next layout pass. It scrolls only when the target
     * is not fully visible; for example, with items 2 to 5 visible, target 7 is placed at the left
     * edge. Nothing happens when the strip was never built.
     */
    private void scrollToPosition(final int position) {
        rvView.post(new Runnable() {
            @Override
            public void run() {
                if (linearLayoutManager != null) {
                    int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (position < firstVisiblePosition) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    } else if (position > lastVisiblePosition) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });
    }
}
