/*
 * Holds the event-ID strings the app reports to Umeng analytics, along with the static methods
 * that send them through MobclickAgent. Every reporting method first reads the
 * "agreement_dialog_show" flag from AppConfig, defaulting to false, and returns silently unless it
 * is true. The alias methods forward to those methods, so they are gated too, and nothing is sent
 * until that flag has been stored as true. Numbered events map to fixed names in a switch; string
 * events and events with parameters pass through after empty and null checks.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟统计事件ID及上报，仅在协议弹窗已展示后上报
 */
public class UmengTracker {

    /**
     * Preference key names kept beside the event IDs. Fields declared in an interface are
     * implicitly public, static and final, so unlike the event IDs below these can never be
     * reassigned.
     */
    public interface PreferenceKeys {
        /**
         * Each value is only a key string; this class reads no preference with it. The preference
         * read in this class uses the separate literal "agreement_dialog_show".
         */
        String keyAnim = "key_anim";
        String commonKey = "common_key";
        String sysModel = "sys_model";
        String isLowBackground = "is_low_background";
        String flashLoginStatus="flash_login_status";
        String flashLoginCode="flash_login_code";
    }

    /**
     * Event IDs from here down are public static but not final, so any code can reassign them at
     * runtime and later reports use the new value. The reporting methods send the string exactly
     * as held, adding no prefix or suffix.
     */
    public static String gerendongtai = "gerendongtai";
    public static String dongtaixiangqing = "dongtaixiangqing";
    /**
     * Strings are passed to MobclickAgent unchanged, case included, so the mixed upper and lower
     * case across these IDs is part of each event name.
     */
    public static String qmdr = "QMDR";
    public static String xcDs = "XC_ds";
    public static String grdtDs = "GRDT_ds";
    public static String dtDs = "DT_ds";
    /**
     * The avatar click and show IDs are two separate events; reporting one does not also record
     * the other.
     */
    public static String messageAvatarClick = "message_avatar_click";
    public static String messageAvatarShow = "message_avatar_show";
    /**
     * These pop-up IDs share the "DT_news_pop" stem, but each full string is its own event. Pop2
     * has a base ID plus Agree, Refuse and CheckBox variants, and pop1 has only the Know variant.
     */
    public static String dtNewsPop1Know = "DT_news_pop1_know";
    public static String dtNewsPop2 = "DT_news_pop2";
    public static String dtNewsPop2Agree = "DT_news_pop2_Agree";
    public static String dtNewsPop2Refuse = "DT_news_pop2_Refuse";
    public static String dtNewsPop2CheckBox = "DT_news_pop2_CheckBox";
    /**
     * Each ID in this block extends the previous one by one underscore-separated segment, for
     * example payslxx_yebz, then payslxx_yebz_gd, then payslxx_yebz_gd_djgm. Each is a separate
     * event, and this class never sends the shorter IDs when a longer one is reported.
     */
    public static String payslxxYebz = "payslxx_yebz";
    public static String payslxxYebzQrzf = "payslxx_yebz_qrzf";
    public static String payslxxYebzGd = "payslxx_yebz_gd";
    public static String payslxxYebzGdDjgm = "payslxx_yebz_gd_djgm";
    public static String payslxxYebzGdDjgmXzzf = "payslxx_yebz_gd_djgm_xzzf";
    /**
     * A second branch under the same prefix: scyl splits into mfzb, czsgz and jlqy, and the last
     * two each extend through djgm to xzzf.
     */
    public static String payslxxScyl = "payslxx_scyl";
    public static String payslxxScylMfzb = "payslxx_scyl_mfzb";
    public static String payslxxScylCzsgz = "payslxx_scyl_czsgz";
    public static String payslxxScylCzsgzDjgm = "payslxx_scyl_czsgz_djgm";
    public static String payslxxScylCzsgzDjgmXzzf = "payslxx_scyl_czsgz_djgm_xzzf";
    public static String payslxxScylJlqy = "payslxx_scyl_jlqy";
    public static String payslxxScylJlqyDjgm = "payslxx_scyl_jlqy_djgm";
    public static String payslxxScylJlqyDjgmXzzf = "payslxx_scyl_jlqy_djgm_xzzf";
    /**
     * Same segment layout as the payslxx block, under the payspsp prefix. Changing one step in the
     * layout means editing the matching field in each prefixed block.
     */
    public static String payspspYebz = "payspsp_yebz";
    public static String payspspYebzQrzf = "payspsp_yebz_qrzf";
    public static String payspspYebzGd = "payspsp_yebz_gd";
    public static String payspspYebzGdDjgm = "payspsp_yebz_gd_djgm";
    public static String payspspYebzGdDjgmXzzf = "payspsp_yebz_gd_djgm_xzzf";
    public static String payspspScyl = "payspsp_scyl";
    public static String payspspScylMfzb = "payspsp_scyl_mfzb";
    public static String payspspScylCzsgz = "payspsp_scyl_czsgz";
    public static String payspspScylCzsgzDjgm = "payspsp_scyl_czsgz_djgm";
    public static String payspspScylCzsgzDjgmXzzf = "payspsp_scyl_czsgz_djgm_xzzf";
    public static String payspspScylJlqy = "payspsp_scyl_jlqy";
    public static String payspspScylJlqyDjgm = "payspsp_scyl_jlqy_djgm";
    public static String payspspScylJlqyDjgmXzzf = "payspsp_scyl_jlqy_djgm_xzzf";
    /**
     * Third copy of the same layout, under the payyysp prefix.
     */
    public static String payyyspYebz = "payyysp_yebz";
    public static String payyyspYebzQrzf = "payyysp_yebz_qrzf";
    public static String payyyspYebzGd = "payyysp_yebz_gd";
    public static String payyyspYebzGdDjgm = "payyysp_yebz_gd_djgm";
    public static String payyyspYebzGdDjgmXzzf = "payyysp_yebz_gd_djgm_xzzf";
    public static String payyyspScyl = "payyysp_scyl";
    public static String payyyspScylMfzb = "payyysp_scyl_mfzb";
    public static String payyyspScylCzsgz = "payyysp_scyl_czsgz";
    public static String payyyspScylCzsgzDjgm = "payyysp_scyl_czsgz_djgm";
    public static String payyyspScylCzsgzDjgmXzzf = "payyysp_scyl_czsgz_djgm_xzzf";
    public static String payyyspScylJlqy = "payyysp_scyl_jlqy";
    public static String payyyspScylJlqyDjgm = "payyysp_scyl_jlqy_djgm";
    public static String payyyspScylJlqyDjgmXzzf = "payyysp_scyl_jlqy_djgm_xzzf";
    /**
     * Fourth copy of the layout, under the payzbj prefix.
     */
    public static String payzbjYebz = "payzbj_yebz";
    public static String payzbjYebzQrzf = "payzbj_yebz_qrzf";
    public static String payzbjYebzGd = "payzbj_yebz_gd";
    public static String payzbjYebzGdDjgm = "payzbj_yebz_gd_djgm";
    public static String payzbjYebzGdDjgmXzzf = "payzbj_yebz_gd_djgm_xzzf";
    public static String payzbjScyl = "payzbj_scyl";
    public static String payzbjScylMfzb = "payzbj_scyl_mfzb";
    public static String payzbjScylCzsgz = "payzbj_scyl_czsgz";
    public static String payzbjScylCzsgzDjgm = "payzbj_scyl_czsgz_djgm";
    public static String payzbjScylCzsgzDjgmXzzf = "payzbj_scyl_czsgz_djgm_xzzf";
    public static String payzbjScylJlqy = "payzbj_scyl_jlqy";
    public static String payzbjScylJlqyDjgm = "payzbj_scyl_jlqy_djgm";
    public static String payzbjScylJlqyDjgmXzzf = "payzbj_scyl_jlqy_djgm_xzzf";
    /**
     * A shorter three-step chain on its own "pay_" prefix: base, then djgm, then djgm_xzzf.
     */
    public static String paySccz = "pay_sccz";
    public static String payScczDjgm = "pay_sccz_djgm";
    public static String payScczDjgmXzzf = "pay_sccz_djgm_xzzf";
    public static String shouye = "shouye";
    /**
     * Exit IDs come in groups of three: a base ID, a "_go" variant and a "_leave" variant, for
     * detain, news, video and voice.
     */
    public static String exitDetain = "Exit_detain";
    public static String exitDetainGo = "Exit_detain_go";
    public static String exitDetainLeave = "Exit_detain_leave";
    public static String exitNews = "Exit_news";
    public static String exitNewsGo = "Exit_news_go";
    public static String exitNewsLeave = "Exit_news_leave";
    public static String exitVideo = "Exit_video";
    public static String exitVideoGo = "Exit_video_go";
    public static String exitVideoLeave = "Exit_video_leave";
    public static String exitVoice = "Exit_voice";
    public static String exitVoiceGo = "Exit_voice_go";
    public static String exitVoiceLeave = "Exit_voice_leave";
    /**
     * slJh ("sl_jh") and slJhAlt ("sl_jh_") differ only by the trailing underscore, so they are
     * two distinct event names.
     */
    public static String slJh = "sl_jh";
    public static String slJhAlt = "sl_jh_";
    /**
     * This value also ends in an underscore. The field name uses the literal spelling ql_jh,
     * unlike the camel-case names around it.
     */
    public static String ql_jh = "ql_jh_";
    /**
     * yfDs and yfDs2 hold the same string "YF_ds", so reporting either field records the same
     * event.
     */
    public static String yfDs = "YF_ds";
    public static String yfDs2 = "YF_ds";
    public static String yfClose = "YF_close";
    public static String yfCheck = "YF_check";
    public static String floatingMsgClick = "floating_msg_click";
    public static String floatingCallClick = "floating_call_click";
    public static String floatingCallShow = "floating_call_show";
    public static String chatFpopupClose = "ChatFpopup_close";
    public static String chatFpopupFollow = "ChatFpopup_follow";

