/*
 * Groups chat constants into nested interfaces: tip-image tag markers, emoji code strings, chat
 * type names, broadcast action names, a numeric limit and key parts. SoundTranslateTask tests chat
 * ids against ChatTypes.ROOM_CHAT_TYPE with startsWith to pull out a room id.
 */
package com.obdario.chat.constants;

public class ChatConstants {
    /**
     * Every ChatPrefKeys and EventCodes value starts with "chat_". Those values are written as
     * literals rather than built from PREFIX, so changing PREFIX alone does not change them.
     */
    public static final String PREFIX = "chat_";

    /**
     * Each value is the constant's name in lowercase inside angle brackets. For example,
     * TIPS_IMG_RED is "<tips_img_red>".
     */
    public interface TipsImageTags {
        public static final String IMG_RED_PACKET = "<img_red_packet>";
        public static final String TIPS_IMG_NOBLE_1 = "<tips_img_noble_1>";
        public static final String TIPS_IMG_NOBLE_2 = "<tips_img_noble_2>";
        public static final String TIPS_IMG_NOBLE_3 = "<tips_img_noble_3>";
        public static final String TIPS_IMG_NOBLE_4 = "<tips_img_noble_4>";
        public static final String TIPS_IMG_NOBLE_5 = "<tips_img_noble_5>";
        public static final String TIPS_IMG_NOBLE_6 = "<tips_img_noble_6>";
        public static final String TIPS_IMG_REAL = "<tips_img_real>";
        public static final String TIPS_IMG_REAL_NO = "<tips_img_real_no>";
        public static final String TIPS_IMG_RED = "<tips_img_red>";
        public static final String TIPS_IMG_TRUTH = "<tips_img_truth>";
        public static final String TIPS_IMG_TRUTH_NO = "<tips_img_truth_no>";
    }

    /**
     * The values are lowercase hex strings of four or five digits with no prefix. The numbers in
     * the constant names do not follow the order of the values.
     */
    public interface EmojiCodes {
        public static final String EMOJI_CODE_1 = "1f50f";
        public static final String EMOJI_CODE_10 = "1f4ca";
        public static final String EMOJI_CODE_11 = "1f4cf";
        public static final String EMOJI_CODE_12 = "1f530";
        public static final String EMOJI_CODE_2 = "1f5ff";
        public static final String EMOJI_CODE_3 = "1f52b";
        public static final String EMOJI_CODE_4 = "26b1";
        public static final String EMOJI_CODE_5 = "1f4d1";
        public static final String EMOJI_CODE_6 = "1f4b9";
        public static final String EMOJI_CODE_7 = "1f4e4";
        public static final String EMOJI_CODE_8 = "1f4e9";
        public static final String EMOJI_CODE_9 = "2712";
    }

    public interface ChatTypes {
        public static final String CHAT_TYPE = "chat";
        public static final String FAMILY_TYPE = "family";
        public static final String MY_ROOM_TYPE = "myroom";
        /**
         * Because this is matched as a prefix, any chat id that begins with "roomchat" is treated
         * as a room chat id.
         */
        public static final String ROOM_CHAT_TYPE = "roomchat";
    }

    public interface BroadcastActions {
        public static final String FRIEND_MODE = "FRIEND_MODE";
        public static final String NEED_RECREATE = "NEED_RECREATE";
        public static final String SEARCH_FROM_RECENT = "SEARCH_FROM_RECENT";
        public static final String SEND_MSG_DATA = "SEND_MSG_DATA";
    }

    public interface Limits {
        public static final int LIMIT = 10;
    }

    public interface LoveTreeKeys {
        public static final String LOVE_TREE = "loveTree";
    }

    public interface LongPressKeys {
        /**
         * CHATROOM_FAST_MSG_PREFIX ends in "_" so that a suffix can be appended to form a full
         * key. LONG_PRESS_TIP_BOOLEAN is already a complete key.
         */
        public static final String CHATROOM_FAST_MSG_PREFIX = "KEY_CHATROOM_FAST_MSG_";
        public static final String LONG_PRESS_TIP_BOOLEAN = "KEY_LONG_PRESS_TIP_BOOLEAN";
    }
}
