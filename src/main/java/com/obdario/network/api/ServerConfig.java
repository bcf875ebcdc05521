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
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
        if (getBaseUrl().isEmpty()) {
            return ApiModels.ApiResponse.failure("server address not set");
        }
        java.io.File file = new java.io.File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            return ApiModels.ApiResponse.failure("no file " + filePath);
        }
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        ApiModels.ParamBuilder common = new ApiModels.ParamBuilder();
        ApiModels.addCommonFields(common);
        for (Map.Entry<String, String> e : common.toMap().entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart("tp", slot == null ? "" : slot);
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        return execute(newRequest(url("/identity_upload.php")).post(body.build()).build());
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
            return new ApiModels.ApiResponse(true, response.code(), ApiModels.decodeResponse(text));
        } catch (IOException | RuntimeException e) {
            ApiModels.handleError(e);
            return ApiModels.ApiResponse.failure(String.valueOf(e.getMessage()));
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
