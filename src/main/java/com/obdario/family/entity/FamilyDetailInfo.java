/*
 * Holds one family's detail record. It has flat string fields, nested objects for the patriarch,
 * prestige and room-join setting, lists of members, livers and medals, and three share entries.
 * Every flag and count is a string, so callers compare text or parse numbers themselves; nothing
 * here converts or validates. Nested objects and lists stay null when absent. Getters return the
 * stored lists themselves, so changes made through them change this record.
 */
package com.obdario.family.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.more.entity.MedalEntity;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.io.Serializable;
import java.util.ArrayList;

/** A family's detail page as the server sends it (read by Gson; field names are the server's). */
public class FamilyDetailInfo implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String introduce;
    private String level_icon;
    /**
     * messageroomid and public_messageroomid are two separate ids; neither is derived from the
     * other, and either may be null.
     */
    private String messageroomid;
    private String public_messageroomid;
    /**
     * The membership and stranger flags have no default, so an absent value reads as null rather
     * than as a false-like string.
     */
    private String in_family;
    private String is_stranger;
    private String role;
    /**
     * Kept as one string; no structure is parsed out of it here.
     */
    private String close_notice_info;
    /**
     * Two more independent string flags; what their values mean is decided by the code that reads
     * them.
     */
    private String forbidden_popo;
    private String visitor_forbidden_status;
    /**
     * Counts arrive as strings such as "12", so arithmetic needs parsing plus handling for null or
     * non-numeric text.
     */
    private String member_num;
    private String liver_num;
    /**
     * medal_num is stored separately from medal_list, so nothing makes the count equal
     * medal_list.size(); the same holds for member_num and liver_num.
     */
    private String medal_num;
    /**
     * Null when absent, so guard it before reading the patriarch's fields.
     */
    private PatriarchInfo patriarch;
    private PrestigeInfo prestige;
    /**
     * member_list and liver_list both hold FamilyMember records, and nothing here prevents the
     * same user from appearing in both.
     */
    private ArrayList<FamilyMember> member_list;
    private ArrayList<FamilyMember> liver_list;
    private ArrayList<MedalEntity> medal_list;
    /**
     * Null when absent, so check it before reading is_show or status.
     */
    private JoinRoomSetting join_room_setting;
    private DialogButton quit_family_dialog;
    /**
     * Three independent share entries, each of which may be null.
     */
    private ShareEntity share_weixin;
    private ShareEntity share_obdario_friend;
    private ShareEntity share_obdario_public;

    /** Whether members join the family room on entering, and whether that option is shown. */
    public static class JoinRoomSetting implements Serializable {
        /**
         * Whether the option is shown and its current value are two separate strings, and both
         * must be read.
         */
        private String is_show;
        private String status;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getPublic_messageroomid() {
        return public_messageroomid;
    }

    public void setPublic_messageroomid(String public_messageroomid) {
        this.public_messageroomid = public_messageroomid;
    }

    public String getIn_family() {
        return in_family;
    }

    public void setIn_family(String in_family) {
        this.in_family = in_family;
    }

    public String getIs_stranger() {
        return is_stranger;
    }

    public void setIs_stranger(String is_stranger) {
        this.is_stranger = is_stranger;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getClose_notice_info() {
        return close_notice_info;
    }

    public void setClose_notice_info(String close_notice_info) {
        this.close_notice_info = close_notice_info;
    }

    public String getForbidden_popo() {
        return forbidden_popo;
    }

    public void setForbidden_popo(String forbidden_popo) {
        this.forbidden_popo = forbidden_popo;
    }

    public String getVisitor_forbidden_status() {
        return visitor_forbidden_status;
    }

    public void setVisitor_forbidden_status(String visitor_forbidden_status) {
        this.visitor_forbidden_status = visitor_forbidden_status;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getLiver_num() {
        return liver_num;
    }

    public void setLiver_num(String liver_num) {
        this.liver_num = liver_num;
    }

    public String getMedal_num() {
        return medal_num;
    }

    public void setMedal_num(String medal_num) {
        this.medal_num = medal_num;
    }

    public PatriarchInfo getPatriarch() {
        return patriarch;
    }

    public void setPatriarch(PatriarchInfo patriarch) {
        this.patriarch = patriarch;
    }

    public PrestigeInfo getPrestige() {
        return prestige;
    }

    public void setPrestige(PrestigeInfo prestige) {
        this.prestige = prestige;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing entries changes this record.
     */
    public ArrayList<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(ArrayList<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public ArrayList<FamilyMember> getLiver_list() {
        return liver_list;
    }

    public void setLiver_list(ArrayList<FamilyMember> liver_list) {
        this.liver_list = liver_list;
    }

    public ArrayList<MedalEntity> getMedal_list() {
        return medal_list;
    }

    public void setMedal_list(ArrayList<MedalEntity> medal_list) {
        this.medal_list = medal_list;
    }

    public JoinRoomSetting getJoin_room_setting() {
        return join_room_setting;
    }

    public void setJoin_room_setting(JoinRoomSetting join_room_setting) {
        this.join_room_setting = join_room_setting;
    }

    public DialogButton getQuit_family_dialog() {
        return quit_family_dialog;
    }

    public void setQuit_family_dialog(DialogButton quit_family_dialog) {
        this.quit_family_dialog = quit_family_dialog;
    }

    public ShareEntity getShare_weixin() {
        return share_weixin;
    }

    public void setShare_weixin(ShareEntity share_weixin) {
        this.share_weixin = share_weixin;
    }

    public ShareEntity getShare_obdario_friend() {
        return share_obdario_friend;
    }

    public void setShare_obdario_friend(ShareEntity share_obdario_friend) {
        this.share_obdario_friend = share_obdario_friend;
    }

    public ShareEntity getShare_obdario_public() {
        return share_obdario_public;
    }

    public void setShare_obdario_public(ShareEntity share_obdario_public) {
        this.share_obdario_public = share_obdario_public;
    }
}
