/*
 * Holds the shared constants of the common library: preference and cache key strings, page, module
 * and room identifiers, animation and asset names, result codes, timeouts, page sizes and canned
 * JSON payloads. Most values are literals grouped into nested interfaces, whose fields are
 * implicitly public static final, so callers read them as AppConstants.Group.NAME and the compiler
 * copies them into the calling class. A few fields are computed at run time instead. HelpUrls
 * calls AppUtils.getWebsiteUrl() when that interface is first initialised. ROOT_DIR and the
 * directory paths after it call UserManager.getInstance().getRootDir() when AppConstants itself is
 * first initialised. No methods are declared, so the only order that matters is the textual order
 * of those computed static fields.
 */
package com.rensavio.obdario.commonlibrary.constants;

import com.rensavio.obdario.commonlibrary.utils.AppUtils;

/**
 * Every member is static and the class is final, so it is used purely as a namespace and never as
 * an object with state.
 */
public final class AppConstants {

    // Nested Interfaces

    public interface ResultCodes {
        /**
         * Result codes are Strings, so they must be compared with equals; a numeric 8000 or a code
         * with extra whitespace will not match.
         */
        String CODE_8000 = "8000";

        /**
         * There is no 9001 in this group; only 9000 and 9002 exist here.
         */
        String CODE_9000 = "9000";
        String CODE_9002 = "9002";
        /**
         * 10000 ms is 10 seconds, five times CONNECT_TIMEOUT_MILLIS and READ_TIMEOUT_MILLIS below.
         * It is a long, unlike the String codes beside it.
         */
        long DEFAULT_TIMEOUT_MILLIS = 10000L;
    }

    /**
     * These keys follow no single naming scheme. Most start with "common_", but others start with
     * "KEY_", "key_", "MARRIAGE_" or nothing shared. A key is matched by its exact characters, so
     * changing any value, even only its case, makes it a different key from the one used before.
     */
    public interface PreferenceKeys {
        String LOG_LEVEL_KEY = "common_key_log_level";

        /**
         * Unlike most keys here, this one does not start with COMMON_PREFIX, so a
         * startsWith("common_") test returns false for it. The same holds for every key beginning
         * "KEY_" or "key_".
         */
        String LOCATION_SHOW_FINE_DIALOG_TIME_KEY = "KEY_LOCATION_SHOW_FINE_DIALOG_TIME";

        String FINE_LOC_PERMISSION_KEY = "common_KEY_FINE_LOC_PERMISSION";

        String USERVERIFY_MODEL_KEY = "common_userverify_model";

        String DOWNLOAD_DELAY_KEY = "common_KEY_DOWNLOAD_DELAY";

        /**
         * This and ACCOST_DIALOG_HIDE_TIME_PREFIX share "common_key_accost_dialog_hide_time" but
         * differ in the next character ("s" versus "_"), so neither is a leading part of the
         * other. Suffixed keys built from them therefore never overlap.
         */
        String ACCOST_DIALOG_HIDE_TIMESTAMP_PREFIX = "common_key_accost_dialog_hide_timestamp_";

        String YOUTH_MODEL_SHOW_STYLE_KEY = "common_key_youth_model_show_style";

        String PHONE_STATE_PERMISSION_KEY = "common_KEY_PHONE_STATE_PERMISSION";

        String YOUTH_MODEL_SHOW_TIMESTAMP_KEY = "common_key_youth_model_show_timestamp";

        String MSG_CONNECT_TIME_OUT_KEY = "common_KEY_MSG_CONNECT_TIME_OUT";

        String TASK_LOCATION_OPEN_CLOSE_KEY = "common_key_task_location_open_close";

        String SHOW_VOICE_VIDEO_SET_KEY = "common_key_show_voice_video_set";

        String LOCATION_OPEN_CLOSE_KEY = "common_key_location_open_close";

        String ACCOST_DIALOG_HIDE_TIME_PREFIX = "common_key_accost_dialog_hide_time_";

        String VIDEO_COMPRESS_TYPE_KEY = "common_KEY_VIDEO_COMPRESS_TYPE";

        String NEARLIST_RIGHT_ICON_SET_KEY = "common_key_nearlist_right_icon_set";

        String CUSTOM_NOTIFICATION_OPEN_VIVO_KEY = "common_KEY_CUSTOM_NOTIFICATION_OPEN_VIVO";

        String SAME_DAY_SHOW_COUNT_KEY = "KEY_SAME_DAY_SHOW_COUNT";

        /**
         * This value is a leading part of PERMISSION_LOCATION_FORBIDDEN_TO_SHOW_KEY, which adds
         * "_to_show". A startsWith check against this key therefore also matches that one; only an
         * equals check tells them apart.
         */
        String PERMISSION_LOCATION_FORBIDDEN_KEY = "common_key_permission_location_forbidden";

        String MOBILE_MAX_LENGTH_KEY = "KEY_MOBILE_MAX_LENGTH";

        String ENTER_TASK_LIST_KEY = "KEY_ENTER_TASK_LIST";

        String WIDTH_COMPRESS_TYPE_KEY = "common_KEY_WIDTH_COMPRESS_TYPE";

        String LOCATION_SHOW_DIALOG_TIME_KEY = "common_key_location_show_dialog_time";

        String MSF_LIST_USER_KEY = "common_KEY_MSF_LIST_USER";

        String SVGA_JSON_PREFIX = "common_key_svga_json_";

        String FLOATING_OPEN_CLOSE_KEY = "common_key_floating_open_close";

        String REPORT_LIST_KEY = "common_KEY_REPORT_LIST";

        String DIALOG_SYSTEM_ACCOST_DELED_PREFIX = "common_key_dialog_system_accost_deled_";

