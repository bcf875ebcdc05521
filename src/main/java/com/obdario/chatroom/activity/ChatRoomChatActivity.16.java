package com.obdario.chatroom.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.util.ListUtils;
import com.rensavio.android.sdk.tools.CollectionUtils;
import com.rensavio.android.sdk.tools.StringUtil;
import com.rensavio.android.sdk.tools.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtils;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.membership.store.RoomMemberStore;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.room.task.TagTask;
import com.obdario.storage.cache.AccostGiftCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.parseJson.OperateJson;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,
        View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.KeyboardChangeListener, AsyncTaskCallback, EmojiFragment.EmojiInputListener,
        EmojiFragment.EmojiPanelListener, EmojiFragment.EmojiSendListener,
        EmojiFragment.EmojiDeleteListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftChatRoomListener {
    public static final int REQUEST_CODE = 1001;
    public static final int TYPE_CODE = 14;
    private long lastClickTime = 0;
    private XListView messageListView;
    private TextView roomNameView;

    private ChatMessageAdapter chatAdapter;

    private CheckBox cbTop;

    private DisplayImageOptions avatarOptions = null;

    private DisplayImageOptions imageOptions = null;

    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();

    private boolean memberListLoaded = false;

    private String pendingSecond = "";

    public SendBean sendBean;

    private int onlineCount;
    private long timeDifference;
    private String announcement;
    private boolean isFamilyChat;

    private ChatBottomInputView bottomInputView;
    public EditText inputEditText;
    private ImageView attachmentIcon;
    private FrameLayout frameContainer;
    private TextView giftCountText;
    private CustomObdarioListDialogs listDialog;
    private MultiTypeAdapter multiTypeAdapter;
    private HorizontalGlideView glideView;
    private VideoChatGiftAnimView giftAnimView;
    private ChatRoomContract.ChatRoomPresenter presenter;
    private ShowIcon showIcon;
    private ChatRoomBannerView bannerView;
    private TextView hintView2;
    public String roomId = null;

    public int roomType;

    private boolean dataLoaded = false;
    private Gson gson = new Gson();
    private List dataList = new ArrayList();
    private int pageSize = 10;
    public List<MatchQuickMessageBean> quickMessages;

    private List<CustomTabItem> tabItems = new ArrayList<>();
    private Handler handler = new Handler();

    /**
     * Every field starts as an empty string, so getters return null only after a setter stored
     * null.
     */
    public class Gift_send_top implements Serializable {
        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Replies are routed by api_type, and each branch reads its payload from the "resultStr"
     * entry.
     */
    @TargetApi(21)
    @Override
    public void onTaskResult(int api_type, Map<String, Object> resultMap) {
        // 1000 carries member lists keyed by the names in the type array.
        if (api_type == 1000) {
            String json = (String) resultMap.get("resultStr");
            if (!StringUtils2.isEmpty(json)) {
                try {
                    BaseEntity baseEntity = gson.fromJson(json, BaseEntity.class);
                    if (baseEntity.errno == 0) {
                        String listJson = gson.toJson(baseEntity.data);
                        JSONObject dataObj = new JSONObject(listJson);
                        String typeJson = gson.toJson(baseEntity.type);
                        ArrayList<ChatRoomMembers.Type> typesList = gson.fromJson(typeJson, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                        }.getType());
                        // Groups and count are rebuilt from scratch, so a repeated reply replaces
                        // the earlier groups instead of appending to them.
                        memberCache.memberGroups.clear();
                        onlineCount = 0;
                        // Every entry of the type array gets a group, in the same order, even when
                        // data has no array under its key. Such a group carries only its type.
                        for (int i = 0; i < typesList.size(); i++) {
                            ChatRoomMembers neededObjects = new ChatRoomMembers();
                            ChatRoomMembers.Type type = typesList.get(i);
                            if (dataObj.has(type.key)) {
                                String roomListStr = dataObj.getJSONArray(type.key).toString();
                                ArrayList<ChatRoomMember> datum_list = gson.fromJson(roomListStr, new TypeToken<ArrayList<ChatRoomMember>>() {
                                }.getType());
                                // the "xingguang.level" key contains a dot, so it is copied over by hand
                                JSONArray jsonArrayU = new JSONArray(roomListStr);
                                // Index j lines up in both lists because both were parsed from the
                                // same roomListStr.
                                for (int j = 0; j < datum_list.size(); j++) {
                                    JSONObject jsonObject = (JSONObject) jsonArrayU.get(j);
                                    if (jsonObject.has("xingguang.level")) {
                                        datum_list.get(j).setXingguang_level(jsonObject.getString("xingguang.level"));
                                    }
                                }
                                neededObjects.boyGirl = datum_list;
                                memberCache.cacheMembers(type.key, datum_list);
                                // The count sums every group's size. For example, 3 in one group
                                // and 5 in another gives 8.
                                onlineCount += datum_list.size();
                            }
                            neededObjects.type = type;
                            memberCache.memberGroups.add(neededObjects);

                        }
                        // The group total goes through the cache, and the value it returns is the
                        // count that updateCountText shows.
                        onlineCount = memberCache.flushPendingMembers(onlineCount);
                        updateCountText();
                    }
                } catch (JSONException e) {
                    AppLogs.log("ChatRoomChatActivity", "ChatRoomChatActivityJSONException:" + e.getLocalizedMessage());
                }
            }
            // This is set once the reply is handled, even when the JSON was empty, errno was
            // non-zero or a JSONException was caught. It marks that the reply arrived, not that
            // groups were filled.
            this.memberListLoaded = true;


        } else if (api_type == 1001) {
            // The reply can arrive after the activity started closing, and everything below
            // updates its views.
            if (isFinishing()) {
                return;
            }
            String resultStr = (String) resultMap.get("resultStr");
            SendBean sendBean = new BlogCacheLoader().parseSendBean(resultStr, bottomInputView);
            if (sendBean != null && sendBean.init != null) {
                this.sendBean = sendBean;
                // From here on, roomId is the server's id. Cache keys, signalling and the close
                // event below all use it.
                if (!TextUtils.equals(roomId, sendBean.init.room_id)) {
                    roomId = sendBean.init.room_id;
                    Logger.info("ChatRoomChatActivity", "\u66f4\u65b0roomid:" + roomId);
                }

                // Reset first, so only a "myfamily" reply with is_member "0" sets it. An unknown
                // msgtype leaves roomType as it was.
                isFamilyChat = false;
                switch (sendBean.init.msgtype) {
                    case "chat":
                        this.roomType = 1;
                        // Only the "chat" type hands the room id to AvSignalManager.
                        AvSignalManager.getInstance().setRoomId(roomId);
                        break;
                    case "myfamily":
                        this.roomType = 0;
                        isFamilyChat = "0".equals(sendBean.init.is_member);
                        break;
                    case "myroom":
                        this.roomType = 2;
                        break;
                }
                if (StringUtil.isNotEmpty(sendBean.init.yxr_roomid)) {
                    AvSignalManager.getInstance().setYxrRoomId(sendBean.init.yxr_roomid);
                }

                // The member number is stored only for family rooms where isFamilyChat is false.
                if (roomType == 0 && StringUtil.isNotEmpty(sendBean.member_num) && !isFamilyChat) {
                    RoomMemberStore.memberNum = sendBean.member_num;
                }
                if (ListUtils.isNotEmpty(sendBean.activity_list)) {
                    bannerView.setData(sendBean.activity_list);
                }

                if (sendBean.gift_send_top != null) {
                    setHaoqiAvatar(true, sendBean.gift_send_top.getAvatar());
                } else {
                    setHaoqiAvatar(false, "");
                }


                // Cleared on every init, so a reply without ranklist_conf leaves no tabs.
                tabItems.clear();
                if (ListUtils.isNotEmpty(sendBean.ranklist_conf)) {
                    tabItems.addAll(sendBean.ranklist_conf);
                }

                showIcon = sendBean.init.show_icon;
                glideView.setShowIcon(showIcon);
                chatAdapter.setShowIcon(showIcon);
                refreshShowIcon();

                if (sendBean != null && sendBean.init != null) {
                    if (sendBean.init.show_icon != null) {
                        // Show icon and show role are cached per room id, after roomId was
                        // replaced above.
                        CacheSetup.getInstance().put("key_chatroom_showicon_" + StringUtil.nonNull(roomId), new GsonParse().toJson(sendBean.init.show_icon));
                    }

                    if (sendBean.init.show_role != null) {
                        CacheSetup.getInstance().put("key_chatroom_showrole_" + StringUtil.nonNull(roomId), new GsonParse().toJson(sendBean.init.show_role));
                    }
                }
                loadBackgroundImage();


                // The empty branch inverts the test. The user's family is written only when
                // isFamilyChat is false, the room is not chat or hall type, and both family level
                // and name are present.
                if (isFamilyChat || ChatRoomManager.getInstance().isChatOrHallType(roomType) || StringUtils2.isEmpty(sendBean.init.family_level) || StringUtils2.isEmpty(sendBean.init.family_name)) {
                } else {
                    // A FamilyInfo is created first so the three setters below have an object to
                    // write to.
                    if (ApplicationBase.userInfo.getFamily() == null) {
                        ApplicationBase.userInfo.setFamily(new FamilyInfo());
                    }

                    ApplicationBase.userInfo.getFamily().setName(sendBean.init.family_name);
                    ApplicationBase.userInfo.getFamily().setLevel(sendBean.init.family_level);
                    ApplicationBase.userInfo.getFamily().setId(sendBean.init.familyid);
                }
                refreshRoomInfo();
                buildAndSendMessage("", 13, "", 0L, null, false);
                // Rooms with roomType 0 and isFamilyChat false never reach updateRoomFromInit.
                // Type 1 needs the my-room switch, and isFamilyChat rooms need the message list
                // shown.
                if (this.roomType != 0 || this.isFamilyChat) {
                    if (ChatRoomManager.getInstance().isMyRoomSwitchOn() && 1 == this.roomType) {
                        ChatRoomManager.getInstance().updateRoomFromInit(sendBean.init);
                    } else if (ChatRoomManager.getInstance().isMessageListShown() && this.isFamilyChat) {
                        ChatRoomManager.getInstance().updateRoomFromInit(sendBean.init);
                    }
                }
                if (null != chatAdapter && sendBean != null && sendBean.init != null) {
                    chatAdapter.setSendBean(sendBean);
                }
                // The hint follows the top checkbox. A price is shown only when it parses above
                // zero, for example "5". Otherwise the hint is cleared.
                if (cbTop.isChecked()) {
                    if (sendBean != null && sendBean.init != null && !StringUtils2.isEmpty(sendBean.init.topmsg_price) && StringUtils2.parseInt(sendBean.init.topmsg_price) > 0) {
                        inputEditText.setHint("\u7f6e\u9876\u6d88\u606f\uff1a" + sendBean.init.topmsg_price + "\u91d1\u5e01/\u6761");
                    } else {
                        inputEditText.setHint("");
                    }
                } else {
                    if (sendBean != null && sendBean.init != null && !StringUtils2.isEmpty(sendBean.init.ordinary_price) && StringUtils2.parseInt(sendBean.init.ordinary_price) > 0) {
                        inputEditText.setHint("\u6d88\u606f\uff1a" + sendBean.init.ordinary_price + "\u91d1\u5e01/\u6761");
                    } else {
                        inputEditText.setHint("");
                    }
                }
                checkGoldCoinBalance();
                refreshBottomRedPoints();
                refreshAirDropList(sendBean.airdrop_list);
                updateJoinBar(isFamilyChat, sendBean.init.family_visitor_notice);
                sendFastMessages();

                // Action 84's reply is handled in the api_type 84 branch. A non-empty announce
                // there overwrites the room_notice set just below, because it arrives later.
                if (isFamilyChat && sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.familyid)) {
                    new RoomActionTask(this, 84, false).executeTask(
                            new String[]{sendBean.init.familyid}
                    );
                }
                if (sendBean.init != null && StringUtil.isNotEmpty(sendBean.room_notice)) {
                    announcement = sendBean.room_notice;
                }
            } else {
                // On failure, missing JSON or a missing errno returns silently, and errno 0 does
                // nothing. 114 and 110 show a dialog. Any other errno closes the activity and
                // toasts "content" when present.
                try {
                    JSONObject jsonObj = OperateJson.ReadJsonString(resultStr,false);
                    if (jsonObj == null || !jsonObj.has("errno")) {
                        return;
                    }
                    int errno = jsonObj.getInt("errno");
                    if (errno == 0) {
                        return;
                    }
                    if (errno == 114) {
                        showDialogButton(jsonObj,false);

                    } else if (errno==110){
                        showDialogButton(jsonObj,true);
                    }else {
                        if (errno == 108) {
                            // The switch is turned off, saved for the current user and broadcast
                            // before the activity finishes.
                            ApplicationBase.getAfterBean().setMyroom_switch("0");
                            String str = new GsonParse().toJson(ApplicationBase.getAfterBean());
                            if (StringUtil.isNotEmpty(str)) {
                                AccostGiftCache.forUser(UserManager.getInstance().getUserId()).save(str);
                            }
                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.MY_ROOM_SWITCH_CHANGED));
                        } else if (errno == 109) {
                            String currentRoomId = ChatRoomManager.getInstance().getCurrentRoomIdEncoded();
                            // The event fires only when the current room id matches this
                            // activity's roomId.
                            if (StringUtil.isNotEmpty(currentRoomId) && currentRoomId.equals(roomId)) {
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0088", roomId));
                            }
                        }
                        finish();
                        if (jsonObj.has("content")) {
                            String msg = jsonObj.getString("content");
                            ToastUtils.show(msg);
                        }
                    }
                } catch (JSONException e) {

                }
            }
        } else if (api_type == 2000) {
            String resultStr = (String) resultMap.get("resultStr");
            parseMessageList(gson, resultStr);
            // Cleared once the page is parsed.
            dataLoaded = false;
            // The list is revealed 400 ms later, and only if it is hidden. Posting through the
            // view runs the change on the UI thread.
            if (messageListView.getVisibility() != View.VISIBLE) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setVisibility(View.VISIBLE);
                    }
                }, 400L);
            }
        } else if (api_type == 81 || api_type == 83 || api_type == 9) {
            String json = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmpty(json)) {
                json = BlogCacheLoader.parseContent(json);
                if (StringUtils2.isNotEmpty(json)) {
                    ToastUtil.show(json);
                }
            }
        } else if (api_type == 82) {
            String json = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmpty(json)) {
                JSONObject jsonObject = OperateJson.ReadJsonString(json,false);
                if (jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && data.has("status")) {
                        String status = data.optString("status");
                        if (StringUtils2.isNotEmpty(status)) {
                            // Status "1" swaps the menu entry. Type 2 rooms edit listDialog
                            // directly, and only if it exists. Other types go through
                            // updateUnbanMenuItem(3, 5).
                            if ("1".equals(status)) {
                                if (roomType == 2) {
                                    if (null != listDialog) {
                                        listDialog.replaceItem("\u7981\u8a00", new ListDialogBinder.ListDialogBean(5, "\u89e3\u7981"));
                                    }
                                } else {
                                    updateUnbanMenuItem(3, 5);
                                }
                            }
                        }
                    }
                    // Role entries change only in type 2 rooms where the own role is "15". Target
                    // role "10" gets item 8. Any role other than "10" or "15" gets item 9.
                    if (data != null && data.has("role") && this.roomType == 2) {
                        String role = data.optString("role");
                        if (StringUtil.isNotEmpty(role) && "15".equals(sendBean.init.role)) {
                            if ("10".equals(role)) {
                                listDialog.replaceItem("\u8bbe\u4e3a\u7ba1\u7406", new ListDialogBinder.ListDialogBean(8, "\u64a4\u9500\u7ba1\u7406"));
                            } else if (!"15".equals(role)) {
                                listDialog.replaceItem("\u64a4\u9500\u7ba1\u7406", new ListDialogBinder.ListDialogBean(9, "\u8bbe\u4e3a\u7ba1\u7406"));
                            }
                        }
                    }
                }
            }
        } else if (api_type == 84) {
            String json = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmpty(json)) {
                JSONObject jsonObject = OperateJson.ReadJsonString(json,false);
                if (jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && data.has("announce")) {
                        String announce = data.optString("announce");
                        if (StringUtils2.isNotEmpty(announce)) {
                            announcement = announce;
                        }
                    }
                }
            }
        } else if (api_type == 2) {
            String json = (String) resultMap.get("resultStr");
            JSONObject jsonObj = OperateJson.ReadJsonString(json,false);
            if (jsonObj == null) {
                return;
            } else {
                // popo_info shows the recommend dialog instead of the content toast and tag
                // handling.
                if (jsonObj.has("popo_info")) {
                    String _popo_info = jsonObj.optString("popo_info");
                    GsonParse gsonParse = new GsonParse();
                    CommonFamilyRecommendBean familyRecommendBean = gsonParse.fromJson(_popo_info, CommonFamilyRecommendBean.class);
                    if (familyRecommendBean != null) {
                        CustomFamilyRecommendDialog familyRecommendDialog = new CustomFamilyRecommendDialog(this);
                        familyRecommendDialog.bindData(familyRecommendBean);
                        familyRecommendDialog.show();
                    }
                } else {
                    if (jsonObj.has("content")) {
                        String msg = jsonObj.optString("content");
                        if (StringUtil.isNotEmpty(msg))
                            ToastUtil.show(msg);
                    }
                    // A tag is passed to CommonUtils.handleTag even when no content was shown.
                    if (jsonObj.has("tag")) {
                        String tag = jsonObj.optString("tag");
                        CommonUtils.handleTag((Context) this, tag);
                    }
                }
            }
        }
    }

    private void setAvatarImage(ImageView imageview, String url) {
        if (StringUtils2.isEmpty(url)) {
            imageview.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            ImageLoader.getInstance().displayImage(url, imageview, imageOptions);
        }
    }

    /**
     * Picks up to three entries at random, without repeats, from a copy so the caller's list is
     * left unchanged. For example, 5 messages give 3 picks and 2 messages give both. An empty list
     * returns early and keeps the shown picks.
     */
    private void pickRandomQuickMessages(List<MatchQuickMessageBean> quickMessages) {
        if (CollectionUtils.isEmpty(quickMessages)) {
            return;
        }
        List<MatchQuickMessageBean> tempList = new ArrayList<>();
        tempList.addAll(quickMessages);

        List<MatchQuickMessageBean> dataList = new ArrayList<>();
        Random random = new Random();

        // pick up to three messages at random, without repeats
        if (tempList.size() > 0) {
            int i = random.nextInt(tempList.size());
            if (tempList.size() > i) {
                dataList.add(tempList.get(i));
                tempList.remove(i);
            }
        }
        if (tempList.size() > 0) {
            int i = random.nextInt(tempList.size());
            if (tempList.size() > i) {
                dataList.add(tempList.get(i));
                tempList.remove(i);
            }
        }
        if (tempList.size() > 0) {
            int i = random.nextInt(tempList.size());
            if (tempList.size() > i) {
                dataList.add(tempList.get(i));
                tempList.remove(i);
            }
        }

        // The field is replaced in place because the local list shadows it, and the adapter then
        // redraws.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmojiSelected(boolean isDeleteBtn, RensaVioEmojiData emojiData) {
        if (isDeleteBtn) {
            if (inputEditText != null && inputEditText.getText() != null && inputEditText.getText().length() > 0) {
                // The cursor is moved to the end first, so the delete key removes the last
                // character wherever the cursor was. Empty text is left as it is.
                inputEditText.setSelection(inputEditText.getText().length());
                KeyboardUtils.sendDeleteKey(inputEditText);
            }
        } else {
            // The emoji is inserted at the selection start, not appended.
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils2.formatEmoji(emojiData.getFormatContent()));
        }
    }

    /**
     * This needs sendBean and its init already loaded. The last constructor flag is true only for
     * type 2 rooms.
     */
    private void requestRoomTag(String bigCode, String format) {
        new TagTask(this, 81, roomType == 2).executeTask(new String[]{sendBean.init.room_id, bigCode, format});
    }


    /**
     * Seconds until the airdrop opens, with timeDifference added to the device clock in seconds.
     * For example, open_time 1000, device time 990 and timeDifference 5 leave 5 seconds, which
     * falls in the short-countdown branch below.
     */
    private void onAirDropClicked(AirDropEntity entity) {
        // seconds left until the airdrop opens, using the server time offset
        long timeLeft = StringUtils2.parseLong(entity.getOpen_time()) - (timeDifference + System.currentTimeMillis() / 1000L);
        if (timeLeft > 0) {
            // The gender limit is checked only while the countdown runs. Once timeLeft reaches
            // zero or less, the request goes out without this check.
            if ("1".equals(entity.getGender_limit()) && "2".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("\u4ec5\u9650\u7537\u58eb\u53ef\u9886\u54e6");
                return;
            } else if ("2".equals(entity.getGender_limit()) && "1".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("\u4ec5\u9650\u5973\u58eb\u53ef\u9886\u54e6");
                return;
            }
            // More than 5 seconds left shows the name-based toast. 1 to 5 seconds shows the other
            // toast.
            if (timeLeft > 5) {
                if (StringUtil.isEmpty(entity.getCall_nickname())) {
                    ToastUtil.show(entity.getName() + "\u6b63\u5728\u964d\u843d\u54e6~");
                } else {
                    ToastUtil.show(entity.getCall_nickname() + "\u7684" + entity.getName() + "\u6b63\u5728\u964d\u843d");
                }
            } else {
                ToastUtil.show("\u7a7a\u6295\u5373\u5c06\u5f00\u62a2\uff01");
            }
        } else {
            // A non-positive timeLeft means the airdrop is open, so the request is sent with the
            // airdrop id.
            presenter.requestMuteUser(entity.getAirdrop_id());
        }
    }

    /**
     * An empty list is ignored, so the earlier messages and picks stay in place.
     */
    @Override
    public void showQuickMessages(List<MatchQuickMessageBean> quickMessages) {
        if (CollectionUtils.isEmpty(quickMessages)) {
            return;
        }
        this.quickMessages = quickMessages;
        pickRandomQuickMessages(quickMessages);
    }


}
