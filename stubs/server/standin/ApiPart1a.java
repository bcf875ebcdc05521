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
            default:
                return null;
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
