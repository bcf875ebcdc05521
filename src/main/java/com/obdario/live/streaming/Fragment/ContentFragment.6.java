package com.obdario.live.streaming.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.ad.live.AdLiveListener;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.event.callback.AsyncTaskCallback;
import com.obdario.event.callback.ChatEventCallback;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.image.config.AvatarImageOptions;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveUsersAdapter;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.PkRandomView;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * This class is the overlay drawn over a live stream: the chat list, audience row, gift
 * animations, red packet, PK and mic panels. Through the interfaces it implements, it receives
 * chat, countdown, async task and ad callbacks.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback,
        CallbackCountDownTimer.TickListener, AsyncTaskCallback,
        RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {

    public static ContentFragment currentInstance;
    /**
     * This list is static and shared by every instance. The adapter at the online-user list wraps
     * this same object, so every ContentFragment shows the same users.
     */
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    private FrameLayout contentFrame;                   //更多页面(默认：在线列表)
    private FrameLayout orderListContainer;
    private FrameLayout giftAnimationLayout;
    private FrameLayout userInfoContainer;              //个人资料
    private FrameLayout userManagerContainer;           //用户设置
    private FireBalloonSvgaGiftFrameLayout fireBalloonGiftLayout;
    private FrameLayout managerListContainer;           //管理员列表
    private TextView shareTipView;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    private LinearLayout hotListLayout;
    private TextView liveTimeView;
    private SvgaGiftFrameLayout svgaGiftLayout;
    private ImageView recommendHotIcon;                         //推荐到星光
    private FrameLayout noticeRewardContainer;
    private TextView hotListTextView;
    public LiveRoomInfo roomInfo;
    private AirDropGiftFrameLayout airDropGiftLayout;
    public LivePkView pkView;
    private FrameLayout visitantContainer;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private FrameLayout redPacketSendContainer;                          //发送红包界面
    private RelativeLayout giftFrameRelativeLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private LinearLayout autoHideLayout;//浮层关注框
    private ImageView pkMenuIcon;
    private GiftFrameLayout giftLayout1;
    private ImageView watermarkCloseIcon;
    private RelativeLayout followLayout;
    private GiftFrameLayout giftLayout2;
    private ImageView shareIcon;
    private FrameLayout headerImageLayout;
    private GiftFrameLayout giftLayout3;
    private LinearLayout pkTopAdLayout;
    private TextView followNameView;                   //悬浮关注框昵称
    private String savedInput;
    private GiftFrameLayout giftLayout4;
    private TextView followButtonView;
    private FragmentManager fragmentManager;
    private HorizontalListView horizontalList;           //观众列表
    private CallbackCountDownTimer countDownTimer;
    private RelativeLayout longPressLayout;
    private ImageView screenLogoImage;
    private LiveUsersAdapter adapter;
    private RelativeLayout redInfoLayout;                  //红包信息界面
    private Runnable sendGiftRunnable;
    private MaskImageView maskWhite;
    private CustomRelativeLayout customLayout;
    private TextView redInfoNicknameView;                 //发红包昵称
    private ImageView redInfoAvatarView;                   //发红包头像
    public TextView nicknameView;
    private LinearLayout applyLayout;                           //申请连麦时间布局
    private MaskImageView maskBackground;
    private TextView applyMicCountDownView;                            //申请连麦时间
    private ImageView avatarView;//浮层关注框头像
    private FrameLayout redPacketShowContainer;
    private FrameLayout redPacketDetailContainer;                        //红包详情
    private FrameLayout marqueeContainer;                                     //跑马灯
    private TextView applyMicCountView;
    private FrameLayout redPacketRecordContainer;                        //红包记录
    private TextView focusView;
    private boolean messageListReady;
    private Button sendGiftButton;
    private GiftLongPressView giftLongPressView;
    private View bottomSpaceView;
    private ImageView giftImageView;
    public RecordView recordView;
    private RelativeLayout rootLayout;
    private TextView giftCountView;
    private Timer countdownTimer;
    private ZanView zanView;
    private FrameLayout screenShowContainer;                    //场观
    private ImageView giftIcon;
    private CircleTextProgressbar countdownBar;
    private FrameLayout noticeRewardingContainer;
    private ImageView shareButtonIcon;
    private LinearLayout xingguangLayout;
    private RelativeLayout mainRelativeLayout;
    private FrameLayout shareBoxLayout;
    private View hotArrowView;
    private TextView headerMessageView;                 //顶部消息头部
    private FrameLayout pkActivityLayout;
    private View xingguangArrowView;
    private boolean pendingFlag;
    private ImageView ivPkRedDot;
    private EditText inputEdit;
    private TextView newMessageTipView;                        //有新消息底部提示布局
    private LivePkAnimationView pkAnimView;
    private ImageView liveMoreIcon;//直播更多按钮
    private View viceAnchorView;
    private TextView liveUsersCountView;
    private ImageView switchCameraIcon;
    private ImageView newIcon;
    private ImageView avatarImage;
    private FrameLayout danmakuTopContainer;
    private RelativeLayout msgLayout;
    private FrameLayout liveMoreLayout;
    private ImageView xingguangIcon;
    private FrameLayout danmakuBottomContainer;
    private TextView messageView;
    private ImageView liveMoreRedDot;
    private EnterFrameLayout enterFrame;
    private RelativeLayout liveAdLayout;
    private ImageView connectIcon;                              //连麦图标
    private EnterFrameLayout3 enterFrameLayout;
    private PkRandomView randomPkView;
    private ImageView redPacketIcon;
    private ShipGiftFrameLayout shipGiftLayout;
    private FrameLayout redShowCountdownLeft;
    private ImageView smallVideoIcon;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FrameLayout redShowCountdownRight;
    private ImageView flexibleImage;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private ImageView closeIcon;
    private LinearLayout viceXingguangLayout;
    private String pendingText;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private RelativeLayout giftShareCloseLayout;
    private TextView viceXingguangText;
    private CarGiftFrameLayout carGiftLayout;
    private TextView inputMessageView;                  //输入文本
    private Button sendMessageButton;
    private TextView xingguangValueView;
    private RocketGiftFrameLayout rocketGiftLayout;
    private LinearLayout applyMicAudienceLayout;                //观众连麦文本框
    private RelativeLayout inputLayout;
    private GradientRelativelayout messageAreaLayout;
    private LinearLayout msIdLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private TextView applyMicUsersView;
    private FrameLayout giftContainer;                  //礼物布局
    private ListView chatListView;                          //消息列表
    private TextView msIdView;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private TextView closeBigTextButton;
    private FrameLayout pkCreateContainer;
    private ChatListAdapter chatAdapter;
    private TextView usernameView;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private FrameLayout applyMicContainer;                      //申请连麦布局
    private RelativeLayout inputGiftShareLayout;
    private CommonGiftFrameLayout commonGiftLayout;
    private FrameLayout conferenceContainer;                    //会议布局
    private GuardGiftFrameLayout guardGiftFrame;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions roomOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private String liveStatus = "liveing";
    private LinearLayout nicknameStarLayout = null;
    private String nickname = "";
    private String username = "";
    private String avatarUrl = "";
    /**
     * multiClickNum is the gift count sent per click. giftNumText holds the saved single-click
     * count while a long press temporarily replaces multiClickNum with the batch size.
     */
    public String multiClickNum = "1";
    public String giftNumText = "1";
    private String giftPrice = "0";
    private String giftClickCount = "0";
    private boolean isLiveStarted = false;
    private String liveType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content, container, false);
        // This is a static reference to the newest instance. Whichever ContentFragment built its
        // view last is the one other code reaches through currentInstance.
        currentInstance = this;
        pkView = (LivePkView) rootView.findViewById(R.id.pkView);
        pkMenuIcon = (ImageView) rootView.findViewById(R.id.menu_pk_icon);
        pkTopAdLayout = (LinearLayout) rootView.findViewById(R.id.pk_top_ad_layout);
        pkView.setPkVisibilityListener(new LivePkView.PkVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isShow) {
                // The PK top ad row is shown and hidden together with the PK view, through its
                // visibility callback.
                if (isShow){
                    pkTopAdLayout.setVisibility(View.VISIBLE);
                }else {
                    pkTopAdLayout.setVisibility(View.GONE);
                }
            }
        });
        pkAnimView = (LivePkAnimationView) rootView.findViewById(R.id.pk_start_anim);    // 开始PK 动画
        hotListLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotlist);
        hotListLayout.setOnClickListener(this);
        hotListTextView = (TextView) rootView.findViewById(R.id.tv_hotlist);
        redShowCountdownLeft = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_left);
        redShowCountdownRight = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_right);
        longPressLayout = (RelativeLayout) rootView.findViewById(R.id.layoutSendGiftTip);
        // This countdown view is created in code rather than inflated. It is attached to a layout
        // elsewhere, and this fragment receives its countdown events.
        redShowCountDownView = new RedShowCountDownView(getActivity());
        redShowCountDownView.setRedShowCountDownListener(this);
        initPKView(rootView);
        pkView.setmCallBack(messageListener);

        liveAdLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_ad_new);
        bottomSpaceView = rootView.findViewById(R.id.view_keyboard_height);
        msgLayout = (RelativeLayout) rootView.findViewById(R.id.rel_msg);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        messageView.setOnClickListener(this);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_content_root);
        rootLayout.setOnClickListener(this);
        applyMicAudienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_applimic_audience);
        applyMicAudienceLayout.setOnClickListener(this);
        applyMicUsersView = (TextView) rootView.findViewById(R.id.tv_applimic_users);
        nicknameStarLayout = (LinearLayout) rootView.findViewById(R.id.ll_nickname_star);
        nicknameStarLayout.setOnClickListener(this);
        giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
        giftIcon.setOnClickListener(this);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_share_ico);
        recommendHotIcon = (ImageView) rootView.findViewById(R.id.iv_recommnt_live_to_hot);//推荐到星光
        recommendHotIcon.setOnClickListener(this);
        //贵族等级达到6级才显示
        UserInfo userInfo = ApplicationBase.userInfo;
        // The recommend-to-hot icon shows only when nobility info exists, its level parses to 6 or
        // more, and the room is not private. Otherwise it keeps its layout visibility.
        if (userInfo != null && userInfo.getNobility_info() != null
                && StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 6 && !isPrivateRoom()) {
            recommendHotIcon.setVisibility(View.VISIBLE);
        }
        shareButtonIcon = (ImageView) rootView.findViewById(R.id.iv_share);
        shareBoxLayout = (FrameLayout) rootView.findViewById(R.id.iv_share_box);

        closeBigTextButton = (TextView) rootView.findViewById(R.id.closeBigTextButton);//关闭大字体显示

        closeBigTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBigTextLayout();
            }
        });

        liveMoreIcon = (ImageView) rootView.findViewById(R.id.iv_live_more);
        liveMoreLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_more);
        newIcon = (ImageView) rootView.findViewById(R.id.iv_new_icon);
        liveMoreRedDot = (ImageView) rootView.findViewById(R.id.live_more_red_view);
        liveMoreLayout.setVisibility(View.VISIBLE);
        liveMoreLayout.setOnClickListener(this);
        connectIcon = (ImageView) rootView.findViewById(R.id.iv_connect);//连麦按钮
        connectIcon.setOnClickListener(this);
        redPacketIcon = (ImageView) rootView.findViewById(R.id.iv_redpacket);//红包按钮
        redPacketIcon.setOnClickListener(this);


        // Sharing is offered only when the live is neither a private live nor a private room.
        if (!isPrivateLive() && !isPrivateRoom()) {
            shareBoxLayout.setVisibility(View.VISIBLE);
        } else {
            shareBoxLayout.setVisibility(View.GONE);
        }
        shareBoxLayout.setOnClickListener(this);
        pkActivityLayout = (FrameLayout) rootView.findViewById(R.id.pk_activity_layout);
        pkActivityLayout.setOnClickListener(this);
        //连麦小红点
        ivPkRedDot = (ImageView) rootView.findViewById(R.id.iv_pk_red_iv);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_live_close);
        closeIcon.setOnClickListener(this);
        giftShareCloseLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_share_close);
        recordView = (RecordView) rootView.findViewById(R.id.recordView);
        recordView.setonRecordViewListener(recordListener);

        inputMessageView = (TextView) rootView.findViewById(R.id.tv_input_message);
        inputMessageView.setOnClickListener(this);

        inputLayout = (RelativeLayout) rootView.findViewById(R.id.rel_input);

        inputEdit = (EditText) rootView.findViewById(R.id.et_input);//对话框
        inputEdit.addTextChangedListener(textLimitWatcher);//文本框监听
        viceAnchorView = rootView.findViewById(R.id.view_vice_anchor);
        viceAnchorView.setOnClickListener(this);
        viceXingguangLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_xingguang);
        viceXingguangText = (TextView) rootView.findViewById(R.id.tv_xingguang_vice);
        flexibleImage = (ImageView) rootView.findViewById(R.id.iv_flexible_img);
        flexibleImage.setOnClickListener(this);

        // The small video button is looked up and shown only on Android 5.0 or later and outside
        // private rooms. On other devices and rooms smallVideoIcon stays null, so every later use
        // must check for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isPrivateRoom()) {
            smallVideoIcon = (ImageView) rootView.findViewById(R.id.iv_small_video_button);
            smallVideoIcon.setOnClickListener(this);
            smallVideoIcon.setVisibility(View.VISIBLE);
        }

        initDanmakuCheck();//弹幕
        initAirDropView();
        initAtDeleteListener();

        sendMessageButton = (Button) rootView.findViewById(R.id.btn_send);//发送
        sendMessageButton.setOnClickListener(this);

        messageAreaLayout = (GradientRelativelayout) rootView.findViewById(R.id.fl_area_message);
        messageAreaLayout.setVisibility(View.INVISIBLE);

        inputGiftShareLayout = (RelativeLayout) rootView.findViewById(R.id.fl_input_gift_share);
        customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.rel_live_base_info);
        // The top padding equals the status bar height, so the base info row starts below the
        // status bar instead of under it.
        customLayout.setPadding(0, DensityUtils.getStatusBarHeight(), 0, 0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageAreaLayout.getLayoutParams();
        // The message area takes three quarters of the screen width. Multiplying before dividing
        // keeps integer rounding small, so a 1080 px wide screen gives 810 px. The height is fixed
        // at 140 dp.
        layoutParams.width = ApplicationBase.screenWidth * 3 / 4;
        layoutParams.height = DensityUtils.dip2px(getActivity(), 140.0F);
        messageAreaLayout.setLayoutParams(layoutParams);

        //开始连麦
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viceAnchorView.getLayoutParams();
        // The vice anchor view gets the remaining quarter, for example 270 px on a 1080 px screen,
        // next to the 810 px message area.
        layoutParams2.width = ApplicationBase.screenWidth * 1 / 4;
        //主播端开始连麦位置要低一些
        if (!(getActivity() instanceof CapStreamingActivity) && !(getActivity() instanceof CapStreamingPKActivity)
                && !(getActivity() instanceof LiveAnchorActivity)) {
            layoutParams2.height = DensityUtils.dip2px(getActivity(), 140.0F);
        } else {
            layoutParams2.height = DensityUtils.dip2px(getActivity(), 110.0F);
        }
        viceAnchorView.setLayoutParams(layoutParams2);

        newMessageTipView = (TextView) rootView.findViewById(R.id.tv_msg_count);
        newMessageTipView.setVisibility(View.GONE);
        newMessageTipView.setOnClickListener(this);



        //聊天布局
        chatListView = (ListView) rootView.findViewById(R.id.lv_message);
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isMessageListTouched = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    //未滑到底部时记录为上滑状态
                    if (chatMessages != null && chatListView.getLastVisiblePosition() < chatMessages.size() - 1) {
                        isScrolledUp = true;
                    } else {
                        isScrolledUp = false;
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling still works. The
                // listener only records touch and scroll-up state.
                return false;
            }
        });
        //修正chatlistView的位置
        RelativeLayout.LayoutParams layoutParams_wechatListView = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
        // Aligning the list to the parent bottom makes messages build up from the bottom edge of
        // the message area.
        layoutParams_wechatListView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatListView.setLayoutParams(layoutParams_wechatListView);

        View headerView = View.inflate(getActivity(), R.layout.item_live_message_header, null);
        headerMessageView = (TextView) headerView.findViewById(R.id.tv_message);
        headerMessageView.setTextColor(getResources().getColor(R.color.tips_blue));
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("面面：请勿发布低俗涉黄言论，封面和直播内容含低俗、暴露等都将被封停账号！");
        // The end index 36 is exactly the length of the notice text, so the whole line is bold. If
        // the text is shortened without lowering 36, setSpan throws an IndexOutOfBoundsException.
        spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerMessageView.setText(spannableBuilder);
        chatListView.addHeaderView(headerView);
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The tip is cleared only when the last item is in view and the tip is showing.
                // Reaching the bottom then resets unreadCount to 0.
                if (firstVisibleItem + visibleItemCount == totalItemCount && newMessageTipView.getVisibility() == View.VISIBLE) {
                    unreadCount = 0;
                    newMessageTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        chatAdapter = new ChatListAdapter(getActivity(), chatMessages, messageListener);
        chatListView.setAdapter(chatAdapter);

        giftContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_gift_container);
        pkCreateContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_pk_create);
        applyMicContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_applymic_container);
        conferenceContainer = (FrameLayout) rootView.findViewById(R.id.fl_conference);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.fl_live_user_container);

        userInfoContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_userinfo_container);
        // A tap on the background of any of these four overlay containers calls showPanel(0,
        // true).
        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        userManagerContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_usermanager_container);
        userManagerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        managerListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_managerlist_container);
        managerListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        visitantContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_vistant);
        visitantContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        redInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_red_info);
        redInfoNicknameView = (TextView) rootView.findViewById(R.id.tv_live_red_info_nickname);
        redInfoAvatarView = (ImageView) rootView.findViewById(R.id.iv_live_red_info_avatar);

        redPacketSendContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_send);
        redPacketShowContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_show);
        redPacketDetailContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_detail);
        redPacketRecordContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_record);
        noticeRewardContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_reward);
        screenShowContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_screen_show);
        screenShowContainer.setOnClickListener(this);
        autoHideLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        autoHideLayout.setOnClickListener(this);
        headerImageLayout = (FrameLayout) rootView.findViewById(R.id.layout_header_show_img);
        headerImageLayout.setOnClickListener(this);
        followNameView = (TextView) rootView.findViewById(R.id.tv_follow_name);
        followButtonView = (TextView) rootView.findViewById(R.id.tv_follow_button);
        avatarView = (ImageView) rootView.findViewById(R.id.img_header_show_img);
        maskWhite = (MaskImageView) rootView.findViewById(R.id.mask_white);
        maskBackground = (MaskImageView) rootView.findViewById(R.id.mask_white2);
        autoHideLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        followLayout = (RelativeLayout) rootView.findViewById(R.id.layout_follow);
        followLayout.setOnClickListener(this);

        autoHideLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followButtonView.setOnClickListener(this);

        noticeRewardingContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_rewarding);
        giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.fl_live_gift_right_down);//礼物长按
        sendGiftButton = (Button) rootView.findViewById(R.id.btn_gift_right_down);//送礼按钮
        giftImageView = (ImageView) rootView.findViewById(R.id.img_gift);
        giftCountView = (TextView) rootView.findViewById(R.id.tv_x);
        countdownBar = (CircleTextProgressbar) rootView.findViewById(R.id.layout_gift_intouch);//连击进度条
        countdownBar.setVisiableType(1);
        countdownBar.setCallBack(messageListener);
        // The combo ring's duration comes from the gift panel's "live" combo timeout, so the ring
        // and the panel use the same time window.
        countdownBar.setTimeMillis(GiftPanelHelper.getInstance().getComboTimeout("live"));
        countdownBar.setProgressLineWidth(8);
        countdownBar.setOutLineWidth(8);
        countdownBar.setOutLineColor(ResourceUtils.getColor(R.color.translucent_white_40));
        countdownBar.setProgressColor(ResourceUtils.getColor(R.color.live_right_gift_process));

        // If the config has no live entry, sendGiftNumber and sendGiftDelay keep their existing
        // values, and a zero value disables long-press sending below.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            sendGiftNumber = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
            sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();
            Logger.log("ContentFragment", "sendGiftNumber:" + sendGiftNumber + ",sendGiftDelay:" + sendGiftDelay);
        }

        // While isLongPressing stays true, this runnable re-posts itself every sendGiftDelay ms.
        // Each pass sends one batch. For example, with a delay of 500 and a number of 10, a batch
        // of 10 goes out twice a second. Only onLongPressCancel removes it.
        sendGiftRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.log("ContentFragment", "直播送礼物", "run 长按触发" + sendGiftDelay + "毫秒之后发送礼物一次，一次发礼物" + sendGiftNumber + "个");
                if (isLongPressing) {//间隔sendGiftDelay发送礼物
                    sendMultiGift(true);
                    giftHandler.postDelayed(sendGiftRunnable, sendGiftDelay);
                }
            }
        };


        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
            @Override
            public void onLongPressCancel() {
                Logger.log("ContentFragment", "直播送礼物", "长按结束");
                isLongPressing = false;
                giftHandler.removeCallbacks(sendGiftRunnable);
                // This restores the per-click count saved at the start of the long press, so the
                // next single click uses it again instead of the batch size.
                multiClickNum = giftNumText;
                Logger.log("ContentFragment", "单击送的礼物个数:" + multiClickNum);
                if (giftCountView != null) {
                    giftCountView.setText("x" + multiClickNum);
                }
            }

            @Override
            public void onLongPressTriggered() {
                Logger.log("ContentFragment", "直播送礼物", "长按开始");
                isLongPressing = true;
                // The single-click count is saved here before multiClickNum is overwritten with
                // the batch size. onLongPressCancel copies it back, so the trigger must run first.
                // A cancel without a trigger restores the last saved value, which starts at "1".
                giftNumText = multiClickNum;
                // Both config values must be non-zero. A zero delay would make the runnable
                // re-post with no gap, and a zero number would send empty batches. In either case
                // the long press is dropped and only single clicks send.
                if (sendGiftNumber != 0 && sendGiftDelay != 0) {
                    multiClickNum = String.valueOf(sendGiftNumber);
                    giftHandler.postDelayed(sendGiftRunnable, sendGiftDelay);
                    return;
                }
                //配置表中如有字段为零的情况下，不触发长按
                isLongPressing = false;
            }

            @Override
            public void onClick() {
                Logger.log("ContentFragment", "直播送礼物", "点击");
                sendMultiGift(false);
            }
        });
        sendGiftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });

        orderListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_orderlist_container);

        xingguangLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_xingguang);
        xingguangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomInfo info = roomInfo;
                // A room whose xingguang arrow is "0" ignores taps on this row. Private rooms and
                // private lives never open the panel either.
                if (info != null && "0".equals(info.getXingguang_arrow())) {
                    return;
                }
                if (!isPrivateRoom() && !isPrivateLive()) {
                    hideKeyboard();
                    showPanel(2, true);
                }
            }
        });
        xingguangArrowView = rootView.findViewById(R.id.iv_xinguang_arrow);//星光榜右箭头
        hotArrowView = rootView.findViewById(R.id.iv_hot_arrow);
        switchCameraIcon = (ImageView) rootView.findViewById(R.id.iv_live_switch_camera);
        switchCameraIcon.setOnClickListener(this);
        horizontalList = (HorizontalListView) rootView.findViewById(R.id.hlv_live);//在线列表横向滑动
        screenLogoImage = (ImageView) rootView.findViewById(R.id.img_srceen_logo);
        // The adapter reads the static liveUserList directly. Changes to that list show up only
        // after this adapter is notified.
        adapter = new LiveUsersAdapter(getContext(), liveUserList, messageListener);//在线列表
        horizontalList.setAdapter(adapter);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_live_nickname);
        // nickname and username start as empty strings, so before room info arrives these views
        // show nothing rather than a placeholder.
        nicknameView.setText(StringUtils2.isEmpty(nickname) ? "" : nickname);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_live_avatar);//右上角头像
        avatarImage.setOnClickListener(this);
        if (!StringUtils2.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, AvatarImageOptions.AVATAR);//初始化头像
        }

        xingguangIcon = (ImageView) rootView.findViewById(R.id.iv_lvie_xingguang);
        xingguangValueView = (TextView) rootView.findViewById(R.id.tv_live_xingguang_value);
        liveUsersCountView = (TextView) rootView.findViewById(R.id.tv_live_users);
        usernameView = (TextView) rootView.findViewById(R.id.tv_live_username);
        usernameView.setText(!StringUtils2.isEmpty(username) ? username : "");
        msIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_ms_id);
        msIdLayout.setVisibility(View.GONE);
        msIdView = (TextView) rootView.findViewById(R.id.tv_ms_id);
        liveTimeView = (TextView) rootView.findViewById(R.id.tv_live_time);
        giftFrameRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
        giftLayout1 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
        giftLayout1.setCallback(messageListener);
        giftLayout1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftLayout2 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
        giftLayout2.setCallback(messageListener);
        giftLayout2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftLayout3 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
        giftLayout3.setCallback(messageListener);
        giftLayout3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftLayout4 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
        giftLayout4.setCallback(messageListener);
        giftLayout4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
        enterFrame.setCallBack(messageListener);
        enterFrameLayout = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
        danmakuTopContainer = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout1);
        danmakuBottomContainer = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout2);
        shipGiftLayout = (ShipGiftFrameLayout) rootView.findViewById(R.id.live_ship_gift);
        shipGiftLayout.setCallback(messageListener);
        bikeGiftLayout = (BikeGiftFrameLayout) rootView.findViewById(R.id.live_bike_gift);
        bikeGiftLayout.setCallback(messageListener);
        castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.live_castle_gift);
        castleGiftLayout.setCallback(messageListener);
        carGiftLayout = (CarGiftFrameLayout) rootView.findViewById(R.id.live_car_gift);
        carGiftLayout.setCallback(messageListener);
        rocketGiftLayout = (RocketGiftFrameLayout) rootView.findViewById(R.id.live_rocket_gift);
        rocketGiftLayout.setCallback(messageListener);
        commonGiftLayout = (CommonGiftFrameLayout) rootView.findViewById(R.id.live_common_gift);
        commonGiftLayout.setCallback(messageListener);
        fireworksGiftLayout = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.live_fireworks_2017_gift);
        fireworksGiftLayout.setCallback(messageListener);
        fenghuangGiftLayout = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.live_fenghuang_gift);
        fenghuangGiftLayout.setCallback(messageListener);
        airplaneGiftLayout = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.live_airplane_gift);
        airplaneGiftLayout.setCallback(messageListener);
        fireCrackerGiftLayout = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.live_fireCracker_gift);
        fireCrackerGiftLayout.setCallback(messageListener);
        guardGiftFrame = (GuardGiftFrameLayout) rootView.findViewById(R.id.live_guard_gift);
        guardGiftFrame.setCallback(messageListener);
        giftAnimationLayout = (FrameLayout) rootView.findViewById(R.id.giftAnimationPlayerLayout);
        fireBalloonGiftLayout = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.fireBalloonSvga);
        fireBalloonGiftLayout.setCallback(messageListener);
        luckyCameraGiftLayout = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.luckyCamera);
        luckyCameraGiftLayout.setCallback(messageListener);
        airDropGiftLayout = (AirDropGiftFrameLayout) rootView.findViewById(R.id.airDropGiftFrameLayout);
        svgaGiftLayout = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svgaGiftFrameLayout);
        svgaGiftLayout.setCallback(messageListener);
        meteorGiftLayout = (MeteorGiftFrameLayout) rootView.findViewById(R.id.live_meteor_gift);
        meteorGiftLayout.setCallback(messageListener);
        // fragmentManager must be assigned before onCreateView runs, and it must hold a
        // LibgdxGiftFragment with id live_libgdx_gift. If either is missing, the next line throws
        // a NullPointerException and the whole view fails to build.
        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
        libgdxGiftFragment.setAnimStateListener(messageListener);
        libgdxGiftFragment.setFragmentManager(fragmentManager);
        // This timer runs for 3000 ms and ticks every 1000 ms, which reaches this fragment's
        // onTick about three times before it finishes. It is only built here, not started.
        countDownTimer = new CallbackCountDownTimer(3000L, 1000L);
        countDownTimer.setListener(this);

        focusView = (TextView) rootView.findViewById(R.id.tv_live_focus);
        watermarkCloseIcon = (ImageView) rootView.findViewById(R.id.iv_water_mark_close);
        watermarkCloseIcon.setVisibility(View.GONE);
        focusView.setVisibility(View.GONE);
        focusView.setOnClickListener(this);
        marqueeContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_marquee);
        zanView = (ZanView) rootView.findViewById(R.id.divergeView);

        mainRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_xingguang);
        applyLayout = (LinearLayout) rootView.findViewById(R.id.ll_applymic_count_down);
        applyMicCountDownView = (TextView) rootView.findViewById(R.id.tv_applymic_count_down);
        applyMicCountView = (TextView) rootView.findViewById(R.id.tv_apply_mic_count);
        randomPkView = (PkRandomView) rootView.findViewById(R.id.pk_random_view);

        // Pending input state is cleared before the keyboard listener is attached, so the first
        // keyboard event does not see leftover text.
        clearPending();
        initKeyboardListener();

        loadFloatBitmaps();

        // This is the same LayoutParams object just applied to the message area, with its width
        // and height already set.
        applyMessageAreaLayout(layoutParams);

        // With room info already present, the views are filled right away. Otherwise the
        // anchor-side activities mark liveType as "10", and PK info is loaded only on first
        // creation.
        if (roomInfo != null) {
            fillRoomInfo();
        } else {
            if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity
                    || getActivity() instanceof LiveAnchorActivity) {
                liveType = "10";
            }
            if (!initialized) {
                loadPkInfo();
            }
        }

        refreshPkButton();
        loadGoldCoins();
        updateConnectIcon();
        // First creation only. Public rooms always send message type 13. Private rooms send it
        // unless they are in the PK flow (CapStreamingPKActivity or the fromPK extra), and in that
        // case the ping task starts instead. The second and third conditions are exact opposites,
        // so one of them always runs for a private room.
        if (!initialized) {
            if (!isPrivateLive() && !isPrivateRoom()) {
                sendCommMessage("", 13, "", 0L);
            } else if (!(getActivity() instanceof CapStreamingPKActivity)
                    && !getActivity().getIntent().getBooleanExtra("fromPK", false)) {
                sendCommMessage("", 13, "", 0L);
            } else if (getActivity() instanceof CapStreamingPKActivity
                    || getActivity().getIntent().getBooleanExtra("fromPK", false)) {
                startPingTask();
            }
            requestRoomInfo();
            startUserRefreshTimer();
        } else {
            customLayout.setVisibility(View.INVISIBLE);
            mainRelativeLayout.setVisibility(View.INVISIBLE);
        }

        // Once "clickedFl_live_more" has been stored, the new badge on the more button stays
        // hidden.
        if (AppConfig.getBoolean("clickedFl_live_more", false)) {
            newIcon.setVisibility(View.GONE);
        }

        //直播分享的气泡提示
        shareTipView = (TextView) rootView.findViewById(R.id.share_tip);
        // The bubble forwards its taps to this fragment's onClick only until "popedLiveShareTip"
        // has been stored. After that it gets no listener here.
        if (!AppConfig.getBoolean("popedLiveShareTip", false)) {
            shareTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContentFragment.this.onClick(view);
                }
            });
        }

        //2秒后再滚动到最底部
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageListReady = true;
                if (chatListView != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                    // The header added above sits at list position 0, so the messages occupy
                    // positions 1..getCount(). Position getCount() is therefore the last message.
                    chatListView.smoothScrollToPosition(chatAdapter.getCount());
                }
            }
        }, 2000L);

        updateAnchorMicUi();
        //用户重新进入pk中的房间时候
        if (getActivity() instanceof LivePlayActivity && "pking".equals(((LivePlayActivity) getActivity()).fettle)) {
            setFrameVisibility(1, true);
        }
        return rootView;
    }
}
