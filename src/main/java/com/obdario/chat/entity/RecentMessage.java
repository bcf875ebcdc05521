/*
 * Models one entry in the conversation list: a summary of the latest message, the peer user or
 * room, unread count, top flags and send state, plus optional UserInfo, ChatMessage and Gift
 * objects attached later. Two entries count as equal when their userid matches, and hashCode
 * follows the same rule, so sets and maps keep one entry per user. compareTo orders the list:
 * non-sortable entries first, then by flag_top, then by the sort type that RecentMsgManager holds
 * globally, which is read on every comparison. getShowName also writes back a name from the
 * attached UserInfo.
 */
package com.obdario.chat.entity;

import android.text.TextUtils;

import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class RecentMessage implements Comparable<RecentMessage>,Serializable{
    /**
     * Prints most fields and delegates to the toString of userExt, userInfo and chatMessage; gift,
     * chatRoomType, hasUserInfo, localRecentMessageId and can_tag_saccost_boy_replay are not
     * included.
     */
    @Override
    public String toString() {
        return "RecentMessage{" +
                "msgID='" + msgID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isatme='" + isatme + '\'' +
                ", message='" + message + '\'' +
                ", userid='" + userid + '\'' +
                ", showName='" + showName + '\'' +
                ", remark='" + remark + '\'' +
                ", gender='" + gender + '\'' +
                ", commType=" + commType +
                ", newNum=" + newNum +
                ", createTime=" + createTime +
                ", distance=" + distance +
                ", flag=" + flag +
                ", flag_top=" + flag_top +
                ", state=" + state +
                ", realMsgID='" + realMsgID + '\'' +
                ", giftCancled='" + giftCancled + '\'' +
                ", msgSendType='" + msgSendType + '\'' +
                ", accostText='" + accostText + '\'' +
                ", fromUserid='" + fromUserid + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", userExt=" + userExt +
                ", fileLength=" + fileLength +
                ", viewType=" + viewType +
                ", enableSort=" + enableSort +
                ", logoUrl='" + logoUrl + '\'' +
                ", topSortNumber=" + topSortNumber +
                ", showMask=" + showMask +
                ", mwStatus='" + mwStatus + '\'' +
                ", is_red_name_list='" + is_red_name_list + '\'' +
                ", saccost_girl_replay='" + saccost_girl_replay + '\'' +
                ", saccost_boy_replay='" + saccost_boy_replay + '\'' +
                ", system_accost_tag='" + system_accost_tag + '\'' +
                ", userInfo=" + userInfo +
                ", chatMessage=" + chatMessage +
                '}';
    }

    /**
     * Most string fields start as the empty string rather than null, but remark, chatRoomType and
     * the accost reply and tag fields have no default and start null.
     */
    private String msgID = "";//消息id
    private String roomID = "";//房间id
    private String isatme = "0"; //是否@我
    private String message = "";//最近一条消息内容
    private String userid = ""; //userID
    private String showName = ""; //名字
    private String remark; //备注
    private String gender = "";//性别
    private int commType = 0;//消息类型
    private int newNum = 0;//新消息数量
    /**
     * compareTo orders by this value with the larger first, so entries in one list must be
     * recorded in the same unit.
     */
    private long createTime = 0;//消息时间(最新消息创建时间)
    private double distance = 0.0;//距离
    /**
     * compareTo never reads flag; only flag_top affects the ordering.
     */
    private int flag = 0;//标记 1：置顶
    private int flag_top = 0;//标记 1：APP置顶
    /**
     * Starts at -1 until the full constructor or setState assigns a value.
     */
    private int state = -1;//消息发送状态
    private String realMsgID = "";//本地msgId
    private String giftCancled = "0";
    private String msgSendType = "";
    //搭讪文本
    private String accostText = "";
    //最近消息的发送者
    private String fromUserid = "";
    // 本地音频文件路径
    private String localFileName = "";
    /**
     * Written along with the entry during serialization, so UserExt, like UserInfo, ChatMessage
     * and Gift, must be serializable whenever set, or writing the object fails with
     * NotSerializableException.
     */
    private UserExt userExt;//通话数据
    
    private long fileLength;
    
    /**
     * 0单布局，1双布局
     */
    public int viewType = 1;
    
    /**
     * Public and read directly by compareTo; false puts an entry ahead of all sortable ones
     * regardless of time or flags.
     */
    public boolean enableSort = true;

    private String logoUrl = "";
    /**
     * Public and defaulting to 0; compareTo does not use it.
     */
    public int topSortNumber = 0;
    private boolean showMask = false;


    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    private String mwStatus = "";

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    // 群资料是否是红名单用户
    private String is_red_name_list = "";


    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getCan_tag_saccost_boy_replay() {
        return can_tag_saccost_boy_replay;
    }

    public void setCan_tag_saccost_boy_replay(String can_tag_saccost_boy_replay) {
        this.can_tag_saccost_boy_replay = can_tag_saccost_boy_replay;
    }

    private String saccost_girl_replay;

    /**
     * 是否显示回复标记
     */
    private String can_tag_saccost_boy_replay;


    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    private String system_accost_tag;


    /**
     * 搭讪回复者
     */
    private String saccost_boy_replay;
    
    /**
     * When set, userInfo feeds getShowName and the friendliness sort, and its toString is part of
     * this entry's toString.
     */
    private UserInfo userInfo;
    private ChatMessage chatMessage;
    /**
     * 标识用户信息是否拉过
     */
    private boolean hasUserInfo;
    
    
    /**
     * Sets ten fields; roomID, flag_top and the rest keep their defaults, so an entry built here
     * has an empty roomID and flag_top 0 for sorting.
     */
    public RecentMessage(String msgID, String message, String userid, String showName, int newNum, long createTime, int commType, double distance, int state,String gender) {
        this.msgID = msgID;
        this.message = message;
        this.userid = userid;
        this.showName = showName;
        this.newNum = newNum;
        this.createTime = createTime;
        this.commType = commType;
        this.distance = distance;
        this.state = state;
        this.gender = gender;
    }
    
    public RecentMessage() {
    
    }
    
    public Gift getGift() {
        return gift;
    }
    
    public void setGift(Gift gift) {
        this.gift = gift;
    }
    
    private Gift gift;
    
    public String getRealMsgID() {
        return realMsgID;
    }
    
    public void setRealMsgID(String realMsgID) {
        this.realMsgID = realMsgID;
    }
    
    public int getFlag() {
        return flag;
    }
    
    public void setFlag(int flag) {
        this.flag = flag;
    }
    
    public int getFlag_top() {
        return flag_top;
    }
    
    public void setFlag_top(int flag_top) {
        this.flag_top = flag_top;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public String getUserid() {
        return userid;
    }
    
    public void setUserid(String userid) {
        this.userid = userid;
    }
    
    /**
     * A getter with a side effect: when userInfo is present it overwrites showName with the
     * nickname, or with the username if the nickname is empty, and the stored name stays even
     * after userInfo is cleared. Example: nickname empty and username "u100" gives "u100"; both
     * empty keeps the old value. A name given to setShowName is replaced on the next call whenever
     * userInfo has either name.
     */
    public String getShowName() {
        if (userInfo != null) {
            if (!StringUtils2.isEmpty(userInfo.getNickname())) {
                this.showName = userInfo.getNickname();
            } else if (!StringUtils2.isEmpty(userInfo.getUsername())) {
                this.showName = userInfo.getUsername();
            }
        }
        return showName;
    }
    
    public void setShowName(String showName) {
        this.showName = showName;
    }
    
    public String getLogoUrl() {
        return logoUrl;
    }
    
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    
    public String getGender() {
        return gender;
    }
    
    public void setGender(String gender) {
        this.gender = gender;
    }
    
    public int getCommType() {
        return commType;
    }
    
    public void setCommType(int commType) {
        this.commType = commType;
    }
    
    public int getNewNum() {
        return newNum;
    }
    
    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }
    
    public long getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
    public double getDistance() {
        return distance;
    }
    
    public void setDistance(double distance) {
        this.distance = distance;
    }
    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    public String getIsatme() {
        return isatme;
    }
    
    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }
    
    public String getRoomID() {
        return roomID;
    }
    
    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
    
    public String getMsgID() {
        return msgID;
    }
    
    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
    
    public String getChatRoomType() {
        return chatRoomType;
    }
    
    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }
    
    private String chatRoomType;

    
    public String getGiftCancled() {
        return giftCancled;
    }
    
    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }
    
    /**
     * Identity is the userid alone, so entries for the same user with different msgID or roomID
     * are equal. If this entry's userid is null the check falls back to Object.equals, that is
     * reference identity; a null or non-RecentMessage argument also reaches that fallback and
     * yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof RecentMessage) {
            if (userid != null) {
                return userid.equals(((RecentMessage) o).userid);
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals: the userid hash when userid is set, otherwise the identity hash that
        // Object.equals pairs with.
        return userid != null ? userid.hashCode() : System.identityHashCode(this);
    }
    
    public String getMsgSendType() {
        return msgSendType;
    }
    
    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }
    
    public String getAccostText() {
        return accostText;
    }
    
    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }
    
    public String getFromUserid() {
        return fromUserid;
    }
    
    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }
    
    public String getLocalFileName() {
        return localFileName;
    }
    
    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * hasUserInfo starts false and is changed only by setHasUserInfo; setUserInfo does not touch
     * it.
     */
    public boolean getHasUserInfo() {
        return hasUserInfo;
    }
    
    public void setHasUserInfo(boolean hasUserInfo) {
        this.hasUserInfo = hasUserInfo;
    }
    
    public UserExt getUserExt() {
        return userExt;
    }

    public int getLocalRecentMessageId() {
        return localRecentMessageId;
    }

    public void setLocalRecentMessageId(int localRecentMessageId) {
        this.localRecentMessageId = localRecentMessageId;
    }

    /**
     * Defaults to 0 and is changed only through setLocalRecentMessageId.
     */
    private int localRecentMessageId = 0;//本地表主键


    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }
    
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    public ChatMessage getChatMessage() {
        return chatMessage;
    }
    
    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
    
    public long getFileLength() {
        return fileLength;
    }
    
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    /**
     * 会话列表排序
     */
    @Override
    public int compareTo(RecentMessage another) {
        // Entries with enableSort false come first. Two such entries are equal in order.
        if (!another.enableSort) {
            return enableSort ? 1 : 0;
        }
        // Reached only when another is sortable, so a non-sortable entry goes before it.
        if (!enableSort) {
            return -1;
        }
        // Between two entries that both have flag_top 1, one with a non-empty roomID goes first:
        // if only another has a roomID this returns 1 and this entry moves after it. When both or
        // neither have one, the check falls through.
        if (another.getFlag_top() == 1 && getFlag_top() == 1) {
            if (!TextUtils.isEmpty(another.getRoomID()) && TextUtils.isEmpty(getRoomID())) {
                return 1;
            }
            if (!TextUtils.isEmpty(getRoomID()) && TextUtils.isEmpty(another.getRoomID())) {
                return -1;
            }
        }
        // List 排序的降序
        int flagTopResult = another.getFlag_top() - getFlag_top();
        // flagTopResult is another minus this, so a larger flag_top sorts first: this 0 and
        // another 1 gives 1, placing this after another.
        if (flagTopResult == 0) {
            // The sort type comes from the RecentMsgManager singleton on each comparison, so
            // changing it while a sort runs can make comparisons disagree and leave the order
            // inconsistent.
            switch (RecentMsgManager.getInstance().getSortType()) {
                case 1:
                    // Sort type 1 puts newer entries first; Long.compare(another, this) is
                    // positive when another is newer.
                    return Long.compare(another.getCreateTime(), getCreateTime());
                case 3:
                    // 按亲密度排序
                    float compareFriendly = another.getUserInfo() == null ? 0 : StringUtils2.toFloat(another.getUserInfo().getFriendly());
                    // An entry with a non-empty roomID, one for which CommonUtils.isSizeOverLimit
                    // returns false, or one with no userInfo counts as friendliness 0.
                    if (SdkStringUtils.isNotEmpty(another.getRoomID())) {
                        compareFriendly = 0;
                    } else if (!CommonUtils.isSizeOverLimit(another.userid)) {
                        compareFriendly = 0;
                    }
                    // The same rules apply to this entry, so both sides are scored alike.
                    float myFriendly = getUserInfo() == null ? 0 : StringUtils2.toFloat(getUserInfo().getFriendly());
                    if (SdkStringUtils.isNotEmpty(getRoomID())) {
                        myFriendly = 0;
                    } else if (!CommonUtils.isSizeOverLimit(userid)) {
                        myFriendly = 0;
                    }
                    // Higher friendliness first: if another scores 12.5 and this 3, Float.compare
                    // gives a positive value and this entry moves after another.
                    int result = Float.compare(compareFriendly, myFriendly);
                    // Equal scores, including two zero scores, fall back to newer createTime
                    // first.
                    if (result == 0) {
                        return Long.compare(another.getCreateTime(), getCreateTime());
                    }
                    return result;
                // Any sort type other than 1 and 3 uses the same newest-first order as type 1.
                default:
                    return Long.compare(another.getCreateTime(), getCreateTime());
            }
        } else {
            // Different flag_top values decide the order before any time or friendliness check.
            return flagTopResult;
        }
    }
}
