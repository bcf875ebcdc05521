/*
 * Keeps one process-wide record of the chat room the user is in. It answers whether room features
 * and room types are enabled, using two server switches in the application's AfterBean, and it
 * starts the chat room screen. The switches are read live on each call; the first value read after
 * construction or reset is kept in myRoomSwitch and roomShowMessageList, so
 * isRoomSettingsUnchanged can tell whether they have moved since. updateRoomFromInit replaces or
 * refreshes currentRoom from an initialize message, records the room in recent messages and
 * broadcasts ACTION_CHAT_ROOM_CHANGED; exitCurrentRoom sends the same broadcast after clearing the
 * room. Do-not-disturb flags are stored in preferences per user and room.
 */
package com.obdario.chatroom.manager;

import android.content.Context;
import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;

/**
 * 聊天室管理器 - 单例
 * <p>
 * 管理当前房间信息以及开关缓存。
 */
public class ChatRoomManager {

    // ==================== 单例 ====================

    private static volatile ChatRoomManager instance;

    private ChatRoomManager() {
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one. The volatile field makes the assignment visible to the unlocked check.
     */
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager();
                }
            }
        }
        return instance;
    }

    // ==================== 核心字段 ====================

    /**
     * 当前房间实体
     */
    private ChatRoomEntity currentRoom;
    /**
     * Only stored and returned here; reset sets it back to 0.
     */
    private long lastEnterTime;
    /**
     * 缓存：我的房间开关 (-1=未缓存, 0=关, 1=开)
     */
    private int myRoomSwitch = -1;
    /**
     * 缓存：房间消息列表显示 (-1=未缓存, 0=关, 1=开)
     */
    private int roomShowMessageList = -1;

    /**
     * 是否已标记激活
     */
    private boolean isActive;

    // ==================== Setter / Getter ====================

    public void setLastEnterTime(long lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }

    public long getLastEnterTime() {
        return lastEnterTime;
    }

    public String getRoomIdEncoded() {
        if (currentRoom == null) {
            // markActive only sets isActive and loads no room, so with no room set this still
            // falls through to the empty string below.
            markActive();
        }
        if (currentRoom == null) {
            return "";
        }
        return StringUtils2.nullToEmpty(currentRoom.getRoom_id());
    }

    public ChatRoomEntity getCurrentRoom() {
        return currentRoom;
    }

    /**
     * Same result as getRoomIdEncoded without the markActive call. A missing room or a null id
     * gives an empty string, never null; updateRoomFromInit relies on that empty string to mean no
     * room is current.
     */
    public String getCurrentRoomIdEncoded() {
        if (currentRoom == null) {
            return "";
        }
        return StringUtils2.nullToEmpty(currentRoom.getRoom_id());
    }

    /**
     * Sets the flag once; reset is the only place that clears it.
     */
    public void markActive() {
        if (isActive) {
            return;
        }
        isActive = true;
    }

    // ==================== 开关读取（带缓存） ====================

    /**
     * 房间消息列表是否显示
     */
    public boolean isMessageListShown() {
        // Read from the AfterBean on every call, so the returned value is always current. Only the
        // first read since reset is cached, and isRoomSettingsUnchanged uses it.
        boolean shown = "1".equals(ApplicationBase.getAfterBean().getRoomshow_message_list());
        if (roomShowMessageList == -1) {
            roomShowMessageList = shown ? 1 : 0;
        }
        return shown;
    }

    /**
     * 我的房间开关是否打开
     */
    public boolean isMyRoomSwitchOn() {
        // Same pattern as isMessageListShown: the live value is returned, and the first value read
        // is kept in myRoomSwitch.
        boolean on = "1".equals(ApplicationBase.getAfterBean().getMyroom_switch());
        if (myRoomSwitch == -1) {
            myRoomSwitch = on ? 1 : 0;
        }
        return on;
    }

    // ==================== 生命周期管理 ====================

    /**
     * 重置所有状态
     */
    public void reset() {
        // Clears state without broadcasting, unlike exitCurrentRoom. After this, the next switch
        // reads fill both caches again.
        currentRoom = null;
        lastEnterTime = 0;
        myRoomSwitch = -1;
        roomShowMessageList = -1;
        isActive = false;
    }

    /**
     * 清除当前房间并发送广播通知 UI
     */
    public void exitCurrentRoom() {
        // The broadcast goes out after the room is cleared, so a receiver that calls
        // getCurrentRoom gets null.
        setCurrentRoom(null);
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_CHAT_ROOM_CHANGED));
    }

    // ==================== 开关组合判断 ====================

    /**
     * needMessageList 为 true 时要求两个开关都打开，否则任一开关打开即可
     */
    public boolean hasEnteredRoom(boolean needMessageList) {
        // Only delegates; it does not look at currentRoom.
        return isRoomFeatureEnabled(needMessageList);
    }

    public boolean isRoomFeatureEnabled(boolean needMessageList) {
        // Worked case with switch "1" and list "0": needMessageList true gives false, and false
        // gives true. Both reads happen before the branch, so the first call fills both caches.
        boolean switchOn = isMyRoomSwitchOn();
        boolean messageListOn = isMessageListShown();

        if (needMessageList) {
            return switchOn && messageListOn;
        }
        return switchOn || messageListOn;
    }


    // ==================== 房间类型映射 ====================

    /**
     * 将房间类型字符串映射为编码
     * <p>
     * "myfamily"/"visitfamily" 为 0，"chat"/"hall"/"myhall" 为 1，"myroom" 为 2，其他为 0
     */
    public int getRoomTypeCode(String roomTypeStr) {
        // A null roomTypeStr throws NullPointerException, as any Java switch on a null String
        // does. Example: "hall" gives 1 and "myroom" gives 2, while an unknown "live" falls to 0
        // like the family types.
        switch (roomTypeStr) {
            case "myfamily":
            case "visitfamily":
                return 0;
            case "chat":
            case "hall":
            case "myhall":
                return 1;
            case "myroom":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * chat and myroom follow the my-room switch, and visitfamily follows the message list switch.
     * myfamily, hall, myhall and any other string are never visible here.
     */
    public boolean isRoomTypeVisible(String roomTypeStr) {
        if ("chat".equals(roomTypeStr) || "myroom".equals(roomTypeStr)) {
            return isMyRoomSwitchOn();
        }
        if ("visitfamily".equals(roomTypeStr)) {
            return isMessageListShown();
        }
        return false;
    }

    /**
     * Example: type 2 with the switch on and familyid "A" is visible when no room is current or
     * the current room's myroom_type is not "1". If it is "1", the room is visible only when the
     * current room id is also "A". Type 0 or any code other than 1 and 2, and an empty familyid,
     * are rejected first.
     */
    public boolean isRoomVisibleFor(int myRoomType, String familyid) {
        if (!isMyRoomTypeEnabled(myRoomType)) {
            return false;
        }
        if (StringUtils2.isEmpty(familyid)) {
            return false;
        }
        if (currentRoom != null && "1".equals(currentRoom.getMyroom_type())) {
            return familyid.equals(currentRoom.getRoom_id());
        }
        return true;
    }

    /**
     * A null type gives false here, unlike the switch-based mappings.
     */
    public boolean isChatTypeRoom(String type) {
        return "chat".equals(type) || "myroom".equals(type) || "visitfamily".equals(type);
    }

    // ==================== 类型编码映射与校验 ====================

    /**
     * 将房间类型映射为最近消息使用的房间类型
     */
    public String getRoomTypeName(String roomTypeStr) {
        // A null argument throws, as in getRoomTypeCode. hall and myhall collapse to "chat", and
        // visitfamily or any unknown string becomes "visitfamily"; updateRoomFromInit stores this
        // name on the recent message.
        switch (roomTypeStr) {
            case "myfamily":
                return "myfamily";
            case "chat":
            case "hall":
            case "myhall":
                return "chat";
            case "myroom":
                return "myroom";
            default:
                return "visitfamily";
        }
    }

    /**
     * 类型为 1 或 2 且我的房间开关打开时返回 true
     */
    public boolean isMyRoomTypeEnabled(int roomType) {
        if (1 != roomType && 2 != roomType) {
            return false;
        }
        return isMyRoomSwitchOn();
    }

    /**
     * 判断指定房间消息是否允许处理
     */
    public boolean isRoomMessageAllowed(int type, String familyRoomId) {
        // The order matters. Type 0 is refused before the switch is read; with the switch off
        // every other type passes, and with it on, types other than 1 and 2 pass. Example for type
        // 2: current room "A" with myroom_type "1" and familyRoomId "B" gives true. familyRoomId
        // "A", an empty id, or no such current room gives false.
        if (type == 0) {
            return false;
        }
        if (!isMyRoomSwitchOn()) {
            return true;
        }
        if (1 != type && 2 != type) {
            return true;
        }
        return currentRoom != null && "1".equals(currentRoom.getMyroom_type())
                && StringUtils2.isNotEmpty(familyRoomId) && !familyRoomId.equals(currentRoom.getRoom_id());
    }

    /**
     * 更新当前房间信息：从 initialize 消息
     */
    public void updateRoomFromInit(SendBean.InitBean initData) {
        // Nothing changes and no broadcast is sent when both switches are off or the message has
        // no room id.
        if (!isRoomFeatureEnabled(false)) {
            return;
        }
        if (initData == null || StringUtils2.isEmpty(initData.room_id)) {
            return;
        }
        // When the current room has myroom_type "1", an initialize message for another room is
        // ignored. One for the same room only refreshes users, avatar, background, name and role
        // and forces the type to "myroom"; familyid and myroom_type are kept.
        if (currentRoom != null && "1".equals(currentRoom.getMyroom_type())) {
            if (!initData.room_id.equals(currentRoom.getRoom_id())) {
                return;
            }
            currentRoom.setUsers(initData.users);
            currentRoom.setAvatar(initData.avatar);
            currentRoom.setBackgroud(initData.backgroud);
            currentRoom.setName(initData.name);
            currentRoom.setRole(initData.role);
            currentRoom.setType("myroom");
        } else {
            ChatRoomEntity entity = new ChatRoomEntity();
            entity.setRoom_id(initData.room_id);
            entity.setAvatar(initData.avatar);
            entity.setBackgroud(initData.backgroud);
            entity.setFamilyid(initData.familyid);
            entity.setMyroom_type(initData.myroom_type);
            entity.setName(initData.name);
            entity.setRole(initData.role);
            entity.setUsers(initData.users);
            String roomType;
            // Only chat and myfamily messages create a room: chat maps to myhall and myfamily to
            // visitfamily. Any other msgtype returns after the entity is built, which leaves
            // currentRoom untouched and sends no broadcast.
            if ("chat".equals(initData.msgtype)) {
                roomType = "myhall";
            } else if ("myfamily".equals(initData.msgtype)) {
                roomType = "visitfamily";
            } else {
                return;
            }
            entity.setType(roomType);
            String loginUid = UserManager.getInstance().getUserId();
            // With the same id as the current room, the entity just replaces it and recent
            // messages are not touched. Otherwise chat-room recent messages are deleted only if
            // some room was current, and then the new room is saved as a recent message.
            // getRoomTypeName turns myhall into "chat" and visitfamily into "visitfamily".
            if (getCurrentRoomIdEncoded().equals(entity.getRoom_id())) {
                setCurrentRoom(entity);
            } else {
                if (StringUtils2.isNotEmpty(getCurrentRoomIdEncoded())) {
                    RecentMessageDao.getInstance(loginUid).deleteChatRoomMessages();
                }
                RecentMessage message = new RecentMessage();
                message.setShowName(StringUtils2.nullToEmpty(entity.getName()));
                message.setRoomID(entity.getRoom_id());
                message.setChatRoomType(getRoomTypeName(entity.getType()));
                message.setCreateTime(System.currentTimeMillis());
                RecentMessageDao.getInstance(loginUid).saveRecentMessage(message);
                setCurrentRoom(entity);
            }
        }
        // Reached only when the room was refreshed or set.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_CHAT_ROOM_CHANGED));
    }

    // ==================== 启动/切换房间 ====================

    /**
     * 启动/切换到指定房间
     *
     * @param context     上下文
     * @param roomId 房间ID
     * @param familyid    家族ID
     * @param chatRoomName 房间名称
     * @param backgroudUrl 房间背景图（可为null）
     * @param roomType    房间类型
     * @param isFamilyVisitor 是否家族来访房间
     */
    public void openChatRoom(Context context, String roomId, String familyid,
                                   String chatRoomName, String backgroudUrl, int roomType, boolean isFamilyVisitor) {
        // A null context or an empty roomId starts nothing.
        if (context == null) return;
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomChatActivity.class);
        intent.putExtra("room_id", roomId);
        // Optional extras are added only when non-empty, so empty values are left out of the
        // intent entirely.
        if (StringUtils2.isNotEmpty(familyid)) {
            intent.putExtra("familyid", familyid);
        }
        if (StringUtils2.isNotEmpty(chatRoomName)) {
            intent.putExtra("chatroom_name", chatRoomName);
        }
        if (StringUtils2.isNotEmpty(backgroudUrl)) {
            intent.putExtra("pic_background", backgroudUrl);
        }
        // Equivalent to isFamilyVisitor || (roomType == 0 && roomId differs from the family
        // message room id). Example: type 0, roomId "r5" and family message room "r9" force true
        // even when the caller passed false; the same call with roomId "r9" keeps false.
        intent.putExtra("isFamilyVisitor", !isFamilyVisitor && roomType == 0 && !roomId.equals(ApplicationBase.getFamilyMessageRoomId()) ? true : isFamilyVisitor);
        intent.putExtra("type", roomType);
        intent.putExtra("NEED_RECREATE", true);
        context.startActivity(intent);
    }

    public void openChatRoom(Context context, String roomId, String familyid,
                                  String chatRoomName, String backgroudUrl, int roomType) {
        // Passes false for isFamilyVisitor, so the flag then depends only on roomType and roomId.
        openChatRoom(context, roomId, familyid, chatRoomName, backgroudUrl, roomType, false);
    }

    public void enterRoom(Context context, String roomId, String familyid,
                          String chatRoomName, String backgroudUrl, int roomType) {
        openChatRoom(context, roomId, familyid, chatRoomName, backgroudUrl, roomType);
    }

    /**
     * Leaving this room is reported with a quit message: chat/hall rooms, and type 0 rooms other
     * than the user's own family message room (the visitor rooms of openChatRoom).
     */
    public boolean needQuitRoom(int roomType, String roomId) {
        // Types 1 and 2 need no id; a null roomId with type 0 gives false.
        return isChatOrHallType(roomType)
                || (roomType == 0 && roomId != null && !roomId.equals(ApplicationBase.getFamilyMessageRoomId()));
    }

    //设置房间是否免打扰
    public void updateRoomState(boolean isNotDisturb, String roomId) {
        setRoomNotDisturb(isNotDisturb, roomId);
    }

    /**
     * The key combines user id and room id, so each logged-in user keeps separate flags, and
     * isRoomNotDisturb reads the same key. An empty roomId writes nothing.
     */
    public void setRoomNotDisturb(boolean isNotDisturb, String roomId){
        if (StringUtils2.isNotEmpty(roomId)){
            String userId = UserManager.getInstance().getUserId();
            PreferenceHelper.getInstance().putBoolean("KEY_CHATROOM_NOT_DISTURB_" + userId + "_" + roomId, isNotDisturb);
        }
    }

    /**
     * Returns true as soon as either of the two room list flags differs between the current
     * AfterBean and newData. A null newData counts as unchanged.
     */
    public Boolean hasRoomListSettingChanged(AfterBean newData){
        if (newData == null){
            return false;
        }
        if (!ApplicationBase.getAfterBean().getRoomlist_show_my_family()
                .equals(newData.getRoomlist_show_my_family())){
            return true;
        }
        if (!ApplicationBase.getAfterBean().getRoomlist_show_visit_family()
                .equals(newData.getRoomlist_show_visit_family())){
            return true;
        }
        return false;
    }

    // Room type codes as getRoomTypeCode gives them: 1 the chat square (chat/hall), 2 my own room.
    public boolean isChatRoom(int roomType) {
        // Both 1 and 2 count, so a private room is also a chat room here, while isSquareRoom
        // accepts only 1.
        return isChatOrHallType(roomType);
    }

    public boolean isSquareRoom(int roomType) {
        return 1 == roomType;
    }

    public boolean isPrivateRoom(int roomType) {
        return 2 == roomType;
    }

    public void clearCurrentRoom() {
        // Same as exitCurrentRoom: it clears the room and broadcasts.
        exitCurrentRoom();
    }

    public boolean isChatOrHallType(int roomType) {
        return 1 == roomType || 2 == roomType;
    }
    // ==================== 房间设置检测 ====================

    /**
     * 当前开关是否与缓存值一致（未缓存时视为一致）
     */
    public boolean isRoomSettingsUnchanged() {
        // Counts as unchanged until both caches have been filled by a read. Example: the first
        // read cached myRoomSwitch as 1; if the AfterBean now says "0", switchChanged is true and
        // this returns false. The getters never overwrite a filled cache, so the comparison is
        // always against the value first read since reset.
        if (myRoomSwitch == -1 || roomShowMessageList == -1) {
            return true;
        }
        boolean switchOn = isMyRoomSwitchOn();
        boolean switchChanged = switchOn && myRoomSwitch != 1
                || !switchOn && myRoomSwitch != 0;
        if (switchChanged) {
            return false;
        }
        boolean messageListOn = isMessageListShown();
        boolean messageListChanged = messageListOn && roomShowMessageList != 1
                || !messageListOn && roomShowMessageList != 0;
        return !messageListChanged;
    }

    /**
     * 检查指定房间是否免打扰
     */
    public boolean isRoomNotDisturb(String room_id) {
        // Returns false unless room_id is the current room and at least one switch is on. Only
        // then is the stored flag read, and it defaults to false when never set.
        if (currentRoom == null || StringUtils2.isEmpty(room_id))
            return false;
        if (!isRoomFeatureEnabled(false))
            return false;
        if (!room_id.equals(currentRoom.getRoom_id())) {
            return false;
        } else {
            String userid = UserManager.getInstance().getUserId();
            return PreferenceHelper.getInstance().getBoolean("KEY_CHATROOM_NOT_DISTURB_" + userid + "_" + room_id, false);
        }
    }

    public void setCurrentRoom(ChatRoomEntity currentRoom) {
        // Sends no broadcast; exitCurrentRoom and updateRoomFromInit are the paths that notify
        // receivers.
        this.currentRoom = currentRoom;
    }

    //房间退出上报
    public void quitRoom(String roomId) {
        if(StringUtils2.isEmpty(roomId)){
            return;
        }
        String userId = UserManager.getInstance().getUserId();
        // The dedupe key depends only on room and user, so repeated quits from one room share a
        // key. The message id is userId followed by the current time in milliseconds, and the
        // nickname comes from ApplicationBase.getUserInfo.
        String dedupeKey = "roomchat_" + roomId + "_" + userId;
        ChatLogReporter.reportEvent("quit_room",
                ChatLogReporter.toExtendInfo(ChatLogReporter.buildChatMessage(roomId, userId, roomId,
                        ApplicationBase.getUserInfo().getNickname(), userId + System.currentTimeMillis(),
                        "", 14, "", 0L, 0, "send")), dedupeKey);
    }
}
