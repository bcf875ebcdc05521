/*
 * Lists complete key strings that all begin with "chat_". The constants named *_PREFIX end in "_"
 * and need a suffix appended to form a per-item key. The rest are complete keys. Each value is a
 * literal, not ChatConstants.PREFIX joined to a name, so any change has to be made here directly.
 */
package com.obdario.chat.constants;

/**
 * Being final, the class cannot be subclassed to add keys under this type.
 */
public final class ChatPrefKeys {
    public static final String BOTTOM_AIRDROP_ICON = "chat_KEY_CHAT_BOTTOM_AIRDROP_ICON";
    public static final String BOTTOM_GIFT_ICON = "chat_KEY_CHAT_BOTTOM_GIFT_ICON";
    public static final String BOTTOM_POINT_AIRDROP = "chat_KEY_CHAT_BOTTOM_POINT_AIRDROP";
    /**
     * BOTTOM_POINT_AIRDROP is a string prefix of this remote key, so a startsWith test on the
     * shorter key also matches this one.
     */
    public static final String BOTTOM_POINT_AIRDROP_REMOTE = "chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE";
    /**
     * Appending a suffix such as "42" to BOTTOM_POINT_CALL_PREFIX gives
     * "chat_KEY_CHAT_BOTTOM_POINT_CALL_42". The other *_PREFIX keys work the same way.
     */
    public static final String BOTTOM_POINT_CALL_PREFIX = "chat_KEY_CHAT_BOTTOM_POINT_CALL_";
    public static final String BOTTOM_POINT_EMOJI_PREFIX = "chat_KEY_CHAT_BOTTOM_POINT_EMOJI_";
    public static final String BOTTOM_POINT_GALLERY_PREFIX = "chat_KEY_CHAT_BOTTOM_POINT_GALLERY_";
    public static final String BOTTOM_POINT_REDPACKET_PREFIX = "chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_";
    public static final String BOX_TIPS_SHOW = "chat_KEY_CHAT_BOX_TIPS_SHOW";
    public static final String CHATTER_BOX_FUNC_NEW = "chat_KEY_CHATTER_BOX_FUNC_NEW";
    public static final String CHAT_CP_INFO = "chat_KEY_CHAT_CP_INFO";
    public static final String CHAT_CP_USER_ID = "chat_KEY_CHAT_CP_USER_ID";
    public static final String CHAT_LOCATION_FUNC_NEW = "chat_KEY_CHAT_LOCATION_FUNC_NEW";
    public static final String CHAT_ROOM_LOCATION_FUNC_NEW = "chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW";
    /**
     * This per-item prefix and the whole key GIFT_BANNER_SHOW_TIMES are different strings. Neither
     * one starts with the other.
     */
    public static final String EACH_GIFT_BANNER_SHOW_TIMES_PREFIX = "chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_";
    public static final String GAME_FUNC_NEW = "chat_KEY_GAME_FUNC_NEW";
    public static final String GIFT_BANNER_SHOW_TIMES = "chat_KEY_GIFT_BANNER_SHOW_TIMES";
    public static final String INTIMACY_GUIDE = "chat_KEY_CHAT_INTIMACY_GUIDE";
    public static final String INTIMACY_LEVEL_UPGRADE = "chat_KEY_CHAT_INTIMACY_LEVEL_UPGRADE";
    /**
     * INTIMACY_SHOE is a string prefix of both INTIMACY_SHOE_TAG and INTIMACY_SHOE_TIME, so a
     * prefix match on it also catches those two keys.
     */
    public static final String INTIMACY_SHOE = "chat_KEY_CHAT_INTIMACY_SHOE";
    public static final String INTIMACY_SHOE_TAG = "chat_KEY_CHAT_INTIMACY_SHOE_TAG";
    public static final String INTIMACY_SHOE_TIME = "chat_KEY_CHAT_INTIMACY_SHOE_TIME";
    public static final String LOCAL_NOTIFICATION_CHANNEL_ID_VERSION = "chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION";
    public static final String LOVE_TREE_FUNC_NEW = "chat_KEY_LOVE_TREE_FUNC_NEW";
    /**
     * MESSAGE_OFFICIAL_ID_PREFIX, MORE_RED_POINT_PREFIX and RECENT_MSG_SORT_PREFIX also end in "_"
     * and need a suffix before they can be used as keys.
     */
    public static final String MESSAGE_OFFICIAL_ID_PREFIX = "chat_KEY_MESSAGE_OFFICIAL_ID_";
    public static final String MESSAGE_TIPS_LIST = "chat_KEY_MESSAGE_TIPS_LIST";
    public static final String MESSAGE_TIPS_RESET = "chat_KEY_MESSAGE_TIPS_RESET";
    public static final String MORE_RED_POINT_PREFIX = "chat_KEY_MORE_RED_POINT_";
    public static final String PANEL_GALLERY_ICON = "chat_KEY_CHAT_PANEL_GALLERY_ICON";
    public static final String RECENT_MSG_MATCHMAKING_LIST = "chat_KEY_RECENT_MSG_MATCHMAKING_LIST";
    public static final String RECENT_MSG_SORT_PREFIX = "chat_KEY_RECENT_MSG_SORT_";
    public static final String ROOM_PANEL_GALLERY_ICON = "chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON";
    public static final String ROOM_REDBAG_ICON = "chat_KEY_CHAT_ROOM_REDBAG_ICON";
    public static final String ROOM_RED_POINT_SHOW = "chat_KEY_CHAT_ROOM_RED_POINT_SHOW";
    public static final String SQUARE_TOTAL_COUNT = "chat_KEY_CHAT_SQUARE_TOTAL_COUNT";
    /**
     * This value starts "chat__" with two underscores, unlike every other key here. A key built by
     * hand from "chat_KEY_" will not match it, so use the constant.
     */
    public static final String SUMMON_MESSAGE_PREFIX = "chat__KEY_SUMMON_MESSAGE_";
    public static final String TRUTH_ICON_SHOW = "chat_KEY_CHAT_TRUTH_ICON_SHOW";
    public static final String UNREAD_MSG_SHOW_NUMBER = "chat_KEY_UNREAD_MSG_SHOW_NUMBER";
}
