package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import base.module.async.TaskManager;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.MessageListener;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.mvp.family.FamilyEventListener;
import com.obdario.chat.mvp.family.FamilyInviteHandler;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ConvertUtil;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.callback.AsyncTaskCallback;
import com.obdario.data.callback.ChatEventCallback;
import com.obdario.event.action.BroadcastActions;
import com.obdario.event.broadcast.ActivityReporter;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEventListener, EmojiFragment.OnEmojiPanelShowListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiAddListener, KeyboardHeightWatcher.OnHeightChangedListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangedListener {
    public static final int REQUEST_CODE_FIRST = 1999;

    public static String chatUserId = "";
    public static final int CHAT_TYPE = 2;

    ChatTitleBarAnimation titleBarAnimation;

    //控件layout
    private XListView messageListView;
    private ImageButton leftButton;
    private TextView titleText;

    //数据源
    private MessageListener chatSource;
    public ChatMessageAdapter chatAdapter;
    UserInfo userInfo = null;
    private RelativeLayout friendlyContainer;
    private WaveViewSquare2 waveView;
    private MessageKeywordAnimView keywordAnimView;
    private LinearLayout bottomLayout;
    private FrameLayout contentFrame;
    private EditText inputEditText;
    private FamilyInviteHandler chatPresenter;
    public RecentMessage recentMessage;
    private ChatShowGuardianDialog guardianDialog;
    private List<MatchQuickMessageBean> quickMessages = new ArrayList<>();

    boolean hasOnlineNotice;

    private Fragment currentFragment; // 表情(或其他Panel)
    private String isOpenMore;
    private int keywordViewWidth;//关键词弹幕的宽度
    private int keywordViewHeight;//关键词弹幕的高度
    private View.OnTouchListener touchListener;
    private TaskManager.Task pendingTask;
    private boolean guardUserPending;

    // 阅后即焚倒计时,单位 秒
    public static final int MAX_COUNTDOWN = 10;
    /**
     * Keyed by message id. Being static, the map is shared by every instance of this activity and
     * outlives any one of them.
     */
    public static Map<String,Thread> countdownThreads = new HashMap<>();
    /**
     * Counts down MAX_COUNTDOWN seconds for one burn-after-reading message, then marks it state 6,
     * broadcasts a refresh for its id and drops its own entry from countdownThreads.
     */
    public class BurnCountdownThread extends Thread{
        private String msgId = "";
        public int countdown = MAX_COUNTDOWN;

        public BurnCountdownThread(String msgId){
            this.msgId = msgId;
        }

        @Override
        public void run(){
            try {
                // One tick per second with a notifyCountdown call each time; with MAX_COUNTDOWN 10
                // that is ten sleeps of 1000 ms, about 10 seconds.
                while (countdown > 0){
                    Thread.sleep(1000L);
                    countdown--;
                    ActivityReporter.notifyCountdown();
                }

            }catch (InterruptedException e){
            }

            // This also runs after an interrupt, so interrupting the thread ends the countdown
            // early and still marks the message, rather than cancelling the burn.
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateMessageState(msgId, 6);

            //通知前端刷新
            Intent realmResultIntent = new Intent(BroadcastActions.ACTION_REFRESH_MESSAGE);
            realmResultIntent.putExtra("msgId", msgId);
            ActivityReporter.sendBroadcast(realmResultIntent);

            // Removed last, so the map keeps the entry until the database update and the broadcast
            // are done.
            countdownThreads.remove(msgId);
        }
    }

    /**
     * 聊天用户信息卡片回调
     */
    @Override
    public void updateInfoCard(ChatInfoCardResultBean.InfoCardBean infoCard) {
        // Cards for other users, or those that arrive before userInfo is set, are ignored.
        if(infoCard==null|| StringUtils2.isEmpty(infoCard.getUserId())||userInfo==null|| !infoCard.getUserId().equals(userInfo.getUserid())){
            return;
        }
        List<ChatMessage> messageList = chatAdapter.getMessageList();
        if(messageList==null){
            return;
        }
        // Only the first info-card message is updated. It is persisted under chatUserId, then the
        // list is redrawn.
        for(int i = 0, size = messageList.size(); i < size; i++){
            ChatMessage message = messageList.get(i);
            if(message != null &&  ChatMessageUtils.isInfoCardMessage(message)){
                if(message.getUserExt()==null){
                    message.setUserExt(new UserExt());
                }
                message.getUserExt().setInfoCardBean(infoCard);
                ChatMessageManager.getInstance().updateUserExt(chatUserId,message.getUserExt());
                refreshChatAdapter(chatAdapter);
                return;
            }
        }
    }

    /**
     * 亲族邀请结果
     */
    @Override
    public void sendFamilyInviteCard(InviteFamilyCardBean bean) {
        // The card's text is sent as the message body and cleared inside the card, so it travels
        // once.
        if(bean !=null && bean.getCard_info() != null){
            MessageExt messageExt = new MessageExt();
            messageExt.setType(16);
            String message = bean.getCard_info().getMessage();
            FamilyInvitedInfoEntity cardInfo = bean.getCard_info();
            cardInfo.setMessage("");
            messageExt.setFamilyInvite(cardInfo);
            sendMessage(message, 7, "", 0L, null, messageExt);
        }
    }

    @Override
    public void handleJoinFamilyResult(JoinFamilyEntity joinFamilyEntity) {
        if(joinFamilyEntity==null){
            return;
        }
        // The family id is only replaced on errno 0 when the user already has a family object.
        if(joinFamilyEntity.errno==0&& ApplicationBase.userInfo.getFamily()!=null&&!TextUtils.isEmpty(joinFamilyEntity.getFamilyId())){
            ApplicationBase.userInfo.getFamily().setId(joinFamilyEntity.getFamilyId());
        }
        if(!TextUtils.isEmpty(joinFamilyEntity.getContent())){
            ToastUtil.showToast(joinFamilyEntity.getContent());
        }
        if(!TextUtils.isEmpty(joinFamilyEntity.getTag())){
            // The tag is handed to DeepLinkHandler.
            DeepLinkHandler.handle(joinFamilyEntity.getTag(),this);
        }
    }

    private void showGuardianDialog(GuardianInfoResult.DataBean data) {
        if (data == null) {
            return;
        }
        if (guardianDialog == null) {
            guardianDialog = new ChatShowGuardianDialog(this);
        }
        // The listener and data are set only while the dialog is hidden, so a dialog that is
        // showing keeps its current data.
        if (!guardianDialog.isShowing()) {
            guardianDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
                @Override
                public void onDialogResult(int flag, Object s) {
                    if(s instanceof Integer){
                        final int type = (int) s;
                        if (type == 1) {
                            // The flag is set before the request so that repeated taps while it is
                            // pending send only one request.
                            if(!TextUtils.isEmpty(chatUserId)&&!guardUserPending){
                                guardUserPending=true;
                                chatPresenter.requestGuardian(chatUserId);
                            }
                        } else if (type == 2) {
                            // The dialog is dismissed and the input panel hidden before the gift
                            // shop opens.
                            guardianDialog.dismiss();
                            hideInputPanel();
                            openGiftShop();
                        }
                    }
                }

                @Override
                public void onDialogEvent(int flag) {
                }
            });
            guardianDialog.setData(data);

        }
    }

    /**
     * 处理收到未读消息
     */
    private void handleUnreadMessages(ArrayList<RecentMessage> recentMessageList, boolean shouldFinish) {
        // The first conversation with unread messages and a valid user id finishes this screen and
        // reopens it for that user. The return skips the shouldFinish check.
        if (ListUtils.isNotEmpty(recentMessageList)) {
            for (int i = 0; i < recentMessageList.size(); i++) {
                RecentMessage recentMessage = recentMessageList.get(i);
                if (null != recentMessage && recentMessage.getNewNum() > 0) {
                    if (CommonUtils.isUserIdValid(recentMessage.getUserid())) {
                        finish();
                        Intent toMsgIntent = new Intent(this, NewChatActivity.class);
                        toMsgIntent.putExtra("userid", recentMessage.getUserid());
                        toMsgIntent.putExtra("KEY_IS_FROM_UNREAD", true);
                        launchActivity(toMsgIntent);
                        return;
                    }
                }
            }
        }

        // Reached only when no unread conversation was opened.
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * 更新亲密度
     * @param shouldShowDialog true-延时显示亲密度弹层
     */
    private boolean updateFriendly(String friendly, boolean shouldShowDialog) {
        if (userInfo == null) {
            return false;
        }
        if (friendly.equals(userInfo.getFriendly())) {
            return false;
        }
        // Only a numeric increase counts. "12.5" against "12.50" passes the string check above but
        // compares equal here, so the method returns false.
        if (ConvertUtil.toDouble(friendly) <= ConvertUtil.toDouble(userInfo.getFriendly())) {
            return false;
        }
        //显示亲密度icon
        if("0".equals(userInfo.getFriendly_icon_show())) {
            double newValue = ConvertUtil.toDouble(friendly);
            double degrees_1 = ConvertUtil.toDouble(getFriendlyIconShowDegrees());
            double degrees_2 = ConvertUtil.toDouble(getFriendlyTextShowDegrees());

            // The icon threshold always applies. The text threshold applies only when it is 0 or
            // more and no friendly_ext is set yet. With icon 50, text 10 and a new value of 20,
            // the dialog shows but the icon flag stays "0".
            if (newValue >= degrees_1 || (newValue >= degrees_2 && degrees_2 >= 0 && StringUtils2.isEmpty(userInfo.getFriendly_ext()))) {
                if (newValue >= degrees_1) {
                    userInfo.setFriendly_icon_show("1");
                }
                //显示弹层
                if (shouldShowDialog) {
                    // A non-empty friendly_ext fails the text-threshold test next time, so that
                    // dialog appears once.
                    userInfo.setFriendly_ext("亲密度");
                    //前端动画延时
                    new Handler().postDelayed(() -> {
                        showFriendlyDialog();
                        hasOnlineNotice = false;
                    },1000L);
                } else {
                    showFriendlyDialog();
                    hasOnlineNotice = false;
                }
            }
        }
        // Stored only after the comparisons, which need the old value.
        userInfo.setFriendly(friendly);

        // Animate the old title out, rebuild the layout, then animate the new one in. This only
        // happens when there is no CP info.
        if(isShowFriendlyIcon()&&getCpInfo()==null){
            titleBarAnimation.animateIconTitleOut();
        } else if(isShowFriendlyText()&&getCpInfo()==null){
            titleBarAnimation.animateTextTitleOut();
        }
        initTitleLayout(true,true);
        if(isShowFriendlyIcon()&&getCpInfo()==null){
            titleBarAnimation.animateIconTitleIn();
        } else if(isShowFriendlyText()&&getCpInfo()==null){
            titleBarAnimation.animateTextTitleIn();
        }
        return true;
    }

    /**
     * 更新语音转文字
     */
    private void updateSoundTranslate(SoundTranslateCmdBean bean) {
        String msgId = bean.getMid();
        String msgContent = bean.getMsg_content();
        if (StringUtils2.isEmpty(msgId) || StringUtils2.isEmpty(msgContent)) {
            return;
        }
        boolean isUpdate = false;
        List<ChatMessage> messageList = chatAdapter.getMessageList();
        if(messageList==null){
            return;
        }
        for(int i = 0, count = messageList.size(); i < count; i++){
            ChatMessage message = messageList.get(i);
            if(message==null){
                return;
            }
            // Matches a type-2 message whose body equals the mid and that is still marked as
            // translating. Status "1" stores the text, "0" clears it and shows msg_content as a
            // toast. Any other status leaves the message unchanged, and the search stops after the
            // first match.
            if(message.getCommType()== 2 && bean.getMid().equals(message.getBody()) && message.isTranslate()){
                if("1".equals(bean.getStatus())){//转换成功
                    isUpdate = true;
                    message.setTranslate(false);
                    message.setSoundTranslateContent(bean.getMsg_content());
                } else if("0".equals(bean.getStatus())) {//转换失败
                    isUpdate = true;
                    message.setTranslate(false);
                    message.setSoundTranslateContent("");
                    ToastUtil.showToast(bean.getMsg_content());
                }
                break;
            }
        }
        // The list is only redrawn when a status was applied.
        if(isUpdate){
            refreshChatAdapter(chatAdapter);
        }
    }

    /**
     * 显示关键词
     */
    private void showMessageKeyword(MessageKeywordInfo keywordInfo) {
        if (keywordInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(keywordInfo.getUserId())) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (!keywordInfo.getUserId().equals(userInfo.getUserid())) {
            return;
        }
        UserCacheExtEntity extEntity = getUserCacheExt();
        String lastMsgId = "";
        //防止短时间内连续出现关键词mid一致的问题
        if(extEntity!=null){
            lastMsgId = extEntity.getMessageKeyMsgId();
        }
        if (StringUtils2.isNotEmpty(lastMsgId) && StringUtils2.isNotEmpty(keywordInfo.getMsgId())) {
            //判断上次缓存的 mid 是否和当前一致，一致直接return
            if(lastMsgId.equals(keywordInfo.getMsgId())){
                return;
            }
        }
        //防止此方法中使用的宽高为0
        keywordAnimView.setViewSize(keywordViewWidth == 0 ? messageListView.getWidth() : keywordViewWidth, keywordViewHeight == 0 ? messageListView.getHeight() : keywordViewHeight);
        keywordAnimView.show("chat", keywordInfo);

        //关键词弹幕收到直接缓存
        if (!keywordInfo.isSelf()&&extEntity!=null) {
            extEntity.setMessageKeyMsgId(StringUtils2.nullToEmpty(keywordInfo.getMsgId()));
            CacheSetup.getInstance().save(userInfo.getUserid(),extEntity);
        }
    }

    private void setTitleVisible(boolean visible) {
    }



    @Override
    public void onEventStarted(int event, Map<String, Object> attach) {

    }

    @Override
    public void onEventUpdated(int event, Map<String, Object> attach) {

    }

    @Override
    public void onEventFinished(int event, Map<String, Object> attach) {

    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void exit() {

    }

    public interface ResultCallback {
        void onResult(boolean success, int code);
    }

}
