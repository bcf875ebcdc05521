package com.obdario.live.streaming.Fragment;
import android.graphics.Bitmap;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.interact.manager.MicConnectManager;
import com.obdario.interact.presenter.AdLiveListener;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.PkRandomView;
import com.obdario.live.view.ZanItem;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.nearby.asynctask.NearbyTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback,
        CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    public LiveRoomInfo roomInfo;
    private FragmentManager fragmentManager;
    private String medalUserName;
    private boolean inPkMode;
    Micinguser micingUser;
    public boolean hasActiveAnchor;
    private PKDataEntity pkData;
    private AirDropListDialog airDropDialog;

    private RelativeLayout anchorLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout giftLayout;
    private RelativeLayout bottomRelativeLayout;
    private LinearLayout applyLayout;

    private ImageView cameraIcon;
    private ImageView backIcon;
    private ImageView connectIcon;
    private ImageView modeIcon;
    private ImageView closeIcon;
    private ImageView avatarView;
    public TextView countText;
    private MaskImageView bannerImage;
    private FrameLayout bottomFrameLayout;
    private FrameLayout bottomFrame2;
    private FrameLayout danmakuBottomContainer;
    private FrameLayout giftContainer;
    private LinearLayout applyListLayout;
    private GradientRelativelayout gradientLayout;
    private CheckBox danmakuCheck;
    private LinearLayout giftBarLayout;

    public LivePkView pkView;
    public RecordView recordView;
    private GuardGiftFrameLayout guardGiftFrame;
    private CarGiftFrameLayout carGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private PkInviteIntercationDialog pkInviteDialog;

    private View maskView;
    private View contentView;
    private ZanView zanView;
    private HashMap<Integer, Bitmap> floatBitmaps;

    private EditText inputEdit;
    private TextView shareTipView;
    private TextView liveUsersCountView;

    private LinearLayout bottomLayout = null;
    private LinearLayout hotListLayout;

    private ChatListAdapter chatAdapter;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions roomOptions = null;
    private PkRandomView randomPkView;
    private CircleTextProgressbar countdownBar;
    private TextView newMessageTipView;
    private TimerTask countdownTask;
    private AdLiveListener.ActionHandler liveActionHelper;
    private String roomId;
    private String anchorUserId = "";
    private String defaultNickname = "";
    private String liveUsername = "";
    private String lastMessageId = "";
    public String multiClickNum = "1";
    public String giftNumText = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    private String giftPrice = "0";
    private String giftClickCount = "0";    //弹幕每条消耗的金币数
    private boolean isAnchorMode = false;
    private boolean isLiveStarted = false;
    private String liveType = "";
    private int danmakuCount = 0;
    private int unreadCount = 0;
    private int goldCoins = 0;
    private View rootView = null;
    private boolean initialized = false;

    /**
     * 存储@的用户信息
     */
    private List<String> atUserNames = new ArrayList<>();
    private String memberCountText = "";
    private String lastAction;
    private long lastActionTime;
    private CustomRelativeLayout customLayout;

    private int pendingIndex;
    private TimerTask refreshTask;
    private Timer refreshTimer;

    private TextLimitWatcher textLimitWatcher = new TextLimitWatcher();

    /**
     * 回放或推流页面是否为私密直播间
     */
    public static boolean isPrivateRoom() {
        // True when either the playback or the streaming page's static roomType is "private"; a
        // null or empty type on both gives false.
        return (!StringUtils2.isEmpty(PlaybackActivity.roomType) && PlaybackActivity.roomType.equals("private"))
                || (!StringUtils2.isEmpty(CapStreamingPKActivity.roomType) && CapStreamingPKActivity.roomType.equals("private"));
    }


    private void refreshPkButton(){

        // Viewer branch: liveType is not "10" and the logged-in user is not anchorUserId (an empty
        // anchorUserId counts as not the anchor). The else branch covers the anchor and liveType
        // "10".
        if(!"10".equals(liveType) && (StringUtils2.isEmpty(anchorUserId)||!anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))) {//非主播
            if (pendingIndex==1){//上麦中

                connectIcon.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);
            }else{
                //隐藏连麦按钮
                applyLayout.setOnClickListener(null);

                backIcon.setVisibility(View.VISIBLE);
                connectIcon.setVisibility(View.INVISIBLE);
                bottomFrameLayout.setVisibility(View.INVISIBLE);
                // Collapse bottomFrameLayout and connectIcon to 1 px with no right margin, and
                // drop giftContainer's right margin, so the hidden controls take almost no
                // horizontal room.
                RelativeLayout.LayoutParams layoutParamsPk2 = (RelativeLayout.LayoutParams) bottomFrameLayout.getLayoutParams();
                layoutParamsPk2.width =1;

                RelativeLayout.LayoutParams layoutParamsPk = (RelativeLayout.LayoutParams) connectIcon.getLayoutParams();
                layoutParamsPk.width =1;
                layoutParamsPk.rightMargin = 0;

                RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) giftContainer.getLayoutParams();
                layoutParams.rightMargin = 0;
            }
        } else {
            connectIcon.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParamsPk = (RelativeLayout.LayoutParams) connectIcon.getLayoutParams();
            layoutParamsPk.width =1;
            layoutParamsPk.rightMargin = 0;

            bottomFrameLayout.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);

            applyLayout.setOnClickListener(this);
            // The PK button label and visibility follow the host activity's PK state. Any other
            // host activity leaves them as they were.
            if(getActivity() instanceof CapStreamingPKActivity){
                if(((CapStreamingPKActivity) getActivity()).isInPk()){
                    onStatusChanged(View.GONE,"终止PK");
                }else {
                    onStatusChanged(View.VISIBLE,"创建PK");
                }

            }else if(getActivity() instanceof LiveAnchorActivity){
                if(((LiveAnchorActivity) getActivity()).isPking){
                    onStatusChanged(View.GONE,"终止PK");
                }else {
                    onStatusChanged(View.VISIBLE,"创建PK");
                }
            }
        }
    }

    private void startRefresh(){
            // Only the first call creates the timer, because refreshTask is never cleared here. It
            // first fires after 200 ms and then every 200 ms, posting to uiHandler since TimerTask
            // runs off the main thread.
            if(refreshTask==null){
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {

                        uiHandler.sendEmptyMessage(0);
                    }
                };
                refreshTimer = new Timer();
                refreshTimer.schedule(refreshTask,200,200);
            }
    }

    private void onPkStart() {
        hideKeyboard();
        hasActiveAnchor = true;
        showPanel(4, true);
    }

    private void onPkClick() {
        hideKeyboard();
        if (getActivity() instanceof CapStreamingPKActivity) {
            // Each host activity can veto the click. If micingUser is null, nothing happens
            // either.
            if (((CapStreamingPKActivity)getActivity()).isShowEndicClick()) {
                return;
            }
        }
        if (getActivity() instanceof LiveAnchorActivity){
            if (((LiveAnchorActivity)getActivity()).isMicCloseTapped()) {
                return;
            }
        }
        if (getActivity() instanceof LivePlayActivity) {
            if (((LivePlayActivity)getActivity()).isMicActive()) {
                return;
            }
        }

        if (this.micingUser == null) {
            return;
        }
        // While a mic connection is in progress the click goes to the apply flow. Otherwise
        // hasActiveAnchor is cleared before the panel opens, unlike onPkStart, which sets it.
        if (MicConnectManager.getInstance().isConnecting()) {
            startMicApply();
        } else {
            hasActiveAnchor = false;
            showPanel(4, true);
        }

    }

    private void closePkView() {
        resetLiveUi();
        setLiveState(0);
        bottomRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * 礼物扣除之后更新金币
     */
    private void deductGold() {
        // Deducts unit price times the multi-click count, e.g. price "10" with multiClickNum "3"
        // takes 30 coins. Both strings must parse as integers or this throws. The balance is
        // written to AppConfig and to the user info so both keep the same value.
        goldCoins -= (Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum));
        AppConfig.put("goldcoin", goldCoins + "");
        ApplicationBase.getUserInfo().setGold(goldCoins + "");
    }

    private void showPkPanel() {
        switchToPkLayout();
        setLiveState(1);
    }

    private void switchToPkLayout() {
        // Record in the tag that the new-message tip was showing before it is hidden below.
        if (this.newMessageTipView.getVisibility() == View.VISIBLE) {
            this.newMessageTipView.setTag(1);
        }
        hotListLayout.setVisibility(View.GONE);
        this.giftBarLayout.setVisibility(View.VISIBLE);
        newMessageTipView.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        shareTipView.setVisibility(View.GONE);
        setLiveState(1);
    }

    private void sendDanmaku() {
        if (danmakuCheck.isChecked()) {
            // With danmaku on but no price set (empty or "0"), nothing is sent and the input is
            // left as typed.
            if (StringUtils2.isEmpty(giftClickCount) || "0".equals(giftClickCount)) {
                AppLogs.debug("Milo", "-msgPrice-" + giftClickCount);
                return;
            }
            // Example: 5 coins and a price of "10" gives -5, so a confirm dialog is shown instead.
            // A high-nobility user still sends, and the stored balance becomes negative.
            int afterGoldCoins = goldCoins - Integer.parseInt(giftClickCount);
            if (afterGoldCoins < 0 && !isHighNobility()) {
                showConfirmDialog("");
            } else {
                goldCoins = afterGoldCoins;
                AppConfig.put("goldcoin", goldCoins + "");
                ApplicationBase.getUserInfo().setGold(goldCoins + "");
                sendChatText();
            }
        } else {
            sendChatText();
        }
    }

    private void sendChatText() {
        if (!StringUtils2.isEmpty(inputEdit.getText().toString())) {
            sendCommMessage(SpannableUtils.toMessageText(inputEdit.getText()), 7, "", 0L);
            // The input is cleared only after a non-empty message was sent.
            inputEdit.getText().clear();
        }
    }

    private void initDanmakuCheck() {
        danmakuCheck = (CheckBox) rootView.findViewById(R.id.cb_danmaku);
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            // While the switch is "1", the persisted checked state is not restored, and any tap
            // unchecks the box again.
            danmakuCheck.setOnCheckedChangeListener(null);
            danmakuCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    danmakuCheck.setChecked(false);
                    ToastUtil.showShort("系统维护中，暂停使用该功能");
                }
            });
        } else {
            // The danmaku choice is remembered per user and room, e.g. user "12" in room "34" uses
            // key "12_34_danmaku_check".
            boolean danmakuChecked = AppConfig.getBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", false);
            danmakuCheck.setChecked(danmakuChecked);
            if (danmakuCheck.isChecked()) {
                // Danmaku mode caps the weighted length at 40; the toasts report the cap halved as
                // characters, so 40 shows as 20.
                textLimitWatcher.maxWeight = 40;
            } else {
                textLimitWatcher.maxWeight = textLimitWatcher.limitCount;
            }
            danmakuCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppConfig.put(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", isChecked);
                    // High nobility always gets the 40 cap and the free hint, whether the box was
                    // checked or unchecked.
                    if (isHighNobility()) {
                        textLimitWatcher.maxWeight = 40;
                        inputEdit.setHint("和大家说点什么吧");
                        int length = textLimitWatcher.weightedLength(inputEdit.getText().toString());
                        // Over-long text is only reported; the existing input is not trimmed.
                        if(length > textLimitWatcher.maxWeight){
                            ToastUtil.show("最多只能输入20个字");
                        }
                    } else if (isChecked) {
                        textLimitWatcher.maxWeight = 40;
                        inputEdit.setHint("直播间弹幕 " + giftClickCount + "金币/条");
                        int length =textLimitWatcher.weightedLength(inputEdit.getText().toString());
                        if(length > textLimitWatcher.maxWeight){
                            ToastUtil.show("最多只能输入20个字");
                        }
                    } else {
                        textLimitWatcher.maxWeight = textLimitWatcher.limitCount;
                        inputEdit.setHint("和大家说点什么吧");
                        int length =textLimitWatcher.weightedLength(inputEdit.getText().toString());
                        if(length > textLimitWatcher.maxWeight){
                            ToastUtil.show("最多只能输入"+ textLimitWatcher.maxWeight/2 +"个字");
                        }
                    }
                }
            });
        }
    }


    private void loadGoldCoins() {
        if (ApplicationBase.getUserInfo() != null) {
            String gold = ApplicationBase.getUserInfo().getGold();
            if (!StringUtils2.isEmpty(gold)) {
                // A null user or empty gold keeps the previous goldCoins. A non-numeric value
                // throws.
                goldCoins = Integer.parseInt(gold);
            }
        }
    }





    // *********************************聊天消息弹幕队列***********************************************************
    // 两条队列分别在两个弹幕容器中显示

    List<ChatMessage> chatMessages2 = new ArrayList<>();
    List<ChatMessage> pendingChatMessages = new ArrayList<>();

    /**
     * 显示一条弹幕聊天信息
     */
    private void showDanmakuFromQueueOne() {
        // The head of the queue is removed only after its frame was added and played. With no
        // activity, the message stays queued for a later call.
        if (chatMessages2.size() > 0) {
            ChatMessage chatMessage2 = chatMessages2.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrame = new DanmakuFrameLayout(getActivity());
                danmakuFrame.setCallback(messageListener);
                // Tag 1 marks frames in bottomFrame2, tag 2 marks frames in
                // danmakuBottomContainer.
                danmakuFrame.setTag(1);
                bottomFrame2.addView(danmakuFrame);
                playDanmaku(danmakuFrame, chatMessage2);
                chatMessages2.remove(0);
            }
        }
    }

    private void initAtDeleteListener() {
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    String inputtext = inputEdit.getText().toString();
                    if (inputtext.length() > 0) {
                        // On delete, if the text from the last "@" up to the cursor equals a
                        // stored entry, the whole mention is removed at once and the event is
                        // consumed. Entries must therefore include the leading "@". Example: "hi
                        // @Tom" with the cursor at the end and "@Tom" stored deletes 4 characters.
                        // With no match, false lets the key delete one character as usual.
                        for (int index = 0; index < atUserNames.size(); index++) {
                            String atName = atUserNames.get(index);
                            inputtext = inputtext.substring(0,getCursorPosition(inputEdit));
                            int deleteFrom = inputtext.lastIndexOf("@");
                            if (deleteFrom != -1) {
                                String atUserName = inputtext.substring(deleteFrom);
                                if (StringUtils2.isNotEmpty(atUserName) && atUserName.equals(atName)) {
                                    Editable editable = inputEdit.getText();
                                    editable.delete(getCursorPosition(inputEdit) - atUserName.length(), getCursorPosition(inputEdit));
                                    atUserNames.remove(index);
                                    return true;
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private void showDanmakuFromQueueTwo() {
        if (pendingChatMessages.size() > 0) {
            ChatMessage chatMessage2 = pendingChatMessages.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrame = new DanmakuFrameLayout(getActivity());
                danmakuFrame.setCallback(messageListener);
                danmakuFrame.setTag(2);
                danmakuBottomContainer.addView(danmakuFrame);
                playBottomDanmaku(danmakuFrame, chatMessage2);
                pendingChatMessages.remove(0);
            }
        }
    }

    private void updatePeopleCount() {
        String countDesc = "人";
        if (roomInfo != null) {
            // The "人" default applies only without roomInfo. A roomInfo with no count_desc shows
            // the number alone.
            countDesc = StringUtils2.nullToEmpty(roomInfo.getCount_desc());
        }
        liveUsersCountView.setText(memberCountText + countDesc);
    }

    private void playFrameAnimation() {
        if (!initialized) {
            // No floating item is added while recordView is visible, and none once initialized is
            // true.
            if (recordView.getVisibility() == View.VISIBLE) {
                return;
            }
            // danmakuCount cycles through 0..9 as the key into floatBitmaps. A missing bitmap
            // skips that item but still advances the counter.
            if (danmakuCount == 10) {
                danmakuCount = 0;
            }
            Bitmap bitmap = floatBitmaps.get(danmakuCount);
            if (bitmap != null) {
                ZanItem floatView = new ZanItem(bitmap, zanView);
                zanView.addItem(floatView);
            }
            danmakuCount++;
        }
    }


    private void showAirDropDialog() {
        if (this.getActivity() == null) {
            return;
        }

        // Offline, the dialog still opens if a cached airdrop list exists. Otherwise it shows a
        // toast and stops.
        if (!BlogLoginChecker.isNetworkAvailable()) {
            String cacheData = CacheSetup.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA");
            if (StringUtil.isEmpty(cacheData)) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }
        }

        closeGiftSendLayout();
        // The dialog is built once and reused. Room id and source are set on every show so the
        // current roomId is used.
        if (this.airDropDialog == null) {
            airDropDialog = new AirDropListDialog(getActivity());
            airDropDialog.setOnRequestListener(request -> {
                if (liveActionHelper != null) {
                    liveActionHelper.handleRequest(request);
                }
            });
        }

        airDropDialog.setRoomId(roomId);
        airDropDialog.setFrom("3");
        airDropDialog.show();
    }

    private void requestListData() {
        new NearbyTask(this, 111).executeTask(new String[]{anchorUserId});
    }

    private void showIntercationDialog() {
        if (!StringUtil.isNotEmpty(roomId)) {
            return;
        }

        if (pkData == null || pkData.getLiveuser() == null ||
                pkData.getMicinguser() == null || pkData.getIntercation_dialog() == null) {
            return;
        }

        // Every field checked above must be present, or no dialog is shown.
        final DialogButton dialogButton = pkData.getIntercation_dialog();

        if (dialogButton != null) {
            final ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
            buttonDialogHelper.setListener(new ActionCallback() {
                @Override
                public void onAction(int action, Object data, Object extra, Object target) {
                    // Buttons act only when the dialog has exactly two and the target is a
                    // DialogButton. The close tag dismisses; any other button accepts the PK
                    // interaction.
                    if (CollectionUtils.isNotEmpty(dialogButton.getButton()) && dialogButton.getButton().size() == 2 &&
                            target instanceof DialogButton) {
                        if ("obdario://close".equals(((DialogButton) target).getTag())) {
                            buttonDialogHelper.dialog.dismiss();
                            return;
                        }

                        // pkData is checked again at click time because the field can change while
                        // the dialog is open.
                        if (pkData != null && pkData.getLiveuser() != null &&
                                pkData.getMicinguser() != null && liveActionHelper != null) {
                            liveActionHelper.acceptPkInteraction(pkData.getMicinguser().getUserid(),
                                    pkData.getMicinguser().getRoom_id(), roomId);
                        }
                    }
                }

                @Override
                public void onAction(int action, Object data) {

                }
            });
            buttonDialogHelper.showButton(getContext(), 5, "", dialogButton);
        }
    }


    // 根据连麦PKview的高低，来修改聊天显示部分的高低
    private void updatePkLayout() {
        if (pkView.getVisibility() == View.VISIBLE) {

            if (getActivity() instanceof CapStreamingPKActivity) {
                int tempheight = ((CapStreamingPKActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheight);
            }else if (getActivity() instanceof PlaybackActivity){
                int tempheight =((PlaybackActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheight);
            }else if (getActivity() instanceof LivePlayActivity){
                int tempheightPlay = ((LivePlayActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheightPlay);
            }else if (getActivity() instanceof LiveAnchorActivity){
                int tempheight =((LiveAnchorActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheight);
            }
            ViewTreeObserver viewTreeObserver = pkView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener runs once. Every call to updatePkLayout
                    // registers a fresh one-shot listener.
                    pkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] pkLocation = new int[2];
                    pkView.getLocationOnScreen(pkLocation);
                    int bottom2Up = pkLocation[1] + pkView.getHeight();

                    int[] anchorLocation = new int[2];
                    anchorLayout.getLocationOnScreen(anchorLocation);
                    int top2Down = DensityUtils.getScreenHeight() - anchorLocation[1];

                    // Space between the PK view's bottom and the anchor layout's top, minus 60 dp.
                    // Example: screen 2000 px, PK bottom at 800, anchor top at 1700 (300 from the
                    // bottom), density 3: 2000-800-300-180 = 720 px.
                    int gradientHeight = DensityUtils.getScreenHeight() - bottom2Up - top2Down - DensityUtils.dp2px(getContext(), 60);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();

                    // Chat area is three quarters of the screen width, e.g. 1080 px gives 810 px.
                    layoutParams2.width = ApplicationBase.screenWidth * 3 / 4;
                    layoutParams2.height = gradientHeight ;
                    gradientLayout.setLayoutParams(layoutParams2);
                    chatAdapter.notifyDataSetChanged();     // 刷新聊天消息列表

                    // The list gets a further 70 dp less than the chat area, e.g. 720 px minus 210
                    // px leaves 510 px at density 3.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, gradientHeight - DensityUtils.dp2px(getContext(), 70));
                    applyLayoutParams(layoutParams);

                }
            });
        } else {
            // Without a visible PK view the chat area has a fixed 140 dp height, and
            // gradientLayout's own params object is passed on below.
            final int DANMAKU_GRAVITY_HEIGHT = DensityUtils.dp2px(getActivity(), 140);


            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
            layoutParams2.width = ApplicationBase.screenWidth * 3 / 4;
            layoutParams2.height = DANMAKU_GRAVITY_HEIGHT;
            gradientLayout.setLayoutParams(layoutParams2);
            chatAdapter.notifyDataSetChanged();

            applyLayoutParams(layoutParams2);
        }
    }

    private void updateConnectIcon() {
        if (!"10".equals(liveType)
                && (StringUtils2.isEmpty(anchorUserId) || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))
                && pendingIndex != 1) {
            // Only for a viewer who is not on the mic: show_connect "0" hides backIcon, any other
            // value or no roomInfo shows it.
            if (roomInfo != null && "0".equals(roomInfo.getShow_connect())) {
                backIcon.setVisibility(View.GONE);
            } else {
                backIcon.setVisibility(View.VISIBLE);
            }
        }

    }
}
