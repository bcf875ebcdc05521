/*
 * Stand-in answers for part 4 (nearby users, match cards, random match, profiles, families, live list): built from
 * the server's users (server.users()/user(id)) and from what the app has sent; nothing fixed.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiPart4 implements StandInServer.Api {

    /** Profile fields the app has set, per user id (signature, tags...). */
    private final Map<String, Map<String, String>> profileEdits = new ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
            case "user_detail": {
                StandInServer.User u = server.user(p.getOrDefault("userid", ""));
                if (u == null) {
                    return StandInServer.errno(104, "用户不存在");
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", profile(u));
                return o;
            }
            case "sign_text":
                profileEdits.computeIfAbsent(p.getOrDefault("_userid", ""), k -> new ConcurrentHashMap<>())
                        .put("signtext", p.getOrDefault("text", ""));
                return StandInServer.errno(0, "");
            case "nearby_list": {
                // every other user the server knows, of the asked sex (0: any), a page at offset/limit
                String sex = p.getOrDefault("sex", "0");
                java.util.List<StandInServer.User> all = new java.util.ArrayList<>();
                for (StandInServer.User u : server.users()) {
                    if (!u.userid.equals(p.get("_userid")) && ("0".equals(sex) || sex.isEmpty() || sex.equals(u.gender))) {
                        all.add(u);
                    }
                }
                all.sort(java.util.Comparator.comparing(u -> u.userid));
                int offset = number(p.get("offset"), 0);
                int limit = number(p.get("limit"), 20);
                com.google.gson.JsonArray data = new com.google.gson.JsonArray();
                for (int i = offset; i < all.size() && i < offset + limit; i++) {
                    JsonObject d = profile(all.get(i));
                    // list rows always carry the voice sign (none recorded here) and avatar check (not verified)
                    d.addProperty("signsound", "");
                    d.addProperty("avatar_verify", "0");
                    data.add(d);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                return o;
            }
            case "user_gift_list": {
                // the gifts the app has sent to the user (gift_send), one row per gift id with its count,
                // and the senders with how many they gave
                String to = p.getOrDefault("userid", "");
                Map<String, Integer> byGift = new java.util.LinkedHashMap<>();
                Map<String, Integer> bySender = new java.util.LinkedHashMap<>();
                int total = 0;
                for (Map<String, String> g : server.posted("gift_send")) {
                    if (to.equals(g.get("userid"))) {
                        int n = number(g.get("number"), 1);
                        byGift.merge(g.getOrDefault("giftid", ""), n, Integer::sum);
                        bySender.merge(g.getOrDefault("_userid", ""), n, Integer::sum);
                        total += n;
                    }
                }
                com.google.gson.JsonArray data = new com.google.gson.JsonArray();
                for (Map.Entry<String, Integer> e : byGift.entrySet()) {
                    JsonObject d = new JsonObject();
                    d.addProperty("id", e.getKey());
                    d.addProperty("multi", String.valueOf(e.getValue()));
                    data.add(d);
                }
                com.google.gson.JsonArray senders = new com.google.gson.JsonArray();
                for (Map.Entry<String, Integer> e : bySender.entrySet()) {
                    StandInServer.User u = server.user(e.getKey());
                    JsonObject d = new JsonObject();
                    d.addProperty("userid_from", e.getKey());
                    d.addProperty("nickname", u == null ? "" : u.nickname);
                    d.addProperty("avatar", u == null ? "" : u.avatar);
                    d.addProperty("gift_num", String.valueOf(e.getValue()));
                    senders.add(d);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                o.addProperty("count", String.valueOf(total));
                o.add("send_gift_ranking", senders);
                return o;
            }
            default:
                return null;
        }
    }

    private static int number(String s, int orElse) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return orElse;
        }
    }

    /** A user as the app's UserInfo reads it, with what the app has changed since. */
    private JsonObject profile(StandInServer.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userid", u.userid);
        d.addProperty("nickname", u.nickname);
        d.addProperty("gender", u.gender);
        d.addProperty("avatar", u.avatar);
        for (Map.Entry<String, String> e : profileEdits.getOrDefault(u.userid, Map.of()).entrySet()) {
            d.addProperty(e.getKey(), e.getValue());
        }
        return d;
    }
}
