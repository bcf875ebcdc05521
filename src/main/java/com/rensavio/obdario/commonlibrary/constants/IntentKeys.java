/*
 * Holds string constants that serve as keys, loosely grouped by feature: login, chat, media, page
 * and web options, game pages, permissions and other screens.
 */
package com.rensavio.obdario.commonlibrary.constants;

/**
 * Interface fields are implicitly public static final, so each value is a compile-time constant
 * copied into the code that uses it; changing one needs those users recompiled.
 */
public interface IntentKeys {



    /**
     * Values mix styles (plain lowercase, KEY_ prefixes, common_key_ prefixes) and are compared as
     * exact strings, so the case and the prefix are part of each key.
     */
    String userName = "username";
    String password = "key_password";
    String verifyCode = "verifycode";
    String typePassword = "type_password";
    String typeCode = "type_code";

    String chatFromType = "KEY_CHAT_FROM_TYPE";
    String userId = "userid";

    String userInfo = "userinfo";
    String avatar = "avatar";
    String comeFrom = "comefrom";
    String putPacketsComeFrom = "putpackets_comefrom";
    String familyId = "familyId";

    /**
     * Each key's value is unique within this interface.
     */
    String titleCommon="KEY_TITLE_COMMON";

    String videoPathLocal= "KEY_VIDEO_PATH_LOCAL";
    String photoListPathLocal= "KEY_PHOTO_LIST_PATH_LOCAL";
    String model= "KEY_MODEL";
    String fromActivity= "KEY_FROM_ACTIVITY";
    String id="KEY_ID";

    String roomId="KEY_ROOM_ID";
    String category="KEY_CATEGORY";
    String pageType= "KEY_PAGE_TYPE";
    String type= "KEY_TYPE";
    String path="KEY_PATH";

    String topMargin="KEY_TOP_MARGIN";

    String arouterPath= "KEY_AROUTER_PATH";
    String data="KEY_DATA";
    String tabName="KEY_TAB_NAME";
    String tabNameOfChild= "KEY_TAB_NAME_OF_CHILD";
    String booleanValue="KEY_BOOLEAN";

    String openExpress= "KEY_OPEN_EXPRESS";
    String openSmallGame= "KEY_OPEN_SMALL_GAME";
    String openShanmeng="KEY_OPEN_SHANMENG";
    String emojiSceneBoolean= "KEY_EMOJI_SCENE_BOOLEAN";
    String from="KEY_FROM";
    String imOpenTypeYx= "KEY_IM_OPEN_TYPE_YX";
    String url="url";



    String permission="KEY_PERMISSION";
    String permissionKey="KEY_PERMISSION_KEY";
    String permissionDesc="KEY_PERMISSION_DESC";
    String permissionScene="KEY_PERMISSION_SCENE";
    /**
     * Ends with an underscore, ready for a suffix to be appended to build a full key.
     */
    String ringNotifyDefaultSwitchPrefix= "KEY_RING_NOTIFY_DEFAULT_SWITCH_";


    String commonTag= "common_key_tag";
    String fromChat = "KEY_FROM_CHAT";
    String ttAdData= "common_key_tt_ad_data";
    String fullScreenWeb = "common_key_full_screen_web";//是否全屏展示webview
    String showErrorWeb = "common_key_show_error_web";//是否展示web错误dialog
    String keepSizeWeb = "common_key_keep_size_web";//是否字体随手机字体放大



    /**
     * Every game key shares the common_key_game_ prefix except isGameWeb, whose value is
     * common_key_is_game_web.
     */
    String isGameWeb = "common_key_is_game_web";
    String gameRoomCode = "common_key_game_room_code";
    String gameMsgId = "common_key_game_msg_id";
    String gameUserId = "common_key_game_user_id";
    String gameScene = "common_key_game_scene";
    String gameShowCall = "common_key_game_show_call";
    String gameCallDesc= "common_key_game_call_desc";
    String gameType= "common_key_game_type";
    String gameComeFrom= "common_key_game_comefrom";
    String gameRoomId= "common_key_game_roomid";

    String webType= "common_key_web_type";
    String webGoBack= "common_key_web_goback";

    String videoConfig= "common_key_video_config";
    String mediaIsPrivate="common_key_media_is_private";

    String intradutionInfo="common_intradution_info";
    String intradutionInfoCertId= "common_intradution_info_cert_id";

    String showLoc= "KEY_SHOW_LOC";
    String showName= "KEY_SHOW_NAME";
    /**
     * The tag and intent variants have different values, so one cannot be read through the other.
     */
    String tagSuperNumberGiveUserId= "KEY_TAG_SUPER_NUMBER_GIVE_USERID";
    String intentSuperNumberGiveUserId= "KEY_INTENT_SUPER_NUMBER_GIVE_USERID";
    String intentScene = "KEY_INTENT_SCENE";
    /**
     * cp_id uses neither the KEY_ nor the common_key_ prefix.
     */
    String cpId = "cp_id";
    String callOperate = "KEY_CALL_OPERATE";
    String params = "key_params";
    String avatarFramePayPageData = "key_avatar_frame_pay_page_data";
    String giveUserId = "key_give_user_id";
}
