/*
 * Stand-in answers for the common part of the app: the batch greeting dialog, the profile pages' extra settings
 * (user_ext_conf) and the boom-light (heart) lists. Counts, recipients and lists come from the users the server knows
 * and from what the app sends; the dialog's texts and the profile settings come from the tester's file
 * ("batch_accost", "user_ext_conf"); nothing is canned.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class ApiCommon implements StandInServer.Api {

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
            case "batch_accost_init": {
                // the counts a user can greet at once: up to every other known user of the other gender
                int n = candidates(server, p.getOrDefault("gender", ""), p.getOrDefault("_userid", "")).size();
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
                // the dialog's picture, title, hint, button, tips and hide time, as the tester gives them
                for (Map.Entry<String, JsonElement> e : server.settings("batch_accost").entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                o.add("accost_num", nums);
                return o;
            }
            case "batch_accost": {
                // the greeting goes from the sender to that many other users of the other gender (never the sender),
                // who receive it as a text message
                String me = p.getOrDefault("_userid", "");
                StandInServer.User sender = server.user(me);
                List<String> to = candidates(server, sender == null || sender.gender == null ? "" : sender.gender, me);
                int num = Math.min(to.size(), Math.max(0, parseInt(p.get("num"))));
                // each greeting costs the tester's "price" (batch_accost); greetings the balance can't pay are refused
                // with the answer the dialog takes to recharge (619): nothing is delivered or charged
                if (price(server) * num > ApiLiveRooms.coins(server, p)) {
                    return StandInServer.errno(619, "金币不足，请先充值");
                }
                p.put("_sent", String.valueOf(num));
                for (String userid : to.subList(0, num)) {
                    // a text message from the sender, as the sender's app would have sent it
                    JsonObject m = new JsonObject();
                    m.addProperty("msgID", UUID.randomUUID().toString());
                    m.addProperty("fromUserid", me);
                    m.addProperty("toUserid", userid);
                    m.addProperty("roomID", "");
                    m.addProperty("showName", sender == null || sender.nickname == null ? "" : sender.nickname);
                    m.addProperty("body", p.getOrDefault("custom_msg", ""));
                    m.addProperty("commType", 0);
                    m.addProperty("createTime", System.currentTimeMillis());
                    m.addProperty("kind", "Text");
                    server.deliver(userid, m);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("num", String.valueOf(num));
                return o;
            }
            case "user_ext_conf": {
                // the profile pages' settings (reward tips, field choices, the stay popup retain_popup_info...)
                JsonObject conf = server.settings("user_ext_conf");
                JsonObject o = StandInServer.errno(0, "");
                if (conf.size() > 0) {
                    o.add("data", conf);
                }
                return o;
            }
            case "heart_list": {
                // "mylight": the users the asker sent a boom light to; "lightme": those who sent one to him.
                // The list is one page: the first page holds them all.
                if (!"mylight".equals(p.get("keyid")) && !"lightme".equals(p.get("keyid"))) {
                    return null; // the greeting lists (type mylike/likeme) are ApiMine's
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

    /** The ids of the known users other than me and not of my gender (any gender when mine is unknown), by id. */
    private static List<String> candidates(StandInServer server, String gender, String me) {
        TreeSet<String> ids = new TreeSet<>();
        for (StandInServer.User u : server.users()) {
            if (!u.userid.equals(me) && (gender.isEmpty() || u.gender == null || !u.gender.equals(gender))) {
                ids.add(u.userid);
            }
        }
        return new ArrayList<>(ids);
    }

    /** The coins one greeting of a batch costs: the tester's "price" in "batch_accost" (none: free). */
    static int price(StandInServer server) {
        JsonElement price = server.settings("batch_accost").get("price");
        return price == null ? 0 : parseInt(price.getAsString());
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
