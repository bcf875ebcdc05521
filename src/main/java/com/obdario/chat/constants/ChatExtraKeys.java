/*
 * Defines string keys, each "KEY_" followed by an upper-case name. Unlike ChatPrefKeys, these have
 * no "chat_" prefix.
 */
package com.obdario.chat.constants;

/**
 * Any class that implements this interface inherits these keys as unqualified names.
 */
public interface ChatExtraKeys {
    public static final String BIND_MOBILE_TYPE_KEY = "KEY_BIND_MOBILE_TYPE";
    public static final String BIND_VOIP_TYPE_KEY = "KEY_BIND_VOIP_TYPE";
    public static final String CALL_ID_KEY = "KEY_CALL_ID";
    public static final String CHAT_FROM_REPLY_KEY = "KEY_CHAT_FROM_REPLY";
    public static final String CHAT_MESSAGE_BURN_KEY = "KEY_CHAT_MESSAGE_BURN";
    public static final String CHAT_MESSAGE_ID_KEY = "KEY_CHAT_MESSAGE_ID";
    public static final String CHAT_MESSAGE_LIST_KEY = "KEY_CHAT_MESSAGE_LIST";
    public static final String CHAT_MESSAGE_POSITION_KEY = "KEY_CHAT_MESSAGE_POSITION";
    /**
     * The value is "KEY_CHATSETTING", with no underscore between CHAT and SETTING, unlike the
     * constant's name. Code should use the constant rather than retype the string.
     */
    public static final String CHAT_SETTING_KEY = "KEY_CHATSETTING";
    public static final String CHAT_TEXT_KEY = "KEY_CHAT_TEXT";
    public static final String GAME_BOTTOM_DESC_KEY = "KEY_GAME_BOTTOM_DESC";
    public static final String GAME_INFO_KEY = "KEY_GAME_INFO";
    public static final String ID_KEY = "KEY_ID";
    /**
     * The value is "KEY_INDEXFROM", with no underscore, while the neighbouring INDEX_KEY is
     * "KEY_INDEX". Only the constant gives the exact string.
     */
    public static final String INDEX_FROM_KEY = "KEY_INDEXFROM";
    public static final String INDEX_KEY = "KEY_INDEX";
    public static final String IS_CP_KEY = "KEY_IS_CP";
    public static final String IS_FROM_SEARCH_KEY = "KEY_IS_FROM_SEARCH";
    public static final String IS_FROM_UNREAD_KEY = "KEY_IS_FROM_UNREAD";
    public static final String NICKNAME_KEY = "KEY_NICKNAME";
    public static final String PRODUCT_ID_KEY = "KEY_PRODUCT_ID";
    public static final String SCENE_KEY = "KEY_SCENE";
    public static final String TYPE_KEY = "KEY_TYPE";
    public static final String USERID_KEY = "KEY_USERID";
    public static final String USERID_RING_KEY = "KEY_USERID_RING";
    public static final String USERINFO_BASE_KEY = "KEY_USERINFO_BASE";
    public static final String USERNAME_KEY = "KEY_USERNAME";
}
