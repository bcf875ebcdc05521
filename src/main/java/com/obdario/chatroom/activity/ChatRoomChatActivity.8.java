package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.data.db.kv.cache.DataCache;
import com.rensavio.android.sdk.common.ListUtil;
import com.rensavio.android.sdk.common.Strings;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.account.AccountManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.KeyValueStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.core.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardStateHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.data.ChatDisplayConfig;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.manager.ChatRoomSessionManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.AsyncTaskCallback;
import com.obdario.common.util.AnimationUtil;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.JsonUtil;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PageRouter;
import com.obdario.common.util.ResUtil;
import com.obdario.common.util.ScreenUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.config.cache.UserConfigCache;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.game.listener.GameItemClickListener;
import com.obdario.game.listener.GameStateListener;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.network.util.NetworkChecker;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.room.helper.ChatGifHelper;
import com.obdario.room.model.RoomMemberCache;
import com.obdario.server.api.ApiConstants;
import com.obdario.user.model.UserInfo;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import lib.media.audio.AudioRecorder;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatView, View.OnClickListener, AbsListView.OnScrollListener, AsyncTaskCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.OnBigExpressListener, ExpressPanelFragment.OnExpressItemListener, GameItemClickListener, AndroidFragmentApplication.Callbacks, KeyboardStateHelper.Listener, GameStateListener, EmojiFragment.OnEmojiItemClickListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiTabListener, EmojiFragment.OnEmojiAddListener, GiftChatRoomFragment.OnGiftSendListener {
    public static final int REQUEST_CODE = 1001;
    private AudioRecorder chatController = new AudioRecorder();
    private boolean isPressing = false;
    private long pressStartTime;
    private ChatRoomMessageAdapter chatAdapter;
    public SendBean sendBean;
    public String roomId = null;
    public int roomType;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    private Gson gson = new Gson();
    private int autoViewHeight = 195;
    private ChatGifHelper chatPresenter;
    private String announcement;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private Handler handler = new Handler();
    private Animation slideAnimation = null;
    private BigExpressPopWindow bigExpressPopWindow;
    private int onlineCount;
    private TextView countText;
    public String currentFragmentTag;
    private LinearLayout headerView;
    public boolean isVerified;
    private boolean hasInitialized;

    private ChatRoomContract.ChatPresenter presenter;
    private FrameLayout fragmentContainer;
    public RoomMemberCache memberCache = new RoomMemberCache();

    private void loadShowIcon() {
        String configJson = UserConfigCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getConfig();
        if (!StringUtil.isEmpty(configJson)) {
            try {
                JSONObject jsb = JsonUtil.parse(configJson, false);
                // show_icon is applied only when errno is present and equal to 0. A parse error is
                // swallowed and leaves showIcon unchanged.
                if (jsb != null && jsb.has("errno") && jsb.getInt("errno") == 0 && jsb.has("config")) {
                    JSONObject jsbConfig = JsonUtil.getJSONObject(jsb, "config");
                    if (jsbConfig.has("show_icon")) {
                        JSONObject jsbIcon = JsonUtil.getJSONObject(jsbConfig, "show_icon");
                        showIcon = new Gson().fromJson(jsbIcon.toString(), ShowIcon.class);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    private void sendAirDropIconEvent() {
        FamilyInfo familyInfo = new FamilyInfo();
        familyInfo.setRoom_id(roomId);
        // The event is always sent, with show_airdrop_icon 0 for a null or empty list and 1
        // otherwise.
        if (airDropList == null || airDropList.size() == 0) {
            familyInfo.setShow_airdrop_icon(0);
            EventMessage<FamilyInfo> event = new EventMessage<>("EVENT_CODE_0094", familyInfo);
            EventBusManager.getInstance().sendEvent(event);
            return;
        }
        familyInfo.setShow_airdrop_icon(1);
        EventMessage<FamilyInfo> event = new EventMessage<>("EVENT_CODE_0094", familyInfo);
        EventBusManager.getInstance().sendEvent(event);
    }

    private void removeAtMeMessage() {
        String strAtMeMessageList = "";
        ArrayList<AtMeBean> list = null;
        // The stored list is kept per logged-in user under "atme" plus the user id.
        strAtMeMessageList = PreferenceStore.getString("atme" + ApplicationBase.getLoginInfo().getUserid(), "");
        if (!TextUtils.isEmpty(strAtMeMessageList)) {
            Type type = new TypeToken<ArrayList<AtMeBean>>() {
            }.getType();
            list = (ArrayList) gson.fromJson(strAtMeMessageList, type);
        }
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                AtMeBean bean = list.get(index);
                if (!TextUtils.isEmpty(roomId)) {
                    if (roomId.equals(bean.getMessageroomid())) {
                        // Removing while indexing is only sound because of the break that follows.
                        // Only the first entry for this room is removed.
                        list.remove(bean);
                        break;
                    }
                }
            }
        }
        // The key is rewritten and the EVENT_CODE_0037 event is sent even when no entry matched.
        strAtMeMessageList = gson.toJson(list);
        strAtMeMessageList = strAtMeMessageList == null ? "" : strAtMeMessageList;
        PreferenceStore.putString("atme" + ApplicationBase.getLoginInfo().getUserid(), strAtMeMessageList);
        atCountContainer.setVisibility(View.GONE);
        EventMessage event = new EventMessage();
        event.setCode("EVENT_CODE_0037");
        EventBusManager.getInstance().sendEvent(event);

    }

    private void removeHeaderView() {
        // One header always stays attached. headerView is removed only when more than one header
        // is present.
        if (messageListView.getHeaderViewsCount() > 1) {
            messageListView.removeHeaderView(headerView);
        }
    }

    private void resetInputState() {
        // Audio input is switched back to text before the panels and keyboard are hidden.
        if ("audio".equals(sendBean.init.inputmode)) {
            showTextInput();
        }
        autoHeightLayout.hideAutoView();
        bottomInputView.setPanelVisible(false, 3, true);
        bottomInputView.setPanelVisible(false, 4, true);
        KeyboardUtil.hideSoftInput(this, inputEditText);
        bottomPanelView.setVisibility(View.GONE);
    }

    private void adjustInputHeight() {
        if (ChatDisplayConfig.mode == 1) {
            autoHeightLayout.setAutoViewHeight(autoViewHeight);
        } else {
            autoHeightLayout.setAutoViewHeight(autoViewHeight);
        }
    }


    private void showGiftFragment() {
        currentFragmentTag = "GiftFragment";
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    private void updateGiftFrameMargins() {
        if (glideView.getVisibility() == View.VISIBLE) {
            // The bottom margin is the screen height minus 70dp, 30dp, getSelectionIndex and the
            // pager height. For example 1920 - 210 - 90 - 60 - 300 = 1260 at density 3. When
            // glideView is not visible the margins are left unchanged.
            enterFrameLayout.setMarginBottom(ApplicationBase.screenHeight
                    - DisplayUtil.dip2px(this, 70.0F)
                    - DisplayUtil.dip2px(this, 30.0F)
                    - getSelectionIndex(this)
                    - glideView.getVpHeight());
            enterFrameLayout3.setMarginBottom(ApplicationBase.screenHeight
                    - DisplayUtil.dip2px(this, 70.0F)
                    - DisplayUtil.dip2px(this, 30.0F)
                    - getSelectionIndex(this)
                    - glideView.getVpHeight());
        }
    }

    private void countOnlineUsers() {
        // The count is reset before summing, so repeated calls do not accumulate. For example,
        // groups of 3 and 5 members give 8.
        onlineCount = 0;
        for (int index = 0; index < memberCache.memberGroups.size(); index++) {
            onlineCount += memberCache.memberGroups.get(index).boyGirl.size();
        }
        updateCountText();
    }

    private void updateCountText() {
        if (ChatDisplayConfig.mode == 1) {
            // The count is shown on the right button as "(8)", and only in display mode 1.
            rightButton.setText("(" + onlineCount + ")");
        }
    }

    private void onAirDropClicked() {
        // The toast appears only when the network is down and no airdrop list is cached. With a
        // cached list the dialog still opens offline.
        if (!NetworkChecker.isAvailable() &&
                Strings.isEmpty(DataCache.getInstance().getString(
                        "KEY_GET_AIRDROP_LIST_DATA"))) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (bottomInputView.isAirdropPointVisible()) {
            // Storing "0" clears the airdrop red dot before the dialog opens.
            KeyValueStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "0");
            refreshBottomRedPoints();
        }
        showAirDropDialog();
    }


    private void showBigExpressPopup() {
        // The popup is built once and reused. Its dismiss listener is therefore registered only
        // once.
        if (bigExpressPopWindow == null) {
            bigExpressPopWindow = new BigExpressPopWindow(this);
            bigExpressPopWindow.setOnExpressListener(this);
            bigExpressPopWindow.setDismissListener((PopupWindow.OnDismissListener) () -> {
                // On dismiss the overlay is shown again and slid in. The top views are refreshed
                // only after that animation ends.
                overlayView.setVisibility(View.VISIBLE);
                AnimationUtil.startAnimation(this,
                        overlayView,
                        com.obdario.R.anim.slide_up_in,
                        true,
                        true,
                        new AnimationUtil.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                overlayView.clearAnimation();
                                refreshTopViews(true);
                            }
                        });
            });
        }
        bigExpressPopWindow.show(autoHeightLayout);


    }

    private void showExpressMaxDialog() {
        CustomObdarioDialogs tipsDialog = new CustomObdarioDialogs(this);
        tipsDialog.setTitle("温馨提醒");
        tipsDialog.setMessage(ResUtil.getString(com.obdario.R.string.express_max_number_tips));
        tipsDialog.setCancelable(true);
        tipsDialog.setButtonTexts("确认", "取消", null);
        tipsDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogListener() {
            @Override
            public void EventActivated(
                    DialogEnum.DialogPick dialogPick,
                    CustomObdarioDialogs dialog,
                    Object arg1,
                    Object arg2) {

            }
        });
        tipsDialog.show();
    }

    private void sendFastMessages() {
        // Quick messages apply only to room type 2 or to family chat.
        if (roomType == 2 || isFamilyChat) {
            // skip when the user turned the quick messages off for this room
            if ("1".equals(
                    KeyValueStore
                            .getInstance()
                            .getString(
                                    "KEY_CHATROOM_FAST_MSG_"
                                            + AccountManager.getInstance().getUserId()
                                            + "_"
                                            + roomId,
                                    ""))) {
                return;
            }
            // They are fetched from the server only while none are held. Otherwise the held list
            // is shown without a request.
            if (ListUtil.isEmpty(quickMessages)) {
                presenter.loadQuickMessages(ApiConstants.QUICK_MESSAGE);
            } else {
                showQuickMessages(quickMessages);
            }
        }
    }

    private void checkLoginOrDialog() {
        // Unverified users are sent to the common dialog activity instead of the routed page.
        if (!isVerified) {
            startActivity(new Intent(this, CommonDialogActivity.class));
            return;
        }
        PageRouter.open(this, "");
    }

    private void showRecordPanel() {
        // panelHeight is half the list height plus 108dp. With a 1200 px list at density 3 that is
        // 600 + 324 = 924 px, the wave is 924 px and the layout is 144 + 924 = 1068 px. The 108dp
        // term keeps panelHeight above zero, so the division below is never by zero.
        float panelHeight = messageListView.getHeight() / 2.0F + ScreenUtil.dip2px(this, 108.0F);
        int waveHeight = (int) panelHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout2.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(this, 48.0F) + waveHeight;
        bottomLayout2.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        waveParams.height = waveHeight;
        waveView.setLayoutParams(waveParams);
        // This is the share of the panel above the top 30dp, as a percentage. At density 3: (924 -
        // 90) * 100 / 924 ≈ 90.3.
        float wavePercent = (panelHeight - ScreenUtil.dip2px(this, 30.0F)) * 100.0F / panelHeight;
        waveView.setWave(panelHeight, wavePercent);
        // place the floating button over the record button
        int[] location = new int[2];
        recordButton.getLocationOnScreen(location);
        int buttonX = location[0];
        int buttonY = location[1];
        AbsoluteLayout.LayoutParams params =
                new AbsoluteLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        buttonX - 10,
                        buttonY - 40);
        actionButton2.setLayoutParams(params);
        // slideAnimation starts as null, so it must be assigned before this panel is shown.
        slideAnimation.setDuration(300L);
        bottomLayout2.setVisibility(View.VISIBLE);
        bottomLayout2.startAnimation(slideAnimation);
        // Recording starts only after the panel is visible and its animation has begun.
        chatController.startRecord();
    }


    /**
     * Draws link text in the family system-message blue. Clicking it does nothing.
     */
    private class BlueLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.obdario.R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {

        }
    }


    private View overlayView;

    private AutoHeightLayout autoHeightLayout;
    private View bottomPanelView;
    private VideoChatGiftAnimView giftAnimView;


    private RelativeLayout bottomLayout2;
    private TextView hintView2;
    private Button actionButton2;
    private ImageButton recordButton;
    private WaveViewSquare2 waveView;
    private KeyboardStateHelper inputHelper;
    public EditText inputEditText;
    private HorizontalGlideView glideView;
    private LinearLayout applyLayout;

    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    private GiftFrameLayout giftLayout4;
    private EnterFrameLayout enterFrameLayout;
    private EnterFrameLayout3 enterFrameLayout3;
    public List<MatchQuickMessageBean> quickMessages;
    private MedalAnimEntity medalAnimEntity;
    private Button rightButton;
    private TextView titleView;
    private TextView tipsTextView;
    private FrameLayout airDropFrameLayout;
    private ShowIcon showIcon;
    private boolean isFamilyChat;
    private FrameLayout giftContainer;
    private ChatBottomInputView bottomInputView;
    private FrameLayout atCountContainer;
    private XListView messageListView;

    int touchEventCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN events are counted, and only for this log line.
                AppLogs.debug("Devon", "dispatchTouchEvent==" + (touchEventCount++));
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Once pressStartTime reaches 60000 the recording is stopped and its overlay
                // hidden. This runs before the isPressing check, so the same move event then skips
                // the drag handling below.
                if (pressStartTime >= 60000L) {
                    lastClickTime = 0;
                    isPressing = false;
                    chatController.stopRecord();
                    actionButton2.setVisibility(View.GONE);
                    bottomLayout2.clearAnimation();
                    bottomLayout2.setVisibility(View.GONE);
                }
                if (!isPressing) {
                    break;
                }
                int[] location = new int[2];
                hintView2.getLocationInWindow(location);
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int showViewTopY = location[1];
                // The ball is centred under the finger, shifted by the same -10 and -40 offsets
                // that showRecordPanel uses to place it over the record button. Keep both pairs of
                // offsets in step.
                int ballX = x - actionButton2.getWidth() / 2 - 10;
                int ballY = y - actionButton2.getHeight() / 2 - 40;
                // A drag counts as cancel once the ball's top is more than 5 px above the hint's
                // top. For example, hint top 900 and ball top 890 gives 900 > 895, so it cancels.
                // autoScrollEnabled follows the send/cancel state.
                if (showViewTopY > ballY + 5) {
                    hintView2.setTextColor(Color.RED);
                    hintView2.setText("松开手指，取消发送");
                    actionButton2.setText("松手\n取消");
                    autoScrollEnabled = false;
                } else {
                    hintView2.setTextColor(Color.WHITE);
                    hintView2.setText("手指上滑，取消发送");
                    actionButton2.setText("松手\n发送");
                    autoScrollEnabled = true;
                }
                AbsoluteLayout.LayoutParams params =
                        new AbsoluteLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ballX,
                                ballY);
                actionButton2.setLayoutParams(params);
                break;
            default:
                break;
        }
        // The event is always passed on, so child views still get every touch, including the drags
        // tracked here.
        return super.dispatchTouchEvent(ev);
    }

    private boolean autoScrollEnabled = true;

    private long lastClickTime = 0L;

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof UserInfo) {
            UserInfo oaUserInfo = (UserInfo) bean;
            // A successful lookup replaces any cached member with the same user id. The list is
            // redrawn only once the adapter exists.
            if (oaUserInfo.getErrno() == 0) {
                ChatRoomMember chatRoomMember =
                        toChatRoomMember(oaUserInfo);
                memberCache.memberMap.put(oaUserInfo.getUserid(), chatRoomMember);
                if (chatAdapter != null) {
                    refreshAdapter();
                }
            }
        } else if (bean instanceof ChatGifBean) {
            ChatGifBean gifBean = (ChatGifBean) bean;
            // Null or empty GIF data is ignored, so earlier data stays in place.
            if (gifBean.getData() == null
                    || gifBean.getData().size() <= 0) {
                return;
            } else {
                chatPresenter.setGifData(gifBean);
            }
        }
    }

    @Override
    public void finish() {
        // Before the activity closes, the airdrop icon state is published, the room leaves the
        // session manager and the room message is broadcast.
        sendAirDropIconEvent();
        ChatRoomSessionManager.getInstance().removeRoom(roomId);
        broadcastRoomMessage();
        LogUtil.log("ChatRoomChatActivity",
                "数据库",
                "finish()");
        super.finish();
    }
}
