/*
 * Stand-in answers for the one-to-one chat screens (part 2a): the chat partner's profile and the user's quick
 * phrases, kept in memory from what the app sends.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiPart2a implements StandInServer.Api {
    /** Each user's quick phrases: id, content, type ("0": the user's own). */
    private final Map<String, List<JsonObject>> phrases = new ConcurrentHashMap<>();
    private int nextPhraseId = 1;

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        String me = p.getOrDefault("_userid", "");
        switch (api) {
            case "user_info": {
                StandInServer.User u = server.user(p.getOrDefault("userid", ""));
                if (u == null) {
                    return StandInServer.errno(103, "用户不存在");
                }
                JsonObject info = profile(u);
                // the profile at the top level, and under "data" and "userinfo" as the other readers take it
                JsonObject o = profile(u);
                o.addProperty("errno", 0);
                o.addProperty("content", "");
                o.add("data", info);
                o.add("userinfo", info);
                return o;
            }
            case "quick_message_list": {
                JsonArray list = new JsonArray();
                for (JsonObject q : phrases.getOrDefault(me, new ArrayList<>())) {
                    list.add(q);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", list);
                return o;
            }
            case "quick_message": {
                List<JsonObject> mine = phrases.computeIfAbsent(me, k -> new ArrayList<>());
                String action = p.getOrDefault("action", "");
                if ("1".equals(action)) {
                    JsonObject q = new JsonObject();
                    synchronized (this) {
                        q.addProperty("id", String.valueOf(nextPhraseId++));
                    }
                    q.addProperty("content", p.getOrDefault("content", ""));
                    q.addProperty("type", "0");
                    mine.add(q);
                    return StandInServer.errno(0, "");
                }
                if ("3".equals(action)) {
                    boolean removed = mine.removeIf(q -> q.get("id").getAsString().equals(p.get("id")));
                    return removed ? StandInServer.errno(0, "") : StandInServer.errno(1, "删除失败");
                }
                return null;
            }
            default:
                return null;
        }
    }

    private static JsonObject profile(StandInServer.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.userid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("avatar", u.avatar);
        return o;
    }
}
