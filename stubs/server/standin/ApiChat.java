/*
 * Stand-in answers for the one-to-one chat screens: the chat partner's profile, the chat's call choices
 * and the user's quick phrases, kept in memory from what the app sends. Each chat message the app sends is kept for
 * its target user (to a room: for every member of the room but the sender) until that user's IM connection fetches
 * it ("im_receive"), unless that user has blocked the sender; so are a recall and the call signals of the call SDK
 * (invitation, answer, hang-up) for the other side of a call.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiChat implements StandInServer.Api {
    /** Each user's quick phrases: id, content, type ("0": the user's own). */
    private final Map<String, List<JsonObject>> phrases = new ConcurrentHashMap<>();
    private int nextPhraseId = 1;
    /** Intimacy of one user with another ("from>to"). */
    private final Map<String, Integer> intimacy = new ConcurrentHashMap<>();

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
                // what the user saved of the profile (ApiLogin keeps it: user_set, setinfo, set_signtext); the hometown's
                // pair is given empty until set, as the profile row holds it
                info.addProperty("hometown_p", "");
                info.addProperty("hometown_c", "");
                server.part(ApiLogin.class).kept(u.userid).forEach((k, v) -> {
                    if (!info.has(k) || k.startsWith("hometown")) {
                        info.addProperty(k, v);
                    }
                });
                ApiMine.counts(server, u.userid, info);
                ApiMine.signSound(server, u.userid, info);
                // intimacy of the asking user with this one: none until they have it
                info.addProperty("friendly", intimacy.getOrDefault(me + ">" + u.userid, 0));
                // the user's family and role in it (the families' answers, ApiNearby)
                info.add("family", server.part(ApiNearby.class).familyOf(server, u.userid));
                // the name the asking user gave this one (user_remark), the last one set
                for (Map<String, String> r : server.posted("user_remark")) {
                    if (me.equals(r.get("_userid")) && u.userid.equals(r.get("userid"))) {
                        info.addProperty("remark", r.getOrDefault("remark", ""));
                    }
                }
                if (u.userid.equals(me)) {
                    // the user's own coins, as the balance answers them (the live room's danmaku reads them)
                    Map<String, String> asked = new java.util.HashMap<>();
                    asked.put("_userid", me);
                    info.add("gold", server.answer("balance", asked).getAsJsonObject("data").get("goldcoin"));
                }
                // the chat title's intimacy heart, as the tester's server shows it (friendly_icon_show, friendly_url)
                for (Map.Entry<String, com.google.gson.JsonElement> e : server.settings("intimacy_heart").entrySet()) {
                    info.add(e.getKey(), e.getValue());
                }
                // the profile at the top level, and under "data" and "userinfo" as the other readers take it
                JsonObject o = info.deepCopy();
                o.addProperty("errno", 0);
                o.addProperty("content", "");
                o.add("data", info);
                o.add("userinfo", info);
                return o;
            }
            case "chat_user_info": {
                // the chat's call choices with this partner: a known user may be called by video and by voice; the
                // tester's "chat_call_buttons" gives the server's own texts or a locked choice with its dialog button
                if (server.user(p.getOrDefault("touserid", "")) == null) {
                    return StandInServer.errno(103, "用户不存在");
                }
                JsonObject data = new JsonObject();
                for (String kind : new String[]{"video_button", "voice_button"}) {
                    JsonObject b = new JsonObject();
                    b.addProperty("is_call", 1);
                    JsonObject given = server.settings("chat_call_buttons").getAsJsonObject(kind);
                    if (given != null) {
                        for (Map.Entry<String, com.google.gson.JsonElement> e : given.entrySet()) {
                            b.add(e.getKey(), e.getValue());
                        }
                    }
                    data.add(kind, b);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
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
                    String content = p.getOrDefault("content", "").trim();
                    if (content.isEmpty()) {
                        return StandInServer.errno(1, "请输入内容");
                    }
                    if (mine.stream().anyMatch(q -> q.get("content").getAsString().equals(content))) {
                        return StandInServer.errno(1, "常用语已存在");
                    }
                    JsonObject q = new JsonObject();
                    synchronized (this) {
                        q.addProperty("id", String.valueOf(nextPhraseId++));
                    }
                    q.addProperty("content", p.getOrDefault("content", ""));
                    q.addProperty("type", "0");
                    mine.add(q);
                    JsonObject o = StandInServer.errno(0, "");
                    o.add("id", q.get("id"));
                    return o;
                }
                if ("list".equals(action)) {
                    return answer(server, "quick_message_list", p); // a room's list (QuickMsgTask): the same phrases
                }
                if ("3".equals(action)) {
                    boolean removed = mine.removeIf(q -> q.get("id").getAsString().equals(p.get("id")));
                    return removed ? StandInServer.errno(0, "") : StandInServer.errno(1, "删除失败");
                }
                return null;
            }
            case "im_receive": {
                JsonArray list = new JsonArray();
                for (JsonObject m : server.takeMessages(me)) {
                    list.add(m);
                }
                if (list.size() > 0) {
                    System.out.println("[server] " + list.size() + " message(s) handed to " + me + "'s connection");
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("messages", list);
                return o;
            }
            case "call_invite": {
                // the callee's connection gets the call; both sides are kept to pass on answer and hang-up
                String target = p.getOrDefault("target", "");
                if (me.isEmpty() || server.user(target) == null) {
                    return StandInServer.errno(1, "对方不在线");
                }
                String callId = p.getOrDefault("callid", "");
                calls.put(callId, new String[]{me, target});
                if (!blocks(server, target, me)) { // a callee who blocked the caller gets no call, as no message
                    server.deliver(target, signal("call", callId, me, target, p.getOrDefault("media", "audio")));
                }
                return StandInServer.errno(0, "");
            }
            case "call_answer":
            case "call_end": {
                String[] call = calls.get(p.getOrDefault("callid", ""));
                if (call == null) {
                    return StandInServer.errno(1, "通话已结束");
                }
                String other = me.equals(call[0]) ? call[1] : call[0];
                JsonObject s = signal("call_answer".equals(api) ? "answer" : "end", p.get("callid"), me, other, "");
                s.addProperty("code", p.getOrDefault("code", ""));
                if ("call_end".equals(api) || !"200".equals(p.get("code"))) {
                    calls.remove(p.get("callid"));
                }
                server.deliver(other, s);
                return StandInServer.errno(0, "");
            }
            case "im_send": {
                JsonObject refused = server.part(ApiChatRooms.class).refused(p); // a room that won't take it (muted, kicked)
                if (refused != null) {
                    return refused;
                }
                keep(server, me, p);
                return StandInServer.errno(0, "");
            }
            case "im_signal":
                if ("Retract".equals(p.get("kind"))) {
                    keep(server, me, p); // a recall goes to the partner as the recalled message, marked recalled
                }
                return null;
            case "im_report":
            case "intimacy_miss": {
                // a chat message delivered to its partner or a "miss you" between two users raises their intimacy
                // both ways; a one-to-one chat message goes to its partner through this report (a read receipt not)
                String other = "im_report".equals(api) ? p.getOrDefault("target", "") : p.getOrDefault("targetid", "");
                boolean counts = "intimacy_miss".equals(api) || (!"ReadMsg".equals(p.get("kind")) && keep(server, me, p));
                if (counts && !me.isEmpty() && server.user(other) != null) {
                    intimacy.merge(me + ">" + other, 1, Integer::sum);
                    intimacy.merge(other + ">" + me, 1, Integer::sum);
                }
                return "im_report".equals(api) ? null : missed(server, me, other);
            }
            case "intimacy_list": {
                List<Map.Entry<String, Integer>> mine = new ArrayList<>();
                for (Map.Entry<String, Integer> e : intimacy.entrySet()) {
                    if (e.getKey().startsWith(me + ">")) {
                        mine.add(e);
                    }
                }
                mine.sort((a, b) -> b.getValue() - a.getValue());
                int offset = parse(p.get("offset"), 0);
                int limit = parse(p.get("limit"), 20);
                JsonArray list = new JsonArray();
                for (int i = offset; i < mine.size() && i < offset + limit; i++) {
                    StandInServer.User u = server.user(mine.get(i).getKey().substring(me.length() + 1));
                    JsonObject row = profile(u);
                    row.addProperty("friendly", String.valueOf(mine.get(i).getValue()));
                    list.add(row);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("data_num", String.valueOf(mine.size()));
                o.add("data", list);
                return o;
            }
            case "intimacy_identification": {
                // the pair's identification items: the tester's catalogue ("intimacy_identifiers": [{"title", "desc",
                // "icon", "tag", "min"}]), each lit ("1") once the pair's intimacy reaches its "min"
                StandInServer.User other = server.user(p.getOrDefault("targetid", ""));
                if (other == null) {
                    return StandInServer.errno(103, "用户不存在");
                }
                int val = intimacy(p.getOrDefault("userid", me), other.userid);
                JsonArray items = new JsonArray();
                int lit = 0;
                for (com.google.gson.JsonElement e : server.list("intimacy_identifiers")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    boolean on = val >= parse(item.has("min") ? item.get("min").getAsString() : "", 0);
                    lit += on ? 1 : 0;
                    item.remove("min");
                    item.addProperty("status", on ? "1" : "0");
                    items.add(item);
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("count", "已点亮 " + lit + "/" + items.size());
                detail.add("items", items);
                JsonObject preview = new JsonObject();
                preview.addProperty("tips_new", "亲密度 " + val);
                JsonObject data = new JsonObject();
                data.add("userinfo", profile(other));
                data.add("preview", preview);
                data.add("detail", detail);
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "love_tree": {
                // the pair's love tree: the tester's page at /love_tree ("pages"), opened in the app's web page
                if (!server.settings("pages").has("/love_tree")) {
                    return StandInServer.errno(1, "爱情树暂未开放");
                }
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("tree_page", "webview://http://" + server.address() + "/love_tree?title=爱情树&userid=" + me
                        + "&targetid=" + p.getOrDefault("targetid", ""));
                return o;
            }
            case "family_invite": {
                // the invite card of the sender's family (the families' answers, ApiNearby), which the app sends to the partner
                JsonObject family = server.part(ApiNearby.class).familyOf(server, me);
                StandInServer.User other = server.user(p.getOrDefault("targetid", ""));
                if (family == null || other == null) {
                    return StandInServer.errno(1, family == null ? "你还没有加入家族" : "用户不存在");
                }
                JsonObject card = new JsonObject();
                card.add("family_id", family.get("id"));
                card.add("family_name", family.get("name"));
                card.add("family_logo", family.get("logo"));
                card.addProperty("invite_id", family.get("id").getAsString() + "-" + other.userid);
                card.addProperty("message", "邀请你加入家族「" + family.get("name").getAsString() + "」");
                card.addProperty("tag", "obdario://family_detail?id=" + family.get("id").getAsString() + "&joinfamily=1");
                JsonObject o = StandInServer.errno(0, "");
                o.add("card_info", card);
                return o;
            }
            case "invite_avatar_verify": {
                // an invitation to the partner (touserid, or targetid from the chat's guard) to verify the avatar
                StandInServer.User other = server.user(p.getOrDefault("touserid", p.getOrDefault("targetid", "")));
                if (other == null) {
                    return StandInServer.errno(103, "用户不存在");
                }
                JsonObject card = new JsonObject();
                card.addProperty("message", "你已邀请" + other.nickname + "进行头像认证");
                JsonObject o = StandInServer.errno(0, "已邀请" + other.nickname + "进行头像认证");
                o.add("card_info", card);
                return o;
            }
            default:
                return media(server, api, p);
        }
    }

    /** Calls not yet ended: call id to {caller, callee}. */
    private final Map<String, String[]> calls = new ConcurrentHashMap<>();

    /** A call signal ("call", "answer", "end") as the other side's connection takes it. */
    private static JsonObject signal(String kind, String callId, String from, String to, String media) {
        JsonObject s = new JsonObject();
        s.addProperty("signal", kind);
        s.addProperty("callid", callId);
        s.addProperty("fromUserid", from);
        s.addProperty("toUserid", to);
        s.addProperty("media", media);
        return s;
    }

    /** Who has taken part in each room (joined or sent to it) and not left it, by room id. */
    private final Map<String, Set<String>> roomMembers = new ConcurrentHashMap<>();

    /**
     * Keeps a message the app sent ("kind", "body": the message JSON, "target": a user id, or "roomchat_<room>_<sender>"
     * for a room) for whom it is meant. Bodies that are no message (no msgID) are not kept. True when it went to the one
     * partner of a one-to-one chat (not to a room, nor to a partner who blocked the sender).
     */
    private boolean keep(StandInServer server, String me, Map<String, String> p) {
        JsonObject m;
        try {
            m = JsonParser.parseString(p.getOrDefault("body", "")).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return false;
        }
        if (!m.has("msgID") || me.isEmpty()) {
            return false;
        }
        m.addProperty("fromUserid", me);
        String target = p.getOrDefault("target", "");
        if (target.startsWith("roomchat_")) {
            String room = target.split("_")[1];
            Set<String> members = roomMembers.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet());
            String kind = p.getOrDefault("kind", "");
            if ("quit_room".equals(kind) || "kick_out".equals(kind)) {
                members.remove(me);
            } else {
                members.add(me);
            }
            // the family whose room this is: its members, as the tester's file gives them
            for (com.google.gson.JsonElement f : server.list("families")) {
                JsonObject family = f.getAsJsonObject();
                if (family.has("messageroomid") && room.equals(family.get("messageroomid").getAsString())
                        && family.has("members")) {
                    members.addAll(family.getAsJsonObject("members").keySet());
                }
            }
            if (server.part(ApiLiveRooms.class).isLive(room)) {
                members.add(room); // a live room's anchor (its id is the anchor's) is in it while it is live
            }
            if (server.part(ApiLiveRooms.class).isMuted(room, me) && !"quit_room".equals(kind)) {
                p.put("_dropped", "1"); // muted in that live room: their line goes to no one (and costs nothing)
                return false;
            }
            m.addProperty("roomID", room);
            m.addProperty("toUserid", room);
            for (String member : members) {
                if (!member.equals(me)) {
                    server.part(ApiChatRooms.class).relay(server, room, member, m); // the room's (kicked, tagged members)
                }
            }
        } else if (server.user(target) != null && !blocks(server, target, me)) {
            m.addProperty("toUserid", target);
            server.deliver(target, m);
            return true; // delivered to the one partner
        }
        return false;
    }

    /** Whether user has blocked other (other is on user's blacklist, as the blacklist answers it). */
    private static boolean blocks(StandInServer server, String user, String other) {
        Map<String, String> asked = new java.util.HashMap<>();
        asked.put("_userid", user);
        JsonObject list = server.answer("black_list", asked);
        for (com.google.gson.JsonElement u : list.has("data") ? list.getAsJsonArray("data") : new JsonArray()) {
            if (u.getAsJsonObject().has("userid") && other.equals(u.getAsJsonObject().get("userid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A chat message's file (voice, picture) sent with it: kept by the server, its name is the message's "mid". */
    private JsonObject media(StandInServer server, String api, Map<String, String> p) {
        if (!"send_file_message".equals(api)) {
            return null;
        }
        String kept = p.get("file");
        if (kept == null || !server.files.containsKey(kept)) {
            return StandInServer.errno(1, "上传失败");
        }
        JsonObject o = StandInServer.errno(0, "");
        o.addProperty("mid", kept);
        return o;
    }

    /** The answer to a "miss you": the pair's new intimacy, which the intimacy page shows at once (its "miss" bubble). */
    private JsonObject missed(StandInServer server, String me, String other) {
        if (server.user(other) == null) {
            return StandInServer.errno(103, "用户不存在");
        }
        int val = intimacy(me, other);
        JsonObject miss = new JsonObject();
        miss.addProperty("miss_num", String.valueOf(val));
        miss.addProperty("miss_txt", "亲密度 " + val);
        miss.addProperty("top_tips", "亲密度+1");
        miss.addProperty("top_love_num", "1");
        JsonObject o = StandInServer.errno(0, "");
        o.add("miss", miss);
        return o;
    }

    /** The intimacy of from with to: one for each chat message delivered or "miss you" between them (the one count of it). */
    public int intimacy(String from, String to) {
        return intimacy.getOrDefault(from + ">" + to, 0);
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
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