        String MESSAGE_KEYWORD_ROOM_PREFIX = "common_KEY_MESSAGE_KEYWORD_ROOM_";

        String OPEN_SCREEN_PREFIX = "common_KEY_OPEN_SCREEN_";

        String SHOW_ACCOST_DIALOG_NOTIPS_PREFIX = "common_key_show_accost_dialog_notips_";

        String AVATAR_SIZE_LIMIT_H_KEY = "common_key_avatar_size_limit_h";

        String LOGIN_INPUT_DESC_KEY = "common_key_login_input_desc";

        String REAL_NAME_DESC_KEY = "common_key_real_name_desc";

        String CLICK_CHAT_MESSAGE_KEY = "KEY_CLICK_CHAT_MESSAGE";

        String SHOW_BACKGROUND_START_KEY = "common_KEY_SHOW_BACKGROUND_START";

        String PUSH_SYSTEM_ACCOST_KEY = "common_key_push_system_accost";

        String YX_ENABLE_AWAKE_KEY = "common_KEY_YX_ENABLE_AWAKE";

        /**
         * Same text as CacheKeyPrefixes.COMMON_PREFIX. This is the prefix that most, but not all,
         * of the keys in this interface begin with.
         */
        String COMMON_PREFIX = "common_";

        String SHAKE_ANIMATION_TIME_KEY = "common_key_shake_animation_time";

        String FAST_LOGIN_FAIL_DO_KEY = "KEY_FAST_LOGIN_FAIL_DO";

        String AVATAR_SIZE_LIMIT_W_KEY = "common_key_avatar_size_limit_w";

        String ENABLE_PRIVATE_LIVE_BEAUTY_KEY = "common_KEY_ENABLE_PRIVATE_LIVE_BEAUTY";

        /**
         * A bare lowercase key with no prefix, unlike almost every other entry here.
         */
        String VOIP_CLICKED_KEY = "voip_clicked";

        String CUSTOM_NOTIFICATION_OPEN_KEY = "common_KEY_CUSTOM_NOTIFICATION_OPEN";

        String HUAWEI_LOCATION_PERMISSION_TIME_KEY = "common_key_huawei_location_permisson_time";

        String SUPER_ICON_KEY = "KEY_SUPER_ICON";

        String LIVE_LIST_SHOW_AD_PREFIX = "common_KEY_LIVE_LIST_SHOW_AD_";

        String SVGA_INIT_KEY = "common_key_svga_init";

        String EMOJI_RECENT_LIST_KEY = "common_key_emoji_recent_list";

        String SEND_READ_MESSAGE_KEY = "common_key_send_read_message";

        String START_REQUEST_LOCATION_KEY = "common_KEY_START_REQUEST_LOCATION";

        String BIND_PHONE_SHOW_MANUAL_KEY = "common_key_bind_phone_show_manual";

        String AUTH_CLICKED_KEY = "common_key_auth_clicked";

        String VIDEO_MODEL_TYPE_CHAT_KEY = "KEY_VIDEO_MODEL_TYPE_CHAT";

        String NOT_SEND_ADDRESS_KEY = "common_key_not_send_address";

        String KITS_ICON_URL_PREFIX_KEY = "common_key_kits_icon_url_prefix";

        /**
         * Prefix keys end in "_" so that a suffix can be appended. For example, this prefix plus
         * "7" gives "common_key_bind_mobile_showed_7".
         */
        String BIND_MOBILE_SHOWED_PREFIX = "common_key_bind_mobile_showed_";

        String SIP_BIND_MOBILE_SHOW_PREFIX = "common_key_sip_bind_mobile_show_";

        String AD_VIDEO_PRELOAD_OPEN_KEY = "common_KEY_AD_VIDEO_PRELOAD_OPEN";

        String FAMILY_NOT_DISTURB_PREFIX = "common_key_family_not_disturb_";

        String CHATROOM_NOT_DISTURB_PREFIX = "KEY_CHATROOM_NOT_DISTURB_";

        String DELETE_ALL_MSG_KEY = "common_key_delete_all_msg";

        String SET_PWD_SHOW_RED_POINT_PREFIX = "common_key_set_pwd_show_red_point_";

        String SOUND_TRANSLATE_INSERT_TIPS_KEY = "common_KEY_SOUND_TRANSLATE_INSERT_TIPS";

        /**
         * Appending "42" yields "common_key_notice_timestamp_42". The prefix alone is never a
         * complete key unless it is used without a suffix.
         */
        String NOTICE_TIMESTAMP_PREFIX = "common_key_notice_timestamp_";

        String SOUND_TRANSLATE_TIPS_MSGID_KEY = "common_KEY_SOUND_TRANSLATE_TIPS_MSGID";

        String THREE_STONE_PLAY_KEY = "common_KEY_THREE_STONE_PLAY";

        String THREE_STONE_POPUP_KEY = "KEY_THREE_STONE_POPUP";

        String LOGIN_CONFIG_KEY = "common_key_login_config";

        String PHONE_CONFIG_KEY = "common_key_phone_config";

        String SHOW_BUBBLE_GIFT_TIPS_KEY = "common_key_show_bubble_gift_tips";

        String CALLBACK_REDIRECT_KEY = "common_key_callback_redirect";

        String OPEN_PUSH_ERROR_KEY = "common_KEY_OPEN_PUSH_ERROR";

        String EMOJI_URL_PREFIX_KEY = "common_key_emoji_url_prefix";

        String BOOM_LIGHT_POPUP_KEY = "KEY_BOOM_LIGHT_POPUP";

        String SHOW_NEAR_LOCATION_DIALOG_KEY = "KEY_SHOW_NEAR_LOCATION_DIALOG";

        String FIT_DEGREE_BEST_CACHE_DATE_KEY = "common_KEY_FIT_DEGREE_BEST_CACHE_DATE";

