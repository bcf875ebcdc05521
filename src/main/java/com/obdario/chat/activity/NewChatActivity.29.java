package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.base.broadcast.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.base.parser.ServerConfig;
import com.obdario.base.report.ActivityReporter;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.helper.ChatCacheManager;
import com.obdario.chat.helper.ChatImageResolver;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.presenter.family.FamilyEventListener;
import com.obdario.chat.presenter.family.FamilyInviteHandler;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.util.ToastUtils;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.AnimationHelper;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.contants.Constants;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        ChatEventCallback,
        AsyncTaskCallback,
        ChatEventListener,
        AbsListView.OnScrollListener,
        FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener,
        BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener,
        FamilyEventListener,
        EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiSendListener,
        EmojiFragment.OnEmojiPanelListener,
        EmojiFragment.OnCustomEmojiListener,
        KeyboardHeightWatcher.KeyboardHeightListener,
        EmojiFragment.OnEmojiItemClickedListener,
        CommonStateListenerView.OnStateChangeListener {

    /**
     * Set to the message id of an incoming type 5 message, together with flowerPlaying, after the
     * menu is positioned.
     */
    public static String animatingMsgId = "";
    public static boolean flowerPlaying;
    /**
     * Static id of the open conversation's peer; incoming senders are compared against it.
     */
    public static String chatUserId = "";
    public static int animationY;
    public static int animationX;
    public static final int DEFAULT_STEP = 2;
    public static int dateItemHeight;
    public static int bottomOffset;
    public static final int PAGE_SIZE = 10;
    RelativeLayout bannerLayout;
    private ImageView cancelImageView;
    private FrameLayout bannerContainer;
    private PowerManager powerManager;
    public ChatMessageDao chatDao;
    private WaveViewSquare2 waveView;
    private XListView messageListView;
    public ChatMessageAdapter messageAdapter;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private FamilyInviteHandler familyInviteHandler;
    VideoChatGiftAnimView giftAnimView;
    private TextView callHintText;
    private ImageView headImageView;
    private ImageButton moreButton;
    private ImageView tipsImageView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private b.m.a.c_2 taskManager = new b.m.a.c_2();
    boolean atBottom = false;
    /**
     * Distance text with "<", ">" and "km" stripped before being written to the recent-message
     * row.
     */
    private String distanceText2 = "0km";
    UserInfo targetUserInfo = null;
    private boolean initialized = false;
    private Vibrator vibrator = null;
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Friendly points received while the list is not at the bottom, held until they can be shown.
     */
    private float topDanmakuContainer = 0.0F;
    /**
     * Queue of received red packets; the first entry is the one shown.
     */
    private List<RedPacket> guardGiftLayout = new ArrayList<>();
    private EnteringHelper enteringHelper = new EnteringHelper();
    private MessageTimeCache messageTimeCache = new MessageTimeCache();
    boolean hasOnlineNotice;
    private GsonParse gsonParse;
    private boolean panelShowing;
    private View.OnTouchListener touchListener;
    private Runnable pendingRunnable;

    /**
     * Reads the message stored under "chatMessage" and sends the game result with isInviterCancel
     * false. It does nothing when the message, its user ext or its H5 game is missing.
     */
    private void notifyH5GameResult(Map<String, Object> contentMap, String result) {
        ChatMessage chatMessage = (ChatMessage) contentMap.get("chatMessage");
        if (chatMessage == null) {
            return;
        }

        if (chatMessage.getUserExt() == null) {
            return;
        }
        if (chatMessage.getUserExt().getH5Game() == null) {
            return;
        }
        GameEntity.Game h5Game = chatMessage.getUserExt().getH5Game();
        familyInviteHandler.sendGameResult(chatMessage.getMsgID(), chatMessage.getFromUserid(), chatMessage.getToUserid(), h5Game.getGametype(), result, false);
    }
    /**
     * Same as notifyH5GameResult, but the message and the inviter-cancel flag are passed in
     * directly.
     */
    private void notifyH5GameResultWithFlag(ChatMessage chatMessage, String result, boolean isInviterCancel) {
        if (chatMessage == null) {
            return;
        }

        if (chatMessage.getUserExt() == null) {
            return;
        }
        if (chatMessage.getUserExt().getH5Game() == null) {
            return;
        }
        GameEntity.Game h5Game = chatMessage.getUserExt().getH5Game();
        familyInviteHandler.sendGameResult(chatMessage.getMsgID(), chatMessage.getFromUserid(), chatMessage.getToUserid(), h5Game.getGametype(), result, isInviterCancel);
    }

    @Override
    public void onChatMessageReceived(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        // Only messages sent by the peer of the open conversation are handled; all others return
        // here.
        if (!chatUserId.equals(msg.getFromUserid())) {
            return;
        }
        Logger.debug("NewChatActivity", "收到消息：" + msg.toString());
        // Type 20 goes to handleEnteringMessage and returns before any sound, database save or
        // list update.
        if (msg.getCommType() == 20) {
            handleEnteringMessage(msg);
            return;
        }

        resetQuickMessageState();

        callHintText.clearAnimation();
        callHintText.setVisibility(View.GONE);

        boolean isScreenOn = powerManager.isScreenOn();

        // With no stored settings, a fresh UserSet is used, so the checks below read its default
        // field values.
        UserSet userSett = UserSetDao.getUserSet(UserManager.getInstance().getUserId());
        if (userSett == null) {
            userSett = new UserSet();
        }

        // 处理声音
        if (isScreenOn && IICallService.callState != 0 && userSett.m_receive_message != 0 && !CommonUtils.isDoNotDisturb()
        ) {// 1 屏幕是亮着的,2接听电话与否2，接受信息与否
            // 3播不播铃声
            // 是不是免扰模式
            // 4当前会话
            if (userSett.m_system_sound == 0 && StringUtils2.nullToEmpty(chatUserId).equals(msg.getFromUserid()) && !Constants.getM_pjSipHelper().isEngagedInCall()) {
                // On Android O and later with the channel enabled, the new_message sound always
                // plays. Otherwise the server's front_chat value picks the sound: "1", "2" or "3";
                // any other value, or no message config, passes 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotifyUtil.isChannelEnabled()) {
                    CallUtils.playSound(NewChatActivity.this, R.raw.new_message, false);
                } else {
                    if (com.obdario.control.init.ApplicationBase.getServerSettings().getMessage_conf() != null) {
                        String front_chat = CommonUtils.safeString(ApplicationBase.getServerSettings().getMessage_conf().getFront_chat());
                        if ("1".equals(front_chat)) {
                            CallUtils.playSound(NewChatActivity.this, R.raw.new_message, false);
                        } else if ("2".equals(front_chat)) {
                            CallUtils.playSound(NewChatActivity.this, R.raw.msg_recv, false);
                        } else if ("3".equals(front_chat)) {
                            CallUtils.playSound(NewChatActivity.this, R.raw.message_outside, false);
                        } else {
                            CallUtils.playSound(NewChatActivity.this, 0, false);
                        }
                    } else {
                        CallUtils.playSound(NewChatActivity.this, 0, false);
                    }
                }
            }
            // 是否震动
            if (userSett.m_shake == 1) {// 判断是否启动震动
                // The vibrator service is fetched once and kept in the field.
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) {// 判断是否是静音或者震动模式

                    Context context = com.obdario.control.init.ApplicationBase.instance;
                    SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(context);
                    // The vibrate preference counts as on when it was never stored.
                    boolean isVibrate = preferenceHelp.getBooleanValue("set2VibratorMode", true);

                    if (isVibrate) {
                        // Vibrator pattern: no delay, then 250 ms on; -1 means the pattern does
                        // not repeat.
                        long[] pattern = {0, 250};// OFF/ON
                        vibrator.vibrate(pattern, -1);
                    }
                }
            }
        }

        // 保存最近聊天信息
        getRecentMessageDao().updateUnreadCount(chatUserId, 0);
        // A null distance is replaced before the string calls below, which would otherwise throw.
        if (distanceText2 == null) {
            distanceText2 = "0.0";
        }
        // Comparison signs and "km" are stripped before saving, e.g. ">1.5km" is stored as "1.5".
        getRecentMessageDao().updateDistance(chatUserId, distanceText2.replace(">", "").replace("<", "").replaceAll("km", ""));

        sendBroadcast(new Intent(BroadcastActions.ACTION_CHAT_LIST_REFRESH));

        // Type 6 with local file name "unplay" is a gift not yet shown; the file name doubles as
        // that flag. It is set to "played" in memory and in the database before any animation, so
        // each gift plays once. When the activity is not on top, nothing changes and the flag
        // stays "unplay".
        if (msg.getCommType() == 6 && "unplay".equals(msg.getLocalFileName())) {
            if (isTopActivity()) {            //界面在前台
                //调用方法播放礼物动画
                msg.setLocalFileName("played");
                chatDao.updateLocalFileName(msg.getMsgID(), "played");
                Gift mGift = GiftDao.parseGift(msg.getBody());
                if (StringUtils2.isEmpty(mGift.getAnim_type()) || "0".equals(mGift.getAnim_type())) {    //非动画礼物
                    // File length carries the gift count here, so points are per-gift friendly
                    // value times count, e.g. "5" × 3 = 15.0.
                    float friendly = StringUtils2.toFloat(mGift.getFriendly()) * msg.getFileLength();
                    if (friendly > 0) {
                        // At the list bottom the points show at once and the pending total resets
                        // to 0; otherwise they pile up in topDanmakuContainer.
                        if (atBottom) {
                            if (bannerLayout.getVisibility() == View.VISIBLE) {
                                showFriendlyChange(friendly);
                            } else {
                                addFriendlyPoints(friendly);
                            }
                            topDanmakuContainer = 0;
                        } else {
                            topDanmakuContainer += friendly;
                        }
                    }
                    ActivityReporter.reportGift(mGift.getImage(), "" + msg.getFileLength(), 2);
                } else {
                    showGiftAnimation(msg, mGift);
                }
            }
        }
        // 若是音频，则自动下载
        if (2 == msg.getCommType()) {
            String voiceUrl = ServerConfig.getUrl(msg.getBody());
            msg.setState(11);
            ChatImageResolver.getInstance().setDownloading(msg.getMsgID(), true);
            getChatDao().updateState(msg.getMsgID(), 11);
            AudioDownloadTask task = new AudioDownloadTask(voiceUrl, new DownloadCallback() {
                @Override
                public void onFailed(int errorCode) {
                    ChatImageResolver.getInstance().setDownloading(msg.getMsgID(), false);
                    msg.setState(4);
                    getChatDao().updateState(msg.getMsgID(), 4);
                    refreshChatAdapter(messageAdapter);
                }

                @Override
                public void onProgress(int tmpPro) {
                }

                @Override
                public void onSuccess(String localPath) {
                    ChatImageResolver.getInstance().setDownloading(msg.getMsgID(), false);
                    msg.setState(5);
                    msg.setLocalFileName(localPath);
                    getChatDao().updateStateAndPath(msg.getMsgID(), 5, localPath);
                    refreshChatAdapter(messageAdapter);
                }
            }, true);
            // Inside this branch the type is always 2, so the file is saved as <msgId>.amr under
            // the chat file directory.
            if (msg.getCommType() == 2) {
                task.setSavePath(PathConfig.chatFileDir + "/" + msg.getMsgID() + ".amr");
            }
            if (msg.getCommType() == 10) {
                task.setSavePath(PathConfig.chatFileDir + "/" + msg.getMsgID() + ".mp4");
            }
            task.start();
        } else if (msg.getFromUserid().equals(chatUserId) && msg.getCommType() != 9 && msg.getCommType() != 10) {
            String logJsonStr = ChatLogReporter.buildReadLog(msg, currentUserId);
            if (msg.getCommType() != 8 && msg.getCommType() != 19 && (msg.getUserExt() == null || msg.getUserExt().retract == 0)) {
                ChatLogReporter.report("ReadMsg", logJsonStr, chatUserId);
            }
            AppLogs.a("zhaopei", "error 6");
            msg.setState(6);
            getChatDao().updateState(msg.getMsgID(), 6);
        }
        // The message object already holds the state set above, so the stored row gets it too.
        getChatDao().saveMessage(msg);
        ChatCacheManager.getInstance().updateLastMessage(false, false, msg);
        // replaceMessage returns false when no entry was replaced; only then is the message
        // appended, so a repeated message is not listed twice.
        if (!replaceMessage(msg)) {
            messageAdapter.getMessages().add(msg);
        }
        refreshChatAdapter(messageAdapter);
        // The 100 ms delay lets the list lay out the new item before the menu is placed. When the
        // last item shows a date header, half of 15dp is added to the y position, e.g. animationY
        // 800 at density 3 gives 800 + 45 / 2 = 822.
        if (msg.getCommType() == 5) {
            setLoadingVisible(true);
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((ChatMessage) messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 1)).isShowDate()) {
                        layoutRadialMenu(animationX / 2.0F, (float) (animationY + DensityUtils.dp2px(NewChatActivity.this, 15.0f) / 2));
                    } else {
                        layoutRadialMenu(animationX / 2.0F, (float) animationY);
                    }
                    animatingMsgId = msg.getMsgID();
                    flowerPlaying = true;
                    refreshChatAdapter(messageAdapter);
                }
            }, 100);
        } else {
            setLoadingVisible(false);
        }
        if (msg.getCommType() == 9) {
            String imageUrl = ServerConfig.getUrl(msg.getBody());
            ImageLoader.getInstance().loadImage(imageUrl, avatarDisplayOptions, null);
        }
        // Red packets are queued in guardGiftLayout; a fragment is opened with the oldest queued
        // packet only when none is already added.
        if (msg.getCommType() == 17) {
            GsonParse gsonParse = new GsonParse();
            RedPacket redPacket = gsonParse.fromJson(msg.getBody(), RedPacket.class);
            if (redPacket != null) {
                redPacket.setMsgId(msg.getMsgID());
                guardGiftLayout.add(redPacket);
                Fragment redPacketFragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (redPacketFragment == null || !redPacketFragment.isAdded()) {
                    showRedPacketFragment(guardGiftLayout.get(0));
                }
            }
        }
        // An online notice triggers a nearby-user request and clears hasOnlineNotice; intimacy and
        // CP values are read only from other messages.
        if (ChatMessageUtils.isOnlineNotice(msg)) {
            requestNearbyUsers();
            hasOnlineNotice = false;
        } else {
            if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getIntimacy())) {
                updateFriendly(msg.getUserExt().getIntimacy(), false);
            }
            if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getCp_value())) {
                updateCpValue(msg.getUserExt().getCp_value());
            }
        }
    }

    /**
     * With the banner visible, the matching GIF plays in cancelImageView and hides the container
     * when done. Otherwise the title shows the state, and only typing (type 1) schedules
     * pendingRunnable after timer ms. Entering is marked true either way.
     */
    private void showEnteringState(EnteringContentEntity entering, long timer) {
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
            cancelImageView.setTag(1);
            if (entering.getEnteringType() == 1) {
                AnimationHelper.playGif(getResources().openRawResource(R.raw.characters_gif), 25, 2, 45, 100, 2, cancelImageView, null, new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                AnimationHelper.playGif(getResources().openRawResource(R.raw.voice_gif), 13, 1, 13, 100, 50, cancelImageView, null, new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            titleTextView.setText(entering.getEnteringType() == 1 ? "对方正在输入..." : "对方正在讲话...");
            if (entering.getEnteringType() == 1) {
                enteringHelper.getHandler().postDelayed(pendingRunnable, timer);
            }
        }
        enteringHelper.setEntering(true);
    }

    /**
     * The sender avatar comes from the body. For animated gifts with no avatar, it falls back to
     * the peer's avatar. giftNum defaults to "1". Only animated gifts are queued, and a body that
     * is not JSON shows no animation.
     */
    private void showGiftAnimation(ChatMessage msg, Gift mGift) {
        String giftNum = "1";
        try {
            JSONObject object = new JSONObject(msg.getBody());
            String avatar = "";
            if (object.has("avatar")) {
                avatar = object.getString("avatar");
            }
            if (targetUserInfo != null && StringUtils.isEmpty(avatar) && !"0".equals(mGift.getAnim_type())) {
                avatar = targetUserInfo.getAvatar();
            }
            LiveGift liveGift = new LiveGift();
            liveGift.setId(mGift.getId());
            liveGift.setPrice(mGift.getPrice());
            liveGift.setGiftSenderAvatar(avatar);
            liveGift.setImage(mGift.getImage());
            liveGift.setGiftSender(!StringUtils2.isEmpty(msg.getShowName()) ? msg.getShowName() : "");
            liveGift.setGiftCount(String.valueOf(msg.getFileLength()));
            liveGift.setGiftSenderId(msg.getFromUserid());
            liveGift.setName(mGift.getName());
            liveGift.setMulti(mGift.getMulti());
            liveGift.setAnim_type(mGift.getAnim_type());
            liveGift.setGiftReceiverId(msg.getToUserid());
            liveGift.setGiftReceiverAvatar(com.obdario.control.init.ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftReceiver(com.obdario.control.init.ApplicationBase.getUserInfo().getNickname());
            if (object.has("giftNum")) {
                giftNum = object.getString("giftNum");
            }
            if (!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                liveGift.setGiftNum(giftNum);
                addGiftAnimView();
                giftAnimView.giftQueue.add(liveGift);
                giftAnimView.startAnim();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 200 means the retract call succeeded. The cached retract value is written back to the
     * message and its cache entry removed. For type 7, the current time is stored in both database
     * and cache. Any other code only shows a toast.
     */
    private void handleRetractResult(int result, ChatMessage msg) {
        if (result == 200) {
            if (msg.getUserExt() != null) {
                msg.getUserExt().retract = messageTimeCache.getRetract(msg.getMsgID());
                messageTimeCache.remove(msg.getMsgID());
            }
            chatDao.updateMessage(msg);
            if (msg.getCommType() == 7) {
                long time = System.currentTimeMillis();
                if (chatDao != null) {
                    chatDao.updateRetractTime(msg.getMsgID(), time);
                }
                messageTimeCache.put(msg.getMsgID(), time);
            }
            // The hint dialog shows while the "retract_first" config is true, its default.
            if (AppConfig.getBoolean("retract_first", true)) {
                showRetractDialog("可以撤回2分钟内发出的消息");
            }
        } else {
            ToastUtils.show("撤回不成功，请重试");
        }
    }


    /**
     * Returns true when any loaded message body contains both the dateline and the description
     * text. Without a description, the empty string matches every body, so only the dateline
     * counts. A missing "dateline" key makes getString throw JSONException.
     */
    private boolean isMessageExists(JSONObject dateline) throws JSONException {
        String date = StringUtils2.nullToEmpty(dateline.getString("dateline"));
        String status = "";
        if (dateline.has("description")) {
            status = StringUtils2.nullToEmpty(dateline.getString("description"));
        }

        boolean exists = false;
        for (ChatMessage messageItem : messageAdapter.getMessages()) {
            if (!StringUtils2.nullToEmpty(messageItem.getBody()).contains(date) || !StringUtils2.nullToEmpty(messageItem.getBody()).contains(status)) {
                continue;
            }
            exists = true;
            break;
        }
        return exists;
    }

    /**
     * Does nothing unless the activity is resumed, the peer info is loaded and both call buttons
     * are present.
     */
    private void showCallTypeDialog(final CallButton call) {
        if (!resumed || targetUserInfo == null || call == null || call.getVideo_button() == null || call.getVoice_button() == null) {
            return;
        }

        String title1String;
        String title2String;
        final ArrayList<TipsItem> nameList = new ArrayList<>();
        title1String = StringUtils2.isEmpty(call.getVideo_button().getDesc()) ? "视频通话" : call.getVideo_button().getDesc();
        title2String = StringUtils2.isEmpty(call.getVoice_button().getDesc()) ? "语音通话" : call.getVoice_button().getDesc();
        // Item type 1 is video and 2 is voice. is_call 1 means the call is allowed; any other
        // value shows the locked icon and, on click, the server-supplied button dialog.
        nameList.add(new TipsItem(
                1,
                title1String,
                call.getVideo_button().getIs_call() == 1 ? R.drawable.video_call_icon : R.drawable.list_locked_icon,
                call.getVideo_button().getIs_call()));
        nameList.add(new TipsItem(
                2,
                title2String,
                call.getVoice_button().getIs_call() == 1 ? R.drawable.voice_call_icon : R.drawable.list_locked_icon,
                call.getVoice_button().getIs_call()));
        final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItems(nameList);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                TipsItem name = (TipsItem) parent.getItemAtPosition(position);
                if (name != null) {
                    switch (name.getType()) {
                        case 1:
                            if (call.getVideo_button().getIs_call() == 1) {
                                startCpTask(1, "video");
                            } else {
                                DialogButton button = call.getVideo_button().getButton();
                                ButtonDialogHelper helper = new ButtonDialogHelper();
                                helper.showButton(NewChatActivity.this, 5, "", button);
                            }
                            break;
                        case 2:
                            if (call.getVoice_button().getIs_call() == 1) {
                                startCpTask(0, "call");
                            } else {
                                DialogButton button = call.getVoice_button().getButton();
                                ButtonDialogHelper helper = new ButtonDialogHelper();
                                helper.showButton(NewChatActivity.this, 5, "", button);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }

    /**
     * Scrolls so the item's middle lands at animationY, e.g. top 400 and bottom 600 with
     * animationY 300 scrolls 200 px over 300 ms. No scroll happens when the item's middle already
     * equals animationY.
     */
    public void scrollToMessage(LinearLayout linearLayout, ChatMessage msg) {
        int parentViewMiddle = animationY;
        int itemViewMiddle = linearLayout.getTop() + (linearLayout.getBottom() - linearLayout.getTop()) / 2;
        if (parentViewMiddle != linearLayout.getBottom() - linearLayout.getHeight() / 2) {
            final int diff = itemViewMiddle - parentViewMiddle;
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.smoothScrollBy(diff, 300);
                }
            }, 30);
        }
    }

    /**
     * endPosition is an item count, not an index: the loop runs from start to start + end
     * inclusive. The first and last steps add half a height, e.g. end 2 with bottomOffset 100 and
     * no date header gives 50 + 100 + 50 = 200 px.
     */
    public void scrollByItemRange(int startPosition, int endPosition) {
        final int start = startPosition;
        final int end = endPosition;

        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int offset = 0;
                for (int i = start; i <= start + end; i++) {
                    ChatMessage message = (ChatMessage) messageAdapter.getMessages().get(start);
                    if (i == start || i == start + end) {
                        offset += message.isShowDate() ? dateItemHeight / 2 : bottomOffset / 2;
                    } else {
                        offset += message.isShowDate() ? dateItemHeight : bottomOffset;
                    }
                }
                messageListView.smoothScrollBy(offset, 300);
            }
        }, 100);
    }
}
