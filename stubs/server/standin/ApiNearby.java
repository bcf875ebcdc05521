/*
 * Stand-in answers for nearby users (match cards, greetings, random match, profiles, gift wall, families): built
 * from the server's users (server.users()/user(id)), what the app has sent and the tester's file ("gifts", "accost",
 * "match_waiting", "families"); nothing fixed.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiNearby implements StandInServer.Api {

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
            case "user_detail": {
                StandInServer.User u = server.user(p.getOrDefault("userid", ""));
                if (u == null) {
                    return StandInServer.errno(104, "用户不存在");
                }
                JsonObject d = profile(server, u);
                ApiMine.ringWorn(server, u.userid, d); // the ring the user wears (ApiMine's rings), shown in the header
                // whether the asking user follows this one (follow_user posts not undone by unfollow_user)
                int follows = 0;
                for (String kind : new String[]{"follow_user", "unfollow_user"}) {
                    for (Map<String, String> f : server.posted(kind)) {
                        boolean mine = p.getOrDefault("_userid", "").equals(f.get("_userid")) && u.userid.equals(f.get("userid"));
                        follows += mine ? ("follow_user".equals(kind) ? 1 : -1) : 0;
                    }
                }
                d.addProperty("isfollowed", follows > 0 ? "1" : "0");
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", d);
                return o;
            }
            case "sign_text": {
                // the profile page's signature is the one the editor's set_signtext keeps (ApiLogin)
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("signtext", p.getOrDefault("text", ""));
                return server.part(ApiLogin.class).answer(server, "set_signtext", q);
            }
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
                    JsonObject d = profile(server, all.get(i));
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
                // the gifts the app has sent to the user (gift_send, those paid for), one row per gift of the catalogue with its
                // count, and the senders with how many they gave
                String to = p.getOrDefault("userid", "");
                Map<String, Integer> byGift = new java.util.LinkedHashMap<>();
                Map<String, Integer> bySender = new java.util.LinkedHashMap<>();
                int total = 0;
                for (Map<String, String> g : server.posted("gift_send")) {
                    if (to.equals(g.get("userid")) && !g.containsKey("_refused")) {
                        int n = number(g.get("number"), 1);
                        byGift.merge(g.getOrDefault("giftid", ""), n, Integer::sum);
                        bySender.merge(g.getOrDefault("_userid", ""), n, Integer::sum);
                        total += n;
                    }
                }
                com.google.gson.JsonArray data = new com.google.gson.JsonArray();
                for (Map.Entry<String, Integer> e : byGift.entrySet()) {
                    // the gift as the catalogue has it (name, price...), with the count received
                    JsonObject d = gift(server, e.getKey());
                    d = d == null ? new JsonObject() : d.deepCopy();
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
            case "match_start":
            case "video_match_start":
                return match(server, api.startsWith("video") ? "video" : "voice", p.getOrDefault("_userid", ""));
            case "match_quit":
            case "video_match_quit": {
                // the user leaves the queue
                waiting(server, api.startsWith("video") ? "video" : "voice").remove(p.getOrDefault("_userid", ""));
                return StandInServer.errno(0, "");
            }
            case "accost_state": {
                // whether the signed-in user has greeted the user (an accost post to them)
                boolean accosted = false;
                for (Map<String, String> a : server.posted("accost")) {
                    accosted |= p.getOrDefault("_userid", "").equals(a.get("_userid"))
                            && p.getOrDefault("userid", "").equals(a.getOrDefault("userid", a.get("touserid")));
                }
                JsonObject data = new JsonObject();
                data.addProperty("accosted", accosted ? "1" : "0");
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "accost": {
                // the greeting's message (the tester's "accost" message asked for) reaches the greeted user as a text
                // message from the sender, as the batch greeting does
                String me = p.getOrDefault("_userid", "");
                StandInServer.User sender = server.user(me);
                String to = p.getOrDefault("touserid", "");
                JsonObject a = server.settings("accost");
                if (!p.containsKey("touserid")) {
                    // a greeting from a profile or the cards (userid, from): the user's saved greeting (the message and
                    // gift of the user's last accost_info, else the tester's first), charged its gift's price, as the
                    // list's greeting sends that gift
                    Map<String, String> saved = Map.of();
                    for (Map<String, String> i : server.posted("accost_info")) {
                        saved = me.equals(i.get("_userid")) ? i : saved;
                    }
                    JsonObject info = answer(server, "accost_info", new java.util.HashMap<>(saved));
                    if (!info.has("data")) {
                        return info;
                    }
                    int price = number(text(info.getAsJsonObject("data").getAsJsonObject("gift_info"), "price"), 0);
                    if (price > number(credit(server, me), 0)) {
                        return StandInServer.errno(502, "金币不足，请先充值");
                    }
                    to = p.getOrDefault("userid", "");
                    p.put("msgid", text(info.getAsJsonObject("data").getAsJsonObject("msg_info"), "id"));
                    p.put("_price", String.valueOf(price));
                } else {
                    // a list's greeting is paid by the gift the list sends along (gift_send with accost_text): refused,
                    // as that gift is, when no such gift is paid for it yet and the coins can't pay one
                    JsonObject gift = gift(server, p.getOrDefault("giftid", ""));
                    int paid = 0;
                    for (Map<String, String> g : server.posted("gift_send")) {
                        paid += me.equals(g.get("_userid")) && to.equals(g.get("userid")) && !g.containsKey("_refused")
                                && !g.getOrDefault("accost_text", "").isEmpty() ? 1 : 0;
                    }
                    for (Map<String, String> s : server.posted("accost")) {
                        paid -= me.equals(s.get("_userid")) && to.equals(s.get("touserid")) && !s.containsKey("_refused") ? 1 : 0;
                    }
                    if (paid <= 0 && gift != null && number(text(gift, "price"), 0) > number(credit(server, me), 0)) {
                        p.put("_refused", "1");
                        return StandInServer.errno(502, "金币不足，请先充值");
                    }
                }
                for (com.google.gson.JsonElement e : a.has("messages") ? a.getAsJsonArray("messages") : new com.google.gson.JsonArray()) {
                    if (server.user(to) != null && text(e.getAsJsonObject(), "id").equals(p.get("msgid"))) {
                        JsonObject m = new JsonObject();
                        m.addProperty("msgID", java.util.UUID.randomUUID().toString());
                        m.addProperty("fromUserid", me);
                        m.addProperty("toUserid", to);
                        m.addProperty("roomID", "");
                        m.addProperty("showName", sender == null || sender.nickname == null ? "" : sender.nickname);
                        m.addProperty("body", text(e.getAsJsonObject(), "content"));
                        m.addProperty("commType", 0);
                        m.addProperty("createTime", System.currentTimeMillis());
                        m.addProperty("kind", "Text");
                        server.deliver(to, m);
                    }
                }
                return StandInServer.errno(0, "");
            }
            case "accost_info": {
                // the greeting a user sends from a list: the tester's "accost" gift (or the one asked for) from the
                // gift catalogue, and the message asked for or the first of its messages; none without them
                JsonObject a = server.settings("accost");
                JsonObject gift = gift(server, p.getOrDefault("giftid", "").isEmpty() ? text(a, "giftid") : p.get("giftid"));
                if (gift == null) {
                    return StandInServer.errno(1, "");
                }
                JsonObject msg = null;
                for (com.google.gson.JsonElement m : a.has("messages") ? a.getAsJsonArray("messages") : new com.google.gson.JsonArray()) {
                    if (msg == null || text(m.getAsJsonObject(), "id").equals(p.get("msgid"))) {
                        msg = m.getAsJsonObject();
                    }
                }
                JsonObject data = new JsonObject();
                data.add("gift_info", gift);
                data.add("msg_info", msg == null ? new JsonObject() : msg);
                JsonObject dialog = new JsonObject();
                dialog.addProperty("content", text(a, "dialog"));
                data.add("dialog", dialog);
                // the tip sent along with the greeting (the tester's "message_tips": {content, image, status, tag})
                data.add("message_tips", a.has("message_tips") ? a.get("message_tips") : new JsonObject());
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "family_action":
            case "family_join_check":
            case "family_follow":
            case "family_logo":
            case "family_visitor_forbidden":
            case "family_join_limit":
            case "family_apply_list":
            case "family_apply_handle":
            case "family_members":
            case "family_set":
                return family(server, api, p);
            default:
                return null;
        }
    }

    /** The users waiting for a random match, by kind ("voice", "video"), first come first. */
    private final Map<String, java.util.List<String>> waiting = new ConcurrentHashMap<>();
    /** The queue of a kind, started from the tester's "match_waiting" ({"voice": [userid...], "video": [...]}). */
    private java.util.List<String> waiting(StandInServer server, String kind) {
        return waiting.computeIfAbsent(kind, k -> {
            java.util.List<String> ids = new java.util.concurrent.CopyOnWriteArrayList<>();
            JsonObject all = server.settings("match_waiting");
            for (com.google.gson.JsonElement e : all.has(kind) ? all.getAsJsonArray(kind) : new com.google.gson.JsonArray()) {
                ids.add(e.getAsString());
            }
            return ids;
        });
    }

    /**
     * A user asks for a random match: paired with the first other user waiting for that kind (both leave the queue),
     * else the user waits. A pair is told to both connections, each with the other ("match" signal, as the match
     * screens take it: the partner's card), and the ask is answered as started.
     */
    private synchronized JsonObject match(StandInServer server, String kind, String me) {
        java.util.List<String> queue = waiting(server, kind);
        String other = null;
        for (String id : queue) {
            if (!id.equals(me) && server.user(id) != null) {
                other = id;
                break;
            }
        }
        queue.remove(me);
        if (other == null) {
            queue.add(me);
        } else {
            queue.remove(other);
            server.deliver(me, matched(server, kind, other));
            server.deliver(other, matched(server, kind, me));
        }
        return StandInServer.errno(0, "");
    }

    /** The "match" signal for a kind with the partner's card: profile, no voice sign, unverified avatar, price and stars. */
    private JsonObject matched(StandInServer server, String kind, String partner) {
        JsonObject d = profile(server, server.user(partner));
        if (!d.has("avatar") || d.get("avatar").isJsonNull()) {
            d.addProperty("avatar", "");
        }
        d.addProperty("avatar_verify", "0");
        d.addProperty("signsound", "");
        // the coins a minute of a call with the partner costs and the partner's stars: the tester's file gives them
        d.addProperty("goldcoin", fromFile(server, partner, "goldcoin", "0"));
        d.addProperty("star_level", fromFile(server, partner, "star_level", "0"));
        JsonObject s = new JsonObject();
        s.addProperty("signal", "match");
        s.addProperty("media", kind);
        s.addProperty("fromUserid", partner);
        s.add("user", d);
        return s;
    }

    /**
     * A family the server keeps: from the tester's file ("families": [{"id", "name", "logo", "introduce",
     * "messageroomid", "is_stranger" ("1": open to visitors), "members": {userid: role}}], role 15 the head, 10 and 5
     * officers, 0 members) and changed by what the app sends (applications, quits, check-ins, follows, logo, visitor ban, join level). An applicant's
     * wealth level is the "wealth_level" the tester's file gives that user.
     */
    private static final class Family {
        String id;
        String name;
        String logo;
        String introduce;
        String roomid;
        String stranger;
        String visitorBan = "0";
        int joinLevel;
        final Map<String, String> members = new java.util.LinkedHashMap<>();
        final Map<String, String> applications = new java.util.LinkedHashMap<>();
        final Map<String, String> quitApplications = new java.util.LinkedHashMap<>();
        final java.util.Set<String> followers = new java.util.LinkedHashSet<>();
        final java.util.Set<String> checkins = new java.util.HashSet<>();
        String announcement = "";
        boolean dissolved;
    }

    private final Map<String, Family> families = new java.util.LinkedHashMap<>();

    private synchronized JsonObject family(StandInServer server, String api, Map<String, String> p) {
        takeIn(server);
        String me = p.getOrDefault("_userid", "");
        String action = "family_action".equals(api) ? p.getOrDefault("action", "") : api;
        Family f = families.get("family_action".equals(api) ? p.getOrDefault("p0", "") : p.getOrDefault("familyid", ""));
        for (Family mine : families.values()) {
            // the apply list of a user whose app doesn't know the family yet: the family the user belongs to
            f = f == null && api.startsWith("family_apply") && mine.members.containsKey(me) ? mine : f;
        }
        if (f == null || f.dissolved) {
            return "84".equals(action) || "9".equals(action) ? null : StandInServer.errno(104, "家族不存在");
        }
        String role = f.members.get(me);
        boolean manager = "10".equals(role) || "15".equals(role);
        switch (action) {
            case "1": {
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", familyJson(server, f, role));
                o.addProperty("is_follow", f.followers.contains(me) ? "1" : "0");
                return o;
            }
            case "85":
            case "family_join_check": {
                if (role != null) {
                    return StandInServer.errno("85".equals(action) ? 109 : 1, "你已经是该家族的成员");
                }
                for (Family other : families.values()) {
                    if (other.members.containsKey(me)) {
                        return StandInServer.errno(1, "你已经加入了其他家族");
                    }
                }
                if (wealthLevel(server, me) < f.joinLevel) {
                    return StandInServer.errno(1, "财富等级达到" + f.joinLevel + "级才能申请加入该家族");
                }
                return StandInServer.errno(0, "");
            }
            case "2":
                if (role != null) {
                    return StandInServer.errno(1, "你已经是该家族的成员");
                }
                f.applications.put(me, p.getOrDefault("p1", ""));
                return StandInServer.errno(0, "申请已提交，请等待族长审核");
            case "3":
                if (role == null) {
                    return StandInServer.errno(1, "你不是该家族的成员");
                }
                if (!f.checkins.add(me + "@" + java.time.LocalDate.now())) {
                    return StandInServer.errno(1, "今天已经签到过了");
                }
                return StandInServer.errno(0, "签到成功");
            case "4":
                if (role == null) {
                    return StandInServer.errno(1, "你不是该家族的成员");
                }
                if ("15".equals(role)) {
                    return StandInServer.errno(1, "族长不能退出家族");
                }
                if ("0".equals(role)) {
                    f.members.remove(me);
                    return StandInServer.errno(0, "你已退出家族");
                }
                f.quitApplications.put(me, p.getOrDefault("p1", ""));
                return StandInServer.errno(0, "退出申请已提交");
            case "family_follow":
                if ("1".equals(p.get("action")) ? f.followers.add(me) : f.followers.remove(me)) {
                    return StandInServer.errno(0, "1".equals(p.get("action")) ? "关注成功" : "已取消关注");
                }
                return StandInServer.errno(1, "1".equals(p.get("action")) ? "你已关注该家族" : "你还没有关注该家族");
            case "family_logo": {
                if (!"15".equals(role)) {
                    return StandInServer.errno(1, "只有族长可以更改家族图章");
                }
                if (p.getOrDefault("file", "").isEmpty()) {
                    return StandInServer.errno(1, "图片上传失败");
                }
                f.logo = "http://" + server.address() + "/file.php?name="
                        + java.net.URLEncoder.encode(p.get("file"), java.nio.charset.StandardCharsets.UTF_8);
                JsonObject o = StandInServer.errno(0, "家族图章已更改");
                o.addProperty("url", f.logo);
                return o;
            }
            case "family_visitor_forbidden":
                if (!manager) {
                    return StandInServer.errno(1, "没有权限");
                }
                f.visitorBan = "1".equals(p.get("status")) ? "1" : "0";
                return StandInServer.errno(0, "");
            case "family_join_limit":
                if (!manager) {
                    return StandInServer.errno(1, "没有权限");
                }
                f.joinLevel = number(p.get("level"), 0);
                return StandInServer.errno(0, "");
            case "family_apply_list": {
                // the applications waiting, for the head and officers
                if (!manager) {
                    return StandInServer.errno(1, "没有权限");
                }
                com.google.gson.JsonArray waiting = new com.google.gson.JsonArray();
                for (Map.Entry<String, String> a : f.applications.entrySet()) {
                    StandInServer.User u = server.user(a.getKey());
                    JsonObject j = new JsonObject();
                    j.addProperty("userid", a.getKey());
                    j.addProperty("nickname", u == null ? "" : u.nickname);
                    j.addProperty("avatar", u == null ? "" : u.avatar);
                    j.addProperty("content", a.getValue());
                    waiting.add(j);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", waiting);
                return o;
            }
            case "family_apply_handle": {
                // "1" takes the applicant in as a member, anything else turns the application down
                if (!manager) {
                    return StandInServer.errno(1, "没有权限");
                }
                String applicant = p.getOrDefault("userid", "");
                if (f.applications.remove(applicant) == null) {
                    return StandInServer.errno(1, "申请不存在");
                }
                if ("1".equals(p.get("status"))) {
                    f.members.put(applicant, "0");
                    return StandInServer.errno(0, "已同意");
                }
                return StandInServer.errno(0, "已拒绝");
            }
            case "family_members": {
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", familyJson(server, f, role).get("member_list"));
                return o;
            }
            case "family_set": {
                // index 0 the introduction and 3 the announcement (officers and the head), 1 the name and 2 dissolving
                // (the head only)
                String index = p.getOrDefault("index", "");
                if (!manager || ("1".equals(index) || "2".equals(index)) && !"15".equals(role)) {
                    return StandInServer.errno(1, "没有权限");
                }
                String str = p.getOrDefault("str", "");
                if ("0".equals(index)) {
                    f.introduce = str;
                } else if ("1".equals(index)) {
                    f.name = str;
                } else if ("2".equals(index)) {
                    f.dissolved = true;
                } else if ("3".equals(index)) {
                    f.announcement = str;
                } else {
                    return StandInServer.errno(1, "");
                }
                return StandInServer.errno(0, "");
            }
            case "9":
                // a room's kick ("tick", p2 the member; the chat room's part checks who may): out of the family
                if (!"tick".equals(p.get("p1"))) {
                    return null;
                }
                return f.members.remove(p.getOrDefault("p2", "")) != null ? StandInServer.errno(0, "已将其踢出家族")
                        : StandInServer.errno(1, "该用户不是家族成员");
            default:
                return null; // a room's other actions (84, 9) are the chat room's
        }
    }

    /** Takes in the families of the tester's file that the server hasn't taken in yet. */
    private synchronized void takeIn(StandInServer server) {
        for (com.google.gson.JsonElement e : server.list("families")) {
            JsonObject j = e.getAsJsonObject();
            if (!families.containsKey(text(j, "id"))) {
                Family f = new Family();
                f.id = text(j, "id");
                f.name = text(j, "name");
                f.logo = text(j, "logo");
                f.introduce = text(j, "introduce");
                f.roomid = text(j, "messageroomid");
                f.stranger = text(j, "is_stranger");
                if (j.has("members")) {
                    for (Map.Entry<String, com.google.gson.JsonElement> m : j.getAsJsonObject("members").entrySet()) {
                        f.members.put(m.getKey(), m.getValue().getAsString());
                    }
                }
                families.put(f.id, f);
            }
        }
    }

    /** The family a user belongs to, as UserInfo's "family" reads it ({id, name, logo, messageroomid, role}), or null. */
    synchronized JsonObject familyOf(StandInServer server, String userid) {
        takeIn(server);
        for (Family f : families.values()) {
            if (!f.dissolved && f.members.containsKey(userid)) {
                JsonObject d = new JsonObject();
                d.addProperty("id", f.id);
                d.addProperty("name", f.name);
                d.addProperty("logo", f.logo);
                d.addProperty("messageroomid", f.roomid);
                d.addProperty("role", f.members.get(userid));
                return d;
            }
        }
        return null;
    }

    /** The family page's data as FamilyDetailInfo reads it, for a viewer of that role (null: not a member). */
    private static JsonObject familyJson(StandInServer server, Family f, String role) {
        JsonObject d = new JsonObject();
        d.addProperty("id", f.id);
        d.addProperty("name", f.name);
        d.addProperty("logo", f.logo);
        d.addProperty("introduce", f.introduce);
        d.addProperty("messageroomid", f.roomid);
        d.addProperty("is_stranger", f.stranger);
        d.addProperty("in_family", role == null ? "0" : "1");
        d.addProperty("role", role == null ? "" : role);
        d.addProperty("visitor_forbidden_status", f.visitorBan);
        d.addProperty("member_num", String.valueOf(f.members.size()));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Map.Entry<String, String> m : f.members.entrySet()) {
            StandInServer.User u = server.user(m.getKey());
            JsonObject j = new JsonObject();
            j.addProperty("userid", m.getKey());
            j.addProperty("nickname", u == null ? "" : u.nickname);
            j.addProperty("avatar", u == null ? "" : u.avatar);
            j.addProperty("gender", u == null ? "" : u.gender);
            j.addProperty("role", m.getValue());
            list.add(j);
            if ("15".equals(m.getValue())) {
                JsonObject head = j.deepCopy();
                head.remove("role");
                d.add("patriarch", head);
            }
        }
        d.add("member_list", list);
        if (role != null) {
            // what the page asks before a member leaves
            JsonObject quit = new JsonObject();
            quit.addProperty("status", "1");
            quit.addProperty("content", "退出后你在" + f.name + "的贡献记录将被清零，确定退出吗？");
            com.google.gson.JsonArray buttons = new com.google.gson.JsonArray();
            for (String t : new String[]{"取消", "确定"}) {
                JsonObject b = new JsonObject();
                b.addProperty("text", t);
                buttons.add(b);
            }
            quit.add("button", buttons);
            d.add("quit_family_dialog", quit);
        }
        return d;
    }

    /** A user's wealth level, as the tester's file gives it ("wealth_level" of the user), 0 without one. */
    private static int wealthLevel(StandInServer server, String userid) {
        return number(fromFile(server, userid, "wealth_level", "0"), 0);
    }

    /** A field of the user's entry in the tester's file ("users", by id or number), or the default without one. */
    private static String fromFile(StandInServer server, String userid, String key, String orElse) {
        StandInServer.User u = server.user(userid);
        for (com.google.gson.JsonElement e : server.list("users")) {
            boolean theirs = userid.equals(text(e.getAsJsonObject(), "userid"))
                    || u != null && u.mobile != null && u.mobile.equals(text(e.getAsJsonObject(), "mobile"));
            if (theirs && e.getAsJsonObject().has(key)) {
                return text(e.getAsJsonObject(), key);
            }
        }
        return orElse;
    }

    /** The coins a user has, as the balance answers them (the login answers carry them as "user_credit"). */
    static String credit(StandInServer server, String userid) {
        Map<String, String> asked = new java.util.HashMap<>();
        asked.put("_userid", userid);
        return server.answer("balance", asked).getAsJsonObject("data").get("goldcoin").getAsString();
    }

    /** A gift of the tester's catalogue ("gifts": [{"id", "name", "price", ...}]), or null. */
    private static JsonObject gift(StandInServer server, String id) {
        for (com.google.gson.JsonElement e : server.list("gifts")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject j, String key) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : "";
    }

    private static int number(String s, int orElse) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return orElse;
        }
    }

    /** A user as the app's UserInfo reads it, with the signature the user saved. */
    private JsonObject profile(StandInServer server, StandInServer.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userid", u.userid);
        d.addProperty("nickname", u.nickname);
        d.addProperty("gender", u.gender);
        d.addProperty("avatar", u.avatar);
        d.addProperty("avatar_large", u.avatar); // the avatar as the photos page shows it (one size is kept)
        String sign = server.part(ApiLogin.class).kept(u.userid).get("signtext"); // the one signature, ApiLogin's
        if (sign != null) {
            d.addProperty("signtext", sign);
        }
        return d;
    }
}