    /**
     * Each SY group below pairs a base ID with a "_ds" and a "_sx" variant. The variants drop the
     * underscore between the two stem parts, for example "SY_fj" against "SYFJ_ds".
     */
    public static String syFj = "SY_fj";
    public static String syfjDs = "SYFJ_ds";
    public static String syfjSx = "SYFJ_sx";

    public static String syQb = "SY_qb";
    public static String syqbDs = "SYQB_ds";
    public static String syqbSx = "SYQB_sx";

    public static String syTc = "SY_tc";
    public static String sytcDs = "SYTC_ds";
    public static String sytcSx = "SYTC_sx";

    public static String syTs = "SY_ts";
    public static String sytsDs = "SYTS_ds";
    public static String sytsSx = "SYTS_sx";

    /**
     * The DT groups carry only a base ID and an "_sx" variant, spelled the same way (for example
     * "DT_qb" and "DTQB_sx").
     */
    public static String dtQb = "DT_qb";
    public static String dtqbSx = "DTQB_sx";

    public static String dtTc = "DT_tc";
    public static String dttcSx = "DTTC_sx";

    public static String dtGz = "DT_gz";
    public static String dtgzSx = "DTGZ_sx";

    /**
     * GRZY has no base entry here, only its "_ds" and "_sx" variants.
     */
    public static String grzyDs = "GRZY_ds";
    public static String grzySx = "GRZY_sx";

