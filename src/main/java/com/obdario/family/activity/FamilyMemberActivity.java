package com.obdario.family.activity;

import com.obdario.chatroom.activity.MemberUserListActivity;

/**
 * The member list of a family, opened from its chat room with "familyId", "role", "memberType" and, when a member is
 * to be mentioned, "KEY_INDEXFROM" (for a result): the members as the family's member list shows them; a tapped
 * member goes back as KEY_USERID and KEY_NICKNAME.
 */
public class FamilyMemberActivity extends MemberUserListActivity {
}