        String TITLE_FEEDBACK_KEY = "common_key_title_feedback";

        String INIT_VERSION_PREFIX = "common_KEY_INIT_VERSION_";

        String TASK_BACKGROUND_START_OPEN_CLOSE_KEY = "common_key_task_background_start_open_close";

        String GET_PROPS_KEY = "common_KEY_GET_PROPS";

        String SEARCH_SAMPLE_NEW_FIRST_POINT_KEY = "common_key_search_sample_new_first_point";

        String PUSH_MISHU_KEY = "common_key_push_mishu";

        String CALL_FLOATING_PREFIX = "common_KEY_CALL_FLOATING_";

        String MSG_FLOATING_PREFIX = "common_KEY_MSG_FLOATING_";

        String LOVE_STORY_KEY_ENTRY = "common_KEY_LOVE_STORY_KEY";

        String REDHEART_ICON_PREFIX = "common_key_redheart_icon_";

        String REFACTOR_LIVE_KEY = "common_KEY_REFACTOR_LIVE";

        String UPLOAD_PERMISSION_TYPE_KEY = "KEY_UPLOAD_PERMISSION_TYPE";

        String CHAT_RED_POINT_IS_CLICK_KEY = "common_KEY_CHAT_RED_POINT_IS_CLICK";

        String ME_CENTER_LIST_NAV_KEY = "common_ME_CENTER_LIST_NAV";

        String GAME_CALL_FIRST_KEY = "common_KEY_GAME_CALL_FIRST";

        String MESSAGE_KEYWORD_CONFIG_KEY = "common_KEY_MESSAGE_KEYWORD_CONFIG";

        String LATITUDE_KEY = "common_key_latitude";

        String FIT_DEGREE_SHOW_TIPS_KEY = "common_KEY_FIT_DEGREE_SHOW_TIPS";

        String SHOW_THIRD_NICKNAME_KEY = "common_key_show_third_nickname";

        String QUICK_GAME_DIALOG_PREFIX = "common_key_quick_game_dialog_";

        String OPEN_SWITCH_DOMAIN_NEW_KEY = "common_KEY_OPEN_SWITCH_DOMAIN_NEW";

        String IICALL_SERVICE_KEY = "common_key_iicall_service";

        String LOCAL_IMGURL_PATH_PREFIX = "common_key_local_imgurl_path_";

        String ARM_KEY = "common_KEY_ARM";

        String TOAST_CONFIG_KEY = "common_KEY_TOAST_CONFIG";

        String SELECT_PIC_SHOW_CAMERA_KEY = "KEY_SELECT_PIC_SHOW_CAMERA";

        String SELECT_VIDEO_SHOW_CAMERA_KEY = "KEY_SELECT_VIDEO_SHOW_CAMERA";

        String LIVE_INVITE_INTERCATION_PREFIX = "common_KEY_LIVE_INVITE_INTERCATION_";

        String NOTICE_USERID_LIST_PREFIX = "common_key_notice_userid_list_";

        String READ_USER_POLICY_KEY = "common_KEY_READ_USER_POLICY";

        /**
         * This value ends in two underscores, so an appended suffix follows "__".
         * "common_key_me_top_reddot_x" would be a different key from this prefix plus "x".
         */
        String ME_TOP_REDDOT_PREFIX = "common_key_me_top_reddot__";

        String VIDEO_PLAYER_TYPE_KEY = "common_key_video_player_type";

        String SHOW_FAMILY_RECOMMEND_KEY = "common_key_show_family_recommend";

        String AVATAR_FRAME_PREFIX_KEY = "common_KEY_AVATAR_FRAME_PREFIX";

        /**
         * Neither this nor MARRIAGE_KEY_PREFIX starts with "common_". Both differ from the
         * lowercase values in MarriageKeys and from CacheKeyPrefixes.MARRIAGE_PREFIX.
         */
        String MARRIAGE_NEW_COUNT_PREFIX = "MARRIAGE_NEW_COUNT_";

        String MARRIAGE_KEY_PREFIX = "KEY_MARRIAGE_";

        String CP_DIALOG_DATA_PREFIX = "common_KEY_CP_DIALOG_DATA_";

        String FIX_MISS_CALL_KEY = "common_KEY_FIX_MISS_CALL";

        String CP_ENTER_PREFIX = "common_KEY_CP_ENTER_";

        String HW_IM_LOCAL_PUSH_CATEGORY_PREFIX = "common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_";

        String SEARCH_NEW_FIRST_POINT_KEY = "common_key_search_new_first_point";

        String HW_IM_LOCAL_PUSH_KEY = "common_KEY_HW_IM_LOCAL_PUSH";

        String CAMERA_VIDEO_MAX_TIME_KEY = "KEY_CAMERA_VIDEO_MAX_TIME";

        String FIX_MATCH_RUN_SWITCH_KEY = "common_KEY_FIX_MATCH_RUN_SWITCH";

        String CHAT_PICTURE_POP_TIPS_KEY = "common_key_chat_picture_pop_tips";

        String LOGIN_TIME_KEY = "common_key_login_time";

        String CLIP_TYPE_KEY = "common_key_clip_type";

        String INTIMACY_MUSIC_PLAY_KEY = "common_KEY_INTIMACY_MUSIC_PLAY";

        String LOVE_STORY_SHARE_KEY = "common_key_love_story_share";

        String INTIMACY_VOICE_KEY = "key_intimacy_voice";

        String CHATROOM_PICTURE_POP_TIPS_KEY = "common_key_chatroom_picture_pop_tips";

        String DYNAMIC_VIDEO_CACHE_KEY = "common_key_dynamic_video_cache";

        String MSG_TIPS_RULE_KEY = "common_KEY_MSG_TIPS_RULE";

