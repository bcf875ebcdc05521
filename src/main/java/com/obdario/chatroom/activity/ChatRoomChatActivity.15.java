package com.obdario.chatroom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.rensavio.android.sdk.common.StringHelper;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.request.callback.AsyncTaskCallback;
import com.obdario.request.callback.ChatEventCallback;
import com.obdario.request.parser.BlogCacheLoader;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.room.presenter.ChatRoomPresenter;
import com.obdario.server.util.BlogLoginChecker;
import com.obdario.server.util.ServerConfig;
import org.json.JSONObject;

/**
 * 聊天室主界面
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,
        View.OnClickListener,
        AbsListView.OnScrollListener,
        ChatEventListener,
        FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener,
        ExpressPanelFragment.ExpressPanelListener,
        ChatEventCallback,
        AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.KeyboardListener,
        AsyncTaskCallback,
        EmojiFragment.OnEmojiSendListener,
        EmojiFragment.OnEmojiPanelShowListener,
        EmojiFragment.OnEmojiTabListener,
        EmojiFragment.OnEmojiCategoryListener,
        EmojiFragment.OnEmojiItemClickedListener,
        GiftChatRoomFragment.GiftChatRoomListener {

    public static final int CODE_FOURTEEN = 0x0e;

    //主消息列表
    private XListView messageListView;
    //列表header view
    private LinearLayout headerView;

    private TextView hintView2;

    private ChatMessageAdapter chatAdapter;
    //Dao操作封装类
    ChatMessageDao chatMessageDao;

    private ChatRoomPresenter chatPresenter;

    public EditText inputEditText;

    private int panelState = 0;
    //当前对话实体
    private ChatMessage currentMessage = null;

    public String roomId = null;

    private Gson gson = new Gson();

    private int pageSize = 10;


    private RelativeLayout rootLayout;
    private KeyboardHeightWatcher inputHelper;
    private View bottomPanelView;
    private ImageView emojiButtonView;
    private ImageView attachmentIcon;

    /**
     * Default height until the first keyboard event. It holds the height minus the status bar when
     * that bar is visible.
     */
    private int keyboardHeight = 100;
    private Fragment currentFragment;
    public SendBean sendBean;
    private AutoHeightLayout autoHeightLayout;
    /**
     * 0 means the status bar height has not been measured yet.
     */
    private int statusBarHeight = 0;


    /**
     * Does nothing unless both extra and currentMessage are set and extra has position info. A
     * missing user ext is created first. The map url becomes the local file name.
     */
    private void applyPositionInfo(MessageExt extra) {
        if (extra == null || currentMessage == null) {
            return;
        }
        if (extra.getPositionInfo() != null) {
            UserExt ext = currentMessage.getUserExt();
            if (ext == null) {
                ext = new UserExt();
                currentMessage.setUserExt(ext);
            }
            currentMessage.setLocalFileName(extra.getPositionInfo().getMapUrl());
            ext.setPositionInfo(extra.getPositionInfo());
            ext.setType("8");
        }
    }

    @Override
    public void showToast(String json) {
        QuestionMessageEntity entity = new BlogCacheLoader().parseQuestionMessage(json);
        if (entity == null) {
            return;
        }
        // errno 0 sends a sincere-words message whose body is the fallback text for clients that
        // cannot render it. errno 619 opens the low-coin dialog. Any other errno shows the
        // server's content.
        if (entity.getErrno() == 0) {
            MessageExt messageExt = new MessageExt();
            messageExt.setSincerewords(entity);
            buildAndSendMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7, "", 0L, messageExt, true);
        } else if (entity.getErrno() == 619) {
            if (CommonUtils.isFirstChargeEnabled()) {
                Intent dialogIntent = new Intent(ChatRoomChatActivity.this, CommonDialogActivity.class);
                // NEW_TASK is required because the start goes through the application context, not
                // this activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(dialogIntent);
            } else {
                Intent dialogIntent = new Intent(ChatRoomChatActivity.this, AlertDialogActivity.class);
                dialogIntent.putExtra("from", "newChat");
                dialogIntent.putExtra("title", "金币余额不足");
                dialogIntent.putExtra("content", "无法发起私密话，请充值金币");
                dialogIntent.putExtra("ok_text", "去充值");
                dialogIntent.putExtra("cancel_text", "取消");
                startActivity(dialogIntent);
            }
        } else {
            ToastUtil.show(entity.getContent());
        }
    }

    /**
     * Despite the name, this downloads the file whose URL is built from the message body. State 11
     * is written to memory and the database before the download starts.
     */
    private void uploadAndSend(ChatMessage newMessage) {
        String userId = newMessage.getBody();
        String filePath = ServerConfig.getFileUrl(userId);
        newMessage.setState(11);
        getMessageDao().updateMessageState(newMessage.getMsgID(), 11);
        AudioDownloadTask audioDownloadTask = new AudioDownloadTask(filePath, new DownloadCallback() {
            @Override
            public void onProgress(int downloadSize) {

            }

            @Override
            public void onFailure(int fileSize) {
                newMessage.setState(4);
                // The message joins the list only after the download ends: on failure with state
                // 4, on success with state 5 and the saved path.
                chatAdapter.getItems().add(newMessage);
                refreshChatList();
                loadMoreOnScroll();
            }

            @Override
            public void onSuccess(String filePath) {
                newMessage.setState(5);
                newMessage.setLocalFileName(filePath);
                chatAdapter.getItems().add(newMessage);
                refreshChatList();
                loadMoreOnScroll();
            }
        }, true);
        // Only voice messages (comm type 2) get an explicit .amr path named by message id; other
        // types use the task's default path.
        if (newMessage.getCommType() == 2) {
            audioDownloadTask.setSavePath(PathConfig.VOICE_DIR + "/" + newMessage.getMsgID() + ".amr");
        }
        audioDownloadTask.start();
    }

    private void appendMessage(ChatMessage newMessage) {
        if (newMessage == null) {
            return;
        }

        // currentMessage is replaced before the room check, so it changes even when the message is
        // then dropped.
        currentMessage = newMessage;
        currentMessage.setRoomID(StringUtil.normalize(roomId));
        preprocessMessage(newMessage);
        String toUserId = newMessage.getToUserid();
        if (StringUtil.isEmpty(toUserId)) {
            return;
        }

        // Only messages addressed to this room are shown and stored; sendBean.init must be set by
        // now.
        if (sendBean.init.room_id.equals(toUserId)) {
            // Only the extra header is removed, and only while more than one header is attached.
            if (messageListView.getHeaderViewsCount() > 1) {
                messageListView.removeHeaderView(headerView);
            }
            try {
                if (StringUtil.isNotEmpty(currentMessage.getShowName())) {
                    currentMessage.setShowName(newMessage.getShowName().replace("\n", ""));
                }
            } catch (Exception e) {
            }

            chatAdapter.getItems().add(currentMessage);
            refreshChatList();
            chatMessageDao.insertMessage(currentMessage);
        }
    }

    @Override
    public void onKeyboardChange(boolean show, int keyboardHeight) {
        // Keyboard changes are ignored while the gift panel is shown or panelState is 1, so the
        // layout keeps its last height.
        if (GiftPanelHelper.getInstance().isShowing()) {
            return;
        }
        if (panelState == 1) {
            return;
        }
        Logger.debug("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + show);
        if (keyboardHeight > 0 && StatusBarUtils.isVisible(this)) {
            if (statusBarHeight == 0) {
                statusBarHeight = StatusBarUtils.getHeight(autoHeightLayout);
            }
            // With the status bar visible its height is removed. For example, keyboard 900 and
            // status bar 72 give 828. It is measured once and cached.
            this.keyboardHeight = keyboardHeight - statusBarHeight;
            Logger.debug("ChatRoomChatActivity", "onKeyboardChange 显示");
        } else {
            Logger.debug("ChatRoomChatActivity", "onKeyboardChange 隐藏");
            this.keyboardHeight = keyboardHeight;
        }
        if (show) {
            autoHeightLayout.onKeyboardShow(this.keyboardHeight);
        } else {
            autoHeightLayout.onKeyboardHide(this.keyboardHeight);
        }
    }

    private void showBroadcastBanDialog(final String banUserId, final String nickname) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        // 设置提示框的标题
        dialog.setTitle("温馨提醒");
        // 设置要显示的信息
        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
            // The server's tip is a template; {nickname} is replaced with the target's name.
            dialog.setMessage(sendBean.init.forbidden_words_tips.replace("{nickname}", nickname));
        } else {
            dialog.setMessage("你将对用户[" + nickname + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }
        dialog.setCancelable(true);
        dialog.setButtonTexts("确认", "取消", null);
        dialog.setDialogCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {

            @Override
            public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs dialog, Object context, Object data) {
                // Only the OK pick bans; cancel or dismiss does nothing.
                if (DialogEnum.DialogPick.ok.equals(result)) {
                    banBroadcast(banUserId, "1");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onExpressionSelected(Object object) {
        if (object instanceof String) {
            // A string replaces the whole input text rather than inserting at the cursor.
            inputEditText.setText((String) object);
        } else if (object instanceof ChatGifBean.ChatGifDataBean) {
            if (chatPresenter != null) {
                ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) object;
                // A gif is sent at once; a null name is sent as an empty string.
                chatPresenter.sendGif(StringHelper.nullToEmpty(chatGifDataBean.getName()), chatGifDataBean);
            }
        }
    }

    private void sendGameMessage(ChatMessage chatMessage) {
        if (BlogLoginChecker.isNetworkAvailable()) {
            chatMessage.setState(0);
            if (chatMessage.getCommType() == 7 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getGame() != null) {
                chatMessage.setGameState(0);
                int temp = 1;
                if ("1".equals(chatMessage.getUserExt().getGame().getType())) {
                    // Math.random() is in [0, 1), so the cast gives 1 to 6 for type "1" and 1 to 3
                    // for type "2"; any other type keeps 1. The value is rolled here, before
                    // sending.
                    temp = (int) (Math.random() * 6 + 1);
                } else if ("2".equals(chatMessage.getUserExt().getGame().getType())) {
                    temp = (int) (Math.random() * 3 + 1);
                }
                chatMessage.getUserExt().getGame().setValue(temp + "");
            }
            if (chatAdapter != null) {
                refreshChatList();
            }
            saveAndSendMessage(chatMessage, true);
        } else {
            // Offline, the message is neither changed nor sent; only a toast is shown.
            Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    private void fillUserExt(ChatMessage newMessage, boolean isSendGift) {

        // Any exception, such as a missing chat setting bean or send info, is swallowed and leaves
        // the message's existing ext untouched.
        try {
            UserExt ext = null;
            String horLevel = "";
            String charLevel = "";
            // Honor levels are filled only when user_count_invisible is 0; otherwise both stay
            // empty strings.
            if (newMessage.getChatSettingBean().getUser_count_invisible() == 0) {
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                if (userHonor != null) {
                    horLevel = StringHelper.nullToEmpty(userHonor.getLevel());
                }
                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
                if (charmHonor != null) {
                    charLevel = StringHelper.nullToEmpty(charmHonor.getLevel());
                }
            }

            // The ext is rebuilt from the current user's role, avatar and honor levels.
            // Attachments from the old ext are copied onto it below, so anything not copied is
            // dropped.
            JSONObject json = ChatLogReporter.buildUserExt(newMessage.getCommType(), "", sendBean.init.role, "", "",
                    ApplicationBase.getUserInfo().getAvatar(), "", horLevel, charLevel, "", "0", "0", null);
            if (json != null) {
                ext = gson.fromJson(json.toString(), UserExt.class);
                if (newMessage.getUserExt() != null) {
                    if (ext != null) {
                        if (newMessage.getUserExt().getGame() != null) {
                            ext.setGame(newMessage.getUserExt().getGame());
                            ext.top = "2";
                        }
                        if (newMessage.getUserExt().getReply() != null) {
                            if (ext != null) {
                                ext.setReply(newMessage.getUserExt().getReply());
                            }
                        }
                        if (newMessage.getUserExt().getAirDrop() != null) {
                            if (ext != null) {
                                ext.setAirDrop(newMessage.getUserExt().getAirDrop());
                                ext.setType("7");
                                ext.top = "2";
                            }
                        }
                        if (newMessage.getUserExt().getPositionInfo() != null) {
                            if (ext != null) {
                                ext.setPositionInfo(newMessage.getUserExt().getPositionInfo());
                                ext.setType("8");
                                ext.top = "2";
                            }
                        }
                        if (newMessage.getUserExt().getH5Game() != null) {
                            if (ext != null) {
                                ext.setH5Game(newMessage.getUserExt().getH5Game());
                                ext.setType("5");
                                ext.top = "2";
                            }
                        }
                        if (newMessage.getUserExt().getSincerewords() != null) {
                            if (ext != null) {
                                ext.setSincerewords(newMessage.getUserExt().getSincerewords());
                                ext.setType("18");
                                ext.top = "2";
                            }
                        }
                        // The type checks run in a fixed order and each overwrites the type, so a
                        // later one wins: red packet "19" beats sincere words "18", which beats H5
                        // game "5", position "8" and airdrop "7". Reordering them changes the sent
                        // type.
                        if (newMessage.getUserExt().getRedPacket() != null) {
                            if (ext != null) {
                                ext.setRedPacket(newMessage.getUserExt().getRedPacket());
                                ext.setType("19");
                                ext.top = "2";
                            }
                        }
                    }
                }
                if (newMessage.getUserExt() != null) {
                    if (ext == null) {
                        ext = new UserExt();
                    }
                    // Image type 2 also carries md5 and id; type 1 copies only the webp name and
                    // url. Both are flagged as gif and pinned with top "2".
                    if (2 == newMessage.getUserExt().getImage_type()) {
                        ext.setIs_gif("1");
                        ext.setImage_type(newMessage.getUserExt().getImage_type());
                        ext.setWebp_name(newMessage.getUserExt().getWebp_name());
                        ext.setImage_url(newMessage.getUserExt().getImage_url());
                        ext.setImage_md5(newMessage.getUserExt().getImage_md5());
                        ext.setImage_id(newMessage.getUserExt().getImage_id());
                        ext.top = "2";
                    } else if (1 == newMessage.getUserExt().getImage_type()) {
                        ext.setIs_gif("1");
                        ext.setImage_type(newMessage.getUserExt().getImage_type());
                        ext.setWebp_name(newMessage.getUserExt().getWebp_name());
                        ext.setImage_url(newMessage.getUserExt().getImage_url());
                        ext.top = "2";
                    }

                }
                // Gift messages are always pinned with top "2", even without an attachment.
                if (isSendGift) {
                    ext.top = "2";
                }
                newMessage.setUserExt(ext);
            }
        } catch (Exception e) {
        }
    }
}
