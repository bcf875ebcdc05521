package com.obdario.chat.activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.utils.CollectionUtils;
import com.rensavio.android.sdk.common.StringChecker;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.SdkAvatarFixTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.family.FamilyContract;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.manager.ChatLogReporter;
import com.obdario.chat.manager.ChatRecordManager;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.FunctionTipsUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.common.util.PathConfig;
import com.obdario.config.ConfigManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 对话界面
 */
@Route(path = "/app/NewChatActivity")
@EventSubscriber
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener
         , ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks
        , VideoTalkView.VideoTalkListener, FamilyContract.FamilyEventListener, EmojiFragment.EmojiInputListener, EmojiFragment.EmojiSendListener, EmojiFragment.EmojiPanelListener, EmojiFragment.EmojiDeleteListener,
        KeyboardHeightWatcher.HeightListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.StateListener {
    /**
     * Static, so every instance shares one contact id. It is the cache key for the kit state and
     * the recipient of every message sent here.
     */
    public static String chatUserId = "";//联系人标识
    private ImageView avatarView;

    public ChatMessageAdapter messageAdapter;//消息列表适配器

    private ChatMessage gameMessage;

    private Fragment currentFragment;

    public static final int CHAT_TYPE = 2;
    public static final int DEFAULT_COUNTDOWN = 10;

    UserInfo userInfo = null;

    @Override
    public void onChatKitResult(String message, String differ) {
        ToastUtil.showToast(message);
        UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (userCacheExtEntity != null) {
            if (StringChecker.isNotEmpty(userCacheExtEntity.getDiffer())) {
                // A result whose differ is not the cached one is dropped before the reset, and
                // hideSvgaView is skipped too. When the cached differ is empty, or the result's
                // differ is null, the reset always runs.
                if (differ != null && !differ.equals(userCacheExtEntity.getDiffer())) {
                    return;
                }
            }
            // Clears the stored kit time for this contact and writes the entry back, so the cache
            // reflects the result.
            userCacheExtEntity.setChatKitCtime(0);
            CacheSetup.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
        }
        hideSvgaView();
    }

    /**
     * "position" must be an Integer index into the adapter's messages. Any other value is ignored.
     * The detail page opens only when the message carries position info.
     */
    private void openLocationDetail(Map<String, Object> map) {
        Object object = map.get("position");
        if (object instanceof Integer) {
            ChatMessage message = messageAdapter.getMessages().get((int) object);
            if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                ARouter.getInstance()
                        .build("/app/LocationDetailActivity")
                        .withSerializable("KEY_DATA", message.getUserExt().getPositionInfo())
                        .navigation();
            }
        }
    }

    /**
     * A null entity is ignored. A tag is opened as a deep link first. The recommend dialog takes
     * precedence over the content toast.
     */
    @Override
    public void onJoinFamilyResult(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.getTag())) {
            DeepLinkHandler.handleUrl(entity.getTag(), this);
        }
        if (entity.getPopo_info() != null) {
            CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
            dialog.setRecommendInfo(entity.getPopo_info());
            dialog.show();
        } else if (!StringChecker.isEmpty(entity.getContent())) {
            ToastUtil.show(entity.getContent());
        }
    }

    /**
     * Acts only when a flag is set. Each flag is stored as "0" under the entry key. The panel item
     * is refreshed only when the function panel is the current fragment, and the red points are
     * always updated afterwards.
     */
    private void clearFunctionNewFlags(int position, FunctionEntity entity) {
        if (entity.isNew || entity.isNewStyle) {
            if (entity.isNew) {
                FunctionTipsUtils.setNewFlag(entity.key, "0");
            }
            if (entity.isNewStyle) {
                FunctionTipsUtils.setNewStyleFlag(entity.key, "0");
            }

            if (currentFragment instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) currentFragment).updateFunctionItem(position, entity);
            }
            updateBottomRedPoints();
        }
    }

    private void refreshChatAdapter(ChatMessageAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The anchor is the oldest message already shown. With the list [header, A, B], history is
     * queried from A. If nothing is shown, the last unread message is the anchor. The result is
     * never null and is empty when the query finds nothing.
     */
    private LinkedList<ChatMessage> loadHistoryMessages(ChatMessageListData chatMessageListData, LinkedList<ChatMessage> unreadMessages, boolean isService, boolean isOneCount) {
        LinkedList<ChatMessage> historyLs = new LinkedList<ChatMessage>();
        String minServerId = "", minMsgId = "0";
        long minCreateTime = 0;
        ChatMessage message = null;
        // Marks the given list data as service on every call, whatever isService is.
        chatMessageListData.setService(true);
        if (null == messageAdapter || messageAdapter.getMessages().size() <= 0) {
            if (null != unreadMessages && unreadMessages.size() > 0) {
                ChatMessage m = unreadMessages.get(unreadMessages.size() - 1);
                minMsgId = m.getMsgID();
                minServerId = m.getServerId();
                minCreateTime = m.getCreateTime();
            }
        } else {
            ChatMessage m = messageAdapter.getMessages().get(0);
            if (ChatMessageUtils.isHeaderMessage(m)) {
                // With only a header in the list, the anchor keeps its defaults: server id "", msg
                // id "0" and time 0.
                if (messageAdapter.getMessages().size() >= 2) {
                    m = messageAdapter.getMessages().get(1);
                    minMsgId = m.getMsgID();
                    minServerId = m.getServerId();
                    minCreateTime = m.getCreateTime();
                }
            } else {
                minMsgId = m.getMsgID();
                minServerId = m.getServerId();
                minCreateTime = m.getCreateTime();
            }
        }

        // The first unread message is passed to the query together with the anchor.
        if (null != unreadMessages && unreadMessages.size() > 0) {
            message = unreadMessages.get(0);
        }
        List<ChatMessage> chatMessages = new ArrayList<>();
        if (isChatHistoryEnter()) {
            // Only the history entry with isOneCount set queries by server id alone. Every other
            // path uses the full anchor.
            if (isOneCount) {
                chatMessages = ChatRecordManager.getInstance().queryMessagesByServerId(getChatUserId(), minServerId);
            } else {
                chatMessages = ChatRecordManager.getInstance().queryHistoryMessages(getChatUserId(), minMsgId, minServerId, minCreateTime, isService, message);

            }
        } else {
            chatMessages = ChatRecordManager.getInstance().queryHistoryMessages(getChatUserId(), minMsgId, minServerId, minCreateTime, isService, message);
        }
        if (CollectionUtils.isNotEmpty(chatMessages)) {
            historyLs.addAll(chatMessages);
        }

        return historyLs;
    }

    /**
     * 移除不需要展示的消息
     */
    private void removeFilteredMessages(final LinkedList<ChatMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage message = iterator.next();
            if (message.getCommType() != 3 && message.getCommType() != 16) {
                //do nothing.
            } else {
                if (ChatImageResolver.getInstance().shouldHide(message)) {
                    iterator.remove();
                }
            }
            if (ConfigManager.getInstance().isFilteredMessage(message)) {
                boolean remove = "send".equals(message.getMsgSendType());
                if ("receiver".equals(message.getMsgSendType()) && message.getCommType() == 6 && StringChecker.hasText(message.getAccostText())) {
                    remove = true;
                }
                if (remove) {
                    iterator.remove();
                    Logger.debug("NewChatActivity", "list remove " + message.getMsgID());
                }
            }
        }
    }

    private void setAvatarBitmap(Bitmap bitmap, boolean isSDKResult) {
        // The round size is the smaller view side, so the circle fits inside the view.
        avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(false, bitmap, Math.min(avatarView.getWidth(), avatarView.getHeight()),
                getResources().getDimensionPixelSize(com.obdario.R.dimen.head_image_pop_round_stroke_width), -1));
        if (userInfo == null) {
            return;
        }
        // Skipped when isSDKResult is true, or when lastAvatarKey already equals the contact id
        // joined with the avatar. For example, "1001" + "a.jpg" gives "1001a.jpg".
        if ((StringUtils2.isEmpty(SdkAvatarFixTask.lastAvatarKey) || !SdkAvatarFixTask.lastAvatarKey.equals(chatUserId + userInfo.getAvatar())) && !isSDKResult) {
            SdkAvatarFixTask sdkAcatarFixTask = new SdkAvatarFixTask(this, chatUserId, userInfo.getAvatar());
            sdkAcatarFixTask.start(new Bitmap[]{bitmap});
        }
    }

    public void sendGiftMessage(String gift_name, int gift_id, Gift gift) {
        // The gift id is passed in the createTime slot.
        sendMessage(gift_name, 18, "", gift_id, gift, null);
    }

    private void sendExtMessage(String content, long ext_type, MessageExt messageExt) {
        // The ext type is passed in the createTime slot. commType 10 reaches the cover-saving
        // branch.
        sendMessage("", 10, content, ext_type, null, messageExt);
    }

    /**
     * A null bitmap writes nothing. The file name ends in ".bmp", but the bytes are JPEG at
     * quality 100.
     */
    private void saveSmallVideoCover(Bitmap bm, String name) {
        if (bm == null) {
            return;
        }
        FileOutputStream fos = null;

        String appDir = PathConfig.adBottomImage + "/";

        File file = new File(appDir, name + "localSmallVideo.bmp");

        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {

        }
    }

    /**
     * Nothing is sent while currentUserId is empty. The message id is the user id followed by the
     * current milliseconds, e.g. "1001" + "1700000000000".
     */
    public void sendMessage(String message, int commType, String serverId, long createTime, Gift gift, MessageExt messageExt) {
        String currentUserName = ApplicationBase.userInfo != null ? ApplicationBase.userInfo.getNickname() : "";
        if (!StringUtils2.isEmpty(currentUserId)) {
            String messageId = currentUserId + String.valueOf(System.currentTimeMillis());
            // Text (commType 0) is sent only when not empty. The branch at 352 sends even an empty
            // message.
            if (commType == 0) {
                if (!StringUtils2.isEmpty(message)) {
                    ChatMessage cm = ChatLogReporter.createSendMessage(currentUserId, chatUserId, currentUserName, messageId, message, commType, serverId, createTime, 0, "send");
                    if (userInfo != null && userInfo.getMessage_tips() != null) {
                        UserExt userExt = new UserExt();
                        userExt.setMsgTips(new Gson().toJson(userInfo.getMessage_tips()));
                        cm.setUserExt(userExt);
                    }
                    applyMessageExt(cm, messageExt);
                    sendChatMessage(cm, false);
                }
            } else if (commType == 7 ||
                    commType == 17 ||
                    commType == 11 || commType == 18) {
                if (!StringUtils2.isEmpty(message)) {
                    ChatMessage cm = ChatLogReporter.createSendMessage(currentUserId, chatUserId, currentUserName, messageId, message, commType, serverId, createTime, 0, "send");
                    UserExt userExt = new UserExt();
                    if (userInfo != null && userInfo.getMessage_tips() != null) {
                        // For commType 7 and 11, tips are left off when the ext carries an H5
                        // game.
                        if ((commType == 7 || commType == 11) && (messageExt == null || messageExt.getH5Game() == null)) {
                            userExt.setMsgTips(new Gson().toJson(userInfo.getMessage_tips()));
                        }
                    }
                    if (commType == 18) {
                        userExt.setGift(new Gson().toJson(gift));
                    }
                    if (commType == 7 && messageExt != null) {
                        if (1 == messageExt.getType()) {
                            // Math.random() is in [0, 1), so the value is 1 to 6. The one below
                            // gives 1 to 3.
                            int random = (int) (Math.random() * 6d + 1d);
                            userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(random)));

                        } else if (2 == messageExt.getType()) {
                            int random = (int) (Math.random() * 3d + 1d);
                            userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(random)));
                        } else if (6 == messageExt.getType()) {
                            userExt.setType("6");
                        }
                        if (messageExt.isReply()) {
                            UserExt.Reply reply = new UserExt.Reply();
                            reply.setBeReplyType(ObdaRioMessageType.getMsgType(messageExt.getReplyType()));
                            reply.setBeReplyName(messageExt.getReplyName());
                            reply.setBeReplyContent(messageExt.getReplyContent());
                            UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
                            replyExt.setSubType(0);
                            reply.setBeReplyExt(replyExt);
                            userExt.setReply(reply);
                        }
                        // These blocks run in order, and each one overwrites the type. When
                        // several parts are set, the last wins: 16 over 9 over 8 over 5 over 6.
                        if (messageExt.getH5Game() != null) {
                            userExt.setType("5");
                            userExt.setH5Game(messageExt.getH5Game());
                            // Keeps a reference to the sent H5 game message.
                            gameMessage = cm;
                        }
                        if (messageExt.getPositionInfo() != null) {
                            // The map URL is stored as the local file name for the position
                            // message.
                            cm.setLocalFileName(messageExt.getPositionInfo().getMapUrl());
                            userExt.setType("8");
                            userExt.setPositionInfo(messageExt.getPositionInfo());
                        }
                        if (messageExt.getChatBox() != null) {
                            userExt.setType("9");
                            userExt.setChatBox(messageExt.getChatBox());
                        }
                        if (messageExt.getFamilyInvite() != null) {
                            userExt.setType("16");
                            userExt.setFamilyInvite(messageExt.getFamilyInvite());
                        }

                    }
                    cm.setUserExt(userExt);
                    applyMessageExt(cm, messageExt);
                    sendChatMessage(cm, false);
                }
            } else {
                ChatMessage cm = ChatLogReporter.createSendMessage(currentUserId, chatUserId, currentUserName, messageId, message, commType, serverId, createTime, 0, "send");

                // For commType 10, the cover loaded from the local file is saved under the message
                // id before sending.
                if (cm.getCommType() == 10) {
                    Bitmap bitmap = BitmapUtils2.loadBitmap(cm.getLocalFileName());
                    saveSmallVideoCover(bitmap, cm.getMsgID());
                }

                if (cm.getCommType() == 10 || cm.getCommType() == 1 || cm.getCommType() == 2 || cm.getCommType() == 9) {
                    UserExt userExt = new UserExt();
                    if (userInfo != null && userInfo.getMessage_tips() != null) {
                        userExt.setMsgTips(new Gson().toJson(userInfo.getMessage_tips()));
                    }
                    cm.setUserExt(userExt);
                    // Only image messages (commType 1) use the webp data. Image types 1 and 2
                    // replace the body with the webp content. Type 2 also records the image id and
                    // md5. Other image types keep the original body.
                    if (cm.getUserExt() != null && cm.getCommType() == 1 && messageExt != null) {
                        if (1 == messageExt.getImage_type()) {
                            userExt.setWebp_name(messageExt.getWebp_name());
                            cm.setBody(messageExt.getWebp());
                            userExt.setImage_type(1);
                        } else if (2 == messageExt.getImage_type()) {
                            userExt.setWebp_name(messageExt.getWebp_name());
                            cm.setBody(messageExt.getWebp());
                            userExt.setImage_type(2);
                            userExt.setImage_id(messageExt.getImage_id());
                            userExt.setImage_md5(messageExt.getImage_md5());
                        }
                    }
                }
                // Runs after the ext built above, so a type set here replaces the earlier one.
                applyMessageExt(cm, messageExt);
                sendChatMessage(cm, false);
            }
        }

    }

    /**
     * A null message or ext changes nothing. UserExt is created only when a type must be set.
     * Video info is checked last, so "33" overrides types 4 and 12 to 15.
     */
    private void applyMessageExt(ChatMessage cm, MessageExt messageExt) {
        if (cm == null) {
            return;
        }
        if (messageExt != null && messageExt.getType() == 4) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("4");
        }
        if (messageExt != null && messageExt.getType() == 12) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("12");
            // Types 12 to 15 also carry the kits content. Type 4 does not.
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getType() == 13) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("13");
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getType() == 14) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("14");
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getType() == 15) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("15");
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getVideo_info() != null) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("33");
            cm.getUserExt().setVideo_info(messageExt.getVideo_info());
        }
    }

}