    public static String grzyTuigeipengyou = "GRZY_tuigeipengyou";

    /**
     * Lower-case "grzy_" is a different string from the upper-case "GRZY_" IDs above, so it is a
     * separate event family.
     */
    public static String grzyYyqmzd = "grzy_yyqmzd";

    public static String syBanner = "SY_banner";

    public static String setinfoAboutmeVideo = "setinfo_aboutme_video";

    public static String userinfoAboutmeVideo = "userinfo_aboutme_video";
    /**
     * Declared static final with a string literal, so this is a compile-time constant that callers
     * inline. It keeps the value "userinfo_aboutme_video" even if the non-final
     * userinfoAboutmeVideo is later reassigned.
     */
    public static final String USER_INFO_DETAIL_VIDEO_CLICK = "userinfo_aboutme_video"; // = userinfoAboutmeVideo
    /**
     * Compile-time constant holding the same literal as setinfoAboutmeVideo; it stays fixed even
     * if that non-final field is reassigned.
     */
    public static final String USER_BASE_INFO_VIDEO_CLICK = "setinfo_aboutme_video";     // = setinfoAboutmeVideo

    public static String registerReqAbc = "register_req_abc";
    public static String callStartOnBackground = "call_start_on_background";
    public static String headPortrait = "head_portrait";
    public static String headPortraitClose = "head_portrait_close";

