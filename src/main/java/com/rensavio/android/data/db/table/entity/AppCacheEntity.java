/*
 * Plain mutable holder that pairs a string key with a JSON text payload and a nullable Long id,
 * read and written only through getters and setters, with no parsing or validation. The class also
 * carries a long list of string constants that serve as key values. Values ending in an underscore
 * work as prefixes for a suffix; the rest are complete keys. Nothing ties a constant to the key
 * field, so any string, including null, can be stored as the key.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AppCacheEntity extends DBEntity {
    /**
     * Boxed Long, so unlike a primitive it can hold null; the no-argument constructor leaves it
     * null, as it does key and json.
     */
    private Long _id;
    private String key;
    /**
     * Payload is kept as raw text and is never parsed or checked here, so malformed JSON is stored
     * and returned unchanged.
     */
    private String json;


    /**
     * Leaves every field null, so callers fill them through the setters afterwards.
     */
    public AppCacheEntity() {
    }

    /**
     * Arguments map in order: item becomes key, and jsonObject, which is a String despite its
     * name, becomes json. Nothing is checked, so null arguments are stored as null.
     */
    public AppCacheEntity(Long _id, String item, String jsonObject) {
        this._id = _id;
        this.key = item;
        this.json = jsonObject;
    }

    public String getJson() {
        return json;
    }

    public String getKey() {
        return key;
    }

    public Long get_id() {
        return _id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Key constants. Strings compare case-sensitively, so the lower-case values such as
     * key_ring_store never equal an upper-case spelling of the same words.
     */
    public static final String KEY_SETTING ="KEY_SETTING";
    public static final String KEY_SEARCH_PARMEAR = "KEY_SEARCH_PARMEAR";
    public static final String KEY_SEARCH_NEW_PARMEAR = "KEY_SEARCH_NEW_PARMEAR";
    public static final String KEY_SEARCH_SAMPLE_PARMEAR = "KEY_SEARCH_SAMPLE_PARMEAR";
    public static final String KEY_CCC_PARMEAR = "KEY_CCC_PARMEAR";
    public static final String KEY_MARRIAGE_SQUARE ="KEY_MARRIAGE_SQUARE";
    public static final String KEY_MARRIAGE_RECORD ="KEY_MARRIAGE_RECORD";
    public static final String KEY_MARRIAGE_SUBMIT_DATA ="KEY_MARRIAGE_SUBMIT_DATA";
    public static final String KEY_MARRIAGE_SEARCH ="KEY_MARRIAGE_SEARCH";
    public static final String KEY_MARRIAGE_DRAT ="KEY_MARRIAGE_DRAT";
    public static final String KEY_MARRIAGE_INIT ="KEY_MARRIAGE_INIT";
    public static final String KEY_SUPER_NUM_INDEX ="KEY_SUPER_NUM_INDEX";
    public static final String KEY_SUPER_NUM_SEARCH ="KEY_SUPER_NUM_SEARCH";
    public static final String KEY_GOLD_STORE ="KEY_GOLD_STORE";
    public static final String KEY_ME_SUPER_NUM = "KEY_ME_SUPER_NUM";
    public static final String KEY_THREE_STONE_INIT_CACHE ="KEY_THREE_STONE_INIT_CACHE";
    public static final String KEY_THREE_STONE_HOME_CACHE ="KEY_THREE_STONE_HOME_CACHE";
    public static final String KEY_FINISH_INFO_DATA = "KEY_FINISH_INFO_DATA";
    /**
     * A value ending in an underscore leaves room for a suffix. Appending 42 gives
     * KEY_DIVORCE_CERTIFICATE_42, so each distinct suffix yields a separate key.
     */
    public static final String KEY_DIVORCE_CERTIFICATE_ ="KEY_DIVORCE_CERTIFICATE_";
    /**
     * Marked deprecated, so the compiler warns at each use. Its value differs from
     * KEY_FAMILYLIST_TAB_CACHE_ below, so the two never compare equal.
     */
    @Deprecated
    public static final String KEY_FAMILYLIST_TAB ="KEY_FAMILYLIST_TAB";
    /**
     * Like KEY_LIVE_GIFT_LIST_CACHE, KEY_GET_BOOM_LIST, KEY_GET_HEART_LIST, KEY_ROOM_MEMBER_LIST
     * and KEY_SUPER_NUM_SUBZONE, this name has no trailing underscore, yet its value ends in one.
     * Appending a suffix therefore still gives a readable boundary, for example
     * KEY_FAMILYLIST_TAB_CACHE_7.
     */
    public static final String KEY_FAMILYLIST_TAB_CACHE ="KEY_FAMILYLIST_TAB_CACHE_";
    public static final String KEY_FAMILYLIST_TYPE ="KEY_FAMILYLIST_TYPE_";
    /**
     * Holds exactly the same string as KEY_SETTING, so the two names are interchangeable and
     * address one and the same key.
     */
    public static final String KEY_FAMILYJOINCONF ="KEY_SETTING";
    public static final String KEY_FAMILY_FORBIDDEN_CONFIG = "KEY_FAMILY_FORBIDDEN_CONFIG";
    public static final String KEY_FAMILY_MEMBER_LIST = "key_family_member_list";
    public static final String KEY_CHATROOM_SHOWICON_ ="key_chatroom_showicon_";
    public static final String KEY_CHATROOM_SHOWROLE_ = "key_chatroom_showrole_";
    public static final String KEY_RECEIVE_GIFT_LIST_ ="KEY_RECEIVE_GIFT_LIST_";
    public static final String KEY_CHAT_ROOM_AT_ME = "key_chat_room_at_me";
    public static final String KEY_MATCH_WM ="KEY_MATCH_WM";
    public static final String KEY_MATING_GAME_LIST ="KEY_MATING_GAME_LIST";
    public static final String KEY_PROPS_HOME = "KEY_PROPS_HOME";
    public static final String KEY_PROPS_MY = "KEY_PROPS_MY";
    public static final String KEY_PROPS_ME_CAR ="KEY_PROPS_ME_CAR";
    public static final String KEY_PROPS_ME_RING ="KEY_PROPS_ME_RING";
    public static final String KEY_PROPS_ME_SUPER_NUM ="KEY_PROPS_ME_SUPER_NUM";
    public static final String KEY_PROPS_ME_AVATAR_FRAME ="KEY_PROPS_ME_AVATAR_FRAME";
    public static final String KEY_INVITE_FRIEND = "key_invite_friend";
    public static final String KEY_INVITE_PROFIT = "key_invite_profit";
    public static final String KEY_GAME_LIST ="KEY_GAME_LIST";
    public static final String KEY_RING_STORE = "key_ring_store";
    public static final String KEY_RING_ME_LIST = "key_ring_me_list";
    public static final String KEY_RING_CMD = "key_ring_cmd";
    public static final String KEY_SUPER_NUM_SUBZONE = "KEY_SUPER_NUM_SUBZONE_";
    public static final String KEY_CP_MEMORIAL_FIRST ="KEY_CP_MEMORIAL_FIRST";
    public static final String KEY_CP_MEMORIAL_DAY ="KEY_CP_MEMORIAL_DAY";
    public static final String KEY_CP_TITLE_SETTING ="KEY_CP_TITLE_SETTING";
    public static final String KEY_CP_BE_INVITE = "KEY_CP_BE_INVITE";
    public static final String KEY_CP_INVITE = "KEY_CP_INVITE";
    public static final String KEY_CP_DAILY_LIST_ ="KEY_CP_DAILY_LIST_";
    public static final String KEY_CP_VALUE_DETAIL_DATA = "KEY_CP_VALUE_DETAIL_DATA";
    public static final String KEY_CP_RANK_SETTING = "KEY_CP_RANK_SETTING";
    public static final String KEY_CP_RANK_LIST_DATA_ ="KEY_CP_RANK_LIST_DATA_";
    public static final String KEY_CP_ACHIEVE = "KEY_CP_ACHIEVE";
    public static final String KEY_CP_RELIEVE = "KEY_CP_RELIEVE";
    public static final String KEY_CP_CLOCK_PAGE = "KEY_CP_CLOCK_PAGE";
    public static final String KEY_CP_ALBUM_CONFIG = "KEY_CP_ALBUM_CONFIG";
    public static final String KEY_CP_ALBUM_TIMELINE = "KEY_CP_ALBUM_TIMELINE";
    public static final String KEY_CP_ALBUM_PHOTOS = "KEY_CP_ALBUM_PHOTOS";
    public static final String KEY_SM_RECOMMENG_LIST = "KEY_SM_RECOMMENG_LIST";
    public static final String KEY_MY_MARRIAGE ="KEY_MY_MARRIAGE";
    public static final String KEY_LIVE_GIFT_LIST_CACHE = "KEY_LIVE_GIFT_LIST_CACHE_";
    public static final String KEY_LIVE_NOBLE_GIFT_LIST_CACHE_ = "KEY_LIVE_NOBLE_GIFT_LIST_CACHE_";
    public static final String KEY_INVITE_DYNAMIC ="KEY_INVITE_DYNAMIC";
    public static final String KEY_GET_BOOM_LIST = "KEY_GET_BOOM_LIST_";
    public static final String KEY_GET_LOVE_HISTORY_CACHE_ = "KEY_GET_LOVE_HISTORY_CACHE_";
    public static final String KEY_GET_LOVE_HISTORY_AD_CACHE_ ="KEY_GET_LOVE_HISTORY_AD_CACHE_";
    public static final String KEY_CHAT_ROOM_ENTITY = "KEY_CHAT_ROOM_ENTITY";
    public static final String KEY_AVATAR_FRAME_PAGE = "KEY_AVATAR_FRAME_PAGE";
    public static final String KEY_RENEW_DATA ="KEY_RENEW_DATA";
    public static final String KEY_GIFT_USERS_ = "KEY_GIFT_USERS_";
    public static final String KEY_BUBBLE_GIFT ="KEY_BUBBLE_GIFT";
    public static final String KEY_REDPACKET_DETAIL_ = "KEY_REDPACKET_DETAIL_";
    public static final String KEY_GET_HEART_LIST = "KEY_GET_HEART_LIST_";
    public static final String KEY_ROOM_LIST_PARMEAR = "KEY_ROOM_LIST_PARMEAR";
    public static final String KEY_ROOM_MEMBER_LIST = "KEY_ROOM_MEMBER_LIST_";
    public static final String KEY_UNFOLD_SCREEN_EDIT ="KEY_UNFOLD_SCREEN_EDIT";
    public static final String KEY_MSG_LIST_CFG_PARMEAR = "KEY_MSG_LIST_CFG_PARMEAR";
    public static final String KEY_UNFOLD_SCREEN_HISTORY = "KEY_UNFOLD_SCREEN_HISTORY";
    public static final String KEY_CARD_LIST_YINYUAN_CACHE = "KEY_CARD_LIST_YINYUAN_CACHE";
    public static final String KEY_CP_LOCK =  "KEY_CP_LOCK";
    public static final String KEY_CP_LEVEL =  "KEY_CP_LEVEL";
    public static final String KEY_CP_SETTING_LIST =  "KEY_CP_SETTING_LIST";
    public static final String KEY_MASK_USERIDS =  "KEY_MASK_USERIDS";
    public static final String KEY_UNFOLD_SCREEN_DETAILS =  "KEY_UNFOLD_SCREEN_DETAILS";
    public static final String KEY_CP_HOME_PAGE = "KEY_CP_HOME_PAGE";
    /**
     * KEY_CREDIT_CACHE, KEY_FIT_DEGREE_INDEX, KEY_POINTS_HOME, KEY_POINTS_ADDRESS and
     * KEY_PRODUCT_LIST_CACHE share the pattern of this one: the trailing underscore appears only
     * in the value, not in the name.
     */
    public static final String KEY_USER_CACHE_EXT = "KEY_USER_CACHE_EXT_";
    public static final String KEY_BOTTOM_MENU_ = "KEY_BOTTOM_MENU_";
    public static final String KEY_CREDIT_CACHE = "KEY_CREDIT_CACHE_";
    public static final String KEY_FIT_DEGREE_INDEX = "KEY_FIT_DEGREE_INDEX_";
    public static final String KEY_FIT_DEGREE_BEST_INDEX =  "KEY_FIT_DEGREE_BEST_INDEX";
    public static final String KEY_FIT_DEGREE_BEST_DO =  "KEY_FIT_DEGREE_BEST_DO";
    public static final String KEY_CP_CLOCK_PAGE_DATE = "KEY_CP_CLOCK_PAGE_DATE";
    public static final String KEY_CP_CLOCK_STATUS = "KEY_CP_CLOCK_STATUS";
    public static final String KEY_MSG_LIST_AD_ENTITY = "KEY_MSG_LIST_AD_ENTITY";
    public static final String KEY_ACCOST_GIFT = "KEY_ACCOST_GIFT";
    public static final String KEY_ACCOST_GIFT_MALE = "KEY_ACCOST_GIFT_MALE";
    public static final String KEY_ACCOST_GIFT_FEMALE = "KEY_ACCOST_GIFT_FEMALE";
    public static final String KEY_CP_GIFT_LIST = "KEY_CP_GIFT_LIST";
    public static final String KEY_CP_HISTORY = "KEY_CP_HISTORY_";
    public static final String KEY_CP_DAILY_CONFIG = "KEY_CP_DAILY_CONFIG";
    public static final String KEY_CP_UNFOLD_SCREEN_DRAFT = "KEY_CP_UNFOLD_SCREEN_DRAFT";
    public static final String KEY_GET_USER_ABOUT_ME_DATA = "KEY_GET_USER_ABOUT_ME_DATA";
    public static final String KEY_GET_USER_ABOUT_ME_CONFIG = "KEY_GET_USER_ABOUT_ME_CONFIG";
    public static final String KEY_CP_QUESTION_TO_ANSWERS = "KEY_CP_QUESTION_TO_ANSWERS";
    public static final String KEY_CP_QUESTION_ANSWERS = "KEY_CP_QUESTION_ANSWERS";
    public static final String KEY_CP_QUESTION_ANSWERS_HISTORY = "KEY_CP_QUESTION_ANSWERS_HISTORY";
    /**
     * Mixed-case value with only the KEY_ part upper-case, so it never equals the all-upper string
     * KEY_CHAT_SQUARE.
     */
    public static final String KEY_CHAT_SQUARE = "KEY_chat_square";
    public static final String KEY_POINTS_HOME = "KEY_POINTS_HOME_";
    public static final String KEY_POINTS_ADDRESS = "KEY_POINTS_ADDRESS_";
    public static final String KEY_GET_VISITOR_LIST_ = "KEY_GET_VISITOR_LIST_";
    public static final String KEY_REDPACKET_ = "KEY_REDPACKET_";
    public static final String KEY_GET_SIGNIN_INFO = "KEY_GET_SIGNIN_INFO";
    public static final String KEY_MALL_LIST_DATA_ = "KEY_MALL_LIST_DATA_";
    public static final String KEY_MALL_DATA = "KEY_MALL_DATA";
    public static final String KEY_POINT_LIST_DETAIL_DATA_ = "KEY_POINT_LIST_DETAIL_DATA_";
    public static final String KEY_POINT_LIST_DATA = "KEY_POINT_LIST_DATA";
    public static final String KEY_GET_AIRDROP_LIST_DATA = "KEY_GET_AIRDROP_LIST_DATA";
    public static final String KEY_CP_UNFOLD_SCREEN_INTRODUCE = "KEY_CP_UNFOLD_SCREEN_INTRODUCE";
    public static final String KEY_PRODUCT_LIST_CACHE = "KEY_PRODUCT_LIST_CACHE_";
    public static final String KEY_INVITE_POSTER_DATA_ = "KEY_INVITE_POSTER_DATA_";
    public static final String KEY_TASK_LIST = "key_task_list";
    public static final String KEY_INTIMACY_HOME = "key_intimacy_home";
    public static final String KEY_INTIMACY_LIST = "key_intimacy_list";
}
