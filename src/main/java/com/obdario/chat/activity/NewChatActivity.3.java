package com.obdario.chat.activity;

import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.media.audio.AudioPlayer;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.base.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.event.FamilyEventHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.CrystalFlowerFrameLayout;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AnimUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastManager;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.express.manager.ExpressionCollectManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.List;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback,
        AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener,
        FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener,
        BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEventHelper.FamilyEventListener,
        EmojiFragment.OnEmojiCollectListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiPanelListener, KeyboardHeightWatcher.KeyboardListener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.StateListener {

    private PowerManager.WakeLock wakeLock;

    private AudioPlayer animationHelper = new AudioPlayer();
    UserInfo targetUserInfo = null;
    private WaveViewSquare2 waveView;
    private Animation animation = null;
    private RelativeLayout animLayout;

    private boolean isVipUser;
    private boolean isBlocked;
    private Button recordBubbleButton;

    private View bottomPanelView;
    private ChatBottomInputView bottomInputView;
    public boolean fromCallFlag = false;

    private ImageButton recordButton;
    private TextView callTimeText;
    private TextView callHintText;

    private ChatReplyView chatReplyView;
    private boolean canRetryCall;

    boolean isCallMode = false;

    private EditText inputEditText;
    private TextView onlineStatusView;
    private TextView hintText;
    private ImageView hintIcon;
    private TextView hintText2;
    private ImageView backButton;
    private TextView subtitleText;
    private ImageView likeImage;
    private ImageView settingImage;
    private SVGAImageView chatBallView;
    public ChatMessageAdapter chatAdapter;
    public ImageView avatarImageView;
    View headerView;
    private TextView levelText;

    private boolean hasUnReadMsg;
    private boolean fromUnreadFlag;
    /**
     * This is static, so it is shared by every instance of this screen. The profile and invite
     * actions read it rather than per-instance state.
     */
    public static String chatUserId = "";

    CircleGiftMultiView giftMultiView;
    ChatTitleBarAnimation titleBarAnimation;
    AnimationFrameLayout animationLayout;
    CrystalFlowerFrameLayout crystalFlowerLayout;
    private FrameLayout contentFrame;
    private FrameLayout bannerContainer;
    private FrameLayout svgaContainer;
    private RelativeLayout refuseCallLayout;
    private UnReadMsgView unReadMsgView;
    RelativeLayout bannerLayout;
    private RelativeLayout bannerLayout2;
    private LinearLayout bottomLinearLayout;
    private ImageView giftIcon;
    private TextView friendlyText;
    private ImageView loveTreeImage;

    public ChatRoomBannerView chatRoomBanner;
    BoomLightView boomLightView;
    private FloatGiftView floatGiftView;
    private AutoHeightLayout autoHeightLayout;
    private XListView messageListView;
    private boolean giftPanelShown;
    private List<MatchQuickMessageBean> quickMessages = new ArrayList<>();
    /**
     * These are fallback values until the runnable posted in initBottomInput replaces them with
     * the dimension resources.
     */
    private int emojiPanelHeight = 226;
    private int minBarHeight = 195;
    private ImageView cancelImageView;
    private int chatPollInterval = 100;
    private boolean bottomPanelShown = false;

    private String lastOnlineTitle;
    private View.OnTouchListener recordTouchListener, touchListener;
    private int inputStateCount = 0;
    private boolean isFinishing;
    private boolean cpMode;
    private ChatMessage gameMessage;

    /**
     * Gift animations take priority: while the float gift or gift container is visible the unread
     * badge is hidden. Otherwise it is only ever shown, when there are unread messages, and never
     * hidden here.
     */
    private void updateUnReadVisibility() {
        if (unReadMsgView != null && floatGiftView != null && giftMultiView.giftContainer != null) {
            if (floatGiftView.getVisibility() == View.VISIBLE || giftMultiView.giftContainer.getVisibility() == View.VISIBLE) {
                unReadMsgView.setVisibility(View.GONE);
            } else {
                if (hasUnReadMsg) {
                    unReadMsgView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 弹出表情达到上限通知
     */
    private void showExpressMaxDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("温馨提醒");
        dialogs.setMessage(ResourceUtil.getString(R.string.express_max_number_tips));
        dialogs.setCancelable(true);
        dialogs.setButtonText("整理表情", "取消", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object o, Object o2) {
                if (DialogEnum.DialogPick.ok == dialogPick) {
                    ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                }
            }
        });

        dialogs.show();
    }

    /**
     * 判断H5游戏当前状态
     */
    private boolean isH5GameActive() {
        // Only a status of exactly "1" counts as active. A missing message, a non-H5 message, or a
        // missing ext or game block all give false.
        if (gameMessage == null) {
            return false;
        }
        if (!ChatMessageUtils.isH5GameMessage(gameMessage)) {
            return false;
        }
        if (gameMessage.getUserExt() == null) {
            return false;
        }
        if (gameMessage.getUserExt().getH5Game() == null) {
            return false;
        }
        if ("1".equals(gameMessage.getUserExt().getH5Game().getGamestatus())) {
            return true;
        }
        return false;
    }

    /**
     * 退出游戏弹窗
     */
    private void showQuitGameDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("是否退出");
        dialogs.setMessage("退出后，您的游戏邀请将会取消");
        dialogs.setCancelable(false);
        dialogs.setButtonText("暂不退出", "确定", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object o, Object o2) {
                // The labels are passed ok-first, so the ok pick is "暂不退出" and only the cancel
                // pick, which carries the "确定" label, finishes the screen. The dialog is not
                // cancelable, so one of the two buttons must be pressed.
                if (DialogEnum.DialogPick.cancel == dialogPick) {
                    finish();
                }
            }
        });

        dialogs.show();
    }

    private void hideSvgaView() {
        chatBallView.setVisibility(View.GONE);
    }

    private void showGameLayout() {
        if (bannerLayout2 != null) {
            bannerLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void hideGameLayout() {
        if (bannerLayout2 != null) {
            bannerLayout2.setVisibility(View.GONE);
        }
    }

    private void showEmojiLayout() {
        if (bottomLinearLayout != null) {
            bottomLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmojiLayout() {
        if (bottomLinearLayout != null) {
            bottomLinearLayout.setVisibility(View.GONE);
        }
    }

    private void showBottomLayout() {
        // The wave area is half the list height plus 108dp, and its container is 48dp taller. For
        // example, a 1000px list at density 2 gives 500 + 216 = 716px, and the container is 716 +
        // 96 = 812px.
        float fHeight = messageListView.getHeight() / 2.0f + DensityUtils.dp2px(this, 108);
        int intHeight = (int) fHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animLayout.getLayoutParams();
        lp.height = intHeight + DensityUtils.dp2px(this, 48);
        animLayout.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        lp2.height = intHeight;
        waveView.setLayoutParams(lp2);
        // The amplitude is the share of the height left after 30dp, scaled to 100. With the 716px
        // height above, that is 100 * (716 - 60) / 716, about 91.6.
        float fAmplitude = 100 * (fHeight - DensityUtils.dp2px(this, 30)) / fHeight;
        waveView.setWaveParams(fHeight, fAmplitude);
        int[] location = new int[2];
        recordButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The bubble is placed 10px left of and 40px above the record button's on-screen position.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x - 10, y - 40);
        recordBubbleButton.setLayoutParams(layoutParams);
        animation.setDuration(300);
        animLayout.setVisibility(View.VISIBLE);
        animLayout.startAnimation(animation);
        animationHelper.start();
    }


    /**
     * This only acts while the reply view is visible and restores full opacity. The banner stays
     * transparent if the gift container is showing. If either view is null the banner alpha is
     * left unchanged.
     */
    final void hidePanels() {
        if (chatReplyView.getVisibility() == View.VISIBLE) {
            chatReplyView.setVisibility(View.GONE);
            setFrameAlpha(1.0f);
            setChatAlpha(1.0f);
            setTitleAlpha(1.0f);
            // The banner alpha depends on the gift container, so both must exist before it is
            // touched.
            if (giftMultiView.giftContainer != null && chatRoomBanner != null) {
                if (giftMultiView.giftContainer.getVisibility() == View.VISIBLE) {
                    setBannerAlpha(0.0f);
                } else {
                    setBannerAlpha(1.0f);
                }
            }
        }
    }

    /**
     * 显示回复视图
     */
    private void showReplyView() {
        // Returning early keeps the fades from being applied again while the view is already open.
        if (chatReplyView.getVisibility() == View.VISIBLE) {
            return;
        }
        chatReplyView.setVisibility(View.VISIBLE);
        setFrameAlpha(0.0f);
        setChatAlpha(0.0f);
        setTitleAlpha(0.0f);
        // The banner is faded here unconditionally, while hidePanels restores it only when no gift
        // container is showing.
        setBannerAlpha(0.0f);
    }

    /**
     * 隐藏底部功能面板
     */
    private void hideBottomPanel() {
        // Any running animation is cleared first, so the slide-out starts from the current state.
        // The view becomes GONE and the layout refreshes only once the slide ends.
        bottomPanelView.clearAnimation();
        AnimUtil.startAnimation(NewChatActivity.this, bottomPanelView, R.anim.slide_up_up, false, true, new AnimUtil.AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bottomPanelView.setVisibility(View.GONE);
                refreshLayout(true);
            }
        });
    }

    /**
     * 展示更多对话框
     */
    private void showMoreDialog() {
        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<ListDialogBinder.ListDialogBean>(6);
        items.clear();
        ListDialogBinder.ListDialogBean viewProfileItem = new ListDialogBinder.ListDialogBean(4, "查看资料");
        ListDialogBinder.ListDialogBean clearHistoryItem = new ListDialogBinder.ListDialogBean(7, "清空聊天记录");
        ListDialogBinder.ListDialogBean reportItem = new ListDialogBinder.ListDialogBean(5, "举报");
        ListDialogBinder.ListDialogBean blockItem = new ListDialogBinder.ListDialogBean(6, "拉黑");
        // The invite item is added first, so it heads the list when present. It is left out when
        // the target user info is null.
        if (targetUserInfo != null && !"1".equals(targetUserInfo.getAvatar_verify())) { // 如果对方未通过认证
            ListDialogBinder.ListDialogBean inviteAuthItem = new ListDialogBinder.ListDialogBean(8, "邀请对方认证");
            items.add(inviteAuthItem);
        }
        items.add(viewProfileItem);
        items.add(clearHistoryItem);
        items.add(reportItem);
        items.add(blockItem);
        final CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);

        listDialog.setItems(items);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                // The menu ids (4 to 8) must match the ids given to the items above. An unknown id
                // does nothing and leaves the dialog open.
                switch (listDialogBean.getMenuId()) {
                    case 4: // 查看资料
                        // In call mode with chat mode on, the profile opens only after the call
                        // allows a retry or for a VIP user. Otherwise a toast names the required
                        // minutes and the dialog stays open.
                        if (isCallMode && UserConstants.getchatMode()) {
                            if (canRetryCall || isVipUser) {
                                Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                                intent.putExtra("comefrom", "message");
                                intent.putExtra("userid", chatUserId);
                                startActivity(intent);
                                listDialog.dismiss();
                            } else {
                                ToastManager.getInstance(NewChatActivity.this).show(NewChatActivity.this, "通话超过" + getRequiredCallMinutes() + "分钟才能查看资料");
                            }
                        } else {
                            Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                            intent.putExtra("comefrom", "message");
                            intent.putExtra("userid", chatUserId);
                            startActivity(intent);
                            listDialog.dismiss();
                        }
                        break;
                    case 5: // 举报
                        UmengTracker.onEvent(36);
                        NewChatActivity.this.reportUser();
                        listDialog.dismiss();
                        break;
                    case 6: // 拉黑
                        UmengTracker.onEvent(37);
                        NewChatActivity.this.blockUser();
                        listDialog.dismiss();
                        break;
                    case 7: // 清空聊天记录
                        clearChatHistory();
                        listDialog.dismiss();
                        break;
                    case 8: // 邀请对方认证
                        // This uses the same call-mode gate as viewing the profile. The dialog is
                        // dismissed before the request is sent.
                        if (isCallMode && UserConstants.getchatMode()) {
                            if (canRetryCall || isVipUser) {
                                listDialog.dismiss();
                                fetchInviteAvatarVerify(chatUserId);
                            } else {
                                ToastManager.getInstance(NewChatActivity.this).show(NewChatActivity.this, "通话超过" + getRequiredCallMinutes() + "分钟才能邀请认证");
                            }
                        } else {
                            listDialog.dismiss();
                            fetchInviteAvatarVerify(chatUserId);
                        }
                        break;
                }
            }
        });
        listDialog.show();

    }

    private void showBottomPanel() {
        // The panel is set to GONE before the fade-in starts. The layout refreshes only after the
        // animation ends.
        bottomPanelView.setVisibility(View.GONE);
        AnimUtil.startAnimation(NewChatActivity.this, bottomPanelView, R.anim.alpha_in, true, true, new AnimUtil.AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bottomPanelView.clearAnimation();
                refreshLayout(true);
            }
        });
    }


    /**
     * 启动小视频拍摄
     */
    private void startSmallVideo() {
        // The recorder opens as a separate activity. The list is refreshed and the reply panel
        // closed behind it.
        startActivity(new Intent(NewChatActivity.this, SmallVideoActivity.class));
        refreshMessageView();
        hidePanels();
    }

    private void hideBannerViews() {
        subtitleText.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
    }


    /**
     * The first check sets the text, but the checks below decide the final visibility. The hint
     * shows only when the subtitle is gone (not blocked) or the header is gone (blocked), and the
     * title is not empty.
     */
    private void updateHintText() {
        if (StringUtils2.isNotEmpty(lastOnlineTitle)) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(lastOnlineTitle);
        } else {
            hintText.setVisibility(View.GONE);
        }


        if ((!isBlocked() && subtitleText != null && subtitleText.getVisibility() == View.GONE)
                || (isBlocked() && headerView != null && headerView.getVisibility() == View.GONE)) {
            if (StringUtils2.isNotEmpty(lastOnlineTitle)) {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(lastOnlineTitle);
            } else {
                hintText.setVisibility(View.GONE);
            }

        } else {
            hintText.setVisibility(View.GONE);
        }
        // A visible heart layout in the title bar always hides the hint, whatever the checks above
        // decided.
        if (titleBarAnimation != null && titleBarAnimation.getLayoutHeart() != null
                && titleBarAnimation.getLayoutHeart().getVisibility() != View.GONE) {
            hintText.setVisibility(View.GONE);
        }

    }

    private void initViews() {

        callTimeText = (TextView) findViewById(R.id.tv_record_time);

        callHintText = (TextView) findViewById(R.id.tv_record_hint);
        animLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);

        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);

        animation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);
    }

    private void acquireWakeLock() {
        // The timed acquire lets the system release the lock after 5000 ms even if release is
        // never called.
        wakeLock.acquire(5000L);
    }

    /**
     * 设置底部输入布局
     */
    private void initBottomInput() {
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.initView();
        bottomInputView.setModel(0);
        backButton = (ImageView) bottomInputView.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        onlineStatusView = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEditText = (EditText) bottomInputView.findViewById(com.mianmian.liao.R.id.editText);
        hintIcon = (ImageView) bottomInputView.findViewById(R.id.quick_message_btn);
        hintIcon.setOnClickListener(this);
        hintText2 = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        chatBallView = (SVGAImageView) bottomInputView.findViewById(R.id.svga);

        hintText2.setOnTouchListener(recordTouchListener);
        // 读取表情面板和功能面板的高度
        bottomInputView.post(new Runnable() {
            @Override
            public void run() {
                Logger.log("NewChatActivity", "bottomHeight:" + bottomInputView.getHeight());
                emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height);
                minBarHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);
            }
        });

        bottomInputView.setOnClickFuctionListener(new ChatBottomInputView.OnFunctionClickListener() {
            @Override
            public void onClick(View view, int id, boolean isUse) {
                switch (id) {
                    case 0: // 礼物
                        // Hiding the keyboard is posted so it runs after the current click
                        // handling, while the gift shop opens right away.
                        inputEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.hideKeyboard(NewChatActivity.this, inputEditText);
                            }
                        });

                        openGiftShop();
                        hideInputPanel();
                        break;
                    case 1:
                        refreshChatState();
                        break;
                    case 3:
                        // When isUse is true the emoji panel opens and the keyboard is hidden.
                        // When it is false the keyboard is shown instead. Both paths relayout
                        // afterwards.
                        if (isUse) {
                            // The emoji red point is tracked per signed-in user. "0" means not yet
                            // seen, so it flips to "1" once and the red points are redrawn.
                            if ("0".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "0"))) {
                                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "1");
                                updateBottomRedPoints();
                            }
                            // The panel height is set before the fragment is switched, so the
                            // emoji panel opens at the emoji height rather than the function-panel
                            // height.
                            autoHeightLayout.setPanelHeight(emojiPanelHeight);
                            switchPanelFragment(EmojiFragment.class);
                            KeyboardUtil.hideKeyboard(NewChatActivity.this, inputEditText);
                            switchToVoiceMode();
                            hintIcon.setVisibility(View.VISIBLE);
                            ExpressionCollectManager.getInstance().loadCollections();
                        } else {
                            KeyboardUtil.showKeyboard(NewChatActivity.this, inputEditText);
                        }
                        refreshLayout(true);
                        break;
                    case 4:
                        if (isUse) {
                            switchToVoiceMode();
                            hintIcon.setVisibility(View.VISIBLE);
                            autoHeightLayout.setPanelHeight(minBarHeight);
                            switchPanelFragment(FunctionPanelFragment.class);
                            KeyboardUtil.hideKeyboard(NewChatActivity.this, inputEditText);
                        } else {
                            KeyboardUtil.showKeyboard(NewChatActivity.this, inputEditText);
                        }
                        refreshLayout(true);
                        break;
                    case 2:
                        // Unlike the emoji flag, the gallery flag is keyed by both the signed-in
                        // user and the chat partner, so it resets for each conversation.
                        String lastShowTime1 = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId() + "_" + chatUserId, "0");
                        if ("0".equals(lastShowTime1)) {
                            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId() + "_" + chatUserId, "1");
                            updateBottomRedPoints();
                        }
                        hideInputPanel();
                        showSendMediaDialog();
                        break;
                    case 7:
                        onExtraFunctionClick();
                        refreshLayout(true);
                        break;

                }
            }
        });
    }

    private void startSmallVideoIfAllowed() {
        // When interception is enabled nothing happens: no recorder, and the input panel is left
        // as it is.
        if (CommonUtils.isInterceptEnabled()) {
            return;
        }
        startSmallVideo();
        hideInputPanel();
    }

}
