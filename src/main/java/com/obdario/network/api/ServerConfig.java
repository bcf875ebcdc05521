/*
 * How the server address is set: the app setting "server_host" in the app's default
 * SharedPreferences (PreferenceManager.getDefaultSharedPreferences), e.g. "127.0.0.1:8080" or
 * "http://127.0.0.1:8080"; when that is unset, the Java system property "obdario.server" (same
 * forms). There is no built-in address: with neither set, every request answers success=false.
 * getDomain()/getHost()/getBaseDomain() give that host (with port, without scheme); callers that
 * put a sub-domain in front ("https://u." + getDomain() + ...) are mapped back onto the configured
 * address by resolveUrl(), which every HTTP path of the app goes through.
 */
package com.obdario.network.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's server: its address (from the app setting, see the top comment), URL builders for
 * files and pages, and one blocking call per API. Each API is a POST of a form (or, where the
 * caller passes an object, a JSON body) to "/<api>.php" on the configured server, carrying the
 * signed-in user's id and token; the answer's body comes back in an ApiModels.ApiResponse.
 */
public class ServerConfig {

    /** Key of the server address in the app's default SharedPreferences. */
    public static final String PREF_SERVER_HOST = "server_host";
    /** Java system property read when the app setting is unset. */
    public static final String PROPERTY_SERVER = "obdario.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile OkHttpClient client;

    private ServerConfig() {
    }

    // ------------------------------------------------------------------ address

    /** The configured address as written ("host:port" or "scheme://host:port"), "" when unset. */
    public static String getServerSetting() {
        String value = null;
        try {
            Application app = SdkConfig.getApplication();
            if (app != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
                value = prefs.getString(PREF_SERVER_HOST, null);
            }
        } catch (RuntimeException ignored) {
            value = null;
        }
        if (value == null || value.trim().isEmpty()) {
            value = System.getProperty(PROPERTY_SERVER);
        }
        return value == null ? "" : value.trim();
    }

