/*
 * Stand-in answers for part 5 (my page, lists, settings, blacklist, photos, recharge, rings): what the app sends is
 * kept in memory and answered from it and from the server's users.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiPart5 implements StandInServer.Api {

    /** Blocked user ids of each user, in the order they were blocked. */
    private final Map<String, Set<String>> blocked = new ConcurrentHashMap<>();
    private int addsSeen;

    @Override
    public synchronized JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        String me = p.getOrDefault("_userid", "");
        syncBlocks(server);
        switch (api) {
            case "black_list": {
                JsonArray data = new JsonArray();
                for (String id : blocked.getOrDefault(me, new LinkedHashSet<>())) {
                    data.add(userJson(server.user(id), id));
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "black_list_cancel":
            case "black_list_delete": {
                Set<String> mine = blocked.get(me);
                boolean had = mine != null && mine.remove(p.getOrDefault("userid", ""));
                return had ? StandInServer.errno(0, "") : StandInServer.errno(1, "该用户不在黑名单中");
            }
            default:
                return null;
        }
    }

    /** Takes in the blocks the app has posted (black_list_add, answered by the profile part) since last time. */
    private void syncBlocks(StandInServer server) {
        List<Map<String, String>> adds = server.posted("black_list_add");
        for (; addsSeen < adds.size(); addsSeen++) {
            Map<String, String> a = adds.get(addsSeen);
            blocked.computeIfAbsent(a.getOrDefault("_userid", ""), k -> new LinkedHashSet<>())
                    .add(a.getOrDefault("userid", ""));
        }
    }

    static JsonObject userJson(StandInServer.User u, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", id);
        if (u != null) {
            o.addProperty("nickname", u.nickname);
            o.addProperty("avatar", u.avatar);
            o.addProperty("gender", u.gender);
        }
        return o;
    }
}