    /**
     * The DT-prefixed "_ds" IDs in this row of fields follow the same suffix style as the SY
     * groups above.
     */
    public static String dtspDs = "DTSP_ds";
    public static String dtxqDs = "DTXQ_ds";
    public static String dtzpDs = "DTZP_ds";
    public static String gerenzhuye = "gerenzhuye";
    public static String dongtai = "dongtai";
    /**
     * The Messages IDs share the "Messages" stem with suffixes for refresh, open, close, search
     * and tc; each full string is reported as its own event.
     */
    public static String messages = "Messages";
    public static String siliao = "siliao";
    public static String messagesSx = "Messages_sx";
    public static String messagesOpen = "Messages_Open";
    public static String messagesClose = "Messages_Close";
    public static String messagesSearch = "Messages_search";
    public static String messagesTc = "Messages_tc";
    public static String bootPage = "BootPage";
    public static String bootPageLoginRegistration = "BooPage_LoginRegistration";
    public static String loginRegistration = "LoginRegistration";
    public static String loginRegistrationNext = "LoginRegistration_next";
    public static String loginRegistrationWechat = "LoginRegistration_wechat";
    public static String verificationCode = "VerificationCode";
    public static String verificationCodeResend = "VerificationCode_Resend";
    public static String passwordLogin = "Password_login";
    /**
     * Holds "click_QQ", the same string numbered case 99 sends, so onEvent(clickQQ) and
     * onEventByType(99) record one event name.
     */
    public static String clickQQ = "click_QQ";
    /**
     * Holds "click_weibo", the same string case 100 sends.
     */
    public static String clickWeibo = "click_weibo";
    public static String dataPage = "DataPage";
    public static String dataPhoto = "data_Photo";
    public static String dataName = "data_name";
    public static String dataSex = "data_sex";
    public static String dataBirthday = "data_Birthday";
    public static String dataInvitationCode = "data_InvitationCode";
    public static String dataSubmission = "data_Submission";
    public static String relationship = "Relationship";
    public static String guard = "Guard";
    public static String my = "My";
    public static String liveBroadcast = "Live_Broadcast";
    public static String dynamic = "Dynamic";
    public static String dynamicRelease = "Dynamic_Release";
    public static String newsSuspension = "News_suspension";
    public static String informationSuspension = "Information_suspension";
    /**
     * The Me_ IDs keep a capital M and a lower-case or mixed suffix, and each string is sent
     * exactly as written.
     */
    public static String meHy = "Me_Hy";
    public static String meGuanzhu = "Me_guanzhu";
    public static String meFs = "Me_fs";
    public static String meZly = "Me_zly";
    public static String meSh = "Me_sh";
    public static String meJz = "Me_jz";
    public static String meSy = "Me_sy";
    public static String meCz = "Me_cz";
    public static String meYqhy = "Me_yqhy";
    public static String meHbzbt = "Me_hbzbt";
    public static String meRzzx = "Me_rzzx";
    public static String meGuizu = "Me_guizu";
    public static String meZj = "Me_zj";
    public static String meWdfk = "Me_wdfk";
    public static String meBzyfc = "Me_bzyfc";
    public static String meSz = "Me_sz";
    public static String meRing = "Me_ring";
    public static String syYyqmdj = "sy_yyqmdj";
    public static String recentNoticeLeftButton = "recent_notice_left_button";
    public static String recentNoticeRightButton = "recent_notice_right_button";
    public static String recentFloatLeftButton = "recent_float_left_button";
    public static String recentFloatRightButton = "recent_float_right_button";
    /**
     * The cp_ IDs are plain lower-case strings with no shared suffix variants.
     */
    public static String cpHomeBannerClick = "cp_home_banner_click";
    public static String cpHomeInteractClick = "cp_home_interact_click";
    public static String cpPrintAlbum = "cp_print_album";
    public static String cpPrintDiary = "cp_print_diary";
    public static String callSmall = "call_small";
    public static String messageKeyAnim = "message_key_anim";
    public static String showAnimDialog = "show_anim_dialog";
    public static String msgTopClickNotMain = "msg_top_click_not_main";
    public static String msgTopClickInMain = "msg_top_click_in_main";
    // Names other versions of the callers use: aliases of the IDs above, and the IDs they add.
    public static String booPageLoginRegistration = bootPageLoginRegistration;
    /**
     * Initialized from verificationCodeResend when the class loads, so it copies the value at that
     * moment. Reassigning verificationCodeResend later does not change this field, and the reverse
     * holds too.
     */
    public static String VERIFY_CODE_RESEND = verificationCodeResend;
    /**
     * IDs introduced in this section, unlike the aliases, have their own literals rather than
     * copies of earlier fields.
     */
    public static String QUICK_LOGIN_CLICK = "quick_login_click";
    public static String AGREEMENT_DISAGREE = "agreement_disagree";
    public static String EVENT_ACCOST = "event_accost";
    /** Prefix: callers append the function key. */
    public static String FUNCTION_CLICK_EVENT = "function_click_";
    /**
     * The SHOW_TAG and CLICK_TAG IDs pair up by their number suffix (1, 3, 4 and 5), each pair
     * sharing one number.
     */
    public static String SHOW_TAG1 = "show_tag1";
    public static String SHOW_TAG3 = "show_tag3";
    public static String SHOW_TAG4 = "show_tag4";
    public static String SHOW_TAG5 = "show_tag5";
    public static String CLICK_TAG1 = "click_tag1";
    public static String CLICK_TAG3 = "click_tag3";
    public static String CLICK_TAG4 = "click_tag4";
    public static String CLICK_TAG5 = "click_tag5";
    /**
     * Java initializes static fields in textual order. callSmall is declared earlier, so this copy
     * reads "call_small"; declared after its source, it would read null.
     */
    public static String CALL_SMALL = callSmall;
    /**
     * Copies verificationCode's value at class load, so later reassignment of either field is not
     * mirrored in the other.
     */
    public static String VERIFY_CODE_PAGE = verificationCode;
    /**
     * Copies the dongtaixiangqing value at class load, with the same one-time copy rule as the
     * other aliases.
     */
    public static String EVENT_BLOG_DETAIL = dongtaixiangqing;
    /**
     * A standalone ID with its own literal.
     */
    public static String signSoundPlay = "sign_sound_play";
    public static String EVENT_SEND_MESSAGE = "event_send_message";
    /** Prefix: callers append the chat function key. */
    public static String CHAT_FUNCTION_EVENT_PREFIX = "chat_function_";
    /**
     * Also a plain string ID; the reporting methods give it no special handling.
     */
    public static String ACCOST_DIALOG_SEND = "accost_dialog_send";
    public static String EVENT_LOW_BACKGROUND = "low_background";

