/*
 * Stand-in answers for part 1a (start, login, main tabs): the app configuration the main screen reads, with the
 * tab bar the server sets ("button_tabs"). The server's settings live here; a tester may change them.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ApiPart1a implements StandInServer.Api {

    /** The main tab bar the server sets, by tab name (live, yinyuan, svideo, message, task, my, ranks, discover, blog). */
    public static final List<String> TABS = new ArrayList<>(Arrays.asList("message", "my"));

    /** What each user saved of the profile (user_set), by user id. */
    private final Map<String, Map<String, String>> profiles = new java.util.concurrent.ConcurrentHashMap<>();
    /** The invite posters (image urls) and share buttons (name, link) the server sets for the invite dialog. */
    public static final List<String> INVITE_POSTERS = new ArrayList<>();
    public static final List<String[]> INVITE_SHARE_BUTTONS = new ArrayList<>();

    /** The avatar frames each user owns, by user id: {section, id, name, expire text}. */
    public static final Map<String, List<String[]>> AVATAR_FRAMES = new java.util.HashMap<>();


    /** The app version the server offers ("version", "description", "download"); none: every app is up to date. */
    public static final Map<String, String> LATEST_VERSION = new java.util.HashMap<>();

    /** The props each user owns, by user id: rings {rid, oid, name} and vanity numbers {id, number}. */
    public static final Map<String, List<String[]>> RINGS = new java.util.HashMap<>();
    public static final Map<String, List<String[]>> SUPER_NUMS = new java.util.HashMap<>();
    /** The vanity number each user wears, by user id (set through use_super_num). */
    public static final Map<String, String> WORN_NUMBER = new java.util.concurrent.ConcurrentHashMap<>();

    /** Real-name checks that passed (business numbers), as the verifying service reports them. */
    public static final java.util.Set<String> VERIFIED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Sign-up by invitation only: the profile (setinfo) is taken only with a known user's id as the invite code. */
    public static volatile boolean INVITATION_ONLY = false;

    /** Third-party identities (login type + the platform's token) and the user each signed in as. */
    private final Map<String, String> identities = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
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
                    if (!e.getKey().startsWith("_") && e.getValue() != null && !e.getValue().isEmpty()) {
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
                data.add("button_tabs", tabs());
                data.addProperty("first_match", server.setting("first_match")); // the announcement before a first match
                o.add("data", data);
                return o;
            }
            case "button_tabs": {
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", tabs());
                return o;
            }
            case "invite_poster": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                JsonArray posters = new JsonArray();
                for (String img : INVITE_POSTERS) {
                    JsonObject b = new JsonObject();
                    b.addProperty("img", img);
                    posters.add(b);
                }
                JsonArray buttons = new JsonArray();
                for (String[] nt : INVITE_SHARE_BUTTONS) {
                    JsonObject b = new JsonObject();
                    b.addProperty("name", nt[0]);
                    b.addProperty("tag", nt[1]);
                    buttons.add(b);
                }
                data.add("poster", posters);
                data.add("share_button", buttons);
                o.add("data", data);
                return o;
            }
            case "my_avatar_frame": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                JsonArray sections = new JsonArray();
                Map<String, JsonArray> bySection = new java.util.LinkedHashMap<>();
                for (String[] f : AVATAR_FRAMES.getOrDefault(p.get("_userid"), new ArrayList<>())) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", f[1]);
                    b.addProperty("name", f[2]);
                    b.addProperty("expire_text", f[3]);
                    bySection.computeIfAbsent(f[0], k -> new JsonArray()).add(b);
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
                return loggedIn(u);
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
                return loggedIn(u);
            }
            case "upgrade": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                String latest = LATEST_VERSION.get("version");
                // the app's version is in its User-Agent: "<package>/<version> (Android ...)"
                String ua = p.getOrDefault("_ua", "");
                String mine = ua.contains("/") ? ua.substring(ua.indexOf('/') + 1).split(" ")[0] : "";
                boolean newer = latest != null && compareVersions(latest, mine) > 0;
                data.addProperty("upgrade", newer ? 1 : 0);
                if (newer) {
                    data.addProperty("version", latest);
                    data.addProperty("description", LATEST_VERSION.getOrDefault("description", ""));
                    data.addProperty("download", LATEST_VERSION.getOrDefault("download", ""));
                }
                o.add("data", data);
                return o;
            }
            case "realname_result":
                return VERIFIED.contains(p.getOrDefault("biz_no", ""))
                        ? StandInServer.errno(0, "认证成功") : StandInServer.errno(1, "认证未通过");
            case "props_tab": {
                JsonObject o = StandInServer.errno(0, "");
                JsonArray tabs = new JsonArray();
                for (String[] t : new String[][]{{"ring", "戒指"}, {"super_num", "靓号"}}) {
                    JsonObject b = new JsonObject();
                    b.addProperty("tab", t[0]);
                    b.addProperty("name", t[1]);
                    tabs.add(b);
                }
                o.add("data", tabs);
                return o;
            }
            case "my_ring": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                for (String[] r : RINGS.getOrDefault(p.get("_userid"), new ArrayList<>())) {
                    JsonObject b = new JsonObject();
                    b.addProperty("rid", r[0]);
                    b.addProperty("oid", r[1]);
                    b.addProperty("name", r[2]);
                    list.add(b);
                }
                data.add("ring_list", list);
                o.add("data", data);
                return o;
            }
            case "my_super_num": {
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                String uid = p.getOrDefault("_userid", "");
                for (String[] n : SUPER_NUMS.getOrDefault(uid, new ArrayList<>())) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", n[0]);
                    b.addProperty("number", n[1]);
                    boolean worn = n[0].equals(WORN_NUMBER.get(uid));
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
                for (String[] n : SUPER_NUMS.getOrDefault(uid, new ArrayList<>())) {
                    if (n[0].equals(p.get("id"))) {
                        WORN_NUMBER.put(uid, n[0]);
                        return StandInServer.errno(0, "使用成功");
                    }
                }
                return StandInServer.errno(1, "没有这个靓号");
            }
            case "setinfo":
                if (INVITATION_ONLY && server.user(p.getOrDefault("inviter", "")) == null) {
                    return StandInServer.errno(319, "请填写有效的邀请码");
                }
                return null;
            default:
                return null;
        }
    }

    private static StandInServer.User newUser(StandInServer server, String mobile) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile.isEmpty() ? "social-" + java.util.UUID.randomUUID() : mobile;
        u.password = java.util.UUID.randomUUID().toString();
        u.isblank = 1;
        return server.addUser(u);
    }

    /** A login answer (the shape LoginResultBean reads) with a fresh token. */
    private static JsonObject loggedIn(StandInServer.User u) {
        u.token = java.util.UUID.randomUUID().toString();
        JsonObject o = StandInServer.errno(0, "");
        o.addProperty("userid", u.userid);
        o.addProperty("token", u.token);
        o.addProperty("isblank", String.valueOf(u.isblank));
        o.addProperty("gender", u.gender == null ? "0" : u.gender);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile.startsWith("social-") ? "" : u.mobile);
        o.addProperty("nickname", u.nickname);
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

    private static JsonArray tabs() {
        JsonArray a = new JsonArray();
        for (String name : TABS) {
            JsonObject t = new JsonObject();
            t.addProperty("name", name);
            a.add(t);
        }
        return a;
    }
}
