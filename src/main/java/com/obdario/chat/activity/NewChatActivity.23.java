package com.obdario.chat.activity;

import android.content.Intent;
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
import com.rensavio.android.data.helper.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.parser.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.app.action.BroadcastActions;
import com.obdario.app.broadcast.ActivityReporter;
import com.obdario.app.server.ServerConfig;
import com.obdario.config.ConfigManager;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.manager.ChatTipsHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.contract.chatbox.FamilyEventListener;
import com.obdario.chat.contract.chatbox.FamilyInviteHandler;
import com.obdario.chat.listener.MessageListener;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.ChatVideoListCache;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.ChangeVoicePopWindow;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.database.DatabaseManager;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.NumberUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.userdata.dao.UserBehaviorDao;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.MultiTypeAdapter;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEventListener, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiLongClickListener, KeyboardHeightWatcher.HeightListener, EmojiFragment.OnEmojiTabListener, CommonStateListenerView.StateListener {
    public static String chatUserId = "";
    public static final int PANEL_MODE = 2;
    public static int currentMode;
    public static String defaultQuickMessage;
    /**
     * Shared by all instances and keyed by message id. Entries are added on the UI thread and
     * removed by the countdown thread itself when it finishes.
     */
    public static Map<String, Thread> countdownThreads = new HashMap<>();
    public static boolean imageShowing = false;
    private RelativeLayout chatRootLayout;
    ImageView animationView;
    private FrameLayout svgaLayout;
    BoomLightView boomLightView;
    public ChatMessageDao messageDao;
    private WaveViewSquare2 waveView;
    private AutoHeightLayout autoHeightLayout;
    private XListView messageListView;
    private ChatReplyView chatReplyView;
    private boolean isReply;
    public ChatMessageAdapter messageAdapter;
    private TextView hintTextView;
    private int replyType;
    private EditText inputEditText;
    private TextView tipTextView;
    private LinearLayout burnImageLayout;
    private FamilyInviteHandler chatPresenter;
    public Bitmap cachedBitmap;
    public RelativeLayout animContainer;
    private MultiTypeAdapter quickMessageAdapter;
    private ImageView headerImageView;
    private MessageListener messageListener;
    private ImageView topImageView;
    public VideoTalkView videoTalkView;
    ChatTitleBarAnimation titleBarAnimation;
    private ImageView headerImageView2;
    UserInfo userInfo = null;
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private boolean isAutoScroll = true;
    private MessageTimeCache chatDraftHelper = new MessageTimeCache();
    private List quickMessages = new ArrayList<>();
    private GsonParse gsonParse;
    private View.OnTouchListener touchListener;

    /**
     * Builds at most three suggestions. The first is one random entry from the gender list, or
     * defaultQuickMessage if that list is empty. Then come up to two distinct random entries from
     * the given list. A third one is taken only when the first slot stayed empty. Example: gender
     * "1" with five entries given yields 1 + 2 = 3 items. No gender list, no default and one entry
     * given yields 1. A null or empty argument leaves the current suggestions untouched.
     */
    private void refreshQuickMessages(List<MatchQuickMessageBean> quickMessageBeanList) {
        if (!ListUtils.isEmpty(quickMessageBeanList)) {

            int index = 0;
            ArrayList serverQuickMessageList = new ArrayList();
            // This is a copy, so picked entries can be removed without changing the caller's list.
            // The removal keeps later picks distinct.
            serverQuickMessageList.addAll(quickMessageBeanList);
            Random random = new Random();
            ArrayList quickMessageList = new ArrayList();
            String sex = "";

            // Gender comes from userInfo first and falls back to the cached user record. Any value
            // other than "1" or "2" leaves the gender list empty.
            if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getGender())) {
                sex = userInfo.getGender();
            } else if (StringUtils2.isNotEmpty(getChatUserId())) {
                UserInfoCache userCache = new UserInfoCache();
                MsUserInfoBean cachedUser = userCache.getUserInfo(getChatUserId());
                if (cachedUser != null && StringUtils2.isNotEmpty(cachedUser.getGender())) {
                    sex = cachedUser.getGender();
                }
            }

            List<String> assetsFileNameList = new ArrayList<>();
            if ("1".equals(sex)) {
                assetsFileNameList = ChatImageResolver.getInstance().getMaleList();
            } else if ("2".equals(sex)) {
                assetsFileNameList = ChatImageResolver.getInstance().getFemaleList();
            }

            // one entry from the gender list, or the default message when that list is empty
            if (CollectionUtils.isNotEmpty(assetsFileNameList)) {
                index = random.nextInt(assetsFileNameList.size());
                if (assetsFileNameList.size() > index) {
                    String fileName = assetsFileNameList.get(index);
                    MatchQuickMessageBean bean = new MatchQuickMessageBean();
                    bean.content = fileName;
                    quickMessageList.add(bean);
                }
            } else {
                if (StringUtils2.isNotEmpty(defaultQuickMessage)) {
                    MatchQuickMessageBean bean = new MatchQuickMessageBean();
                    bean.content = defaultQuickMessage;
                    quickMessageList.add(bean);
                }
            }

            // then random entries taken from the given list
            if (serverQuickMessageList.size() > 0) {
                int randomIndex = random.nextInt(serverQuickMessageList.size());
                if (serverQuickMessageList.size() > randomIndex) {
                    quickMessageList.add((MatchQuickMessageBean) serverQuickMessageList.get(randomIndex));
                    serverQuickMessageList.remove(randomIndex);
                }
            }
            if (serverQuickMessageList.size() > 0) {
                int randomIndex = random.nextInt(serverQuickMessageList.size());
                if (serverQuickMessageList.size() > randomIndex) {
                    quickMessageList.add((MatchQuickMessageBean) serverQuickMessageList.get(randomIndex));
                    serverQuickMessageList.remove(randomIndex);
                }
            }
            // This condition is exactly the case where neither a gender entry nor the default
            // filled the first slot. The extra pick keeps the total at three.
            if (StringUtils2.isEmpty(defaultQuickMessage) && CollectionUtils.isEmpty(assetsFileNameList)) {
                if (serverQuickMessageList.size() > 0) {
                    int randomIndex = random.nextInt(serverQuickMessageList.size());
                    if (serverQuickMessageList.size() > randomIndex) {
                        quickMessageList.add((MatchQuickMessageBean) serverQuickMessageList.get(randomIndex));
                        serverQuickMessageList.remove(randomIndex);
                    }
                }
            }
            // Replaces the previous suggestions rather than appending to them.
            quickMessages.clear();
            quickMessages.addAll(quickMessageList);
            quickMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The map needs a String under "text" and a ChatMessage under "message"; values of other types
     * throw ClassCastException. Nothing is updated or sent when either is null, or when no kits
     * info can be read from the message.
     */
    private void sendKitsAnswer(Map map) {
        if (map != null && messageDao != null) {
            String answer = (String) map.get("text");
            ChatMessage message = (ChatMessage) map.get("message");
            if (answer != null && message != null) {
                KitsInfoEntity kitsInfo = ChatMessageUtils.getKitsInfo(message);
                if (kitsInfo == null) {
                    return;
                }
                // The original message is changed and saved before the answer is sent, so the
                // answer prompt no longer applies to it.
                kitsInfo.setTacitAnswerClick(false);
                message.getUserExt().setKits_content(new GsonParse().toJson(kitsInfo));
                messageDao.updateMessage(message);
                MessageExt ext = new MessageExt();
                ext.setType(13);
                KitsInfoEntity answerInfo = new KitsInfoEntity();
                // Puts the question and the answer on two lines, each after a fixed prefix.
                answerInfo.setContent("\u95ee\uff1a" + kitsInfo.getQuestion() + "\n\u7b54\uff1a" + answer);
                answerInfo.setTitle(kitsInfo.getTitle());
                ext.setKits_content(new GsonParse().toJson(answerInfo));
                // The body is fixed text. The question and answer travel only in the ext of type
                // 13.
                sendMessage("\u53d1\u9001\u4e86\u4e00\u4e2a\u9526\u56ca\u4e92\u52a8\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\u67e5\u770b",
                        7, "", 0L, null, ext);
            }
        }
    }

    /**
     * For a burn message, only that message is passed, inside the intent, with the burn flag.
     * Otherwise, every message of commType 10 that is neither burn nor retracted is handed over
     * through ChatVideoListCache. The position is the tapped message's index within that filtered
     * list, or 0 if it is not in it. An empty adapter list opens nothing.
     */
    private void openVideoPreview(ChatMessage chatMessage) {
        if (!ChatMessageUtils.isBurnMessage(chatMessage)) {
            if (messageAdapter != null && ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                int selectPosition = 0;
                ArrayList<ChatMessage> messages = new ArrayList<>();
                for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                    ChatMessage item = messageAdapter.getMessages().get(i);
                    int messageDeleted = 0;
                    if (item.getUserExt() != null) {
                        messageDeleted = item.getUserExt().retract;
                    }
                    if (item.getCommType() == 10 &&
                            !ChatMessageUtils.isBurnMessage(item) &&
                            messageDeleted == 0) {
                        messages.add(item);
                        // Both ids are null-mapped to "", so two null ids count as the same
                        // message.
                        if (StringUtils2.nullToEmpty(item.getMsgID()).equals(StringUtils2.nullToEmpty(chatMessage.getMsgID())))
                            selectPosition = messages.size() - 1;
                    }
                }
                ChatVideoListCache.getInstance().setMessages(messages);
                Intent intent = new Intent(this, ChatVideoScrollActivity.class);
                intent.putExtra("KEY_CHAT_MESSAGE_POSITION", selectPosition);
                intent.putExtra("KEY_USERID", getChatUserId());
                startActivity(intent);
            }
        } else {
            ArrayList<ChatMessage> messages = new ArrayList<>();
            messages.add(chatMessage);
            Intent intent = new Intent(this, ChatVideoScrollActivity.class);
            intent.putExtra("KEY_CHAT_MESSAGE_LIST", messages);
            intent.putExtra("KEY_CHAT_MESSAGE_BURN", true);
            intent.putExtra("KEY_USERID", getChatUserId());
            startActivity(intent);
        }
    }

    /**
     * Without a local file name, no upload starts. The object key is built under "message" from
     * the file name.
     */
    private void uploadLocalFile(ChatMessage message) {
        if (!StringUtils2.isEmpty(message.getLocalFileName())) {
            String fileName = message.getLocalFileName();
            String _filePath = AliOssHelper.getInstance().getObjectKey("message", fileName);
            AliOssHelper.getInstance().uploadFile("type_chat", _filePath, fileName, new FileUploadCallback(this, message));
        }
    }

    /**
     * The map must hold a non-null ChatMessage under "item". An ack of 0 is set to 1 once, both in
     * memory and in the DAO of the user id stored in preferences.
     */
    private void showBurnImage(Map map) {
        final ChatMessage chatMessage = (ChatMessage) map.get("item");
        if (chatMessage.getAck() == 0) {
            chatMessage.setAck(1);
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateAck(chatMessage.getMsgID(), 1);
            refreshChatAdapter(this.messageAdapter);
        }
        String url = ServerConfig.getImageUrl(chatMessage.getBody());
        animationView.setVisibility(View.VISIBLE);
        burnImageLayout.setVisibility(View.VISIBLE);
        NewChatActivity.imageShowing = true;
        // The shown message id is recorded under this class's name.
        this.chatDraftHelper.record(NewChatActivity.class.getName(), chatMessage.getMsgID());
        ImageLoader.getInstance().loadImage(url, avatarDisplayOptions, new ImageLoadingListener() {
            public void onLoadingStarted(String arg0, View arg1) {
                headerImageView2.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, R.anim.wait_animation);
                headerImageView2.startAnimation(animation);
            }

            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                headerImageView2.setVisibility(View.GONE);
                headerImageView2.clearAnimation();
                NewChatActivity.this.animationView.setImageResource(R.drawable.ms_common_def_header);
            }

            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                headerImageView2.setVisibility(View.GONE);
                headerImageView2.clearAnimation();
                NewChatActivity.this.animationView.setImageBitmap(arg2);
                // The countdown starts only after the image has loaded, and at most once per
                // message id. A failed or cancelled load therefore never starts the expiry.
                if (NewChatActivity.countdownThreads.get(chatMessage.getMsgID()) == null) {
                    Thread burnThread = new BurnCountdownThread(chatMessage.getMsgID());
                    burnThread.start();
                    NewChatActivity.countdownThreads.put(chatMessage.getMsgID(), burnThread);
                }
            }

            public void onLoadingCancelled(String arg0, View arg1) {
                headerImageView2.setVisibility(View.GONE);
                headerImageView2.clearAnimation();
                NewChatActivity.this.animationView.setImageResource(R.drawable.ms_common_def_header);
            }
        });
        refreshMessageView();
        setOverlayAlpha(0.0F);
        getWindow().setFlags(8192, 8192);
    }

    /**
     * Counts down 10 one-second ticks and calls ActivityReporter.refresh() after each tick. It
     * then marks the message with status 6, broadcasts ACTION_BURN_TIMEOUT with the id, and
     * removes its own entry from countdownThreads. Lowering countdown from another thread shortens
     * the wait. Setting it to 0 ends it after at most one more sleep.
     */
    public class BurnCountdownThread extends Thread {
        private String msgId = "";
        public int countdown = 10;

        public BurnCountdownThread(String msgId) {
            this.msgId = msgId;
        }

        public void run() {
            try {
                while (countdown > 0) {
                    Thread.sleep(1000L);
                    --countdown;
                    ActivityReporter.refresh();
                }
            } catch (InterruptedException interruptedException) {
                // an interrupted countdown expires the message right away
            }
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateStatus(msgId, 6);
            Intent intent = new Intent(BroadcastActions.ACTION_BURN_TIMEOUT);
            intent.putExtra("msgId", msgId);
            ActivityReporter.sendBroadcast(intent);
            countdownThreads.remove(msgId);
        }
    }

    /**
     * A zero origin reads the third visible child and any other value reads the first. A missing
     * child gives 0.
     */
    private int getListOffsetTop(int originOffset, int currentOffset) {
        int defaultTop = 0;
        View childAt;
        if (originOffset == 0) {
            childAt = this.messageListView.getChildAt(2);
        } else {
            childAt = this.messageListView.getChildAt(0);
        }
        return childAt != null ? childAt.getTop() : defaultTop;
    }

    /**
     * The view is created and added to svgaLayout only on the first call and fills it in both
     * dimensions. The show or hide is posted to the title bar view, so it runs on the UI thread
     * after the current pass.
     */
    private void showBoomLight(boolean isShow) {
        if (this.boomLightView == null) {
            this.boomLightView = new BoomLightView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            this.boomLightView.setLayoutParams(params);
            if (this.svgaLayout == null) {
                this.svgaLayout = (FrameLayout) findViewById(R.id.svgaLayout);
            }
            this.svgaLayout.addView(this.boomLightView);
        }
        this.titleBarAnimation.post(new BoomLightRunnable(this, isShow));
    }

    /**
     * Rewrites the tip status of every message in the adapter's list, but only in memory: it calls
     * no DAO and no adapter refresh. A message with a summon turns its tip to "0" once its
     * interval has passed and the summon's success type is not "1". Before that, a "0" tip with an
     * image is set back to "1". Example: interval "30" and a message sent 45 s ago gives 45000 ≥
     * 30000, so the status becomes "0". Messages without a summon only go from "0" to "1", and
     * only when created after lastPayMsgCreateTime. Any exception stops the walk, and messages
     * already rewritten keep their changes.
     */
    private void refreshSummonTips(long lastPayMsgCreateTime) {
        try {
            GsonParse jsonParse = new GsonParse();
            UserInfo.MessageTips messageTips;
            String content;
            if (this.messageAdapter != null) {
                Iterator chatMessageIterator = this.messageAdapter.getMessages().iterator();

                UserExt userExt;
                long createTime;
                while (true) {
                    ChatMessage _chatMessage;
                    do {
                        if (!chatMessageIterator.hasNext()) {
                            return;
                        }

                        _chatMessage = (ChatMessage) chatMessageIterator.next();
                        userExt = _chatMessage.getUserExt();
                    } while (userExt == null);

                    SummonMessage summonMessage = userExt.getSummon();
                    if (summonMessage != null) {
                        // If there's a summon tip
                        createTime = _chatMessage.getCreateTime();
                        long diff = System.currentTimeMillis() - createTime;
                        int interval = NumberUtils.toInt(summonMessage.getInterval());
                        // The interval is in seconds and is multiplied as a long. With an interval
                        // of 3000000 seconds, an int product of 3000000000 would overflow past
                        // Integer.MAX_VALUE. As a long it stays 3000000000 ms.
                        long totalMillis = (long) interval * 1000L;
                        if (diff >= totalMillis && !"1".equals(summonMessage.getSuccessType())) {
                            if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                messageTips = jsonParse.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                if (messageTips != null) {
                                    content = ChatTipsHelper.getInstance().buildTipsContent(messageTips, _chatMessage, this.userInfo);
                                    messageTips.setStatus("0");
                                    messageTips.setContent(content);
                                    userExt.setMsgTips(jsonParse.toJson(messageTips));
                                }
                            }
                        } else {
                            if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                messageTips = jsonParse.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                    content = ChatTipsHelper.getInstance().buildTipsContent(messageTips, _chatMessage, this.userInfo);
                                    messageTips.setStatus("1");
                                    messageTips.setContent(content);
                                    userExt.setMsgTips(jsonParse.toJson(messageTips));
                                }
                            }
                        }
                    } else {
                        // If no summon tip
                        if (_chatMessage.getCreateTime() > lastPayMsgCreateTime && StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                            messageTips = jsonParse.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                            if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                content = ChatTipsHelper.getInstance().buildTipsContent(messageTips, _chatMessage, this.userInfo);
                                messageTips.setStatus("1");
                                messageTips.setContent(content);
                                userExt.setMsgTips(jsonParse.toJson(messageTips));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing if either view is missing. The preference "showvideotalk_" plus chatUserId, or
     * z2, forces GONE. animContainer is always shown exactly when the video talk view is hidden.
     */
    private void setVideoTalkVisible(int visible, boolean z2) {
        if (this.videoTalkView != null) {
            if (this.animContainer == null) {
                return;
            }

            if (AppConfig.getBoolean("showvideotalk_" + chatUserId, false) || z2) {
                visible = View.GONE;
            }

            if (visible == View.VISIBLE) {
                ArrayList<Object> imgList = new ArrayList<>();
                imgList.add(R.drawable.chat_video_icon);
                if (this.userInfo != null && !StringUtils2.isEmpty(this.userInfo.getAvatar())) {
                    imgList.add(this.userInfo.getAvatar());
                } else {
                    // An empty string keeps the image list at two entries when there is no avatar.
                    imgList.add("");
                }

                this.videoTalkView.setImageData(imgList);

            }
            this.videoTalkView.setVisibility(visible);

            if (visible == View.VISIBLE) {
                this.animContainer.setVisibility(View.GONE);
            } else {
                this.animContainer.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void onSystemTextReceived(String text) {
        sendSystemMessage3(text, 0L);
        updateFriendlyText();
    }

    /**
     * The list is read on the io scheduler and passed to loadHistoryMessages on the main thread.
     * Only one value is emitted.
     */
    private void loadHistoryAsync(final boolean z) {
        // the recent message list is read off the main thread and handed back on it
        Observable.create(new ObservableOnSubscribe<List<RecentMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecentMessage>> emitter) throws Exception {
                List<RecentMessage> recentMessages = RecentMsgManager.getInstance().getRecentMessages(true);
                emitter.onNext(recentMessages);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecentMessage>>() {
                    @Override
                    public void accept(List<RecentMessage> list) throws Exception {
                        loadHistoryMessages(list, z);
                    }
                });
    }

    /**
     * Messages the config filter rejects are dropped without a refresh. Others are appended at the
     * end of the adapter list.
     */
    public void appendMessage(ChatMessage message) {
        if (!ConfigManager.getInstance().shouldFilter(message)) {
            messageAdapter.getMessages().add(message);
            this.refreshChatAdapter(this.messageAdapter);
            this.updateListState(false);
        }
    }

    /**
     * showEmoji matters only when no behavior is saved for chatUserId. In that case the input
     * panel is shown if auto-scroll is on and the emoji panel is not requested.
     */
    private void restoreDraft(final boolean showSoftInput, final boolean showEmoji) {
        UserBehavior userBehavior = (new UserBehaviorDao(DatabaseManager.getInstance().getDatabase(currentUserId), this)).getBehavior(chatUserId);
        if (userBehavior == null) {
            if (this.isAutoScroll) {
                if (!showEmoji) {
                    this.showInputPanel(false);
                }
            }

        } else {
            if (!TextUtils.isEmpty(userBehavior.getDraft()) || userBehavior.getIsReply() == 1) {
                if (userBehavior.getIsReply() == 1) {
                    this.isReply = true;
                    this.replyType = userBehavior.getReplyType();
                    this.chatReplyView.setReplyName(StringUtils2.nullToEmpty(userBehavior.getReplyName()));
                    this.chatReplyView.setReplyContent(StringUtils2.nullToEmpty(userBehavior.getReplyContent()));
                    this.showReplyView();
                }

                if (!TextUtils.isEmpty(userBehavior.getDraft())) {
                    this.inputEditText.setText(SpannableUtils.toSpannable(this, userBehavior.getDraft()));
                    // Puts the cursor after the restored draft.
                    this.inputEditText.setSelection(this.inputEditText.getText().length());
                }

                if (this.autoHeightLayout != null && !this.autoHeightLayout.isSoftInputShown() && 1 == userBehavior.getInputWay()) {
                    // The keyboard opens 300 ms later, and only when the saved input way is 1 and
                    // it is not already shown.
                    this.inputEditText.postDelayed(new Runnable() {
                        public void run() {
                            KeyboardUtil.showSoftInput(NewChatActivity.this, inputEditText);
                        }
                    }, 300L);
                }
            }

            // Input way 0 restores layout mode 1. Any other value shows the input panel.
            if (showSoftInput) {
                if (userBehavior.getInputWay() == 0) {
                    this.restoreInputLayout(1);
                } else {
                    this.showInputPanel(false);
                }
            }

        }
    }

    private void setHeaderVisible(boolean visible0) {
        if (this.headerImageView != null) {
            this.headerImageView.setVisibility(visible0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * "position" must be an Integer index into the adapter list. Cards are requested only for chat
     * box messages that are not self-sent or already have a server id, and only while their card
     * list is empty. This prevents a refetch once cards are present.
     */
    private void onChatBoxClick(Map<String, Object> params) {
        Object position = params.get("position");
        if (position instanceof Integer) {
            ChatMessage currentMessage = this.messageAdapter.getMessages().get((Integer) position);
            if (ChatMessageUtils.isChatBoxMessage(currentMessage)) {
                if (!ChatMessageUtils.isSelfSent(currentMessage) || !StringUtils2.isEmpty(currentMessage.getServerId())) {
                    if (!ListUtils.isNotEmpty(currentMessage.getUserExt().getChatBox().getCard_list())) {
                        this.chatPresenter.requestChatBoxCards(currentMessage.getUserExt().getChatBox().getBox_info().getId(), currentMessage.getMsgID());
                    }
                }
            }
        }
    }

    public void copyToClipboard(String value) {
        CommonUtils.openLink(this, "");
    }

    /**
     * index must be within ChangeVoicePopWindow.voiceIcons.
     */
    private int getVoiceResId(int index) {
        return ChangeVoicePopWindow.voiceIcons.get(index).intValue();
    }

    private void sendSystemMessage2(String msg, long createTime) {
        sendMessage("", 2, msg, createTime, null, null);
    }
}
