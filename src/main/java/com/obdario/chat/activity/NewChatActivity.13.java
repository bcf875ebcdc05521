package com.obdario.chat.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import base.media.audio.AudioPlayer;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.support.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.app.state.ActivityReporter;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.ChatLogReporter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.event.FamilyEventHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChangeVoicePopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AnimUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.TextUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.user.model.UserInfo;
import com.weihua.interfaces.WeihuaInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback,
		AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener,
		BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks,
		VideoTalkView.VideoTalkListener, FamilyEventHelper.FamilyEventListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPageListener,
		EmojiFragment.OnEmojiPanelListener,
		KeyboardHeightWatcher.OnKeyboardHeightListener,
		EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangedListener {
    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static String activeCallUserId = "";
	public static final int STATE_READ = 6;// 消息已读
	public static final int CHAT_TYPE = 2;
	public static String chatUserId = "";

	public boolean isActive = false;
	private PowerManager powerManager;
	private AudioPlayer animationHelper = new AudioPlayer();
	public ChatMessageDao chatDao;
	ChatTitleBarAnimation titleBarAnimation;
	private String pendingChatFlag;
	private String isOpenMore;
	private XListView messageListView;
	private ImageView callAnimView;
	private ToggleButton muteToggle;
    private AbsListView.LayoutParams footerLayoutParams;
    private boolean hasUnReadMsg;

    private LinearLayout checkInfoLayout;
    private TextView checkInfoText;
    private ImageView avatarView;

	private boolean isAutoScroll = true;
	private int lastScrollPosition = 0;

    private TextView subtitleText;
    private ChatBottomInputView bottomInputView;
    private AutoHeightLayout autoHeightLayout;
    private View bottomPanelView;
    private PopupWindow moreMenuWindow;
    private BigExpressPopWindow expressPopWindow;
    private QuickMsgAdapter quickMsgAdapter;
    private ChangeVoicePopWindow changeVoicePopWindow;
    private FrameLayout contentFrame;
    private ImageView avatarIcon;
    private WaveViewSquare2 waveView;
    private TextView callHintText;
    private ImageButton recordButton;
    private EditText inputEditText;
    private TextView subtitleView = null;

    public Bitmap avatarBitmap;
    public ChatMessageAdapter chatAdapter;
    UserInfo targetUserInfo = null;
    private RelativeLayout callingPanelLayout;

    boolean isCalling = false;
    Button callButton;
    int chatType;
    private TimerTask timerTask;
    private Timer refreshTimer;
    private boolean hasLayoutReady = false;
    public boolean isSilentMode;
    private boolean callInProgress = false;
    private TimerTask callTimerTask = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String distanceText2 = "0km";
    private boolean canRetryCall;


    public static boolean imageShowing = false;

    private GsonParse jsonParser;
    private RelativeLayout callRootLayout;
    private boolean isVipUser;

    private boolean bottomPanelShown = false;
    String pendingText = null;
    private boolean deferredRefreshFlag = false;
    private RelativeLayout callUserHeadLayout;
    boolean isCallMode = false;
    private List<QinmiduViewConfig> viewConfigs;
    private View.OnTouchListener touchListener;
    /**
     * Default bar height; applyLaunchOptions overwrites it when the more panel is opened at
     * launch.
     */
    private int minBarHeight = 195;
    public static final int DEFAULT_COUNTDOWN = 10;
    private Runnable pendingRunnable;

    public interface OnChatPanelListener {
        void onPanelStateChanged(boolean shown, int value);
    }

    /**
     * Shows an incoming message and switches the screen to the calling panel. The chat id is the
     * current user id followed by the current millisecond time, so user "1001" at 123456 ms gives
     * "1001123456". That same id is also stored in activeCallUserId.
     */
    private void sendChatMessage(String msg) {
		String chatId = currentUserId+String.valueOf(System.currentTimeMillis());
        activeCallUserId = chatId;
		ChatMessage message = ChatLogReporter.createMessage(msg, currentUserId,
				targetUserInfo != null ? targetUserInfo.getNickname() : "", chatId, "", 3, "", 0L, 12, "receiver");
		// The message goes to the DAO and the recent-message list at once. The adapter list only
		// gets it inside the delayed runnable, 500 ms later.
		chatDao.saveMessage(message);
		getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(message, false));
		messageListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				chatAdapter.getMessages().add(message);
				refreshChatAdapter(chatAdapter);
                callUserHeadLayout.setOnTouchListener(touchListener);
				refreshDeferredView();
				dismissChangeVoice();
                dismissBigExpress();
				restoreInputLayout(0);
				restoreDraft(false, true);
                callingPanelLayout.setVisibility(View.VISIBLE);
                callRootLayout.setVisibility(View.VISIBLE);
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
                AnimationDrawable noDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.answer_call_anim);
                // Not one-shot, so the answer animation loops until the background is replaced.
                noDrawable.setOneShot(false);
                callAnimView.setBackgroundDrawable(noDrawable);
                noDrawable.start();
                vibrateByRingerMode();
                updateCallingState(false);
                scheduleChatTimeout();
                // Cleared only after the calling panel, vibration and timeout are all set up.
                callInProgress = false;
                ActivityReporter.markCallAnswered();
			}
		}, 500);

	}

    private void dismissBigExpress() {
        if (expressPopWindow != null) {
            expressPopWindow.hide();
        }
    }

    /**
     * The OK button resets the touch panels only while imageShowing is true. Showing the dialog
     * also stores false under "retract_first".
     */
    private void showRetractDialog(String content) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("撤回提示");
        dialogs.setMessage(content);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(true);
        dialogs.setButtons("确定", null, null);
        dialogs.setDialogCallback(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick) && imageShowing) {
                    resetTouchPanels();
                }
            }
        });
        dialogs.show();
        AppConfig.putBoolean("retract_first", false);
    }

    private void dismissChangeVoice() {
        if (changeVoicePopWindow != null) {
            changeVoicePopWindow.hide();
        }
    }

    /**
     * Plays the intimacy tip only when the per-pair preference flag is "1". The key is the prefix
     * plus the own user id plus the peer id. chatUserId is used when set; otherwise the id comes
     * from targetUserInfo, which must then be non-null.
     */
    private void showIntimacyTip(final String intimacy) {
        String inTimacyFlag = StringUtils2.isNotEmpty(chatUserId) ? PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE"+UserManager.getInstance().getUserId() + chatUserId, "")
                : PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE"+UserManager.getInstance().getUserId() + targetUserInfo.getUserid(), "");
        if (!"1".equals(inTimacyFlag)) {
            return;
        }

        UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (userCacheExtEntity == null) {
            userCacheExtEntity = new UserCacheExtEntity();
        }
        // A non-numeric intimacy or stored level parses to 0.
        final int intimacyLevel = TextUtil.parseInt(intimacy, 0);
        int showedAnimationLevel = TextUtil.parseInt(userCacheExtEntity.getShowTitleAnimation(), 0);

        boolean showAnimation = false;
        if (userCacheExtEntity != null && viewConfigs!= null){
            // The tip plays only if some config with is_show "1" has an animation_type above the
            // level already shown and no higher than the current intimacy. For example, with level
            // 2 shown, intimacy 4 and configs of type 1, 3 and 5, only type 3 qualifies.
            for (QinmiduViewConfig qinmiduViewConfig : viewConfigs) {
                int animationType = TextUtil.parseInt(qinmiduViewConfig.getAnimation_type(),0);
                if (qinmiduViewConfig != null && "1".equals(qinmiduViewConfig.getIs_show())){
                    if (animationType > showedAnimationLevel && animationType <= intimacyLevel) {
                        showAnimation = true;
                    }
                }
            }
        }

        if(showAnimation) {
            // Storing the intimacy as the shown level stops the same level from replaying. This
            // happens before the silent-mode check, so in silent mode the level is still used up
            // without anything being displayed.
            userCacheExtEntity.setShowTitleAnimation(intimacy);
            CacheSetup.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
        } else {
            return;
        }

        if (isSilentMode) {
            return;
        }
        String qinmiduText = StringUtils2.isNotEmpty(chatUserId) ? PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG"+UserManager.getInstance().getUserId() + chatUserId, "")
                : PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG"+UserManager.getInstance().getUserId() + targetUserInfo.getUserid(), "");
        String title = DeepLinkHandler.getQueryParam2(qinmiduText, "title");

        if(StringUtils2.isEmpty(title)){
            title = "详情";
        }

        checkInfoText.setText("点击查看"+title);
        checkInfoLayout.setVisibility(View.VISIBLE);
        // Resets alpha and offset so each showing fades in from fully transparent at its resting
        // position.
        checkInfoLayout.setAlpha(0);
        checkInfoLayout.setTranslationY(0);
        ValueAnimator showAnim = new ValueAnimator();
        showAnim.setFloatValues(0, 1);
        showAnim.setDuration(240);
        showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                checkInfoLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        showAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shake starts only if the tip is still visible once the 240 ms fade-in ends,
                // for example when it has not been hidden meanwhile.
                if(checkInfoLayout != null && checkInfoLayout.getVisibility() == View.VISIBLE) {
                    startIntimacyShake();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        showAnim.start();
    }

    private void dismissMoreMenu() {
        if (moreMenuWindow != null) {
            moreMenuWindow.dismiss();
        }
    }

    /**
     * Returns early when there is no cp info, when its description is empty, or when the value is
     * unchanged. newValue must be non-null because equals is called on it. The old value animates
     * out before the messages are refreshed, and the new one animates in afterwards.
     */
    final void updateCpValue(final String newValue) {
        UserInfo.CpInfoBean cpInfoBean = getCpInfo();
        if (cpInfoBean == null) {
            return;
        }

        if (StringUtils2.isEmpty(cpInfoBean.getCp_value_desc())) {
            return;
        }

        if (newValue.equals(cpInfoBean.getCp_value())) {
            return;
        }

        cpInfoBean.setCp_value(newValue);
        titleBarAnimation.animateCpValueOut();
        refreshMessages(true);
        titleBarAnimation.animateCpValueIn();
    }

    /**
     * Does nothing unless pendingText is non-blank. After the input and bottom panel are reset, it
     * waits 250 ms and then sends the text as a system message for chat type 2 or as a tip message
     * for chat type 5. Other chat types send nothing.
     */
    private void restorePendingInput() {
        if (TextUtil.isNotBlank(pendingText)) {
            prepareChatInput();
            resetBottomPanel();
            deferredRefreshFlag = false;
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chatType == 2) {
                        sendSystemMessage(pendingText, pendingText.length());
                    }
                    if (chatType == 5) {
                        sendTipMessage(pendingText, pendingText.length());
                    }
                }
            }, 250);
        }
    }

	/**
	 * Disables the call button for 1000 ms so repeated taps cannot end the call twice. The call
	 * target is cleared and the activity finished only in call mode.
	 */
	private void endCallAndExit() {
        callButton.setEnabled(false);
        callButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                callButton.setEnabled(true);
            }
        }, 1000);
        WeihuaInterface.endCall(1);
        finishCallWait();
        if(isCallMode){
            ActivityReporter.setCallTarget("");
            exitChatMode();
            finish();
        }
	}

    /**
     * Walks the loaded messages once and moves each one through its state rules, writing every
     * change to both the DAO and the in-memory message so the two stay in step. The adapter is
     * refreshed at most once, and only if some message changed. Synchronized so two passes cannot
     * update the same list at the same time.
     */
    private synchronized void updateMessageStates() {
        AppLogs.log("NewChatActivity", "getData====" + chatAdapter.getMessages().size());
        if (chatAdapter.getMessages().size() > 0) {
            boolean refresh = false;
            for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                ChatMessage message = chatAdapter.getMessages().get(i);
                // A received message not yet in STATE_READ is marked read, unless its comm type is
                // 2, 10, 3, 16 or 9. A message with a null send type is never touched by this
                // rule.
                if (message.getCommType()!=2 && message.getCommType()!=10&&message.getState() != STATE_READ&&message.getCommType() != 3&&message.getCommType() != 16&&message.getCommType() != 9 && message.getMsgSendType() != null && (message.getMsgSendType().equals("receiver"))) {
                    String otherId = ChatLogReporter.getFriendId(message, currentUserId);
                    // Comm types 8 and 19 still become read locally, but no ReadMsg receipt is
                    // sent for them.
                    if(message.getCommType() != 8&&message.getCommType() != 19){
                        ChatLogReporter.sendReceipt("ReadMsg", otherId, chatUserId);
                    }
                    message.setState(STATE_READ);
                    getChatDao().updateState(message.getMsgID(), STATE_READ);
                    refresh = true;
                }
                // Received comm type 2 or 10 messages in state 11 are reset to state 0.
                if ((message.getCommType() ==2||message.getCommType() ==10) && message.getState() == 11 && message.getMsgSendType() != null && (message.getMsgSendType().equals("receiver"))) {
                    getChatDao().updateState(message.getMsgID(), 0);
                    message.setState(0);
                    refresh = true;
                }
                // Sent messages still in state 0 move to state 4, except comm type 3.
                if (message.getCommType() !=3&&message.getState() == 0&& message.getMsgSendType() != null && (message.getMsgSendType().equals("send"))) {
                    getChatDao().updateState(message.getMsgID(), 4);
                    message.setState(4);
                    refresh = true;
                }
                // Comm type 3 and 16 messages in state 5 move to state 12 whichever way they were
                // sent.
                if ((message.getCommType() ==3||message.getCommType() ==16)&&message.getState() ==5) {
                    getChatDao().updateState(message.getMsgID(), 12);
                    message.setState(12);
                    refresh = true;
                }
            }
            if (refresh) {
                refreshChatAdapter(chatAdapter);
            }
        }
    }

    private void hideIntimacyTip() {
        ValueAnimator hideAnim = new ValueAnimator();
        hideAnim.setFloatValues(1, 0);
        hideAnim.setDuration(240);
        hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                checkInfoLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        hideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the layout only at the end of the fade-out, and only if it is still
                // visible.
                if(checkInfoLayout != null && checkInfoLayout.getVisibility() == View.VISIBLE) {
                    checkInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnim.start();
    }

    /**
     * pendingChatFlag "1" takes precedence over isOpenMore. Exceptions thrown while starting the
     * pending chat are printed and swallowed. isOpenMore "1" raises minBarHeight to the plus-panel
     * height and then opens panel 4.
     */
    private void applyLaunchOptions() {
        if ("1".equals(pendingChatFlag)) {
            try {
                startPendingChat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("1".equals(isOpenMore)) {
            minBarHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);
            bottomInputView.showPanel(true, 4);
        }
    }

    /**
     * Moves the avatar down by half the layout height minus 47 dp plus 30 dp, which is half the
     * height minus about 17 dp. With a 1600 px layout at density 3, that is 800 - 141 + 90 = 749
     * px. It also shrinks the avatar to 90% around its centre over 600 ms with acceleration.
     */
    final void animateAvatarFly() {
        AnimationSet animSet = new AnimationSet(false);
        TranslateAnimation animMove = new TranslateAnimation(0, 0, 0, (autoHeightLayout.getHeight() / 2) - DensityUtils.dp2px(this, 47.0F) + DensityUtils.dp2px(this, 30.0F));
        ScaleAnimation animScale = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSet.addAnimation(animMove);
        animSet.addAnimation(animScale);
        animSet.setInterpolator(new AccelerateInterpolator(this, null));
        animSet.setDuration(600);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.startAnimation(animSet);
        animSet.setAnimationListener(new AnimUtil.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                avatarView.setVisibility(View.GONE);
                // Only when the bottom panel is shown does the record button take the avatar
                // bitmap and the menu click handler.
                if(bottomPanelShown){
                    if ((BitmapDrawable) avatarView.getDrawable() != null) {
                        recordButton.setImageBitmap(((BitmapDrawable) avatarView.getDrawable()).getBitmap());
                    }
                    recordButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu opens straight away outside call mode or when chat mode is
                            // off. Otherwise it needs canRetryCall or VIP status; without either,
                            // a toast shows the minutes left until the avatar unlocks.
                            if(!isCallMode || !UserConstants.getchatMode()) {
                                ArrayList<ListDialogBinder.ListDialogBean> listDatas = new ArrayList<>();
                                ListDialogBinder.ListDialogBean bean = new ListDialogBinder.ListDialogBean(1, "送礼物");
                                ListDialogBinder.ListDialogBean bean2 = new ListDialogBinder.ListDialogBean(2,"本地图片");
                                ListDialogBinder.ListDialogBean bean3 = new ListDialogBinder.ListDialogBean(3,"手机照片");
                                listDatas.add(bean);
                                listDatas.add(bean2);
                                listDatas.add(bean3);
                                CustomObdarioListDialogs customListMenuDialog = new CustomObdarioListDialogs(NewChatActivity.this);
                                customListMenuDialog.setCanceledOnTouchOutside(true);
                                customListMenuDialog.setData(listDatas);
                                customListMenuDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                                    @Override
                                    public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                                        // Menu ids: 1 opens the gift shop, 2 local pictures and 3
                                        // phone photos. Any other id is ignored.
                                        switch (data.getMenuId()){
                                            case 1:
                                                openGiftShop();
                                                break;
                                            case 2:
                                                showPicturePopTips();
                                                break;
                                            case 3:
                                                showPicturePopTips2();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                customListMenuDialog.show();
                                callHintText.clearAnimation();
                                callHintText.setVisibility(View.GONE);
                            }else{
                                if (canRetryCall || isVipUser) {

                                    ArrayList<ListDialogBinder.ListDialogBean> listDatas = new ArrayList<>();
                                    ListDialogBinder.ListDialogBean bean = new ListDialogBinder.ListDialogBean(1, "送礼物");
                                    ListDialogBinder.ListDialogBean bean2 = new ListDialogBinder.ListDialogBean(2,"本地图片");
                                    ListDialogBinder.ListDialogBean bean3 = new ListDialogBinder.ListDialogBean(3,"手机照片");
                                    listDatas.add(bean);
                                    listDatas.add(bean2);
                                    listDatas.add(bean3);
                                    CustomObdarioListDialogs customListMenuDialog = new CustomObdarioListDialogs(NewChatActivity.this);
                                    customListMenuDialog.setCanceledOnTouchOutside(true);
                                    customListMenuDialog.setData(listDatas);
                                    customListMenuDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                                        @Override
                                        public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                                            switch (data.getMenuId()){
                                                case 1:
                                                    openGiftShop();
                                                    break;
                                                case 2:
                                                    showPicturePopTips();
                                                    break;
                                                case 3:
                                                    showPicturePopTips2();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    customListMenuDialog.show();
                                    callHintText.clearAnimation();
                                    callHintText.setVisibility(View.GONE);
                                    return;
                                }
                                ToastManager.getInstance(NewChatActivity.this).show(NewChatActivity.this,"通话"+getUnlockMinutes()+"分钟后才能查看对方头像");
                            }
                        }
                    });
                    // The call-success tip is shown only outside call mode.
                    if(!isCallMode){
                        showCallSuccessTip(1);
                    }
                }
            }
        });
    }

}
