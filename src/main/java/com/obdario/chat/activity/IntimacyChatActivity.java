/*
 * Shows the intimacy page between the signed-in user and the user whose id arrives in the
 * launching intent. The page asks its presenter for details and binds each result into the
 * headers, level progress strip, crystal flower, karma stone, rings and a list of history rows.
 * Around that it plays looping background music and a click sound from a local cache, sends "miss"
 * taps with floating effects, and hosts a half-screen gift panel fragment. Gift animations are fed
 * by local broadcasts and event-bus messages. The details object, the music player, the music
 * switch and the call-active flag are shared by these paths, and most refreshes go back through
 * the presenter and rebind everything.
 */
package com.obdario.chat.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.mianmian.liao.R;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.adapter.binder.IntimacyItemBinder;
import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.model.bean.KarmaStoneBean;
import com.obdario.chat.mvp.IntimacyContract;
import com.obdario.chat.mvp.IntimacyPresenter;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.IntimacyAddHeartImageView;
import com.obdario.chat.view.IntimacyAddNumTextView;
import com.obdario.chat.view.ScrollProgressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.dialog.CrystalFlowerDetailsDialog;
import com.obdario.chat.view.dialog.IntimacyLevelUpgradeDialog;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.view.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's View callbacks, click handling for its own views, the MediaPlayer
 * error hook for the background music, an action callback handed to the progress strip, and the
 * fragment-application callbacks that require exit().
 */
@EventSubscriber
public class IntimacyChatActivity extends BaseActivity implements IntimacyContract.View, View.OnClickListener, MediaPlayer.OnErrorListener, ActionCallback, AndroidFragmentApplication.Callbacks {

    /**
     * Used both when the panel fragment is added and when closeGiftFragment looks it up, so both
     * places must keep the same tag.
     */
    public static final String GIFT_CHAT_FRAGMENT_TAG = "GiftNewChatFragment_TAG";// 半屏送礼面板

    private TextView       leftMissTv, rightMissTv, intimacyTv, moreIntimacyTv, levelTv, levelNameTv, clickTipsTv;
    private ImageView      heartIv, helpIv;

    private CircleBorderImageView rightHeader, leftHeader;

    private IntimacyContract.Presenter presenter;

    private RecyclerView  recyclerView;
    /**
     * The adapter is bound once to the items list in initRecyclerView; later refreshes clear and
     * refill that same list and then notify, so the list reference must never be replaced.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<Object> items = new ArrayList<>();
    private IntimacyItemBinder     itemBinder;
    private FaceGifHelper   faceGifHelper;
    private ScrollProgressView scrollProgressView;
    private RelativeLayout     addNumLayout,addHeartLayout, rightAddNumLayout;
    private ViewGroup          rightMissLayout, leftMissLayout, clickTipsLayout;
    private LinearLayout       leftLayout;
    private RelativeLayout     rightLayout;
    private ImageView          rightIv, leftIv;
    private TextView           titleTv;
    private String title = "";
    private String comeFrom = "";
    protected FragmentManager fragmentManager;
    private ValueAnimator rotateAnimator;

    private IntimacyDetailsBean detailsBean;
    /**
     * Read from the cached profile of the other user in onCreate and passed to the progress strip
     * on every bind; it stays 0 when no cached profile exists.
     */
    private int     wingsLevel       = 0;
    /**
     * The other user's id from the "userid" extra; every presenter request uses it, and several
     * events compare their payload against it to ignore other conversations.
     */
    public  String  userId;
    private String  myUserId;
    /**
     * Set to true just before a reload request so the following bind keeps the progress strip
     * where it is instead of scrolling it to the current level; onDetailsLoaded and resetRefresh
     * clear it again.
     */
    private boolean needRefresh      = false;
    private View commonTitleView;
    /**
     * A reload deferred until the next onResume, which consumes it and turns it into a details
     * request.
     */
    private boolean pendingReload    = false;
    /**
     * Receiver of the gift panel; filled from the friend's info when the panel opens and
     * overwritten by the panel's type 20 action.
     */
    private String giftTargetId;
    private String  giftTargetNickname;
    private String friendNickname;
    private String friendUserId;

    /**
     * Time of the last accepted refresh in requestIntimacyDetails, used to drop requests that
     * arrive within one second of it.
     */
    private long lastClickTime = 0;
    /**
     * Stays false until the first onResume finishes; before that, the prepared listener of a new
     * player starts the music, so the resume paths must not start it again.
     */
    private boolean hasResumedOnce = false;
    private MediaPlayer musicPlayer;
    /**
     * Path of the track loaded into musicPlayer, so a rebind that carries the same path leaves the
     * running player alone.
     */
    private String lastMusicPath = "";

    /**
     * Click-sound address already prepared, so repeated binds do not check the cache or download
     * again.
     */
    private String lastClickSound = "";
    private String currentFragmentTag;
    /**
     * In-memory music switch; each bind reloads it from the stored preference and each tap on the
     * music icon flips it.
     */
    private boolean musicEnabled = true;


    // 水晶花
    private TextView flowerNameTv;
    private ImageView flowerGlassIv,flowerSvgaIv,leftRingIv,rightRingIv,thirdStoneCircleIv;
    private FrameLayout flowerFl,halfGiftContainer,videoGiftAnimLayout;
    private RensaVioSVGAImageView leftRingSvga,rightRingSvga, flowerSvga,thirdStoneSvga;
    private CircleGiftMultiView circleGiftView;
    private TextView thirdStoneTv; private ImageView thirdStoneIv;
    private ValueAnimator shakeAnimator; // 抖动动画
    /**
     * While true, onPause leaves the music playing and onResume skips both pending reloads and
     * music handling.
     */
    public boolean isVideoChatActive = false; // 通话界面处于前台时为 true


