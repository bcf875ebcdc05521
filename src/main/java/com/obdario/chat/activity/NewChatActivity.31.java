package com.obdario.chat.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.common.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.contract.FamilyInviteContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chatkit.presenter.ChatKitPresenter;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.MenuData;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.span.SpanTextUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyInviteContract.FamilyEventListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiChangeListener, EmojiFragment.OnEmojiPageListener, KeyboardHeightWatcher.KeyboardHeightListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangeListener{

    public static final int REQUEST_CODE_IMAGE = 2;
    CircleGiftMultiView circleGiftMultiView;
    private AbsListView.LayoutParams listLayoutParams;
    public ChatMessageDao chatDao;
    private AutoHeightLayout autoHeightLayout;
    private XListView messageListView;
    public ChatMessageAdapter chatAdapter;
    private EditText inputEditText;
    private Fragment currentFragment;
    private FamilyInviteContract.FamilyInviteHandler chatPresenter;
    private LinearLayout inputBarLayout;
    private ChatKitPresenter chatKitPresenter;
    public boolean isPageVisible = false;
    private String distanceText = "0km";
    UserInfo userInfo = null;
    String pendingMessage = null;
    private boolean deferredRefreshFlag = false;
    UserConstants userConstants = new UserConstants();
    private int lastScrollPosition = 0;
    private double chatCoins = 0.0;
    private String lastInputText;
    private GsonParse gsonParse;
    private View.OnTouchListener touchListener;
    private b.m.a.c_2.c_3 subscription;

    private       TextView callHintText;
    private ToggleButton muteToggle;
    private TextView hintText2;
    private boolean gameInviteSent;
    public Bitmap avatarBitmap;
    private boolean guardianPending;

    @Override
    public void setPresenter(FamilyInviteContract.FamilyInviteHandler presenter) {
        this.chatPresenter = presenter;
    }
    
    @Override
    public void onChatBoxCardsLoaded(String msgId, ChatBoxEntity infoCardResult) {
        // An empty card list from the result is ignored, so it can never clear cards that are
        // already stored.
        if (ListUtils.isEmpty(infoCardResult.getCard_list())) {
            return;
        }
        if (StringUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0 ; i < size ; i++) {
            ChatMessage messageEntity = messages.get(i);
            if (msgId.equals(messageEntity.getMsgID()) && ChatMessageUtils.isChatBoxMessage(messageEntity)) {
                // A matching message that already has cards is skipped, and the search goes on to
                // a later message with the same id. Only the first match without cards is filled,
                // saved and refreshed.
                if (ListUtils.isNotEmpty(messageEntity.getUserExt().getChatBox().getCard_list())) {
                    continue;
                }

                messageEntity.getUserExt().getChatBox().setCard_list(infoCardResult.getCard_list());
                messageEntity.getUserExt().getChatBox().setTitle(infoCardResult.getTitle());
                messageEntity.getUserExt().getChatBox().setDesc(infoCardResult.getDesc());
                getChatDao().updateMessage(messageEntity);
                refreshChatAdapter(chatAdapter);
                break;
            }
        }
    }

    @Override
    public void onInviteAvatarVerified(InviteAvatarVerifyBean bean) {
        if (bean != null) {
            // The card info is stored only when a chat id is set.
            if (bean.getCard_info() != null && !StringUtil.isBlank(currentChatId)) {
                ChatMessageManager.getInstance().updateCardInfo(currentChatId, bean.getCard_info());
            }
            // The toast is shown even without a content string, using an empty text.
            ToastUtil.show(StringUtil.nullToEmpty(bean.getContent()));
        }
    }

    @Override
    public void onInfoCardLoaded(String msgId, ChatInfoCardResultBean.InfoCardBean cardBean) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0 ; i < size ; i++) {
            ChatMessage messageEntity = messages.get(i);
            // This matches on message id alone, with no chat box check. The change is saved
            // through ChatMessageManager under currentChatId instead of the DAO.
            if (msgId.equals(messageEntity.getMsgID())) {
                messageEntity.getUserExt().setInfoCardBean(cardBean);
                ChatMessageManager.getInstance().updateUserExt(currentChatId, messageEntity.getUserExt());
                refreshChatAdapter(chatAdapter);
                break;
            }
        }
    }

    private void updateChatBoxStatus(String msgId, String status, boolean isUpdateDB) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0 ; i < size ; i++) {
            ChatMessage messageEntity = messages.get(i);
            if (msgId.equals(messageEntity.getMsgID()) && ChatMessageUtils.isChatBoxMessage(messageEntity)) {
                ChatBoxSendBean.BoxInfoBean boxInfo = messageEntity.getUserExt().getChatBox().getBox_info();
                // Status "1" is final and is never overwritten. The adapter is still refreshed and
                // the loop still stops at the first matching chat box message.
                if (!"1".equals(boxInfo.getStatus())) {
                    boxInfo.setStatus(status);
                    if (isUpdateDB) {
                        getChatDao().updateMessage(messageEntity);
                    }
                }
                refreshChatAdapter(chatAdapter);
                break;
            }
        }
    }

    /**
     * 监听窗口底部插入高度，回调导航栏是否显示及其高度
     *
     * @param activity
     * @param listener
     */
    public void setKeyboardChangeListener(Activity activity, ResultCallback listener) {
        if (activity == null) {
            return;
        }
        final int navigationBarHeight = getNavigationBarHeight2(activity);
        // The listener is installed only on API 20 and above; on older versions nothing is ever
        // reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    boolean systemNaVisiable = false;
                    int diff = 0;
                    if (windowInsets != null) {
                        diff = windowInsets.getSystemWindowInsetBottom();
                        systemNaVisiable = diff == navigationBarHeight;
                    }
                    // Insets larger than the navigation bar height, such as a soft keyboard, are
                    // never reported. With a 126px bar, an inset of 126 reports (true, 126), 0
                    // reports (false, 0), and 800 is dropped.
                    if (listener != null && diff <= navigationBarHeight) {
                        listener.onResult(systemNaVisiable,diff);
                    }
                    // The insets are returned unchanged, so the decor view still applies them as
                    // usual.
                    return windowInsets;
                }
            });
        }
    }

    public interface ResultCallback {
        void onResult(boolean isOpen, int keyboardHeight);
    }

    private List<MatchQuickMessageBean> quickMessages = new ArrayList<>();
    @Override
    public void onChatKitSent(ChatKitResult chatKitResult,String differ) {
        KitsInfoEntity kits_info = chatKitResult.getKits_info();
        if (kits_info == null) {
            return;
        }
        MessageExt userExt = new MessageExt();
        userExt.setType(4);
        // Types 1 and 2 wrap the question in an envelope of errno "0", data and content "success".
        // It is sent as message type 11 with ext type 4.
        if (("1".equals(kits_info.getType())) || "2".equals(chatKitResult.getKits_info().getType())) {
            QuestionMessageEntity questionMessageEntity = kits_info.getQuestionMessageEntity();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errno", "0");
                jsonObject.put("data", new JSONObject(new GsonParse().toJson(questionMessageEntity)));
                jsonObject.put("content", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(jsonObject.toString(), 11, "", 0, null, userExt);
        } else if ("3".equals(chatKitResult.getKits_info().getType())) {
            sendMessage(SpanTextUtil.toText((CharSequence) EmojiManager.getInstance().parseEmoji(kits_info.getContent())), 7, "", 0, null, null);
        } else if ("4".equals(chatKitResult.getKits_info().getType())) {
            sendExpressionImage(kits_info.getImage_id(), kits_info.getContent(),kits_info.getImage_md5());
        } else if ("5".equals(chatKitResult.getKits_info().getType())) {
            // Types 5, 6 and 7 carry the whole kit as JSON in ext types 12, 14 and 15. The text is
            // a fallback for clients that cannot render them.
            userExt.setType(12);
            userExt.setKits_content(new GsonParse().toJson(chatKitResult.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0, null, userExt);
        } else if ("6".equals(chatKitResult.getKits_info().getType())) {
            userExt.setType(14);
            userExt.setKits_content(new GsonParse().toJson(chatKitResult.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0, null, userExt);
        } else if ("7".equals(chatKitResult.getKits_info().getType())) {
            userExt.setType(15);
            userExt.setKits_content(new GsonParse().toJson(chatKitResult.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0, null, userExt);
        }
        // An unknown kit type sends nothing, but the close tip and cache steps below still run.
        if (StringUtil.isNotEmpty(chatKitResult.getTips_close_message())) {
            ChatMessage chatMsg = createTextMessage(chatKitResult.getTips_close_message());
            // The tip is added to the adapter and shown before it is stored in the DAO.
            chatMsg.setCommType(8);
            chatAdapter.getMessages().add(chatMsg);
            refreshChatAdapter(chatAdapter);
            scrollToLastMessage(false);
            chatDao.insertMessage(chatMsg);
        }
        UserCacheExtEntity userCacheExt = CacheSetup.getInstance().getUserCacheExt(currentChatId);
        if (userCacheExt != null) {

            // A non-null differ that does not match the cached one returns early. That skips
            // resetting chat kit ctime to 0 and skips hideSvgaView.
            if (StringUtil.isNotEmpty(userCacheExt.getDiffer()) && differ != null && !differ.equals(userCacheExt.getDiffer())) {
                return;
            }
            userCacheExt.setChatKitCtime(0);
            CacheSetup.getInstance().saveUserCacheExt(currentChatId, userCacheExt);
        }
        hideSvgaView();
    }

    @Override
    public void onMenuDataLoaded(List<MenuData> data) {
        // Menu data that arrives while another panel is showing is dropped.
        if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment) currentFragment).setMenuData(data);
        }
    }
    private int chatPollInterval = 100;
    private int inputStateCount                  = 0;    // 底部输入栏状态栏高度
    @Override
    public void onKeyboardHeightChanged(boolean z, int height) {
        if (GiftPanelHelper.getInstance().isDialogShowing()) {
            return;
        }
        // While lastScrollPosition is 1, keyboard changes do not resize the layout.
        if (lastScrollPosition == 1) {
            return;
        }
        Logger.debug("NewChatActivity", "keyboardHeight:" + height + ",isShow:" + z );
        if (height > 0 && StatusBarUtils.isNavigationBarShown(this)) {
            // The navigation bar height is measured once and cached. A result of 0 leaves the
            // cache empty, so it is measured again next time.
            if (inputStateCount == 0) {
                inputStateCount = StatusBarUtils.getNavigationBarHeight(autoHeightLayout);
            }
            // The layout gets the keyboard height minus the navigation bar. For example, 900 - 126
            // = 774.
            chatPollInterval = height - inputStateCount;
            Logger.debug("NewChatActivity", "onKeyboardChange 显示");
        } else {
            Logger.debug("NewChatActivity", "onKeyboardChange 隐藏");
            chatPollInterval = height;
        }
        if (z) {
            autoHeightLayout.onSoftKeyboardShown(chatPollInterval);
        } else {
            autoHeightLayout.onSoftKeyboardHidden(chatPollInterval);
        }
    }

    @Override
    public void onTitleDradDismiss(final View view, final int dismissType) {
        switch (view.getId()) {
            case com.obdario.R.id.chatRoomBannerView:
            case com.obdario.R.id.fl_live_gift_right_down:
            case com.obdario.R.id.videoTalkView:
                updateBubbleGiftVisibility();
                updateFloatGiftVisibility();
                // Only the right-down gift view and the float gift also update the unread marker.
                if (view.getId() == com.obdario.R.id.fl_live_gift_right_down) {
                    updateUnReadVisibility();
                }
                break;
            case com.obdario.R.id.float_gift:
                updateFloatGiftVisibility();
                updateUnReadVisibility();
                break;
        }
    }

    @Override
    public void onEmojiAction(boolean z, RensaVioEmojiData rensaVioEmojiData) {
        // When true, the cursor moves to the end and the keyboard reopens, but only if there is
        // text already.
        if (z) {
            if (inputEditText != null && inputEditText.getText() != null && inputEditText.getText().length() > 0) {
                inputEditText.setSelection(inputEditText.getText().length());
                KeyboardUtils.showSoftInput(inputEditText);
            }
        } else {
            // Voice mode is switched first while hintText2 is visible, before the emoji is
            // inserted.
            if (hintText2.getVisibility() == View.VISIBLE) {
                switchToVoiceMode();
            }
            if (rensaVioEmojiData == null) {
                return;
            }
            // The emoji is inserted at the selection start, not at the end of the text.
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils2.formatEmoji(rensaVioEmojiData.getFormatContent()));
        }
    }

    /**
     * This is static, so every instance shares it. It is "" until a chat id is assigned.
     */
    public static String currentChatId="";
    /**
     * The packet is addressed to currentChatId. Sender details come from userInfo, with "" for
     * each field when it is null.
     */
    private LiveRedPacket toLiveRedPacket(RedPacket redPacket) {
        LiveRedPacket liveRedPacket = new LiveRedPacket();
        liveRedPacket.setUserid(currentChatId);
        liveRedPacket.setFromUserid(redPacket.getFromUserid());
        liveRedPacket.setStatus(redPacket.getStatus());
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setStatusDesc(redPacket.getStatusDesc());
        liveRedPacket.setMsgId(redPacket.getMsgId());

        MsUserInfoBean logUserInfo = userInfo;
        liveRedPacket.setAvatar(logUserInfo == null ? "" : logUserInfo.getAvatar());
        liveRedPacket.setNickname(logUserInfo == null ? "" : StringUtil.nullToEmpty(logUserInfo.getNickname()));
        liveRedPacket.setContent(redPacket.getContent());
        liveRedPacket.setPacketsid(redPacket.getPacketsid());
        liveRedPacket.setGender(logUserInfo == null ? "" : logUserInfo.getGender());
        liveRedPacket.setAge(userInfo != null ? userInfo.getAge() : "");
        // The packet and source type fields are fixed to these "0" and "1" values for packets
        // converted here.
        liveRedPacket.setPacketstype("0");
        liveRedPacket.setPacketstp("0");
        liveRedPacket.setFromtp("1");
        liveRedPacket.setFromtype("1");
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setNum(redPacket.getNum());
        // The detail id reuses the packet id.
        liveRedPacket.setPkdtlid(redPacket.getPacketsid());
        return liveRedPacket;
    }

    ChatTitleBarAnimation titleBarAnimation;
    @Override
    public void onIntimacyChanged(int whichTitle, String greatIntimacyValue, String coin, boolean isHasCompainWing) {
        int wingLevel;
        if (userInfo != null) {
            // The wing level is 0 when no user info is loaded yet.
            wingLevel = StringUtils2.toInt(userInfo.getWings_level());
        } else {
            wingLevel = 0;
        }
        titleBarAnimation.updateTitleState(greatIntimacyValue, String.valueOf(chatCoins), coin, isHasCompainWing, wingLevel);
        // The intimacy tip appears only with the wing flag set and a value other than "0".
        if (isHasCompainWing && !"0".equals(greatIntimacyValue)) {
            showIntimacyTip(greatIntimacyValue);
        }
    }

    private void saveAndSendImage(final int messageType, final LocalMedia localMedia) throws Exception {
        String path;
        // The compressed file is preferred when there is one; otherwise the original path is used.
        if (StringUtil.isEmpty(localMedia.getCompressPath())) {
            path = localMedia.getPath();
        } else {
            // 压缩过,使用压缩路径
            path = localMedia.getCompressPath();
        }
        Uri uri = Uri.fromFile(new File(path));
        if (uri == null) {
            return;
        }

        Bitmap bmp = BitmapFactory.decodeFile(path);
        FileOutputStream fos = null;
        // The copy is named by the current time in milliseconds and written as JPEG at quality
        // 100.
        final String savePath = PathConfig.chatImageDir + "/" + System.currentTimeMillis() + ".jpg";
        File path1 = new File(PathConfig.appCacheDir);
        if (!path1.exists()) {
            path1.mkdirs();
        }
        try {
            fos = new FileOutputStream(savePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            // 文件无法创建时跳过写入
        } catch (Throwable e) {
            // On any other failure the stream is closed and the bitmap recycled before the error
            // is rethrown.
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            bmp.recycle();
            throw e;
        }
        if (fos != null) {
            fos.flush();
            fos.close();
        }
        bmp.recycle();

        if (savePath != null) {
            // Panels and the keyboard are hidden first. The send is then delayed 250 ms on the
            // list view.
            hideBottomPanels();
            hideSoftKeyboard();
            deferredRefreshFlag = false;
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // All three picker types behave the same way: private media goes through
                    // sendTipMessage, anything else through sendSystemMessage. Any other
                    // messageType sends nothing.
                    if (messageType == 2) {
                        if (localMedia.isCheckPrivate()) {
                            sendTipMessage(savePath, savePath.length());
                        } else {
                            sendSystemMessage(savePath, savePath.length());
                        }
                    } else if (messageType == 11) {
                        if (localMedia.isCheckPrivate()) {
                            sendTipMessage(savePath, savePath.length());
                        } else {
                            sendSystemMessage(savePath, savePath.length());
                        }
                    }else if(messageType == PictureConfig.CHOOSE_REQUEST){
                        if (localMedia.isCheckPrivate()) {
                            sendTipMessage(savePath, savePath.length());
                        } else {
                            sendSystemMessage(savePath, savePath.length());
                        }
                    }
                }
            }, 250);
        }

    }
    private void sendPosition(PositionInfo positionInfo) {
        MessageExt userExt = new MessageExt();
        userExt.setPositionInfo(positionInfo);
        // The position travels in the ext; "[位置]" is the text shown with it.
        sendMessage("[位置]", 7, "", 0, null, userExt);
    }

    @Override
    public void onChatBoxSent(ChatBoxSendBean localMedias, final ChatMessage chatBoxMessage) {
        // All four parts must be present, because sendChatBox reads each of them without checks.
        if (localMedias == null || localMedias.getData() == null || localMedias.getData().getBox_info() == null ||
                localMedias.getData().getCard_list() == null) {
            return;
        }

        // Results addressed to another user are dropped, unless no chat id is set.
        if (StringUtil.isNotEmpty(currentChatId) && !currentChatId.equals(localMedias.getData().getBox_info().getUserid_to())) {
            return;
        }
        // The earlier chat box message is removed from both the DAO and the adapter list before
        // the new one is sent.
        if (chatBoxMessage != null && chatDao != null) {
            chatDao.deleteMessage(chatBoxMessage.getMsgID());
            chatAdapter.getMessages().remove(chatBoxMessage);
        }
        sendChatBox(localMedias);
    }

    /**
     * 发送 box_info
     * @param localMedia
     */
    private void sendChatBox(ChatBoxSendBean localMedia) {
        MessageExt userExt = new MessageExt();
        ChatBoxEntity chatBoxEntity = new ChatBoxEntity();
        chatBoxEntity.setBox_info(localMedia.getData().getBox_info());
        chatBoxEntity.setCard_list(localMedia.getData().getCard_list());
        chatBoxEntity.setDesc(localMedia.getData().getDesc());
        chatBoxEntity.setTitle(localMedia.getData().getTitle());
        userExt.setChatBox(chatBoxEntity);
        sendMessage("发送了一个话匣子游戏邀请，请升级到最新版本查看", 7, "", 0, null, userExt);
    }

    private void sendChatBoxFromPosition(Map<String, Object> data) {
        final Object position = data.get("position");
        // A missing or non-Integer position does nothing.
        if (position instanceof Integer) {
            ChatMessage message = (ChatMessage) chatAdapter.getMessages().get((Integer) position);
            if (!ChatMessageUtils.isChatBoxMessage(message)) { return; }
            // Only a received chat box, never one's own, with status "0" can be requested.
            if (ChatMessageUtils.isOwnMessage(message)) {
                return;
            }

            if (!"0".equals(message.getUserExt().getChatBox().getBox_info().getStatus())) {
                return;
            }
            chatPresenter.requestSendChatBox(message.getUserExt().getChatBox().getBox_info().getId(), message.getMsgID());
        }
    }

    @Override
    public void onGuardianInfoLoaded(GuardianInfoResult guardianInfo) {
        // The pending flag is cleared before the null check, so a null result also ends the
        // pending state.
        guardianPending = false;
        if (guardianInfo != null) {
            showGuardianDialog(guardianInfo.getData());
        }
    }

    @Override
    public void onGameSelected(GameEntity.Game game) {
        // The UI reset and the event run only while the activity is alive. The flag reset and the
        // tip below always run.
        if (!isFinishing() && !isDestroyed()) {
            hideInputPanel();
            resetCallState();
            EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_020", ""));
        }
        gameInviteSent = false;
        sendUnsupportedGameTip(game);
    }

    @Override
    public void onAccostInfo(AccostInfo accostInfo) {
        showAccostTips(accostInfo);
    }
}