    /**
     * 按编号上报预设的统计事件
     *
     * @param key 事件编号
     */
    public static void onEventByType(int key) {
        // Read on every call rather than cached, so events start flowing as soon as the flag is
        // stored as true. Events reported before that are dropped, not queued.
        if (!AppConfig.getBoolean("agreement_dialog_show", false)) return;
        // There is no default branch, so a key with no case, such as 0, a negative number, 80, 107
        // or anything above 108, reports nothing and throws nothing.
        switch (key) {
            case 1:
                // Example: with the flag true, onEventByType(1) sends "Regist_Button" against the
                // application-wide ApplicationBase.instance context, not the caller's.
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Button");
                break;
            case 2:
                MobclickAgent.onEvent(ApplicationBase.instance, "Login_Button");
                break;
            case 3:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_1");
                break;
            case 4:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_1_confirm");
                break;
            case 5:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_2");
                break;
            case 6:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_3");
                break;
            case 7:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Nearby");
                break;
            case 8:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Messages");
                break;
            case 9:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_MyCenter");
                break;
            case 10:
                // Keys 10 to 12 cover the nearby-list events, and 12 is the close variant of 11's
                // "NearbyList_Ad".
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_VoiceNote");
                break;
            case 11:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_Ad");
                break;
            case 12:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_Ad_Close");
                break;
            case 13:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat");
                break;
            case 14:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareOk");
                break;
            case 15:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareKnowIt");
                break;
            case 16:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareKnowIt2");
                break;
            case 17:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA");
                break;
            case 18:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareOk");
                break;
            case 19:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareKnowit");
                break;
            case 20:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareKnowit2");
                break;
            case 21:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Follow");
                break;
            case 22:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_ViewPic_Like");
                break;
            case 23:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_ViewPic_Report");
                break;
            case 24:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_UserLevel");
                break;
            case 25:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Play_VoiceNote");
                break;
            case 26:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_Unfollow");
                break;
            case 27:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_Report");
                break;
            case 28:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_ToBlacklist");
                break;
            case 29:
                // Keys 29 to 38 all send IDs beginning "ChatMessage_"; 30 to 35 are the call-over
                // variants.
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_Call");
                break;
            case 30:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Good");
                break;
            case 31:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Normal");
                break;
            case 32:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Bad");
                break;
            case 33:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_NoComment");
                break;
            case 34:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_ShareOk");
                break;
            case 35:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_ShareKnowit");
                break;
            case 36:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_More_Report");
                break;
            case 37:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_More_BlackList");
                break;
            case 38:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_Follow");
                break;
            case 39:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Fans");
                break;
            case 40:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Follows");
                break;
            case 41:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Details");
                break;
            case 42:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share");
                break;
            case 43:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_WeChat_Moments");
                break;
            case 44:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_WeChat_Friends");
                break;
            case 45:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_QQ_Friends");
                break;
            case 46:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_QQ_Zone");
                break;
            case 47:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_Message");
                break;
            case 48:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_Weibo");
                break;
            case 49:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Feedback");
                break;
            case 50:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Feedback_Commit");
                break;
            case 51:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About");
                break;
            case 52:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_Help");
                break;
            case 53:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_Comment");
                break;
            case 54:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_NewVersion");
                break;
            case 55:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Edit");
                break;
            case 56:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Edit_Record");
                break;
            case 57:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Record");
                break;
            case 58:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level");
                break;
            case 59:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level_HotTo");
                break;
            case 60:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level_Share");
                break;
            case 61:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_NewMessage_Notify");
                break;
            case 62:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_NoDisturbing");
                break;
            case 63:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_BlackList");
                break;
            case 64:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_Logout");
                break;
            case 65:
                MobclickAgent.onEvent(ApplicationBase.instance, "LoginReward_Get");
                break;
            case 66:
                MobclickAgent.onEvent(ApplicationBase.instance, "LoginReward_Share");
                break;
            case 67:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserLevelUp_Share");
                break;
            case 68:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserLevelUp_KnowIt");
                break;
            case 69:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Ranking");
                break;
            case 70:
                MobclickAgent.onEvent(ApplicationBase.instance, "VIP_Click");
                break;
            case 71:
                // Key 71 sends a mixed-case literal, passed through unchanged like every name in
                // this switch.
                MobclickAgent.onEvent(ApplicationBase.instance, "Buy_ObdaRioGol");
                break;
            case 72:
                MobclickAgent.onEvent(ApplicationBase.instance, "Yingyuan_sousuo");
                break;
            case 73:
                MobclickAgent.onEvent(ApplicationBase.instance, "Yingyuan_sousuo_tongcheng");
                break;
            case 74:
                MobclickAgent.onEvent(ApplicationBase.instance, "BlogClickInfo");
                break;
            case 75:
                MobclickAgent.onEvent(ApplicationBase.instance, "BlogDetialFail");
                break;
            case 76:
                MobclickAgent.onEvent(ApplicationBase.instance, "blogUploadFail");
                break;
            case 77:
                MobclickAgent.onEvent(ApplicationBase.instance, "blogUploadSuccess");
                break;
            case 78:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_Button");
                break;
            case 79:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_LiveRoom_Click");
                break;
            // The cases jump from 79 to 81, so onEventByType(80) matches nothing and sends no
            // event.
            case 81:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_Focus");
                break;
            case 82:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_Hot");
                break;
            case 83:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_New");
                break;
            case 84:
                MobclickAgent.onEvent(ApplicationBase.instance, "HomeList_LiveRoom_Click");
                break;
            case 85:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_List_button");
                break;
            case 86:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_Main_button");
                break;
            case 87:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_Share_Button");
                break;
            case 88:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo");
                break;
            case 89:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_Success");
                break;
            case 90:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_Retake");
                break;
            case 91:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_DT");
                break;
            case 92:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_QQ");
                break;
            case 93:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_QQZone");
                break;
            case 94:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_weibo");
                break;
            case 95:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_WXFriend");
                break;
            case 96:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_WXQ");
                break;
            case 97:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetail_key");
                break;
            case 98:
                MobclickAgent.onEvent(ApplicationBase.instance, "Register_key");
                break;
            case 99:
                // Key 99 sends the same name as the clickQQ field, and key 100 below matches
                // clickWeibo.
                MobclickAgent.onEvent(ApplicationBase.instance, "click_QQ");
                break;
            case 100:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_weibo");
                break;
            case 101:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_weixin");
                break;
            case 102:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailAvatarClicked");
                break;
            case 103:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailAvatarSelected");
                break;
            case 104:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailGender");
                break;
            case 105:
                MobclickAgent.onEvent(ApplicationBase.instance, "shortVideo_chat");
                break;
            case 106:
                MobclickAgent.onEvent(ApplicationBase.instance, "userdetail_chat");
                break;
            // The cases jump from 106 to 108, so onEventByType(107) sends nothing; 108 is the
            // highest key handled.
            case 108:
                MobclickAgent.onEvent(ApplicationBase.instance, "userdetail_call");
                break;
        }
    }