    /**
     * Handles event-bus messages on the main thread, chosen by their code string. Most codes end
     * in a details reload with needRefresh set, some only for payloads equal to userId; others
     * defer the reload to onResume, close the page, open the gift panel or show an incoming miss.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // The base class handles the message first; this class only adds page-specific reactions.
        super.onMessageEvent(message);
        if("EVENT_CODE_0118".equals(message.getCode())){
            // The payload here is a stage string from the call screen's lifecycle; instanceof
            // already rules out null.
            if(message.getData() != null && message.getData() instanceof String){
                String startPage = (String) message.getData();
                // Call screen came back to the front: resume the icon rotation and restart the
                // music, but only after this page has resumed once and only when the user switch
                // is on.
                if("onResume_15".equals(startPage)){
                    if(musicPlayer != null && musicEnabled){
                        if (rotateAnimator != null) {
                            rotateAnimator.resume();
                        }
                        if (hasResumedOnce) {
                            musicPlayer.start();
                        }
                    }
                } else if ("onPause_15".equals(startPage)){
                    if(musicPlayer != null){
                        musicPlayer.pause();
                    }
                    if(musicEnabled){
                        // 暂停旋转动画
                        if (rotateAnimator != null && rotateAnimator.isRunning()) {
                            rotateAnimator.pause();
                        }
                    }
                } else if("onDestroy_15".equals(startPage)){
                    isVideoChatActive = false;
                    if (musicPlayer != null && musicEnabled) {
                        // 恢复音乐和旋转
                        if (rotateAnimator != null) {
                            rotateAnimator.resume();
                        }
                        if (hasResumedOnce) {
                            musicPlayer.start();
                        }
                    }
                } else if("start_15".equals(startPage)){
                    isVideoChatActive = true;
                } else if("error_15".equals(startPage)){
                    isVideoChatActive = false;
                }
            }
        }else if ("EVENT_CODE_0029".equals(message.getCode())) {
            // needRefresh is set before the request so the rebind that follows keeps the progress
            // strip's current scroll position.
            if (presenter != null) {
                needRefresh = true;
                presenter.requestDetails(userId, comeFrom);
            }
        } else if ("EVENT_CODE_0133".equals(message.getCode())) {
            if (presenter != null) {
                needRefresh = true;
                presenter.requestDetails(userId, comeFrom);
            }
        } else if ("EVENT_CODE_0150".equals(message.getCode())) {
            // 延迟到 onResume 刷新
            pendingReload = true;
        } else if ("cp_EVENT_CODE_006".equals(message.getCode())) {
            // This code closes the page without any further check.
            finish();
        } else if ("EVENT_CODE_0178".equals(message.getCode())) {
            // Same panel opening as a type 1 action from the progress strip; it does nothing until
            // the details with friend info have loaded.
            openGiftFragment(false);
        } else if ("chat_EVENT_CODE_048".equals(message.getCode())) {
            // Only a payload equal to this page's userId triggers the reload; ids for other users
            // fall through silently.
            if (message.getData() instanceof String && StringUtils2.nullToEmpty((String) message.getData()).equals(userId)) {
            if (presenter != null) {
                needRefresh = true;
                presenter.requestDetails(userId, comeFrom);
            }
        }
        } else if ("EVENT_CODE_0205".equals(message.getCode())) {
            openGiftFragment(true);
        } else if ("chat_EVENT_CODE_055".equals(message.getCode())) {
            // A miss sent by the other user: the right bubble shows the new count, the floating
            // effect plays in the right-side layout (isTop false), and the list's total texts are
            // updated.
            if (message.getData() instanceof IntimacyMissResult.MissBean) {
                IntimacyMissResult.MissBean bean = (IntimacyMissResult.MissBean) message.getData();
                showMissMe(bean.getMiss_num(), bean.getMiss_txt(), bean.getNum_text_size());
                showAddNumEffects(bean, false);
                updateAllMissText(bean.getAll_miss_text(), bean.getAll_miss_me_text());
            }
        } else if ("chat_EVENT_CODE_056".equals(message.getCode())) {
            // For this user only, the reload waits until the page is next resumed.
            if (message.getData() instanceof String && StringUtils2.nullToEmpty((String) message.getData()).equals(userId)) {
            pendingReload = true;
        }
        } else if ("chat_EVENT_CODE_057".equals(message.getCode())) {
            if (message.getData() instanceof String && StringUtils2.nullToEmpty((String) message.getData()).equals(userId)) {
                if (presenter != null) {
                    needRefresh = true;
                    presenter.requestDetails(userId, comeFrom);
                }
            }
        }
    }

    /**
     * Order matters: the layout must be set before initView looks up views, the presenter must
     * exist before the two requests, and the intent extras must be read before the profile lookup
     * and before initView uses the title.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the page layout, which must happen before any findViewById call.
        setContentView(com.obdario.R.layout.activity_chat_intimacy);
        setRootViewFitsSystemWindows(false);
        ActivityHelper.setTranslucentStatus(this);
        fragmentManager = getSupportFragmentManager();
        // The presenter field is only assigned in setPresenter, so the requests below rely on this
        // constructor having handed itself back through that method.
        new IntimacyPresenter(this);
        myUserId = UserManager.getInstance().getUserId();
        // Fills userId, title and comeFrom, which the profile lookup, initView and every request
        // below depend on.
        readIntentExtras();
        UserInfoCache cache = new UserInfoCache();
        // A missing cached profile leaves wingsLevel at 0.
        UserInfo userInfo = cache.getUserInfo(userId);
        if (userInfo != null) {
            wingsLevel = StringHelper.parseInt(userInfo.getWings_level());
        }
        initView();
        initRecyclerView();

        // Two separate requests; their results come back through the View callbacks further down,
        // each of which checks for null data before binding.
        presenter.requestPageData(userId, comeFrom);
        presenter.requestDetails(userId, comeFrom);

        // Registered after the views exist because the receiver writes straight into
        // circleGiftView.
        registerReceivers();

    }

    /**
     * Looks up every view, wires the click listener for the page's own buttons, sets the heading,
     * and hides the karma stone views until showKarmaStone decides to show them.
     */
    private void initView() {
        // Sizes the spacer under the translucent status bar so the content starts below it.
        ActivityHelper.setBarHeight(findViewById(R.id.statusBarTintView));
        commonTitleView = findViewById(com.obdario.R.id.commontitleView);
        flowerNameTv = findViewById(com.obdario.R.id.flower_name_tv);
        flowerFl = findViewById(com.obdario.R.id.flower_fl);
        flowerGlassIv = findViewById(com.obdario.R.id.flower_glass_iv);

        moreIntimacyTv = findViewById(com.obdario.R.id.more_intimacy_tv);
        intimacyTv = findViewById(com.obdario.R.id.intimacy_tv);
        heartIv = findViewById(com.obdario.R.id.heart_iv);
        // A heart tap plays the cached click sound and sends a miss through the presenter; see
        // onClick.
        heartIv.setOnClickListener(this);

        leftHeader = (CircleBorderImageView) findViewById(com.obdario.R.id.left_header);
        rightHeader = (CircleBorderImageView) findViewById(com.obdario.R.id.right_header);
        rightIv = (ImageView) findViewById(com.obdario.R.id.iv_right);
        rightLayout = (RelativeLayout) findViewById(com.obdario.R.id.layout_right);

        leftLayout = (LinearLayout) findViewById(com.obdario.R.id.left_ll);
        leftIv = (ImageView) findViewById(com.obdario.R.id.iv_left);
        titleTv = (TextView) findViewById(com.obdario.R.id.tv_title);
        leftRingSvga = findViewById(com.obdario.R.id.left_ring_svga);
        flowerSvga = findViewById(com.obdario.R.id.flower_svga);
        leftRingIv = findViewById(com.obdario.R.id.left_ring_iv);
        rightRingIv = findViewById(com.obdario.R.id.right_ring_iv);
        rightRingSvga = findViewById(com.obdario.R.id.right_ring_svga);
        flowerSvgaIv = findViewById(com.obdario.R.id.flower_svga_iv);

        // The avatar frame holders are declared next to ensureVideoGiftAnimView, but they are
        // filled here like the other views.
        rightAvatarHead = findViewById(com.obdario.R.id.right_avatar_head);
        leftAvatarHead = findViewById(com.obdario.R.id.left_avatar_head);
        clickTipsTv = findViewById(com.obdario.R.id.click_tips_tv);
        clickTipsLayout = findViewById(com.obdario.R.id.click_tips_layout);

        addNumLayout = findViewById(com.obdario.R.id.add_num_layout);
        rightAddNumLayout = findViewById(com.obdario.R.id.right_add_num_layout);
        leftMissLayout = findViewById(com.obdario.R.id.left_miss_layout);
        leftMissTv = findViewById(com.obdario.R.id.left_miss_tv);
        addHeartLayout = findViewById(com.obdario.R.id.add_heart_layout);
        levelTv = findViewById(com.obdario.R.id.level_tv);
        levelNameTv = findViewById(com.obdario.R.id.level_name_tv);
        rightMissLayout = findViewById(com.obdario.R.id.right_miss_layout);
        rightMissTv = findViewById(com.obdario.R.id.right_miss_tv);
        recyclerView = findViewById(com.obdario.R.id.recycle_middle);
        scrollProgressView = findViewById(com.obdario.R.id.scrollProgressView);
        helpIv = findViewById(com.obdario.R.id.help_iv);
        // The help icon stays without a target until bindDetails stores the guide's link in its
        // tag.
        helpIv.setOnClickListener(this);

        halfGiftContainer = findViewById(com.obdario.R.id.fl_container_halfgift);
        videoGiftAnimLayout = findViewById(com.obdario.R.id.video_chat_gift_anim_layout);
        // 先只获取容器，礼物动画实例延迟到首次收到动画时再创建。

        circleGiftView = findViewById(com.obdario.R.id.circleGiftMultiView);

        thirdStoneCircleIv = findViewById(com.obdario.R.id.third_stone_circle_iv);
        thirdStoneIv = findViewById(com.obdario.R.id.third_stone_iv);
        thirdStoneSvga = findViewById(com.obdario.R.id.third_stone_svga);
        thirdStoneTv = findViewById(com.obdario.R.id.third_stone_tv);

        leftRingSvga.setInterceptDetachedFromWindow(true);
        flowerSvga.setInterceptDetachedFromWindow(true);
        thirdStoneSvga.setInterceptDetachedFromWindow(true);

        leftIv.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        rightHeader.setOnClickListener(this);
        leftHeader.setOnClickListener(this);
        // The crystal flower button; onClick decides between a details dialog and a deep link.
        findViewById(com.obdario.R.id.button_image).setOnClickListener(this);

        // An empty title from the intent falls back to the built-in heading.
        if (StringUtils2.isNotEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setText("亲密印记");
        }

        // 音乐图标绕中心旋转
        rightIv.post(() -> {
                rightIv.setPivotX(rightIv.getWidth() / 2);
                rightIv.setPivotY(rightIv.getHeight() / 2);
        });

        // All four karma stone views start hidden; showKarmaStone shows them only when the details
        // carry that block.
        thirdStoneCircleIv.setVisibility(View.GONE);
        thirdStoneIv.setVisibility(View.GONE);
        thirdStoneSvga.setVisibility(View.GONE);
        thirdStoneTv.setVisibility(View.GONE);

        // The progress strip hands back a level string when a level is tapped; it is sent to
        // receiveLevelAward, and the answer arrives in showLevelAward. Other payload types are
        // ignored.
        scrollProgressView.setMyClickListener(new ItemBinder.OnItemClickListener<Object>() {
            @Override
            public void OnItemClick(View view, Object t) {
                if (t instanceof String) {
                    String levelTxt = (String) t;
                    presenter.receiveLevelAward(userId, levelTxt);
                }
            }
        });
    }

