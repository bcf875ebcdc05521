package com.obdario.chatroom.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.util.CollectionUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.utils.ChatPanelConfig;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.drop.listener.AirDropListener;
import com.obdario.drop.task.AirDropTimerThread;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.chatroom.view.ChatRoomContract;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件名：ChatRoomChatActivity
 * <p>
 * 描述：聊天室内聊天
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener,
        AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener,
        ChatEventCallback, AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.HeightListener, AsyncTaskCallback,
        EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiSendListener, EmojiFragment.OnBigEmojiClickListener,
        EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener {

    public SendBean                                                sendBean;
    private String pendingText       = "";
    private long   timeDifference;
    private int    panelState        = 0;

    private b.m.a.c_2      chatController    = new b.m.a.c_2();

    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    /**
     * A value of -1 means no position has been chosen.
     */
    private int     currentPosition = -1;
    public  String  roomId          = null;
    private boolean dataLoaded      = false;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();//进入房间用户的缓存
    private int                    pageSize         = 10;
    private ImageButton emojiButton;
    private CircleTextProgressbar  circleProgressBar;
    private int                    goldCoinDeduction = 0;

    private ChatBottomInputView bottomInputView;

    // 点击语音消息：未在播放时开始播放，点击正在播放的那条时停止
    private ChatMessageAdapter.OnVoiceMessageClickListener messageListener = new ChatMessageAdapter.OnVoiceMessageClickListener() {
        @Override
        public void onVoiceClick(final ChatMessage message, int position, ChatMessageAdapter adapter) {
            if (!ChatRoomChatActivity.this.isPlayingFlag) {
                // While nothing is playing, a message whose state is 0 cannot be played and the
                // click is ignored.
                if (message.getState() == 0) {
                    return;
                }

                // playPosition is set before playback starts so the adapter knows which row is
                // active.
                adapter.playPosition = position;

                ChatRoomChatActivity.this.playMessageAudio(message);
                // The ear-speaker hint appears only on the first voice play ever, because the flag
                // is written false right after. Gravity 17 is Gravity.CENTER.
                if (SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).getBooleanValue("firstPlaySoundMessage", true)) {
                    Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
                    toast.setGravity(17, 0, 0);
                    ChatRoomChatActivity.this.showToastRepeatedly(toast, 5);
                    SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).setBooleanValue("firstPlaySoundMessage", false);
                }
            } else if (adapter.playPosition != position) {
                adapter.playPosition = position;
                ChatRoomChatActivity.this.playMessageAudio(message);
            } else {
                // Clicking the entry that is playing stops it. The flag is cleared on the
                // adapter's entry at playPosition and on the clicked message, and playPosition
                // drops to -1, meaning nothing is playing.
                ChatMessage playingMessage = (ChatMessage) adapter.getMessageList().get(adapter.playPosition);
                playingMessage.setPlayFlag(false);
                if ((ChatRoomChatActivity.this.chatController != null)
                        && (ChatRoomChatActivity.this.isPlayingFlag)) {
                    message.setPlayFlag(false);
                    ChatRoomChatActivity.this.stopVoicePlayback();
                    adapter.playPosition = -1;
                    adapter.notifyDataSetChanged();
                    ChatRoomChatActivity.this.isPlayingFlag = false;
                }
            }
        }
    };
    private TextView         atCountText;
    private TextView         atLabelText;

    private FamilyUpGradeFrameLayout familyUpgradeLayout;
    private GiftFrameLayout          giftLayout1;
    private GiftFrameLayout          giftLayout2;
    private GiftFrameLayout          giftLayout3;
    private GiftFrameLayout          giftLayout4;
    private TextView    topText;
    public  String  currentFragmentTag;
    private int     panelButtonCount;
    private TextView giftCountText;
    private TextView   recordTimeText;
    private ChatReplyView replyView;
    private KeyboardHeightWatcher inputHelper;
    private RelativeLayout         bottomLayout2;
    private ChatMessageAdapter       chatAdapter;
    private ImageView                giftImageView;
    private RelativeLayout           bannerLayout;
    public  EditText                 inputEditText;
    private TextView                 sendButton;
    private ImageView                backButton3;
    private Button defaultInputView;
    private GiftLongPressView   giftLongPressView;
    private EnterFrameLayout    enterFrameLayout;
    private TextView countText;
    private FrameLayout     giftFrameLayout;
    private FrameLayout     fragmentContainer;
    private WaveViewSquare2 waveView;
    private CheckBox        cbTop;
    private Map<String, List<LiveGift>> giftBatchMap     = new HashMap<>();
    public int roomType;
    /**
     * 聊天弹幕控件
     */
    private FrameLayout             danmakuContainer;     //顶部弹幕容器
    private FrameLayout             danmakuBottomLayout; //底部弹幕容器
    private int       danmakuShowCount = 0;
    /**
     * tag:1 代表顶部， tag:2 代表底部
     */
    List<ChatMessage>               danmakuQueue        = new ArrayList<ChatMessage>();
    List<ChatMessage>               bottomDanmakuQueue  = new ArrayList<ChatMessage>();
    private FrameLayout             panelLayout;
    private boolean isFamilyChat;
    private FragmentManager       fragmentManager;
    private Fragment              currentFragment;
    List<LiveGift>  giftQueue = new ArrayList<LiveGift>();
    private int     maxQueueSize        = 20;
    private boolean isPanelShowing      = false;
    private boolean isKeyboardShowing   = false;
    private int     giftShowCount       = 0;

    private AirDropSuspendView      airDropSuspendView;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private AirDropTimerThread airDropAdapter;
    public boolean isPlayingFlag = false;
    private EnterFrameLayout3 enterFrameLayout3;
    private int keyboardHeight = 100;
    /**
     * This is a fallback only. initBottomInput overwrites it from
     * R.dimen.common_emoji_pannel_height.
     */
    private int emojiPanelHeight = 226;

    private Animation slideAnimation = null;
    boolean isBackground = false;
    /**
     * This is a fallback only. initBottomInput overwrites it from R.dimen.plus_panel_height.
     */
    private int autoViewHeight     = 195; //功能面板高度
    private TextView hintView2;
    private CountdownTimer chatHelper;

    private void showChatReplyView() {
        // The early return keeps repeated calls from fading the banner and gift panel again.
        if (this.replyView.getVisibility() == View.VISIBLE) {
            return;
        }
        this.replyView.setVisibility(View.VISIBLE);
        this.setBannerAlpha(0);
        this.setGiftPanelAlpha(0);


    }

    class ChatRoomCountdownTimer extends CountDownTimer {
        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownLayout.setVisibility(View.GONE);
            // When the countdown ends, the layout is hidden and the pending task is cancelled
            // together.
            cancelPendingTask();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 4999 ms shows "4".
            countdownText.setText(millisUntilFinished / 1000 + "");
        }
    }

    private void showRedPacketFragment() {
        FragmentTransaction tran = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();

        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
        // Without a sendBean, both minimums default to "100". With one, its init must be non-null.
        liveRoomInfo.setMingold(sendBean == null ? "100" : sendBean.init.mingold);
        liveRoomInfo.setMinnum(sendBean == null ? "100" : sendBean.init.minnum);
        bundle.putSerializable("liveRoomInfo", liveRoomInfo);
        bundle.putInt("userNum", 40);
        // A room the current user owns is treated like a family chat here.
        bundle.putString("putpackets_comefrom", isCurrentUserRoom() || isFamilyChat ? "family" : "room");
        fragment.setArguments(bundle);
        currentFragmentTag = "LiveSendRedPacketFragment";
        // One tag serves as both the fragment tag and the back-stack name, and currentFragmentTag
        // keeps it for later lookup.
        tran.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        // This allows a commit after the state has been saved. The transaction can then be lost if
        // the activity is restored.
        tran.commitAllowingStateLoss();

        fragmentContainer.setVisibility(View.VISIBLE);
        // A value of 1 records that a fragment panel is open over the chat.
        panelState = 1;
    }

    private void showVoiceInput() {
        countText.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
        cbTop.setVisibility(View.GONE);
        backButton3.setImageResource(R.drawable.selector_keyboard_open);
        // The typed text is cleared when switching to voice input, so it is not kept for later.
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    private void showTopDanmaku() {
        if (danmakuQueue.size() > 0) {
            ChatMessage giftEntity = danmakuQueue.get(0);
            if (danmakuContainer.getChildCount() <= 0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(ChatRoomChatActivity.this);
                danmakuFrameLayout.setCallback(giftEventListener);
                // Tag 1 marks a top lane. The head is removed only after showDanmaku has been
                // handed it.
                danmakuFrameLayout.setTag(1);
                danmakuContainer.addView(danmakuFrameLayout);
                showDanmaku(danmakuFrameLayout, giftEntity);
                danmakuQueue.remove(0);
            } else if (danmakuContainer.getChildCount() > 0) {
                // While a top lane exists, the head message stays queued. The last lane is marked
                // closed before showNextDanmaku runs, so a second call in the meantime does not
                // start another item.
                DanmakuFrameLayout danmakuFrameLayoutTemp = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount() - 1);
                if (danmakuFrameLayoutTemp.isCanAddDanmakuItem()) {
                    danmakuFrameLayoutTemp.setCanAddDanmakuItem(false);
                    showNextDanmaku();
                }
            }
        }
    }

    private void showBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage giftEntity = bottomDanmakuQueue.get(0);
            if (danmakuBottomLayout.getChildCount() <= 0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(ChatRoomChatActivity.this);
                danmakuFrameLayout.setCallback(giftEventListener);
                // Tag 2 marks a bottom lane.
                danmakuFrameLayout.setTag(2);
                danmakuBottomLayout.addView(danmakuFrameLayout);
                showBottomDanmakuMessage(danmakuFrameLayout, giftEntity);
                bottomDanmakuQueue.remove(0);
            } else if (danmakuBottomLayout.getChildCount() > 0) {
                // This is the same hand-off as the top lane: the head stays queued and the last
                // bottom lane is closed before showNextDanmaku2 runs.
                DanmakuFrameLayout danmakuFrameLayoutTemp = (DanmakuFrameLayout) danmakuBottomLayout.getChildAt(danmakuBottomLayout.getChildCount() - 1);
                if (danmakuFrameLayoutTemp.isCanAddDanmakuItem()) {
                    danmakuFrameLayoutTemp.setCanAddDanmakuItem(false);
                    showNextDanmaku2();
                }
            }
        }
    }

    private void showMemberEnter() {
        if (roomMembers.size() > 0) {
            ChatRoomMember giftEntity = roomMembers.get(0);
            // Only one entrance is shown at a time. While one is showing, the head stays queued
            // and waits for a later call.
            if (!enterFrameLayout.isShowing()) {
                // A nobility level of 3 or more uses the second entrance layout, and the other
                // layout is hidden so only one is ever visible.
                if(StringUtils2.toInt(giftEntity.getNobility_level()) >= 3) {
                    enterFrameLayout.setVisibility(View.GONE);
                    enterFrameLayout3.setVisibility(View.VISIBLE);
                    showEnterAnimation(enterFrameLayout3, giftEntity);
                } else {
                    enterFrameLayout.setVisibility(View.VISIBLE);
                    enterFrameLayout3.setVisibility(View.GONE);
                    showEnterAnimation(enterFrameLayout, giftEntity);
                }
                roomMembers.remove(0);
            }
        }
    }

    private void showTextInput() {
        countText.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        cbTop.setVisibility(View.VISIBLE);
        backButton3.setImageResource(R.drawable.selector_voice_open);

    }

    private void startGiftAnimations() {
        Logger.log("ChatRoomChatActivity", "送礼物", "startGiftAnimation");

        // Four gift tracks run in parallel, and each pulls its next gift on its own.
        playNextGift(giftLayout1);
        playNextGift(giftLayout2);
        playNextGift(giftLayout3);
        playNextGift(giftLayout4);
    }

    private void openCamera() {
        Intent intent = new Intent(this, MyCameraQiniuActivity.class);
        startActivity(intent);
    }

    private void openGalleryPanel() {
        // Room types 1 and 2 show the picture tips instead of the picker, but still reach the
        // red-point update.
        if (((roomType == 1) || (roomType == 2))) {
            showPicturePopTips();
        } else if(sendBean != null && sendBean.send_image != null
                && "502".equals(sendBean.send_image.status)) {
            Intent alertIntent = new Intent(this, AlertDialogActivity.class);
            alertIntent.putExtra("from", "ChatRoomChat");
            alertIntent.putExtra("title", "温馨提示");
            alertIntent.putExtra("content", sendBean.send_image.content);
            alertIntent.putExtra("ok_text", "确定");
            alertIntent.putExtra("cancel_text", "取消");
            startActivity(alertIntent);
            return;
        } else {
            pickImage();
        }
        //聊天室面板相册按钮的红点
        String panelPoint = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0");

        //判断聊天室面板相册按钮的红点是不是初始状态
        if (!"0".equals(panelPoint)) return;

        // The gallery red point is marked seen only while it is still "0" and the function panel
        // is the current fragment.
        if (currentFragment instanceof FunctionPanelFragment) {
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "1");
        }
    }

    /**
     * 刷新底部tab的小红点
     */
    private void refreshBottomRedPoints() {
        AfterBean.PrivateChatIconStatusList statusList = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (statusList == null) {
            return;
        }
        // This is posted to the input view so it runs on the UI thread after the view's pending
        // layout. Indices 2, 3, 4 and 5 match the gallery, emoji, more and red-packet ids handled
        // in initBottomInput.
        bottomInputView.post(new Runnable() {
            @Override
            public void run() {
                // Each red point shows unless this user's stored flag is "1". The flags are keyed
                // per user id, so switching accounts starts from "0" again.
                if (statusList.getPic() != null && "1".equals(statusList.getPic().getIs_redpoint())) {
                    String panelPoint_gallery = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId(), "0");
                    bottomInputView.setRedPointVisible(2, !"1".equals(panelPoint_gallery));
                }
                bottomInputView.updateRedPoints();
                if (statusList.getRedbag() != null && "1".equals(statusList.getRedbag().getIs_redpoint())) {
                    String panelPoint_redpacket = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserManager.getInstance().getUserId(), "0");
                    bottomInputView.setRedPointVisible(5, !"1".equals(panelPoint_redpacket));
                }
                if (statusList.getExpression() != null && "1".equals(statusList.getExpression().getIs_redpoint())) {
                    String panelPoint_emoji = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "0");
                    bottomInputView.setRedPointVisible(3, !"1".equals(panelPoint_emoji));
                }
                String giftPoint = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserManager.getInstance().getUserId(), "");
                if (StringUtil.isNotEmpty(giftPoint))
                    bottomInputView.setGiftIcon(giftPoint, 0, true);
                else
                    bottomInputView.setGiftIcon("", 0, false);
                // The "more" red point follows panel config, queried with "2" for room type 0 and
                // "1" for every other type.
                bottomInputView.setRedPointVisible(4, ChatPanelConfig.isEnabled(roomType == 0 ? "2" : "1", ""));
            }
        });
    }

    private void initAirDrop() {
        airDropSuspendView = (AirDropSuspendView) findViewById(R.id.airdrop_suspend);

        // When animation phase 1 ends, phase 2 follows.
        airDropSuspendView.setSuspendAnimationListener(value -> {
            if (value == 1) {
                airDropSuspendView.playAnimation(2);
            }
        });

        airDropSuspendView.setOnClickListener(this);
        // The time difference defaults to 0 when none is stored.
        timeDifference = AppConfig.getLong("time_d_value", 0L);
        airDropAdapter = new AirDropTimerThread();
        airDropAdapter.setAirDropList(airDropList);
        // These callbacks are posted to the UI thread with runOnUiThread because every one of them
        // touches views.
        airDropAdapter.setAirDropListener(new AirDropListener() {
            @Override
            public void onTimeUpdate(String value) {
                // When the list has emptied, a time tick hides the suspend view through
                // onAllFinished instead of updating its text.
                runOnUiThread(() -> {
                    if (CollectionUtils.isNotEmpty(airDropList))
                        airDropSuspendView.setTimeText(value);
                    else
                        onAllFinished();
                });

            }

            @Override
            public void onAirDropStart(AirDropEntity value) {
                boolean played = value.isPlayed();
                // The entry flag is read here on the timer thread, before posting, so the UI step
                // sees the state as it was when the callback fired, not when the runnable later
                // runs.
                runOnUiThread(() -> showAirDropGift(value, true, played));
            }

            @Override
            public void onAirDropEnd(AirDropEntity value) {
                boolean played = value.isPlayed();
                // The played flag is captured before posting, as in onAirDropStart.
                runOnUiThread(() -> showAirDropGift(value, false, played));
            }

            @Override
            public void onAllFinished() {
                runOnUiThread(() -> airDropSuspendView.hide());
            }
        });
        airDropAdapter.start();

    }

    private void initRecordViews() {
        recordTimeText = findViewById(R.id.tv_record_time);
        hintView2 = findViewById(R.id.tv_record_hint);
        bottomLayout2 = findViewById(R.id.rl_bottom_layout);
        waveView = findViewById(R.id.waveViewSquare2);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);

    }

    private void initBottomInput() {
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.setModel(1);


        backButton3 = (ImageView) bottomInputView.findViewById(R.id.backButton);
        backButton3.setOnClickListener(this);
        sendButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEditText = (EditText) bottomInputView.findViewById(com.mianmian.liao.R.id.editText);


        cbTop = bottomInputView.getCbTop();

        countText = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        countText.setOnTouchListener(speakTouchListener);
        bannerLayout = bottomInputView.getEditTextBox();

        // These replace the field defaults with resource sizes in pixels. The int cast truncates
        // them, so 226.7 becomes 226.
        emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height);
        autoViewHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);
        bottomInputView.setOnClickFuctionListener(new ChatBottomInputView.OnFunctionClickListener() {
            @Override
            public void onClick(View view, int id, boolean isOpen) {
                switch (id) {
                    case 0:
                        KeyboardUtil.hideKeyboard(ChatRoomChatActivity.this, inputEditText);
                        // The keyboard is hidden first and the gift panel opens 100 ms later, so
                        // both do not change the layout at once.
                        inputEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                            }
                        }, 100);
                        break;
                    case 2://相册
                        openGalleryPanel();
                        break;

                    case 3:
                        // isBackground follows the emoji panel's open state.
                        isBackground = isOpen;
                        if (isOpen) {//表情
                            // The emoji red point is cleared the first time the panel is opened,
                            // and only then are the red points refreshed.
                            String panelPoint_emoji = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "0");
                            if ("0".equals(panelPoint_emoji)) {
                                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "1");
                                refreshBottomRedPoints();
                            }
                        }
                        showEmojiPanel(isOpen);
                        break;
                    case 4:
                        showMorePanel(isOpen);
                        break;

                    case 5://红包
                        // The red-packet red point is cleared on the first click, and the panel
                        // then opens every time.
                        String panelPoint_redpacket = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserManager.getInstance().getUserId(), "0");
                        if ("0".equals(panelPoint_redpacket)) {
                            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserManager.getInstance().getUserId(), "1");
                            refreshBottomRedPoints();
                        }
                        showRedPacketFragment();
                        break;
                    case 6:
                        onExtraButtonClick();
                        break;
                }

            }
        });

    }

    private void initGameTimer() {
        chatHelper = new CountdownTimer();
        chatHelper.setCallback(new CountdownTimer.Callback() {
            @Override
            public void onTick(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Ticks come from the timer's thread. Messages without a bound time view
                        // are skipped, since that view is only set while the row is shown.
                        if (chatMessage == null) {
                            return;
                        }
                        TextView gameTimeView = chatMessage.getGameTimeView();
                        if (gameTimeView == null) {
                            return;
                        }
                        // The countdown text updates only while seconds remain, so it stays at its
                        // last positive value until onTimeout fires.
                        if (chatHelper != null && chatHelper.getRemainingSeconds(chatMessage) > 0) {
                            gameTimeView.setText(chatHelper.getRemainingSeconds(chatMessage) + "s");
                        }
                    }
                });
            }

            @Override
            public void onTimeout(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Any missing link in the chain ends the timeout silently, with no status
                        // change.
                        if (chatAdapter == null) {
                            return;
                        }
                        if (chatMessage == null) {
                            return;
                        }
                        if (chatMessage.getUserExt() == null) {
                            return;
                        }
                        if (chatMessage.getUserExt().getH5Game() == null) {
                            return;
                        }
                        GameEntity.Game game = chatMessage.getUserExt().getH5Game();
                        // Only a game still at status "1" is moved to "4" on timeout, so a later
                        // or repeated timeout for a game in any other state changes nothing.
                        if (!"1".equals(game.getGamestatus())) {
                            return;
                        }
                        game.setGamestatus("4");

                        refreshMessageList();
                    }
                });
            }
        });
    }

}