        String USERNAME_LENGTH_KEY = "common_KEY_USERNAME_LENGTH";

        String YX_USE_CACHE_LOG_KEY = "common_KEY_YX_USE_CACHE_LOG";

        String SHOW_BLOG_MESSAGE_TYPE1_PREFIX = "common_key_show_blog_message_type1_";

        String INTIMACY_VIDEO_KEY = "key_intimacy_video";

        String CAMERA_VIDEO_MIN_TIME_KEY = "KEY_CAMERA_VIDEO_MIN_TIME";

        String IS_SEARCH_PREFIX = "key_is_search_";

        /**
         * PERMISSION_FIRST_TO_SHOW_KEY begins with this exact value, so the same startsWith
         * caution applies as with the location-forbidden pair.
         */
        String PERMISSION_FIRST_KEY = "common_key_permission_first";

        String PERMISSION_FIRST_TO_SHOW_KEY = "common_key_permission_first_to_show";

        /**
         * VIDEO_MODEL_TYPE_CHAT_KEY is this value plus "_CHAT". Likewise
         * VIDEO_COMPRESS_TYPE_CHAT_KEY extends VIDEO_COMPRESS_TYPE_KEY.
         */
        String VIDEO_MODEL_TYPE_KEY = "KEY_VIDEO_MODEL_TYPE";

        String LIVE_NOTICE_KEY = "common_key_live_notice";

        String UNDERAGE_TIPS_EXPIRE_KEY = "common_key_underage_tips_expire";

        String FOREGROUND_JOIN_ROOM_KEY = "common_KEY_FOREGROUND_JOIN_ROOM";

        String USERINFO_TEXT_COLOR_KEY = "common_KEY_USERINFO_TEXT_COLOR";

        String INTERCEPTOR_GIFT_SEND_SELF_KEY = "KEY_INTERCEPTOR_GIFT_SEND_SELF";

        String CP_RELIEVE_DATA_PREFIX = "common_KEY_CP_RELIEVE_DATA_";

        String MY_INFO_DIALOG_PREFIX = "key_my_info_dialog_";

        String CHAT_NEW_IMAGE_PICKER_KEY = "common_KEY_CHAT_NEW_IMAGE_PICKER";

        String FIX_GIFT_SEND_KEY = "common_KEY_FIX_GIFT_SEND";

        String CHECK_NEW_MESSAGE_ID_KEY = "common_KEY_CHECK_NEW_MESSAGE_ID";

        String SELECT_VIDEO_MIN_TIME_KEY = "KEY_SELECT_VIDEO_MIN_TIME";

        String VIDEO_CALL_FINGER_CLICKED_KEY = "common_KEY_VIDEO_CALL_FINGER_CLICKED";

        String LONGITUDE_KEY = "common_key_longitude";

        String VIDEO_COMPRESS_TYPE_CHAT_KEY = "common_KEY_VIDEO_COMPRESS_TYPE_CHAT";

        String MESSAGE_READ_KEY = "common_key_message_read";

        /**
         * Camel-case value with no shared prefix. It must be kept character for character.
         */
        String UPLOADED_COMMON_PIC_DIALOG_PREFIX = "showeduploadCommonPicdialog_";

        String FOREGROUND_LOAD_AD_KEY = "common_KEY_FOREGROUND_LOAD_AD";

        String CITY_KEY = "common_key_city";

        String LOCATION_APPLY_POPUP_KEY = "common_location_apply_popup";

        String READ_ABOUT_ME_CACHE_KEY = "common_KEY_READ_ABOUT_ME_CACHE";

        String NEAR_COLOR_TYPE_KEY = "common_KEY_NEAR_COLOR_TYPE";

        String APP_LIST_PERMISSION_KEY = "common_KEY_APP_LIST_PERMISSION";

        String JIFEN_EARNINGS_PREFIX = "common_key_jifen_earnings_";

        String MSG_POPUP_CONFIG_KEY = "common_key_msg_popup_config";

        String SEARCH_POSITION_KEY = "common_key_search_position";

        String YX_OPEN_LOG_KEY = "common_KEY_YX_OPEN_LOG";

        String COMMON_SERVICE_KEY = "common_key_common_service";

        String AD_FAMILY_CACHE_KEY = "KEY_AD_FAMILY_CACHE";

        String BLOG_SEND_MSG_PREFIX = "common_key_blog_send_msg_";

        String SUMMON_ME_TIME_PREFIX = "common_KEY_SUMMON_ME_TIME_";

        String SELECT_VIDEO_MAX_TIME_KEY = "KEY_SELECT_VIDEO_MAX_TIME";

        String MSG_TIPS_EXPIRED_RULE_KEY = "common_KEY_MSG_TIPS_EXPIRED_RULE";

        String IS_FIRST_INIT_MIANMIAN_KEY = "common_KEY_IS_FIRST_INIT_MIANMIAN";

        String BOOM_LIGHT_ANIM_BG_KEY = "common_KEY_BOOM_LIGHT_ANIM_BG";

        String LOVE_STORY_PUBLISH_BUTTON_KEY = "common_KEY_LOVE_STORY_PUBLISH_BUTTON";

        String COUNT_FIRST_INIT_KEY = "common_KEY_COUNT_FIRST_INIT";

        String NOTIFICATION_OPEN_CLOSE_KEY = "common_key_notification_open_close";

        String ENTER_LOGIN_KEY = "common_key_enter_login";

        String FAMILY_CHATROOM_PICTURE_POP_TIPS_KEY = "common_key_family_chatroom_picture_pop_tips";

        String LOGIN_USER_TOKEN_KEY = "common_key_login_user_token";

        String LOGIN_USER_ID_KEY = "common_key_login_user_id";

        String OCCUPATION_CHECK_DATA_KEY = "common_KEY_OCCUPATION_CHECK_DATA";

