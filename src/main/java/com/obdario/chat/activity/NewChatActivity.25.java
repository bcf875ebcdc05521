package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.component.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.album.preview.PhotoPreviewHelper;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.CpTask;
import com.obdario.chat.asynctask.GameInfoListTask;
import com.obdario.chat.asynctask.SmartTagTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.mvp.contract.FamilyEventListener;
import com.obdario.chat.mvp.contract.FamilyInviteHandler;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.asynctask.SendGiftTask;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.express.manager.ExpressionCollectManager;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.weihua.tools.SharePreferenceHelp;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 功能:常规聊天界面
 */
@Route(path = "/app/NewChatActivity")
@EventSubscriber
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEventListener, EmojiFragment.EmojiInputListener, EmojiFragment.ExpressSendListener, EmojiFragment.GifSelectListener, EmojiFragment.SmallGameListener, KeyboardHeightWatcher.KeyboardListener, EmojiFragment.PanelStateListener, CommonStateListenerView.StateListener {

    public static final int CHAT_TYPE = 2;

    /** 当前聊天人的id */
    public static String currentChatId = "";
    /** 消息显示区域 **/
    public ChatMessageAdapter messageAdapter;


    public static int itemHeight;

    private UnReadMsgView unReadMsgView;
    private BigExpressPopWindow expressPopWindow;


    public ImageView avatarImageView;

    UserInfo userInfo = null;

    private FrameLayout cpLevelContainer;


    private String cpInfoCache = "";
    private String chatNickname = "";


    /** 自定义输入、表情、多媒体等功能 **/
    private Fragment currentFragment;


    private ImageView arrowIcon;

    //网络操作
    private FamilyInviteHandler chatPresenter;
    private GsonParse jsonParser;

    //UI操作
    private ImageView hintIcon;
    private TextView hintText2;

    // 输入框
    private EditText inputEditText;

    private MediaHelper chatHelper;

    private int cpTaskType;

    private boolean guardianPending;
    private boolean guardUserPending;
    private ChatShowGuardianDialog guardianDialog;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private boolean fromUnreadFlag;

    private boolean isVipUser;
    private boolean hasUnReadMsg;

    private FaceUtil.FaceDrawer faceConfig;
    private TextView callHintText;
    private List<String> messageIdList;
    private boolean gameInviteSent;

    private TextView friendlyChangeText;
    private TextView friendlyText;
    private ImageView cpLevelIcon;
    private boolean cpLevelShown;
    public RelativeLayout chatInfoCardLayout;
    private media.audio.player.AudioPlayer.AudioPlayerListener animationListener;

    private void runPairTask(String userId, String targetId) {
        new GameInfoListTask(this).start(new String[]{userId, targetId});
    }

    private void dispatchGameInvite(GameInfoEntity.GameInfo gameInfo) {
        String status = gameInfo.getInvite_status();
        if (StringUtil.isEmpty(status)) {
            return;
        }
        switch (status) {
            case "2":
                replyGameInviteReject(gameInfo);
                break;
            case "3":
                replyGameInviteExpired(gameInfo);
                break;
            case "4":
                replyGameInviteAccept(gameInfo);
                break;
        }
    }


    private void handleChatAction(Map<String, Object> map) {
        switch ((int) map.get("type")) {
            case 0:
                Object obj = map.get("position");
                if (obj != null && obj instanceof Integer) {
                    int position = (int) obj;
                    ChatMessage msg = (ChatMessage) messageAdapter.getMessages().get(position);
                    chatPresenter.requestMessageDetail(msg.getMsgID(), currentChatId);
                }
                break;
            case 1:
                String tag = (String) map.get("classify");
                chatPresenter.requestTagClassify(currentChatId, tag);
                break;
            case 2:
                if (userInfo != null) {
                    UserPhotos photo = (UserPhotos) map.get("userPhotos");
                    int position = (int) map.get("photo_position");
                    PhotoPreviewHelper.preview(photo, position, userInfo.getNickname(), 2);
                }
                break;
            case 3:
                ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", currentChatId).navigation();
                break;
            case 4:
                DeepLinkHandler.handle((String) map.get("tag_url"), this);
                break;
        }
    }

    @Override
    public void onBaseResult(BaseBean baseBean) {

        guardUserPending = false;
        if (this.guardianDialog != null && this.guardianDialog.isShowing()) {
            this.guardianDialog.dismiss();
        }
    }

    private void sendGameMessage(GameH5ResultData resultData) {
        String visibility = "6";
        sendTextMessage(resultData.getMsg_id(), visibility, false);

    }


    private void removeLastGiftMessage(LinkedList<ChatMessage> chatMessageList) {
        boolean removeLastGiftNotice = false;
        ChatMessage chatMessage = null;
        for (int i = chatMessageList.size() - 1; i >= 0 ; i--) {
            chatMessage = chatMessageList.get(i);
            if (chatMessage.getCommType() == 20) {
                removeLastGiftNotice = true;
                for (int j = i + 1; j < chatMessageList.size(); j++) {
                    if (chatMessageList.get(j).getCommType() != 8) {
                        removeLastGiftNotice = false;
                        break;
                    }
                }
                chatMessageList.remove(chatMessage);
                break;
            }
        }
        final ChatMessage finalChatMessage = chatMessage;
        if (removeLastGiftNotice){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleEnteringMessage(finalChatMessage);
                }
            });
        }
    }


    public void sendUiMessage(int key,Object value) {
        Message msg = new Message();
        msg.what = key;
        msg.obj = value;
        uiHandler.sendMessage(msg);
    }


    private void startCpTask(int taskType,String relationId) {
        cpTaskType = taskType;
        new CpTask(this).execute(new String[]{ApplicationBase.getUserInfo().getUserid(), currentChatId, relationId});

    }

    private void handleGameInvite(Map<String, Object> map) {
        if (isH5GameActive()) {
            ToastUtil.show("还有未失效的游戏邀请，快和TA一起玩吧~");
            return;
        }
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (null == chatMessage) {
            return;
        }
        if (null == chatMessage.getUserExt()) {
            return;
        }
        if (null == chatMessage.getUserExt().getH5Game()) {
            return;
        }
        GameEntity.Game game = chatMessage.getUserExt().getH5Game();
        if (gameInviteSent) {
            return;
        }

        this.gameInviteSent = true;
        chatPresenter.requestGameStatus(currentChatId, game.getGametype(), "check");

    }



    public String formatDuration(long duration) {
        if (duration < 10)
            return "0:0" + duration;
        if (duration < 60)
            return "0:" + duration;
        return "1:00";
    }


    private void sendUnsupportedGameTip(GameEntity.Game game) {

        MessageExt userExt = new MessageExt();
        userExt.setH5Game(game);

        sendMessage("此条消息仅支持高版本查看，请升级版本", 7, "", 0L,
                null, userExt);
    }

    /**
     * 动画显示 Friendly 变化
     */
    public void showFriendlyChange(final float data) {
        if (this.userInfo == null) {
            this.friendlyText.setVisibility(View.GONE);
            return;
        }
        if (!StringUtils2.isEmpty(getFriendlyText())
                && (isRedHeartIconEnabled() || isNoHeartBox())) {
            this.friendlyText.setVisibility(View.VISIBLE);
        } else {
            this.friendlyText.setVisibility(View.GONE);
            return;
        }
        DecimalFormat df = new DecimalFormat(".0");
        String str = df.format(data);
        this.friendlyChangeText.setText("+" + str);

        if (getCpInfo() == null) {
            this.friendlyChangeText.setVisibility(View.VISIBLE);
        } else {
            this.friendlyChangeText.setVisibility(View.GONE);
        }

        if (this.userInfo != null && !StringUtils2.isEmpty(this.userInfo.getFriendly())
                && Double.parseDouble(this.userInfo.getFriendly()) > 100.0
                && Double.parseDouble(this.userInfo.getFriendly()) < 1000.0) {
            this.friendlyChangeText.setTextColor(getResources().getColor(
                    R.color.friendly_color_100));
        } else if (this.userInfo != null
                && !StringUtils2.isEmpty(this.userInfo.getFriendly())
                && Double.parseDouble(this.userInfo.getFriendly()) > 1000.0) {
            this.friendlyChangeText.setTextColor(getResources().getColor(
                    R.color.redTxt));
        } else {
            this.friendlyChangeText.setTextColor(getResources().getColor(
                    R.color.white));
        }
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.my_scale_action);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                friendlyChangeText.setVisibility(View.GONE);
                float f = StringUtils2.toFloat(userInfo.getFriendly()) + data;
                BigDecimal bigDecimal = new BigDecimal(f);
                float retinfo = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP)
                        .floatValue();
                userInfo.setFriendly(String.valueOf(retinfo));
                if (!StringUtils2.isEmpty(userInfo.getFriendly())) {
                    friendlyText.setText(ResourceUtil.getFormatString(R.string.chating_friendly_text2,
                            new Object[]{userInfo.getFriendly()}));
                    if (Double.parseDouble(userInfo.getFriendly()) > 100.0 && Double.parseDouble(userInfo.getFriendly()) < 1000.0) {
                        friendlyText.setTextColor(getResources().getColor(R.color.friendly_color_100));
                        friendlyText.setText(friendlyText.getText().toString());
                    } else if (Double.parseDouble(userInfo.getFriendly()) > 1000.0) {
                        friendlyText.setTextColor(getResources().getColor(R.color.redTxt));
                        friendlyText.setText(friendlyText.getText().toString());
                    } else {
                        friendlyText.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.friendlyChangeText.startAnimation(animation);
    }


    /**
     * 展示打招呼实体
     */
    public void showAccostTips(final AccostInfo info) {
        if (info != null) {
            if (!AppConfig.getBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false)) {
                final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                tipsDialog.setOutsideCancelable(false);
                tipsDialog.setIconRes(R.drawable.video_prompt);
                tipsDialog.setContent(info == null ? "" : info.getDialog().getContent());
                tipsDialog.setTipsListener(new ChatTipsFragmentDialog.TipsListener() {
                    @Override
                    public void onConfirm(String msg) {
                        tipsDialog.dismiss();

                        AppConfig.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
                        NewChatActivity.this.sendAccostGift(info);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tipsDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                sendAccostGift(info);
            }
        }
    }

    /**
     * 播放 CP 升级动画
     */
    private void showCpLevelUpgrade(boolean fromPush) {
        final String flag = PreferenceHelper.getInstance().getString("cp_KEY_CP_LEVEL_UPGRADE_" + UserManager.getInstance().getUserId() + "_" + getTargetUserId(), "");
        if (fromPush && cpLevelShown) {
            return;
        }
        if (StringUtil.isNotEmpty(flag)) {
            int level = StringUtils2.toInt(flag);
            if (level > 1) {
                cpLevelIcon.setVisibility(View.INVISIBLE);
                RensaVioSVGAImageView svgaView = new RensaVioSVGAImageView(this);
                svgaView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                svgaView.setInterceptDetachedFromWindow(false);
                svgaView.setClearsAfterStop(false);
                svgaView.setLoops(1);
                cpLevelContainer.setVisibility(View.VISIBLE);
                if (cpLevelContainer.getChildCount() > 0) {
                    cpLevelContainer.removeAllViews();
                }
                cpLevelContainer.addView(svgaView);
                SvgaResourceManager svgaResourceManager = SvgaResourceManager.getInstance();
                svgaResourceManager.playSvga(this, "cp_level_" + level, svgaView, null);
                PreferenceHelper.getInstance().putString("cp_KEY_CP_LEVEL_UPGRADE_" + UserManager.getInstance().getUserId() + "_" + getTargetUserId(), "");
                cpLevelShown = true;
            }
        }

    }



    private void handleSelectAction(Map<String, Object> map) {
        notifyH5GameResult(map,"3");
    }



    @Override
    public void setHintVisible(boolean visible) {
        if (visible) {
            if (this.hintText2.getVisibility() == View.VISIBLE) {
                this.hintIcon.setVisibility(View.GONE);
            } else {
                this.hintIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.hintIcon.setVisibility(View.GONE);
        }
    }

    private void setOverlayAlpha(float alpha) {
        if (this.chatInfoCardLayout != null) {
            this.chatInfoCardLayout.setAlpha(alpha);
        }
    }


    private FaceUtil.FaceDrawer getFaceConfig(FaceUtil.FaceType type) {
        if (this.faceConfig == null) {
            this.faceConfig = new FaceUtil.FaceDrawer(false, true);
        }
        this.faceConfig.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            this.faceConfig.setFaceSize(DensityUtils.dp2px(this, 10F), DensityUtils.dp2px(this, 10F));
        }
        return this.faceConfig;
    }


    public void updateMessageFailed(String msgIdstr, String urlStr) {
        ChatMessage chatmsg = messageAdapter.findMessageById(msgIdstr);
        if (chatmsg != null) {
            chatmsg.setState(5);
            chatmsg.setLocalFileName(urlStr);
        }
        ChatMessageDao messageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid"));

        messageDao.updateMessageState(msgIdstr, 5, urlStr);
    }

    public static int getNavigationBarHeight2(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            int height = resources.getDimensionPixelSize(id);
            return height;
        }
        return 0;
    }


    /**
     * 判断是否打招呼的对象
     */
    public boolean isAccostReceived(ChatMessage message) {
        return message.getCommType() == 6 && message.getMsgSendType().equals("receiver") && !StringUtils2.isEmpty(message.getAccostText());
    }

    private void switchPanelFragment(Class<? extends Fragment> mode) {
        if (mode == FunctionPanelFragment.class) {
            this.chatPresenter.requestFunctionConfig("chat", currentChatId);
        }
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (this.currentFragment != null) {
            if (mode == EmojiFragment.class && this.currentFragment.getClass() == mode) {
                return;
            }
            transaction.detach(this.currentFragment);
        }
        Fragment fragment = this.fragmentManager.findFragmentByTag(mode.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, mode.getName());
            transaction.add(R.id.toolPanel, fragment, mode.getName());
        } else {
            transaction.attach(fragment);
        }
        Bundle args = new Bundle();
        args.putString("KEY_INDEX", "0");
        args.putBoolean("KEY_IS_CP", getCpInfo() != null);
        if (EmojiFragment.class == mode) {
            args.putBoolean("KEY_OPEN_EXPRESS", ExpressionCollectManager.getInstance().isExpressOpen());
            args.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
            args.putBoolean("KEY_OPEN_SMALL_GAME", true);
            args.putBoolean("KEY_OPEN_SHANMENG", true);
            fragment.setArguments(args);
        }

        fragment.setArguments(args);

        transaction.commitAllowingStateLoss();
        this.fragmentManager.executePendingTransactions();
        this.currentFragment = fragment;
    }


    private void sendTextMessage(String text, String type, boolean isH5GameCHat) {
        updateGameMessage(text, type, null, isH5GameCHat);
    }



    private void sendTipMessage(String msg, long commType) {
        sendMessage("", 9, msg,
                commType, null, null);
    }


    /**
     * 发送打招呼礼物
     */
    public void sendAccostGift(final AccostInfo info) {
        cpInfoCache = info.getGift_info().getId();
        chatNickname = info.getMsg_info().getId();
        if (StringUtils2.toInt(AppConfig.getString("goldcoin", "0")) >= StringUtils2.toInt(info.getGift_info().getPrice()) * 1) {
            sendGift(info.getMsg_info().getContent(), info.getGift_info());
        } else {
            CommonUtils.showRechargeDialog(NewChatActivity.this, "");
            return;
        }
        SendGiftTask sendGiftTask = new SendGiftTask(this);
        sendGiftTask.start(new String[]{userInfo.getUserid(), cpInfoCache, chatNickname, "message", "1"});
        UmengTracker.onEvent(105);
    }


    private void updateUnreadBadge(ArrayList<RecentMessage> recentMessageArrayList) {
        boolean hasUnreadMsg = false;
        RecentMessage message;
        if (ListUtils.isNotEmpty(recentMessageArrayList)) {
            for (int i = 0; i < recentMessageArrayList.size(); i++) {
                message = recentMessageArrayList.get(i);
                if (message != null && message.getNewNum() > 0 && CommonUtils.isChatUser(message.getUserid())) {
                    hasUnreadMsg = true;
                    break;
                }
            }
        }

        if (!hasUnreadMsg) {
            this.unReadMsgView.setVisibility(View.GONE);
            this.hasUnReadMsg = false;
        } else {
            this.unReadMsgView.setVisibility(View.VISIBLE);
            this.unReadMsgView.setOnClickListener(this);
            if (this.fromUnreadFlag) {
                this.unReadMsgView.showPrompt();
            } else if (this.shouldShowUnreadButton()) {
                String showTime = ApplicationBase.getAfterBean().getManual_unread_show_time();
                int time = StringUtils2.toInt(showTime);
                this.unReadMsgView.showPrompt(time * 1000);
            } else {
                this.unReadMsgView.showPrompt();
            }
            this.hasUnReadMsg = true;
        }
    }


    @Override
    public void onExpressionSelected(ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        sendMessage(FaceUtil.getFaceText(expressionImageInfo.faceId), 0, "", 0L, null, null);
        if (this.expressPopWindow != null) {
            this.expressPopWindow.dismissPop();
        }
    }

    @Override
    public void onNetResult(ErrorItem errorItem) {
        if (errorItem.getData() instanceof GuardianInfoResult) {
            guardianPending = false;
        } else if (errorItem.getData() instanceof WatchGuardUserResult) {
            guardUserPending = false;
            if (errorItem.getCode() == 619) {
                CommonUtils.showRechargeDialog(this, "", true, null, false);
                return;
            }
            if (this.guardianDialog != null && this.guardianDialog.isShowing()) {
                this.guardianDialog.dismiss();
            }
        }else if ( errorItem.getData() instanceof InviteFamilyCardBean){
            InviteFamilyCardBean inviteFamilyCardBean = (InviteFamilyCardBean)errorItem.getData() ;
            if ( !TextUtils.isEmpty(inviteFamilyCardBean.getTag())){
                DeepLinkHandler.handle(inviteFamilyCardBean.getTag(),this);
            }
        }
        handleErrorAction(errorItem);
    }


    private void handleActionOne(Map<String, Object> map) {
        notifyH5GameResult(map, "1");
    }


    public void startRecentTask(String smartTargetUid, String smartTag) {
        new SmartTagTask(this).start(new String[]{smartTargetUid, smartTag});
    }
     private void sendGameResult(GameH5ResultData resultData) {
        GameEntity.Result result = new GameEntity.Result();
        result.setWinId(resultData.getWinner());
         updateGameMessage(resultData.getMsg_id(), "5", result, false);
    }

    private void handleActionTwo(Map<String, Object> map) {
        notifyH5GameResult(map, "2");

    }





    @Override
    public void sendQuickText(String text) {
        updateChatBoxStatus(text, "1", true);
    }


    @Override
    public void onInputResult(Object object) {
        if (object instanceof String) {
            inputEditText.setText((String) object);
        } else if (object instanceof ChatGifBean.ChatGifDataBean && chatHelper != null) {
            ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) object;
            chatHelper.sendGif(StringUtil.nullToEmpty(chatGifDataBean.getName()),chatGifDataBean);
        }
    }

}
