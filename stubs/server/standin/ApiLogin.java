/*
 * Stand-in answers for the start, login and main tabs: the app configuration the main screen reads, with the
 * tab bar the server sets ("button_tabs"), the user's settings after login, profile, props, frames and upgrade.
 * What the server holds and the app never sends comes from the tester's file (keys named at each use).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class ApiLogin implements StandInServer.Api {

    /** What each user saved of the profile (user_set), by user id. */
    private final Map<String, Map<String, String>> profiles = new java.util.concurrent.ConcurrentHashMap<>();

    /** The vanity number each user wears, by user id (set through use_super_num). */
    public final Map<String, String> wornNumber = new java.util.concurrent.ConcurrentHashMap<>();

    /** Third-party identities (login type + the platform's token) and the user each signed in as. */
    private final Map<String, String> identities = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        // the account signed in on another phone since this session's login: this phone is signed out
        StandInServer.User session = server.user(p.getOrDefault("_userid", ""));
        String token = p.getOrDefault("_token", "");
        if (session != null && session.token != null && !token.isEmpty() && !session.token.equals(token)) {
            return StandInServer.errno(1001, "您的账号已在其他设备登录");
        }
        switch (api) {
            case "set_userinfo":
            case "user_set": {
                String id = p.getOrDefault("_userid", "");
                Map<String, String> saved = profiles.computeIfAbsent(id, k -> new java.util.concurrent.ConcurrentHashMap<>());
                Map<String, String> fields = new java.util.HashMap<>(p);
                if (p.containsKey("userinfo")) {
                    // set_userinfo: the whole user as JSON
                    for (Map.Entry<String, com.google.gson.JsonElement> e
                            : com.google.gson.JsonParser.parseString(p.get("userinfo")).getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            fields.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    if (!e.getKey().startsWith("_") && !"userinfo".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                        saved.put(e.getKey(), e.getValue());
                    }
                }
                StandInServer.User u = server.user(id);
                if (u != null) {
                    u.nickname = saved.getOrDefault("nickname", u.nickname);
                    u.gender = saved.getOrDefault("gender", u.gender);
                    u.avatar = saved.getOrDefault("avatar", u.avatar);
                }
                return StandInServer.errno(0, "");
            }
            case "set_signtext":
                // the user's one signature (the profile page's sign_text too), which user_info and user_detail give
                profiles.computeIfAbsent(p.getOrDefault("_userid", ""), k -> new java.util.concurrent.ConcurrentHashMap<>())
                        .put("signtext", p.getOrDefault("signtext", ""));
                return StandInServer.errno(0, "");
            case "about_me_save": {
                // the user's "about me" text, which about_me then gives
                profiles.computeIfAbsent(p.getOrDefault("_userid", ""), k -> new java.util.concurrent.ConcurrentHashMap<>())
                        .put("description", p.getOrDefault("content", ""));
                return StandInServer.errno(0, "");
            }
            case "about_me": {
                Map<String, String> saved = profiles.getOrDefault(p.getOrDefault("userid", ""), new java.util.HashMap<>());
                JsonObject data = new JsonObject();
                data.addProperty("description", saved.getOrDefault("description", ""));
                data.addProperty("video_url", saved.getOrDefault("video_url", ""));
                data.addProperty("video_cover", saved.getOrDefault("video_cover", ""));
                data.addProperty("auto_play", "0");
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "config": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                // the app's settings the server gives before login ("app_config", e.g. obdario_listpackets), kept by name
                for (Map.Entry<String, com.google.gson.JsonElement> e : server.settings("app_config").entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
                data.add("button_tabs", tabs(server));
                data.addProperty("first_match", server.setting("first_match")); // the announcement before a first match
                data.add("nearlist_1114", server.list("nearlist_1114")); // the nearby and card list types (pages)
                data.add("live_tabs", server.list("live_tabs")); // the live page's categories, kept for its first open
                o.add("data", data);
                return o;
            }
            case "chat_init": {
                // the after-login settings (AfterBean: the answer itself) as the tester's file holds them
                JsonObject o = StandInServer.errno(0, "");
                for (Map.Entry<String, com.google.gson.JsonElement> e : server.settings("after_login").entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                return o;
            }
            case "button_tabs": {
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", tabs(server));
                return o;
            }
            case "invite_poster": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                // the posters ("invite_posters": image urls, or the tester's image files, served as uploaded files are)
                // and share buttons ("invite_share_buttons": {name, tag})
                JsonArray posters = new JsonArray();
                for (com.google.gson.JsonElement img : server.list("invite_posters")) {
                    JsonObject b = new JsonObject();
                    java.nio.file.Path file = java.nio.file.Paths.get(img.getAsString());
                    try {
                        if (!img.getAsString().contains("://") && java.nio.file.Files.isRegularFile(file)) {
                            server.files.put(img.getAsString(), java.nio.file.Files.readAllBytes(file));
                            b.addProperty("img", "http://" + server.address() + "/file.php?name="
                                    + java.net.URLEncoder.encode(img.getAsString(), java.nio.charset.StandardCharsets.UTF_8));
                        }
                    } catch (java.io.IOException unreadable) {
                        // a file that can't be read: given as it is
                    }
                    if (!b.has("img")) {
                        b.addProperty("img", img.getAsString());
                    }
                    posters.add(b);
                }
                data.add("poster", posters);
                data.add("share_button", server.list("invite_share_buttons"));
                o.add("data", data);
                return o;
            }
            case "my_avatar_frame": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                JsonArray sections = new JsonArray();
                Map<String, JsonArray> bySection = new java.util.LinkedHashMap<>();
                // the frames each user owns ("avatar_frames": by user id, {section, id, name, expire_text})
                for (com.google.gson.JsonElement e : owned(server, "avatar_frames", p.get("_userid"))) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    String section = b.has("section") ? b.remove("section").getAsString() : "";
                    bySection.computeIfAbsent(section, k -> new JsonArray()).add(b);
                }
                for (Map.Entry<String, JsonArray> e : bySection.entrySet()) {
                    JsonObject sec = new JsonObject();
                    sec.addProperty("name", e.getKey());
                    sec.add("list", e.getValue());
                    sections.add(sec);
                }
                data.add("list_new", sections);
                o.add("data", data);
                return o;
            }
            case "quick_login": {
                // the carrier's token names the SIM's number (see the one-tap login SDK's stand-in)
                String mobile;
                try {
                    mobile = new String(java.util.Base64.getUrlDecoder().decode(p.getOrDefault("token", "")),
                            java.nio.charset.StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    mobile = "";
                }
                if (!mobile.matches("\\d{11}")) {
                    return StandInServer.errno(5001, "一键登录失败");
                }
                StandInServer.User u = null;
                for (StandInServer.User k : server.users()) {
                    if (mobile.equals(k.mobile)) {
                        u = k;
                    }
                }
                if (u == null) {
                    u = newUser(server, mobile);
                }
                return loggedIn(server, u);
            }
            case "user_login": {
                String key = p.getOrDefault("login_type", "") + ":" + p.getOrDefault("token", "");
                if (p.getOrDefault("token", "").isEmpty()) {
                    return StandInServer.errno(1, "授权失败");
                }
                String id = identities.get(key);
                StandInServer.User u = id == null ? null : server.user(id);
                if (u == null) {
                    u = newUser(server, "");
                    identities.put(key, u.userid);
                }
                return loggedIn(server, u);
            }
            case "upgrade": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                // the version the server offers (tester's "latest_version"); none: every app is up to date
                JsonObject offer = server.settings("latest_version");
                String latest = offer.has("version") ? offer.get("version").getAsString() : null;
                // the app's version is in its User-Agent: "<package>/<version> (Android ...)"
                String ua = p.getOrDefault("_ua", "");
                String mine = ua.contains("/") ? ua.substring(ua.indexOf('/') + 1).split(" ")[0] : "";
                boolean newer = latest != null && compareVersions(latest, mine) > 0;
                data.addProperty("upgrade", newer ? 1 : 0);
                if (newer) {
                    data.addProperty("version", latest);
                    data.addProperty("description", offer.has("description") ? offer.get("description").getAsString() : "");
                    data.addProperty("download", offer.has("download") ? offer.get("download").getAsString() : "");
                }
                o.add("data", data);
                return o;
            }
            case "realname_result":
                // the checks the verifying service passed ("realname_passed": business numbers)
                return server.list("realname_passed").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("biz_no", "")))
                        ? StandInServer.errno(0, "认证成功") : StandInServer.errno(1, "认证未通过");
            case "props_tab": {
                // the props page's tabs ("props_tabs": {tab, name})
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.list("props_tabs"));
                return o;
            }
            case "my_ring": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                // the rings each user owns ("rings": by user id, {rid, oid, name})
                data.add("ring_list", owned(server, "rings", p.get("_userid")));
                o.add("data", data);
                return o;
            }
            case "my_super_num": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                String uid = p.getOrDefault("_userid", "");
                // the vanity numbers each user owns ("super_nums": by user id, {id, number})
                for (com.google.gson.JsonElement n : owned(server, "super_nums", uid)) {
                    JsonObject b = n.getAsJsonObject().deepCopy();
                    boolean worn = b.get("id").getAsString().equals(wornNumber.get(uid));
                    b.addProperty("button_text", worn ? "使用中" : "使用");
                    b.addProperty("button_tag", worn ? "" : "obdario://tag_confirm");
                    if (worn) {
                        b.addProperty("toast", "正在使用");
                    }
                    list.add(b);
                }
                data.add("list", list);
                o.add("data", data);
                return o;
            }
            case "use_super_num": {
                String uid = p.getOrDefault("_userid", "");
                for (com.google.gson.JsonElement n : owned(server, "super_nums", uid)) {
                    String id = n.getAsJsonObject().get("id").getAsString();
                    if (id.equals(p.get("id"))) {
                        wornNumber.put(uid, id);
                        return StandInServer.errno(0, "使用成功");
                    }
                }
                return StandInServer.errno(1, "没有这个靓号");
            }
            case "setinfo":
                // sign-up by invitation only ("invitation_only": "1"): a known user's id as the invite code
                if ("1".equals(server.setting("invitation_only")) && server.user(p.getOrDefault("inviter", "")) == null) {
                    return StandInServer.errno(319, "请填写有效的邀请码");
                }
                // the sign-up's profile (nickname, gender, birthday, avatar) is kept as user_set keeps it
                return answer(server, "user_set", p);
            default:
                return null;
        }
    }

    /** What a user saved of the profile (user_set, setinfo, set_signtext), by field; empty before anything is saved. */
    public Map<String, String> kept(String userid) {
        return profiles.getOrDefault(userid, new java.util.HashMap<>());
    }

    private static StandInServer.User newUser(StandInServer server, String mobile) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile.isEmpty() ? "social-" + java.util.UUID.randomUUID() : mobile;
        u.password = java.util.UUID.randomUUID().toString();
        u.isblank = 1;
        return server.addUser(u);
    }

    /** A login answer (the shape LoginResultBean reads) with a fresh token. */
    private static JsonObject loggedIn(StandInServer server, StandInServer.User u) {
        u.token = java.util.UUID.randomUUID().toString();
        JsonObject o = StandInServer.errno(0, "");
        o.addProperty("userid", u.userid);
        o.addProperty("token", u.token);
        o.addProperty("isblank", String.valueOf(u.isblank));
        o.addProperty("gender", u.gender == null ? "0" : u.gender);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile.startsWith("social-") ? "" : u.mobile);
        o.addProperty("nickname", u.nickname);
        o.addProperty("user_credit", ApiNearby.credit(server, u.userid));
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(num(x, i), num(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The main tab bar the server sets ("main_tabs": tab names, e.g. message, my, live, yinyuan, or the tab objects). */
    private static JsonArray tabs(StandInServer server) {
        JsonArray a = new JsonArray();
        for (com.google.gson.JsonElement e : server.list("main_tabs")) {
            if (e.isJsonPrimitive()) {
                JsonObject t = new JsonObject();
                t.addProperty("name", e.getAsString());
                a.add(t);
            } else {
                a.add(e);
            }
        }
        return a;
    }

    /** What one user owns under key of the tester's file (an object by user id), empty without. */
    private static JsonArray owned(StandInServer server, String key, String userid) {
        com.google.gson.JsonElement e = server.settings(key).get(userid == null ? "" : userid);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
