package com.rensavio.im.data.msg;

/**
 * Message types as names (carried in a reply's "beReplyType") and as the chat's comm types
 * (the numbers of ChatMessageUtils.TYPE_*). Unknown numbers map to "text", unknown names to 0.
 */
public final class ObdaRioMessageType {

    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String VOICE = "voice";
    public static final String VOICE_CALL = "voice_call";
    public static final String FILE = "file";
    public static final String BLOG = "blog";
    public static final String GIFT = "gift";
    public static final String EXT = "ext";
    public static final String TIPS = "tips";
    public static final String BURN_IMAGE = "burn_image";
    public static final String PRIVATE_VIDEO = "private_video";
    public static final String QUESTION = "question";
    public static final String SHARE = "share";
    public static final String SMALL_VIDEO = "small_video";
    public static final String FLOWER = "flower";
    public static final String AVATAR_NOTICE = "avatar_notice";
    public static final String VIDEO_CALL = "video_call";
    public static final String RED_PACKET = "red_packet";
    public static final String H5_RED_PACKET = "h5_red_packet";
    public static final String ONLINE_NOTICE = "online_notice";
    public static final String TEMP_GREETING = "temp_greeting";
    public static final String COUPON = "coupon";

    /** Index = comm type. */
    private static final String[] NAMES = {
            TEXT, IMAGE, VOICE, VOICE_CALL, FILE, BLOG, GIFT, EXT, TIPS, BURN_IMAGE, PRIVATE_VIDEO,
            QUESTION, SHARE, SMALL_VIDEO, FLOWER, AVATAR_NOTICE, VIDEO_CALL, RED_PACKET, H5_RED_PACKET,
            ONLINE_NOTICE, TEMP_GREETING, COUPON
    };

    private ObdaRioMessageType() {
    }

    /** The name of a comm type. */
    public static String getMsgType(int commType) {
        return commType >= 0 && commType < NAMES.length ? NAMES[commType] : TEXT;
    }

    /** The comm type of a name. */
    public static int getCommonType(String msgType) {
        if (msgType != null) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(msgType)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
