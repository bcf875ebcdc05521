/*
 * Stand-in answers for the common part (1c) of the app: the batch greeting dialog and the boom-light (heart) lists. Options and results come from
 * the users the server knows and from what the app sends; nothing is canned.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeSet;

public class ApiPart1c implements StandInServer.Api {

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
            case "batch_accost_init": {
                // the counts a user can greet at once: up to every known user of the other gender
                int n = candidates(server, p.getOrDefault("gender", ""));
                TreeSet<Integer> counts = new TreeSet<>();
                for (int c : new int[]{1, (n + 1) / 2, n}) {
                    if (c > 0) {
                        counts.add(c);
                    }
                }
                JsonArray nums = new JsonArray();
                for (int c : counts) {
                    JsonObject o = new JsonObject();
                    o.addProperty("num", String.valueOf(c));
                    o.addProperty("text", String.valueOf(c));
                    o.addProperty("selected", "0");
                    nums.add(o);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("accost_num", nums);
                return o;
            }
            case "batch_accost": {
                // what was sent is kept in server.posted("batch_accost"); the count asked for is confirmed
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("num", p.getOrDefault("num", ""));
                return o;
            }
            case "heart_list": {
                // "mylight": the users the asker sent a boom light to; "lightme": those who sent one to him.
                // The list is one page: the first page holds them all.
                if (!"mylight".equals(p.get("keyid")) && !"lightme".equals(p.get("keyid"))) {
                    return null; // the greeting lists (type mylike/likeme) are part 5's
                }
                String me = p.getOrDefault("_userid", "");
                boolean mine = "mylight".equals(p.get("keyid"));
                JsonArray data = new JsonArray();
                if ("1".equals(p.getOrDefault("type", "1"))) {
                    for (Map<String, String> light : server.posted("boom_light")) {
                        String from = light.getOrDefault("_userid", "");
                        String to = light.getOrDefault("userid", "");
                        if (me.equals(mine ? from : to)) {
                            StandInServer.User u = server.user(mine ? to : from);
                            JsonObject row = new JsonObject();
                            row.addProperty("userid", mine ? to : from);
                            if (u != null) {
                                row.addProperty("nickname", u.nickname);
                                row.addProperty("avatar", u.avatar);
                                row.addProperty("gender", u.gender);
                            }
                            data.add(row);
                        }
                    }
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            default:
                return null;
        }
    }

    private static int candidates(StandInServer server, String gender) {
        int n = 0;
        for (StandInServer.User u : server.users()) {
            if (gender.isEmpty() || u.gender == null || !u.gender.equals(gender)) {
                n++;
            }
        }
        return n;
    }
}
