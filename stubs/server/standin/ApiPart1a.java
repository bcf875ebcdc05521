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

    /** The invite posters (image urls) and share buttons (name, link) the server sets for the invite dialog. */
    public static final List<String> INVITE_POSTERS = new ArrayList<>();
    public static final List<String[]> INVITE_SHARE_BUTTONS = new ArrayList<>();

    /** The avatar frames each user owns, by user id: {section, id, name, expire text}. */
    public static final Map<String, List<String[]>> AVATAR_FRAMES = new java.util.HashMap<>();

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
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