    /** Other names callers use for {@link #onEventByType(int)}. */
    public static void reportEventByCode(int key) { onEventByType(key); }
    /**
     * Like reportEventByCode above, this and the next two forward the key unchanged, so they share
     * the same gate, mapping and silent drop of unmatched keys.
     */
    public static void trackCode(int key) { onEventByType(key); }
    public static void trackEvent(int key) { onEventByType(key); }
    public static void onEventCode(int key) { onEventByType(key); }

    /** Other name callers use for {@link #onEventObject(String, Map)}. */
    public static void reportEventObject(String eventId, Map<String, Object> params) { onEventObject(eventId, params); }
    /**
     * Overload of the single-argument onEvent. A call with a map resolves here and goes through
     * onEventObject's null checks, while a call with just an ID takes the method without
     * parameters.
     */
    public static void onEvent(String eventId, Map<String, Object> params) { onEventObject(eventId, params); }

    /**
     * 页面恢复统计
     *
     * @param context
     */
    public static void onResume(Context context) {
        // The flag is checked on each lifecycle call. A page resumed before it turned true can
        // therefore send an onPause with no matching onResume.
        if (!AppConfig.getBoolean("agreement_dialog_show", false)) return;
        // Uses the context passed in, unlike the event methods, which always use
        // ApplicationBase.instance.
        MobclickAgent.onResume(context);
    }