        String PRIVATE_CHAT_PICTURE_POP_TIPS_KEY = "common_key_private_chat_picture_pop_tips";

        String FILTER_FLAG_KEY = "key_filter_flag";

        String USERINFO_DEFAULT_TAB_KEY = "common_key_userinfo_deault_tab";

        String QUICK_MSG_GUIDE_PREFIX = "common_key_quick_msg_guide_";

        String MAX_EXPRESS_SIZE_KEY = "common_key_max_express_size";

        String ROOM_MESSAGE_TIMESTAMP_KEY = "key_room_message_timestamp";

        String SUMMON_POPUP_KEY = "KEY_SUMMON_POPUP";

        String PERMISSION_LOCATION_FORBIDDEN_TO_SHOW_KEY = "common_key_permission_location_forbidden_to_show";

        String SEND_CHAT_MESSAGE_HEADER_KEY = "KEY_SEND_CHAT_MESSAGE_HEADER";

        String CLICK_ACCOST_TIMESTAMP_PREFIX = "common_key_click_accost_timestamp_";

        String ARCH_KEY = "common_KEY_ARCH";

        String SHOW_BLOG_MESSAGE_NOTIPS_TYPE2_PREFIX = "common_key_show_blog_message_notips_type2_";

        String IS_FIRST_INIT_KEY = "common_KEY_IS_FIRST_INIT";

        String BATCH_ACCOST_PARAMS_PREFIX = "common_key_batch_accost_params_";

        String USERINFO_INTRODUCE_STYLE_KEY = "common_KEY_USERINFO_INTRODUCE_STYLE";

        String USERINFO_INTRODUCE_INFO_KEY = "common_KEY_USERINFO_INTRODUCE_INFO";

        String LOGIN_USERNAME_KEY = "common_key_login_username";

        String USERINFO_AUTH_STYLE_KEY = "common_KEY_USERINFO_AUTH_STYLE";

        String LOGIN_LOC_STAMP_KEY = "common_KEY_LOGIN_LOC_STAMP";

        String NEWEST_USER_POLICY_KEY = "common_KEY_NEWEST_USER_POLICY";

        String NEWEST_PRIVACY_POLICY_KEY = "common_KEY_NEWEST_PRIVACY_POLICY";

    }

    /**
     * "story" equals PageNames.STORY, and "family" equals RoomTypes.FAMILY,
     * ProfileModuleKeys.FAMILY and ChatPageTypes' family-related names only in part. Equal Strings
     * from different groups cannot be told apart by value alone.
     */
    public interface StoryKeys {
        String STORY = "story";
        String FAMILY = "family";
    }

    /**
     * These fields are not compile-time constants because they call a method. They are therefore
     * computed once, when HelpUrls is first initialised, and not copied into callers. Reading any
     * of them triggers every AppUtils.getWebsiteUrl() call in this interface, and later changes to
     * what that method returns are not picked up.
     */
    public interface HelpUrls {
        String HUAWEI_HELP_URL = "https://m." + AppUtils.getWebsiteUrl() + "/help/huawei";
        String OPPO_HELP_URL = "https://m." + AppUtils.getWebsiteUrl() + "/help/oppo";
        String VIVO_HELP_URL = "https://m." + AppUtils.getWebsiteUrl() + "/help/vivo";
        String MEITU_HELP_URL = "https://m." + AppUtils.getWebsiteUrl() + "/help/meitu";
        String XIAOMI_HELP_URL = "https://m." + AppUtils.getWebsiteUrl() + "/help/xiaomi";
        String MEIZU_HELP_URL = "https://m." + AppUtils.getWebsiteUrl() + "/help/meizu";
        String UNIVERSAL_MODELS_HELP_URL = "https://m." + AppUtils.getWebsiteUrl() + "/help/universal_models";
        /**
         * Points under /activity and ends at a concrete page, unlike the /help entries above it.
         */
        String APPEAL_URL = "https://m." + AppUtils.getWebsiteUrl() + "/activity/2021/appeal/index.php";
        /**
         * Unlike the rest of this group, this URL uses the plain http scheme and ends with "/".
         * Anything appended to it therefore starts right after that slash.
         */
        String AD_AUTHEN_URL = "http://m." + AppUtils.getWebsiteUrl() + "/help/ad_authen/";
    }

    public interface LiveKeys {
        String LIVE_MIC_KEY = "live_mic";
        String BEAUTY_SETTING_KEY = "beauty_setting";
    }

    /**
     * AV_CALL is a leading part of AV_CALL_TIME, so only equals distinguishes the two.
     */
    public interface AvCallKeys {
        String AV_CALL = "av_call";
        String AV_CALL_TIME = "av_call_time";
    }

