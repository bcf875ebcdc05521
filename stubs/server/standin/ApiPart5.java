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
            case "common_settings": {
                // the user's server switches as last set through set_config (on until turned off), then the local ones
                JsonArray server1 = new JsonArray();
                server1.add(setting("accept_today_luck", lastSet(server, me, "accept_today_luck"), "关闭后将不再收到每日运势"));
                server1.add(setting("accept_sys_accost", lastSet(server, me, "accept_sys_accost"), "关闭后将不再收到系统牵线的招呼"));
                JsonArray local = new JsonArray();
                local.add(setting("chatpage_jifen_earnings", null, "聊天页显示积分收益"));
                local.add(setting("chatpage_redheart_icon", null, "聊天页显示红心图标"));
                JsonArray config = new JsonArray();
                config.add(server1);
                config.add(local);
                JsonObject o = StandInServer.errno(0, "");
                o.add("config", config);
                return o;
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

    /** The value the user last sent for key through set_config, "1" when never sent. */
    private static String lastSet(StandInServer server, String me, String key) {
        String v = "1";
        for (Map<String, String> set : server.posted("set_config")) {
            if (me.equals(set.get("_userid")) && set.containsKey(key)) {
                v = set.get(key);
            }
        }
        return v;
    }

    private static JsonObject setting(String key, String status, String notice) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        if (status != null) {
            o.addProperty("status", status);
        }
        o.addProperty("notice_msg", notice);
        return o;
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
