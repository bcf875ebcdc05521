package com.obdario.chat.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.bean.parser.GsonParse;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.async.callback.AsyncTaskCallback;
import com.obdario.async.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.ChatUnreadDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.manager.FamilyChatManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.asynctask.ChatUserInfoTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.friend.dao.UserFriendlyDao;
import com.obdario.network.util.BlogLoginChecker;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener
        , ChatEventCallback, AsyncTaskCallback, ChatEventListener
        , AbsListView.OnScrollListener
        , FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener
        , BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks
        , VideoTalkView.VideoTalkListener
        , FamilyChatManager.FamilyEventListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiLongClickListener, EmojiFragment.OnEmojiTabListener, KeyboardHeightWatcher.OnKeyboardHeightListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangeListener {

    /**
     * 用户ID
     */
    public static String chatUserId = "";

    public static final int CHAT_TYPE = 2;
    public static final int DEFAULT_COUNTDOWN = 10;
    public ChatMessageDao chatDao;
    public RecentMessage recentMessage;
    public ChatMessageAdapter chatAdapter;
    public ImageView avatarImageView;
    public RelativeLayout animContainer;
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header) // resource or drawable
            .showImageOnFail(R.drawable.ms_common_def_header) // resource or drawable
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .build();
    private TextView titleTextView;
    private TextView subtitleText;
    View headerView;
    private ChatReplyView chatReplyView;
    private LinearLayout inputLayout;
    private QuickMsgGuideView quickMsgGuideView;
    private FrameLayout bannerContainer;
    private ImageView cancelImageView;
    private EditText inputEditText;
    private com.obdario.chat.dao.ChatUnreadDao chatDao2;
    private RxPermissions rxPermissions;
    UserInfo userInfo = null;
    private boolean isInitialized = false;
    private boolean isFirstLoad = true;
    private int unreadMsgCount = 0;
    private Bitmap avatarBitmap2 = null;
    private Bitmap cachedBitmap = null;
    boolean isCallMode = false;
    Timer callTimer = null;
    private TimerTask callTimerTask = null;
    private org.xutils.common.Callback.Cancelable pendingRequest = null;
    UserConstants userConstants = new UserConstants();
    private EnteringHelper enteringHelper = new EnteringHelper();
    VideoChatGiftAnimView giftAnimView;
    private TextView callHintText;

    private LinearLayout bottomLayout;

    private List messageList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View inputLayout2;
    private View inputLayout3;
    private TextView hintText2;
    private ImageView flowerImage1;
    private ImageView flowerImage2;
    private ImageView flowerImage3;
    private ImageView flowerImage4;
    private ImageView flowerImage5;
    private ImageView avatarIcon;
    private TextView callStatusText;
    private int minBarHeight = 195;
    private FrameLayout fragmentContainer;
    private final String tag;
    private String lastOnlineSetting;
    private boolean isFirstResume;
    private boolean isPageVisible;
    private View.OnTouchListener touchListener;
    private Runnable pendingRunnable;

    /**
     * 是否显示提示，并显示
     */
    private boolean showQuickGuideIfNeeded() {
        //1.h5游戏
        if (isH5GameActive()
                && !"1".equals(PreferenceHelper.getInstance().getString("common_key_quick_game_dialog_" + UserManager.getInstance().getUserId()))
                && chatReplyView.getVisibility() == View.GONE) {
            showQuitGameDialog();
            PreferenceHelper.getInstance().putString("common_key_quick_game_dialog_" + UserManager.getInstance().getUserId(), "1");
            return true;
        }

        //2.快速回消息
        //首次进入聊天页需展示的快速回复引导
        if (!"1".equals(PreferenceHelper.getInstance().getString("common_key_quick_msg_guide_" + UserManager.getInstance().getUserId()))
                && chatReplyView.getVisibility() == View.GONE) {
            // Runs even when the guide is not shown. The guide flag is stored only when the list
            // is visible and has messages, so an empty chat tries again on a later call.
            resetFirstLoad();
            if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && ListUtils.isNotEmpty(messageList)) {//内容不为空
                quickMsgGuideView.setVisibility(View.VISIBLE);
                PreferenceHelper.getInstance().putString("common_key_quick_msg_guide_" + UserManager.getInstance().getUserId(), "1");
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if the view already exists or there is no container, so repeated calls add at
     * most one view.
     */
    final void addGiftAnimView() {
        if (giftAnimView != null) {
            return;
        }
        if (fragmentContainer == null) {
            return;
        }
        giftAnimView = new VideoChatGiftAnimView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fragmentContainer.addView(giftAnimView, lp);
        // The fragment manager is handed over before init().
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        giftAnimView.init();
    }

    /**
     * Walks the adapter's messages from newest to oldest and saves only the first one whose type
     * is not 8 or 19 as the conversation's recent entry, then stops. Returns null when no message
     * qualifies.
     */
    private RecentMessage updateRecentMessage() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid()) && !TextUtils.isEmpty(userInfo.getFriendly())) {
            UserFriendlyDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveFriendly(chatUserId, userInfo.getFriendly());
        }
        RecentMessage r = null;
        boolean saved = false;
        if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            // 从尾部向头部遍历
            for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
                ChatMessage msg = (ChatMessage) chatAdapter.getMessages().get(i);
                if (msg != null && msg.getCommType() != 8 && msg.getCommType() != 19) {
                    // Received messages of type 3 or 16 move from state 5 to 6. Any other state is
                    // left alone.
                    if (msg.getCommType() == 3 || msg.getCommType() == 16) {
                        if (msg.getMsgSendType() != null && !"send".equals(msg.getMsgSendType()) && msg.getState() == 5) {
                            msg.setState(6);
                        }
                    } else {
                        // Other received messages, except type 2, are set to -1. Sent messages
                        // with ack 1 are set to 3.
                        if (msg.getMsgSendType() != null && !"send".equals(msg.getMsgSendType()) && msg.getCommType() != 2) {
                            msg.setState(-1);
                        }
                        if (msg.getAck() == 1 && msg.getMsgSendType() != null && "send".equals(msg.getMsgSendType())) {
                            msg.setState(3);
                        }
                    }
                    r = CommonUtils.toRecentMessage(msg, false);
                    // For the user's own messages of type 2, 9 or 10, the stored recent entry's
                    // state wins over the adapter's when both refer to the same message ID.
                    if ((r.getCommType() == 2 || r.getCommType() == 9 || r.getCommType() == 10)
                            && UserManager.getInstance().getUserId().equals(r.getFromUserid())) {//自己发出的
                        RecentMessage mRM = getRecentMessageDao().getRecentMessage(StringUtils2.nullToEmpty(chatUserId));
                        if (mRM != null && StringUtils2.nullToEmpty(mRM.getMsgID()).equals(r.getMsgID())) {//聊天框最后一条与最近会话内容一致
                            r.setState(mRM.getState());
                        }
                    }
                    // State 22 with retract 2 is saved as 23.
                    if (r.getUserExt() != null && r.getState() == 22 && r.getUserExt().retract == 2) {
                        r.setState(23);
                    }
                    // These tags are copied from the currently held recent entry onto the newly
                    // built record before it is saved.
                    if (recentMessage != null) {
                        r.setSystem_accost_tag(recentMessage.getSystem_accost_tag());
                        r.setSaccost_girl_replay(recentMessage.getSaccost_girl_replay());
                        r.setSaccost_boy_replay(recentMessage.getSaccost_boy_replay());
                    }
                    saved = getRecentMessageDao().saveRecentMessage(r);
                    break;
                }
            }
        }
        // With no message saved, the recent entry for this user is deleted, except in call mode
        // where the existing entry is kept.
        if (!saved && !isCallMode) {
            getRecentMessageDao().deleteRecentMessage(chatUserId);
        }
        return r;
    }

    /**
     * A count of 0 triggers a lookup. -1 from the unread table means no count is stored yet, so
     * the unread messages are counted directly. The count is persisted only when it is above zero.
     */
    private void loadInitialData() {
        if (unreadMsgCount == 0) {
            unreadMsgCount = chatDao2.getUnreadCount(chatUserId);
            if (unreadMsgCount == -1) {
                // 初始化
                int size = chatDao.getUnreadMessages(chatUserId).size();
                if (size > 0) {
                    chatDao2.saveUnreadCount(chatUserId, size);
                }
                unreadMsgCount = size;
            }
        }
        if (isCallMode) {
            startVoiceCall();
        } else {
            // The "fromOut" extra is cleared after starting the task, so a later call with the
            // same intent does not start it again.
            if (getIntent().getBooleanExtra("fromOut", false)) {
                startCpTask(0, "call");
                getIntent().putExtra("fromOut", false);
            } else if (userInfo != null) {
                new ChatUserInfoTask(this, 16).start(new String[]{ApplicationBase.getUserInfo().getUserid(), userInfo.getUserid()});
            }
        }
    }

    /**
     * Rounds the unlock time in seconds up to whole minutes: 60 gives 1, 61 gives 2, 0 gives 0.
     */
    private int getUnlockMinutes() {
        return UserConstants.getUnlockTime() != 0 ? (int) Math.ceil(UserConstants.getUnlockTime() / 60.0D) : 0;
    }

    private void requestCameraAndAudioPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // The permission key is both permission names joined with "-". When it is not held, the
        // PermissionsActivity route is opened with request code 8 and no runtime request is made
        // here.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)
                    .navigation(this, 8);
            return;
        }
        rxPermissions.request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The video call starts only when both permissions are granted. A denial
                        // shows a camera dialog if the camera is missing, otherwise a microphone
                        // dialog.
                        if (aBoolean) {// 获取权限正常
                            startVideoCall();
                        } else {// 获取权限被拒绝
                            if (PermissionChecker2.checkPermission(NewChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                PermissionChecker2.showPermissionDialog(NewChatActivity.this, 1, "面面需要获取照相机权限。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            } else {
                                PermissionChecker2.showPermissionDialog(NewChatActivity.this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 判断是否应该展示右边“未读”按钮
     */
    private boolean shouldShowUnreadButton() {
        // Calling this counts as one showing: each true result adds one to the stored count. With
        // a maximum of 3, the first three calls return true and every later call returns false.
        int shownCount = PreferenceHelper.getInstance().getInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER");
        int maxShowCount = StringUtil.parseInt(ApplicationBase.getAfterBean().getNext_unread_button_show_count());
        if (shownCount >= maxShowCount) {//已展示次数大于等于最大展示次数，则不展示
            return false;
        }

        PreferenceHelper.getInstance().putInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER", shownCount + 1);//展示次数+1
        return true;
    }


    /**
     * Acts only while the entering state is set. The title is restored from the text kept in its
     * tag.
     */
    private void resetQuickMessageState() {
        if (enteringHelper.isEntering()) {
            cancelImageView.setTag(-1);
            bannerContainer.setVisibility(View.GONE);
            if (titleTextView.getTag() != null) {
                titleTextView.setText(titleTextView.getTag().toString());
            }
            enteringHelper.setEntering(false);
        }
    }

    /**
     * Without a connection nothing changes and only a toast is shown. Otherwise the old row and
     * list entry are removed and the message is sent again under a new ID.
     */
    private void resendMessage(ChatMessage mailMessage) {
        if (!BlogLoginChecker.isConnected()) {
            ToastManager.getInstance(this).show(this, "网络异常，请检查网络");
        } else {
            chatDao.deleteByMsgId(mailMessage.getMsgID());
            chatAdapter.getMessages().remove(mailMessage);
            mailMessage.setState(0);
            // The new ID is the current user ID with the current millisecond time appended.
            String newMessageId = currentUserId + String.valueOf(System.currentTimeMillis());
            if (mailMessage.getCommType() == 10) {
                // The local thumbnail file is named after the message ID, so it is copied to the
                // new ID's name. This must happen before setMsgID below replaces the old ID.
                String oldFilePath = PathConfig.adBottomImage + "/" + mailMessage.getMsgID() + "localSmallVideo.bmp";
                String newFilePath = PathConfig.adBottomImage + "/" + newMessageId + "localSmallVideo.bmp";
                PathConfig.createDirs();
                PathConfig.copyFile(oldFilePath, newFilePath);
            } else if (mailMessage.getCommType() == 7 && mailMessage.getUserExt() != null && mailMessage.getUserExt().getGame() != null) {
                mailMessage.setGameState(0);
                // Game messages get a new value: 1–6 for type "1" and 1–3 for type "2". Any other
                // type gets 1. For example, Math.random() * 6 + 1 lies in [1, 7), and the int cast
                // gives 1..6.
                int gameValue = 1;
                if ("1".equals(mailMessage.getUserExt().getGame().getType())) {
                    gameValue = (int) (Math.random() * 6 + 1);
                } else if ("2".equals(mailMessage.getUserExt().getGame().getType())) {
                    gameValue = (int) (Math.random() * 3 + 1);
                }
                mailMessage.getUserExt().getGame().setValue(String.valueOf(gameValue));
            }
            mailMessage.setMsgID(newMessageId);
            mailMessage.setCreateTime(System.currentTimeMillis());
            sendChatMessage(mailMessage, false);
        }
    }

    /**
     * Cancels both timers but keeps the references.
     */
    private void cancelTimers() {
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }
    }

    /**
     * Returns false when there is no cache entry or no creation time. Otherwise the kit is valid
     * while its age in whole seconds does not exceed the configured timeout.
     */
    private boolean isChatKitValid() {
        UserCacheExtEntity ext = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (ext == null) {
            return false;
        }
        if (ext.getChatKitCtime() <= 0) {
            return false;
        }
        long diff = System.currentTimeMillis() - ext.getChatKitCtime();
        String timeOut = ApplicationBase.getAfterBean().getKits_timeout_del_time();
        // An empty timeout counts as "0", which only accepts an age under 1000 ms. A non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        timeOut = StringUtils2.isEmpty(timeOut) ? "0" : timeOut;
        // For example, with a timeout of "300", an age of 299 900 ms gives 299 and is valid, while
        // 301 000 ms gives 301 and is not.
        return (diff / 1000) <= Long.parseLong(timeOut);
    }

    /**
     * Swaps the input layouts, closes the function panel and the bottom bar, and hides the bubble
     * tip.
     */
    private void showInputPanel(boolean moveCursorEnd) {
        inputLayout2.setVisibility(View.GONE);
        inputLayout3.setVisibility(View.VISIBLE);
        hideFunctionPanel();
        bottomLayout.setVisibility(View.GONE);
        showWaveTip(0);
        // 延迟弹出软键盘
        if (moveCursorEnd && inputEditText.getText().length() > 0) {
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftInput(NewChatActivity.this, inputEditText);
                }
            }, 200);
        }
        setInputVisible(true);
    }

    /**
     * 是否展示聊天页的信息卡
     */
    private boolean shouldShowChatInfoCard() {
        String show_chat_info_card = ApplicationBase.getAfterBean().getShow_chat_info_card();
        // Requires the switch to be "1", between 1 and 5 messages, and the first message to be an
        // info card.
        return "1".equals(show_chat_info_card) && ListUtils.isNotEmpty(chatAdapter.getMessages()) && chatAdapter.getMessages().size() > 0 && chatAdapter.getMessages().size() <= 5
                && ChatMessageUtils.isInfoCardMessage((ChatMessage) chatAdapter.getMessages().get(0));
    }

    private void setListVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
        updateBubbleGiftVisibility();
    }

    /**
     * headerView and subtitleText are never both visible. When cp info exists, both are hidden.
     */
    private void updateBottomButtons() {
        if (isNoHeartBox()) {
            subtitleText.setVisibility(View.GONE);
            if (getCpInfo() == null) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else {
            headerView.setVisibility(View.GONE);
            if (getCpInfo() == null) {
                subtitleText.setVisibility(View.VISIBLE);
            } else {
                subtitleText.setVisibility(View.GONE);
            }
        }
    }

    //气泡文字引导语
    private void showWaveTip(int msgTextChangeCnt) {
        if (msgTextChangeCnt == 1) {
            //第一次出现
            boolean setp1 = callHintText != null && !isCallMode
                    && SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(currentUserId + "firstOutWaveTip", true);
            if (setp1) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue(currentUserId + "firstOutWaveTip", false);
                callHintText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callHintText.setText(R.string.F445B76lc);
                        callHintText.setVisibility(View.VISIBLE);
                        onWaveTipShown();
                    }
                }, 600L);
            }
        } else {//隐藏气泡
            if (callHintText != null) {
                callHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checked in order: the server switch must be "1", then the point must not have been clicked.
     * Only then is the content checked.
     */
    private void updateChatRedPoint() {
        //开关1（有效值为 “1”，“0”）
        if (!"1".equals(ApplicationBase.getAfterBean().getShow_point_in_chat_right())) {
            setHeaderVisible(false);
            return;
        }

        //开关2：红点是否已被点击
        boolean isClicked = PreferenceHelper.getInstance().getBoolean("common_KEY_CHAT_RED_POINT_IS_CLICK", false);
        if (isClicked) {//已点击
            setHeaderVisible(false);
            return;
        }

        boolean isShow = StringUtils2.isNotEmpty(lastOnlineSetting);
        if (!isShow) {
            // The value on the loaded user info is used first. The cached JSON is parsed only when
            // that value is not "1".
            String hehunTipInfo = userInfo != null && userInfo.getHehun_info() != null ? userInfo.getHehun_info().getShow_in_chat_setting() : null;
            if (!"1".equals(hehunTipInfo)) {
                // 再查缓存中的合婚信息
                UserCacheExtEntity entity = getUserCacheExt();
                if (entity != null) {
                    String hehunInfo = entity.getHehunInfo();
                    if (StringUtils2.isNotEmpty(hehunInfo) && !TextUtils.isEmpty(hehunInfo)) {
                        UserFitDegreeBean bean = new GsonParse().fromJson(hehunInfo, UserFitDegreeBean.class);
                        if (bean != null && "1".equals(bean.getShow_in_chat_setting())) {
                            isShow = true;
                        }
                    }
                }
            } else {
                isShow = true;
            }
        }

        setHeaderVisible(isShow);
    }

    /**
     * Unlike the wave tip, this flag key has no user ID, so it is shown once per install rather
     * than per user.
     */
    private void showCallSuccessTip(int msgTextChangeCnt) {
        if (msgTextChangeCnt == 1) {
            //第一次出现
            boolean setp1 = callHintText != null && SharePreferenceHelp.getInstance(this).getBooleanValue("firstCreateCallSuc", true);
            if (setp1) {
                SharePreferenceHelp.getInstance(this).setBooleanValue("firstCreateCallSuc", false);
                // Any running animation is cleared before restarting. fillAfter keeps the view in
                // the animation's end state.
                callHintText.clearAnimation();

                callHintText.setText("快速发图");
                callHintText.setVisibility(View.VISIBLE);
                //显示动画
                Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.wavetip_int_no_tdismiss);
                showAnimation.setFillAfter(true);
                callHintText.startAnimation(showAnimation);
            }
        } else {//隐藏气泡
            if (callHintText != null) {
                callHintText.setVisibility(View.GONE);
            }
        }
    }


}