    /**
     * Names only, without a file extension. The .svga file paths are kept separately in
     * SvgaAssets.
     */
    public interface AnimationNames {
        String AIRSHIP_SMALL_FULFIL = "airship_small_fulfil";
        String STONE_BUTTON = "stone_button";
        String STONE_WATER = "stone_water";
        String STONE_AURORA = "stone_aurora";
        String CP_FIRST_BG = "cp_first_bg";
        String CP_FIRST_BG2 = "cp_first_bg2";
        String CP_FIRST_HEART1 = "cp_first_heart1";
        String CP_FIRST_HEART2 = "cp_first_heart2";
        String CP_FIRST_TITLE = "cp_first_title";
        String CP_FIRST_CARE = "cp_first_care";
        String CP_FIRST_BUTTON = "cp_first_button";
        /**
         * A prefix for a level suffix. For example, "cp_level_" + "3" gives "cp_level_3". The
         * value also starts with CacheKeyPrefixes.CP_PREFIX.
         */
        String CP_LEVEL_PREFIX = "cp_level_";
        String OPEN_SCREEN = "open_screen";
        String PK_SELF = "pk_self";
        String PK_OTHER_SIDE = "pk_other_side";
        String PK_TEXT = "pk_text";
        String PK_LIGHTNING = "pk_lightning";
        String LUCKY_CAMERA = "lucky_camera";
        String CHAT_BALL = "chat_ball";
        String CHAT_INTIMACY = "chat_intimacy";
        /**
         * "noble_level_" is not a leading part of "noble_entrance_level_", so suffixed names from
         * these two prefixes never collide.
         */
        String NOBLE_LEVEL_PREFIX = "noble_level_";
        String NOBLE_ENTRANCE_LEVEL_PREFIX = "noble_entrance_level_";
        String ANGEL_LABEL_LEVEL = "angel_label_level";
        String SHOUHU = "shouhu";
        String RING_GET = "ring_get";
        String REAL_VERIFY = "real_verify";
        String VOICE_VERIFY = "voice_verify";
        String BOOM_LIGHT = "boom_light";
        String MEDAL_LIGHT_LEFT = "medal_light_left";
        String MEDAL_LIGHT_RIGHT = "medal_light_right";
        String MEDAL_TITLE_BG_LIGHT = "medal_title_bg_light";
        String MEDAL_TITLE_SVGA_CIRCULAR = "medal_title_svga_circular";
        String MEDAL_ENERGY = "medal_energy";
        String MEDAL_FRAME_SVGA = "medal_frame_svga";
        String FIT_DEGREE_HEART = "fit_degree_heart";
        String FIT_DEGREE_SHENGLUE = "fit_degree_shenglue";
        String FIT_DEGREE_BEST_CIRCLE = "fit_degree_best_circle";
        String YINGZHENG_CARD = "yingzheng_card";
        String YINGZHENG_BIG = "yingzheng_big";
        String CRYSTAL_FLOWER = "crystal_flower";
        String AIRSHIP_COMEIN = "airship_comein";
        String AIRSHIP_SMALL_FLY = "airship_small_fly";
        String AIRSHIP_SMALL_LIGHT = "airship_small_light";
    }

    /**
     * "medal" equals ProfileModuleKeys.MEDAL and "userinfo" equals ModuleNames.USER_INFO.
     * "fit_degree" is also the leading part of both "fit_degree_result" and
     * "fit_degree_chat_setting".
     */
    public interface DataCacheKeys {
        String MEDAL_CACHE = "medal";
        String USER_INFO_CACHE = "userinfo";
        String CERTIFICATION_INFO_CACHE = "certification_info";
        String GIFT_WALL_LIST_CACHE = "giftwall_giftlist";
        String MEDAL_LIST_CACHE = "medal_list";
        String BASIC_INFO_CACHE = "basic_info";
        String FIT_DEGREE_RESULT_CACHE = "fit_degree_result";
        String FIT_DEGREE_CACHE = "fit_degree";
        String FIT_DEGREE_CHAT_SETTING_CACHE = "fit_degree_chat_setting";
        String BE_LIGHT_DATA_CACHE = "be_light_data";
        String INTRODUCE_DATA_CACHE = "introduce_data";
    }

    /**
     * Each prefix ends in "_". They overlap with other groups: "live_" starts
     * LiveKeys.LIVE_MIC_KEY ("live_mic"), and "cp_" starts every CP animation name. A startsWith
     * test on one of these can therefore match values from other groups.
     */
    public interface CacheKeyPrefixes {
        String FAMILY_PREFIX = "family_";
        String NEARBY_PREFIX = "nearby_";
        String CHAT_PREFIX = "chat_";
        String DYNAMIC_PREFIX = "dynamic_";
        String COMMON_PREFIX = "common_";
        String AD_PREFIX = "ad_";
        String WEB_PREFIX = "web_";
        String GIFT_PREFIX = "gift_";
        String PAY_PREFIX = "pay_";
        String MARRIAGE_PREFIX = "marriage_";
        String CP_PREFIX = "cp_";
        String LIVE_PREFIX = "live_";
    }

    public interface SoundEffects {
        String LIGHT = "light";
        String FIREWORKS = "fireworks";
        String MATCH_BG_VOICE = "match_bg_voice";
        String MATCH_TIPS_VOICE = "match_tips_voice";
        String CALL_RING_MUSIC = "call_ring_music";
    }

    public interface NewsKeys {
        String NEWS_LIST = "news_list";
    }

    /**
     * Five digits, stored as a String. It is compared by text, not numerically, like ResultCodes.
     */
    public interface ErrorCodes {
        String SPECIAL_ERROR_CODE = "90017";
    }

    /**
     * "nearlist" is also ListKeys.NEARLIST and "live" is shared with several other groups, so
     * these values are not unique across the file.
     */
    public interface PageNames {
        String NEARLIST = "nearlist";
        String BLOG = "blog";
        String STORY = "story";
        String LIVE = "live";
        String ROOM = "room";
        String MESSAGE = "message";
        String MY_VISITOR = "my_visitor";
        String XMS_8000 = "xms_8000";
        String LIKELIST = "likelist";
        String AIRDROP_DETAIL = "airdrop_detail";
        String GIFT_WALL = "gift_wall";
        String BOOMLIST = "boomlist";
    }

    public interface ModuleNames {
        String USER_INFO = "userinfo";
        String CHATROOM = "chatroom";
        String LIVE = "live";
        String VIDEO = "video";
        String INTIMATE_IMPRINT = "intimate_imprint";
        String CP = "cp";
    }

    /**
     * "chat" equals ChatPageTypes.PAGE_CHAT and "live" equals ModuleNames.LIVE, so one String can
     * serve as more than one kind of identifier.
     */
    public interface RoomTypes {
        String LIVE = "live";
        String ROOM = "room";
        String CHAT = "chat";
        String FAMILY = "family";
    }

