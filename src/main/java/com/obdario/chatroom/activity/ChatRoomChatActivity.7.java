package com.obdario.chatroom.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.widget.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.data.ChatLogReporter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.room.presenter.ChatRoomPresenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import media.audio.player.AudioPlayer;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat room screen. This one activity is the listener for list scrolling, input panels, emoji,
 * gifts, keyboard height and recording callbacks.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,
        View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener,
        ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.KeyboardListener,
        AsyncTaskCallback, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftCallback {

    /**
     * Assigned in initView and shared by all instances.
     */
    public static int defaultMarginPx;
    public static final int REQUEST_CODE = 1001;
    public static final int CODE_FOURTEEN = 14;
    private XListView messageListView;
    private CheckBox cbTop;
    private TextView atCountText;
    private LinearLayout headerView;
    private TextView roomNameView;
    private TextView joinButton;
    private FrameLayout atCountContainer;
    private AbsListView.LayoutParams headerLayoutParams;
    private TextView joinDescView;
    private TextView atLabelText;
    private LinearLayout bottomLayout;
    private FrameLayout danmakuContainer;
    private FrameLayout danmakuBottomLayout;
    private RelativeLayout haoqibangBox;
    ChatMessageDao chatMessageDao;
    private HorizontalGlideView glideView;
    private RelativeLayout liveRedInfoLayout;
    private FrameLayout addLayout;
    private ImageView backButton;
    private TextView liveRedNicknameView;
    private LinearLayout countdownLayout;
    private RelativeLayout rootLayout;
    private ImageView shadowView;
    private TextView countdownText;
    private TextView timeTagText;
    private ImageView liveRedAvatarView;
    private int onlineCount;
    private LinearLayout titleLayout;
    private MessageKeywordAnimView keywordAnimView;
    private FrameLayout giftFrameContainer;
    private View emptyView;
    public SendBean sendBean;
    private FrameLayout liveRedPacketShowLayout;
    private TextView descriptionView;
    private Button rightButton;
    public ImageView avatarView;
    private ImageView attachmentIcon;
    private LinearLayout bottomBox;
    private ShowIcon showIcon;
    private ImageView emojiButtonView;
    private ShareEntity shareEntity;
    private FrameLayout frameContainer;
    private View overlayView;
    private Button actionButton2;
    private LinearLayout applyLayout;
    List<String> mentionNames;
    private AutoHeightLayout autoHeightLayout;
    private TextView applyDescView;
    List<String> pendingMessageTexts;
    private View bottomPanelView;
    private TextView applyCountText;
    private FamilyUpGradeFrameLayout familyUpgradeLayout;
    private RelativeLayout longPressTipLayout;
    private FrameLayout fragmentContainer;
    private FrameLayout giftContainer;
    private ChatBottomInputView bottomInputView;
    private EnterFrameLayout enterFrameLayout;
    private ImageButton backButton2;
    private EnterFrameLayout3 enterFrameLayout3;
    private GiftFrameLayout giftLayout1;
    private ChatRoomPresenter chatPresenter;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    private GiftFrameLayout giftLayout4;
    private TextView hintView2;
    public EditText inputEditText;
    private FrameLayout airDropFrameLayout;
    private ChatReplyView replyView;
    private ImageButton emojiButton;
    private TextView titleTextView;
    private MedalAnimEntity medalAnimEntity;
    private AudioPlayer chatController = new AudioPlayer();
    private DisplayImageOptions avatarDisplayOptions = null;
    private DisplayImageOptions avatarOptions = null;
    private String forbiddenTip = "";
    public String draftText = "";
    private String cameraImagePath = null;
    private String cropOutputPath = null;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    private int currentPosition = -1;
    private boolean isLoaded = false;
    private boolean isInitialized = false;
    public String roomId = null;
    /**
     * Maps a user id to the mention text as inserted, including the leading "@". Insertion order
     * fixes the order the delete handler tries the entries in.
     */
    private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    /**
     * Holds -1 except while the delete key is held down.
     */
    private int lastKeyCode = -1;
    private List<CustomTabItem> tabItems = new ArrayList<>();
    private boolean isBackground = false;
    /**
     * Set from emptyView's measured size after layout, and 0 until then.
     */
    private int keywordWidth = 0;
    private int keywordHeight = 0;
    private Handler handler = new Handler();

    /**
     * Colors a shared-tag name blue. onClick does nothing, so tapping the name has no effect.
     * super.updateDrawState applies ClickableSpan's default link styling before the color is
     * overridden.
     */
    private class BlueLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(ChatRoomChatActivity.this.getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Binds views and wires listeners. cbTop, sendBean with a non-null init, autoHeightLayout,
     * inputEditText, bottomPanelView and bottomInputView are used without being assigned here, so
     * they must be set before this runs or it throws NullPointerException.
     */
    private void initView() {
        // With an empty userId, chatMessageDao is left null.
        if (!StringUtils2.isEmpty(userId)) {
            this.chatMessageDao = ChatMessageDao.getInstance(userId);
        }
        initAirDrop();
        initRecordViews();
        initGiftLongPress();
        initQuickMsgList();
        this.keywordAnimView = (MessageKeywordAnimView) findViewById(R.id.message_keyword_anim_view);
        this.emptyView = findViewById(R.id.layout_ll_new);
        // Width and height are still 0 until the first layout pass. Posting reads them after
        // layout, so keywordWidth and keywordHeight stay 0 until this Runnable runs.
        this.emptyView.post(new Runnable() {
            @Override
            public void run() {
                ChatRoomChatActivity.this.keywordWidth = ChatRoomChatActivity.this.emptyView.getWidth();
                ChatRoomChatActivity.this.keywordHeight = ChatRoomChatActivity.this.emptyView.getHeight();
            }
        });
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_visitor_tips);
        this.joinDescView = (TextView) findViewById(R.id.tv_visitor_tips);
        this.joinButton = (TextView) findViewById(R.id.tv_visitor_tips_go);
        this.replyView = (ChatReplyView) findViewById(R.id.layout_reply);
        this.replyView.setClickCloseListener(this);
        initBottomInput();
        this.shadowView = (ImageView) findViewById(R.id.shadow);
        this.danmakuContainer = (FrameLayout) findViewById(R.id.live_danmaku_layout1);
        this.danmakuBottomLayout = (FrameLayout) findViewById(R.id.live_danmaku_layout2);
        this.giftFrameContainer = (FrameLayout) findViewById(R.id.fl_live_redpacket_send);
        this.liveRedPacketShowLayout = (FrameLayout) findViewById(R.id.fl_live_redpacket_show);
        this.liveRedInfoLayout = (RelativeLayout) findViewById(R.id.rl_live_red_info);
        this.liveRedNicknameView = (TextView) findViewById(R.id.tv_live_red_info_nickname);
        this.liveRedAvatarView = (ImageView) findViewById(R.id.iv_live_red_info_avatar);
        this.titleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
        this.frameContainer = (FrameLayout) findViewById(R.id.fl_live_orderlist_container);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.longPressTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);
        this.avatarView = (ImageView) findViewById(R.id.iv_red_dot);
        this.applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
        this.glideView = (HorizontalGlideView) findViewById(R.id.hsv_top_msg);
        this.glideView.setmChatRoomMembersAddMap(this.memberCache.membersById);
        this.glideView.setShowIcon(this.showIcon);
        // 8 is the value of View.GONE.
        updateFamilyHandleHint(8);
        setGlideViewVisibility(8);
        this.atCountContainer = (FrameLayout) findViewById(R.id.fl_at_me);
        this.haoqibangBox = (RelativeLayout) findViewById(R.id.haoqibang_box);
        this.haoqibangBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when the room data has gift_send_top. Otherwise a tap on
                // the box does nothing. tabItems is passed as a Serializable, which its ArrayList
                // type satisfies.
                if (ChatRoomChatActivity.this.sendBean != null && ChatRoomChatActivity.this.sendBean.gift_send_top != null) {
                    com.alibaba.android.arouter.c.a_2.f().a("/app/RankRoomActivity").withSerializable("KEY_TABS", (Serializable) ChatRoomChatActivity.this.tabItems).withString("KEY_ROOM_ID", ChatRoomChatActivity.this.roomId).navigation();
                }
            }
        });
        this.atCountContainer.setOnClickListener(this);
        this.atCountText = (TextView) findViewById(R.id.tv_at_me_count);
        this.atLabelText = (TextView) findViewById(R.id.tv_at_me);
        this.atLabelText.setText("@我");
        // Copies the checkbox's current state before any listener is attached. After that, only
        // the checked-change listener keeps topChecked in sync.
        ChatLogReporter.topChecked = this.cbTop.isChecked();
        this.giftLayout1 = (GiftFrameLayout) findViewById(R.id.live_gift_layout1);
        this.emojiButtonView = (ImageView) findViewById(R.id.send_gift_btn);
        this.emojiButtonView.setOnClickListener(this);
        this.giftLayout1.setCallback(this.giftEventListener);
        // 1 is View.LAYER_TYPE_SOFTWARE, so each of the four gift layouts is drawn in a software
        // layer.
        this.giftLayout1.setLayerType(1, null);
        this.giftLayout2 = (GiftFrameLayout) findViewById(R.id.live_gift_layout2);
        this.giftLayout2.setCallback(this.giftEventListener);
        this.giftLayout2.setLayerType(1, null);
        this.giftLayout3 = (GiftFrameLayout) findViewById(R.id.live_gift_layout3);
        this.giftLayout3.setCallback(this.giftEventListener);
        this.giftLayout3.setLayerType(1, null);
        this.giftLayout4 = (GiftFrameLayout) findViewById(R.id.live_gift_layout4);
        this.giftLayout4.setCallback(this.giftEventListener);
        this.giftLayout4.setLayerType(1, null);
        this.enterFrameLayout = (EnterFrameLayout) findViewById(R.id.live_enter_layout);
        this.enterFrameLayout3 = (EnterFrameLayout3) findViewById(R.id.live_enter_layout2);
        this.enterFrameLayout.setEnterIndex(1);
        this.enterFrameLayout3.setmIndex(1);
        // The bottom margin is the screen height minus 70dp, minus 30dp, minus the status bar. At
        // density 3 with a 1920px screen and a 72px status bar, that is 1920 - 210 - 90 - 72 =
        // 1548px. Both entry layouts use the same value.
        this.enterFrameLayout.setMarginBottom(((ApplicationBase.screenHeight - DensityUtils.dp2px(this, 70.0f)) - DensityUtils.dp2px(this, 30.0f)) - getStatusBarHeight(this));
        this.enterFrameLayout3.setMarginBottom(((ApplicationBase.screenHeight - DensityUtils.dp2px(this, 70.0f)) - DensityUtils.dp2px(this, 30.0f)) - getStatusBarHeight(this));
        this.airDropFrameLayout = (FrameLayout) findViewById(R.id.video_chat_gift_anim_layout);
        this.familyUpgradeLayout = (FamilyUpGradeFrameLayout) findViewById(R.id.family_up_framelayout);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        this.fragmentContainer.setOnClickListener(this);
        this.applyDescView = (TextView) findViewById(R.id.tv_apply_desc);
        this.applyCountText = (TextView) findViewById(R.id.tv_apply_num);
        this.countdownLayout = (LinearLayout) findViewById(R.id.ll_mask);
        this.addLayout = (FrameLayout) findViewById(R.id.fl_add);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rel_gift_add);
        this.countdownText = (TextView) findViewById(R.id.tv_time);
        this.timeTagText = (TextView) findViewById(R.id.tv_time_tag);
        this.attachmentIcon = (ImageView) findViewById(R.id.iv_tag);
        this.attachmentIcon.setOnClickListener(this);
        this.rightButton = (Button) findViewById(R.id.button_right);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(this);
        this.rightButton.setTextColor(getResources().getColor(R.color.white));
        // In chat modes 1 and 2, the online count is written into the right button even though
        // that button is hidden. Other modes show it as a "more" icon with no text.
        if (ChatLogReporter.chatMode == 1 || ChatLogReporter.chatMode == 2) {
            this.shadowView.setVisibility(View.GONE);
            this.attachmentIcon.setVisibility(View.VISIBLE);
            this.rightButton.setVisibility(View.GONE);
            this.rightButton.setText("(" + this.onlineCount + ")");
        } else {
            this.rightButton.setText("");
            this.rightButton.setBackgroundResource(R.drawable.detail_top_more_white);
            this.shadowView.setVisibility(View.VISIBLE);
        }
        this.messageListView = (XListView) findViewById(R.id.lv_chatroom_chat);
        this.messageListView.setVisibility(View.INVISIBLE);
        this.messageListView.setmPullRefreshing(true);
        this.messageListView.updateHeader();
        this.messageListView.setOnScrollListener(this.scrollListener);
        this.messageListView.setPullRefreshEnable(false);
        // The header params and view are created once and reused if they already exist. The 168dp
        // blank header keeps the first messages clear of the top overlay.
        if (this.headerLayoutParams == null) {
            this.headerLayoutParams = new AbsListView.LayoutParams(-1, DensityUtils.dp2px(this, 168.0f));
        }
        if (this.headerView == null) {
            this.headerView = new LinearLayout(this);
            this.headerView.setLayoutParams(this.headerLayoutParams);
        }
        this.messageListView.addHeaderView(this.headerView, null, true);
        // The value is static, so every instance shares it, and it reads 0 until the first
        // initView. At density 3, 15dp is 45px.
        defaultMarginPx = DensityUtils.dp2px(this, 15.0f);
        this.descriptionView = (TextView) findViewById(R.id.tv_description);
        setupTips();
        this.hintView2 = (TextView) findViewById(R.id.tv_record_hint);
        this.roomNameView = (TextView) findViewById(R.id.tv_title_center);
        this.roomNameView.setTextColor(getResources().getColor(R.color.white));
        this.roomNameView.setText(!StringUtils2.isEmpty(this.sendBean.init.name) ? this.sendBean.init.name : "");
        // Fixed file names, so each new camera shot or crop overwrites the previous temp file.
        this.cameraImagePath = PathConfig.cameraDir + "/temp.jpg";
        this.cropOutputPath = PathConfig.cropDir + "/temp.jpg";
        this.giftContainer = (FrameLayout) findViewById(R.id.toolPanel);
        this.autoHeightLayout.setAutoHeightLayoutView(this.giftContainer);
        this.autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.OnResizeListener() {
            @Override  // com.obdario.common.view.AutoHeightLayout.AutoHeightLayout.OnResizeListener
            public void onKeyboardShown(int h) {
                Logger.log("ChatRoomChatActivity", "弹出");
                super.onKeyboardShown(h);
                // Opening the keyboard hides panels 3 and 4 so the keyboard and the panels are not
                // shown at the same time.
                ChatRoomChatActivity.this.bottomInputView.setPanelShown(false, 3);
                ChatRoomChatActivity.this.bottomInputView.setPanelShown(false, 4);
                ChatRoomChatActivity.this.messageListView.setSelection(ChatRoomChatActivity.this.messageListView.getBottom());
                ChatRoomChatActivity.this.bottomPanelView.setVisibility(View.VISIBLE);
            }

            @Override // com.obdario.common.view.AutoHeightLayout.AutoHeightLayout.OnResizeListener
            public void onKeyboardHidden(int h) {
                super.onKeyboardHidden(h);
                Logger.log("ChatRoomChatActivity", "关闭");
                ChatRoomChatActivity.this.refreshTopViews(true);
                ChatRoomChatActivity.this.inputEditText.clearFocus();
                // While the activity is in the background, the bottom panel keeps its visibility
                // when the keyboard closes.
                if (!ChatRoomChatActivity.this.isBackground) {
                    ChatRoomChatActivity.this.bottomPanelView.setVisibility(View.GONE);
                }
                // The presenter may not exist yet when the keyboard first hides, hence the null
                // check.
                if (ChatRoomChatActivity.this.chatPresenter != null) {
                    ChatRoomChatActivity.this.chatPresenter.onInputPanelClosed();
                }
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.riv_header);
        // The avatar loads only when user info exists and has a non-empty avatar URL.
        if (!(ApplicationBase.getUserInfo() == null || StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar()))) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), imageView, this.avatarDisplayOptions);
        }
        loadBackgroundImage();
        this.bottomBox = (LinearLayout) findViewById(R.id.bottomBox);
        this.inputEditText.addTextChangedListener(this.inputTextWatcher);
        // Backspace right after an @mention deletes the whole mention at once.
        this.inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLogs.print("keyCode==" + keyCode + "==KeyEvent==" + event.getAction());
                // Only ACTION_DOWN of DEL does any work. ACTION_UP of DEL sets lastKeyCode back to
                // -1, so lastKeyCode is KEYCODE_DEL only while the key is held down.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    ChatRoomChatActivity.this.lastKeyCode = keyCode;
                    String content = ChatRoomChatActivity.this.inputEditText.getText().toString();
                    // When the field or the mention map is empty, this returns false so the normal
                    // backspace still deletes one character.
                    if (content.length() <= 0) {
                        return false;
                    }
                    if (ChatRoomChatActivity.this.atUserMap == null || ChatRoomChatActivity.this.atUserMap.size() <= 0) {
                        return false;
                    }
                    // Only the last "@" before the cursor is checked, and it matches only when the
                    // text from that "@" up to the cursor equals a stored value, so the stored
                    // value must include the leading "@" and any trailing text up to the cursor.
                    // Returning true consumes the key, so the default one-character delete does
                    // not also run.
                    for (Map.Entry<String, String> entry : ChatRoomChatActivity.this.atUserMap.entrySet()) {
                        String uid = entry.getKey().toString();
                        String name = entry.getValue().toString();
                        // The text is cut at the cursor, so anything typed after the mention never
                        // affects the match. Repeating the cut on later entries changes nothing,
                        // because the text is already shorter than the cursor index.
                        content = content.substring(0, ChatRoomChatActivity.this.getSelectionIndex(ChatRoomChatActivity.this.inputEditText));
                        int atIndex = content.lastIndexOf("@");
                        if (atIndex != -1) {
                            String checkStr = content.substring(atIndex);
                            if (checkStr.equals(name)) {
                                Editable text = ChatRoomChatActivity.this.inputEditText.getText();
                                int start = ChatRoomChatActivity.this.getSelectionIndex(ChatRoomChatActivity.this.inputEditText) - checkStr.length();
                                text.delete(start, ChatRoomChatActivity.this.getSelectionIndex(ChatRoomChatActivity.this.inputEditText));
                                // The entry is removed while the map is being iterated, which is
                                // safe only because the method returns right after. Continuing the
                                // loop would throw ConcurrentModificationException.
                                ChatRoomChatActivity.this.atUserMap.remove(uid);
                                return true;
                            }
                        }
                    }
                    return false;
                } else if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                } else {
                    ChatRoomChatActivity.this.lastKeyCode = -1;
                    return false;
                }
            }
        });
        this.cbTop.setVisibility(View.VISIBLE);
        if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
            // In maintenance mode the checked listener is removed first, so the forced
            // setChecked(false) does not reach the hint logic. Each branch clears the other
            // branch's listener so that only one of them is active.
            this.cbTop.setOnCheckedChangeListener(null);
            this.cbTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatRoomChatActivity.this.cbTop.setChecked(false);
                    ToastUtil.show("系统维护中，暂停使用该功能");
                }
            });
        } else {
            this.cbTop.setOnClickListener(null);
            this.cbTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ChatLogReporter.topChecked = b;
                    if (b) {
                        // The hint shows a price only when the price parses to a value above 0.
                        // For example, topmsg_price "5" gives 置顶消息：5金币/条, while an empty, missing
                        // or 0 price leaves the hint blank.
                        if (ChatRoomChatActivity.this.sendBean == null || ChatRoomChatActivity.this.sendBean.init == null || StringUtils2.isEmpty(ChatRoomChatActivity.this.sendBean.init.topmsg_price) || StringUtils2.toInt(ChatRoomChatActivity.this.sendBean.init.topmsg_price) <= 0) {
                            ChatRoomChatActivity.this.inputEditText.setHint("");
                        } else {
                            ChatRoomChatActivity.this.inputEditText.setHint("置顶消息：" + ChatRoomChatActivity.this.sendBean.init.topmsg_price + "金币/条");
                        }
                    } else if (ChatRoomChatActivity.this.sendBean == null || ChatRoomChatActivity.this.sendBean.init == null || StringUtils2.isEmpty(ChatRoomChatActivity.this.sendBean.init.ordinary_price) || StringUtils2.toInt(ChatRoomChatActivity.this.sendBean.init.ordinary_price) <= 0) {
                        ChatRoomChatActivity.this.inputEditText.setHint("");
                    } else {
                        ChatRoomChatActivity.this.inputEditText.setHint("消息：" + ChatRoomChatActivity.this.sendBean.init.ordinary_price + "金币/条");
                    }
                }
            });
        }
        this.overlayView = findViewById(R.id.editTextPanel);
        this.emojiButton = (ImageButton) findViewById(R.id.btn_record);
        this.emojiButton.setOnClickListener(null);
        this.titleTextView = (TextView) findViewById(R.id.waveCircleBall_tip);
        this.actionButton2 = (Button) findViewById(R.id.btn_record_move);
        this.backButton2 = (ImageButton) findViewById(R.id.btn_function);
        this.chatController.listener = this.recordListener;
        registerChatReceivers();
        releaseMedia();
        setupInputMode();
        // Replaces each <tag url="...">text</tag> of the shared body with its text and highlights that text.
        if (this.shareEntity != null && !StringUtils2.isEmpty(this.shareEntity.getBody())) {
            String body = this.shareEntity.getBody();
            this.mentionNames = new ArrayList();
            // mentionNames and pendingMessageTexts are paired by index. The i-th full tag is
            // replaced with the i-th inner text. For example, hi <tag url="u">Ann</tag>! gives
            // ["Ann"] and [<tag url="u">Ann</tag>], which becomes "hi Ann!" with the span over
            // characters 3 to 6.
            Matcher valuesMatcher = Pattern.compile("\">(.*?)</tag>").matcher(body);
            while (valuesMatcher.find()) {
                this.mentionNames.add(valuesMatcher.group(1));
            }
            this.pendingMessageTexts = new ArrayList();
            Matcher matcher = Pattern.compile("<tag url=\"(.*?)</tag>").matcher(body);
            while (matcher.find()) {
                // group(1) here captures everything from after url=" up to </tag>, such as u">Ann.
                // The prefix and suffix are added back so the string matches the whole tag in the
                // body.
                this.pendingMessageTexts.add("<tag url=\"" + matcher.group(1) + "</tag>");
            }
            for (int i = 0; i < this.pendingMessageTexts.size(); i++) {
                // String.replace swaps every occurrence of that tag, not just the first.
                body = body.replace(this.pendingMessageTexts.get(i), this.mentionNames.get(i));
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(body);
            for (int i2 = 0; i2 < this.mentionNames.size(); i2++) {
                String str = this.mentionNames.get(i2);
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the name
                // is not colored. indexOf finds the first place the name appears in the rewritten
                // body.
                spannableStringBuilder.setSpan(new BlueLinkSpan(), body.indexOf(str), body.indexOf(str) + str.length(), 33);
            }
            this.inputEditText.setText(spannableStringBuilder);
            // Puts the cursor after the prefilled share text so the user's typing continues from
            // the end.
            this.inputEditText.setSelection(this.inputEditText.getText().toString().length());
            AppLogs.log("ChatRoomChatActivity", this.shareEntity.toString());
        }
    }

    private void releaseResources2() {
        showPicturePopTips();
    }
}
