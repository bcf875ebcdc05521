/*
 * Shows a list of blog posts as a full-screen horizontal pager, one snapped page at a time, with
 * an overlay of description, page counter and praise, comment and share counts, plus a comment
 * input with an emoji panel. Each post with N pictures becomes N page entries in blogs, which are
 * JSON deep copies that differ only in their picture index; a video post becomes one entry. The
 * scroll listener drives everything else: it moves the single shared player view into the settled
 * video page, asks the presenter for more posts at either end, and redraws the overlay. Praise,
 * comment and share results go out as EVENT_CODE_0020 events, and onMessageEvent copies the new
 * counts onto every page copy of that post. onCreate must register the presenter and run
 * handleIntent to fill blogs before initView attaches the adapter and scrolls to startPosition.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.accost.BlogActionRequest;
import com.obdario.config.ConfigManager;
import com.obdario.accost.PlayFinishCallback;
import com.obdario.blog.presenter.BlogPresenterImpl;
import com.obdario.blog.gallery.contract.BlogPresenterContract;
import com.obdario.blog.gallery.contract.BlogView;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.PathConfig;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastUtils;
import com.obdario.dynamic.adapter.PictureBinder;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.GalleryBlogBean;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.utils.LiveViewUtils;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.blog.share.BlogShareData;
import com.obdario.view.BaseActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.weihua.http.NetState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态全屏滑动浏览页面
 */
