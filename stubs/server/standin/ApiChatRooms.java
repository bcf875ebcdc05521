/*
 * Stand-in answers of the chat rooms: rooms as the app enters and leaves them. A family's room (the family of
 * the tester's file whose "messageroomid" it is) gives each member the role the family gives, with the family's id; a
 * user's own room (its id the user's) is that user's to hold (role "1"). The server keeps who is in each room: a user
 * is in from entering (room_init) until the quit message the room sends on leaving (im_send, kind "quit_room");
 * room_leave, which the room sends as it is entered, leaves the rooms the user was in before. A red packet sent into a
 * room is kept: each member may open it once, for an even share of what is left, until its count is taken.
 * A room's owner, or the family's head or officers over a member of a lower role, may kick a member out (family_action
 * 9 "tick": out of the room and, in a family's room, out of the family; the member's app gets a "tickout_family" tip and
 * can't come in again) or mute one in the room they are in (room_manage 83: "1" mutes, "2" lets speak again): the room
 * refuses their messages (errno 667, the server's message as "msg"). A room message tagging a member
 * (<tag url="...userid=ID...">) reaches that member as for him (toUserid, isatme "1") with an "assignme" tip.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiChatRooms implements StandInServer.Api {

    /** A room the app has entered. */
    static class Room {
        String id;
        final Set<String> inside = new LinkedHashSet<>();
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private int nextPacket = 9001;

    /** A red packet sent into a room: its gold and count, and what each member who opened it got. */
    static class Packet {
        String from;
        int gold;
        int num;
        final Map<String, Integer> taken = new java.util.LinkedHashMap<>();
    }

    private final Map<String, Packet> packets = new ConcurrentHashMap<>();

    /** Who is muted in each room, and who was kicked out of it, by room id. */
    private final Map<String, Set<String>> muted = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> kicked = new ConcurrentHashMap<>();

    /** A member's row as the room's lists read it: id, nickname, avatar. */
    private static JsonObject member(StandInServer server, String uid) {
        StandInServer.User u = server.user(uid);
        JsonObject m = new JsonObject();
        m.addProperty("userid", uid);
        m.addProperty("nickname", u == null || u.nickname == null ? uid : u.nickname);
        m.addProperty("avatar", u == null ? "" : u.avatar);
        return m;
    }

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        String me = p.getOrDefault("_userid", "");
        switch (api) {
            case "room_init": {
                String id = p.getOrDefault("roomid", "");
                if (id.isEmpty()) {
                    return StandInServer.errno(1, "房间不存在");
                }
                if (kicked.getOrDefault(id, Set.of()).contains(me)
                        && (family(server, id) == null || !members(server, family(server, id)).has(me))) {
                    return StandInServer.errno(1, "你已被踢出该房间");
                }
                Room r = rooms.computeIfAbsent(id, k -> {
                    Room n = new Room();
                    n.id = k;
                    return n;
                });
                synchronized (r) {
                    r.inside.add(me);
                }
                JsonObject family = family(server, id);
                JsonObject init = new JsonObject();
                init.addProperty("room_id", r.id);
                if (family != null) {
                    String role = members(server, family).has(me) ? members(server, family).get(me).getAsString() : "";
                    init.addProperty("msgtype", "myfamily");
                    init.addProperty("familyid", text(family, "id"));
                    init.addProperty("family_name", text(family, "name"));
                    init.addProperty("name", text(family, "name"));
                    init.addProperty("role", role);
                    init.addProperty("is_member", role.isEmpty() ? "0" : "1");
                } else {
                    StandInServer.User owner = server.user(r.id);
                    init.addProperty("msgtype", "1".equals(p.get("family")) ? "myfamily" : "chat");
                    init.addProperty("role", me.equals(r.id) ? "1" : "0");
                    init.addProperty("is_member", me.equals(r.id) ? "1" : "0");
                    init.addProperty("name", owner != null && owner.nickname != null ? owner.nickname : r.id);
                }
                JsonObject users = new JsonObject();
                users.addProperty("count", String.valueOf(inside(server, r.id).size()));
                init.add("users", users);
                JsonObject o = StandInServer.errno(0, "");
                o.add("init", init);
                return o;
            }
            case "room_leave": {
                // sent as a room is entered: the user leaves the rooms it was in before that one
                String id = p.getOrDefault("roomid", "");
                for (Room r : rooms.values()) {
                    if (!r.id.equals(id)) {
                        synchronized (r) {
                            r.inside.remove(me);
                        }
                    }
                }
                return StandInServer.errno(0, "");
            }
            case "room_members": {
                // the room's family members and whoever else is in it, but the one asking
                String id = p.getOrDefault("roomid", "");
                Set<String> ids = new LinkedHashSet<>();
                JsonObject family = family(server, id);
                if (family != null) {
                    ids.addAll(members(server, family).keySet());
                }
                ids.addAll(inside(server, id));
                ids.remove(me);
                JsonArray list = new JsonArray();
                for (String uid : ids) {
                    JsonObject m = member(server, uid);
                    list.add(m);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", list);
                return o;
            }
            case "room_messages": {
                // the room's members as the room caches them (its member menus go by their roles): the family's
                // members in the family's roles, and whoever else is in; the server keeps no earlier messages
                String id = p.getOrDefault("roomid", "");
                JsonObject family = family(server, id);
                Set<String> ids = new LinkedHashSet<>(family != null ? members(server, family).keySet() : new LinkedHashSet<>());
                ids.addAll(inside(server, id));
                JsonArray list = new JsonArray();
                for (String uid : ids) {
                    JsonObject m = member(server, uid);
                    m.addProperty("role", family != null ? (members(server, family).has(uid) ? members(server, family).get(uid).getAsString() : "0")
                            : uid.equals(id) ? "1" : "0");
                    list.add(m);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("timestamp", "0");
                o.add("messages", new JsonArray());
                JsonArray type = new JsonArray();
                JsonObject key = new JsonObject();
                key.addProperty("key", "member");
                type.add(key);
                o.add("type", type);
                JsonObject data = new JsonObject();
                data.add("member", list);
                o.add("data", data);
                return o;
            }
            case "room_bottom_menu": {
                // the function panel of a room of that kind ("family", "roomchat", "myroom"), as the tester lists it
                JsonElement menus = server.settings("room_bottom_menu").get(p.getOrDefault("type", ""));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", menus != null && menus.isJsonArray() ? menus : new JsonArray());
                return o;
            }
            case "red_packet_send": {
                // the packet as the sender made it, under a new id
                if (number(p.get("goldnum")) > ApiLiveRooms.coins(server, p)) {
                    return StandInServer.errno(502, "金币不足，请先充值"); // the balance can't pay it: nothing is taken
                }
                JsonObject packet = new JsonObject();
                Packet kept = new Packet();
                kept.from = me;
                kept.gold = number(p.get("goldnum"));
                kept.num = Math.max(1, number(p.get("num")));
                packets.put(String.valueOf(nextPacket), kept);
                packet.addProperty("packetsid", String.valueOf(nextPacket++));
                packet.addProperty("userid", me);
                packet.addProperty("goldnum", p.getOrDefault("goldnum", ""));
                packet.addProperty("num", p.getOrDefault("num", ""));
                packet.addProperty("content", p.getOrDefault("content", ""));
                packet.addProperty("status", 0);
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", packet);
                return o;
            }
            case "red_packet_check": {
                // "3": this user has opened it already or none is left (its detail shows); "1": it may be opened
                Packet k = packets.get(p.getOrDefault("packetsid", ""));
                JsonObject o = StandInServer.errno(k == null ? 1 : 0, k == null ? "红包不存在" : "");
                if (k != null) {
                    synchronized (k) {
                        o.addProperty("status", k.taken.containsKey(me) || k.taken.size() >= k.num ? "3" : "1");
                        o.addProperty("goldnum", String.valueOf(k.taken.getOrDefault(me, 0)));
                    }
                }
                o.addProperty("packetsid", p.getOrDefault("packetsid", ""));
                return o;
            }
            case "redpacket_open": {
                // an even share of what is left, the last one takes the rest
                Packet k = packets.get(p.getOrDefault("packetsid", ""));
                if (k == null) {
                    return StandInServer.errno(1, "红包不存在");
                }
                synchronized (k) {
                    if (k.taken.containsKey(me)) {
                        return StandInServer.errno(1, "你已经领取过了");
                    }
                    if (k.taken.size() >= k.num) {
                        return StandInServer.errno(1, "红包已被领完");
                    }
                    int left = k.gold - k.taken.values().stream().mapToInt(Integer::intValue).sum();
                    int share = k.taken.size() == k.num - 1 ? left : left / (k.num - k.taken.size());
                    k.taken.put(me, share);
                    JsonObject o = StandInServer.errno(0, "");
                    o.addProperty("goldnum", String.valueOf(share));
                    return o;
                }
            }
            case "red_packet_detail": {
                // who opened the packet and what each got
                Packet k = packets.get(p.getOrDefault("packetsid", ""));
                JsonArray list = new JsonArray();
                if (k != null) {
                    synchronized (k) {
                        for (Map.Entry<String, Integer> t : k.taken.entrySet()) {
                            StandInServer.User u = server.user(t.getKey());
                            JsonObject row = new JsonObject();
                            row.addProperty("userid", t.getKey());
                            row.addProperty("nickname", u == null || u.nickname == null ? t.getKey() : u.nickname);
                            row.addProperty("goldnum", String.valueOf(t.getValue()));
                            list.add(row);
                        }
                    }
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", list);
                return o;
            }
            case "family_action": {
                // an application to join a family (action 2), as ApiNearby answers it; once taken, the family's head and
                // officers get a "joinfamily" tip with the number of applications waiting, handed to their apps with
                // their messages; a room's kick (action 9, "tick")
                if ("9".equals(p.get("action")) && "tick".equals(p.get("p1"))) {
                    return kick(server, me, p);
                }
                if (!"2".equals(p.get("action"))) {
                    return null;
                }
                JsonObject o = server.part(ApiNearby.class).answer(server, api, p);
                if (o != null && o.has("errno") && o.get("errno").getAsInt() == 0) {
                    waiting(server, p.getOrDefault("p0", ""));
                }
                return o;
            }
            case "family_apply_handle": {
                // an application taken in or turned down (ApiNearby's): the head and officers get the number still waiting
                JsonObject o = server.part(ApiNearby.class).answer(server, api, p);
                JsonObject mine = server.part(ApiNearby.class).familyOf(server, me);
                if (o != null && o.has("errno") && o.get("errno").getAsInt() == 0) {
                    waiting(server, !p.getOrDefault("familyid", "").isEmpty() ? p.get("familyid") : mine == null ? "" : text(mine, "id"));
                }
                return o;
            }
            case "room_manage": {
                // 83: the manager mutes ("1") or lets speak again ("2") the member param2 in the room the manager is in
                if (!"83".equals(p.get("type"))) {
                    return null;
                }
                String target = p.getOrDefault("param2", "");
                String room = roomOf(me);
                if (room == null || !mayAct(server, room, me, target)) {
                    return StandInServer.errno(1, "没有权限");
                }
                Set<String> quiet = muted.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet());
                if ("1".equals(p.get("param1"))) {
                    quiet.add(target);
                    return StandInServer.errno(0, "已禁言");
                }
                quiet.remove(target);
                return StandInServer.errno(0, "已解除禁言");
            }
            case "room_member_action": {
                // 82: a member's state in the room as its manager's menu reads it (status "1": muted) and role
                if (!"82".equals(p.get("type"))) {
                    return null;
                }
                String room = p.getOrDefault("roomid", "");
                String target = p.getOrDefault("userid", "");
                JsonObject data = new JsonObject();
                data.addProperty("userid", target);
                data.addProperty("status", muted.getOrDefault(room, Set.of()).contains(target) ? "1" : "0");
                data.addProperty("role", role(server, room, target));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "query_result": {
                // 真心话 and other room queries: the next of the cards the tester's "query_result" gives the kind
                // (username), {question: {qid, qcontent}, answer: [{aid, acontent}]}, under a new id
                JsonElement cards = server.settings("query_result").get(p.getOrDefault("username", ""));
                if (cards == null || !cards.isJsonArray() || cards.getAsJsonArray().size() == 0) {
                    return StandInServer.errno(1, "暂无真心话");
                }
                long asked = server.posted("query_result").stream()
                        .filter(q -> p.getOrDefault("username", "").equals(q.get("username"))).count();
                JsonObject card = cards.getAsJsonArray().get((int) (asked % cards.getAsJsonArray().size())).getAsJsonObject().deepCopy();
                card.addProperty("qaid", p.getOrDefault("roomid", "") + "-" + (asked + 1));
                card.addProperty("type", p.getOrDefault("username", ""));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", card);
                return o;
            }
            case "family_list": {
                // the families of the tester's file, a page of them (offset, count), with their member counts
                JsonArray all = server.list("families");
                int from = number(p.get("offset"));
                int count = p.containsKey("count") ? number(p.get("count")) : all.size();
                JsonArray list = new JsonArray();
                for (int i = from; i < all.size() && i < from + count; i++) {
                    JsonObject f = all.get(i).getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("id", text(f, "id"));
                    row.addProperty("name", text(f, "name"));
                    row.addProperty("logo", text(f, "logo"));
                    row.addProperty("introduce", text(f, "introduce"));
                    row.addProperty("member_num", String.valueOf(members(server, f).size()));
                    list.add(row);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", list);
                return o;
            }
            default:
                return null;
        }
    }

    /** Tells the family's head and officers how many applications to join wait (a "joinfamily" tip with their messages). */
    private static void waiting(StandInServer server, String familyId) {
        ApiNearby families = server.part(ApiNearby.class);
        Map<String, String> ask = new java.util.HashMap<>();
        ask.put("familyid", familyId);
        ask.put("_userid", "");
        JsonObject members = families.answer(server, "family_members", ask);
        for (JsonElement m : members != null && members.has("data") ? members.getAsJsonArray("data") : new JsonArray()) {
            String role = text(m.getAsJsonObject(), "role");
            if (!"15".equals(role) && !"10".equals(role)) {
                continue;
            }
            ask.put("_userid", text(m.getAsJsonObject(), "userid"));
            JsonObject waiting = families.answer(server, "family_apply_list", ask);
            JsonObject tip = new JsonObject();
            tip.addProperty("type", "joinfamily");
            tip.addProperty("num", String.valueOf(waiting != null && waiting.has("data") ? waiting.getAsJsonArray("data").size() : 0));
            tip(server, text(m.getAsJsonObject(), "userid"), tip);
        }
    }

    /** A server tip handed to a user's app with its messages ({"tips": {errno, data: [tip]}}). */
    private static void tip(StandInServer server, String to, JsonObject tip) {
        JsonArray tips = new JsonArray();
        tips.add(tip);
        JsonObject push = StandInServer.errno(0, "");
        push.add("data", tips);
        JsonObject message = new JsonObject();
        message.add("tips", push);
        server.deliver(to, message);
    }

    /**
     * family_action 9 "tick" [familyId, "tick", member]: the member is put out of the family's room (or, without a family,
     * of the room its owner is in) and out of the family, and can't come in again; the member's app gets the room's notice.
     */
    private JsonObject kick(StandInServer server, String me, Map<String, String> p) {
        String target = p.getOrDefault("p2", "");
        String room = roomOf(me);
        for (JsonElement e : server.list("families")) {
            room = text(e.getAsJsonObject(), "id").equals(p.get("p0")) ? text(e.getAsJsonObject(), "messageroomid") : room;
        }
        if (room == null || !mayAct(server, room, me, target)) {
            return StandInServer.errno(1, "没有权限");
        }
        JsonObject family = family(server, room);
        if (family != null) {
            JsonObject o = server.part(ApiNearby.class).answer(server, "family_action", p); // out of the family
            if (o == null || !o.has("errno") || o.get("errno").getAsInt() != 0) {
                return o;
            }
        }
        kicked.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet()).add(target);
        Room r = rooms.get(room);
        if (r != null) {
            synchronized (r) {
                r.inside.remove(target);
            }
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("type", "tickout_family");
        tip.addProperty("messageroomid", room);
        tip.addProperty("userid", target);
        tip.addProperty("source", family != null ? "family" : "myroom");
        tip(server, target, tip);
        return StandInServer.errno(0, family != null ? "已将其踢出家族" : "已将其踢出房间");
    }

    /** The room a user is in now (entered last and not left), or null. */
    private String roomOf(String user) {
        String in = null;
        for (Room r : rooms.values()) {
            synchronized (r) {
                in = r.inside.contains(user) ? r.id : in;
            }
        }
        return in;
    }

    /** A member's role in a room: the family's (none: "") in a family's room, else "1" the owner's and "0". */
    private static String role(StandInServer server, String room, String uid) {
        JsonObject family = family(server, room);
        if (family == null) {
            return uid.equals(room) ? "1" : "0";
        }
        JsonObject m = members(server, family);
        return m.has(uid) ? m.get(uid).getAsString() : "";
    }

    /** Whether me may mute or kick target in the room: its owner ("1"), or the head or an officer over a lower role. */
    private static boolean mayAct(StandInServer server, String room, String me, String target) {
        String mine = role(server, room, me);
        return !me.equals(target) && ("1".equals(mine) || ("15".equals(mine) || "10".equals(mine) || "5".equals(mine))
                && number(role(server, room, target)) < number(mine));
    }

    /**
     * A room message (im_send to "roomchat_<room>_<sender>") the room won't take: from a member muted in it or kicked out
     * of it (errno 667 with the server's message, "msg", as the room shows it), else null.
     */
    public JsonObject refused(Map<String, String> p) {
        String target = p.getOrDefault("target", "");
        String kind = p.getOrDefault("kind", "");
        if (!target.startsWith("roomchat_") || kind.equals("join_room") || kind.equals("quit_room") || kind.equals("kick_out")) {
            return null;
        }
        String room = target.split("_")[1];
        String me = p.getOrDefault("_userid", "");
        String msg = kicked.getOrDefault(room, Set.of()).contains(me) ? "你已被踢出该房间，不能发言"
                : muted.getOrDefault(room, Set.of()).contains(me) ? "你已被禁言，暂时不能在该房间发言" : null;
        if (msg == null) {
            return null;
        }
        JsonObject o = StandInServer.errno(667, msg);
        o.addProperty("msg", msg);
        return o;
    }

    /**
     * Hands a room's message to one of its members (none to a member kicked out of it); a member the text tags
     * (<tag url="...userid=ID...">) gets it as for him (toUserid, isatme "1") and an "assignme" tip, which the @me
     * count reads.
     */
    public void relay(StandInServer server, String room, String member, JsonObject m) {
        if (kicked.getOrDefault(room, Set.of()).contains(member)) {
            return;
        }
        String body = text(m, "body");
        java.util.regex.Matcher tag = java.util.regex.Pattern.compile("<tag url=\"[^\"]*[?&]userid=([^&\"]+)").matcher(body);
        boolean tagged = false;
        while (tag.find()) {
            tagged |= member.equals(tag.group(1));
        }
        if (!tagged) {
            server.deliver(member, m);
            return;
        }
        JsonObject mine = m.deepCopy();
        mine.addProperty("toUserid", member);
        mine.addProperty("isatme", "1");
        server.deliver(member, mine);
        JsonObject tip = new JsonObject();
        tip.addProperty("type", "assignme");
        tip.addProperty("messageroomid", room);
        tip.addProperty("text", body.replaceAll("<tag url=\"[^\"]*\">(.*?)</tag>", "$1"));
        tip.addProperty("roomtype", family(server, room) != null ? "myfamily" : "chat");
        tip(server, member, tip);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** What red packets did to a user's gold coins: less the packets it sent, plus the shares it opened. */
    public int packetCoins(String user) {
        int coins = 0;
        for (Packet k : packets.values()) {
            synchronized (k) {
                coins += (user.equals(k.from) ? -k.gold : 0) + k.taken.getOrDefault(user, 0);
            }
        }
        return coins;
    }

    /** Who is inside a room now: entered and not quit since (for tests: what the server sees). */
    public Set<String> inside(StandInServer server, String roomId) {
        Room r = rooms.get(roomId);
        Set<String> in = new LinkedHashSet<>();
        if (r == null) {
            return in;
        }
        synchronized (r) {
            in.addAll(r.inside);
        }
        // a user whose quit messages to the room are as many as its entries has left it
        for (String uid : new LinkedHashSet<>(in)) {
            long entered = server.posted("room_init").stream()
                    .filter(m -> uid.equals(m.get("_userid")) && roomId.equals(m.get("roomid"))).count();
            long quit = server.posted("im_send").stream()
                    .filter(m -> uid.equals(m.get("_userid")) && "quit_room".equals(m.get("kind")) && roomId.equals(roomOf(m))).count();
            if (quit >= entered && entered > 0) {
                in.remove(uid);
            }
        }
        return in;
    }

    private static String roomOf(Map<String, String> sent) {
        try {
            JsonElement id = JsonParser.parseString(sent.getOrDefault("body", "")).getAsJsonObject().get("roomID");
            return id == null || id.isJsonNull() ? "" : id.getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The family of the tester's file whose chat room this is, or null. */
    private static JsonObject family(StandInServer server, String roomId) {
        for (JsonElement e : server.list("families")) {
            if (e.isJsonObject() && roomId.equals(text(e.getAsJsonObject(), "messageroomid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The family's members now (ApiNearby's, as applications and kicks changed them): userid to role. */
    private static JsonObject members(StandInServer server, JsonObject family) {
        Map<String, String> ask = new java.util.HashMap<>();
        ask.put("familyid", text(family, "id"));
        ask.put("_userid", "");
        JsonObject list = server.part(ApiNearby.class).answer(server, "family_members", ask);
        JsonObject m = new JsonObject();
        for (JsonElement e : list != null && list.has("data") && list.get("data").isJsonArray() ? list.getAsJsonArray("data") : new JsonArray()) {
            m.addProperty(text(e.getAsJsonObject(), "userid"), text(e.getAsJsonObject(), "role"));
        }
        return m;
    }

    private static String text(JsonObject j, String key) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : "";
    }
}