    public interface PayChannels {
        String ALIPAY = "alipay";
        String WXPAY = "wxpay";
    }

    /**
     * String flags "1" and "2". They share their text with TypeCodes.TYPE_1, TYPE_2, CODE_ONE and
     * CODE_TWO, and differ in type from the int values in StatusFlags.
     */
    public interface SwitchFlags {
        String FLAG_ONE = "1";
        String FLAG_TWO = "2";
    }

    /**
     * Only three of the six page names have an index. PAGE_CHAT, PAGE_HALL and PAGE_VISITFAMILY
     * have none.
     */
    public interface ChatPageTypes {
        String PAGE_MYFAMILY = "myfamily";
        String PAGE_CHAT = "chat";
        String PAGE_HALL = "hall";
        String PAGE_MYHALL = "myhall";
        String PAGE_MYROOM = "myroom";
        String PAGE_VISITFAMILY = "visitfamily";
        /**
         * Indices run 0, 1, 2 with no gaps, matching positions in a three-slot list. They are
         * ints, not the Strings used for the page names.
         */
        int PAGE_MYFAMILY_INDEX = 0;
        int PAGE_MYHALL_INDEX = 1;
        int PAGE_MYROOM_INDEX = 2;
    }

    /**
     * MARRIAGE_TYPE is a leading part of MARRIAGE_TYPE_NOT_RED.
     */
    public interface MarriageKeys {
        String MARRIAGE_TYPE = "marriage_type";
        String MARRIAGE_TYPE_NOT_RED = "marriage_type_not_red";
    }

    /**
     * Class names are held as Strings, so the compiler does not check them. Renaming or moving one
     * of these classes leaves this value pointing at a name that no longer exists until it is
     * edited by hand.
     */
    public interface ActivityClassNames {
        String EXPRESS_MANAGER_ACTIVITY = "com.obdario.express.activity.ExpressManagerActivity";
        String CHATROOM_CHAT_ACTIVITY = "com.obdario.chatroom.activity.ChatRoomChatActivity";
        String NEW_CHAT_ACTIVITY = "com.obdario.chat.activity.NewChatActivity";
    }

    public interface ListKeys {
        String NEARLIST = "nearlist";
        String MSGLIST = "msglist";
        String CMD = "cmd";
    }

    /**
     * Codes run 1 to 11 and then 15 to 17; there is no 12, 13 or 14. All are Strings, so "1" here
     * equals SwitchFlags.FLAG_ONE and CODE_ONE.
     */
    public interface TypeCodes {
        String TYPE_1 = "1";
        String TYPE_2 = "2";
        String TYPE_3 = "3";
        String TYPE_4 = "4";
        String TYPE_5 = "5";
        String TYPE_6 = "6";
        String TYPE_7 = "7";
        String TYPE_8 = "8";
        String TYPE_9 = "9";
        String TYPE_10 = "10";
        String TYPE_11 = "11";
        String TYPE_15 = "15";
        String TYPE_16 = "16";
        String TYPE_17 = "17";
    }

    /**
     * Plain ints 0 to 2, contiguous.
     */
    public interface LevelCodes {
        int LEVEL_ZERO = 0;
        int LEVEL_ONE = 1;
        int LEVEL_TWO = 2;
    }

    /**
     * FLAG_OFF is 0 and FLAG_ON is 1, as ints. They cannot be compared directly with the String
     * flags in SwitchFlags.
     */
    public interface StatusFlags {
        int FLAG_OFF = 0;
        int FLAG_ON = 1;
    }

    /**
     * Relative paths with the .svga extension. Some sit in subfolders such as "boom/", "cp/" and
     * "start/", and each is resolved against whatever root reads it.
     */
    public interface SvgaAssets {
        String SOUND_LOADING = "sound_loading.svga";
        String SOUND_LOADING_BLACK = "sound_loading_black.svga";
        String BOOM_BAODENG_S = "boom/bt_baodeng_s.svga";
        String HOME_VOICE = "home_voice.svga";
        String BOOM_BAODENG = "boom/baodeng_bt.svga";
        String CP_CAIDAI = "cp/caidai.svga";
        String START_ANIM = "start/start.svga";
        String MEANS_ICON = "means_icon.svga";
        String MEANS_ICON_NV = "means_icon_nv.svga";
    }

    /**
     * SUPER_NUMBER_WITH is a leading part of SUPER_NUMBER_WITHOUT, so a startsWith test on the
     * former also matches the latter.
     */
    public interface ProfileModuleKeys {
        String MEDAL = "medal";
        String LIVE = "live";
        String ALBUM = "album";
        String BASIC_INFO = "basic_info";
        String INTRODUCE = "introduce";
        String BLOG = "blog";
        String SIGN_TEXT = "signtext";
        String HEHUN = "hehun";
        String AUTH = "auth";
        String FAMILY = "family";
        String NOBLE = "noble";
        String EXT_TAGS = "ext_tags";
        String GIFT = "gift";
        String SUPER_NUMBER_WITH = "super_number_with";
        String SUPER_NUMBER_WITHOUT = "super_number_without";
        String AVATAR_FRAME = "avatar_frame";
    }

    /**
     * INFO and BLOG are ASCII identifiers, while DATA and DYNAMIC hold Chinese text. This group
     * therefore mixes machine keys with non-ASCII strings.
     */
    public interface ProfileTabs {
        String INFO = "info";
        String DATA = "资料";
        String BLOG = "blog";
        String DYNAMIC = "动态";
    }

    // Constants

