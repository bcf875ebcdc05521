/*
 * Holds the members of the current chat room in two shapes: memberGroups, whose entries carry a
 * category in type.key and a boyGirl list, and a lookup map by user id. cacheMembers tags each
 * member with its category key and indexes it by id. addMember, removeMember and
 * flushPendingMembers edit the grouped lists, matching groups by key and members by userid.
 * Members waiting to be shown sit in pendingMembers until flushed.
 */
package com.obdario.chatroom.manager;

import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatRoomMemberCache {
    // 缓存当前房间所有成员数据
    public List<ChatRoomMembers> memberGroups = new ArrayList<>();
    // 按userid缓存当前房间成员
    public HashMap<String,ChatRoomMember> membersById = new HashMap<>();
    // the same map under the names the chat room screen uses
    public HashMap<String, ChatRoomMember> members = membersById, memberMap = membersById;
    // 缓存待添加成员
    public HashMap<String, ChatRoomMember> pendingMembers = new HashMap<>();
    // 按userid缓存用户信息
    public HashMap<String, UserInfo> userInfoById = new HashMap<>();

    /**
     * A later member with the same userid replaces the earlier one in the map.
     */
    public void cacheMembers(String type, ArrayList<ChatRoomMember> boyGirl) {
        for (int i = 0; i < boyGirl.size(); i++) {
            ChatRoomMember item = boyGirl.get(i);
            item.key = type;
            membersById.put(item.userid, item);
        }
    }

    public boolean containsMember(ChatRoomMember member) {
        for (int i = 0; i < memberGroups.size(); i++) {
            ChatRoomMembers chatRoomMembers = memberGroups.get(i);
            // Only groups with the member's own key are searched, so the same user in another
            // group is not found.
            if (chatRoomMembers.type.key.equals(member.key)) {
                for (int j = 0; j < chatRoomMembers.boyGirl.size(); j++) {
                    ChatRoomMember chatRoomMember = chatRoomMembers.boyGirl.get(j);
                    if (member.userid.equals(chatRoomMember.userid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据member的userid删除成员
     */
    public void removeMember(ChatRoomMember member) {
        if (pendingMembers.containsKey(member.userid)) {
            pendingMembers.remove(member.userid);
        }
        // Removal ignores keys and takes the user out of every group. The j-- keeps the loop on
        // the index the next element has shifted into, so adjacent duplicates are all removed.
        for (int i = 0; i < memberGroups.size(); i++) {
            ChatRoomMembers chatRoomMembers = memberGroups.get(i);
            for (int j = 0; j < chatRoomMembers.boyGirl.size(); j++) {
                ChatRoomMember chatRoomMember = chatRoomMembers.boyGirl.get(j);
                if (member.userid.equals(chatRoomMember.userid)) {
                    chatRoomMembers.boyGirl.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * count is the caller's running total and grows by one for each member added. Example: count 3
     * and two pending members not yet present in their matching groups returns 5. pendingMembers
     * is not emptied here.
     */
    public int flushPendingMembers(int count) {
        Iterator<Map.Entry<String, ChatRoomMember>> entries = pendingMembers.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, ChatRoomMember> entry = entries.next();
            ChatRoomMember value = entry.getValue();
            for (int i = 0; i < memberGroups.size(); i++) {
                ChatRoomMembers chatRoomMembers = memberGroups.get(i);
                if (chatRoomMembers.type.key.equals(value.key)) {
                    if (!containsMember(value)) {
                        chatRoomMembers.boyGirl.add(value);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 根据member的key添加成员
     */
    public void addMember(ChatRoomMember member) {
        // Adds to the first matching group only, with no duplicate check; a key with no matching
        // group drops the member.
        for (int i = 0; i < memberGroups.size(); i++) {
            if (memberGroups.get(i).type.key.equals(member.key)) {
                memberGroups.get(i).boyGirl.add(member);
                break;
            }
        }
    }


    /**
     * userInfoById is left as it is.
     */
    public void clear() {
        //清空缓存
        memberGroups.clear();
        membersById.clear();
        pendingMembers.clear();
    }
}