    /**
     * 普通统计事件
     * @param eventId
     */
    public static void onEvent( String eventId) {
        if (!AppConfig.getBoolean("agreement_dialog_show", false)) return;
        // TextUtils.isEmpty is true for null and for "", so both are dropped, while a string of
        // spaces passes and is sent as an ID.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Sends the ID with no parameters; use onEventObject to attach a map.
        MobclickAgent.onEvent(ApplicationBase.instance, eventId);
    }

    /**
     * 页面暂停统计
     *
     * @param context
     */
    public static void onPause(Context context) {
        // Gated the same way as onResume, so pause and resume pair up only while the flag stays
        // the same across both calls.
        if (!AppConfig.getBoolean("agreement_dialog_show", false)) return;
        // Hands the caller's context to MobclickAgent, matching the context onResume received for
        // the same page.
        MobclickAgent.onPause(context);
    }

    /**
     * 上报错误日志
     */
    public static void reportError(String error) {
        // Unlike onEvent, this adds no empty check on error after the flag test, so whatever
        // string is given goes to MobclickAgent.
        if (!AppConfig.getBoolean("agreement_dialog_show", false)) return;
        // Reported against the shared application instance, not a page context.
        MobclickAgent.reportError(ApplicationBase.instance, error);
    }

    /**
     * 带参数的统计事件
     *
     * @param eventId
     */
    public static void onEventObject(String eventId, Map<String, Object> params) {
        // The checks run in order, flag, then ID, then params; any failing check returns before
        // MobclickAgent is called.
        if (!AppConfig.getBoolean("agreement_dialog_show", false)) return;
        // An ID that StringUtils2.isEmpty rejects is dropped without reporting.
        if (StringUtils2.isEmpty(eventId)) return;
        // A null map drops the whole event rather than sending it without parameters, while an
        // empty non-null map is still sent.
        if (params == null) return;
        // The map is handed to MobclickAgent as given, and this method neither copies nor filters
        // it.
        MobclickAgent.onEventObject(ApplicationBase.instance, eventId, params);
    }
}