    /**
     * Avatar frame holders drawn around the two headers; bindDetails loads a frame or an empty one
     * into each.
     */
    private AvatarCommonFrameView rightAvatarHead, leftAvatarHead;

    /**
     * Creates the gift animation view on first use and adds it to its container with match-parent
     * size; on later calls it returns at once. If the container was not found, nothing is created.
     */
    private void ensureVideoGiftAnimView() {
        if (videoGiftAnimView != null) return; // 已经创建
        if (videoGiftAnimLayout == null) return;
        videoGiftAnimView = new VideoChatGiftAnimView(this);
        ConstraintLayout.LayoutParams animParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        videoGiftAnimLayout.addView(videoGiftAnimView, animParams);
        // The fragment manager must be set before init, which follows.
        videoGiftAnimView.setmFragmentManager(fragmentManager);
        videoGiftAnimView.init();
    }

    /**
     * 播放背景音乐：本地有缓存时播放缓存，否则在线播放并下载
     */
    private void playBackgroundMusic() {
        try {
            if (detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getMusic() == null) {
                return;
            }
            if (StringUtils2.isEmpty(detailsBean.getData().getMusic().getPath())) {
                return;
            }
            // A refresh returning the same track keeps the existing player and its playback
            // position.
            if (lastMusicPath.equals(detailsBean.getData().getMusic().getPath())) {
                return;
            }
            // Recorded before the player is built, so even a failing build is not retried for the
            // same path on later binds.
            lastMusicPath = detailsBean.getData().getMusic().getPath();

            // 关闭上一个播放器并释放资源
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.reset();
                musicPlayer.release();
            }
            musicPlayer = new MediaPlayer();
            // Playback errors go to onError, which deletes the cached copy and retries from the
            // address.
            musicPlayer.setOnErrorListener(this);
            // The cache file is named after the track's name field, not its address, and
            // downloadMusic saves to this same path.
            File file = new File(PathConfig.AUDIO_DIR + detailsBean.getData().getMusic().getName());
            // No cached copy: stream the address now and start a download so later visits play
            // from disk.
            if (!file.exists()) {
                try {
                    musicPlayer.setDataSource(this, Uri.parse(detailsBean.getData().getMusic().getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                musicPlayer.setLooping(true);
                musicPlayer.prepareAsync();
                // Playback starts only once preparation finishes, and only while the page is not
                // finishing and isMusicPlayAllowed agrees.
                musicPlayer.setOnPreparedListener(mp -> {
                    if (!isFinishing()) {
                        if (isMusicPlayAllowed()) {
                            musicPlayer.start();
                        }
                    }
                });
                downloadMusic();
            } else {
                try {
                    musicPlayer.setDataSource(this, Uri.fromFile(file));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cached copy could not be used, so it is removed, the address is used
                    // instead, and a fresh download replaces the file.
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        musicPlayer.setDataSource(this, Uri.parse(detailsBean.getData().getMusic().getPath()));
                        downloadMusic();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                musicPlayer.setLooping(true);
                musicPlayer.prepareAsync();
                musicPlayer.setOnPreparedListener(mp -> {
                    if (!isFinishing()) {
                        if (isMusicPlayAllowed()) {
                            musicPlayer.start();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the current track to the cache file that playBackgroundMusic looks for; the
     * callback only forwards to the base callbacks, so nothing on the page reacts when the
     * download ends. Any exception is logged and dropped.
     */
    private void downloadMusic() {
        try {
            if (detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getMusic() == null) {
                return;
            }
            AudioDownloadTask t = new AudioDownloadTask(detailsBean.getData().getMusic().getPath(), new DownloadCallback() {
                @Override
                public void onState(int progress) {
                    super.onState(progress);
                }

                @Override
                public void onProgress(int perce) {
                    super.onProgress(perce);
                }

                @Override
                public void onComplete(String absolutePath) throws IOException {
                    super.onComplete(absolutePath);
                }

                @Override
                public void onState(String absolutePath, int perce) {
                    super.onState(absolutePath, perce);
                }
            }, true);
            t.setSavePath(PathConfig.AUDIO_DIR + detailsBean.getData().getMusic().getName());
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击音效：本地没有时先下载
     */
    private void playClickSound() {
        try {
            if (detailsBean == null || detailsBean.getData() == null) {
                return;
            }
            if (StringUtils2.isEmpty(detailsBean.getData().getClick_sound())) {
                return;
            }
            // Repeated binds with the same sound address skip the cache check and download
            // entirely.
            if (lastClickSound.equals(detailsBean.getData().getClick_sound())) {
                return;
            }
            lastClickSound = detailsBean.getData().getClick_sound();
            String url = detailsBean.getData().getClick_sound().substring(detailsBean.getData().getClick_sound().lastIndexOf("/") + 1);
            String filename = url.substring(0, url.lastIndexOf("."));
            File file = new File(PathConfig.AUDIO_DIR + filename);
            if (file.exists()) {
                onClickSoundReady(file);
            } else {
                downloadClickSound(detailsBean.getData().getClick_sound(), filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the sound under the given file name in the audio directory and, once the download
     * completes and the file is found there, passes it to onClickSoundReady.
     */
    private void downloadClickSound(String url, String filename) {
        try {
            AudioDownloadTask t = new AudioDownloadTask(url, new DownloadCallback() {
                @Override
                public void onComplete(String absolutePath) throws IOException {
                    super.onComplete(absolutePath);
                    File file = new File(PathConfig.AUDIO_DIR + filename);
                    if (file.exists()) {
                        onClickSoundReady(file);
                    }
                }

                @Override
                public void onProgress(int perce) {
                    super.onProgress(perce);
                }

                @Override
                public void onState(int progress) {
                    super.onState(progress);
                }

                @Override
                public void onState(String absolutePath, int perce) {
                    super.onState(absolutePath, perce);
                }
            }, false);
            t.setSavePath(PathConfig.AUDIO_DIR + filename);
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onClickSoundReady(File file) {
    }

    /**
     * Releases everything the page owns: the face helper, the music player, the presenter, both
     * animators and the broadcast receiver. isForeground is cleared first so late callbacks such
     * as showAddNumEffects and onGiftNotify become no-ops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;

        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
        if(musicPlayer != null){
            musicPlayer.stop();
            musicPlayer.reset();
            musicPlayer.release();
            musicPlayer = null;
        }
        if (presenter != null) {
            presenter.destroy();
        }
        // end then cancel stops the infinite rotation so it no longer updates the icon.
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
        // The receiver is a field initialised at construction and registered in onCreate, so it is
        // unregistered exactly once here.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    /**
     * Returns true on every path, which tells MediaPlayer the error was handled so no completion
     * callback follows. When the details hold no usable track address the failed player is left as
     * it is, because there is nothing to fall back to.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 音频播放失败时删除缓存，改为在线地址重新播放
        // -38 直接忽略
        if (what == -38) {
            return true;
        }
        
        if (detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getMusic() == null) {
            return true;
        }
        if (StringUtils2.isEmpty(detailsBean.getData().getMusic().getPath())) {
            return true;
        }

        // The failed player is stopped and released before a fresh one replaces it.
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.reset();
            musicPlayer.release();
        }
        musicPlayer = new MediaPlayer();
        // Deletes the cached copy so a later build does not pick up the same file again.
        try {
            File file = new File(PathConfig.AUDIO_DIR + detailsBean.getData().getMusic().getName());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Streams from the address with the same looping and start rules as
            // playBackgroundMusic.
            musicPlayer.setDataSource(this, Uri.parse(detailsBean.getData().getMusic().getPath()));
            musicPlayer.setLooping(true);
            musicPlayer.prepareAsync(); // 异步准备
            musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!isFinishing()) {
                        if (isMusicPlayAllowed()) {
                            musicPlayer.start();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 页面在前台时处理礼物通知。
     */
    private boolean isForeground;
    /**
     * Called from the gift panel's type 117 action; it shows the notice only while the page is in
     * front.
     */
    public void onGiftNotify(String text) {
        if (!isForeground) {
            return;
        }

        CommonUtils.showGiftNotice(this, "");
    }

    /**
     * While the call screen is active this returns right after super, so the music keeps playing
     * under the call screen.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 通话界面激活时不暂停
        if (isVideoChatActive) {
            return;
        }

        // Only a player that is actually playing is paused, and the rotation is only paused when
        // the switch is on, since an off switch has already stopped it.
        if (musicPlayer != null && musicPlayer.isPlaying()){
            // 暂停音乐
            musicPlayer.pause();
        }
        if(musicEnabled){
            // 暂停旋转动画
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.pause();
            }
        }
    }

    /**
     * 判断是否允许播放音乐
     * @return true表示允许播放，false表示不允许
     */
    public boolean isMusicPlayAllowed() {
        if (CommonUtils.shouldInterceptCall("0")) {
            return false;
        }
        // 音乐播放开关，默认打开
        String enabled = PreferenceHelper.getInstance().getString("common_KEY_INTIMACY_MUSIC_PLAY", "1");
        return "1".equals(enabled);
    }

    /**
     * 播放指定 Uri 的音频，播完释放
     * @param context
     * @param path
     */
    public void playUri(Context context, Uri path) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, path);
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            mediaPlayer.setOnCompletionListener(mp -> mp.release());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            mediaPlayer.prepareAsync(); //使用异步方法加载音频
        } catch (IOException e) {
            mediaPlayer.release();
        }
    }

    /**
     * The face helper must exist before the item binder that receives it. Only the show-list row
     * class is registered, so items must hold only that type.
     */
    private void initRecyclerView() {
        initFaceGifHelper();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(items);
        itemBinder = new IntimacyItemBinder(faceGifHelper);
        adapter.register(IntimacyDetailsBean.DataBean.ShowListBean.class, itemBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the background colour, hides the tab and turns on auto-play before init, which must
     * come last.
     */
    private void initFaceGifHelper() {
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setBackgroundColorRes(com.obdario.R.color.invite_empty_color);
        faceGifHelper.setShowTab(false);
        faceGifHelper.setAutoPlay(true);
        faceGifHelper.init();
    }

    /**
     * Missing extras replace the empty-string defaults with null.
     */
    private void readIntentExtras() {
        userId = getIntent().getStringExtra("userid");
        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        comeFrom = getIntent().getStringExtra("comefrom");
    }

    /**
     * Rebuilds the crystal flower on each bind; the container is cleared first so repeated binds
     * do not stack petals. With an SVGA the static frame image shows until the animation loads and
     * then hides. The container is still filled with the background and petals even when it is
     * hidden. Without the crystal block the method returns with an empty container and leaves the
     * name text as it was.
     */
    private void showCrystalPedal() {
        flowerFl.removeAllViews();
        if(detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getCrystal_pedal() == null){
            return;
        }
        flowerNameTv.setText("· 水晶花 ·");
        IntimacyDetailsBean.DataBean.CrystalPedalBean crystalPedal = detailsBean.getData().getCrystal_pedal();
        if(StringUtils2.isNotEmpty(crystalPedal.getSvga_img())){// 有svga
            // INVISIBLE rather than GONE keeps the container's layout space while the SVGA is
            // drawn.
            flowerFl.setVisibility(View.INVISIBLE);
            flowerSvga.setVisibility(View.VISIBLE);
            flowerSvgaIv.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().display(this,crystalPedal.getSvga_img_frame(),flowerSvgaIv, -1);
            SvgaResourceManager.getInstance().loadSvgaWithCallback(this, crystalPedal.getSvga_img(), flowerSvga, new SvgaResourceManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    // SVGA 加载成功后隐藏静态图
                    flowerFl.setVisibility(View.INVISIBLE);
                    flowerSvgaIv.setVisibility(View.GONE);
                }
                @Override
                public void onError() {}
            });
        }else {
            flowerFl.setVisibility(View.VISIBLE);
            flowerSvga.setVisibility(View.GONE);
            flowerSvgaIv.setVisibility(View.GONE);
        }

        ImageView bg = new ImageView(this);
        ImageLoader2.getInstance().display(this,crystalPedal.getBg_img(),bg,-1);
        flowerFl.addView(bg);// 把背景添加到fl容器里面

        // 每片花瓣旋转 60 度拼成花朵
        if(crystalPedal.getPedal_list() != null) {
            // Petal i is turned i*60 degrees, so six petals sit at 0, 60, 120, 180, 240 and 300
            // degrees and close the circle; a seventh would land on 360 and cover the first.
            for (int i = 0; i<crystalPedal.getPedal_list().size();i++){
                ImageView imageView = new ImageView(this);
                imageView.setRotation(i*60);//对准位置
                ImageLoader2.getInstance().display(this,crystalPedal.getPedal_list().get(i),imageView,-1);
                flowerFl.addView(imageView);// 把每片花瓣添加到fl容器里面
            }
        }
        // An empty title from the server falls back to the built-in flower name.
        if(StringUtils2.isNotEmpty(crystalPedal.getTitle())){
            flowerNameTv.setText(crystalPedal.getTitle());
        }else {
            flowerNameTv.setText("· 水晶花 ·");
        }

    }

    /**
     * Shows the karma stone block only when the details carry it, otherwise hides all four views.
     * The static frame image is loaded first and hidden once the SVGA loads; with no SVGA address
     * the static image stays. The click listener is set on every bind and leads to the stone's
     * deep link in onClick.
     */
    private void showKarmaStone() {
        if(detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getKarma_stone() == null){
            thirdStoneCircleIv.setVisibility(View.GONE);
            thirdStoneIv.setVisibility(View.GONE);
            thirdStoneSvga.setVisibility(View.GONE);
            thirdStoneTv.setVisibility(View.GONE);
            return;
        }
        thirdStoneCircleIv.setVisibility(View.VISIBLE);
        thirdStoneIv.setVisibility(View.VISIBLE);
        thirdStoneSvga.setVisibility(View.VISIBLE);
        thirdStoneTv.setVisibility(View.VISIBLE);
        KarmaStoneBean karmaStone = detailsBean.getData().getKarma_stone();
        if(StringUtils2.isNotEmpty(karmaStone.getTitle())){
            thirdStoneTv.setText(karmaStone.getTitle());
        }else {
            thirdStoneTv.setText("· 三生石 ·");
        }
        ImageLoader2.getInstance().display(this,karmaStone.getSvga_img_frame(),thirdStoneIv, -1);
        if(StringUtils2.isNotEmpty(karmaStone.getSvga_img())){
            SvgaResourceManager.getInstance().loadSvgaWithCallback(this, karmaStone.getSvga_img(), thirdStoneSvga, new SvgaResourceManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    // 加载成功后隐藏静态图
                    thirdStoneIv.setVisibility(View.GONE);
                }
                @Override
                public void onError() {}
            });
        }else {
            // 没有svga动画，就显示 Iv
            thirdStoneIv.setVisibility(View.VISIBLE);
        }
        thirdStoneSvga.setOnClickListener(this);
    }

    /**
     * Runs after a gift is sent. A call within 1000 ms of the last accepted one is dropped, and an
     * accepted call asks for the refresh 1000 ms later. For example, calls at 0 s, 0.5 s and 1.2 s
     * produce refreshes at 1.0 s and 2.2 s.
     */
    private void requestIntimacyDetails(){
        // 1 秒内不重复请求
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        // 避免在已经finish的Activity中执行
        if (isFinishing() || isDestroyed()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Checked again after the delay because the page may have been destroyed while the
        // runnable waited.
        new Handler().postDelayed(() -> {
            // 延迟后再次检查Activity状态，确保Context有效
            if (AppUtils.isContextDestroyed(this)) {
                return;
            }
            presenter.refreshIntimacy(userId, comeFrom);
        }, 1000);
    }


    /**
     * When interception is active the value is not written, so the forced mute in onResume does
     * not overwrite the user's stored choice.
     */
    public void saveMusicSetting(String value) {
        if (CommonUtils.shouldInterceptCall("0")) return;
        PreferenceHelper.getInstance().putString("common_KEY_INTIMACY_MUSIC_PLAY", value);
    }

    /**
     * Returns true only when the panel fragment was attached. It removes the fragment, pops the
     * back stack, hides the container and clears the tag; the receiver's panel-close flow and the
     * gift listener both come here.
     */
    public boolean closeGiftFragment() {
        Fragment giftFragment = fragmentManager.findFragmentByTag(GIFT_CHAT_FRAGMENT_TAG);
        if (giftFragment != null && giftFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(giftFragment);
            fragmentManager.popBackStack();
            transaction.commitAllowingStateLoss();
            halfGiftContainer.setVisibility(View.GONE);
            currentFragmentTag = "";
            return true;
        }
        return false;
    }

    /**
     * Registered as not exported, so only broadcasts sent inside the app with these six actions
     * reach the receiver.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LIVE_GIFT_ANIM);
        filter.addAction(BroadcastActions.ACTION_GIFT_SEND);
        filter.addAction(BroadcastActions.ACTION_DOWNLOAD_PROGRESS);
        filter.addAction("enter_private_live_alert_502");
        filter.addAction("private_live_needcoin_alert_502");
        filter.addAction(BroadcastActions.ACTION_CLOSE_GIFT_PANEL);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Reacts to six actions: two alert prompts, a gift animation, a sent gift, a download progress
     * update and a panel close. The close action has no branch here and is ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.debug("action = " + intent.getAction());
            // Both alert actions open the same dialog activity with a fixed title, forwarding the
            // content, both button texts and the ok button's tag as its target; only the "from"
            // value differs.
            if ("enter_private_live_alert_502".equals(intent.getAction())) {
                Intent intentpush = new Intent(IntimacyChatActivity.this, AlertDialogActivity.class);
                intentpush.putExtra("from", "newChat_enter_private_live_alert_502");
                intentpush.putExtra("title", "温馨提示");
                intentpush.putExtra("content", intent.getStringExtra("content"));
                intentpush.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                intentpush.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                intentpush.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                startActivity(intentpush);
            } else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
                Intent intentpush = new Intent(IntimacyChatActivity.this, AlertDialogActivity.class);
                intentpush.putExtra("from", "newChat_private_live_needcoin_alert_502");
                intentpush.putExtra("title", "温馨提示");
                intentpush.putExtra("content", intent.getStringExtra("content"));
                intentpush.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                intentpush.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                intentpush.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                startActivity(intentpush);
            } else if (BroadcastActions.ACTION_LIVE_GIFT_ANIM.equals(intent.getAction())) {
                // The receiver's avatar and nickname are filled from the friend's info when it is
                // loaded, with "" for missing values. Only an anim_type other than empty or "0" is
                // queued on the lazily created animation view.
                LiveGift data = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (data != null) {
                    if (detailsBean != null && detailsBean.getData() != null && detailsBean.getData().getUserinfo_friend() != null) {
                        data.setGiftReceiverAvatar(StringHelper.isEmpty(detailsBean.getData().getUserinfo_friend().getAvatar()) ? "" : detailsBean.getData().getUserinfo_friend().getAvatar());
                        data.setGiftReceiver(StringHelper.isEmpty(detailsBean.getData().getUserinfo_friend().getNickname()) ? "" : detailsBean.getData().getUserinfo_friend().getNickname());
                    }
                    if (!StringHelper.isEmpty(data.getAnim_type()) && !"0".equals(data.getAnim_type())) {
                        ensureVideoGiftAnimView();
                        videoGiftAnimView.giftQueue.add(data);
                        videoGiftAnimView.playNext();
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_SEND.equals(intent.getAction())) {
                // Gifts sent from the video chat scene are left to that screen.
                if ("chat_video".equals(intent.getStringExtra("giftScene"))) {
                    return;
                }
                try {
                    // The gift circle is reset before the new gift is shown.
                    circleGiftView.reset();
                    final Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        // Only gifts sent from this page's scene continue; any other comefrom ends
                        // the handling here.
                        if (StringUtils2.isEmpty(gift.getComefrom()) || !"intimate_imprint".equals(gift.getComefrom())) return;
                        gift.setComefrom("intimate_imprint");

                    }
                    // For a blind-box gift the circle shows a substitute gift built from the box's
                    // id, price and image with type "1", carrying over the multiplier and scene.
                    if (ChatMessageUtils.isBlindBoxGift(gift)) {
                        Gift blindGift = new Gift();
                        blindGift.setId(gift.getBlind_box_id());
                        blindGift.setGift_type("1");
                        blindGift.setPrice(gift.getBlind_box_price());
                        blindGift.setImage(gift.getBlind_box_image());
                        blindGift.setMulti(gift.getMulti());
                        blindGift.setComefrom(gift.getComefrom());
                        circleGiftView.gift = blindGift;
                    } else {
                        circleGiftView.gift = gift;
                    }
                    circleGiftView.showGift();
                    // The multi-click count and source index are stored after showGift.
                    String multiClickNum = intent.getStringExtra("multiClickNum");
                    int indexSend = intent.getIntExtra("indexFrom", 0);
                    circleGiftView.multiClickNum = multiClickNum;
                    circleGiftView.indexFrom = indexSend;
                    // 送礼成功刷新亲密印记详情
                    requestIntimacyDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (BroadcastActions.ACTION_DOWNLOAD_PROGRESS.equals(intent.getAction())) {
                // Progress is ignored while a call is on screen and not minimised; a missing extra
                // counts as 100.
                if (!CallActivityProvider.isCallMinimized() && CallActivityProvider.isInCall()) {
                    return;
                }
                int process = intent.getIntExtra("process",100);
                circleGiftView.updateProgress(process);
            }
        }
    };

    /**
     * Routes taps by view id: back, music switch, header deep links, crystal flower, ring, karma
     * stone, heart and help.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.obdario.R.id.iv_left || v.getId() == com.obdario.R.id.left_ll) {
            finish();
        } else if (v.getId() == com.obdario.R.id.iv_right || v.getId() == com.obdario.R.id.layout_right) {
            // 检查是否可以切换音乐
            if (CommonUtils.shouldInterceptCall("1")) {
                return;
            }
            musicEnabled = !musicEnabled;
            setMusicPlaying(musicEnabled);


        } else if (v.getId() == com.obdario.R.id.right_header) {
            // The header tags hold each user's deep link from bindDetails, or "" when no user
            // block came back.
            if (v.getTag() == null) {
                return;
            }
            if (v.getTag() instanceof String) {
                DeepLinkHandler.handle((String) v.getTag(),this);
            }

        } else if (v.getId() == com.obdario.R.id.left_header) {
            if (v.getTag() == null) {
                return;
            }
            if (v.getTag() instanceof String) {
                DeepLinkHandler.handle((String) v.getTag(),this);
            }
        } else if (v.getId() == com.obdario.R.id.button_image) {
            if(detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getCrystal_pedal() == null)return;
            // is_click_popup 为 "1" 时请求水晶花详情弹窗；否则提示后跳转
            String isClickPopup = detailsBean.getData().getCrystal_pedal().getIs_click_popup();
            if("1".equals(isClickPopup)){
                presenter.getCrystalFlowerDetails(userId, "");
            } else {
                if(StringUtils2.isNotEmpty(detailsBean.getData().getCrystal_pedal().getToast_text())){
                    // Texts up to 50 characters get the short duration and longer ones the long
                    // duration; a 30-character text shows short, an 80-character one long. The
                    // deep link runs whether or not a toast was shown.
                    Toast toast = Toast.makeText(
                            this,
                            detailsBean.getData().getCrystal_pedal().getToast_text(),
                            detailsBean.getData().getCrystal_pedal().getToast_text().length() <= 50 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG
                    );
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }
                DeepLinkHandler.handle(detailsBean.getData().getCrystal_pedal().getTag(), this);
            }

        } else if (v.getId() == com.obdario.R.id.left_ring_svga) {
            // Opens the ring page with the ring and owner ids from the details; without ring data
            // the tap does nothing.
            if(detailsBean == null || detailsBean.getData() == null|| detailsBean.getData().getRing() == null)return;
            RingInfoBean ring = detailsBean.getData().getRing();
            RingInfoActivity.fetchAndStart("3",ring.getRid(), ring.getOid(), ring.getOid_a(), ring.getOid_b(), v.getContext(), true,"15");
        } else if (v.getId() == com.obdario.R.id.third_stone_svga) {
            if(detailsBean == null || detailsBean.getData() == null|| detailsBean.getData().getKarma_stone() == null)return;
            DeepLinkHandler.handle(detailsBean.getData().getKarma_stone().getTag(), this);

        } else if (v.getId() == com.obdario.R.id.heart_iv) {
            // 1、先播放click音
            playClickSoundOnce();
            // 2、发送想念
            presenter.sendMiss(userId);
        } else if (v.getId() == com.obdario.R.id.help_iv) {
            // The help icon's tag is the guide link set in bindDetails; with no tag the tap does
            // nothing.
            if(v.getTag() instanceof String){
                DeepLinkHandler.handle((String) v.getTag(), this);
            }
        }
    }

    /**
     * Uses the same file naming as playClickSound and plays only a file that is already on disk;
     * before the first download finishes, a tap stays silent.
     */
    private void playClickSoundOnce() {
        if (detailsBean == null || detailsBean.getData() == null) {
            return;
        }
        if (StringUtils2.isEmpty(detailsBean.getData().getClick_sound())) {
            return;
        }
        String url = detailsBean.getData().getClick_sound().substring(detailsBean.getData().getClick_sound().lastIndexOf("/") + 1);
        String filename = url.substring(0, url.lastIndexOf("."));
        File file = new File(PathConfig.AUDIO_DIR + filename);
        if(file.exists()){
            try {
                playUri(this, Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until the details with friend info have loaded. The friend becomes the gift
     * receiver when the panel is a GiftCommonFragment; otherwise it falls back to the last stored
     * target. The fragment is then added to the half-screen container under the shared tag and the
     * container is shown.
     */
    private void openGiftFragment(boolean openGiftTab) {
        if (detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getUserinfo_friend() == null) {
            return;
        }
        updateFriendInfo();
        Fragment newFragment = GiftPanelHelper.getInstance().createGiftFragment("intimate_imprint");
        if (newFragment instanceof GiftCommonFragment) {
            GiftCommonFragment newGiftFragment = (GiftCommonFragment) newFragment;
            if (StringHelper.isNotEmpty(friendUserId)) {
                newGiftFragment.setReceiver(friendUserId, friendNickname);
                giftTargetId = friendUserId;
                // The friend's nickname is handed to the panel just above, and the stored target
                // nickname is cleared here.
                giftTargetNickname = "";
            } else if (StringHelper.isNotEmpty(giftTargetId)) {
                newGiftFragment.setReceiver(giftTargetId, giftTargetNickname);
            }
            newGiftFragment.setActionCallback(giftListener);
            newGiftFragment.setToUserId(giftTargetId);
            newGiftFragment.setChatUserId(giftTargetId);
            newGiftFragment.setRoomId("");
            newGiftFragment.setGiftCallback(giftListener);
            newGiftFragment.setScene("intimate_imprint");

        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is put on the back stack both under the tag and without a name.
        transaction.add(com.obdario.R.id.fl_container_halfgift, newFragment, GIFT_CHAT_FRAGMENT_TAG).addToBackStack(GIFT_CHAT_FRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        currentFragmentTag = GIFT_CHAT_FRAGMENT_TAG;
        halfGiftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the friend's id and nickname into both the friend fields and the gift target fields;
     * without friend info all four keep their values.
     */
    private void updateFriendInfo(){
        if(detailsBean == null || detailsBean.getData() == null || detailsBean.getData().getUserinfo_friend() == null){
            return;
        }
        IntimacyDetailsBean.DataBean.UserinfoFriendBean friendBean = detailsBean.getData().getUserinfo_friend();
        this.friendUserId = friendBean.getUserid();
        this.friendNickname = friendBean.getNickname();
        giftTargetId = friendBean.getUserid();
        giftTargetNickname = friendBean.getNickname();
    }

    /**
     * Action codes coming back from the gift panel. 1008 plays the next queued animation on the
     * lazily created view, and 124 with "exit" closes the panel; the other single-argument codes
     * are ignored.
     */
    private ActionCallback giftListener = new ActionCallback() {
        @Override
        public void onAction(int type, Object data) {
            if (type == 1008) {
                // 交给礼物动画容器播放
                ensureVideoGiftAnimView();
                videoGiftAnimView.playNext();
            } else if (type == 1012) {
                // 暂不需要额外处理。
            } else if (type == 1013) {

            } else if (type == 124) {
                // 关闭面板
                if (data != null && data instanceof String) {
                    String type_ = (String) data;
                    if("exit".equals(type_)){
                        closeGiftFragment();
                    }
                }
            }
        }

        @Override
        public void onAction(int type, Object data1, Object data2, Object data3) {
            // Type 20 sets the gift receiver; 117 shows a gift notice; 119 opens the gift shop's
            // second tab for the friend and closes the panel.
            if (type == 20) {
               // 给谁送礼。
                giftTargetId = (String) data1;
                giftTargetNickname = (String) data2;

            } else if (type == 117) {
                onGiftNotify((String) data1);


            } else if (type == 118) {

            } else if (type == 119) { // 跳到礼物背包
                Intent intent = new Intent(IntimacyChatActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", friendUserId);
                intent.putExtra("comefrom", "intimate_imprint");
                intent.putExtra("index", 1);
                startActivity(intent);
                closeGiftFragment();
            }
        }
    };

    // ---- Runtime resources ----

    private VideoChatGiftAnimView videoGiftAnimView;

    @Override
    public void onNetError(ErrorItem errorItem) {
        // Network errors go to the base class's shared error handling.
        handleErrorAction(errorItem);
    }

    @Override
    public void onDataError(ErrorItem errorItem) {

    }

    /**
     * A full bind that also sets the tap tips and both miss bubbles. needRefresh is cleared only
     * after binding, so the bind still honours a flag set by the caller that requested it. A null
     * result or data keeps the previous details.
     */
    @Override
    public void onDetailsLoaded(IntimacyDetailsBean result) {
        if (result != null && result.getData() != null) {
            detailsBean = result;
            bindDetails(true);
            needRefresh = false;
        }
    }

    /**
     * A partial bind without tips or miss bubbles; needRefresh is left as it is.
     */
    @Override
    public void onDetailsRefreshed(IntimacyDetailsBean result) {
        if (result != null && result.getData() != null) {
            detailsBean = result;
            bindDetails(false);
        }
    }

    @Override
    public void showCrystalFlowerDetails(CrystalFlowerDetailsResult result) {
        if (result != null && result.getData() != null) {
            // 弹出水晶花详情
            CrystalFlowerDetailsDialog dialog = new CrystalFlowerDetailsDialog(this);
            dialog.setData(result.getData());
            dialog.show();
        }
    }

    /**
     * Sending a miss stops the tip's bouncing and hides the tip for good. The floating effect
     * plays in the top layout and the left bubble shows the new count.
     */
    @Override
    public void showMissResult(IntimacyMissResult result) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        clickTipsLayout.setVisibility(View.GONE);
        if (result != null && result.getMiss() != null) {
            showAddNumEffects(result.getMiss(), true);
            showMissTa(result.getMiss().getMiss_num(), result.getMiss().getMiss_txt(), result.getMiss().getNum_text_size());
            updateAllMissText(result.getMiss().getAll_miss_text(), result.getMiss().getAll_miss_me_text());
        }
    }

    /**
     * After the award dialog opens, the details are reloaded 1500 ms later with needRefresh set,
     * so the progress strip keeps its scroll position.
     */
    @Override
    public void showLevelAward(ReceiveIntimacyLevelAwardResult result) {
        if (result != null && result.getData() != null) {
            IntimacyLevelUpgradeDialog dialog = new IntimacyLevelUpgradeDialog(this);
            dialog.bindData(result.getData());
            dialog.show();
            // 延迟刷新详情
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        needRefresh = true;
                        presenter.requestDetails(userId, comeFrom);
                    }
                }
            }, 1500L);
        }
    }

    /**
     * Updates only the progress strip, the intimacy text and the list rows, not the rest of the
     * page.
     */
    @Override
    public void updateFriendlyInfo(IntimacyDetailsBean result) {
        if (result != null && result.getData() != null && result.getData().getFriendly_info() != null) {
            scrollProgressView.setProgressSvga(result.getData().getFriendly_info().getProgress_svga());
            scrollProgressView.setValueAndUpdate(result.getData().getFriendly_info().getVal(), result.getData().getFriendly_info().getNext_level_need());
            friendlyValue = StringHelper.parseDoubleOrDefault(result.getData().getFriendly_info().getVal(), 0.0);
            moreIntimacyTv.setText(result.getData().getFriendly_info().getText());
        }
        // The list is refreshed even when the progress info is missing.
        if (result != null && result.getData() != null) {
            items.clear();
            if (result.getData().getShow_list() != null) {
                items.addAll(result.getData().getShow_list());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetRefresh() {
        needRefresh = false;
    }

    @Override
    public void setPresenter(IntimacyContract.Presenter presenter) {
        // The only place presenter is assigned; the presenter's constructor is expected to call
        // it.
        this.presenter = presenter;
    }

    /**
     * Right bubble text for misses received. The first occurrence of num inside text turns pink
     * and takes numTextSize in dp, 13 when the size does not parse. For "missed you 12 times" with
     * num "12", the spans cover characters 11 to 13. The slide-up and fade-in run only when the
     * bubble is not yet visible; later calls just swap the text.
     */
    private void showMissMe(String num, String text, String numTextSize) {
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (StringUtils2.isNotEmpty(num)) {
            int start = text.indexOf(num);
            if (start > -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3E82"));
                ssb.setSpan(foregroundColorSpan, start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int absolutetextsize = StringHelper.parseIntOrDefault(numTextSize, 13);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(absolutetextsize, true);
                ssb.setSpan(absoluteSizeSpan, start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        rightMissTv.setText(ssb);
        if (rightMissLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The bubble starts 4 dp low and transparent, then rises and fades in over 160 ms.
        rightMissLayout.setAlpha(0);
        int dy = DensityUtils.dpToPx(this,4);
        rightMissLayout.setTranslationY(dy);
        rightMissLayout.setVisibility(View.VISIBLE);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(rightMissLayout, "translationY", dy, 0);
        translateAnimator.setDuration(160);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rightMissLayout, "alpha", 0, 1);
        alphaAnimator.setDuration(160);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * Left bubble text for misses sent; it highlights and animates exactly like showMissMe.
     */
    private void showMissTa(String num, String text, String numTextSize) {
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (StringUtils2.isNotEmpty(num)) {
            int start = text.indexOf(num);
            if (start > -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3E82"));
                ssb.setSpan(foregroundColorSpan, start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int absolutetextsize = StringHelper.parseIntOrDefault(numTextSize, 13);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(absolutetextsize, true);
                ssb.setSpan(absoluteSizeSpan, start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        leftMissTv.setText(ssb);
        if (leftMissLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        leftMissLayout.setAlpha(0);
        int dy = DensityUtils.dpToPx(this,4);
        leftMissLayout.setTranslationY(dy);
        leftMissLayout.setVisibility(View.VISIBLE);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(leftMissLayout, "translationY", dy, 0);
        translateAnimator.setDuration(160);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(leftMissLayout, "alpha", 0, 1);
        alphaAnimator.setDuration(160);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * Last parsed intimacy value, 0.0 when the server value does not parse.
     */
    private double friendlyValue = 0.0;

    /**
     * Only non-empty texts overwrite the stored ones, so an update carrying one text keeps the
     * other. The stored pair is then pushed into the row binder and the list is redrawn. Before
     * the first details load this does nothing.
     */
    public void updateAllMissText(String all_miss_text, String all_miss_me_text) {
        if (detailsBean != null && detailsBean.getData() != null) {
            if (StringUtils2.isNotEmpty(all_miss_text)) {
                detailsBean.getData().setAll_miss_text(all_miss_text);
            }
            if (StringUtils2.isNotEmpty(all_miss_me_text)) {
                detailsBean.getData().setAll_miss_me_text(all_miss_me_text);
            }
            itemBinder.setAllMissText(detailsBean.getData().getAll_miss_text());
            itemBinder.setAllMissMeText(detailsBean.getData().getAll_miss_me_text());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pushes the current details into every part of the page. isLoadAll is true only from
     * onDetailsLoaded and adds the tap tips and both miss bubbles. Music, flower, stone, headers,
     * rings, gift circle and list are rebound on every call.
     */
    private void bindDetails(boolean isLoadAll) {
        if (detailsBean != null && detailsBean.getData() != null) {
            if (detailsBean.getData().getFriendly_info() != null) {
                intimacyTv.setText(detailsBean.getData().getFriendly_info().getTitle());
                moreIntimacyTv.setText(detailsBean.getData().getFriendly_info().getText());
                levelTv.setText(detailsBean.getData().getFriendly_info().getLevel_name());
                levelNameTv.setText(detailsBean.getData().getFriendly_info().getLevel_text());
                scrollProgressView.setProgressSvga(detailsBean.getData().getFriendly_info().getProgress_svga());
                scrollProgressView.setValueAndUpdate(detailsBean.getData().getFriendly_info().getVal(), detailsBean.getData().getFriendly_info().getNext_level_need());
                friendlyValue = StringHelper.parseDoubleOrDefault(detailsBean.getData().getFriendly_info().getVal(), 0.0);
            }
            // guide 字段：show=="1" 显示帮助按钮并赋 tag；否则隐藏按钮
            if (detailsBean.getData().getGuide() != null && "1".equals(detailsBean.getData().getGuide().getShow())) {
                helpIv.setVisibility(View.VISIBLE);
                helpIv.setTag(detailsBean.getData().getGuide().getTag());
                ImageLoader2.getInstance().display(this, detailsBean.getData().getGuide().getIcon(), helpIv, 0);
            } else {
                helpIv.setVisibility(View.GONE);
            }
            // 心形图标
            if (detailsBean.getData().getMiss() != null) {
                ImageLoader2.getInstance().display(this, detailsBean.getData().getMiss().getIcon(), heartIv, 0);
                if (isLoadAll) {
                    // 点击提示:显示文案并启动抖动动画
                    if (StringUtils2.isNotEmpty(detailsBean.getData().getMiss().getTop_tips())) {
                        clickTipsTv.setText(detailsBean.getData().getMiss().getTop_tips());
                        // 启动抖动动画
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                startShakeAnimation();
                            }
                        });
                    } else {
                        clickTipsLayout.setVisibility(View.GONE);
                    }
                    // The left bubble gets the sent-miss count and text, the right bubble the
                    // received ones; the right bubble gets an empty size.
                    showMissTa(detailsBean.getData().getMiss().getMiss_ta_num(), detailsBean.getData().getMiss().getMiss_ta_txt(), detailsBean.getData().getMiss().getNum_text_size());
                    showMissMe(detailsBean.getData().getMiss().getMiss_me_num(), detailsBean.getData().getMiss().getMiss_me_txt(), "");
                }
            }
            scrollProgressView.setOtherUserId(userId);
            scrollProgressView.setWings(wingsLevel);
            if (detailsBean.getData().getFriendly_level() != null) {
                scrollProgressView.setList(detailsBean.getData().getFriendly_level());
            }
            scrollProgressView.setFastCallBack(this);
            scrollProgressView.setSendGiftBean(detailsBean.getData().getSend_gift());
            scrollProgressView.setCpBean(detailsBean.getData().getCp_entrance());
            // Reloads started by events, awards or onResume set needRefresh, so only binds without
            // it jump the strip to the current level.
            if (!needRefresh) {
                scrollProgressView.scrollToCurrentLevel();
            }
            if (faceGifHelper == null) {
                initFaceGifHelper();
            }
            scrollProgressView.setFaceGift(faceGifHelper);

            // 播放背景音乐
            playBackgroundMusic();
            
            // 准备点击音效
            playClickSound();
            
            // 初始化音乐开关状态（默认打开）
            musicEnabled = isMusicPlayAllowed();
            // The switch is reloaded from the stored preference on every bind, so the state chosen
            // in onClick survives refreshes.
            setMusicPlaying(musicEnabled);
            showCrystalPedal();
            showKarmaStone();
            // The friend's avatar goes on the left and the signed-in user's on the right. Each
            // header gets a 2 dp white border, its deep link tag and an avatar frame; an empty
            // frame is loaded when the user block is missing.
            if (detailsBean.getData().getUserinfo_friend() != null) {// 用户信息
                ImageLoader2.getInstance().display(this, detailsBean.getData().getUserinfo_friend().getAvatar(), leftHeader, -1);
                // 加白框
                leftHeader.setBorderWidth(DisplayUtils.dp2px(this, 2.0F));
                leftHeader.setBorderColor(getResources().getColor(com.obdario.R.color.white));
                leftHeader.setTag(detailsBean.getData().getUserinfo_friend().getTag());
                //设置头像挂件
                AvatarFrameManager.getInstance().loadFrame(detailsBean.getData().getUserinfo_friend().getAvatar_frame_image(), detailsBean.getData().getUserinfo_friend().getAvatar_frame_image_anim(),leftAvatarHead,"intimacy_chat");// 加载头像框
            } else {
                leftHeader.setTag("");
                AvatarFrameManager.getInstance().loadFrame("", "",leftAvatarHead,"intimacy_chat");// 加载头像框
            }
            if (detailsBean.getData().getUserinfo() != null) {// 用户信息
                ImageLoader2.getInstance().display(this, detailsBean.getData().getUserinfo().getAvatar(), rightHeader, -1);
                // 加白框
                rightHeader.setBorderWidth(DisplayUtils.dp2px(this, 2.0F));
                rightHeader.setBorderColor(getResources().getColor(com.obdario.R.color.white));
                rightHeader.setTag(detailsBean.getData().getUserinfo().getTag());
                AvatarFrameManager.getInstance().loadFrame(detailsBean.getData().getUserinfo().getAvatar_frame_image(), detailsBean.getData().getUserinfo().getAvatar_frame_image_anim(),rightAvatarHead,"intimacy_chat");// 加载头像框
            } else {
                rightHeader.setTag("");
                AvatarFrameManager.getInstance().loadFrame("", "",rightAvatarHead,"intimacy_chat");// 加载头像框
            }
            // The binder's texts must be set before the list is notified further down so the rows
            // render the new values.
            itemBinder.setSmallLoveImage(detailsBean.getData().getSmall_love_image());
            itemBinder.setAcquaintanceDays(detailsBean.getData().getAcquaintance_days());
            // Both ring spots first show the static ring image and each hides it once its own SVGA
            // loads. Without a dynamic image all ring views are hidden and their click listeners
            // removed.
            if (detailsBean.getData().getRing() != null && StringUtils2.isNotEmpty(detailsBean.getData().getRing().getImage_dynamic())){
                String imgDynamic = detailsBean.getData().getRing().getImage_dynamic();
                ImageLoader2.getInstance().display(this,detailsBean.getData().getRing().getRing_image(),leftRingIv,-1);
                ImageLoader2.getInstance().display(this,detailsBean.getData().getRing().getRing_image(),rightRingIv,-1);
                SvgaResourceManager.getInstance().loadSvgaWithCallback(this, imgDynamic, leftRingSvga, new SvgaResourceManager.SvgaCallback() {
                    @Override
                    public void onSuccess() {
                        leftRingIv.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError() {}
                });
                SvgaResourceManager.getInstance().loadSvgaWithCallback(this, imgDynamic, rightRingSvga, new SvgaResourceManager.SvgaCallback() {
                    @Override
                    public void onSuccess() {
                        rightRingIv.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError() {}
                });
                leftRingSvga.setOnClickListener(this);
                leftRingSvga.setVisibility(View.VISIBLE);

                rightRingSvga.setOnClickListener(this);
                rightRingSvga.setVisibility(View.VISIBLE);
            } else {
                leftRingIv.setVisibility(View.GONE);
                leftRingSvga.setOnClickListener(null);
                leftRingSvga.setVisibility(View.GONE);
                rightRingIv.setVisibility(View.GONE);
                rightRingSvga.setOnClickListener(null);
                rightRingSvga.setVisibility(View.GONE);
            }


            // The gift circle is reconfigured on every bind with this page's scene and the page's
            // fragment manager.
            circleGiftView.setScene("intimate_imprint");
            circleGiftView.setLoveHome(false);
            circleGiftView.setIntercepterNet(true);
            circleGiftView.setmFragmentManager(getSupportFragmentManager());// 设置fragmentManager

            // 长按送礼监听
            circleGiftView.setOnSendGiftPressListener(new GiftLongPressView.PressStateListener() {
                @Override
                public void onPressStart() {

                }

                @Override
                public void onPressEnd() {

                }
            });

            // The circle's receiver is rebuilt from the friend's info; without it the previous
            // receiver stays.
            if (detailsBean.getData().getUserinfo_friend() != null) {// 给礼物对象的id赋值
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(detailsBean.getData().getUserinfo_friend().getUserid());
                userInfo.setAvatar(detailsBean.getData().getUserinfo_friend().getAvatar());
                userInfo.setNickname(detailsBean.getData().getUserinfo_friend().getNickname());
                circleGiftView.setmUserInfo(userInfo);
            }
         itemBinder.setKnowDaysText(detailsBean.getData().getKnow_days_text());
         itemBinder.setAllMissText(detailsBean.getData().getAll_miss_text());
         itemBinder.setAllMissMeText(detailsBean.getData().getAll_miss_me_text());
         itemBinder.setShowMissTextModel(detailsBean.getData().getShow_miss_text_model());
            // The same list instance the adapter holds is cleared and refilled, then the whole
            // list is redrawn.
            items.clear();
            if (detailsBean.getData().getShow_list() != null) {
                items.addAll(detailsBean.getData().getShow_list());
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * 设置音乐播放状态
     */
    private void setMusicPlaying(boolean isPlaying) {
        if (isPlaying) {
            // 播放音乐
            if (musicPlayer != null && !musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
            // 保存开关状态
            saveMusicSetting("1");
            // 开始旋转动画
            if (rotateAnimator == null) {
                rotateAnimator = new ValueAnimator();
                rotateAnimator.setFloatValues(0f, 360f);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float angle = (float) animation.getAnimatedValue();
                        rightIv.setRotation(angle);
                    }
                });
                // -1 equals ValueAnimator.INFINITE, so the icon spins until ended.
                rotateAnimator.setRepeatCount(-1);
                // One full turn takes 13 s, about 27.7 degrees per second at the linear rate.
                rotateAnimator.setDuration(13000);
                rotateAnimator.start();
            } else if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            } else {
                // A rotation that is already running means the page is already in the on state, so
                // the icon switch below is skipped.
                return;
            }
            // 设置为激活图标
            rightIv.setImageResource(com.obdario.R.drawable.intimacy_top_music_icon_n);
        } else {
            // 暂停音乐
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
            // 保存开关状态
            saveMusicSetting("0");
            // 停止旋转动画
            if (rotateAnimator != null) {
                rotateAnimator.end();
                rotateAnimator.cancel();
            }
            rightIv.setRotation(0);
            // 设置为未激活图标
            rightIv.setImageResource(com.obdario.R.drawable.intimacy_top_music_icon_h);
        }
    }

    /**
     * Each resume checks for an intimacy upgrade and marks the page as in front. While a call is
     * active the rest is skipped, and hasResumedOnce is not set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.showIntimacyUpgrade(this, userId);
        isForeground = true;

        // 通话界面激活时跳过刷新和音乐恢复
        if (isVideoChatActive) {
            return;
        }

        // A reload deferred by an event is consumed exactly once here.
        if (pendingReload) {
            pendingReload = false;
            if (presenter != null) {
                needRefresh = true;
                presenter.requestDetails(userId, comeFrom);
            }
        }

        // 不允许播放时关闭音乐
        if (CommonUtils.shouldInterceptCall("0")) {
            musicEnabled = false;
            setMusicPlaying(false);
        } else if(musicPlayer != null && musicEnabled){
            if (rotateAnimator != null) {
                rotateAnimator.resume();
            }
            // 首次进入不在此处启动播放
            if (hasResumedOnce) {
                musicPlayer.start();
            }
        }
        hasResumedOnce = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

 /**
  * Plays the floating "+" text and hearts after a miss, but only while the page is in front and
  * alive. isTop chooses the top layout for the user's own miss or the right layout for an incoming
  * one. The text shown is top_tips although the check is on miss_txt. top_love_num "3" spawns
  * three 20 dp hearts; zero or unparsable counts spawn none.
  */
 private void showAddNumEffects(IntimacyMissResult.MissBean miss, boolean isTop) {
        if (!isForeground) {
            return;
        }
        if (AppUtils.isContextDestroyed(this)) {
            return;
        }
        if (miss != null && StringUtils2.isNotEmpty(miss.getMiss_txt())) {
            if (isTop) {
                addNumLayout.setVisibility(View.VISIBLE);
                IntimacyAddNumTextView addNumTextView = new IntimacyAddNumTextView(this);
                RelativeLayout.LayoutParams addNumParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addNumTextView.setText(miss.getTop_tips());
                addNumParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addNumParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addNumLayout.addView(addNumTextView, addNumParams);
                addNumTextView.play();
            } else {
                rightAddNumLayout.setVisibility(View.VISIBLE);
                IntimacyAddNumTextView addNumTextView = new IntimacyAddNumTextView(this);
                RelativeLayout.LayoutParams addNumParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addNumTextView.setText(miss.getTop_tips());
                addNumParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addNumParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rightAddNumLayout.addView(addNumTextView, addNumParams);
                addNumTextView.play();
            }
        }
        if (miss != null && StringUtils2.isNotEmpty(miss.getTop_love_num())) {
            int loveNum = StringHelper.parseInt(miss.getTop_love_num());
            if (loveNum > 0) {
                for (int i = 0; i < loveNum; i++) {
                    addHeartLayout.setVisibility(View.VISIBLE);
                    IntimacyAddHeartImageView addHeart = new IntimacyAddHeartImageView(this);
                    RelativeLayout.LayoutParams addHeartParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(this,20), DensityUtils.dpToPx(this,20));
                    addHeartParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    addHeartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addHeartLayout.addView(addHeart, addHeartParams);
                    addHeart.startFloating();
                }
            }
        }
    }


    /**
     * 启动点击提示的上下抖动动画，无限循环
     */
    private void startShakeAnimation() {
        if (AppUtils.isContextDestroyed(this)) {
            return;
        }
        
        // 显示提示布局
        clickTipsLayout.setVisibility(View.VISIBLE);
        
        // 抖动距离 5dp
        float density = DensityUtils.dpToPx(this, 5);
        float totalDistance = density;
        
        // 创建抖动动画
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        shakeAnimator = ValueAnimator.ofFloat(0, totalDistance, 0, totalDistance, 0);
        shakeAnimator.setDuration(1440); // 总时长
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive after the page is destroyed are skipped.
                if (AppUtils.isContextDestroyed(IntimacyChatActivity.this)) {
                    return;
                }
                if (clickTipsLayout != null) {
                    float translateY = (float) animation.getAnimatedValue();
                    clickTipsLayout.setTranslationY(translateY);
                }
            }
        });
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.start();
    }

    /**
     * The page is handed to the progress strip as its fast callback in bindDetails; type 1 opens
     * the gift panel and every other type is ignored.
     */
    @Override
    public void onAction(int type, Object data) {
        if (type == 1) {
            openGiftFragment(false);
        }
    }

    @Override
    public void onAction(int type, Object data1, Object data2, Object data3) {
    }

    @Override
    public void exit() {
    }
}
