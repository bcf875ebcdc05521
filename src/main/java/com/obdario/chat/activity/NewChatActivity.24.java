package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.event.bus.BindEventBus;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.parser.ChatMessageParser;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.config.manager.ConfigManager;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.util.ToastManager;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.user.model.UserInfo;
import com.weihua.parseJson.OperateJson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName NewChatActivity
 * @Description 聊天界面
 */
@BindEventBus
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        com.obdario.common.interfaces.ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, ChatContract.FamilyEventListener,
        EmojiFragment.EmojiClickListener, EmojiFragment.EmojiDeleteListener, EmojiFragment.EmojiLongClickListener,
        EmojiFragment.EmojiTabListener, KeyboardHeightWatcher.OnKeyboardHeightListener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateListener {
    public static final int REQUEST_CODE_2 = 2;
    /**
     * Static with giftClickLock, so the debounce is shared across all chat screens.
     */
    public static long lastGiftClickTime = 0L;
    public static Object giftClickLock = new Object();
    UserInfo userInfo = null;
    /**
     * Static, so the current chat id is shared by every instance and read by the info card code.
     */
    public static String currentChatId = "";
    public ChatMessageAdapter chatAdapter;
    public ChatMessageDao chatDao;
    private ChatContract.Presenter chatPresenter;
    private FrameLayout contentFrame;
    private RecyclerView recyclerView;

    private AutoHeightLayout autoHeightLayout;
    private ImageView flowerImage1;
    /****************** 输入面板相关 **********************/
    private LinearLayout bottomLinearLayout;
    private View bottomPanelView;
    private TextView hintText2;

    private FrameLayout svgaContainer;

    /******************* 好友值 *********************/
    private TextView tvTitleFriendly;
    private TextView tvTitleFriendlyExt;
    private TextView tvTitleFriendlyNew;

    /******************* 副标题 *********************/
    private TextView subtitleView = null;

    public AccostInfo accostInfo;

    View headerView;
    /*************** 消息回复 **********************/
    private ChatReplyView chatReplyView;
    /**
     * 回复的消息Type类型
     */
    private int replyType;

    List<String> animationQueue = new ArrayList<>();

    boolean isInCall;

    private ImageView avatarImage;
    private int maxRecordSeconds;
    private int cpTaskType; //0:语音 1:视频
    private boolean callPending;
    private boolean isEnterFromPush;
    private boolean isRequestingPrivateChat;

    /****************** 输入框 *********************/
    private EditText inputEditText;

    private media.audio.player.AudioPlayer.AudioPlayerListener animationListener;

    @Override
    public void onChatEvent(int eventType, Map map) {
        switch (eventType) {
            case 1:
                onMessageItemClick(map);
                break;
            case 2:
                handleFlowerMessage(map);
                break;
            case 3:
                handleSpecialCode(38);
                break;
            case 6:
                if (map.get("chatMessage") instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
                    if (ChatMessageUtils.isImageMessage(chatMessage)) {
                        chatPresenter.resendImageMessage(currentChatId, chatMessage);
                    } else {
                        resendMessage(chatMessage);
                    }
                }
                break;
            case 8:
                int position = (int) map.get("position");
                // position indexes the adapter's message list directly and must be within its
                // bounds.
                handleMessageDelete((ChatMessage) chatAdapter.getMessages().get(position));
                break;
            case 7:
                // 防止重复点击
                synchronized (giftClickLock) {
                    // The check and the update share one static lock and timestamp, so the 1500 ms
                    // window spans every instance of this screen. A click within 1500 ms of the
                    // last accepted one is only logged and does not move the window forward. For
                    // example, clicks at 0, 1000 and 1600 ms accept the first and the third.
                    if (System.currentTimeMillis() - lastGiftClickTime > 1500L) {
                        lastGiftClickTime = System.currentTimeMillis();
                    } else {
                        AppLogs.a("zhaopei", "阻止重复送花动画一次：");
                    }
                }
                break;
            case 9:
                showBurnImage(map);
                break;
            case 12:
                ChatMessage chatMessage = (ChatMessage) map.get("item");
                int answerIndex = (int) map.get("answer");
                QuestionMessageEntity questionMessageEntity = new ChatMessageParser().parseQuestionMessage(chatMessage.getBody());
                // The question text is rewritten as "问：question\n答：answer". The "\\n" puts a
                // backslash-n pair into the JSON body, which decodes to a newline. Every
                // occurrence of "answer" in the body becomes "null".
                String newChatMessage = chatMessage.getBody().replace(questionMessageEntity.getQuestion().getQcontent(), "问："
                        + questionMessageEntity.getQuestion().getQcontent() + "\\n" + "答：" + ((AnswerEntity) questionMessageEntity.getAnswer().get(answerIndex)).getAcontent()).replace("answer", "null");
                runPairTask(questionMessageEntity.getQaid(), ((AnswerEntity) questionMessageEntity.getAnswer().get(answerIndex)).getAid());
                // The qaid is marked answered in memory and then persisted to AppConfig as JSON
                // after sending.
                UserConstants.questionAsAnswer.put(questionMessageEntity.getQaid(), true);
                MessageExt userExt = null;
                // The outgoing message keeps ext type 4 only when the source message had it.
                if (chatMessage.getUserExt() != null && "4".equals(chatMessage.getUserExt().getType())) {
                    userExt = new MessageExt();
                    userExt.setType(4);
                }
                sendMessage(newChatMessage, 11, "", 0L, null, userExt);
                AppConfig.putString("questionAnswer", new Gson().toJson(UserConstants.questionAsAnswer));
                break;
            case 13:
                ChatMessage msg = (ChatMessage) map.get("chatMessage");
                if (msg != null) {
                    // Only commType 7 messages are reloaded into the input box. Their reply target
                    // is restored when the user ext carries one.
                    if (msg.getCommType() == 7) {
                        if (msg.getUserExt() != null && msg.getUserExt().getReply() != null) {
                            UserExt.Reply reply = msg.getUserExt().getReply();
                            callPending = true;
                            replyType = ObdaRioMessageType.getCommonType(reply.getBeReplyType());
                            chatReplyView.setReplyName(reply.getBeReplyName());
                            chatReplyView.setReplyContent(reply.getBeReplyContent());
                            showReplyView();
                        }
                        inputEditText.setText(StringUtil.nullToEmpty(msg.getBody()));
                        // The cursor moves to the end of the restored text.
                        inputEditText.setSelection(inputEditText.getText().length());
                        inputEditText.requestFocus();
                        // The input panel and keyboard are opened only when the keyboard is not
                        // already shown.
                        if (!autoHeightLayout.isKeyboardShown()) {
                            if (bottomPanelView.getVisibility() != View.VISIBLE) {
                                showInputPanel(false);
                            }
                            //显示键盘
                            KeyboardUtil.showSoftInput(this, inputEditText);
                            if (hintText2.getVisibility() == View.VISIBLE) {
                                switchToVoiceMode();
                            }
                        }
                    }
                }
                break;
            case 14:
                handleRedPacketMessage(map);
                break;
            case 15:
                handleRedPacketMessage(map);
                break;
            case 16:
                openGiftShop();
                break;
            case 17:
                handleActionOne(map);
                break;
            case 18:
                handleActionTwo(map);
                break;
            case 19:
                handleGameInvite(map);
                break;
            case 20:
                handleSelectAction(map);
                break;
            case 21:
                openLocationDetail(map);
                break;
            case 22:
                sendChatBoxFromPosition(map);
                break;
            case 23:
                onChatBoxClick(map);
                break;
            case 24:
                handleChatAction(map);
                break;
            case 25:
                sendKitsAnswer(map);
                break;
            case 26:
                handleMapAction(map);
                break;
            case 28:
                if (map.containsKey("view")) {
                    showOnlinePopup((View) map.get("view"), false);
                }
                break;
            case 29:
                dismissMoreMenu();
                break;
            case 30:
                if (map != null && map.containsKey("summon_content")) {
                    sendMessage((String) map.get("summon_content"), 7, "", 0L, null, null);
                }
                break;
            case 31:
                if (map != null && map.containsKey("summon_again")) {
                    // The userid is appended to the deep link only when the chat partner is known.
                    DeepLinkHandler.handleUrl(userInfo != null ?
                            "obdario://summon_online?scene=chat_menu&is_check=1&userid=" + userInfo.getUserid()
                            : "obdario://summon_online?scene=chat_menu&is_check=1", this);
                }
                break;
            case 32:
                if (map != null && map.containsKey("marriage_content")) {
                    sendMessage((String) map.get("marriage_content"), 7, "", 0L, null, null);
                }
                break;
            case 33:
                if (map != null) {
                    Object o = map.get("item");
                    if (o instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) o);
                    }
                }
                break;
            case 35:
                Object o = map.get("data");
                if (o instanceof ChatMessage) {
                    handleVideoMessage((ChatMessage) o);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventCode(int userMessageOnlineSwitch) {
        // The config is forwarded on the event bus only when the switch equals 1.
        if (1 == userMessageOnlineSwitch) {
            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044",
                    ConfigManager.getInstance().getConfig()));
        }
    }

    private void checkGiftExpire(final long currentTimeMillis) {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getUserid())) {
            return;
        }
        final String chatUserId = userInfo.getUserid();
        // The cutoff is now minus gift_expire seconds. For example, now = 1,000,000 ms and
        // gift_expire "600" give 1,000,000 - 600,000 = 400,000 ms. chatUserId is read before the
        // work moves to the io thread, so the delete uses the id seen at call time.
        final long expireTime = currentTimeMillis - StringUtils2.parseLong(this.userInfo.getGift_expire()) * 1000L;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        emitter.onNext(chatDao.clearExpiredGift(chatUserId, expireTime, userInfo));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // The list and summon tips are refreshed on the main thread, and only when
                        // the DAO reports that something was cleared.
                        if (result) {
                            refreshSummonTips(expireTime);
                            refreshChatAdapter(chatAdapter);
                        }
                    }
                });
    }

    public void setInCall(boolean inCall) {
        isInCall = inCall;
    }

    private void updateFriendlyDisplay(String content_pic, String name) {
        // Two layouts. Without a heart box, the friendly value goes in the header view and
        // tvTitleFriendly is hidden. Otherwise the header is hidden and tvTitleFriendly shows it.
        if (isNoHeartBox()) {
            tvTitleFriendly.setVisibility(View.GONE);
            // An empty name hides the header and returns before any text is set.
            if (StringUtil.isEmpty(name)) {
                headerView.setVisibility(View.GONE);
                return;
            } else {
                if (getCpInfo() == null) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
            if (StringUtils2.isEmpty(name)) {
                tvTitleFriendlyExt.setText("");
            } else {
                tvTitleFriendlyExt.setText(name + ":");
            }
            tvTitleFriendlyNew.setText(ResourceUtils.getString(R.string.chating_friendly_text2, new Object[]{content_pic}));

            // Above 100 and below 1000 uses friendly_color_100, and above 1000 uses redTxt. The
            // span covers the whole text.
            if (StringUtils2.parseDouble(content_pic) > 100 && StringUtils2.parseDouble(content_pic) < 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendlyNew.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.friendly_color_100)));
                builder.setSpan(redSpan, 0, tvTitleFriendlyNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendlyNew.setText(builder);
            } else if (StringUtils2.parseDouble(content_pic) > 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendlyNew.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.redTxt)));
                builder.setSpan(redSpan, 0, tvTitleFriendlyNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendlyNew.setText(builder);
            } else {
                tvTitleFriendlyNew.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            headerView.setVisibility(View.GONE);
            if (getCpInfo() == null) {
                tvTitleFriendly.setVisibility(View.VISIBLE);
            } else {
                tvTitleFriendly.setVisibility(View.GONE);
            }
            if (StringUtils2.isEmpty(name)) {
                tvTitleFriendly.setText(ResourceUtils.getString(R.string.chating_friendly_text2, new Object[]{userInfo.getFriendly()}));
            } else {
                tvTitleFriendly.setText(name + ResourceUtils.getString(R.string.chating_friendly_text, new Object[]{userInfo.getFriendly()}));
            }
            // getFriendly() must hold a parseable number here, because Double.parseDouble throws
            // on null or non-numeric text.
            if (Double.parseDouble(userInfo.getFriendly()) > 100 && Double.parseDouble(userInfo.getFriendly()) < 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendly.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.friendly_color_100)));
                // The span starts at offset 4, so the first four characters keep the default
                // color.
                builder.setSpan(redSpan, 4, tvTitleFriendly.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendly.setText(builder);
            } else if (Double.parseDouble(userInfo.getFriendly()) > 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendly.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.redTxt)));
                builder.setSpan(redSpan, 4, tvTitleFriendly.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendly.setText(builder);
            } else {
                tvTitleFriendly.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void handleQuickMessage(MatchQuickMessageBean item) {
        // An empty value is ignored. Type 1 only fills the input box, and any other type sends the
        // text at once.
        if (StringUtil.isEmpty(item.value)) return;
        if (item.type == 1){
            inputEditText.setText(item.value);
        }else {
            sendTextMessage2(item.value);
        }
    }

    private com.rensavio.obdario.commonlibrary.bean.parse.GsonParse jsonParser;
    private boolean isBlocked;
    private long  lastActionTime2;

    private boolean isFromSearch;

    /**
     * 播放动画队列
     * @param needCallback
     */
    private void playPendingAnimation(boolean needCallback) {
        // With an empty queue there is nothing to play. The message list is refreshed only when
        // the caller asked for a callback.
        if (ListUtils.isEmpty(animationQueue)) {
            if (needCallback) {
                refreshMessages(true);
            }
            return;
        }
        // Only the head of the queue is examined. An unknown tag plays nothing and makes no
        // callback.
        switch (animationQueue.get(0)) {
            case "guard_animation":
                showGuardSucceedDialog(needCallback);
                break;
            case "flower_animation":
                showCrystalFlower(needCallback);
                break;
            case "cupid_animation":
                showFlowerAnimation(needCallback);
                break;
            case "boom_light_animation":
                showBoomLight(needCallback);
                break;
        }
    }

    @Override
    public void onNetError(ErrorItem errorItem) {
        // The invite flag is cleared before the error is handled, so a later invite is not blocked
        // by a failed one.
        gameInviteSent = false;
        handleErrorAction(errorItem);
    }

    private boolean gameInviteSent;

    @Override
    public void onChatResult(int eventType, Map<String, Object> dataMap) {
        if (EVENT_INFO_CARD == eventType) {
            ChatMessage chatMessage = (ChatMessage) dataMap.get("chatMessage");
            if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getBody())) {
                try {
                    JSONObject json = JsonUtils.toJsonObject(chatMessage.getBody(), false);
                    // A card is stored only when its body carries "dateline" and is not already
                    // present, so repeated events do not duplicate it. An unparseable body is
                    // silently dropped.
                    if (json.has("dateline") && !isMessageExists(json)) {
                        chatDao.insertMessage(chatMessage);
                        chatAdapter.getMessages().add(chatMessage);
                        refreshChatAdapter(chatAdapter);
                        refreshListState(false);
                    }
                } catch (JSONException e) {
                }
            }
        } else if (1881 == eventType) {
            GiftMessageShareInfo giftMessageShareInfo = (GiftMessageShareInfo) dataMap.get("giftMessageShareInfo");
            if (giftMessageShareInfo != null) {
                Intent intent1 = new Intent(this, BlogShareView.class);
                intent1.putExtra("giftMessageShareInfo", giftMessageShareInfo);
                startActivity(intent1);
            }
        } else if (1888 == eventType) {
            Bitmap bitmap = (Bitmap) dataMap.get("bitmap");
            if (bitmap != null) {
                avatarImage.setImageBitmap(bitmap);
            }
        } else if (1999 == eventType) {
            Object getNewMsgData = dataMap.get("accostInfo");
            if (getNewMsgData instanceof AccostInfo) {
                accostInfo = (AccostInfo) getNewMsgData;
            }
        } else if (18 == eventType) {
            // errno -1 means the call request failed on the network. errno 0 proceeds, and any
            // other value shows the server-supplied dialog button.
            int errno = (int) dataMap.get("errno");
            if (errno == -1) {
                Toast.makeText(this, "呼叫失败，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (errno == 0) {
                int voipSwitch = (int) dataMap.get("voip_switch");
                // A voip_switch of -1 leaves the stored value unchanged.
                if (voipSwitch != -1 && userInfo != null) {
                    userInfo.setVoip_switch(voipSwitch);
                }
                // cpTaskType 0 starts a voice call directly, and 1 goes through the camera and
                // audio permission request first.
                if (cpTaskType == 0) {
                    startVoiceCall();
                } else if (cpTaskType == 1) {
                    requestCameraAndAudioPermission();
                }
            } else {
                DialogButton button = (DialogButton) dataMap.get("dialogButton");
                ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                buttonDialogHelper.showButton(this, 5, "", button);
            }
        } else if (1 == eventType) {
            String result = (String) dataMap.get("result");
            try {
                if (!StringUtils2.isEmpty(result)) {
                    JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (0 == errno) {
                            CommonDialogUtils.showToast(NewChatActivity.this, "举报成功", Toast.LENGTH_SHORT);

                        } else if (103 == errno) {
                            if (jsonObject.has("content")) {
                                String content = jsonObject.getString("content");
                                CommonDialogUtils.showToast(this, content, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (10 == eventType) {
            // The in-flight flag is cleared before the result is checked, so a new private chat
            // request is possible whatever the outcome.
            isRequestingPrivateChat = false;
            String res = (String) dataMap.get("result");
            ParserBase voiceRequestEntity = new ChatMessageParser().parseQuestionMessage(res);
            if (voiceRequestEntity.getErrno() == 0) {
                sendMessage(res, 11, "", 0L, null, null);
            } else if (voiceRequestEntity.getErrno() == 619) {
                if (CommonUtils.isShowCommonDialog()) {
                    Intent intent = new Intent(this, CommonDialogActivity.class);
                    // The dialog is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationBase.instance.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("from", "newChat");
                    intent.putExtra("title", "金币余额不足");
                    intent.putExtra("content", "无法发起私密话，请充值金币");
                    intent.putExtra("ok_text", "去充值");
                    intent.putExtra("cancel_text", "取消");
                    startActivity(intent);
                }

            } else {
                ToastManager.getInstance(this).show(this, voiceRequestEntity.getContent());
            }
        } else if (16 == eventType) {
            String resultStr = (String) dataMap.get("resultStr");
            if (!StringUtils2.isEmpty(resultStr)) {
                JSONObject json = JsonUtils.toJsonObject(resultStr, false);
                if (json.has("errno")) {
                    try {
                        // Only errno 0 with a "data" object sends a game message. Any parse or
                        // send exception is swallowed.
                        if (json.getInt("errno") == 0) {
                            if (json.has("data")) {
                                JSONObject dataJson = json.getJSONObject("data");

                                CallButton callButton = new Gson().fromJson(dataJson.toString(), CallButton.class);
                                sendGameMessageFromButton(callButton);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 插入信息卡片
     */
    private void insertInfoCard(LinkedList<ChatMessage> transcriptMessageList, int firstvisibleposition, boolean isFirst, int height) {
        // No card is added when the screen was opened from search, or when the after-config flag
        // is not exactly "1".
        if (isFromSearch) {
            return;
        }
        //是否显示信息卡片
        if (!"1".equals(ApplicationBase.getAfterBean().getShow_chat_info_card())) {
            return;
        }
        // First load. Without a push entry, no card is inserted at all. From chat history, every
        // info card already in the adapter list is stripped, and the adapter is refreshed only if
        // one was removed.
        if (isFirst) {
            if (!isEnterFromPush) {
                if (isChatHistoryEnter()) {
                    if (ListUtils.isEmpty(transcriptMessageList)) return;
                    boolean isRemove = false;
                    if (ListUtils.isNotEmpty(chatAdapter.getMessages())) {
                        Iterator<ChatMessage> iterator = chatAdapter.getMessages().iterator();
                        while (iterator.hasNext()) {
                            ChatMessage chatMessage = iterator.next();
                            if (ChatMessageUtils.isInfoCardMessage(chatMessage)) {
                                iterator.remove();
                                isRemove = true;
                            }
                        }
                    }
                    if (isRemove) {
                        refreshChatAdapter(chatAdapter);
                    }
                }
                return;
            }
            if (ListUtils.isNotEmpty(chatAdapter.getMessages())) {
                ChatMessage chatMessage = (ChatMessage) chatAdapter.getMessages().get(0);
                // A head card with no bean, an empty user id, or the current chat id is kept and
                // nothing is inserted. A card for another user is deleted through the presenter
                // and then replaced.
                if (ChatMessageUtils.isInfoCardMessage(chatMessage)) {
                    if (chatMessage.getUserExt().getInfoCardBean() == null
                            || !StringUtil.isNotEmpty(chatMessage.getUserExt().getInfoCardBean().getUserId())
                            || chatMessage.getUserExt().getInfoCardBean().getUserId().equals(currentChatId)) {
                        return;
                    }
                    // 卡片属于其他用户，先移除
                    if (chatPresenter != null) {
                        chatPresenter.deleteInfoCard();
                    }
                }
            }
            long currentTime = System.currentTimeMillis();
            // The card is timestamped with the first transcript message, or with the current time
            // when the list is empty, so it sorts at the top.
            if (transcriptMessageList.size() > 0) {
                currentTime = transcriptMessageList.get(0).getCreateTime();
            }
            ChatMessage infoChatMessage = ChatMessageManager.getInstance().buildInfoCardMessage(currentChatId, currentTime);
            if (infoChatMessage != null) {
                // The card is inserted at index 0 of the caller's list, so the caller must pass a
                // mutable list. A null result from the builder inserts nothing.
                transcriptMessageList.add(0, infoChatMessage);
            }
        } else {
            // Later loads add a card only when the first visible position is below
            // maxRecordSeconds or height is positive. A null list skips the whole step.
            if (transcriptMessageList != null && (firstvisibleposition < maxRecordSeconds
                    || height > 0)) {
                if (ListUtils.isNotEmpty(chatAdapter.getMessages())) {
                    ChatMessage chatMessage = (ChatMessage) chatAdapter.getMessages().get(0);
                    if (ChatMessageUtils.isInfoCardMessage(chatMessage)) {
                        if (chatMessage.getUserExt().getInfoCardBean() == null
                                || !StringUtil.isNotEmpty(chatMessage.getUserExt().getInfoCardBean().getUserId())
                                || chatMessage.getUserExt().getInfoCardBean().getUserId().equals(currentChatId)) {
                            return;
                        }
                        if (chatPresenter != null) {
                            chatPresenter.deleteInfoCard();
                        }
                    }
                }
                long currentTime = System.currentTimeMillis();
                if (transcriptMessageList.size() > 0) {
                    currentTime = transcriptMessageList.get(0).getCreateTime();
                }
                ChatMessage infoChatMessage = ChatMessageManager.getInstance().buildInfoCardMessage(currentChatId, currentTime);
                if (infoChatMessage != null) {
                    transcriptMessageList.add(0, infoChatMessage);
                }
            }
        }
    }

    /**
     * Event type for inserting an info card message, handled in onChatResult.
     */
    public static final int EVENT_INFO_CARD = 19999;
    public static int dateItemHeight;
}