    /** Stores the server address in the app setting (the stand-in server's launcher uses this). */
    public static void setServerSetting(String address) {
        Application app = SdkConfig.getApplication();
        if (app != null) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PREF_SERVER_HOST, address).apply();
        }
    }

    /** Host and port of the server, without scheme or trailing slash ("" when unset). */
    public static String getDomain() {
        String value = getServerSetting();
        int scheme = value.indexOf("://");
        if (scheme >= 0) {
            value = value.substring(scheme + 3);
        }
        int slash = value.indexOf('/');
        if (slash >= 0) {
            value = value.substring(0, slash);
        }
        return value;
    }

    public static String getHost() {
        return getDomain();
    }

    public static String getBaseDomain() {
        return getDomain();
    }

    /** Scheme given with the setting, "http" by default. */
    public static String getScheme() {
        String value = getServerSetting();
        int scheme = value.indexOf("://");
        return scheme > 0 ? value.substring(0, scheme) : "http";
    }

    /** "scheme://host:port" of the server ("" when unset). */
    public static String getBaseUrl() {
        String domain = getDomain();
        if (domain.isEmpty()) {
            return "";
        }
        return getScheme() + "://" + domain;
    }

    /**
     * Maps a URL on the server's domain or any of its sub-domains ("https://u.<domain>/x.php")
     * onto the configured address ("<base url>/x.php"); any other URL is returned as it is.
     */
    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        String domain = getDomain();
        if (domain.isEmpty()) {
            return url;
        }
        Matcher m = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://(?:[^/?#]*\\.)?" + Pattern.quote(domain) + "(?=[/?#]|$)(.*)$",
                Pattern.DOTALL).matcher(url);
        if (m.matches()) {
            return getBaseUrl() + m.group(1);
        }
        return url;
    }

    /** "<base url><path>" for a path starting with "/". */
    public static String url(String path) {
        return getBaseUrl() + path;
    }

    // ------------------------------------------------------------------ files and pages

    /** URL of a file the server stores under name; type "1" asks for the thumbnail, "0" the original. */
    public static String getFileUrl(String name, String type) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return resolveUrl(name);
        }
        String url = url("/file.php?name=" + encode(name));
        if (type != null && !type.isEmpty()) {
            url += "&type=" + encode(type);
        }
        return url;
    }

    public static String getFileUrl(String name) {
        return getFileUrl(name, "0");
    }

    public static String getImageUrl(String body) {
        return getFileUrl(body, "0");
    }

    public static String getImageUrl(String body, String type) {
        return getFileUrl(body, type);
    }

    public static String buildImageUrl(String body, String type) {
        return getFileUrl(body, type);
    }

    public static String buildFileUrl(String body, String type) {
        return getFileUrl(body, type);
    }

    public static String getDownloadUrl(String body, String type) {
        return getFileUrl(body, type);
    }

    public static String getUrl(String body) {
        return getFileUrl(body, "0");
    }

    /** URL of a voice message's audio file, from the message body. */
    public static String getVoiceUrl(String body) {
        return getFileUrl(body, "0");
    }

    public static String parseBody(String body) {
        return getFileUrl(body, "0");
    }

    /** Preview image of a video message. */
    public static String getVideoThumbUrl(String body) {
        return getFileUrl(body, "1");
    }

    public static String getVideoCoverUrl(String body) {
        return getFileUrl(body, "1");
    }

    /** Page that shares the signed-in user's profile. */
    public static String getWeiboShareUrl() {
        return url("/weibo_share.php?userid=" + encode(currentUserId()));
    }

    /** Page that shares a gift the signed-in user received from fromUserId. */
    public static String getGiftShareUrl(String giftId, String fromUserId) {
        return url("/gift_share.php?giftid=" + encode(giftId) + "&fromuserid=" + encode(fromUserId)
                + "&userid=" + encode(currentUserId()));
    }

    /** GET URL that likes a user; the answer holds errno, content, isfavorited, is_anchor, dialog. */
    public static String likeUserUrl(String userId, String serverTime) {
        return url("/like_user.php?zuid=" + encode(userId) + "&time=" + encode(serverTime) + commonQuery());
    }

    /** GET URL that passes on a user; the answer may hold a dialog to show. */
    public static String dislikeUserUrl(String userId, String serverTime) {
        return url("/dislike_user.php?zuid=" + encode(userId) + "&time=" + encode(serverTime) + commonQuery());
    }

    // ------------------------------------------------------------------ APIs

    public static ApiModels.ApiResponse userLogin(String token, UserInfo userInfo, int loginType) {
        ApiModels.ParamBuilder p = new ApiModels.ParamBuilder();
        p.add("token", token);
        p.add("login_type", String.valueOf(loginType));
        if (userInfo != null) {
            p.add("userinfo", new Gson().toJson(userInfo));
        }
        return post("/user_login.php", p);
    }

    public static ApiModels.ApiResponse quickLogin(String token) {
        return post("/quick_login.php", new ApiModels.ParamBuilder().add("token", token));
    }

    public static ApiModels.ApiResponse passwordLogin(String mobile, String password, String verifyCode) {
        return post("/login.php", new ApiModels.ParamBuilder()
                .add("mobile", mobile).add("password", password).add("verifycode", verifyCode));
    }

    public static ApiModels.ApiResponse checkMobile(String mobile, String loginParam) {
        return post("/check_mobile.php", new ApiModels.ParamBuilder().add("mobile", mobile).add("param", loginParam));
    }

    public static ApiModels.ApiResponse sendVerifyCode(String mobile, String type, String way) {
        return post("/send_code.php", new ApiModels.ParamBuilder().add("mobile", mobile).add("type", type).add("way", way));
    }

    public static ApiModels.ApiResponse checkVerifyCode(String mobile, String type, String code) {
        return post("/check_code.php", new ApiModels.ParamBuilder().add("mobile", mobile).add("type", type).add("verifycode", code));
    }

    public static ApiModels.ApiResponse resetPassword(String mobile, String code, String password) {
        return post("/reset_password.php", new ApiModels.ParamBuilder()
                .add("mobile", mobile).add("verifycode", code).add("password", password));
    }

    public static ApiModels.ApiResponse getRandomName(String gender) {
        return post("/random_name.php", new ApiModels.ParamBuilder().add("gender", gender));
    }

    /** Looks up one gift by id (answer: errno and data holding the gift). */
    public static ApiModels.ApiResponse fetchString(String giftId, String extra) {
        return post("/gift_info.php", new ApiModels.ParamBuilder().add("giftid", giftId).add("extra", extra));
    }

    public static ApiModels.ApiResponse getGameInfo(String userId, String targetId, String gameType, String roomId, String nickname, String extra) {
        return post("/game_info.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("targetid", targetId).add("game_type", gameType)
                .add("roomid", roomId).add("nickname", nickname).add("extra", extra));
    }

    public static ApiModels.ApiResponse getGameList(String categoryId) {
        return post("/game_list.php", new ApiModels.ParamBuilder().add("category_id", categoryId));
    }

    public static ApiModels.ApiResponse searchChatGif(String keyword, String language, String tag) {
        return post("/chat_gif.php", new ApiModels.ParamBuilder().add("keyword", keyword).add("language", language).add("tag", tag));
    }

    /** Adds, edits or (action "3") deletes a quick message. */
    public static ApiModels.ApiResponse saveQuickMessage(String action, String id, String content) {
        return post("/quick_message.php", new ApiModels.ParamBuilder().add("action", action).add("id", id).add("content", content));
    }

    /** The user's quick messages for a chat with a user (answer: data holding the list). */
    public static ApiModels.ApiResponse getQuickMessages(String toUserId, String fromUserId) {
        return post("/quick_message_list.php", new ApiModels.ParamBuilder().add("touserid", toUserId).add("fromuserid", fromUserId));
    }

    public static ApiModels.ApiResponse receiveIntimacyLevelAward(String userId, String targetId) {
        return post("/intimacy_award.php", new ApiModels.ParamBuilder().add("userid", userId).add("targetid", targetId));
    }

    public static ApiModels.ApiResponse sendResult(String targetId, String content) {
        return post("/send_result.php", new ApiModels.ParamBuilder().add("targetid", targetId).add("content", content));
    }

    public static ApiModels.ApiResponse translateSound(String content, String roomId, String language, String from, String to) {
        return post("/sound_translate.php", new ApiModels.ParamBuilder()
                .add("content", content).add("roomid", roomId).add("language", language).add("from", from).add("to", to));
    }

    public static ApiModels.ApiResponse summon(String userId, String targetId, String extra) {
        return post("/summon.php", new ApiModels.ParamBuilder().add("userid", userId).add("targetid", targetId).add("extra", extra));
    }

    /** The app's configuration as the server keeps it. */
    public static ApiModels.ApiResponse getConfig() {
        return post("/config.php", new ApiModels.ParamBuilder());
    }

    /** Share link of an item (answer: errno and share). */
    public static ApiModels.ApiResponse requestShare(long id, String type, String platform) {
        return post("/share.php", new ApiModels.ParamBuilder().add("id", String.valueOf(id)).add("type", type).add("platform", platform));
    }

    /** Newest version and its upgrade mode, for the version check. */
    public static ApiModels.ApiResponse requestUpgradeInfo() {
        return post("/upgrade.php", new ApiModels.ParamBuilder());
    }

    public static ApiModels.ApiResponse publishDynamic(String userId, String type, String video, String location, String content,
                                                       String storyStatus, List<String> pictures, String weddingPhoto, String remark) {
        ApiModels.ParamBuilder p = dynamicParams(userId, type, video, location, content, pictures, weddingPhoto);
        p.add("story_status", storyStatus);
        p.add("remark", remark);
        return post("/blog_publish.php", p);
    }

    public static ApiModels.ApiResponse publishDynamic(String userId, String type, String video, String location, String content,
                                                       List<String> pictures, String weddingPhoto, String extra) {
        ApiModels.ParamBuilder p = dynamicParams(userId, type, video, location, content, pictures, weddingPhoto);
        p.add("extra", extra);
        return post("/blog_publish.php", p);
    }

    private static ApiModels.ParamBuilder dynamicParams(String userId, String type, String video, String location, String content,
                                                        List<String> pictures, String weddingPhoto) {
        ApiModels.ParamBuilder p = new ApiModels.ParamBuilder();
        p.add("userid", userId);
        p.add("type", type);
        p.add("video", video);
        p.add("location", location);
        p.add("content", content);
        p.add("pictures", pictures == null ? "[]" : new Gson().toJson(pictures));
        p.add("wedding_photo", weddingPhoto);
        return p;
    }

    /** Car certification: the request object goes as a JSON body. */
    public static ApiModels.ApiResponse requestAuthCar(Object request) {
        return postJson("/auth_car.php", new Gson().toJson(request));
    }

    /** House certification: the request object goes as a JSON body. */
    public static ApiModels.ApiResponse requestAuthHouse(Object request) {
        return postJson("/auth_house.php", new Gson().toJson(request));
    }

    public static ApiModels.ApiResponse requestAuthInit(String comefrom) {
        return post("/auth_init.php", new ApiModels.ParamBuilder().add("comefrom", comefrom));
    }

    /** Reports an action (enter, leave, ...) of a user in a live room. */
    public static ApiModels.ApiResponse postRoomAction(String roomId, String userId, int action) {
        return post("/room_action.php", new ApiModels.ParamBuilder()
                .add("roomid", roomId).add("userid", userId).add("action", String.valueOf(action)));
    }

    // ------------------------------------------------------------------ gifts and games

    /** Opens a blind-box gift; data is the gift drawn. */
    public static ApiModels.ApiResponse openBlindBox(String giftId, String userId, String scene) {
        return post("/blind_box.php", new ApiModels.ParamBuilder().add("giftid", giftId).add("userid", userId).add("scene", scene));
    }

    public static ApiModels.ApiResponse agreeGameAgain(String opponentId, String gameSessionId, String matchId, String matchType, String gameParam) {
        return post("/game_again.php", new ApiModels.ParamBuilder()
                .add("opponent_id", opponentId).add("game_session_id", gameSessionId).add("match_id", matchId)
                .add("match_type", matchType).add("game_param", gameParam));
    }

    /** Gift list of a scene (list type, target user, room). */
    public static ApiModels.ApiResponse getGiftList(String type, String targetId, String roomId, String scene, boolean chatRoomOwner) {
        return post("/gift_list.php", new ApiModels.ParamBuilder()
                .add("type", type).add("targetid", targetId).add("roomid", roomId).add("scene", scene)
                .add("room_owner", chatRoomOwner ? "1" : "0"));
    }

    /** Whether a gift may be sent (balance, limits) before it is sent. */
    public static ApiModels.ApiResponse checkGiftSend(String targetUserId, String giftId, String count, String extra, String roomId, String fromType) {
        return post("/gift_check.php", new ApiModels.ParamBuilder()
                .add("targetid", targetUserId).add("giftid", giftId).add("count", count).add("extra", extra)
                .add("roomid", roomId).add("from_type", fromType));
    }

    public static ApiModels.ApiResponse checkNobleGift(String type) {
        return post("/noble_gift_check.php", new ApiModels.ParamBuilder().add("type", type));
    }

    /** Gold coin ("goldcoin") or points ("jifen") balance of the signed-in user. */
    public static ApiModels.ApiResponse getBalance(String type) {
        return post("/balance.php", new ApiModels.ParamBuilder().add("type", type));
    }

    // ------------------------------------------------------------------ live rooms

    public static ApiModels.ApiResponse getLiveConfig() {
        return post("/live_config.php", new ApiModels.ParamBuilder());
    }

    public static ApiModels.ApiResponse getLiveShareConfig() {
        return post("/live_share_config.php", new ApiModels.ParamBuilder());
    }

    public static ApiModels.ApiResponse getBeautyConfig() {
        return post("/beauty_config.php", new ApiModels.ParamBuilder());
    }

    public static ApiModels.ApiResponse startLive(String userId, String title, String cover, String location, String type, String liveModel) {
        return post("/live_start.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("title", title).add("cover", cover).add("location", location)
                .add("type", type).add("live_model", liveModel));
    }

    public static ApiModels.ApiResponse getLiveRoomState(String roomId) {
        return post("/live_state.php", new ApiModels.ParamBuilder().add("roomid", roomId));
    }

    public static ApiModels.ApiResponse joinLiveRoom(String roomId, String anchorId, String source) {
        return post("/live_join.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("anchorid", anchorId).add("source", source));
    }

    public static ApiModels.ApiResponse endLive(String roomId, String pkRoomId) {
        return post("/live_end.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("pk_roomid", pkRoomId));
    }

    public static ApiModels.ApiResponse cleanupPk() {
        return post("/pk_cleanup.php", new ApiModels.ParamBuilder());
    }

    // ------------------------------------------------------------------ identity

    /** Real-name check: action, real name, id number, id card name, biz number, source. */
    public static ApiModels.ApiResponse verifyRealName(String action, String realName, String idNumber, String idCardName, String bizNo, String source) {
        return post("/realname_verify.php", new ApiModels.ParamBuilder()
                .add("action", action).add("realname", realName).add("idnumber", idNumber)
                .add("idcard_name", idCardName).add("biz_no", bizNo).add("source", source));
    }

    /** Uploads an identity photo file (multipart "file") for slot "1" front, "2" back, "3" self. */
    public static ApiModels.ApiResponse uploadIdentityPhoto(String filePath, String slot) {
        return upload("/identity_upload.php", filePath, new ApiModels.ParamBuilder().add("tp", slot));
    }

    // ------------------------------------------------------------------ users and profiles

    /** A user's profile; source tells the screen asking ("live", "nearby"...). */
    public static ApiModels.ApiResponse getUserDetail(String userId, String longitude, String latitude, String source) {
        return post("/user_detail.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("longitude", longitude).add("latitude", latitude).add("source", source));
    }

    /** Saves the signed-in user's profile: each field of userInfo goes as a form field. */
    public static ApiModels.ApiResponse setUserInfo(UserInfo userInfo) {
        return post("/user_set.php", objectParams(userInfo));
    }

    /** Saves the signature text; toBlog "1" also posts it as a blog. */
    public static ApiModels.ApiResponse setSignText(String text, String toBlog) {
        return post("/sign_text.php", new ApiModels.ParamBuilder().add("text", text).add("to_blog", toBlog));
    }

    /** A user's "about me" (text and video introduction). */
    public static ApiModels.ApiResponse getAboutMe(String userId, String from) {
        return post("/about_me.php", new ApiModels.ParamBuilder().add("userid", userId).add("from", from));
    }

    /** Counters of the "me" page (new visitors, verify, feedback, nobility...). */
    public static ApiModels.ApiResponse getMeInfo(String from) {
        return post("/me_info.php", new ApiModels.ParamBuilder().add("from", from));
    }

    public static ApiModels.ApiResponse getAvatarList(String userId) {
        return post("/avatar_list.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    public static ApiModels.ApiResponse getUserAlbum(String userId) {
        return post("/user_album.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** Medals of a user, lit and not yet lit. */
    public static ApiModels.ApiResponse getUserMedals(String userId) {
        return post("/user_medals.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** A page of a user's posts. */
    public static ApiModels.ApiResponse getUserBlogList(String userId, String offset, String count) {
        return post("/user_blog_list.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("offset", offset).add("count", count));
    }

    /** A page of a user's guardians. */
    public static ApiModels.ApiResponse getGuardList(String userId, String offset, String count) {
        return post("/guard_list.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("offset", offset).add("count", count));
    }

    /** The signed-in user's verification states. */
    public static ApiModels.ApiResponse getVerifyInfo() {
        return post("/verify_info.php", new ApiModels.ParamBuilder());
    }

    /** Face verification: action "init" (with the device meta info) or "select" (result of a scan). */
    public static ApiModels.ApiResponse certifyFace(String action, String realName, String idCardNumber, String metaInfo,
                                                    String certifyId, String authFrom) {
        return post("/certify_face.php", new ApiModels.ParamBuilder()
                .add("action", action).add("realname", realName).add("idnumber", idCardNumber)
                .add("meta_info", metaInfo).add("certify_id", certifyId).add("auth_from", authFrom));
    }

    /** The signed-in user's common settings. */
    public static ApiModels.ApiResponse getCommonSettings() {
        return post("/common_settings.php", new ApiModels.ParamBuilder());
    }

    /** The signed-in user's task list. */
    public static ApiModels.ApiResponse getTaskList() {
        return post("/task_list.php", new ApiModels.ParamBuilder());
    }

    /** Hot numbers offered first on the special-number search, of a type. */
    public static ApiModels.ApiResponse getSuperNumHotInit(int type) {
        return post("/super_num_hot.php", new ApiModels.ParamBuilder().add("type", type));
    }

    /** Configuration of the voice signature recorder. */
    public static ApiModels.ApiResponse getSignSoundConfig() {
        return post("/signsound_config.php", new ApiModels.ParamBuilder());
    }

    /** Whether a user's voice signature may be played. */
    public static ApiModels.ApiResponse checkSignsound(String userId) {
        return post("/signsound_check.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** Whether a voice call to the user is possible. */
    public static ApiModels.ApiResponse checkVoiceCall(String userId) {
        return post("/voice_check.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** The recharge popup of an id. */
    public static ApiModels.ApiResponse getRechargePopup(String popupId) {
        return post("/recharge_popup.php", new ApiModels.ParamBuilder().add("popup_id", popupId));
    }

    /** Tells the server which share channel (or copy action) was used. */
    public static ApiModels.ApiResponse reportShare(String channel) {
        return post("/share_report.php", new ApiModels.ParamBuilder().add("channel", channel));
    }

    // ------------------------------------------------------------------ relations

    /** Follows a user. */
    public static ApiModels.ApiResponse followUser(String userId) {
        return post("/follow_user.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** A page of the users the signed-in user follows. */
    public static ApiModels.ApiResponse getFocusList(String offset) {
        return post("/focus_list.php", new ApiModels.ParamBuilder().add("offset", offset));
    }

    /** A page of the signed-in user's fans; time is that of the first page. */
    public static ApiModels.ApiResponse getFansList(String offset, String time) {
        return post("/fans_list.php", new ApiModels.ParamBuilder().add("offset", offset).add("time", time));
    }

    /** The friend list, when the server's version differs from the local one. */
    public static ApiModels.ApiResponse getFriendList(int version) {
        return post("/friend_list.php", new ApiModels.ParamBuilder().add("version", version));
    }

    /** A page of the signed-in user's blacklist. */
    public static ApiModels.ApiResponse getBlackList(String offset, String count) {
        return post("/black_list.php", new ApiModels.ParamBuilder().add("offset", offset).add("count", count));
    }

    /** Removes a user from the blacklist. */
    public static ApiModels.ApiResponse deleteBlackList(String userId) {
        return post("/black_list_delete.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** Unblocks a user (kept in the list as unblocked). */
    public static ApiModels.ApiResponse cancelBlackList(String userId) {
        return post("/black_list_cancel.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** Puts a user on the blacklist; isfollowed tells whether the signed-in user follows them. */
    public static ApiModels.ApiResponse addBlackList(String userId, String isFollowed, String comefrom) {
        return post("/black_list_add.php", new ApiModels.ParamBuilder().add("userid", userId)
                .add("isfollowed", isFollowed).add("comefrom", comefrom));
    }

    /** Whether the signed-in user has already greeted (accosted) the user. */
    public static ApiModels.ApiResponse getAccostState(String userId) {
        return post("/accost_state.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** Greets (accosts) a user from a screen. */
    public static ApiModels.ApiResponse sendAccost(String userId, String from) {
        return post("/accost.php", new ApiModels.ParamBuilder().add("userid", userId).add("from", from));
    }

    // ------------------------------------------------------------------ nearby and matching

    /** The nearby list: each field of the request goes as a form field. */
    public static ApiModels.ApiResponse getNearbyList(NearlistRequest request) {
        return post("/nearby_list.php", objectParams(request));
    }

    /** A page of the user search with its conditions. */
    public static ApiModels.ApiResponse searchNearbyUsers(Map<String, Object> conditions, int offset, int count, String timeStamp) {
        ApiModels.ParamBuilder p = new ApiModels.ParamBuilder();
        if (conditions != null) {
            for (Map.Entry<String, Object> e : conditions.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    p.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        p.add("offset", offset).add("count", count).add("timestamp", timeStamp);
        return post("/search_users.php", p);
    }

    /** State of a nearby banner of a type. */
    public static ApiModels.ApiResponse getBannerStatus(String type) {
        return post("/banner_status.php", new ApiModels.ParamBuilder().add("type", type));
    }

    /** Asks for a random voice / video partner. */
    public static ApiModels.ApiResponse startMatch(String matchType, String source) {
        return post("/match_start.php", new ApiModels.ParamBuilder().add("match_type", matchType).add("source", source));
    }

    public static ApiModels.ApiResponse startVideoMatch() {
        return post("/video_match_start.php", new ApiModels.ParamBuilder());
    }

    public static ApiModels.ApiResponse quitVideoMatch() {
        return post("/video_match_quit.php", new ApiModels.ParamBuilder());
    }

    // ------------------------------------------------------------------ gifts and rings

    /** Sends a gift to a user (in a blog, a room or a chat). */
    public static ApiModels.ApiResponse sendGift(String userId, String giftId, String number, String blogId, String roomId,
                                                 String scene, String fromScene, String accostText) {
        return post("/gift_send.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("giftid", giftId).add("number", number).add("blogid", blogId)
                .add("roomid", roomId).add("scene", scene).add("from_scene", fromScene).add("accost_text", accostText));
    }

    /** A gift's detail (a blind box's drawn gift...). */
    public static ApiModels.ApiResponse getGiftDetail(String giftId, String userId, String scene) {
        return post("/gift_detail.php", new ApiModels.ParamBuilder().add("giftid", giftId).add("userid", userId).add("scene", scene));
    }

    /** A page of the gifts a user received (gift wall). */
    public static ApiModels.ApiResponse getUserGiftList(String userId, String offset, String count, String scene) {
        return post("/user_gift_list.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("offset", offset).add("count", count).add("scene", scene));
    }

    /** A ring's information (type, order id, ring id, the two users' orders, source). */
    public static ApiModels.ApiResponse getRingInfo(String type, String oid, String rid, String oidA, String oidB, String fromType) {
        return post("/ring_info.php", new ApiModels.ParamBuilder()
                .add("type", type).add("oid", oid).add("rid", rid).add("oid_a", oidA).add("oid_b", oidB).add("from_type", fromType));
    }

    public static ApiModels.ApiResponse buyRing(String rid, String cover) {
        return post("/ring_buy.php", new ApiModels.ParamBuilder().add("rid", rid).add("cover", cover));
    }

    public static ApiModels.ApiResponse giveRing(String oid, String cover) {
        return post("/ring_give.php", new ApiModels.ParamBuilder().add("oid", oid).add("cover", cover));
    }

    /** Whether a ring may be sent to a user, or answers a ring sent (action). */
    public static ApiModels.ApiResponse checkSendRing(String oid, String toUserId, String action) {
        return post("/ring_send_check.php", new ApiModels.ParamBuilder().add("oid", oid).add("to_userid", toUserId).add("action", action));
    }

    public static ApiModels.ApiResponse wearRing(String oid, String wearStatus) {
        return post("/ring_wear.php", new ApiModels.ParamBuilder().add("oid", oid).add("wear_status", wearStatus));
    }

    // ------------------------------------------------------------------ families

    /** A page of families. */
    public static ApiModels.ApiResponse getFamilyList(String offset, String count) {
        return post("/family_list.php", new ApiModels.ParamBuilder().add("offset", offset).add("count", count));
    }

    public static ApiModels.ApiResponse getFamilyMembers(String familyId) {
        return post("/family_members.php", new ApiModels.ParamBuilder().add("familyid", familyId));
    }

    /** Whether the signed-in user may join the family. */
    public static ApiModels.ApiResponse checkJoinFamily(String familyId) {
        return post("/family_join_check.php", new ApiModels.ParamBuilder().add("familyid", familyId));
    }

    /** Follows or unfollows (action) a family. */
    public static ApiModels.ApiResponse followFamily(String familyId, String action) {
        return post("/family_follow.php", new ApiModels.ParamBuilder().add("familyid", familyId).add("action", action));
    }

    /** Uploads a new family logo (multipart "file"). */
    public static ApiModels.ApiResponse uploadFamilyLogo(String filePath, String familyId) {
        return upload("/family_logo.php", filePath, new ApiModels.ParamBuilder().add("familyid", familyId));
    }

    /** The anchors of a family. */
    public static ApiModels.ApiResponse getFamilyLivers(String familyId) {
        return post("/family_livers.php", new ApiModels.ParamBuilder().add("familyid", familyId));
    }

    /** Turns the family's visitor ban on ("1") or off ("0"). */
    public static ApiModels.ApiResponse setFamilyVisitorForbidden(String familyId, String status) {
        return post("/family_visitor_forbidden.php", new ApiModels.ParamBuilder().add("familyid", familyId).add("status", status));
    }

    /** The minimum wealth level an applicant to the family needs. */
    public static ApiModels.ApiResponse setFamilyJoinLimit(String familyId, String level) {
        return post("/family_join_limit.php", new ApiModels.ParamBuilder().add("familyid", familyId).add("level", level));
    }

    /** The members of a chat room, to pick gift receivers from. */
    public static ApiModels.ApiResponse getRoomMembers(String roomId) {
        return post("/room_members.php", new ApiModels.ParamBuilder().add("roomid", roomId));
    }

    // ------------------------------------------------------------------ live rooms (lists, users, messages)

    /** The live page's tabs. */
    public static ApiModels.ApiResponse getLiveTabs() {
        return post("/live_tabs.php", new ApiModels.ParamBuilder());
    }

    /** A page of live rooms of a tab, for a scene. */
    public static ApiModels.ApiResponse getLiveList(String scene, String tab, String offset, String count) {
        return post("/live_list.php", new ApiModels.ParamBuilder()
                .add("scene", scene).add("tab", tab).add("offset", offset).add("count", count));
    }

    public static ApiModels.ApiResponse getLiveRoomInfo(String roomId) {
        return post("/live_room_info.php", new ApiModels.ParamBuilder().add("roomid", roomId));
    }

    /** A call room's information with a page of its messages (errno 502: the room is closed). */
    public static ApiModels.ApiResponse getLiveRoomInfo(String roomId, String offset, String count, String lastId) {
        return post("/live_room_info.php", new ApiModels.ParamBuilder()
                .add("roomid", roomId).add("offset", offset).add("count", count).add("last_id", lastId));
    }

    /** The user leaves a call room, for the call callId. */
    public static ApiModels.ApiResponse exitLiveRoom(String roomId, String callId) {
        return post("/live_room_exit.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("callid", callId));
    }

    /** Reports a call that the called user didn't answer (scene "private", type "video" or "video_match"). */
    public static ApiModels.ApiResponse reportNoResponse(String callId, String userId, String roomId, String toUserId, String scene, String type) {
        return post("/call_no_response.php", new ApiModels.ParamBuilder()
                .add("callid", callId).add("userid", userId).add("roomid", roomId).add("touserid", toUserId)
                .add("scene", scene).add("type", type));
    }

    /** The live room's pending messages and gifts. */
    public static ApiModels.ApiResponse getLiveRoomMessages(String roomId) {
        return post("/live_messages.php", new ApiModels.ParamBuilder().add("roomid", roomId));
    }

    /** A page of a live room's chat messages. */
    public static ApiModels.ApiResponse getLiveChatList(String roomId, String offset, String count, String lastId) {
        return post("/live_chat_list.php", new ApiModels.ParamBuilder()
                .add("roomid", roomId).add("offset", offset).add("count", count).add("last_id", lastId));
    }

    /** A user's state in a live room (role, ban...). */
    public static ApiModels.ApiResponse getLiveRoomUser(String roomId, String userId) {
        return post("/live_room_user.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("userid", userId));
    }

    /** Whether the viewer follows a user shown on a live card. */
    public static ApiModels.ApiResponse getUserCard(String friendId, String userId) {
        return post("/live_user_card.php", new ApiModels.ParamBuilder().add("friendid", friendId).add("userid", userId));
    }

    /** A user's live information for the room. */
    public static ApiModels.ApiResponse getUserLiveInfo(String userId, String source, String roomId) {
        return post("/user_live_info.php", new ApiModels.ParamBuilder().add("userid", userId).add("source", source).add("roomid", roomId));
    }

    /** Bans a user from speaking in a live room. */
    public static ApiModels.ApiResponse banLiveUser(String roomId, String userId, String operatorId) {
        return post("/live_ban.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("userid", userId).add("operator_id", operatorId));
    }

    /** Mutes a user in a live room, for a reason (the room's mute reasons). */
    public static ApiModels.ApiResponse forbidLiveUser(String roomId, String userId, String reason) {
        return post("/live_forbid.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("userid", userId).add("reason", reason));
    }

    /** Makes a user a manager of a live room (action "1") or no longer one ("0"). */
    public static ApiModels.ApiResponse setLiveManager(String roomId, String userId, String action) {
        return post("/live_manager.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("userid", userId).add("action", action));
    }

    /** The managers of a live room. */
    public static ApiModels.ApiResponse getLiveManagers(String roomId) {
        return post("/live_manager_list.php", new ApiModels.ParamBuilder().add("roomid", roomId));
    }

    /** A live room request (action) after the last message seen. */
    public static ApiModels.ApiResponse sendLiveRequest(String action, String lastId) {
        return post("/live_request.php", new ApiModels.ParamBuilder().add("action", action).add("last_id", lastId));
    }

    /** Opens a live red packet; tag says which packet action. */
    public static ApiModels.ApiResponse getLiveRedPacket(String tag, String keyId, String roomId) {
        return post("/live_red_packet.php", new ApiModels.ParamBuilder().add("tag", tag).add("key_id", keyId).add("roomid", roomId));
    }

    /** Recommends a live to the hot list. */
    public static ApiModels.ApiResponse recommendLiveToHot(String roomId, String anchorId) {
        return post("/live_recommend_hot.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("anchorid", anchorId));
    }

    /** How many times the viewer tapped (liked) in a live room. */
    public static ApiModels.ApiResponse reportRoomClick(String roomId, String count) {
        return post("/live_room_click.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("count", count));
    }

    // ------------------------------------------------------------------ live PK and air drops

    /** The PK state of a live room. */
    public static ApiModels.ApiResponse getLivePkInfo(String roomId, String anchorId, String extra) {
        return post("/pk_info.php", new ApiModels.ParamBuilder().add("roomid", roomId).add("anchorid", anchorId).add("extra", extra));
    }

    /** Starts a PK from the room. */
    public static ApiModels.ApiResponse initiatePk(String roomId) {
        return post("/pk_initiate.php", new ApiModels.ParamBuilder().add("roomid", roomId));
    }

    /** Accepts the PK interaction of a user of another room. */
    public static ApiModels.ApiResponse acceptPkInteraction(String userId, String userRoomId, String roomId) {
        return post("/pk_accept.php", new ApiModels.ParamBuilder().add("userid", userId).add("user_roomid", userRoomId).add("roomid", roomId));
    }

    /** Turns the PK opponent's microphone sound on or off (action). */
    public static ApiModels.ApiResponse switchMicSound(String action, String userId, String userRoomId, String roomId) {
        return post("/pk_mic_sound.php", new ApiModels.ParamBuilder()
                .add("action", action).add("userid", userId).add("user_roomid", userRoomId).add("roomid", roomId));
    }

    /** Answers ("1" accept, "0" refuse) a PK invitation from another room. */
    public static ApiModels.ApiResponse answerPkInvite(String roomId, String fromUserId, String fromRoomId, String accept) {
        return post("/pk_invite_answer.php", new ApiModels.ParamBuilder()
                .add("roomid", roomId).add("from_userid", fromUserId).add("from_roomid", fromRoomId).add("accept", accept));
    }

    /** Answers ("1" accept, "0" refuse) an invitation to play the PK again or restart it. */
    public static ApiModels.ApiResponse answerPkAgain(String roomId, String fromUserId, String fromRoomId, String accept) {
        return post("/pk_again_answer.php", new ApiModels.ParamBuilder()
                .add("roomid", roomId).add("from_userid", fromUserId).add("from_roomid", fromRoomId).add("accept", accept));
    }

    /** Invites the opponent to play again ("again") or restart ("restart"). */
    public static ApiModels.ApiResponse invitePkAgain(String userId, String roomId, String type) {
        return post("/pk_again_invite.php", new ApiModels.ParamBuilder().add("userid", userId).add("roomid", roomId).add("type", type));
    }

    /** Refuses PK invitations (scope "user": from that user, "all": anyone) for some minutes. */
    public static ApiModels.ApiResponse setPkNotAccept(String roomId, String userId, String scope, String minutes) {
        return post("/pk_not_accept.php", new ApiModels.ParamBuilder()
                .add("roomid", roomId).add("userid", userId).add("scope", scope).add("minutes", minutes));
    }

    /** Ends the mic link of a user (whose own room is userRoomId) with this room. */
    public static ApiModels.ApiResponse closeLinkMic(String userId, String userRoomId, String roomId) {
        return post("/pk_close_mic.php", new ApiModels.ParamBuilder().add("userid", userId).add("user_roomid", userRoomId).add("roomid", roomId));
    }

    /** Calls an air drop: the request object goes as a JSON body. */
    public static ApiModels.ApiResponse callAirDrop(CallAirDropRequest request) {
        return postJson("/airdrop_call.php", new Gson().toJson(request));
    }

    public static ApiModels.ApiResponse openAirDrop(String airdropId) {
        return post("/airdrop_open.php", new ApiModels.ParamBuilder().add("airdrop_id", airdropId));
    }

    // ------------------------------------------------------------------ couple space

    /** The couple space home (first page, or the page given). */
    public static ApiModels.ApiResponse getCpHome(String cpId, String page) {
        return post("/cp_home.php", new ApiModels.ParamBuilder().add("cp_id", cpId).add("page", page));
    }

    /** Sets the couple space's cover: a local file is uploaded, anything else is sent as the cover's URL. */
    public static ApiModels.ApiResponse uploadCpHomeCover(String cpId, String file) {
        ApiModels.ParamBuilder p = new ApiModels.ParamBuilder().add("cp_id", cpId);
        if (file != null && new java.io.File(file).isFile()) {
            return upload("/cp_home_cover.php", file, p);
        }
        return post("/cp_home_cover.php", p.add("cover", file));
    }

    public static ApiModels.ApiResponse getCpLevel(String cpId) {
        return cpPost("/cp_level.php", cpId);
    }

    public static ApiModels.ApiResponse getCpRelieveInfo(String cpId) {
        return cpPost("/cp_relieve_info.php", cpId);
    }

    /** Ends the couple relation. */
    public static ApiModels.ApiResponse relieveCp(String cpId) {
        return cpPost("/cp_relieve.php", cpId);
    }

    public static ApiModels.ApiResponse getCpGifts(String cpId) {
        return cpPost("/cp_gifts.php", cpId);
    }

    public static ApiModels.ApiResponse getCpSetting(String cpId) {
        return cpPost("/cp_setting.php", cpId);
    }

    public static ApiModels.ApiResponse getCpRank(String cpId) {
        return cpPost("/cp_rank.php", cpId);
    }

    public static ApiModels.ApiResponse getCpRankTypes(String cpId) {
        return cpPost("/cp_rank_types.php", cpId);
    }

    /** A page of a couple ranking of a type and category. */
    public static ApiModels.ApiResponse getCpRankData(String cpId, String type, int category, int page) {
        return post("/cp_rank_data.php", new ApiModels.ParamBuilder()
                .add("cp_id", cpId).add("type", type).add("category", category).add("page", page));
    }

    public static ApiModels.ApiResponse getCpLoveConfession(String cpId) {
        return cpPost("/cp_love_confession.php", cpId);
    }

    public static ApiModels.ApiResponse getCpFromInvite(String cpId) {
        return cpPost("/cp_from_invite.php", cpId);
    }

    public static ApiModels.ApiResponse getCpToInvite(String cpId) {
        return cpPost("/cp_to_invite.php", cpId);
    }

    public static ApiModels.ApiResponse getCpInviteSucceed(String cpId) {
        return cpPost("/cp_invite_succeed.php", cpId);
    }

    public static ApiModels.ApiResponse getCpTitle(String cpId) {
        return cpPost("/cp_title.php", cpId);
    }

    public static ApiModels.ApiResponse getCpAlbumConfig(String cpId) {
        return cpPost("/cp_album_config.php", cpId);
    }

    public static ApiModels.ApiResponse getCpAlbumPhotos(String cpId) {
        return cpPost("/cp_album_photos.php", cpId);
    }

    public static ApiModels.ApiResponse deleteCpPhoto(String cpId, String photoId) {
        return post("/cp_photo_delete.php", new ApiModels.ParamBuilder().add("cp_id", cpId).add("photo_id", photoId));
    }

    /** The couple's check-in (clock) state. */
    public static ApiModels.ApiResponse getCpClock(String cpId, String from) {
        return post("/cp_clock.php", new ApiModels.ParamBuilder().add("cp_id", cpId).add("from", from));
    }

    /** Reminds the partner to check in. */
    public static ApiModels.ApiResponse remindCpClock(String cpId) {
        return cpPost("/cp_clock_remind.php", cpId);
    }

    /** A page of how the couple value was earned. */
    public static ApiModels.ApiResponse getCpValueDetail(String cpId, int page) {
        return post("/cp_value_detail.php", new ApiModels.ParamBuilder().add("cp_id", cpId).add("page", page));
    }

    /** A page of the couple history list. */
    public static ApiModels.ApiResponse getCpHistoryList(String offset, String count, String cpId) {
        return post("/cp_history_list.php", new ApiModels.ParamBuilder().add("offset", offset).add("count", count).add("cp_id", cpId));
    }

    /** A page of the couple history (paged view). */
    public static ApiModels.ApiResponse getCpHistoryPage(String offset, String count, String cpId) {
        return post("/cp_history_page.php", new ApiModels.ParamBuilder().add("offset", offset).add("count", count).add("cp_id", cpId));
    }

    /** Sends an action in a couple space. */
    public static ApiModels.ApiResponse postCpAction(String cpId) {
        return cpPost("/cp_action.php", cpId);
    }

    /** Tag options of a couple space with the given filters. */
    public static ApiModels.ApiResponse getCpTags(String cpId, HashMap<String, String> filters) {
        ApiModels.ParamBuilder p = new ApiModels.ParamBuilder().add("cp_id", cpId);
        if (filters != null) {
            for (Map.Entry<String, String> e : filters.entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return post("/cp_tags.php", p);
    }

    private static ApiModels.ApiResponse cpPost(String path, String cpId) {
        return post(path, new ApiModels.ParamBuilder().add("cp_id", cpId));
    }

    // ------------------------------------------------------------------ fit degree, same day, hearts

    /** The fit-degree page of the signed-in user with another user. */
    public static ApiModels.ApiResponse getFitDegreeIndex(String userId, String otherId) {
        return post("/fit_degree_index.php", new ApiModels.ParamBuilder().add("userid", userId).add("other_id", otherId));
    }

    /** Opens the best fit-degree result with a user. */
    public static ApiModels.ApiResponse openFitDegreeBest(String userId) {
        return post("/fit_degree_open_best.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** The last fit-degree measurement with a user. */
    public static ApiModels.ApiResponse getFitDegreeMeasure(String userId) {
        return post("/fit_degree_measure.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** Measures the fit degree with a user from the answers given. */
    public static ApiModels.ApiResponse submitFitDegree(String userId, String inputBirthday, String workCountry, boolean userChoice,
                                                       String latitude, String longitude) {
        return post("/fit_degree_submit.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("input_birthday", inputBirthday).add("work_country", workCountry)
                .add("user_choice", userChoice ? "1" : "0").add("latitude", latitude).add("longitude", longitude));
    }

    /** Measures the fit degree with a user at once (type "quick_do"). */
    public static ApiModels.ApiResponse submitFitDegree(String userId, String type) {
        return post("/fit_degree_submit.php", new ApiModels.ParamBuilder().add("userid", userId).add("type", type));
    }

    /** What the signed-in user and a user did on the same day. */
    public static ApiModels.ApiResponse openSameDay(String userId) {
        return post("/same_day_open.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    public static ApiModels.ApiResponse doSameDay(String userId, String destUserId) {
        return post("/same_day_do.php", new ApiModels.ParamBuilder().add("userid", userId).add("dest_userid", destUserId));
    }

    /** The heart (boom) list of a type. */
    public static ApiModels.ApiResponse getHeartList(String keyId, String type) {
        return post("/heart_list.php", new ApiModels.ParamBuilder().add("keyid", keyId).add("type", type));
    }

    /** The items of the gold coin store. */
    public static ApiModels.ApiResponse getGoldStore() {
        return post("/gold_store.php", new ApiModels.ParamBuilder());
    }

    /** Submits a verification. */
    public static ApiModels.ApiResponse submitAuthVerify(String keyId, String url) {
        return post("/auth_submit.php", new ApiModels.ParamBuilder().add("keyid", keyId).add("url", url));
    }

    // ------------------------------------------------------------------ deep-link actions

    /** The invite-a-friend posters and share buttons of a page. */
    public static ApiModels.ApiResponse getInvitePoster(String comeFrom) {
        return post("/invite_poster.php", new ApiModels.ParamBuilder().add("comefrom", comeFrom));
    }

    /** Whether the intimacy name with a user may be changed. */
    public static ApiModels.ApiResponse remakeIntimacy(String userId) {
        return post("/intimacy_remake.php", new ApiModels.ParamBuilder().add("userid", userId));
    }

    /** The rule of a common tag (what to show or open for it). */
    public static ApiModels.ApiResponse getCommonTag(String tag) {
        return post("/common_tag.php", new ApiModels.ParamBuilder().add("tag", tag));
    }

    /** Whether a boom light may be sent to a user from a scene. */
    public static ApiModels.ApiResponse checkBoomLight(String userId, String scene, String url) {
        return post("/boom_light_check.php", new ApiModels.ParamBuilder().add("userid", userId).add("scene", scene).add("url", url));
    }

    /** Sends a boom light to a user. */
    public static ApiModels.ApiResponse sendBoomLight(String userId, String scene, String selectUnpopup, String url) {
        return post("/boom_light.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("scene", scene).add("select_unpopup", selectUnpopup).add("url", url));
    }

    /** Whether a user may be summoned online from a scene. */
    public static ApiModels.ApiResponse checkSummon(String userId, String scene) {
        return post("/summon_check.php", new ApiModels.ParamBuilder().add("userid", userId).add("scene", scene));
    }

    /** The guardian information between the signed-in user and a user (relation "cp"...). */
    public static ApiModels.ApiResponse getGuardInfo(String userId, String relation) {
        return post("/guard_info.php", new ApiModels.ParamBuilder().add("userid", userId).add("relation", relation));
    }

    /** Sends a relation action (with the item id, a reason, the user and the domain). */
    public static ApiModels.ApiResponse postAction(String relation, String id, String reason, String userId, String domain) {
        return post("/action.php", new ApiModels.ParamBuilder()
                .add("relation", relation).add("id", id).add("reason", reason).add("userid", userId).add("domain", domain));
    }

    /**
     * Registers a file already stored on the file server under key (see AliOssHelper): its type ("image"...),
     * the scene it was sent from ("chat"), the yes/no option, and the user it was sent to. The answer carries
     * the file's id (mid).
     */
    public static ApiModels.ApiResponse uploadOssFile(String type, String key, String scene, boolean option, String toUserId) {
        return post("/upload_oss_file.php", new ApiModels.ParamBuilder().add("type", type).add("key", key)
                .add("scene", scene).add("option", option ? "1" : "0").add("touserid", toUserId));
    }

    // ------------------------------------------------------------------ HTTP

    /** The one HTTP client of the app. */
    public static OkHttpClient client() {
        if (client == null) {
            synchronized (ServerConfig.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /** POSTs the form, with the common fields, to path on the server and waits for the answer. */
    public static ApiModels.ApiResponse post(String path, ApiModels.ParamBuilder params) {
        if (getBaseUrl().isEmpty()) {
            return ApiModels.ApiResponse.failure("server address not set");
        }
        ApiModels.ParamBuilder all = new ApiModels.ParamBuilder();
        ApiModels.addCommonFields(all);
        if (params != null) {
            for (Map.Entry<String, String> e : params.toMap().entrySet()) {
                all.add(e.getKey(), e.getValue());
            }
        }
        return execute(newRequest(url(path)).post(all.build()).build());
    }

    /** POSTs a JSON body to path on the server (common fields in the query) and waits. */
    public static ApiModels.ApiResponse postJson(String path, String json) {
        if (getBaseUrl().isEmpty()) {
            return ApiModels.ApiResponse.failure("server address not set");
        }
        String query = commonQuery();
        String target = url(path) + (query.isEmpty() ? "" : "?" + query.substring(1));
        return execute(newRequest(target).post(RequestBody.create(JSON, json == null ? "null" : json)).build());
    }

    /**
     * POSTs a multipart form to path: the common fields, params, and the file at filePath as
     * "file"; an answer with success=false when the file is missing.
     */
    public static ApiModels.ApiResponse upload(String path, String filePath, ApiModels.ParamBuilder params) {
        if (getBaseUrl().isEmpty()) {
            return ApiModels.ApiResponse.failure("server address not set");
        }
        java.io.File file = new java.io.File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            return ApiModels.ApiResponse.failure("no file " + filePath);
        }
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        ApiModels.ParamBuilder all = new ApiModels.ParamBuilder();
        ApiModels.addCommonFields(all);
        if (params != null) {
            for (Map.Entry<String, String> e : params.toMap().entrySet()) {
                all.add(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, String> e : all.toMap().entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        return execute(newRequest(url(path)).post(body.build()).build());
    }

    /**
     * The fields of a bean as form parameters, named as Gson writes them: text, numbers and
     * booleans as they are, nested objects and lists as JSON; null fields are left out.
     */
    static ApiModels.ParamBuilder objectParams(Object bean) {
        ApiModels.ParamBuilder p = new ApiModels.ParamBuilder();
        if (bean == null) {
            return p;
        }
        JsonElement tree = new Gson().toJsonTree(bean);
        if (tree != null && tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) {
                    continue;
                }
                p.add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return p;
    }

    /** A request builder for url (resolved onto the server) with the app's headers. */
    public static Request.Builder newRequest(String url) {
        Request.Builder b = new Request.Builder().url(resolveUrl(url));
        b.header("User-Agent", ApiModels.getUserAgent());
        b.header("X-API-UA", ApiModels.getUserAgent());
        String userId = currentUserId();
        if (!userId.isEmpty()) {
            b.header("X-API-USERID", userId);
            b.header("X-API-TOKEN", currentToken());
        }
        return b;
    }

    /** Runs the request and gives its status and body; an I/O failure gives success=false. */
    public static ApiModels.ApiResponse execute(Request request) {
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            signedOutElsewhere(ApiModels.decodeResponse(text));
            return new ApiModels.ApiResponse(true, response.code(), ApiModels.decodeResponse(text));
        } catch (IOException | RuntimeException e) {
            ApiModels.handleError(e);
            return ApiModels.ApiResponse.failure(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The server's "signed out" answer (errno 1001: the account signed in elsewhere), whichever request got it: the
     * app is told to log out (ACTION_LOGOUT with the server's message), as the main screen handles it.
     */
    private static void signedOutElsewhere(String text) {
        if (!text.startsWith("{") || !text.contains("1001")) {
            return;
        }
        try {
            org.json.JSONObject answer = new org.json.JSONObject(text);
            Application app = SdkConfig.getApplication();
            if (answer.optInt("errno") == com.rensavio.obdario.commonlibrary.constants.ErrorMessages.ErrorCodes.errorCode1001
                    && app != null) {
                android.content.Intent logout = new android.content.Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_LOGOUT)
                        .putExtra("erronContact", answer.optString("content")).putExtra("KEY_ERROR_NO", answer.optInt("errno"));
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> app.sendBroadcast(logout));
            }
        } catch (org.json.JSONException notAnObject) {
            // not the server's JSON answer (a page, a file): nothing to hear
        }
    }

    static String currentUserId() {
        try {
            return UserManager.getInstance().getUserId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String currentToken() {
        try {
            String token = UserManager.getInstance().getToken();
            return token == null ? "" : token;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "&_userid=..&_token=.." of the signed-in user ("" when nobody is signed in). */
    private static String commonQuery() {
        String userId = currentUserId();
        if (userId.isEmpty()) {
            return "";
        }
        return "&_userid=" + encode(userId) + "&_token=" + encode(currentToken());
    }

    static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
