package com.obdario.common.action;

import android.content.Intent;
import android.text.TextUtils;
import com.rensavio.android.sdk.util.SdkStringUtil;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.support.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.account.task.CallTimeReporter;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatter.dao.ChatterDao;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.MessageConverter;
import com.obdario.common.util.StringUtils2;
import com.obdario.config.ConfigManager;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.service.constant.BroadcastActions;
import com.obdario.service.report.ActivityReporter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {
    public static final String TAG = "ParseJsonData";


    /**
     * 获取新消息后解析tips
     */
    public void parseTips(String jsonString) {
        AppLogs.log("newTips", "newTips:"+jsonString);
        try {
            if (StringUtils2.isEmpty(jsonString)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject
                            .optJSONArray("data");
                    if (jsonArray != null) {
                        // desc keeps its value from earlier items when an item has none
                        String desc = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject == null || !jsonObject.has("type")) {
                                continue;
                            }

                            String type = jsonObject.getString("type");
                            if (jsonObject.has("desc")) {
                                desc = jsonObject.getString("desc");
                            }
                            if (StringUtils2.isEmpty(type)) {
                                continue;
                            }
                            if (type.equals("accost_gift")) {
                                String msgId = jsonObject.getString("msgid");

                                String status = jsonObject.getString("status");
                                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                if (status.equals("1")) {// 取消赠送，男性收到
                                    status = "0";
                                } else if (status.equals("2")) {// 对方已经播放
                                    status = "1";
                                }
                                chatMessageDao.updateGiftStatus(msgId, status);
                                if (NewChatBaseActivity.currentChatActivity != null) {
                                    ChatMessage chatMessage = NewChatBaseActivity.currentChatActivity.chatAdapter.findMessage(msgId);
                                    if (chatMessage != null) {
                                        chatMessage.setGiftCancled(status);
                                        NewChatBaseActivity.currentChatActivity.chatAdapter.notifyDataSetChanged();
                                        if (chatMessage.getCommType() == 6) {
                                            if (!StringUtils2.isEmpty(chatMessage.getAccostText())) {
                                                if (chatMessage.getGiftCancled().equals("0") && chatMessage.getMsgSendType().equals("receiver")) {
                                                    ChatMessage msg = new ChatMessage();
                                                    msg.setBody(chatMessage.getBody());
                                                    msg.setCreateTime(new Date().getTime());
                                                    msg.setMsgID(ApplicationBase.getUserInfo().getUserid() + System.currentTimeMillis());
                                                    msg.setCommType(6);
                                                    msg.setFromUserid(chatMessage.getFromUserid());
                                                    msg.setToUserid(chatMessage.getToUserid());
                                                    msg.setMsgSendType(chatMessage.getMsgSendType());
                                                    msg.setShowName(chatMessage.getShowName());
                                                    msg.setLocalFileName("played");
                                                    msg.setState(6);
                                                    msg.setFileLength(1L);
                                                    msg.setUserExt(chatMessage.getUserExt());

                                                    ChatMessageDao chatMessageDao1 = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                                    RecentMessageDao mRecentMessageDao = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                                    chatMessageDao1.insertMessage(msg);
                                                    chatMessage.setGiftCancled("2");
                                                    chatMessageDao.updateGiftStatus(msgId, "2");
                                                    if (NewChatBaseActivity.currentChatActivity != null) {
                                                        NewChatBaseActivity.currentChatActivity.appendMessage(msg);
                                                    }
                                                    RecentMessage recentMessage = MessageConverter.toRecentMessage(msg, false);
                                                    recentMessage.setCan_tag_saccost_boy_replay("1");
                                                    mRecentMessageDao.saveRecentMessage(recentMessage);
                                                    RecentMessageUtils.refresh(recentMessage);

                                                    Gift gift = GiftDao.parseGift(msg.getBody());
                                                    if (!ConfigManager.getInstance().handleGift(msg)) {
                                                        ActivityReporter.report(gift.getImage(), "", 2);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            } else if (type.equals("mall")) {// 购物车的通知
                                new CallTimeReporter().updateMall(true);
                                ActivityReporter.refresh();
                            } else if (type.equals("is_chatters")) {
                                if (ApplicationBase.getUserInfo() == null) {
                                    return;
                                }
                                // 聊天列表同步操作
                                String userid = jsonObject.getString("userid");
                                jsonObject.getString("is_chatters");
                                ChatterDao chatterDao  = ChatterDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                if (null == chatterDao.findUser(userid)) {
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setUserid(userid);
                                    chatterDao.addUser(userInfo);
                                }
                            } else if (type.equals("pay")) {// 购买会员的通知
                                new CallTimeReporter().updatePay(desc);
                                ActivityReporter.refresh();
                            } else if (type.equals("blog")) {// 有新动态

                                desc = jsonObject.getString("desc");
                                ConcernedDPInfoBean dpInfoBean = new ConcernedDPInfoBean(desc, true);
                                dpInfoBean.addNewDynamicCount();
                                Intent intent1 = new Intent(BroadcastActions.NEW_BLOG);
                                ApplicationBase.instance.sendBroadcast(intent1);
                                openMeTab();
                                openDynamicTab();
                                // 更新发现页动态
                                EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1,null));
                                // 更新主导航栏
                                EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009,null));
                            } else if("blog_praise".equals(type)) {
                                refreshTabs();
                                BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                EventMessage msg = new EventMessage("EVENT_CODE_0015",blogNoticeEntity);
                                EventBusManager.getInstance().sendEvent(msg);
                                if (parseNoticeEntity(jsonObject) == null) return;

                            } else if("blog_comment".equals(type)) {
                                refreshTabs();
                                BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                EventMessage msg = new EventMessage("EVENT_CODE_0015",blogNoticeEntity);
                                EventBusManager.getInstance().sendEvent(msg);
                                if (parseNoticeEntity(jsonObject) == null) return;

                            } else if("blog_my".equals(type)) {
                                refreshTabs();
                                BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                EventMessage msg = new EventMessage("EVENT_CODE_0015",blogNoticeEntity);
                                EventBusManager.getInstance().sendEvent(msg);
                                if (parseNoticeEntity(jsonObject) == null) return;

                            } else if (type.equals("warning")) {
                                Intent intent1 = new Intent(
                                        BroadcastActions.WARNING);
                                String warning = jsonObject.getString("desc");
                                if (!StringUtils2.isEmpty(warning)) {
                                    if(jsonObject.has("warning_window")){
                                        intent1.putExtra("key_live_warning_window",jsonObject.getString("warning_window"));
                                    }
                                    intent1.putExtra("desc", warning);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                }
                            } else if (type.equals("stop")) {
                                Intent intent1 = new Intent(
                                        BroadcastActions.STOP);
                                ApplicationBase.instance.sendBroadcast(intent1);
                            } else if (type.equals("agreemic")) {
                                // 可以上麦
                                String roomToken = jsonObject
                                        .getString("roomtoken");
                                String roomId = jsonObject.getString("roomid");
                                String streamId = "";
                                if (jsonObject.has("stream_id")) {
                                    streamId = jsonObject.getString("stream_id");
                                }
                                if (SdkStringUtil.isNotEmpty(streamId)){
                                    streamId = DensityUtils.formatStreamId(streamId);
                                }
                                Intent intent = new Intent(
                                        BroadcastActions.AGREE_MIC);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("roomid", roomId);
                                intent.putExtra("stream_id",streamId);

                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("createpk")) {
                                String roomToken = jsonObject
                                        .getString("roomtoken");
                                String userId = jsonObject.getString("userid");
                                String streamId = "";
                                if (jsonObject.has("stream_id")) {
                                    streamId = jsonObject.getString("stream_id");
                                }

                                if (SdkStringUtil.isNotEmpty(streamId)){
                                    streamId = DensityUtils.formatStreamId(streamId);
                                }

                                Intent intent = new Intent(
                                        BroadcastActions.CREATE_PK);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("userid", userId);
                                intent.putExtra("stream_id",streamId);

                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("packets_msg")) {
                                int num = 0;
                                if (jsonObject.has("packets_num")) {
                                    num = jsonObject.optInt("packets_num");
                                }
                                Intent intent = new Intent(
                                        BroadcastActions.PACKETS_MSG);
                                AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_packets_num", num);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("visitant")) {   // 访客
                                String temp = "";
                                if (jsonObject.has("desc")) {
                                    temp = jsonObject
                                            .getString("desc");
                                }
                                if(StringUtils2.isNotEmpty(temp)) {
                                    Intent intent = new Intent(BroadcastActions.VISITANT);
                                    ChatMessage notice = new ChatMessage();
                                    notice.setCommType(8);
                                    notice.setTipContent("visitant");
                                    notice.setBody("{\"type\":\"notice\",\"content\":" + JSONObject.quote(temp) + "}");
                                    notice.setToUserid(ApplicationBase.getCurrentUser().getUserid());
                                    intent.putExtra("chat_message", notice);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            } else if (type.equals("reward_reminders")) {
                                if(StringUtils2.isNotEmpty(desc)) {
                                    Intent intent = new Intent(BroadcastActions.REWARD);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("index", 1);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                return;
                            } else if (type.equals("reward")) {
                                if(StringUtils2.isNotEmpty(desc)) {
                                    String money = jsonObject.has("money") ? jsonObject.optString("money") : "";
                                    Intent intent = new Intent(BroadcastActions.REWARD);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("money", money);
                                    intent.putExtra("index", 2);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                return;
                            } else if (type.equals("readyspray")) {
                                Intent intent = new Intent(
                                        BroadcastActions.REWARD);
                                intent.putExtra("index", 4);
                                intent.putExtra("sprayid",String.valueOf(System.currentTimeMillis()));
                                if (jsonObject.has("indexvalue")) {
                                    String indexvalue = jsonObject.optString("indexvalue");
                                    intent.putExtra("indexvalue",indexvalue);
                                }
                                if (jsonObject.has("gifttype")) {
                                    String gifttype = jsonObject.optString("gifttype");
                                    intent.putExtra("gifttype",gifttype);
                                }
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("openspray")) {
                                String list = jsonObject.has("list") ? jsonObject.optString("list") : "";
                                String maxvalue = jsonObject.has("maxvalue") ? jsonObject.optString("maxvalue") : "";
                                String remark = jsonObject.has("remark") ? jsonObject.optString("remark") : "";
                                String unittxt = jsonObject.has("unittxt") ? jsonObject.optString("unittxt") : "";
                                String spraynum = jsonObject.has("spraynum") ? jsonObject.optString("spraynum") : "";
                                Intent intent = new Intent(
                                        BroadcastActions.REWARD);
                                intent.putExtra("list",list);
                                intent.putExtra("remark", remark);
                                intent.putExtra("maxvalue", maxvalue);
                                intent.putExtra("unittxt", unittxt);
                                intent.putExtra("spraynum", spraynum);
                                intent.putExtra("index", 3);
                                ApplicationBase.instance.sendBroadcast(intent);
                                return;
                            } else if (type.equals("endmic") || type.equals("officialpk_end")) {
                                // 管理员停止麦位发言
                                Intent intent = new Intent(
                                        BroadcastActions.END_MIC);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {
                                MedalAnimEntity medalAnimEntity = new MedalAnimEntity();
                                if (jsonObject.has("desc")) {
                                    medalAnimEntity.setDesc(jsonObject.optString("desc"));
                                }
                                if (jsonObject.has("")) {
                                    medalAnimEntity.setPic_gray(jsonObject.optString(""));
                                }
                                if (jsonObject.has("pic_color")) {
                                    medalAnimEntity.setPic_color(jsonObject.optString("pic_color"));
                                }
                                if (type.equals("addfamilymedal")) {
                                    if (null != ChatRoomChatActivity.currentActivity) {
                                        Intent intent = new Intent(
                                                BroadcastActions.ADD_FAMILY_MEDAL);
                                        intent.putExtra("medalAnim", medalAnimEntity);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    } else {
                                        AppConfig.putString("addfamilymedal_Anim", (new Gson()).toJson(medalAnimEntity));
                                    }
                                } else if (type.equals("addmedal")) {
                                    if (ApplicationBase.isForeground) {
                                        Intent intent = new Intent(
                                                BroadcastActions.ADD_MEDAL);
                                        intent.putExtra("medalAnim", medalAnimEntity);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    } else {
                                        Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
                                        intent.putExtra("medalAnim", medalAnimEntity);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ApplicationBase.instance.startActivity(intent);
                                    }
                                }
                            } else if (type.equals("officialpk")) {
                                if (jsonObject.has("roomid") && jsonObject.has("roomtoken")) {
                                    String roomid  =jsonObject.getString("roomid");
                                    String roomToken = jsonObject.getString("roomtoken");
                                    String streamId = "";
                                    if (jsonObject.has("stream_id")) {
                                        streamId = jsonObject.getString("stream_id");
                                    }

                                    if (SdkStringUtil.isNotEmpty(streamId)){
                                        streamId = DensityUtils.formatStreamId(streamId);
                                    }

                                    Intent intent = new Intent(
                                            BroadcastActions.OFFICIAL_PK);
                                    intent.putExtra("roomid", roomid);
                                    intent.putExtra("roomtoken", roomToken);
                                    intent.putExtra("stream_id",streamId);

                                    ApplicationBase.instance.sendBroadcast(intent);


                                }
                            } else if (type.equals("joinfamily")) {
                                if (jsonObject.has("num")) {
                                    try {
                                        int joinHandleFamilyNum = Integer.parseInt((jsonObject.getString("num")));
                                        AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_joinHandleFamilyNum", joinHandleFamilyNum);
                                        int joinFamilyNum = AppConfig.getInt(ApplicationBase.getCurrentUser().getUserid() + "_joinFamilyNum", 0);
                                        ++joinFamilyNum;
                                        AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_joinFamilyNum", joinFamilyNum);
                                        Intent intent = new Intent(BroadcastActions.JOIN_FAMILY);
                                        intent.putExtra("index", 1);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.FAMILY_CHANGED));
                                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0046"));
                                    } catch (JSONException | NumberFormatException e) {

                                    }
                                }
                            } else if (type.equals("quitfamily")) {
                                int quitHandleFamilyNum = AppConfig.getInt(ApplicationBase.getCurrentUser().getUserid() + "_quitHandleFamilyNum", 0);
                                ++quitHandleFamilyNum;
                                AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_quitHandleFamilyNum", quitHandleFamilyNum);
                                int quitFamilyNum = AppConfig.getInt(ApplicationBase.getCurrentUser().getUserid() + "_quitFamilyNum", 0);
                                ++quitFamilyNum;
                                AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_quitFamilyNum", quitFamilyNum);
                                Intent intent = new Intent(BroadcastActions.QUIT_FAMILY);
                                intent.putExtra("index", 2);
                                ApplicationBase.instance.sendBroadcast(intent);
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.FAMILY_CHANGED));
                            } else if("familyup".equals(type)){
                                //家族等级变化
                                FamilyUpEntity  entity=new Gson().fromJson(jsonObject.toString(),FamilyUpEntity.class);
                                Intent intent = new Intent(
                                        BroadcastActions.FAMILY_UP);
                                intent.putExtra("familyup", entity);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if("assignme".equals(type)){
                                //@消息提示
                                String messageroomid=jsonObject.optString("messageroomid");
                                String text=jsonObject.optString("text");
                                String roomtype=jsonObject.optString("roomtype");
                                Gson gson=new Gson();
                                ArrayList<AtMeBean> atMeList=null;
                                String chatStr = AppConfig.getString("atme"+ ApplicationBase.getCurrentUser().getUserid(), "");
                                if(!TextUtils.isEmpty(chatStr)) {
                                    atMeList = gson.fromJson(chatStr,
                                            new TypeToken<ArrayList<AtMeBean>>() {
                                            }.getType());
                                }else {
                                    atMeList = new ArrayList<AtMeBean>();
                                }
                                if(atMeList==null){
                                    atMeList=new ArrayList<AtMeBean>();
                                }
                                AtMeBean atMe = null;
                                for (int i2 =0;i2<atMeList.size();i2++) {
                                    atMe = atMeList.get(i2);
                                    if (!TextUtils.isEmpty(messageroomid) && messageroomid.equals(atMe.getMessageroomid())) {
                                        break;
                                    }
                                    atMe=null;
                                }
                                if (atMe==null) {
                                    //没找到
                                    atMe=new AtMeBean();
                                    atMe.setMessageroomid(messageroomid);
                                    atMe.setMsg_nums(1);
                                    atMe.setText(text);
                                    atMe.setRoomtype(roomtype);
                                    atMeList.add(atMe);
                                }else {
                                    atMe.setMessageroomid(messageroomid);
                                    atMe.setMsg_nums(atMe.getMsg_nums()+1);
                                    atMe.setText(text);
                                    atMe.setRoomtype(roomtype);
                                }
                                String chatListJson = gson.toJson(atMeList);
                                AppConfig.putString("atme"+ ApplicationBase.getCurrentUser().getUserid(), chatListJson);
                                if("myfamily".equals(roomtype)){//家族房并且语音通话中，跟新view
                                    if(AvSignalManager.getInstance().isInCall()){
                                        EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_004",true));
                                    }
                                }
                                if(StringUtils2.isNotEmpty(messageroomid)&&StringUtils2.isNotEmpty(text)) {
                                    Intent intent = new Intent(BroadcastActions.AT_ME);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(2, null));
                                }

                            } else if("forbidden_msg".equals(type)) {
                                String messageRoomId = jsonObject.getString("messageroomid");
                                String userid = jsonObject.getString("userid");
                                if(StringUtils2.isNotEmpty(messageRoomId) && StringUtils2.isNotEmpty(userid) && ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    Intent intent = new Intent(BroadcastActions.FORBIDDEN_STATE);
                                    intent.putExtra("forbidden_state",true);
                                    intent.putExtra("room_id",messageRoomId);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    AppConfig.putBoolean("forbidden_state_" + userid + "_room_" + messageRoomId,true);
                                }
                            } else if("unforbidden_msg".equals(type)) {
                                String messageRoomId = jsonObject.getString("messageroomid");
                                String userid = jsonObject.getString("userid");
                                if(StringUtils2.isNotEmpty(messageRoomId) && StringUtils2.isNotEmpty(userid) && ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    Intent intent = new Intent(BroadcastActions.FORBIDDEN_STATE);
                                    intent.putExtra("forbidden_state",false);
                                    intent.putExtra("room_id",messageRoomId);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    AppConfig.putBoolean("forbidden_state_" + userid + "_room_" + messageRoomId,false);
                                }
                            } else if("tickout_family".equals(type)) {
                                String messageRoomId = jsonObject.optString("messageroomid");
                                String userid = jsonObject.optString("userid");
                                String source = jsonObject.optString("source");
                                if(StringUtils2.isNotEmpty(messageRoomId) && StringUtils2.isNotEmpty(userid) && ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    Intent intent = new Intent(BroadcastActions.TICKOUT_FAMILY);
                                    intent.putExtra("messageroomid",messageRoomId);
                                    intent.putExtra("source",source);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                if (!SdkStringUtil.isNotEmpty(messageRoomId) || !messageRoomId.equals(ApplicationBase.getFamilyRoomId())) {
                                    if ("myroom".equals(source)) {
                                        ChatRoomManager.getInstance().updateRoomState(false, messageRoomId);
                                    }
                                } else {
                                    ApplicationBase.getUserSettings().setLocalFamilyNotDisturb("0");
                                }
                            } else if("set_role".equals(type)) {

                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                String role = jsonObject.optString("role");
                                role = StringUtils2.normalize(role);

                                if (SdkStringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                    ChatRoomEntity entity = ChatRoomManager.getInstance().getCurrentRoom();

                                    if (null != entity) {
                                        if (entity.getRoom_id().equals(room_id)) {
                                            entity.setRole(role);
                                            ChatRoomManager.getInstance().setCurrentRoom(entity);
                                        }
                                    }

                                    Intent intent = new Intent(BroadcastActions.SET_ROLE);
                                    intent.putExtra("role",role);
                                    intent.putExtra("room_id",room_id);
                                    ApplicationBase.instance.sendBroadcast(intent);

                                } else {

                                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                                        ApplicationBase.getUserInfo().getFamily().setRole(role);
                                        EventBus2.getInstance().post("IICallService", new EventMsg(2,null));
                                    }

                                    Intent intent = new Intent(BroadcastActions.SET_ROLE);
                                    intent.putExtra("role",role);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            } else if("announce".equals(type)) {
                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                String text = jsonObject.optString("text");
                                Intent intent = new Intent(BroadcastActions.ANNOUNCE);
                                intent.putExtra("text",text);

                                if (SdkStringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                    if (SdkStringUtil.isNotEmpty(room_id)) {
                                        intent.putExtra("room_id",room_id);
                                    }
                                }
                                ApplicationBase.instance.sendBroadcast(intent);

                            } else if("live_notice".equals(type)){
                                PreferenceHelper.getInstance().putInt("common_key_live_notice"+ UserManager.getInstance().getUserId(),1);
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
                            } else if ("warning_audio".equals(type)) {
                                Intent intent = new Intent(BroadcastActions.WARNING_AUDIO);

                                if (jsonObject.has("desc")) {
                                    String desc_audio = jsonObject.getString("desc");
                                    if (!StringUtils2.isEmpty(desc_audio)) {
                                        intent.putExtra("desc",desc_audio);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }

                                    Intent intent1 = new Intent(ApplicationBase.instance, WaringDialogActivity.class);
                                    intent1.putExtra("desc",desc_audio);
                                    intent1.putExtra("from", "audio");
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ApplicationBase.instance.startActivity(intent1);
                                }
                            } else if ("stop_audio".equals(type)) {
                                Intent intent = new Intent(BroadcastActions.STOP_AUDIO);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if("discover_dynamic_info".equals(type)){
                                String text_discover = jsonObject.optString("text_discover");
                                String icon_discover = jsonObject.optString("icon_discover");
                                ConcernedDPInfoBean dpInfoBean = new ConcernedDPInfoBean();
                                dpInfoBean.setDiscoverDynamicText(text_discover);
                                dpInfoBean.setDiscoverDynamicIcon(icon_discover);
                                // 更新发现页动态信息
                                EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1,null));
                            } else if("discover_refresh_info".equals(type)){
                                EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(5,null));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }

    }
}