@EventSubscriber
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener, KeyboardHeightWatcher.KeyboardListener,
        EmojiFragment.OnEmojiItemClickedListener, BlogView {

    private static final String TAG = "DynamicScrollActivity";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Holds two binders for BlogEntity; the linker in initView picks the binder for each item.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * One entry per displayed page, so a post with three pictures takes three slots. Positions
     * from the layout manager index into this list.
     */
    private List<BlogEntity> blogs = new ArrayList<>();

    /**
     * Id of the post last drawn by refreshBlogViews. sendComment posts to this id and compares it
     * with the id captured at send time.
     */
    private String blogId;
    /**
     * Count strings copied from the current post in refreshBlogViews; addLocalComment increments
     * commentCount before writing it back.
     */
    private String commentCount,shareCount,praiseCount;
    private FrameLayout toolPanel,toolFrame;
    private EditText inputEditText;
    // 输入框的表情按钮
    private CheckBox expressCheckBox;
    // 输入框的发送按钮
    private TextView sendText;
    private TextView contentText, timeText,pageCountText;
    private ImageView bannerColorView, notDataImage, loveIcon,commentIcon,shareIcon;
    private TextureView textureView;
    private AliListPlayer player;
    private View playerView, boomLightLayout;
    private Surface surface;
    /**
     * Zero while the input holds at most 140 characters, negative by the overflow beyond that. The
     * send button posts only when this is not negative.
     */
    private int remainingWords = 0;
    /**
     * Set while a comment request is in flight so a second tap on send is ignored; the request
     * callbacks clear it.
     */
    private boolean commenting = false;
    private String commentContent = "";
    private String replyToNickname;
    private String replyToRemarkName;
    private String replyToUserId;
    private String currentUserId;
    private String nickname;
    private String avatar;
    private String avatarVerify;
    private LinearLayout inputLayout,titleLayout, bottomLayout, sendGiftLayout, giftLayout, commentLayout, shareLayout;
    private SVGAImageView accostSvga;
    private KeyboardHeightWatcher keyboardHelper;
    /**
     * Adjusted keyboard height kept by onKeyboardChange; when the status bar is visible it
     * excludes that bar's height.
     */
    private int keyboardHeight = 100;
    /**
     * Status bar height, read once on the first keyboard show and reused after that.
     */
    private int keyboardOffset = 0;
    private LikeAnimationView likeAnimationView;
    private ValueAnimator hideAnimator, showAnimator;
    private Fragment currentFragment;
    /**
     * Set when the emoji checkbox changes, so the next keyboard hide, caused by switching to
     * emojis, does not close the whole input area.
     */
    private boolean expressToggled;
    private TextView giftText, commentText, shareText;
    private RensaVioSVGAImageView boomLightSvga;
    /**
     * Round-trips a post through JSON to make an independent copy for each picture page, so
     * setPositions on one copy does not change the others.
     */
    private GsonParse blogCopier = new GsonParse();
    /**
     * Source posts before they are split into pages. The scroll listener only pages for more posts
     * while this list is not empty.
     */
    private List<BlogEntity> allBlogs=new ArrayList<>();
    /**
     * Page index that initView scrolls to first, computed by locateBlogPositions or addBlogEntity
     * from the picture index and list index in the intent.
     */
    private int startPosition = 0;
    /**
     * Index in blogs of the first visible page. The scroll listener updates it and getCurrentBlog
     * reads it.
     */
    private int currentPosition = 0;
    /**
     * Page index and post recorded after the last settled scroll, so handleScrollPlayback can
     * compare the old page with the new one. It is -1 until the first settle.
     */
    private int visiblePosition=-1;
    private BlogPresenterContract presenter;
    /**
     * loading stops a second page request while one is pending. reachedTop and reachedBottom stop
     * requests in a direction once the server has returned an empty page for it.
     */
    private boolean loading = false, reachedTop = false, reachedBottom = false;
    /**
     * Owner id and post id from the intent. When blogs is still empty, getCurrentBlog builds its
     * placeholder from these.
     */
    private String userid = "",blogIdFromIntent = "";
    /**
     * Picture URL from the intent. It is shown as a placeholder image, and appendBlogs matches its
     * file name to find the starting page.
     */
    private String picture = "";
    private boolean enableLoad = true;
    /**
     * Post on the page recorded at the last settle; stays null until the first scroll settles.
     */
    private BlogEntity currentEntity=null;
    // 标签落地页
    private String lightTagBlog = "";

    /**
     * Returns the post for currentPosition. Before any page exists it returns a placeholder built
     * from the intent extras, with one picture and picture index 0, so callers never get null
     * while blogs is empty.
     */
    private BlogEntity getCurrentBlog() {
        if (blogs.size() == 0) {
            BlogEntity placeholderBlog = new BlogEntity();
            placeholderBlog.setId(blogIdFromIntent);
            placeholderBlog.setUserid(userid);
            ArrayList<BlogImageEntity> pics = new ArrayList<>();
            BlogImageEntity entity = new BlogImageEntity();
            entity.setLarge(picture);
            entity.setThumb(picture);
            pics.add(entity);
            placeholderBlog.setPositions(0);
            placeholderBlog.setPictures(pics);
            return placeholderBlog;
        }
        // Assumes currentPosition lies within blogs; it is kept in range by the scroll listener
        // and by the append and prepend shifts.
        return blogs.get(currentPosition);
    }


    /**
     * Plays the local tap animation straight away, notifies the nearby list and the profile screen
     * through two event buses, and sends a request to the server. The request's result callbacks
     * do nothing.
     */
    private void sendGift() {
        UmengTracker.onEvent(UmengTracker.grzyDs);
        // Without a network connection the method shows a toast and stops before any event or
        // animation.
        if (!NetState.checkNetConnection()) {
            CommonDialogUtils.showToast(this, "网络异常，请检查网络", 1);
            return;
        }
        EventBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
        EventBusManager.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", null));
        playGiftAnimation();
        //  调用后台接口
        BlogActionRequest req = new BlogActionRequest(this, getCurrentBlog().getUserid(), "blog");
        req.execute(new ActionCallback() {
            @Override
            public void onFailed(int code, String errorMsg) {
            }

            @Override
            public void onSuccess(Object obj) {
            }
        });
    }

    /**
     * 隐藏工具面板
     */
    private void hideInputPanels() {
        // Unchecking the emoji box fires its listener, which sets expressToggled. The soft
        // keyboard is then hidden.
        expressCheckBox.setChecked(false);
        hideInputMethod(this, inputEditText);
        // Hiding the input row is posted to run after the pending layout and keyboard changes. The
        // panels below are hidden at once.
        inputLayout.post(new Runnable() {
            @Override
            public void run() {
                inputLayout.setVisibility(View.GONE);
            }
        });
        toolPanel.setVisibility(View.GONE);
        toolFrame.setVisibility(View.GONE);
    }

    private void initView() {
        // The player and its view are created first, because the video binder and the scroll
        // listener can use them as soon as the adapter is attached.
        initVideoPlayer();
        // 视图显示相关
        recyclerView = (RecyclerView) findViewById(com.mianmian.liao.R.id.recycler_view);
        accostSvga = findViewById(R.id.iv_accost);
        boomLightLayout = findViewById(R.id.layout_blog_boom_light);
        boomLightSvga = findViewById(R.id.boomlight_svga);
        boomLightSvga.setInterceptDetachedFromWindow(true);
        ((TextView)findViewById(R.id.tv_accost_name)).setText(ConfigManager.getInstance().getAccostName());
        // A horizontal list with a PagerSnapHelper turns the RecyclerView into a pager that
        // settles on one full page at a time.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        layoutManager.setInitialPrefetchItemCount(5);//设置预缓存个数
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible item becomes the current page on every scroll callback,
                // including partway through a swipe.
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                Logger.debug(TAG,currentPosition + "   " + layoutManager.findFirstCompletelyVisibleItemPosition());
                // The rest runs only once some item is completely visible, which in practice means
                // the snap has settled on a page.
                if ((layoutManager.findFirstCompletelyVisibleItemPosition() != -1)) {
                    // After the first settle the old and new posts are compared. The first time, a
                    // video on the current page simply starts playing.
                    if(currentEntity!=null&&visiblePosition!=-1) {
                        handleScrollPlayback(recyclerView,currentPosition,currentEntity, visiblePosition);
                    }else if(!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                        if(recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoBinder.ViewHolder) {
                            playVideo((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition),currentPosition);
                        }
                    }
                    // Paging: on the last page it requests posts after the last entry's id
                    // ("down"); on page 0 it requests posts before the first entry's id ("up").
                    // Each request sets loading, and onBlogsLoaded or onLoadingFinished clears it.
                    if(!loading &&allBlogs!=null&&allBlogs.size()>0&&blogs.size()>0) {
                        if(blogs.size()-1<=currentPosition&&!reachedBottom){
                            if(presenter != null) {
                                loading=true;
                                BlogEntity dynamic_info = blogs.get(blogs.size() -  1);
                                presenter.loadBlogs(dynamic_info.getId(), dynamic_info.getUserid(), "down");
                            }
                        }else if(currentPosition <= 0&&!reachedTop) {
                            if(presenter != null) {
                                loading=true;
                                BlogEntity dynamic_info = blogs.get(0);
                                presenter.loadBlogs(dynamic_info.getId(), dynamic_info.getUserid(), "up");
                            }
                        }
                    }

                    // Records the settled page, for the next call's comparison in
                    // handleScrollPlayback.
                    visiblePosition = layoutManager.findFirstVisibleItemPosition();
                    currentEntity = blogs.get(layoutManager.findFirstVisibleItemPosition());

                    // Redraws the overlay for the new page and closes any open comment input, so a
                    // draft never shows over a different post.
                    refreshBlogViews();
                    hideInputPanels();
                }

            }
        });

        // Its result is discarded.
        pagerSnapHelper.findSnapView(layoutManager);
        // Lets the layout manager recycle its children when the RecyclerView detaches.
        layoutManager.setRecycleChildrenOnDetach(true);
        inputLayout = findViewById(R.id.layout_input);
        toolPanel = findViewById(R.id.toolPanel);
        toolFrame = findViewById(R.id.tool_fl);
        likeAnimationView = findViewById(R.id.like_animation);
        bannerColorView = findViewById(R.id.banner_color);
        titleLayout = findViewById(R.id.title_ll);
        bottomLayout = findViewById(R.id.buttom_ll);
        contentText = findViewById(R.id.content_tv);
        timeText = findViewById(R.id.time_title);
        pageCountText = findViewById(R.id.count_tv);
        sendGiftLayout = findViewById(R.id.layout_blog_send_gift);
        loveIcon = findViewById(R.id.tv_blog_love);
        giftText = findViewById(R.id.tv_blog_gift);
        commentLayout = findViewById(R.id.layout_blog_comment);
        commentIcon = findViewById(R.id.tv_comments0);
        commentText = findViewById(R.id.tv_comments);
        shareLayout = findViewById(R.id.layout_blog_share);
        shareIcon = findViewById(R.id.tv_share0);
        shareText = findViewById(R.id.tv_shares);

        // Reports keyboard show and hide to onKeyboardChange, which sizes the panel under the
        // input row.
        keyboardHelper = new KeyboardHeightWatcher(this);
        keyboardHelper.setKeyboardListener(this);
        ItemBinder photoBinder = new PictureBinder(this);
        // Tapping a picture closes the comment input if it was ever set up, then fades the title
        // and bottom bars in or out.
        photoBinder.setOnItemClickListener((view, obj) -> {
            if (inputEditText != null) {
                hideInputMethod(this, inputEditText);
                inputLayout.setVisibility(View.GONE);
                toolPanel.setVisibility(View.GONE);
                toolFrame.setVisibility(View.GONE);
            }
            toggleTitleBar();
        });
        // A long press opens the image menu for the large URL of the current page's picture,
        // chosen by the post's picture index.
        photoBinder.setOnLongItemClickListener((view, obj) -> showImageMenu(getCurrentBlog().getPictures().get(getCurrentBlog().getPositions()).getLarge()));
        videoBinder = new VideoBinder(this);
        videoBinder.setOnLongItemClickListener(new ItemBinder.OnLongItemClickListener() {
            @Override
            public void OnLongItemClick(View view, Object o) {
                showVideoMenu(getCurrentBlog());
            }
        });
        // A single tap on a video acts like a tap on a picture; a double tap praises the current
        // post.
        videoBinder.setGestureListener(new LiveViewUtils.GestureListener() {
            @Override
            public void oneClick(MotionEvent e) {
                if (inputEditText != null) {
                    hideInputMethod(DynamicScrollActivity.this, inputEditText);
                    inputLayout.setVisibility(View.GONE);
                    toolPanel.setVisibility(View.GONE);
                    toolFrame.setVisibility(View.GONE);
                }
                toggleTitleBar();
            }

            @Override
            public void doubleClick(MotionEvent e) {
               praiseBlog(getCurrentBlog().getId());
            }

            @Override
            public void longClick(MotionEvent e) {

            }
        });
        // The linker's index refers to the order in to(...): 0 is the picture binder and 1 is the
        // video binder, chosen when the post has a video URL.
        adapter.register(BlogEntity.class).to(photoBinder, videoBinder).withLinker(new Linker<BlogEntity>() {
            @Override
            public int index(int position, @NonNull BlogEntity blogEntity) {
                if (!StringUtils2.isEmpty(blogEntity.getVideo_url())) {
                    return 1;
                }
                return 0;
            }
        });
        // blogs is already filled by handleIntent, so the first bind shows the intent's posts.
        adapter.setItems(blogs);
        recyclerView.setAdapter(adapter);
        initAlphaAnimators();
        bindClickListeners();
        initInputPanel();
        // The scroll happens only when handleIntent produced pages; with an empty list the
        // placeholder image stays visible.
        if (blogs.size() > 0) {
            recyclerView.scrollToPosition(startPosition);
        }
        initBoomLight();
        // The owner is the intent's userid, or else the current post's owner.
        String boomlightUserId = "";
        if (StringUtils2.isNotEmpty(userid)) {
            boomlightUserId = userid;
        }
        BlogEntity currentBlog = getCurrentBlog();
        if (currentBlog != null && StringUtils2.isEmpty(boomlightUserId)) {
            boomlightUserId = currentBlog.getUserid();
        }
        // On the user's own post only share is shown. On someone else's post the boom-light button
        // takes share's place when a light tag target is configured; otherwise share is shown.
        if (StringUtils2.isNotEmpty(boomlightUserId) && boomlightUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
            shareLayout.setVisibility(View.VISIBLE);
            boomLightLayout.setVisibility(View.GONE);
        } else {
            if (StringUtils2.isNotEmpty(lightTagBlog)) {
                shareLayout.setVisibility(View.GONE);
                boomLightLayout.setVisibility(View.VISIBLE);
            } else {
                boomLightLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the two 200 ms fades only once. Hiding fades the three bars from 1 to 0 and then sets
     * them GONE; showing sets them VISIBLE first and then fades them from 0 to 1.
     */
    private void initAlphaAnimators() {
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1, 0);
            hideAnimator.setDuration(200);
            hideAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                bottomLayout.setAlpha(alpha);
                bannerColorView.setAlpha(alpha);
                titleLayout.setAlpha(alpha);
            });
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    bottomLayout.setVisibility(View.GONE);
                    bannerColorView.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                }
            });
        }
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0, 1);
            showAnimator.setDuration(200);
            showAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                bottomLayout.setAlpha(alpha);
                bannerColorView.setAlpha(alpha);
                titleLayout.setAlpha(alpha);
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator, boolean isReverse) {
                    bannerColorView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Starts the boom-light SVGA. A click opens the light tag deep link with "&userid=<owner>"
     * appended. The intent's userid is preferred over the current post's owner, and nothing opens
     * when lightTagBlog is empty.
     */
    private void initBoomLight() {
        SvgaResourceManager.getInstance().playSvgaWithCallback(this, boomLightSvga, "boom/bt_baodeng_s.svga", null);
        boomLightSvga.setInterceptDetachedFromWindow(true);
        boomLightSvga.setOnClickListener(v -> {
            String fullUrl = "";
            if (StringUtils2.isNotEmpty(userid)) {
                fullUrl = "&userid=" + userid;
            }
            BlogEntity currentBlog = getCurrentBlog();
            if (currentBlog != null && StringUtils2.isEmpty(fullUrl)) {
                fullUrl = "&userid=" + currentBlog.getUserid();
            }
            if (StringUtils2.isNotEmpty(lightTagBlog)) {
                DeepLinkHandler.handleUrl(lightTagBlog + fullUrl, this);
            }
        });
    }

    /**
     * Wires the emoji toggle, the text watcher and the send button. It runs after
     * bindClickListeners and re-finds inputLayout.
     */
    private void initInputPanel() {
        inputLayout = findViewById(R.id.layout_input);
        expressCheckBox = findViewById(R.id.expressCheckBox);
        sendText = findViewById(R.id.textSend);
        // 强制初始化为未选择表情
        expressCheckBox.setChecked(false);
        // Checked means the emoji panel replaces the keyboard. Unchecked means the keyboard
        // returns and the emoji panel is hidden, while toolFrame stays visible to keep the space.
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                expressToggled = true;
                if (isChecked) {
                    // The delay of 0 queues the panel work after the current click handling, while
                    // the keyboard is hidden at once below.
                    expressCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toolPanel.setVisibility(View.VISIBLE);
                            toolFrame.setVisibility(View.VISIBLE);
                            switchFragment(EmojiFragment.class);
                            // 发事件
                            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
                        }
                    }, 0);
                    KeyboardUtil.hideSoftInput(DynamicScrollActivity.this, inputEditText);
                } else {
                    Logger.debug(TAG, "otherClicked==" + expressToggled);
                    toolPanel.setVisibility(View.GONE);
                    toolFrame.setVisibility(View.VISIBLE);
                    KeyboardUtil.showSoftInput(DynamicScrollActivity.this, inputEditText);
                }
            }
        });

        inputEditText = findViewById(R.id.et_input_text);
        inputEditText.setHintTextColor(NetworkUtils.getColor(R.color.edit_hite_text_color));

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty or whitespace-only text hides the send button.
                String text = charSequence.toString().trim();
                if (StringUtils2.isEmpty(text)) {
                    sendText.setVisibility(View.GONE);
                } else {
                    // Emoji codes in the text are converted and written back. setText calls this
                    // watcher again with the converted text, so this pass returns to avoid running
                    // the rest twice.
                    if (EmojiManager.getInstance().hasEmojiCode(text)) {
                        String content = EmojiManager.getInstance().convertEmojiCode(text);
                        inputEditText.setText(content);
                        inputEditText.setSelection(content.length());
                        return;
                    }
                    AppUtils.applyEmojiToText(inputEditText, 0.0f);
                    if (StringUtils2.isEmpty(charSequence.toString().trim())) {
                        sendText.setVisibility(View.GONE);
                    } else {
                        // 检测当前文本框中的字数
                        int length = charSequence.length();
                        // Example: 150 characters give remainingWords = -10, and 140 or fewer give
                        // 0.
                        if (length > 140) {
                            remainingWords = 140 - length;
                        } else {
                            remainingWords = 0;
                        }
                        sendText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 点击发送回复
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入框还有剩余的时候，才允许发送回复
                if (remainingWords >= 0) {
                    sendComment();
                } else {
                    hideInputPanels();
                    showWordLimitDialog();
                }
            }
        });
    }

    /**
     * Reads the launch extras and fills allBlogs and blogs. It must run after the presenter and
     * giftLayout are set in onCreate, because both are used here.
     */
    private void handleIntent() {
        // With a "picture" extra the image shows as a placeholder until the first video frame or
        // data arrives.
        if (getIntent().hasExtra("picture")) {
            picture = getIntent().getStringExtra("picture");
            userid = getIntent().getStringExtra("userid");
            blogIdFromIntent = getIntent().getStringExtra("blogId");
            notDataImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage((Context) this, (Object) picture, notDataImage, R.drawable.transparent);
            if (getIntent().hasExtra("from")) {
                String from = getIntent().getStringExtra("from");
                // 用户详情页的
                if ("UserInfoDetailActivity".equals(from)) {
                    enableLoad = false;
                    presenter.loadBlogs(blogIdFromIntent, userid, "init");
                }
            }
            // Gift visibility is set after layout: it is hidden, though it keeps its space, on the
            // user's own post.
            giftLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils2.isEmpty(userid)) {
                        if (userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                            giftLayout.setVisibility(View.INVISIBLE);
                        } else {
                            giftLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        }
        BlogEntity blogEntity = (BlogEntity) getIntent().getSerializableExtra("blogEntity");
        ArrayList<BlogEntity> blogList = (ArrayList<BlogEntity>) getIntent().getSerializableExtra("blogList");
        allBlogs.clear();
        if (blogList != null) {
            // Posts with neither a video nor any picture are dropped, because there would be
            // nothing to show on their page.
            for (BlogEntity blog : blogList) {
                if (StringUtils2.isEmpty(blog.getVideo_url()) && (blog.getPictures() == null || blog.getPictures().size() <= 0)) {
                    continue;
                }
                allBlogs.add(blog);
            }
        }


        // "positions" is the index of the starting post in the list and "curretPage" is the
        // picture index inside it; both default to 0.
        int tartUrlPosition = getIntent().getIntExtra("positions", 0);
        int currentPage = getIntent().getIntExtra("curretPage", 0);
        // A single post in the intent takes precedence over the list.
        if (blogEntity != null) {
            addBlogEntity(blogEntity, currentPage);
        } else {
            if (allBlogs != null && allBlogs.size() != 0) {
                locateBlogPositions(currentPage, tartUrlPosition);
            }
        }
    }

    private void bindClickListeners() {
        giftLayout.setOnClickListener(this);
        sendGiftLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        findViewById(R.id.imageRightMore).setOnClickListener(this);
        findViewById(R.id.imageLeftReturn).setOnClickListener(this);
    }

    /**
     * Creates the single player and its TextureView holder view. playVideo later moves that view
     * into whichever video page is current.
     */
    private void initVideoPlayer() {
        playerView = View.inflate(this, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player draws into a Surface wrapping this texture. If the texture appears
                // after the player exists, it is attached and redrawn at once.
                DynamicScrollActivity.this.surface = new Surface(surface);
                if (player != null) {
                    player.setSurface(DynamicScrollActivity.this.surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is detached before the Surface is released, and returning true lets
                // the system free the texture.
                if (player != null) {
                    player.setSurface(null);
                }
                if (DynamicScrollActivity.this.surface != null) {
                    DynamicScrollActivity.this.surface.release();
                    DynamicScrollActivity.this.surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        player = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig config = player.getConfig();
        // Stopping clears the last frame, so a stale frame does not show when the view moves to
        // another page.
        config.mClearFrameWhenStop = true;   //stop的时候清理当前视频帧
        player.setConfig(config);
        // 循环播放
        player.setLoop(true);
        // 自动播放
        player.setAutoPlay(true);
        player.setVolume(1.0f);


        // The cache covers files up to 1000 s long, with at most 2048 MB in the video cache
        // directory.
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 1000;
        //缓存目录的位置
        cacheConfig.mDir = PathConfig.getInstance().getVideoCacheDir();
        //缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        cacheConfig.mMaxSizeMB = 2048;
        player.setCacheConfig(cacheConfig);

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // 开始播放
                //获取支持的所有流的列表
                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                trackInfos.size();
                // Scale mode follows the aspect ratio of the PLAY-quality track. For example,
                // 720x1280 gives 0.5625, below 0.6, so it fills and crops; 1080x1080 gives 1.0, so
                // it fits.
                for (TrackInfo trackInfo : trackInfos) {
                    if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        float rate = (trackInfo.getVideoWidth() * 1.0f / (trackInfo.getVideoHeight() * 1.0f));
                        if (rate < 0.6f) {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                player.start();
                Logger.debug(TAG, "阿里播放器", "播放 mListPlayer.start()");
            }
        });

        //设置首屏显示渲染的回调
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // 如果渲染出第一帧，则隐藏封面
                if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                    if (!(recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoBinder.ViewHolder)) {
                        return;
                    }
                    VideoBinder.ViewHolder holder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                    if (holder != null) {
                        if (holder.coverImage != null) {
                            holder.coverImage.setVisibility(View.GONE);
                        }
                        if (holder.playIcon != null) {
                            holder.playIcon.setVisibility(View.GONE);
                        }
                        hideNoDataImage();
                        Logger.debug(TAG, "阿里", "封面隐藏");
                    }
                }
            }
        });


        //设置加载回调
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {

            }

            @Override
            public void onLoadingEnd() {
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Cache outcomes are only logged.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.debug(TAG, "阿里播放器", "缓存成功");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.debug(TAG, "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger.error(TAG, "阿里播放器,缓存失败");
                    }
                }
            }
        });


        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {

            }
        });
    }


    /**
     * Called from onDestroy. It detaches the surface before releasing the player and drops the
     * bound video holder.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
        videoHolder=null;
    }

    private void playGiftAnimation() {
        // A 500 ms pulse of the gift button, scaling X and Y together from 1 to 0.95 and back.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(giftLayout, "scaleX", 1f, 0.95f, 1f);
        scaleDownX.setDuration(500);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(giftLayout, "scaleY", 1f, 0.95f, 1f);
        scaleDownY.setDuration(500);

        AnimatorSet scaleDown = new AnimatorSet();
        //同时执行
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();
        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // If the accost animation does not start, the accost view is hidden at once; otherwise it
        // is hidden when the animation finishes.
        if(!ConfigManager.getInstance().playAccostAnimation(this, accostSvga,
                new PlayFinishCallback() {
                    @Override
                    public void onFinish() {
                        hideAccostView();
                    }
                })) {
            hideAccostView();
        }

    }

    private void sendComment() {
        String msg = inputEditText.getText().toString();
        if (StringUtil.isNotBlank(msg) && !commenting) {
            msg = EmojiManager.getInstance().encodeEmoji(msg);
            commenting = true;
            String replyPrefix = null;
            String replyTag = null;
            if (StringUtil.isNotBlank(replyToNickname)) {
                replyPrefix = "@" + replyToNickname + ":";
                replyTag = "@" + replyToNickname;
            }
            // Example: replying to "Ann", "@Ann:" alone is rejected, while "@Ann:hi" is sent as
            // "hi".
            if ((!StringUtil.isBlank(replyPrefix) && replyPrefix.equals(msg))
                    || !StringUtil.isBlank(replyTag) && replyTag.equals(msg)) {
                ToastUtils.show("请填写评论内容");
                commenting = false;
                return;
            } else {
                if (StringUtil.isNotBlank(replyToNickname)
                        && msg.indexOf("@" + replyToNickname + ":") > -1) {
                    commentContent = msg.replace("@" + replyToNickname + ":", "");
                } else if (StringUtil.isNotBlank(replyToNickname)
                        && msg.indexOf("@" + replyToNickname) > -1) {
                    commentContent = msg.replace("@" + replyToNickname, "");
                } else {
                    commentContent = msg;
                }
                if (StringUtil.isBlank(commentContent)) {
                    ToastUtils.show("请填写评论内容");
                    commenting = false;
                    return;
                }

                // The post id is captured so the reply can still be matched to the right post if
                // the user swipes away while the request runs.
                final String sentBlogId = blogId;
                RequestParams p = new RequestParams("https://blognew." + ServerConfig.getHost() + "/comment_publish.php");
                ApiModels.addCommonParams(p);
                p.addBodyParameter("blog_id", blogId);
                p.addBodyParameter("content", commentContent);
                p.addBodyParameter("replyto_userid", replyToUserId);
                x.http().post(p, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException cex) {
                        commenting = false;
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ApiModels.handleError(ex);
                        ToastUtils.show("发送失败");
                    }

                    @Override
                    public void onFinished() {
                        commenting = false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        commenting = false;
                        // errno 0 is success. When the user is still on the same post,
                        // addLocalComment updates the count and broadcasts it; otherwise the sent
                        // post's count is incremented directly and broadcast.
                        if (StringUtil.isNotBlank(result)) {
                            JSONObject obj = JsonUtils.parseJsonObject(result, false);
                            int errno = JsonUtils.getInt(obj, "errno", -1);
                            String content = JsonUtils.getString(obj, "content");
                            if (errno == 0) {
                                String comment_id = JsonUtils.getString(obj, "comment_id");
                                String dateline = JsonUtils.getString(obj, "dateline");
                                if (TextUtils.equals(sentBlogId, blogId)) {
                                    addLocalComment(comment_id, dateline);
                                } else {
                                    BlogEntity sent = findBlogById(sentBlogId);
                                    if (sent != null) {
                                        sent.setComments("" + (StringUtil.toInt(sent.getComments()) + 1));
                                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", sent));
                                    }
                                }
                                CommonUtils.handleBlogGuideMessage(DynamicScrollActivity.this, obj, getCurrentBlog(), "2");
                                // Writes commentCount, which addLocalComment may just have
                                // incremented, onto the post with the current blogId.
                                BlogEntity commentedBlog = findBlogById(blogId);
                                if (commentedBlog != null) {
                                    commentedBlog.setComments(commentCount);
                                }
                                hideInputPanels();
                                ToastUtil.showToast(content);
                            } else {
                                // A failure shows the server's message, or a generic "send failed"
                                // text when the message is blank.
                                if (StringUtil.isNotBlank(content))
                                    ToastUtils.show(content);
                                else
                                    ToastUtils.show("发送失败");
                            }

                        }
                    }
                });


            }
        }
    }

    /**
     * Redraws the overlay for the current post and copies its counts and id into the fields used
     * by commenting. The post is captured once, so all posted runnables draw the same post.
     */
    private void refreshBlogViews() {
        BlogEntity blogEntity = getCurrentBlog();

        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (contentText == null) {
                    return;
                }

                if (!StringUtils2.isEmpty(blogEntity.getDescription())) {
                    contentText.setText(blogEntity.getDescription());
                    contentText.setVisibility(View.VISIBLE);
                    findViewById(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.line).setVisibility(View.GONE);
                    contentText.setVisibility(View.GONE);
                }
            }
        });
        giftLayout.post(new Runnable() {
            @Override
            public void run() {

                // The gift area is invisible, though it keeps its space, when the post belongs to
                // the user.
                if (blogEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
                    giftLayout.setVisibility(View.INVISIBLE);
                } else {
                    giftLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        pageCountText.post(new Runnable() {
            @Override
            public void run() {
                if (pageCountText == null) {
                    return;
                }
                // The page counter is hidden for videos and single pictures. Otherwise it shows
                // index+1 over the count, for example picture index 1 of 3 shows "2/3".
                if (!StringUtils2.isEmpty(blogEntity.getVideo_url())) {
                    pageCountText.setVisibility(View.GONE);
                } else if (blogEntity.getPictures() != null && blogEntity.getPictures().size() == 1) {
                    pageCountText.setVisibility(View.GONE);
                } else {
                    if (blogEntity.getPictures() != null) {
                        pageCountText.setText(blogEntity.getPositions() + 1 + "/" + blogEntity.getPictures().size());
                        pageCountText.setVisibility(View.VISIBLE);
                    } else {
                        pageCountText.setVisibility(View.GONE);
                    }
                }
            }
        });

        timeText.post(new Runnable() {
            @Override
            public void run() {
                if (timeText == null) {
                    return;
                }
                timeText.setText(blogEntity.getFormat_dateline());
            }
        });

        // The tag holds the id drawn last time. When it differs from the new post id, the comment
        // draft and hint are reset.
        if (contentText.getTag() != null) {
            String pre_blog_id = (String) contentText.getTag();
            if (inputEditText != null) {
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (inputEditText == null) {
                            return;
                        }
                        if (StringUtils2.isEmpty(pre_blog_id) || StringUtils2.isEmpty(blogEntity.getId()) || !pre_blog_id.equals(blogEntity.getId())) {
                            inputEditText.setText("");
                            inputEditText.setHint("请输入评论");
                        }
                    }
                });
            }
        }


        commentCount = blogEntity.getComments();
        shareCount = blogEntity.getShares();
        praiseCount = blogEntity.getPraises();
        blogId = blogEntity.getId();

        giftText.post(new Runnable() {
            @Override
            public void run() {
                // A count that is blank or "0" shows the default word (praise, comment, share)
                // instead of a number. A praised post gets the highlighted heart and app colour.
                if (StringUtil.isNotBlank(blogEntity.getPraises()) && !"0".equals(blogEntity.getPraises())) {
                    giftText.setText(blogEntity.getPraises());
                } else {
                    giftText.setText("赞");
                }
                if ("1".equals(blogEntity.getIs_praise())) {
                    loveIcon.setImageResource(R.drawable.see_fabulous_slect_icon);
                    giftText.setTextColor(getResources().getColor(R.color.app_normal_color));
                } else {
                    loveIcon.setImageResource(R.drawable.see_fabulous_icon);
                    giftText.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        commentText.post(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNotBlank(blogEntity.getComments()) && !"0".equals(blogEntity.getComments())) {
                    commentText.setText(blogEntity.getComments());
                } else {
                    commentText.setText("评论");
                }
            }
        });
        shareText.post(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNotBlank(blogEntity.getShares()) && !"0".equals(blogEntity.getShares())) {
                    shareText.setText(blogEntity.getShares());
                } else {
                    shareText.setText("转发");
                }
            }
        });
        // Stored for the next call's draft-reset comparison.
        contentText.setTag(blogEntity.getId());
        titleLayout.requestLayout();
    }

    /**
     * Bounces the view around pivot (0, 60): a scale of 1, 1.06, 0.96, 1 with a wobble from -10°
     * to +10° and back to 0. The set's 225 ms duration applies to its child animations, which
     * start together.
     */
    private void setLikeAnimation(View view) {
        view.setPivotX(0);
        view.setPivotY(60);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.06f, 0.96f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.06f, 0.96f, 1);

        AnimatorSet likeAnimatorSet = new AnimatorSet();
        likeAnimatorSet.setInterpolator(new AccelerateInterpolator());
        //同时执行
        likeAnimatorSet.play(scaleX).with(scaleY);
        likeAnimatorSet.setDuration(225);

        ObjectAnimator rotate = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe("rotation",
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(0.3f, -10),
                        Keyframe.ofFloat(0.7f, 10),
                        Keyframe.ofFloat(1, 0)
                )).setDuration(300);
        likeAnimatorSet.play(rotate);
        likeAnimatorSet.start();
    }

    /**
     * 切换标题展示或隐藏
     */
    private void toggleTitleBar() {
        // Taps are ignored while either fade runs, so a fade is never reversed halfway.
        if (hideAnimator == null || showAnimator == null || hideAnimator.isRunning() || showAnimator.isRunning()) {
            return;
        }
        if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
            hideAnimator.start();
        } else {
            showAnimator.start();
        }
    }

    /**
     * Plays the icon bounce, then starts the burst in likeAnimationView at the icon's window
     * position. The y is one icon height above the icon's top, and the right edge is screenWidth -
     * x - 120.
     */
    private void playLikeAnimation() {
        if (loveIcon == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loveIcon == null) {
                    return;
                }
                setLikeAnimation(loveIcon);
                if (likeAnimationView == null || loveIcon == null) {
                    return;
                }
                int[] count = new int[2];
                loveIcon.getLocationInWindow(count);
                likeAnimationView.setHeightPercent(0.5f);
                likeAnimationView.showLikeAnimation(count[1] - loveIcon.getHeight(), count[0], ApplicationBase.screenWidth - count[0] - 120);

            }
        });
    }

    /**
     * The accost animation can finish after the screen is closing, so hiding is skipped then.
     */
    private void hideAccostView() {
        if(isFinishing() || isDestroyed()) {
            return;
        }
        ConfigManager.getInstance().setAccostVisible(accostSvga, false);
    }

    /**
     * Takes the shared player view out of its current page and stops playback. The player stays
     * alive so playVideo can reuse it.
     */
    private void detachVideoView() {
        if (playerView == null) {
            return;
        }
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) parent;
            frameLayout.removeView(playerView);
        }
        if(player!=null){
            player.stop();
            player.setSurface(null);
        }

    }

    /**
     * The placeholder is hidden after a 300 ms delay, letting the first frame or picture appear
     * under it first.
     */
    public void hideNoDataImage() {
        if (notDataImage.getVisibility() == View.GONE) {
            return;
        }
        notDataImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notDataImage != null) {
                    notDataImage.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Tells the user the comment is longer than the limit; the OK handler takes no further action.
     */
    protected void showWordLimitDialog() {
        CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(this);
        customDialogs.setContent("你输入的文字超过了规定的字数,请重新编辑");
        customDialogs.setCancelable(true);
        customDialogs.setButtonText(getString(R.string.dialog_ok), null, null);
        customDialogs.setCallback(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data1, Object data2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {

                }
            }
        });
        customDialogs.show();
    }

    @Override
    public void onBackPressed() {
        // When the input row or the emoji panel is open, back closes them instead of leaving the
        // screen.
        if (inputLayout.getVisibility() == View.GONE&&toolPanel.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            hideInputPanels();
        }
    }

    @Override
    public void onClick(View view) {
        // The menu, praise, comment and share buttons do nothing until at least one real page
        // exists; they never act on the placeholder post.
        if (view.getId() == R.id.imageRightMore) {
            if (blogs == null || blogs.size() == 0) {
                return;
            }
            if (StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                showImageMenu(getCurrentBlog().getPictures().get(getCurrentBlog().getPositions()).getLarge());
            } else {
                showVideoMenu(getCurrentBlog());
            }

        } else if (view.getId() == R.id.imageLeftReturn) {
            finish();
        } else if (view.getId() == R.id.layout_blog_send_gift) {
            // 赞
            if (blogs == null || blogs.size() == 0) {
                return;
            }
            praiseBlog(getCurrentBlog().getId());
        } else if (view.getId() == R.id.layout_blog_comment) {
            // 跳转到详情页
            if (blogs == null || blogs.size() == 0) {
                return;
            }
            // Opens the post detail screen, passing the current page's post copy.
            Intent intent = new Intent(this, Dynamic_Details_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entity", getCurrentBlog());
            startActivity(intent);

        } else if (view.getId() == R.id.layout_blog_share) {
            if (blogs == null || blogs.size() == 0) {
                return;
            }
            // 分享
            if (StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                shareImage(getCurrentBlog(), getCurrentBlog().getPictures().get(getCurrentBlog().getPositions()).getLarge());
            } else {
                shareBlogVideo(getCurrentBlog());
            }
            presenter.shareBlog(getCurrentBlog(),currentPosition);
        } else if (view.getId() == R.id.ll_gift) {

            if (blogs == null || blogs.size() == 0) {
                return;
            }
            // A gift cannot be sent while the gift area is hidden for the user's own post.
            if (giftLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            if (StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                UmengTracker.onEvent(UmengTracker.dtzpDs);
            } else {
                UmengTracker.onEvent(UmengTracker.dtspDs);
            }
            // 送礼
            sendGift();
        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_scroll);

        ActivityHelper.setBarHeight(findViewById(com.mianmian.liao.R.id.statusBarTintView));
        setRootViewFitsSystemWindows(false);
        ActivityHelper.setTranslucentStatus(this);
        // The presenter reaches this class through setPresenter, the only place the presenter
        // field is assigned. start() and handleIntent both need it to be set already.
        new BlogPresenterImpl(this);
        presenter.start();
        notDataImage = findViewById(R.id.notDataImage);
        AfterBean afterBean = ApplicationBase.getAfterBean();
        if (afterBean != null && StringUtils2.isNotEmpty(afterBean.getLight_tag_blog())) {
            lightTagBlog = afterBean.getLight_tag_blog();
        }
        // giftLayout is found here because handleIntent uses it before initView runs.
        giftLayout = findViewById(R.id.ll_gift);
        handleIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消动画
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        releasePlayer();

        if (presenter != null) {
            presenter.destroy();
        }

        if (accostSvga != null) {
            accostSvga.clearAnimation();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // EVENT_CODE_0020 carries a post with changed counts. Every page copy with that id is
        // updated, then the overlay is redrawn.
        if ("EVENT_CODE_0020".equals(event.getEventCode())) {
            // 更新本条动态
            BlogEntity e = (BlogEntity) event.getData();
            updateBlogCounts(e.getId(), e);
            refreshBlogViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused only when the current page is a video.
        if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
            if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoBinder.ViewHolder) {
                VideoBinder.ViewHolder holder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
            }
            if (player != null) {
                player.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getCurrentBlog() != null && !StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
            if(player==null){

            }else{
                // Playback resumes muted when shouldInterceptCall("0") is true and at full volume
                // otherwise.
                if (CommonUtils.shouldInterceptCall("0")) {
                    player.setVolume(0.0f);
                } else {
                    player.setVolume(1.0f);
                }
                player.start();
            }

        }
    }


    /**
     * 添加评论
     */
    private void addLocalComment(String commentId, String dateline) {
        // Builds a CommentsInfo for the new comment from the reply fields and user fields.
        CommentsInfo info = new CommentsInfo();
        info.id = commentId;
        info.content = commentContent;
        info.userid = currentUserId;
        info.nickname = nickname;
        info.avatar = avatar;
        info.avatar_verify = avatarVerify;
        info.replyto_userid = replyToUserId;
        info.replyto_nickname = replyToNickname;
        info.replyto_remark_name = replyToRemarkName;
        info.dateline = dateline;
        info.blog_id = blogId;
        info.setType(0);
        if (inputEditText != null) {
            inputEditText.setHint("写评论");
            inputEditText.setText("");
        }

        // Example: "5" becomes "6", and a blank count becomes "1".
        if (StringUtil.isNotBlank(commentCount)) {
            // 评论条目+1
            commentCount = String.valueOf(StringUtil.toInt(commentCount) + 1);
            commentText.setText(commentCount);
        } else {
            commentCount = "1";
            commentText.setText(commentCount);
        }

        if (getCurrentBlog() != null) {
            getCurrentBlog().setComments(commentCount);

            // Broadcasting syncs the count to the other page copies and to other screens listening
            // for this event.
            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", getCurrentBlog()));
        }

        //清空对象不保留引用
        replyToNickname = "";
        replyToRemarkName = "";
        replyToUserId = "";
        commentContent = "";

        // The keyboard is hidden 100 ms later, after the input has been cleared.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideSoftInput(DynamicScrollActivity.this, inputEditText);
            }
        }, 100);
    }


    /**
     * Appends a "down" page of posts, splitting each into picture pages. When a new picture's
     * thumb ends with the intent picture's file name, currentPosition becomes that page's offset.
     * That offset counts from 0 within this batch, not from the existing list size.
     */
    private void appendBlogs(List<BlogEntity> blogList) {
        String targetPicName = picture;
        // Example: ".../img/abc.jpg" is matched by its file name "abc.jpg".
        if (!StringUtils2.isEmpty(targetPicName) && picture.contains("/")) {
            targetPicName = picture.substring(picture.lastIndexOf("/") + 1, picture.length());
        }
        int offset = -1;
        int start = blogs.size();
        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity blogEntity = blogList.get(i);
            if (blogEntity != null && blogEntity.getPictures() != null && !blogEntity.getPictures().isEmpty()) {
                for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                    offset += 1;
                    BlogEntity pageBlog = blogCopier.fromJson(blogCopier.toJson(blogEntity), BlogEntity.class);
                    String thumb = pageBlog.getPictures().get(j).getThumb();
                    if (!StringUtils2.isEmpty(picture) && thumb.endsWith(targetPicName)) {
                        currentPosition = offset;
                    }
                    pageBlog.setPositions(j);
                    blogs.add(pageBlog);
                }
            } else {
                offset += 1;
                blogs.add(blogEntity);
            }
        }
        allBlogs.addAll(blogList);
        recyclerView.scrollToPosition(currentPosition);
        // A full refresh is used when the current page moved; otherwise only the inserted range is
        // announced.
        if(visiblePosition!=currentPosition) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(start, blogs.size() - start);
        }
    }

    /**
     * Prepends an "up" page of posts. The batch is reversed and each post's pictures are inserted
     * from last to first at index 0, so the pages appear in the server's order ahead of the old
     * list.
     */
    private void prependBlogs(List<BlogEntity> blogList) {

        Collections.reverse(blogList);
        int offset = 0;
        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity blogEntity = blogList.get(i);
            if (blogEntity != null && blogEntity.getPictures() != null && !blogEntity.getPictures().isEmpty()) {
                for (int j = blogEntity.getPictures().size() - 1; j >= 0; j--) {
                    // Example: the batch [A with 2 pictures, B video] is reversed to [B, A].
                    // Inserting gives B, then A1, then A0 at the front: [A0, A1, B, ...] with
                    // offset 3.
                    offset += 1;
                    BlogEntity pageBlog = blogCopier.fromJson(blogCopier.toJson(blogEntity), BlogEntity.class);
                    pageBlog.setPositions(j);
                    blogs.add(0, pageBlog);
                }
            } else {
                offset += 1;
                blogs.add(0, blogEntity);
            }
        }

        adapter.notifyDataSetChanged();
        if (offset >= 0) {
            // Both indexes move by the number of inserted pages so they still point at the page
            // the user is on.
            currentPosition += offset;
            visiblePosition += offset;

        }

        recyclerView.scrollToPosition(currentPosition);
        // blogList was reversed in place above, so it is added here in that reversed order.
        allBlogs.addAll(0,blogList);
    }

    /**
     * Returns the first page copy whose id matches, or null if there is none. Copies of a
     * multi-picture post share the id.
     */
    private BlogEntity findBlogById(String targetId) {
        for (BlogEntity entity : blogs) {
            if (!StringUtils2.isEmpty(entity.getId())) {
                if (entity.getId().equals(targetId)) {
                    return entity;
                }
            }
        }
        return null;
    }

    private void showImageMenu(String imgLocalPath) {
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        final List<ListDialogBinder.ListDialogBean> menus = new ArrayList<>();
        menus.add(new ListDialogBinder.ListDialogBean(0, "发送给星语好友"));
        menus.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        menus.add(new ListDialogBinder.ListDialogBean(2, "分享"));
        // Report appears only on other users' posts; the menu ids 0 to 3 map to the cases below.
        if (getCurrentBlog() != null && !UserManager.getInstance().getUserId().equals(getCurrentBlog().getUserid())) {
            menus.add(new ListDialogBinder.ListDialogBean(3, "举报"));
        }
        dialog.setData(menus);
        dialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                switch (item.getMenuId()) {
                    case 0:
                        MessageForwardHelper.forwardImage(DynamicScrollActivity.this, imgLocalPath);
                        break;
                    case 1:
                        // Without storage permission the permission screen opens with request code
                        // 9911, and the image is not saved.
                        if (!PermissionUtils.hasPermission(DynamicScrollActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(DynamicScrollActivity.this, 9911);
                            return;
                        }
                        if (!TextUtils.isEmpty(imgLocalPath)) {
                            BlogShareData saveData = new BlogShareData();
                            saveData.setActivity(DynamicScrollActivity.this);
                            saveData.setUserid(ApplicationBase.getUserInfo().getUserid());
                            saveData.setFrom("save_image");
                            saveData.setImageUrl(imgLocalPath);
                            saveData.start(ApplicationBase.getUserInfo().getUserid(), "");
                        }
                        break;
                    case 2:
                        shareImage(getCurrentBlog(), imgLocalPath);
                        break;
                    case 3:
                        UmengTracker.reportEventByCode(23);
                        reportImage(DynamicScrollActivity.this, StringUtil.toLong(getCurrentBlog().getId()), imgLocalPath);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadingFinished() {
        loading=false;
    }

    /**
     * Sends a praise for the post. On errno 0 the first matching page copy gets its count
     * incremented and is marked praised, the change is broadcast so all copies and the overlay
     * update, and the like animation plays.
     */
    public void praiseBlog(String blogid) {
        RequestParams p = new RequestParams("https://blognew." + ServerConfig.getHost() + "/blog_praises.php");
        ApiModels.addCommonParams(p);
        p.addBodyParameter("blog_id", blogid);
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ApiModels.handleError(ex);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (StringUtil.isNotBlank(result)) {
                    JSONObject obj = JsonUtils.parseJsonObject(result, false);
                    if (obj != null) {
                        if (obj.optInt("errno") == 0) {
                            BlogEntity tmp = findBlogById(blogid);
                            if (tmp != null) {
                                tmp.setPraises("" + (StringUtil.toInt(tmp.getPraises()) + 1));
                                tmp.setIs_praise("1");
                                CommonUtils.handleBlogGuideMessage(DynamicScrollActivity.this, obj, tmp, "1");
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", tmp));
                                playLikeAnimation();
                            }
                        } else {
                            // A rejected praise shows the server's message 100 dp from the bottom.
                            ToastUtils.show(obj.optString("content"),0, DensityUtils.dip2px(ApplicationBase.instance, 100.0f));
                        }
                    }
                }
            }
        });

    }

    private void showVideoMenu(BlogEntity blogEntity) {
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        final List<ListDialogBinder.ListDialogBean> menus = new ArrayList<>();
        menus.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        // Video menu: id 1 saves the video and id 2 reports it, offered only on other users'
        // posts.
        if (blogEntity != null && !UserManager.getInstance().getUserId().equals(blogEntity.getUserid())) {
            menus.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        }
        dialog.setData(menus);
        dialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                switch (item.getMenuId()) {
                    case 2:
                        UmengTracker.reportEventByCode(23);
                        reportBlog(DynamicScrollActivity.this, StringUtil.toLong(blogEntity.getId()));
                        break;
                    case 1:
                        if (!PermissionUtils.hasPermission(DynamicScrollActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
                            return;
                        }
                        BlogShareData saveData = new BlogShareData();
                        saveData.setActivity(DynamicScrollActivity.this);
                        saveData.setFrom("save_video");
                        saveData.setVideoUrl(blogEntity.getVideo_url());
                        saveData.setUserid(blogEntity.getUserid());
                        saveData.start(ApplicationBase.getUserInfo().getUserid(), "");
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Splits allBlogs into pages and records which page matches the intent's post and picture
     * index. Example: [A with 3 pictures, B video, C with 2 pictures], post 2, picture 1 gives
     * pages A0..A2 = 0..2, B = 3, C0 = 4, C1 = 5, so startPosition = 5.
     */
    private void locateBlogPositions(int currentPage, int tartUrlPosition) {
        int offset = -1;
        for (int i = 0; i < allBlogs.size(); i++) {
            BlogEntity blogEntity = allBlogs.get(i);
            if (blogEntity != null && blogEntity.getPictures() != null && !blogEntity.getPictures().isEmpty()) {
                for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                    offset += 1;
                    if (currentPage == j && tartUrlPosition == i) {
                        startPosition = offset;
                    }
                    BlogEntity temp = blogCopier.fromJson(blogCopier.toJson(blogEntity), BlogEntity.class);
                    temp.setPositions(j);
                    blogs.add(temp);
                }
            } else {
                offset += 1;
                // A video post has one page, so it matches only picture index 0.
                if (currentPage == 0 && tartUrlPosition == i) {
                    startPosition = offset;
                }
                blogs.add(blogEntity);
            }
        }
    }

    /**
     * Splits a single post into picture pages; startPosition becomes the requested picture index,
     * which equals its page offset here.
     */
    public void addBlogEntity(BlogEntity blogEntity, int currentPage) {
        if (blogEntity != null && blogEntity.getPictures() != null && !blogEntity.getPictures().isEmpty()) {
            int offset = -1;
            for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                offset += 1;
                if (currentPage == j) {
                    startPosition = offset;
                }
                BlogEntity temp = blogCopier.fromJson(blogCopier.toJson(blogEntity), BlogEntity.class);
                temp.setPositions(j);
                blogs.add(temp);
            }
        } else {
            blogs.add(blogEntity);
        }
    }

    /**
     * The share screen reads its data from the static BlogShareView.shareData, which must be set
     * before the screen starts. Nothing happens when the post has no share entity.
     */
    public void shareBlogVideo(BlogEntity blog) {
        if (blog != null && blog.getShare() != null) {
            if (blog != null) {
                BlogShareView.shareData = new BlogShareData();
                BlogShareView.shareData.setFrom(PLVideoTextureViewActivity.class.getName());
                BlogShareView.shareData.setVideoUrl(blog.getVideo_url());
                BlogShareView.shareData.setUserid(blog.getUserid());

                if (blog.getShare() != null) {
                    ShareEntity entity = blog.getShare();
                    if (null != entity) {
                        entity.setBlog_id(blog.getId());
                    }
                    Intent mIntent = new Intent(this, BlogShareView.class);
                    mIntent.putExtra("fromView", "blog");
                    mIntent.putExtra("blogEntity", entity);
                    startActivity(mIntent);
                }
            }
        }
    }

    /**
     * Pops a 50 dp heart whose bottom centre sits at the touch point. It is held at the angle from
     * Multipic_LookBigImage.randomInt(-36, 36) and shrinks from 2.3x to 1.7x over 300 ms.
     * HeartAnimationListener then runs the fade-out stage and removes it.
     */
    public void showHeartAnimation(int x, int y) {
        final ImageView imgHeart = new ImageView(this);
        imgHeart.setImageResource(R.drawable.heart_icon);
        int heartWidth = DensityUtils.dip2px(ApplicationBase.instance, 50);
        int heartHeight = DensityUtils.dip2px(ApplicationBase.instance, 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(heartWidth, heartHeight);

        // 水平居中：手指X坐标 - 半个心形宽度
        params.leftMargin = x - heartWidth / 2;

        // 垂直位置：手指Y坐标 - 心形高度（显示在手指上方）
        params.topMargin = y - heartHeight;
        // The rotation goes from this angle to the same angle with fillAfter, so it only tilts the
        // heart, around its bottom centre.
        int rotationAngle = Multipic_LookBigImage.randomInt(-36, 36) ;
        final AnimationSet set = new AnimationSet(true);

        final ViewGroup parentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        RotateAnimation rotateAnimation = new RotateAnimation(rotationAngle, rotationAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setDuration(10);
        rotateAnimation.setFillAfter(true);
        set.addAnimation(rotateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);

        set.setAnimationListener(new HeartAnimationListener(this,imgHeart, rotationAngle, parentView));
        parentView.addView(imgHeart, params);
        imgHeart.startAnimation(set);

    }

    /**
     * Compares the page that just settled with the post recorded at the previous settle. Leaving a
     * video for a different post stops the player; landing on a video starts it on this page.
     */
    private void handleScrollPlayback(RecyclerView recyclerView, int position, BlogEntity entity, int visiblePosition) {
        BlogEntity blogEntity = blogs.get(position);
        if (blogEntity == null) return;

        // 获取滚动前的旧实体
        BlogEntity oldEntity = entity;

        // 从视频切到另一条动态时先停掉旧视频
        if (!StringUtils2.isEmpty(oldEntity.getVideo_url()) && !blogEntity.getId().equals(oldEntity.getId())) {
            detachVideoView();
        }

        // 播放当前的新视频
        if (!StringUtils2.isEmpty(blogEntity.getVideo_url())) {
            // Another picture page or a re-settle on the same video post just re-binds the player
            // to this page.
            if (!StringUtils2.isEmpty(oldEntity.getVideo_url()) && blogEntity.getId().equals(oldEntity.getId())) {
                if(recyclerView.findViewHolderForAdapterPosition(position) instanceof VideoBinder.ViewHolder){
                    playVideo((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position),position);
                }
            } else {
                // 停止之前的视频并播放当前视频
                if(!StringUtils2.isEmpty(blogs.get(visiblePosition).getVideo_url())) {
                    detachVideoView();
                }
                if(recyclerView.findViewHolderForAdapterPosition(position) instanceof VideoBinder.ViewHolder){
                    playVideo((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position),position);
                }
            }
        }
    }

    /**
     * Video page the player view was last placed into; releasePlayer clears it.
     */
    private VideoBinder.ViewHolder videoHolder;
    private VideoBinder videoBinder;
    /**
     * URLs already added to the list player, so each is added once.
     */
    private List playedUrls=new ArrayList();
    /**
     * Moves the shared player view into the page's video container and plays the post's URL.
     * Autoplay and onPrepared start playback, and the player runs muted while
     * shouldInterceptCall("0") is true.
     */
    private void playVideo(VideoBinder.ViewHolder holder, int position) {
        // When CommonUtils.canPlayVideo() returns false, nothing plays.
        if (!CommonUtils.canPlayVideo()) {
            return;
        }
        if (CommonUtils.shouldInterceptCall("0")) {
            if (player != null) {
                player.setVolume(0.0f);
            }
        } else {
            if (player != null) {
                player.setVolume(1.0f);
            }
        }

        BlogEntity blogEntity=blogs.get(position);
        if(StringUtils2.isEmpty(blogEntity.getVideo_url())){
            return;
        }
        String videoUrl=blogEntity.getVideo_url();
        Logger.debug(TAG,"阿里播放器","position："+currentPosition+"，videoUrl:"+videoUrl);
        if(!playedUrls.contains(videoUrl)) {
            playedUrls.add(videoUrl);
            player.addUrl(videoUrl, videoUrl);
        }
        this.videoHolder=holder;
            if (holder == null) {
                Logger.debug(TAG, "holder null:");
            } else {
                if (holder.playIcon != null) {
                    holder.playIcon.setVisibility(View.GONE);
                }
                ViewParent parent = playerView.getParent();
                if (parent != null && parent instanceof FrameLayout) {
                    ViewGroup frameLayout = (ViewGroup) parent;
                    frameLayout.removeView(playerView);
                }
                if (holder != null) {
                    // The player view goes in at index 0 so views added later in the container
                    // draw above it until the first frame hides the cover.
                    holder.videoContainer.addView(playerView, 0);
                }
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(videoUrl);
                // Each call sets the URL again and prepares, so the video restarts from the
                // beginning.
                player.setDataSource(urlSource);
                player.prepare();
            }
    }
    @Override
    public void onEmojiItemClicked(boolean isDeleteIcon, RensaVioEmojiData entity) {
        // The delete key removes text through KeyboardUtils; an emoji is inserted at the cursor as
        // its format content, with null treated as empty.
        if (isDeleteIcon) {
            KeyboardUtils.delete(inputEditText);
        } else {
            if (entity == null) {
                return;
            }
            //插入选定字符
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtil.nullToEmpty(entity.getFormatContent()));
        }
    }
    /**
     * Shows a fragment in the tool panel, reusing one found by its class-name tag. The previous
     * fragment is detached rather than destroyed.
     */
    private void switchFragment(Class<? extends Fragment> clazz) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }
        Fragment fragment = manager.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(DynamicScrollActivity.this, clazz.getName());
            transaction.add(R.id.toolPanel, fragment, clazz.getName());
        } else {
            transaction.attach(fragment);
        }
        if (EmojiFragment.class == clazz) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        transaction.commitAllowingStateLoss();
        // Running the pending transaction at once means the fragment is attached before
        // currentFragment is updated.
        manager.executePendingTransactions();
        currentFragment = fragment;
    }

    @Override
    public void onKeyboardChange(boolean isShown, int keyboardHeight) {
        // With a visible status bar, its height is taken off. Example: a 900 px keyboard and a 72
        // px bar give 828. The panels below use the raw height passed in.
        if (keyboardHeight > 0 && StatusBarUtils.isBarVisible(this)) {
            if (keyboardOffset == 0) {
                keyboardOffset = StatusBarUtils.getBarHeight();
            }
            this.keyboardHeight = keyboardHeight - keyboardOffset;
            Logger.debug(TAG, "onKeyboardChange 显示");
        } else {
            Logger.debug(TAG, "onKeyboardChange 隐藏");
            this.keyboardHeight = keyboardHeight;
        }
        if (isShown) {
            toolPanel.getLayoutParams().height = keyboardHeight;
            toolFrame.getLayoutParams().height = keyboardHeight;
            // Unchecking fires the checkbox listener, which sets expressToggled; the reset to
            // false below runs after it.
            if(expressCheckBox!=null&&expressCheckBox.isChecked()){
                expressCheckBox.setChecked(false);
            }
            // The emoji panel is INVISIBLE so it keeps its space, and the frame stays visible
            // under the keyboard.
            toolPanel.setVisibility(View.INVISIBLE);
            toolFrame.setVisibility(View.VISIBLE);
            expressToggled = false;
            Logger.debug(TAG, "onKeyboardChange==" + expressToggled);
        } else {
            // A hide not caused by switching to emojis closes the whole input area. An empty draft
            // gets its hint back.
            if (!expressToggled) {
                hideInputPanels();
            }
            expressToggled = false;
            if (inputEditText != null) {
                KeyboardUtil.hideSoftInput(this, inputEditText);
                if (StringUtils2.isEmpty(inputEditText.getText().toString().trim())) {
                    inputEditText.setHint("请输入评论");
                    inputEditText.setText("");
                }
            }
        }
    }

    /**
     * 举报图片
     */
    public void reportImage(Context context, long blogId, String imageUrl) {
        // The report covers the current post's owner and the given post id, with the image URL or
        // "" when it is null.
        ReportParamsBean reportParams = new ReportParamsBean(this);
        reportParams.setUserid(getCurrentBlog().getUserid());
        reportParams.setBlogId(blogId);
        reportParams.setReportScene("blog");
        reportParams.setImageUrl(StringUtil.nullToEmpty(imageUrl));
        CommonUtils.startReport(reportParams);
    }


    /**
     * 分享动态图片
     */
    public void shareImage(BlogEntity item, String imgLocalPath) {
        // Sets the static share data, including the image URL, then opens the share screen.
        // Nothing happens without a share entity.
        if (item != null) {
            if (item != null && item.getShare() != null) {
                ShareEntity entity = item.getShare();
                if (null != entity) {
                    entity.setBlog_id(item.getId());
                }
                BlogShareView.shareData = new BlogShareData();
                BlogShareView.shareData.setUserid(item.getUserid());
                BlogShareView.shareData.setFrom(Multipic_LookBigImage.class.getName());
                BlogShareView.shareData.setImageUrl(imgLocalPath);
                Intent intent = new Intent(this, BlogShareView.class);
                intent.putExtra("fromView", "blog");
                intent.putExtra("blogEntity", entity);
                startActivity(intent);

            }
        }
    }

    /**
     * 举报动态
     */
    public void reportBlog(Context context, long blogId) {
        if (getCurrentBlog() != null) {
            String imgurl = "";
            // The report image is the first picture's thumb, falling back to its large URL, or ""
            // when the post has no pictures.
            if (CollectionUtils.isNotEmpty(getCurrentBlog().getPictures())) {
                //获取图片地址
                imgurl = getCurrentBlog().getPictures().get(0).getThumb();
                if (StringUtils2.isEmpty(imgurl)) {
                    imgurl = getCurrentBlog().getPictures().get(0).getLarge();
                }
            }
            ReportParamsBean reportParams = new ReportParamsBean(this);
            reportParams.setUserid(getCurrentBlog().getUserid());
            reportParams.setReportScene("blog");
            reportParams.setBlogId(StringUtil.toLong(getCurrentBlog().getId()));
            reportParams.setImageUrl(StringUtil.nullToEmpty(imgurl));
            CommonUtils.startReport(reportParams);
        }
    }

    /**
     * Copies praise, praised flag, comment and share counts to every page copy with this id, since
     * a multi-picture post has several copies.
     */
    public void updateBlogCounts(String blogId, BlogEntity blog) {
        for (BlogEntity e : blogs) {
            if (!StringUtils2.isEmpty(e.getId())) {
                if (e.getId().equals(blogId)) {
                    e.setPraises(blog.getPraises());
                    e.setIs_praise(blog.getIs_praise());
                    e.setComments(blog.getComments());
                    e.setShares(blog.getShares());
                }
            }
        }
    }


    @Override
    public void onBlogsLoaded(GalleryBlogBean data, String direction) {
        loading = false;
        if (data == null) {
            return;
        }
        // An empty result marks that end as reached, which stops the scroll listener from asking
        // again.
        if (data.getData() == null || data.getData().size() == 0) {
            if ("up".equals(direction)) {
                reachedTop = true;
            } else if ("down".equals(direction)) {
                reachedBottom = true;
            }
            return;
        }

        // Any direction other than "up", including "init", appends.
        if ("up".equals(direction)) {
            prependBlogs(data.getData());
        } else {
            appendBlogs(data.getData());
        }
    }

    @Override
    public void onShareCountChanged(String shares, BlogEntity tmp, int curentPosition) {
        if (tmp == null) {
            return;
        }
        // The new share count goes on the first page copy and is broadcast, so every copy and the
        // overlay update.
        BlogEntity tmpE = findBlogById(tmp.getId());
        if (tmpE == null) {
            return;
        }
        tmpE.setShares(shares);
        EventMessage event = new EventMessage<>("EVENT_CODE_0020", tmpE);
        EventBusManager.getInstance().sendEvent(event);
    }

    @Override
    public void setPresenter(BlogPresenterContract presenterContract) {
        this.presenter = presenterContract;
    }

    @Override
    public void onError(ErrorItem errorItem) {

    }


}
