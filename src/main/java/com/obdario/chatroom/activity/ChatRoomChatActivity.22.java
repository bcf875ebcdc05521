package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.entity.MenuData;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.GiftUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.VersionUtil;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.extra.drop.AirDropAdapter;
import com.obdario.extra.drop.AirDropHelper;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.module.callback.AsyncTaskCallback;
import com.obdario.module.callback.ChatEventCallback;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.record.data.RoomEnterRecord;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiGroupListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftChatRoomListener {

    public static final int REQUEST_CODE = 14;

    private FrameLayout enterLayoutContainer;
    private TextView noticeText;
    private AirDropSuspendView airDropSuspendView;
    private Button sendButton;
    /**
     * 弹幕容器
     */
    private FrameLayout danmakuContainer;
    private GiftLongPressView giftLongPressView;
    private AirDropAdapter airDropAdapter;
    public boolean giftPlayEnabled;
    private TextView tipText;
    public EditText inputEditText;
    private VideoChatGiftAnimView giftAnimView;
    private TextView titleText;
    /**
     * 等待播放的礼物
     */
    List<LiveGift> giftQueue = new ArrayList<>();
    /**
     * 与队尾礼物相同、等待连击的礼物
     */
    private Map<String, List<LiveGift>> sameGiftMap = new HashMap<>();
    /**
     * Danmaku waiting to play. The top queue is always drained before the bottom one.
     */
    List<ChatMessage> topDanmakuQueue = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    private ChatMessageAdapter chatAdapter;
    private ChatRoomContract.ChatRoomPresenter presenter;
    private ChatBottomInputView bottomInputView;
    /**
     * 当前底部Fragment
     */
    private Fragment currentFragment;
    /**
     * 权限和菜单弹窗列表
     */
    private CustomObdarioListDialogs listDialog;
    private boolean autoScroll = false;
    private String cropOutputPath = null;
    /**
     * 用户缓存
     */
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();

    public String roomId = null;
    public int roomType;
    private boolean isFamilyChat;
    private int pageSize = 10;
    private boolean gameInvitePending;

    private ChatMessage atMeMessage;

    /**
     * cropOutputPath must be set first, since new File(null) throws NullPointerException. If no
     * crop activity can be started, nothing happens and no result comes back. The output is a
     * maxSize by maxSize square at quality 85.
     */
    public void startCrop(Uri uri, int i) {
        int maxSize = ApplicationBase.getImageMaxSize();
        Intent intent = null;
        try {
            intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, i);
        } catch (ActivityNotFoundException unused) {
        }
    }

    /**
     * 每秒显示一次 toast，共 n 次
     */
    private void showToastRepeatedly(final Toast toast, final int n) {
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < n) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
                toast.cancel();
            }
        }).start();
    }

    /**
     * Plain text goes out as message type 1.
     */
    private void sendMessage(String str, long j) {
        buildAndSendMessage("", 1, str, j, null, false);
    }

    private void updateUnbanMenuItem(int index, int menuId) {
        if (listDialog != null) {
            listDialog.updateItem(index, new ListDialogBinder.ListDialogBean(menuId, "解禁"));
        }
    }

    /**
     * 提示显示用户出现权限菜单
     */
    public void showMemberMenu(final ChatRoomMember member) {
        if (member == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);
        items.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        items.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));

        items.add(new ListDialogBinder.ListDialogBean(4, "查看资料"));

        // The kick entry is offered only when the current user is a member with role "1".
        ChatRoomMember me = memberCache.membersById.get(ApplicationBase.getUserInfo().getUserid());
        if (me != null && "1".equals(me.role)) {
            items.add(new ListDialogBinder.ListDialogBean(3, "踢出房间"));
        }
        CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(items);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                int id = data.getMenuId();
                switch (id) {
                    case 0:
                        // @他
                        showInputPanel(false);
                        // The mention is appended with a trailing space and the cursor is moved to
                        // the end. atUserMap maps user id to the "@nickname" text, so mentioning
                        // the same user twice keeps one entry.
                        String text = inputEditText.getText().toString();
                        String mText = "@" + member.nickname;
                        atUserMap.put(member.userid, mText);
                        text += mText + " ";
                        inputEditText.setText(text);
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;
                    case 2:// 送礼
                        GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                        params.setUserid(member.userid);
                        params.setNickanme(StringUtils2.nullToEmpty(member.nickname));
                        params.setAvatar(StringUtils2.nullToEmpty(member.avatar));
                        showGiftPanel(params);
                        break;
                    case 3:
                        // Kicking is sent as a type 15 message with the member's user id as its
                        // first argument.
                        buildAndSendMessage(member.userid, 15, "", 0L, null, false);
                        break;
                    case 4:// 查看资料
                        Intent intent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "room");
                        intent.putExtra("userid", extractRoomPart(member.userid, 2));
                        startActivity(intent);
                        break;
                    case 1:
                        listDialog.dismiss();
                        break;
                }
            }
        });
        listDialog.show();
    }

    private void bindEnterAnimation(View view, ChatRoomMember member) {
        // A nobility level of 3 or more expects the view to be an EnterFrameLayout3; any other
        // view type throws ClassCastException on the cast. Both branches call showMemberEnter when
        // the animation ends, which chains the next entry.
        if (StringUtils2.parseInt(member.getNobility_level()) >= 3) {
            EnterFrameLayout3 layout = (EnterFrameLayout3) view;
            layout.setModel(member);
            layout.startEnterAnim().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    showMemberEnter();
                }
            });
        } else {
            EnterFrameLayout layout = (EnterFrameLayout) view;
            layout.setModel(member);
            layout.startEnterAnim().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    showMemberEnter();
                }
            });
        }
    }

    /**
     * Gifts whose version compares at or above 3.7.2 first try to join a showing slot. A slot
     * matches only if it has the same gift key, its currentGiftNum equals this gift's giftNum, and
     * tryAppendCombo accepts it. An empty version counts as -1 and takes the older branch. A gift
     * no slot takes is queued, or parked in sameGiftMap when its key equals the queue tail's key.
     */
    private void queueGift(LiveGift gift) {
        if ((!StringUtils2.isEmpty(gift.getVersion()) ? VersionUtil.compare(gift.getVersion(), "3.7.2") : -1) >= 0) {
            String key = GiftUtil.getGiftKey(gift);
            if ((giftLayout1.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout1.getGift()))
                    || giftLayout1.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout1, gift))
                    && (giftLayout2.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout2.getGift()))
                    || giftLayout2.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout2, gift))
                    && (giftLayout3.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout3.getGift()))
                    || giftLayout3.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout3, gift))
                    && (giftLayout4.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout4.getGift()))
                    || giftLayout4.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout4, gift))) {
                if (giftQueue.size() > 0) {
                    // A gift with the same key as the queue tail is not queued again. It waits in
                    // sameGiftMap under that key, and playNextGift hands the whole list to the
                    // slot that plays the matching head gift.
                    if (key.equals(GiftUtil.getGiftKey(giftQueue.get(giftQueue.size() - 1)))) {
                        if (sameGiftMap.containsKey(key)) {
                            sameGiftMap.get(key).add(gift);
                        } else {
                            List<LiveGift> list = new ArrayList<>();
                            list.add(gift);
                            sameGiftMap.put(key, list);
                        }
                    } else {
                        giftQueue.add(gift);
                    }
                } else {
                    giftQueue.add(gift);
                }
            }
        } else if (gift.isMustPlay()) {
            giftQueue.add(gift);
        } else {
            // On the older path, a gift whose key matches a showing slot is only offered to that
            // slot through tryAppendCombo. It is never queued, whatever the result.
            String key = GiftUtil.getGiftKey(gift);
            if (giftLayout1.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout1.getGift()))) {
                tryAppendCombo(giftLayout1, gift);
            } else if (giftLayout2.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout2.getGift()))) {
                tryAppendCombo(giftLayout2, gift);
            } else if (giftLayout3.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout3.getGift()))) {
                tryAppendCombo(giftLayout3, gift);
            } else if (giftLayout4.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout4.getGift()))) {
                tryAppendCombo(giftLayout4, gift);
            } else if (giftQueue.size() > 0) {
                if (key.equals(GiftUtil.getGiftKey(giftQueue.get(giftQueue.size() - 1)))) {
                    if (sameGiftMap.containsKey(key)) {
                        sameGiftMap.get(key).add(gift);
                    } else {
                        List<LiveGift> list = new ArrayList<>();
                        list.add(gift);
                        sameGiftMap.put(key, list);
                    }
                } else {
                    giftQueue.add(gift);
                }
            } else {
                giftQueue.add(gift);
            }
        }
        // While giftPlayEnabled is false, gifts only accumulate in the queue and the map.
        if (giftPlayEnabled) {
            playGiftQueue();
        }
    }

    /**
     * The head gift is consumed only when the slot is idle. If the slot is busy, the gift stays at
     * index 0 for the next free slot.
     */
    private void playNextGift(GiftFrameLayout layout) {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            if (gift == null || !gift.isMustPlay()) {
                fillGiftReceiver(gift);
            }
            if (!layout.isShowing()) {
                String key = GiftUtil.getGiftKey(gift);
                if (sameGiftMap.containsKey(key)) {
                    List<LiveGift> list = sameGiftMap.get(key);
                    // Parked same-key gifts are moved into the slot's pending list before the head
                    // gift is shown, so they play as its combo.
                    layout.getGiftSendModelList().addAll(list);
                }
                showGiftInLayout(layout, gift);
                giftQueue.remove(0);
                // The parked list is dropped with its key, so it cannot attach to a later gift
                // with the same key.
                sameGiftMap.remove(key);
            }
        }
    }

    /**
     * 同一礼物的连击数增加时追加到该槽位
     */
    private boolean tryAppendCombo(GiftFrameLayout layout, LiveGift gift) {
        LiveGift lastGift;
        if (layout.getGiftSendModelList().size() > 0) {
            lastGift = (LiveGift) layout.getGiftSendModelList().get(layout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = layout.getGift();
        }
        if (!StringUtils2.isEmpty(lastGift.getGiftCount()) && !StringUtils2.isEmpty(gift.getGiftCount())
                && Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(gift.getGiftCount())
                && !StringUtils2.isEmpty(gift.getGiftNum()) && Integer.parseInt(gift.getGiftNum()) <= 9) {
            layout.getGiftSendModelList().add(gift);
            return true;
        }
        return false;
    }

    private void bindDanmakuAnimation(DanmakuFrameLayout layout, ChatMessage message) {
        layout.setModel(message);
        layout.startDanmakuAnim().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The finished danmaku is the oldest child, so index 0 is removed. The next one
                // comes from the top queue while it has items, and from the bottom queue only
                // after that.
                if (danmakuContainer.getChildCount() > 0) {
                    danmakuContainer.removeViewAt(0);
                }
                if (topDanmakuQueue.size() > 0) {
                    showTopDanmaku();
                } else if (bottomDanmakuQueue.size() > 0) {
                    showBottomDanmaku();
                }
            }
        });
    }

    private void addAirDrop(AirDropEntity entity) {
        // Nothing is added once the activity is finishing or destroyed.
        if (airDropList != null && airDropAdapter != null && !isDestroyed() && !isFinishing()) {
            airDropList.add(entity);
            // The list is kept in AirDropEntity's natural order. The suspend view follows only the
            // entity that ends up first: status "1" gives state 1 and status "2" gives state 3.
            Collections.sort(airDropList);
            airDropAdapter.setData(airDropList);
            airDropSuspendView.setCount(airDropList.size());
            updateAirDropState(true, entity);
            if (entity == airDropList.get(0)) {
                if ("1".equals(entity.getStatus())) {
                    airDropSuspendView.setState(1);
                } else if ("2".equals(entity.getStatus())) {
                    airDropSuspendView.setState(3);
                }
            }
        }
    }

    // Slots that show gift combos
    private GiftFrameLayout giftLayout1, giftLayout2, giftLayout3, giftLayout4;
    private EnterFrameLayout3 enterFrameLayout3;

    @Override
    public void showAirDropResult(CallAirDropBean bean) {
        // The dialog is dismissed even when the result is null.
        if (airDropListDialog != null) {
            airDropListDialog.dismiss();
        }
        if (bean == null) {
            return;
        }
        AirDropEntity entity = new AirDropEntity();
        entity.setAirdrop_id(bean.getAirdrop_id());
        entity.setAirship_slogan(bean.getAirship_slogan());
        entity.setDelay_time(bean.getDelay_time());
        entity.setExpire_time(bean.getExpire_time());
        entity.setOpen_time(bean.getOpen_time());
        entity.setLevel(bean.getLevel());
        entity.setName(bean.getName());
        entity.setGender_limit(bean.getGender_limit());
        entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());
        // A time_set of "0" opens the drop at once (status "2"). Any other value leaves it pending
        // (status "1").
        if ("0".equals(bean.getTime_set())) {
            entity.setStatus("2");
        } else {
            entity.setStatus("1");
        }
        // The invite is sent before the local list is updated. An immediately open drop is marked
        // played and clickable and its gift animation starts right away.
        sendAirDropInvite(entity);
        if ("2".equals(entity.getStatus())) {
            entity.setPlayed(true);
            entity.setClickable(true);
            showAirDropGift(entity, false, false);
        }
        addAirDrop(entity);
    }

    @Override
    public void showResult(String personId, BaseBean bean) {
        // A finished drop is marked "3", removed from the list, and the helper state is cleared.
        updateAirDropStatus(personId, "3");
        removeAirDrop(personId);
        AirDropHelper.clear();
    }

    @Override
    public void showRoomEvent(String id, String hint, int code) {
        // 5001 and 5003 map to status "5", 5002 to "4" and 6001 to "3". Any other code changes no
        // status, but the hint is still shown and the drop is still removed.
        switch (code) {
            case 5001:
            case 5003:
                updateAirDropStatus(id,"5");
                break;
            case 5002:
                updateAirDropStatus(id, "4");
                break;
            case 6001:
                updateAirDropStatus(id, "3");
                break;
        }
        ToastUtil.show(hint);
        removeAirDrop(id);
    }

    /**
     * 显示主页面菜单
     *
     * @param menuData
     */
    @Override
    public void showMenus(List<MenuData> menuData) {
        if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
            FunctionPanelFragment fragment = (FunctionPanelFragment) currentFragment;
            fragment.setMenus(menuData);
        }
    }


    @Override
    public void setPresenter(ChatRoomContract.ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Insertion order keeps the mentions in the order they were typed.
     */
    private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();

    private void showAirDropGift(AirDropEntity entity, boolean isShowEnter, boolean isMine) {
        // Only drops called by others animate, using anim type 17 and the slogan as the image.
        // They are queued only if ensureGiftAnimView left a view to play them.
        if (!isMine) {
            LiveGift gift = new LiveGift();
            gift.setId(entity.getAirdrop_id());
            gift.setPrice("");
            gift.setImage(entity.getAirship_slogan());
            gift.setName(entity.getLevel());
            gift.setGiftSenderAvatar(entity.getCall_avatar());
            gift.setMulti("0");
            gift.setAnim_type("17");
            gift.setGiftNum("");
            ensureGiftAnimView();
            if (giftAnimView != null)
                queueLiveGift(gift);
        }
        if (isShowEnter) {
            airDropSuspendView.setState(3);
        }
    }

    private void showGiftFromCmd(AirDropCmdData data) {
        LiveGift gift = new LiveGift();
        gift.setPrice(data.getGift_price());
        gift.setId(data.getGift_id());
        gift.setGiftSenderAvatar(data.getSender_avatar());
        gift.setImage(data.getGift_image());
        gift.setGiftSender(TextUtil.safe(data.getSender_name()));
        gift.setGiftCount(data.getGift_num());
        gift.setGiftSenderId(data.getSender_userid());
        gift.setName(data.getGift_name());
        gift.setMulti("0");
        gift.setAnim_type(data.getAnim_type());
        gift.setGiftReceiverId(data.getReceive_userid());
        gift.setGiftReceiverAvatar(data.getReceive_avatar());
        gift.setGiftReceiver(data.getReceive_name());
        gift.setGiftNum(data.getGift_num());
        // Gifts from commands are must-play so they are never merged away. They also go to the
        // full-screen animation when anim_type is set and not "0".
        gift.setMustPlay(true);// 必须播放
        queueGift(gift);
        if (!StringUtils2.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
            ensureGiftAnimView();
            queueLiveGift(gift);
        }
    }



    /**
     * 发送位置消息
     */
    private void sendPositionMessage(PositionInfo result) {
        MessageExt ext = new MessageExt();
        ext.setPositionInfo(result);
        // Clients that cannot render a type 7 position message show this text instead.
        String text = "发送了一个位置消息，请升级到新版本查看";
        buildAndSendMessage(text, 7, "", 0, ext, false);
    }

    /**
     * 上传聊天文件
     */
    private void uploadChatFile(final ChatMessage message, final String type) {
        // A message without a local file is skipped, and the upload callback never runs.
        if (TextUtil.isEmpty(message.getLocalFileName())) {
            return;
        }
        String local_path = message.getLocalFileName();
        String bucket = "message";
        final String key = AliOssHelper.getInstance().createObjectKey(bucket, local_path);
        AliOssHelper.getInstance().upload("type_chat", key, local_path, new ChatFileUploadCallback(this, message, type));
    }



    private void openLocationDetail(Map<String, Object> map) {
        Object pos = map.get("position");
        // Only an Integer position is used, as an index into the adapter's data. A location page
        // opens only for messages that carry position info.
        if (pos instanceof Integer) {
            int position = (Integer) pos;
            ChatMessage message = (ChatMessage) this.chatAdapter.getData().get(position);
            if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                ARouter.getInstance()
                        .build("/app/LocationDetailActivity")
                        .withSerializable("KEY_DATA", message.getUserExt().getPositionInfo())
                        .navigation();
            }
        }
    }

    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private AirDropListDialog airDropListDialog;

    private void updateAirDropState(boolean isAdd, AirDropEntity entity) {
        // Family chats use the ChatRoomManager deadline like rooms that allow room messages. Type
        // 0 rooms use the static RoomEnterRecord. Other rooms keep no deadline.
        boolean isV8Room = ChatRoomManager.getInstance().isRoomMessageAllowed(roomType, roomId) || isFamilyChat;
        if (this.roomType == 0 || isV8Room) {
            // isV8Room ? lastEnterTime : RoomEnterRecord.lastEnterTime
            if (isAdd) {
                if (entity == null) {
                    return;
                }
                // The deadline is open_time plus expire_time, for example 1000 + 600 = 1600. It
                // only ever moves later while drops are added.
                long lastEnterTime = StringUtils2.parseLong(entity.getOpen_time()) + StringUtils2.parseLong(entity.getExpire_time());
                if (isV8Room) {
                    if (lastEnterTime > ChatRoomManager.getInstance().getLastEnterTime()) {
                        ChatRoomManager.getInstance().setLastEnterTime(lastEnterTime);
                    }
                } else {
                    if (lastEnterTime > RoomEnterRecord.lastEnterTime) {
                        RoomEnterRecord.lastEnterTime = lastEnterTime;
                    }
                }

                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0079"));
            } else if (airDropList.size() == 0) {
                if (isV8Room) {
                    ChatRoomManager.getInstance().setLastEnterTime(0);
                } else {
                    RoomEnterRecord.lastEnterTime = 0;
                }
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0079"));
            }
        }
    }

    @Override
    public void showGame(GameEntity.Game game) {
        // Reloading and the event run only while the activity is alive. The pending flag is
        // cleared and the game is queued in every case.
        if (!this.isFinishing() && !this.isDestroyed()) {
            resetAndReload();
            startGiftAnimations();
            EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_020", "2"));
        }
        gameInvitePending = false;
        queueLiveGift(game);
    }

    /**
     * 附加游戏
     */
    private void attachH5Game(ChatMessage message, MessageExt ext) {
        if (ext != null && message != null && ext.getH5Game() != null) {
            UserExt userExt = message.getUserExt();
            // A missing UserExt is created so the H5 game can be attached as type "5". The message
            // is then kept in atMeMessage.
            if (userExt == null) {
                userExt = new UserExt();
                message.setUserExt(userExt);
            }
            userExt.setType("5");
            userExt.setH5Game(ext.getH5Game());
            atMeMessage = message;
        }
    }
}
