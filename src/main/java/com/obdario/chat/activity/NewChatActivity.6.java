package com.obdario.chat.activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.async.callback.AsyncTaskCallback;
import com.obdario.async.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBoxTipsDialog;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FriendlyBean;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.util.ToastManager;
import com.obdario.nearby.asynctask.GetUserInfoAsyncTask;
import com.obdario.user.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, ChatContract.FamilyEventListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPackListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiSelectListener, KeyboardHeightWatcher.OnKeyboardHeightListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangedListener {
    private XListView messageListView;
    private Observable<EventMsg> eventMsgObservable;
    public ChatMessageAdapter chatAdapter;
    public static String chatUserId = "";
    private TextView nicknameText;
    private ChatContract.FamilyInviteHandler chatPresenter;
    public Bitmap avatarBitmap;
    public static final int CHAT_TYPE = 2;
    private RecyclerView recyclerView2;
    private ImageView avatarIcon;
    private TextView inputView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    UserInfo userInfo = null;
    private boolean isFirstLoad = true;
    boolean isCallMode = false;
    private String cpInfoCache = "";
    private List messageList = new ArrayList<>();
    private JsonParser jsonParser;
    private boolean hasServerId;
    private long lastActionTime;
    private long searchLongId;
    private boolean isEnterFromPush;
    private boolean isVipUser;
    private View.OnTouchListener touchListener;
    boolean isLoadingHistory;
    private boolean canRetryCall;

    private void subscribeEventBus() {
        eventMsgObservable = RxBus.getInstance().register(NewChatActivity.class.getName());
        eventMsgObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                // Events arrive on the bus tag named after this class; the type code picks the
                // action, and unknown codes are ignored.
                switch (eventMsg.getType()) {
                    case 2:
                        if (!(eventMsg.getMsg() instanceof ChatMessage)) return;
                        ChatMessage updatedMsg = (ChatMessage) eventMsg.getMsg();
                        if (updatedMsg != null && chatAdapter != null && chatAdapter.getMessages() != null) {
                            for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                                ChatMessage msg = (ChatMessage) chatAdapter.getMessages().get(i);
                                // Messages with an empty ID are never matched. The loop keeps
                                // going after a hit, so every entry with the same ID is swapped
                                // for the updated message and the list is redrawn each time.
                                if (!TextUtils.isEmpty(msg.getMsgID()) && msg.getMsgID().equals(updatedMsg.getMsgID())) {
                                    chatAdapter.getMessages().remove(i);
                                    chatAdapter.getMessages().add(i, updatedMsg);
                                    chatAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    case 1:
                        if (eventMsg.getMsg() instanceof String) {
                            String msgStr = (String) eventMsg.getMsg();
                            // A non-empty String payload names the chat whose history should
                            // reload; events for other users are dropped. An empty payload, or one
                            // that is not a String, reloads whichever chat is open.
                            if (StringUtil.isNotEmpty(msgStr) && !msgStr.equals(getTargetUserId())) {
                                return;
                            }
                        }
                        lastActionTime = System.currentTimeMillis();
                        // Resets the search anchor so the reload starts from the newest messages.
                        searchLongId = -1;
                        try {
                            // In H mode the list is emptied before the reload begins, so stale
                            // rows do not show while loading. A failure here is logged and the
                            // reload still runs.
                            if (CommonUtils.isUseHMode()) {
                                chatAdapter.getMessages().clear();
                                refreshChatAdapter(chatAdapter);
                            }
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }

                        // History is loaded on the io scheduler and delivered on the main thread,
                        // because the adapter and list view may only be touched from the UI
                        // thread.
                        Observable.create(new ObservableOnSubscribe<ChatMessageListData>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<ChatMessageListData> emitter) {
                                if (CommonUtils.isUseHMode()) {
                                    if (hasServerId) {
                                        hasServerId = false;
                                        searchLongId = -1;
                                    }

                                    isEnterFromPush = false;
                                }

                                emitter.onNext(loadPreviousMessages());
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ChatMessageListData>() {
                                    @Override
                                    public void accept(ChatMessageListData chatMessageListData) {
                                        if (chatMessageListData == null) return;
                                        LinkedList<ChatMessage> messages = chatMessageListData.getMessages();
                                        updateMessageList(messages, chatMessageListData.getOriginalSize(), chatMessageListData.isService(), chatMessageListData.getNetSize());
                                        // The loaded page replaces the adapter's contents
                                        // completely rather than being appended.
                                        chatAdapter.getMessages().clear();
                                        chatAdapter.getMessages().addAll(messages);
                                        refreshChatAdapter(chatAdapter);
                                        // Cleared only when a result arrives, so a null result
                                        // leaves the loading flag as it was.
                                        isLoadingHistory = false;
                                        try {
                                            if (CommonUtils.isUseHMode()) {
                                                int headerOffset = messageListView.getHeaderViewsCount();
                                                int loadCount = messages.size();
                                                int lastPosition = messageListView.getFirstVisiblePosition();
                                                // The offset is read before the second refresh
                                                // changes the rows.
                                                int cellTop = getListOffsetTop(lastPosition, loadCount);
                                                refreshChatAdapter(chatAdapter);
                                                // This keeps the row that follows the loaded block
                                                // at its old offset. For example, with 1 header and
                                                // 20 loaded messages, position 21 is placed at
                                                // cellTop.
                                                messageListView.setSelectionFromTop(loadCount + headerOffset, cellTop);
                                                Logger.log("NewChatActivity", "scollListToTail_getChatMessageBeforeList__setSelectionFromTop");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case 3:
                        showRetractDialog("消息已撤回");
                        break;
                    case 4:
                        clearChatHistory();
                        break;
                    case 5:
                        // During a call in chat mode, an invite needs either the retry permission
                        // or VIP status. Otherwise the toast reports how many call minutes unlock
                        // it. Outside that mode the invite is always sent.
                        if (isCallMode && UserConstants.getchatMode()) {
                            if (canRetryCall || isVipUser) {
                                fetchInviteAvatarVerify(chatUserId);
                            } else {
                                ToastManager.getInstance(NewChatActivity.this).showToast(NewChatActivity.this, "通话超过" + getUnlockMinutes() + "分钟才能邀请认证");
                            }
                        } else {
                            fetchInviteAvatarVerify(chatUserId);
                        }
                        break;
                    case 6:
                        // Skipped entirely while interception is enabled.
                        if (CommonUtils.isInterceptEnabled()) return;
                        String hideVideoBtnStatus = "";
                        // The follow status is passed through, or an empty string when no user
                        // info is loaded yet.
                        if (userInfo != null && !StringUtil.isEmpty(userInfo.getIsfollowed())) {
                            hideVideoBtnStatus = userInfo.getIsfollowed();
                        }
                        GetUserInfoAsyncTask requestTask = new GetUserInfoAsyncTask(NewChatActivity.this, hideVideoBtnStatus);
                        requestTask.execute(new String[]{chatUserId, ""});
                        break;
                    case 7:
                        if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof String) {
                            String message = (String) eventMsg.getMsg();
                            if (userInfo != null) {
                                // Ignored when user info or its intimacy config is absent.
                                // Otherwise the String payload is parsed to an int.
                                if (userInfo.getIntimacy_conf() == null) {
                                    return;
                                }
                                userInfo.getIntimacy_conf().setIs_intimacy(StringUtils2.parseInt(message));
                            }
                        }
                        break;
                    case 8:
                        if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof FriendlyBean) {
                            FriendlyBean bean1 = (FriendlyBean) eventMsg.getMsg();
                            // Updates the cached friendliness only when user info is already
                            // loaded.
                            if (bean1 != null && userInfo != null) {
                                userInfo.setFriendly(StringUtils2.parseInt(bean1.getFriendly()));
                            }
                        }
                        break;
                }
            }
        });
    }

    private void handleChatBoxClick() {
        // The tips dialog is shown at most once. The flag is written as soon as the dialog is
        // shown, whether the user confirms or cancels. After that the chat box opens directly.
        boolean chat_KEY_CHAT_BOX_TIPS_SHOW = "1".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOX_TIPS_SHOW"));
        if (chat_KEY_CHAT_BOX_TIPS_SHOW) {
            chatPresenter.openChatBox(chatUserId, (ChatMessage) null);
        } else {
            BaseDialog dialog = new ChatBoxTipsDialog(this);
            dialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
                @Override
                public void onConfirm(int taskCode, Object value) {
                    chatPresenter.openChatBox(chatUserId, (ChatMessage) null);
                }

                @Override
                public void onCancel(int taskCode) {

                }
            });
            dialog.show();
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOX_TIPS_SHOW", "1");
        }
    }

    private void handleSoundTranslateLongClick(ChatMessage chatMessage) {
        // Without translated text there is nothing to copy, forward or hide, so no menu appears.
        if (StringUtil.isEmpty(chatMessage.getSoundTranslateContent())) return;
        // The menu IDs 1 to 3 must match the cases in the click handler below.
        ArrayList<ListDialogBinder.ListDialogBean> dialogBeans = new ArrayList<>(6);
        dialogBeans.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        dialogBeans.add(new ListDialogBinder.ListDialogBean(2, "转发"));
        dialogBeans.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setListData(dialogBeans);
        dialogs.setOnItemClickListener((view, bean) -> {
            switch (bean.getMenuId()) {
                case 1:
                    //复制
                    DensityUtils.copyText(this, chatMessage.getSoundTranslateContent());
                    break;
                case 2:
                    //转发
                    MessageForwardHelper.forwardText(this, chatMessage.getSoundTranslateContent());
                    break;
                case 3:
                    //隐藏
                    chatMessage.setTranslate(false);
                    chatMessage.setSoundTranslateContent("");
                    refreshChatAdapter(chatAdapter);
                    break;
            }
        });
        dialogs.show();
    }

    private void hideInputMethod(View view) {
        KeyboardUtil.hideSoftInput(this, inputView);
    }

    private void refreshChatPage() {
        // Message state is restored before more messages are loaded.
        restoreMessageState();
        loadMoreMessages();
    }
}