    public static final String HTTPS_SCHEME = "https://";
    /**
     * HTTPS_SCHEME includes "://" but this value is only "http". A startsWith(HTTP_SCHEME) test
     * thus matches both http and https URLs, while startsWith(HTTPS_SCHEME) matches only https.
     */
    public static final String HTTP_SCHEME = "http";
    /**
     * 2000 ms is 2 seconds, as is READ_TIMEOUT_MILLIS. Both are longs, one fifth of
     * ResultCodes.DEFAULT_TIMEOUT_MILLIS.
     */
    public static final long CONNECT_TIMEOUT_MILLIS = 2000L;
    public static final long READ_TIMEOUT_MILLIS = 2000L;
    public static final String SELECT_USER_INFO_QUERY = "select_user_info";
    /**
     * A fixed plain-http location of a .svga file, used as a literal without passing through
     * AppUtils.getWebsiteUrl().
     */
    public static final String DEFAULT_STONE_ANIMATION_URL = "http://img1.cdn-alpha.example/vhuaboss/images/stone/home_stone1_1.svga";
    /**
     * Three int port numbers. As compile-time constants they are copied into every class that
     * reads them, so changing one requires recompiling those classes.
     */
    public static final int PORT_PRIMARY = 9911;
    public static final int PORT_SECONDARY = 9922;
    public static final int PORT_TERTIARY = 9923;
    /**
     * 1500 ms is 1.5 seconds.
     */
    public static final long DELAY_MILLIS = 1500L;
    /**
     * Numeric codes as Strings. Integer.parseInt turns "-1" into -1 and "6" into 6, but comparing
     * them with equals needs the exact text, so " 1" or "01" do not match CODE_ONE.
     */
    public static final String CODE_NEG_ONE = "-1";
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";
    public static final String CODE_FIVE = "5";
    public static final String CODE_SIX = "6";
    /**
     * A charset name suitable for java.nio.charset.Charset lookups. GB18030 can encode all of
     * Unicode.
     */
    public static final String ENCODING = "GB18030";
    /**
     * A compile-time false. The compiler may drop code guarded by it, and changing it has no
     * effect in classes that are not recompiled.
     */
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Not a constant: it is evaluated once when AppConstants is initialised. That means the first
     * read of any non-constant field in this class calls the UserManager singleton. The fields
     * below read ROOT_DIR, so they must stay after it. Moved above, they would read null and
     * produce "null/dynampic". A null return from getRootDir has the same effect, because string
     * concatenation turns null into "null".
     */
    public static final String ROOT_DIR = UserManager.getInstance().getRootDir();
    /**
     * 50 is two and a half times PAGE_SIZE.
     */
    public static final int PAGE_SIZE_LARGE = 50;
    /**
     * A JSON array of five entries. Each entry has a gift_info object, a dialog object and a
     * msg_info object. Slashes are written as \/ inside the string, which JSON parsers read as
     * plain "/". Each "desc" keeps the literal token {friendly}, alongside a separate "friendly"
     * field whose value is "0.1".
     */
    public static final String GIFT_LIST_JSON = "[{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-beta.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-beta.example\\/vhuaboss\\/product\\/201508\\/1439983124花千古糖宝.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"花千骨糖宝\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-beta.example\\/vhuaboss\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"好美哦\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-beta.example\\/vhuaboss\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"椰汁\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2345\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-beta.example\\/vhuaboss\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"真爱玫瑰\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}]";
    /**
     * The same JSON text as the first element of GIFT_LIST_JSON. Editing one does not update the
     * other.
     */
    public static final String GIFT_INFO_JSON = "{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-beta.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}";
    /**
     * A JSON array of four menu items, each with icon, text, type and tag. The tag values use a
     * custom URI scheme rather than http.
     */
    public static final String ME_MENU_JSON = "[{\"icon\":\"http:\\/\\/img1.cdn-gamma.example\\/vhuaboss\\/images\\/mianmian\\/icon_me_cp.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img1.cdn-gamma.example\\/vhuaboss\\/images\\/mianmian\\/me_guard_icon.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img1.cdn-gamma.example\\/vhuaboss\\/images\\/mianmian\\/me_integral_icon.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城\"},{\"icon\":\"http:\\/\\/img1.cdn-gamma.example\\/vhuaboss\\/images\\/mianmian\\/me_payment_icon.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000. Because the type is long, multiplying by 30 days gives
     * 2,592,000,000 exactly, a value that would overflow an int.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * 100 is five pages of PAGE_SIZE (5 × 20).
     */
    public static final int MAX_LIST_SIZE = 100;
    public static final int MAX_TEXT_LENGTH = 200;
    /**
     * PAGE_SIZE and PAGE_SIZE_SMALL are separate constants that happen to both be 20. Changing one
     * leaves the other as it is.
     */
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_SMALL = 20;
    /**
     * An int count of 5, copied into callers like the other primitive constants.
     */
    public static final int RETRY_COUNT = 5;

    /**
     * Public, static and not final, so any code can reassign it, and later readers see the new
     * value. It is initialised from ROOT_DIR, so its starting value depends on getRootDir() at
     * class initialisation.
     */
    public static String dynamicDir = ROOT_DIR + "/dynampic";

    /**
     * Also mutable and derived from ROOT_DIR in the same way as dynamicDir.
     */
    public static String authenticityDir = ROOT_DIR + "/authenticity";

    /**
     * Built from ROOT_DIR plus its own "/dynampic" literal rather than from dynamicDir.
     * Reassigning dynamicDir therefore does not move this path.
     */
    public static final String DYNAMIC_IMAGES_DIR = ROOT_DIR + "/dynampic/images";

    /**
     * Fixed at class initialisation like DYNAMIC_IMAGES_DIR, and likewise independent of any later
     * change to dynamicDir.
     */
    public static final String DYNAMIC_VIDEO_DIR = ROOT_DIR + "/dynampic/video";
}
