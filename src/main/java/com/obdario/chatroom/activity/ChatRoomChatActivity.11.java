package com.obdario.chatroom.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.parser.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.airdroplist.adapter.AirDropAdapter;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.chatroom.entity.ShowRole;
import com.obdario.chatroom.entity.bean.ChatRoomAtData;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.control.init.AppPreferences;
import com.obdario.control.init.ApplicationBase;
import com.obdario.event.callback.AsyncTaskCallback;
import com.obdario.event.callback.ChatEventCallback;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.roomchat.asynctask.LeaveRoomTask;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener
        , BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.KeyboardHeightListener, AsyncTaskCallback, EmojiFragment.OnEmojiSendListener,
        EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiTabListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftChatListener {

    public static final int CODE_FOURTEEN = 14;
    private XListView messageListView;
    private TextView atCountText;
    private FrameLayout atCountContainer;
    private TextView atLabelText;
    private AirDropSuspendView airDropSuspendView;
    private FrameLayout danmakuContainer;
    private GiftLongPressView giftLongPressView;
    private BigExpressPopWindow                         bigExpressPopWindow;
    private CircleTextProgressbar circleProgressBar;
    private AirDropAdapter airDropAdapter;
    private ChatMessageAdapter chatAdapter;
    private ImageView giftImageView;
    private TextView giftCountText;
    String analyticsTag;
    ChatMessageDao chatMessageDao;
    private HorizontalGlideView glideView;
    private boolean                isFamilyChat;
    private RelativeLayout liveRedInfoLayout;
    private FrameLayout panelContainer;
    private TextView liveRedNicknameView;
    private LinearLayout countdownLayout;
    private RelativeLayout rootLayout;
    private ImageView liveRedAvatarView;
    private TextView countdownText;
    private boolean pendingRefresh;
    private ChatMessage atMeMessage;
    private ChatRoomCountdownTimer countdownTimer;
    private int                    onlineCount;
    private boolean hasInitialized;
    private TextView tipsTitleText;
    public  SendBean               sendBean;
    private TextView descriptionView;
    public ImageView avatarView;
    private ImageView blurBackgroundImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bottomBox;
    private ImageView emojiButtonView;
    private ShareEntity            shareEntity;
    private View overlayView;
    private LinearLayout applyLayout;
    private KeyboardHeightWatcher inputHelper;
    private ChatRoomBannerView bannerView;
    private ChatBottomInputView bottomInputView;
    private RecyclerView expressRecyclerView;
    private ImageView backButton3;
    private TextView titleTextView;
    public EditText                       inputEditText;
    private ChatReplyView replyView;
    public  int                    roomType;
    private int giftPagerSize ;
    Fragment fragment;
    private DisplayImageOptions avatarDisplayOptions = null;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions avatarOptions2 = null;
    private String forbiddenTip = "";
    public String draftText = "";
    private String cameraImagePath = null;
    private String cropOutputPath = null;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    private ChatMessage currentMessage = null;
    public  String                 roomId            = null;
    private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private boolean hasNewMessage = false;
    private LiveRedPacket          currentRedPacket  = null;
    private Gson gson = new Gson();
    private int pageSize = 10;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private int goldCoinDeduction = 0;
    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> danmakuQueue = new ArrayList<>();

    class ChatRoomCountdownTimer extends CountDownTimer {

        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the tips box is hidden and the pending task is cancelled
            // together.
            countdownLayout.setVisibility(View.GONE);
            cancelPendingTask();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds, truncated: 29999 ms remaining displays 29.
            countdownText.setText(millisUntilFinished/1000 + "" );
        }
    }

    /**
     * 拼接@指定人数据
     */
    private ChatRoomAtData buildAtData(){
        // The names list is attached before filling, so callers always get a non-null list, empty
        // when nobody is mentioned.
        ChatRoomAtData atData = new ChatRoomAtData();
        List<String>    names = new ArrayList<>();
        atData.setNames(names);
        if (atUserMap != null && atUserMap.size() > 0){
            Set<String> keySet = atUserMap.keySet();
            //@人id拼接成string
            StringBuilder str = new StringBuilder();
            int index = 0;
            for (String key: keySet) {
                // Keys that yield no user id are skipped and contribute neither a name nor an id.
                String userid = extractRoomPart(key,2);
                if (StringUtils2.isNotEmpty(userid)){
                    String tag = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring&open_dialog=1\">username</tag>"
                            .replace("useridstring", userid);
                    // The display text is looked up with the extracted id as the key. With no
                    // entry, both text placeholders become empty.
                    String value = StringUtils2.nullToEmpty(atUserMap.get(userid));
                    String value2 = "";
                    try {
                        // Drops a single leading '@' only when something follows it: "@Ann"
                        // becomes "Ann", and a lone "@" stays as it is. The visible username keeps
                        // the '@'.
                        if (value.length() > 1 && value.charAt(0) == '@') {
                            value2 = value.substring(1);
                        } else {
                            value2 = value;
                        }
                    } catch (Exception e) {
                        value2 = value;
                    }
                    tag = tag.replace("username", value);
                    tag = tag.replace("nicknamestring", value2);
                    // Ids are written as a comma-separated list of quoted strings. Example: ids 12
                    // and 34 give "12","34". The result is stored again after each id, so it
                    // always holds the full list so far.
                    if(index == 0) {
                        str.append("\"" + userid + "\"");
                        index++;
                    }else {
                        str.append(",\"" + userid + "\"");
                    }
                    names.add(atUserMap.get(userid) + "#" + tag);
                    atData.setIds(str.toString());
                }
            }
        }
        return atData;
    }

    private void loadBackgroundImage() {
        if(StringUtils2.isNotEmpty(sendBean.init.backgroud)) {
            ImageLoader2.getInstance().loadImage(StringUtils2.nullToEmpty(sendBean.init.backgroud), new ImageLoadListener<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    if (loadedImage != null) {
                        // The loaded image is blurred with radius 10. A failed load leaves the
                        // background unchanged.
                        blurBackgroundImage.setImageBitmap(BitmapUtils.blur(ChatRoomChatActivity.this, loadedImage, 10));
                    }
                }
            });
        }
    }

    private int refreshGoldCoin(){
        // The deduction is subtracted from the stored balance on every call, so calling this twice
        // deducts twice. The result is clamped at zero: a stored 50 with a deduction of 80 saves
        // and returns 0.
        int gold = StringUtils2.parseInt(AppPreferences.get("goldcoin","0")) - (goldCoinDeduction);
        if (gold < 0){
            gold = 0;
        }
        AppPreferences.put("goldcoin",gold+"");
        return gold;
    }

    private void leaveRoom(){
        if (sendBean != null && sendBean.init != null) {
            // The leave request is sent only when a room id is known.
            if (!StringUtils2.isEmpty(sendBean.init.room_id)) {
                LeaveRoomTask leaveRoomTask = new LeaveRoomTask(this);
                leaveRoomTask.execute(new String[]{sendBean.init.room_id});
            }
        }
    }

    private void restoreShowIconAndRole(){
        if (sendBean != null && sendBean.init != null){
            // Cached icon and role are keyed by the MD5 of roomId, not sendBean.init.room_id, so
            // roomId must be set first. Missing or unparseable entries keep the values already
            // present.
            String sheIconString = CacheSetup.getInstance().getString("key_chatroom_showicon_" + StringUtil.md5(roomId));
            if (!StringUtil.isEmpty(sheIconString)) {
                ShowIcon showIcon = new GsonParse().parse(sheIconString, ShowIcon.class);
                if (showIcon != null) {
                    sendBean.init.show_icon = showIcon;
                }
            }

            String sheRoleString = CacheSetup.getInstance().getString("key_chatroom_showrole_" + StringUtil.md5(roomId));
            if (!StringUtil.isEmpty(sheRoleString)) {
                ShowRole showRole = new GsonParse().parse(sheRoleString, ShowRole.class);
                if (showRole != null) {
                    sendBean.init.show_role = showRole;
                }
            }
        }
    }

    private void openLocationSelector() {
        Intent addressPicker = new Intent(this, SelectLocationActivity.class);
        startActivityForResult(addressPicker, 7);
    }

    private void checkLocationPermissionAndSelect() {
        // Runtime permission checks apply from API 23. Below that the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasPermission = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!hasPermission) {
                // Coarse and then fine location are each requested through the permission screen
                // with request code 9911. Only when both pass is the system check made with code
                // 6, and then the picker opens with code 7. The results arrive in the result
                // callbacks under these codes.
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION).navigation(this, 9911);
            } else {
                hasPermission = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!hasPermission) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_FINE_LOCATION).navigation(this, 9911);
                } else {
                    int permission = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 6);
                    } else {
                        openLocationSelector();
                    }
                }
            }
        } else {
            openLocationSelector();
        }
    }

    private void refreshAtMeCount(){
        // Mention counts are stored per logged-in user as a JSON list. With nothing stored, the
        // badge views are left untouched.
        String atMeStr = AppPreferences.get("atme" + ApplicationBase.getUserLoginInfo().getUserid(),"");
        List<AtMeBean> atMeBeans = TextUtils.isEmpty(atMeStr) ? null : (ArrayList<AtMeBean>) gson.fromJson(
                atMeStr
                , new TypeToken<ArrayList<AtMeBean>>() {
                }.getType());
        if (atMeBeans != null) {
            AtMeBean atMeBean = null;
            for (int i = 0; i < atMeBeans.size(); i++) {
                AtMeBean tempBean = atMeBeans.get(i);
                // Uses the first entry for this room. If there is none, or its count is zero, the
                // badge is hidden and the label turns grey.
                if (!TextUtils.isEmpty(roomId) && roomId.equals(tempBean.getMessageroomid())) {
                    atMeBean = tempBean;
                    break;
                }
            }
            if (atMeBean != null && atMeBean.getMsg_nums() > 0) {
                atCountContainer.setVisibility(View.VISIBLE);
                atCountText.setVisibility(View.VISIBLE);
                atCountText.setText(atMeBean.getMsg_nums() + "");
                atLabelText.setTextColor(Color.parseColor("#ea4941"));

            } else {
                atCountContainer.setVisibility(View.GONE);
                atCountText.setVisibility(View.GONE);
                atLabelText.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    private void trimGiftQueue() {
        if (giftQueue != null && giftQueue.size() > 10) {
            ArrayList<LiveGift> tempList = new ArrayList<>();
            // Walks from the newest entry backwards, so the kept ten end up newest first. Example:
            // with 13 gifts, indices 12 down to 3 are kept in that order and 0 to 2 are dropped.
            for (int i = giftQueue.size() - 1; i >= giftQueue.size() - 10; i--) {
                tempList.add(giftQueue.get(i));
            }
            giftQueue.clear();
            giftQueue.addAll(tempList);
        }
        // Animations start whether or not trimming happened.
        startGiftAnimations();
    }

    private void setupInputMode() {
        // Audio mode shows the text input but keeps the edit field disabled and hides backButton3.
        if ("audio".equals(sendBean.init.inputmode)) {
            showTextInput();
            inputEditText.setEnabled(false);
            backButton3.setVisibility(View.GONE);
        } else {
            showVoiceInput();
        }
    }

    private void broadcastRoomMessage() {
        // Broadcasts only for the user's own room, family chats, or room types enabled for the
        // user.
        if (isCurrentUserRoom() || isFamilyChat || ChatRoomManager.getInstance().isMyRoomTypeEnabled(roomType) ) {
            if (currentMessage  != null) {
                // For comm type 8 the newest adapter item of another type is broadcast instead.
                // The scan stops at that item even when its time check fails, so older items are
                // never tried.
                if(currentMessage.getCommType() == 8){
                    if(chatAdapter!=null && chatAdapter.getItems()!=null && chatAdapter.getItems().size()>0) {
                        for (int i = chatAdapter.getItems().size() - 1; i >= 0; i--) {
                            ChatMessage message = (ChatMessage) chatAdapter.getItems().get(i);
                            if (message.getCommType() != 8) {
                                if (checkFamilyJoinLimit(message.getCreateTime())){
                                    Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);
                                    intent.putExtra("room_msg", buildRecentMessage(message, false));
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                break;
                            }
                        }
                    }
                }else {
                    if (checkFamilyJoinLimit(currentMessage.getCreateTime())){
                        Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);
                        intent.putExtra("room_msg", buildRecentMessage(currentMessage, false));
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    private void setupTips() {
        // Integer.parseInt throws on a non-numeric time, so the tips time must be digits or empty.
        // A time of zero or below hides the countdown.
        if (sendBean.init.tips != null && !StringUtils2.isEmpty(sendBean.init.tips.time) && Integer.parseInt(sendBean.init.tips.time) > 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            countdownLayout.setOnClickListener(this);
            countdownText.setText(sendBean.init.tips.time);
            tipsTitleText.setText(sendBean.init.tips.title);
            descriptionView.setText(sendBean.init.tips.description);
            // Seconds are turned into milliseconds in int arithmetic: "30" gives 30000 ms ticking
            // once a second. Values above about 2147483 seconds overflow.
            countdownTimer = new ChatRoomCountdownTimer(StringUtils2.parseInteger(sendBean.init.tips.time).intValue() * 1000, 1000L);
            countdownTimer.start();
        } else {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    private boolean isH5GameRunning(){
        if (atMeMessage == null){
            return false;
        }
        if(!ChatMessageUtils.isH5GameMessage(atMeMessage)){
            return false;
        }

        if (atMeMessage.getUserExt() == null){
            return false;
        }

        if (atMeMessage.getUserExt().getH5Game() == null){
            return false;
        }
        // Counts as running only for an H5 game message whose game status is "1". Any missing part
        // gives false.
        if(!"1".equals(atMeMessage.getUserExt().getH5Game().getGamestatus())){
            return false;
        }
        return true;
    }

    private void hideReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            replyView.setVisibility(View.GONE);
            setGiftPanelAlpha(1);
            // While the gift panel is showing, the banner stays transparent even after the reply
            // view closes.
            if (giftLongPressView.getVisibility() == View.VISIBLE) {
                setBannerAlpha(0);
            } else {
                setBannerAlpha(1);
            }
        }
    }

    private void hideRecyclerView() {
        if (expressRecyclerView.getVisibility() == View.VISIBLE) {
            expressRecyclerView.setVisibility(View.GONE);
        }
    }

    private void scrollMessageList(boolean isSelection) {
        if (isSelection) {
            // Selection jumps after a 200 ms delay. The other branch scrolls smoothly over 600 ms.
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 200);
        } else {
            messageListView.smoothScrollToPositionFromTop(messageListView.getBottom(), 0, 600);
        }
    }

    private void showInputPanel(boolean showInput) {
        overlayView.setVisibility(View.VISIBLE);
        bottomInputView.setInterceptClick(false);
        bottomBox.setVisibility(View.GONE);
        if (showInput) {
            // The keyboard is raised only when the field already holds text, after a 200 ms delay.
            if (inputEditText.getText().length() > 0) {
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showKeyboard(ChatRoomChatActivity.this, inputEditText);
                    }
                }, 200);
            }

        } else {
            showVoiceInput();
        }
        refreshTopViews(true);
    }

    private void setBannerAndGiftVisibility(int visibility) {
        // The banner and the gift panel show opposite states. The banner appears only when it has
        // ad entries.
        if (visibility == View.VISIBLE) {
            bannerView.setVisibility(View.GONE);
        } else {
            if (CollectionUtils.isNotEmpty(bannerView.getAdInfos())) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }

        }
        giftLongPressView.setVisibility(visibility);
    }

    private void setGiftPanelAlpha(int alpha) {
        giftLongPressView.setAlpha(alpha);
        // Alpha is an int, so the panel is either fully opaque and enabled (1) or transparent and
        // disabled.
        giftLongPressView.setEnabled(alpha == 1 ? true : false);
    }

    private void showRedPacketBar(int visibility) {
        // Showing needs a current red packet. Otherwise the bar is hidden when it exists.
        if (visibility == View.VISIBLE && currentRedPacket != null) {
            liveRedInfoLayout.setVisibility(View.VISIBLE);
            liveRedNicknameView.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), liveRedAvatarView, avatarDisplayOptions);
        } else {
            if (liveRedInfoLayout != null) {
                liveRedInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setGlideViewVisibility(int visibility) {
        // Does nothing until all three views exist. Showing the glide view hides the family hint.
        if (applyLayout != null && glideView != null && avatarView != null) {
            if (visibility == View.VISIBLE) {
                updateFamilyHandleHint(View.GONE);
            }
            glideView.setVisibility(visibility);
        }
    }

    private void updateGiftProgress(int progress) {
        if (fragment != null) {
            if (fragment instanceof GiftCommonFragment) {
                Gift gift = ((GiftCommonFragment) fragment).getSelectedGift();
                // Only gifts whose multi flag is exactly "1" drive the combo ring. Other gifts, or
                // no selection, leave every view as it is.
                if (gift == null || !StringUtils2.isNotEmpty(gift.getMulti()) || !"1".equals(gift.getMulti())) {

                } else {
                    if (progress == 100) {
                        circleProgressBar.finish();
                    } else {
                        // The combo timeout is divided by 100 before it divides, so it must be at
                        // least 100 or the divisor is zero and this throws. Example: timeout 3000
                        // gives a divisor of 30, and progress 15 gives 15 * 100 / 30 = 50. Integer
                        // division drops remainders.
                        circleProgressBar.setProgress(progress * 100 / (GiftPanelHelper.getInstance().getComboTimeout("chat_room") / 100));
                        circleProgressBar.start();
                    }
                    setBannerAndGiftVisibility(View.VISIBLE);
                    emojiButtonView.setVisibility(View.GONE);
                    if (((GiftCommonFragment) fragment).getSelectedGift() != null) {
                        ImageLoader.getInstance().displayImage(((GiftCommonFragment) fragment).getSelectedGift().getImage(), giftImageView, avatarOptions2);
                    }
                    giftCountText.setText("x" + ((GiftCommonFragment) fragment).getGiftNumber());
                }
            } else {
                // Any fragment that is not a GiftCommonFragment is cast to GiftChatRoomFragment,
                // so the field must hold one of these two types.
                Gift gift = ((GiftChatRoomFragment) fragment).getSelectedGift();
                if (gift == null || !StringUtils2.isNotEmpty(gift.getMulti()) || !"1".equals(gift.getMulti())) {

                } else {
                    if (progress == 100) {
                        circleProgressBar.finish();
                    } else {
                        circleProgressBar.setProgress(progress * 100 / (GiftPanelHelper.getInstance().getComboTimeout("chat_room") / 100));
                        circleProgressBar.start();
                    }
                    setBannerAndGiftVisibility(View.VISIBLE);
                    emojiButtonView.setVisibility(View.GONE);
                    if (((GiftChatRoomFragment) fragment).getSelectedGift() != null) {
                        ImageLoader.getInstance().displayImage(((GiftChatRoomFragment) fragment).getSelectedGift().getImage(), giftImageView, avatarOptions2);
                    }
                    giftCountText.setText("x" + ((GiftChatRoomFragment) fragment).getGiftNumber());
                }
            }
        }
    }

    /**
     * 判断当前角色等级是否高于传入的等级
     */
    private boolean isRoleAbove(String inputLevel) {
        boolean isLess = false;
        if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                isLess = true;
            } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                int inputLevelInt = StringUtils2.parseInt(inputLevel);
                int roleInt = StringUtils2.parseInt(sendBean.init.role);
                if (inputLevelInt != 1 && roleInt > inputLevelInt) {
                    isLess = true;
                }
            }
        }
        return isLess;
    }

    private void joinFamily(String userid) {
        RoomActionTask roomActionTask = new RoomActionTask(this, 2);
        roomActionTask.execute(new String[]{sendBean.init.familyid, StringUtils2.nullToEmpty(userid)});
    }

    private void initRoomData() {
        sendBean = new SendBean();
        sendBean.init.backgroud = this.getIntent().getStringExtra("pic_background");
        sendBean.init.name = this.getIntent().getStringExtra("chatroom_name");
        sendBean.init.tips.time = this.getIntent().getStringExtra("tips_time");
        sendBean.init.tips.title = this.getIntent().getStringExtra("tips_title");
        sendBean.init.tips.description = this.getIntent().getStringExtra("tips_description");
        sendBean.init.room_id = this.getIntent().getStringExtra("room_id");
        sendBean.init.familyid = this.getIntent().getStringExtra("familyid");
        sendBean.init.group_key = this.getIntent().getStringExtra("key");
        sendBean.init.role = this.getIntent().getStringExtra("role");
        sendBean.init.users.setCount(this.getIntent().getStringExtra("count"));
        sendBean.init.inputmode = getIntent().getStringExtra("inputmode");
        sendBean.init.male_min_honor = getIntent().getStringExtra("male_min_honor");
        sendBean.init.female_min_honor = getIntent().getStringExtra("female_min_honor");
        if (!StringUtils2.isEmpty(sendBean.init.users.getCount())) {
            // Integer.valueOf throws on a non-numeric count, so the intent must supply digits or
            // nothing.
            onlineCount = Integer.valueOf(sendBean.init.users.getCount());
        }
        // Without a family id in the intent, the user's own family id is used when present.
        if (StringUtils2.isBlank(sendBean.init.familyid) && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        }

        // keySuffix comes from the base class and must be set before this runs.
        analyticsTag = "roomchat_" + sendBean.init.room_id + "_" + keySuffix;

        roomType = this.getIntent().getIntExtra("type", 0);
        //记录房间类型
        ChatLogReporter.roomType = roomType;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
        isFamilyChat = getIntent().getBooleanExtra("isFamilyVisitor", false);
    }

    private void removeAirDrop(String airdropId){
        int i = -1;
        for (int j = 0; j < airDropList.size(); j++) {
            // Each entry must have a non-null airdrop id, or equals throws.
            if (airDropList.get(j).getAirdrop_id().equals(airdropId)){
                i = j;
                break;
            }
        }
        if (i >= 0 && i < airDropList.size()) {
            airDropList.remove(i);
        }
        // The adapter, count and panel are refreshed even when the id was not found and nothing
        // was removed.
        airDropAdapter.setData(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        toggleAirDrop(false);
        // After a real removal, status 2 is applied to the floating view when the new first entry
        // has status "1".
        if (i != -1 && airDropList.size() > 0) {
            if ("1".equals(airDropList.get(0).getStatus())) {
                airDropSuspendView.setStatus(2);
            }
        }
    }

    private void openMessageCenter(String str) {
        CommonUtils.openLink(this, "");
    }

    private void showNextDanmaku() {
        // Danmaku are shown one per call in arrival order. The head is removed only after its view
        // has been added.
        if (danmakuQueue.size() > 0) {
            ChatMessage message = danmakuQueue.get(0);
            DanmakuFrameLayout danmakuAnimationLayout = new DanmakuFrameLayout(this);
            danmakuAnimationLayout.setCallback(this.giftEventListener);
            danmakuAnimationLayout.setTag(1);
            danmakuContainer.addView(danmakuAnimationLayout);
            showDanmaku(danmakuAnimationLayout, message);
            danmakuQueue.remove(0);
        }
    }

}
