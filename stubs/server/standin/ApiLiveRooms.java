/*
 * Stand-in answers of the live, gift, game and pay part: the live beauty configuration and the live rooms as
 * the app opens, joins and ends them. A room comes into being when its anchor starts it; the server keeps who is in
 * it and answers from that.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiLiveRooms implements StandInServer.Api {

    /** An order the app has made; it stays unpaid. */
    public static class Order {
        public String id;
        public String user;
        public String product;
        public String paymode;
        public boolean paid;
    }

    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** Live rooms by room id (an anchor's room id is the anchor's user id): what the anchor started it with. */
    private final Map<String, Map<String, String>> rooms = new ConcurrentHashMap<>();

    /** Whether the room is live (its anchor started it and hasn't ended it). */
    public boolean isLive(String roomid) {
        return rooms.containsKey(roomid);
    }

    /** Who has joined each room (by room id). */
    private final Map<String, java.util.Set<String>> audience = new ConcurrentHashMap<>();

    /** Who is muted in each room (by room id), until the live ends. */
    private final Map<String, java.util.Set<String>> muted = new ConcurrentHashMap<>();

    /** Who was kicked out of each room (by room id), until the live ends. */
    private final Map<String, java.util.Set<String>> kicked = new ConcurrentHashMap<>();

    /** The managers of each room (by room id), as its anchor made them. */
    private final Map<String, java.util.Set<String>> managers = new ConcurrentHashMap<>();

    /** Whether the user may not speak in the room (its anchor or manager muted them). */
    public boolean isMuted(String roomid, String userid) {
        return muted.getOrDefault(roomid, java.util.Collections.emptySet()).contains(userid);
    }

    /** The room's warning phrases and mute reasons: the tester's live_config "warning_tips", "prohibit_tips". */
    private static void tips(StandInServer server, JsonObject room) {
        JsonObject config = server.settings("live_config");
        for (String key : new String[]{"warning_tips", "prohibit_tips"}) {
            if (config.has(key)) {
                room.add(key, config.get(key));
            }
        }
    }

    /**
     * A gift's price in the tester's catalogue (key "gifts": {id, name, price, multi ("1": may be sent in a combo),
     * anim_type (the effect it plays in a live room: "0" a banner, "2" car, "4" rocket, "16" guard...)}); 0 unknown.
     */
    private static int price(StandInServer server, String giftId) {
        for (com.google.gson.JsonElement g : server.list("gifts")) {
            if (giftId != null && giftId.equals(g.getAsJsonObject().get("id").getAsString())) {
                return g.getAsJsonObject().has("price") ? g.getAsJsonObject().get("price").getAsInt() : 0; // unpriced: free
            }
        }
        return 0;
    }

    /** A resident ID number as issued: 17 digits and the check digit they give (ISO 7064 MOD 11-2). */
    private static boolean wellFormedId(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static int number(String n) {
        try {
            return Math.max(1, Integer.parseInt(n));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * A room as a viewer finds it: its anchor, whether it is live, its audience count, whether the viewer follows the
     * anchor, and how it streams (the stream model the anchor started with, else the tester's live_config live_model;
     * the pull method of the tester's live_config).
     */
    private JsonObject room(StandInServer server, String roomid, String viewer) {
        StandInServer.User anchor = server.user(roomid);
        Map<String, String> started = rooms.get(roomid);
        JsonObject data = new JsonObject();
        data.addProperty("roomid", roomid);
        data.addProperty("status", started != null ? "connected" : "disconnected");
        data.addProperty("usernum", String.valueOf(audience.getOrDefault(roomid, java.util.Collections.emptySet()).size()));
        data.addProperty("isfollow", follows(server, viewer, roomid) ? "1" : "0");
        if (anchor != null) {
            data.addProperty("userid", anchor.userid);
            data.addProperty("nickname", anchor.nickname);
            data.addProperty("username", anchor.nickname);
            data.addProperty("avatar", anchor.avatar);
        }
        tips(server, data);
        JsonObject o = StandInServer.errno(0, "");
        String model = started == null ? "" : started.getOrDefault("live_model", "");
        JsonObject config = server.settings("live_config");
        o.addProperty("live_model", !model.isEmpty() || !config.has("live_model") ? model : config.get("live_model").getAsString());
        o.addProperty("pull_method", config.has("pull_method") ? config.get("pull_method").getAsString() : "");
        o.add("data", data);
        return o;
    }

    /**
     * Whether user follows other: a follow_user of theirs, or a live card's follow (live_user_card naming other as its
     * userid), not undone by an unfollow_user since.
     */
    private static boolean follows(StandInServer server, String user, String other) {
        int n = 0;
        for (Map<String, String> f : server.posted("follow_user")) {
            n += user.equals(f.get("_userid")) && other.equals(f.get("userid")) ? 1 : 0;
        }
        for (Map<String, String> f : server.posted("live_user_card")) {
            n += user.equals(f.get("_userid")) && other.equals(f.get("userid")) ? 1 : 0;
        }
        for (Map<String, String> f : server.posted("unfollow_user")) {
            n -= user.equals(f.get("_userid")) && other.equals(f.get("userid")) ? 1 : 0;
        }
        return n > 0;
    }

    /** The coins of the asking user, as the balance answers them. */
    static int coins(StandInServer server, Map<String, String> p) {
        Map<String, String> asked = new java.util.HashMap<>();
        asked.put("_userid", p.getOrDefault("_userid", ""));
        return server.answer("balance", asked).getAsJsonObject("data").get("goldcoin").getAsInt();
    }

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
            case "gift_list": {
                // the catalogue as the panels read it (data: the gifts)
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.list("gifts"));
                return o;
            }
            case "gift_check":
            case "gift_send": {
                // a gift the balance can't pay is refused with the answer the gift panel takes to recharge (502), and
                // charged nothing
                if (price(server, p.get("giftid")) * number(p.getOrDefault("number", p.get("count"))) > coins(server, p)) {
                    p.put("_refused", "1");
                    return StandInServer.errno(502, "金币不足，请先充值");
                }
                return null;
            }
            case "balance": {
                // the user's coins bought, less the gifts sent (a gift sent in a room goes only as a room message), less
                // the danmaku lines (those the room delivered: not a muted user's), red packets and batch greetings
                // sent, plus the shares of red packets opened, less the rings bought and best matches opened (ApiMine)
                String me = p.getOrDefault("_userid", "");
                // the gold coins each user (by id) has bought: the tester's "coins" {"<userid>": n}
                com.google.gson.JsonElement bought = server.settings("coins").get(me);
                int coins = bought == null ? 0 : bought.getAsInt();
                for (Map<String, String> g : server.posted("gift_send")) {
                    coins -= me.equals(g.get("_userid")) && !g.containsKey("_refused") ? price(server, g.get("giftid")) * number(g.get("number")) : 0;
                }
                for (Map<String, String> m : server.posted("im_send")) {
                    if (m.containsKey("_dropped")) {
                        continue; // a line the room handed to no one
                    }
                    if (me.equals(m.get("_userid")) && "gift".equals(m.get("kind"))) {
                        if (!m.getOrDefault("target", "").startsWith("roomchat_")) {
                            continue; // a chat's gift message to a user: the gift_send before it was charged
                        }
                        try {
                            JsonObject sent = com.google.gson.JsonParser.parseString(com.google.gson.JsonParser
                                    .parseString(m.getOrDefault("body", "{}")).getAsJsonObject().get("body").getAsString()).getAsJsonObject();
                            coins -= price(server, sent.getAsJsonObject("gift").get("id").getAsString()) * number(sent.get("giftNum").getAsString());
                        } catch (RuntimeException unreadable) {
                            // a gift message of another shape is charged nothing
                        }
                    } else if (me.equals(m.get("_userid")) && "LongText".equals(m.get("kind"))) {
                        // a danmaku (its userExt's barrage "1") costs the tester's live_config msgprice
                        try {
                            JsonObject ext = com.google.gson.JsonParser.parseString(m.getOrDefault("body", "{}")).getAsJsonObject().getAsJsonObject("userExt");
                            coins -= ext != null && ext.has("barrage") && "1".equals(ext.get("barrage").getAsString())
                                    ? server.settings("live_config").get("msgprice").getAsInt() : 0;
                        } catch (RuntimeException unpriced) {
                            // no price set: the line costs nothing
                        }
                    }
                }
                for (Map<String, String> a : server.posted("batch_accost")) {
                    coins -= me.equals(a.get("_userid")) ? ApiCommon.price(server) * ApiCommon.parseInt(a.get("_sent")) : 0;
                }
                for (Map<String, String> a : server.posted("accost")) {
                    coins -= me.equals(a.get("_userid")) ? ApiCommon.parseInt(a.get("_price")) : 0; // a profile's or card's greeting
                }
                coins += server.part(ApiChatRooms.class).packetCoins(me);
                coins -= server.part(ApiMine.class).spent(me); // rings bought, best matches opened
                JsonObject data = new JsonObject();
                data.addProperty("goldcoin", String.valueOf(coins));
                data.addProperty("jifen", "0");
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "beauty_config": {
                // the live screens' beauty: the tester's "beauty_config" (beautifymode "3" is FaceUnity beauty on,
                // see BeautyUtils.isBeautyEnabled; beauty: the levels the beauty panel lists; curLevel); without a mode,
                // "0": no beauty library, as BeautyUtils.getBeautifyMode reads an unset mode
                JsonObject plms = server.settings("beauty_config").deepCopy();
                if (!plms.has("beautifymode")) {
                    plms.addProperty("beautifymode", "0");
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("plms", plms);
                return o;
            }
            case "live_config":
            case "live_share_config": {
                // the live settings both live screens read (msgprice, follow_time, live_share_main/live_share_user
                // share blocks...): the tester's "live_config"; a share link given as a path is on this server
                JsonObject data = server.settings("live_config").deepCopy();
                for (String block : new String[]{"live_share_main", "live_share_user"}) {
                    if (data.has(block) && data.getAsJsonObject(block).has("url")
                            && data.getAsJsonObject(block).get("url").getAsString().startsWith("/")) {
                        data.getAsJsonObject(block).addProperty("url", "http://" + server.address()
                                + data.getAsJsonObject(block).get("url").getAsString());
                    }
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "live_tabs": {
                // the live page's categories: the tester's "live_tabs" ({name, title, is_default, colnum, show_loc})
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.list("live_tabs"));
                return o;
            }
            case "live_list": {
                // the rooms open now (lives started and not ended), a page of them: the "follow" tab (the one the app
                // names so) lists those of anchors the asker follows, every other category all of them
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                int offset;
                try {
                    offset = Integer.parseInt(p.getOrDefault("offset", "0")); // the rooms the app already has
                } catch (NumberFormatException e) {
                    offset = 0;
                }
                int i = 0;
                boolean follow = "follow".equals(p.get("tab"));
                for (Map.Entry<String, Map<String, String>> r : rooms.entrySet()) {
                    StandInServer.User anchor = server.user(r.getKey());
                    if (anchor == null || follow && !follows(server, p.getOrDefault("_userid", ""), anchor.userid) || i++ < offset) {
                        continue;
                    }
                    JsonObject e = new JsonObject();
                    e.addProperty("roomid", r.getKey());
                    e.addProperty("userid", anchor.userid);
                    e.addProperty("nickname", anchor.nickname);
                    e.addProperty("avatar", anchor.avatar);
                    e.addProperty("title", r.getValue().getOrDefault("title", "")); // as the anchor started it
                    list.add(e);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", list);
                return o;
            }
            case "live_start": {
                // the signed-in anchor's room is open from now on
                rooms.put(p.getOrDefault("_userid", ""), p);
                // the room's ids come Base64-encoded, as the anchor screen decodes them (DensityUtils.decode)
                String enc = java.util.Base64.getEncoder().encodeToString(p.getOrDefault("_userid", "").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                JsonObject room = new JsonObject();
                room.addProperty("roomid", enc);
                room.addProperty("msgroomid", enc);
                room.add("liver_menu", server.list("liver_menu")); // the anchor's 更多 menu: the tester's {key, name, icon, url}
                tips(server, room);
                JsonObject started = StandInServer.errno(0, "");
                started.add("data", room);
                return started;
            }
            case "live_end": {
                rooms.remove(p.getOrDefault("_userid", ""));
                // the room's viewers are told the live ended, as a server signal their IM connection fetches
                for (String viewer : audience.getOrDefault(p.getOrDefault("_userid", ""), java.util.Collections.emptySet())) {
                    JsonObject end = new JsonObject();
                    end.addProperty("signal", "live_end");
                    end.addProperty("roomid", p.getOrDefault("_userid", ""));
                    end.addProperty("fromUserid", p.getOrDefault("_userid", ""));
                    server.deliver(viewer, end);
                }
                audience.remove(p.getOrDefault("_userid", ""));
                muted.remove(p.getOrDefault("_userid", ""));
                kicked.remove(p.getOrDefault("_userid", ""));
                return StandInServer.errno(0, "");
            }
            case "live_forbid": {
                // the anchor mutes a user of their room: the room hands on no line of theirs until the live ends
                StandInServer.User user = server.user(p.getOrDefault("userid", ""));
                String roomid = p.getOrDefault("roomid", "");
                if (user == null || !rooms.containsKey(roomid)) {
                    return StandInServer.errno(1, "操作失败");
                }
                muted.computeIfAbsent(roomid, k -> ConcurrentHashMap.newKeySet()).add(user.userid);
                return StandInServer.errno(0, user.nickname + "已被禁言");
            }
            case "live_ban": {
                // the anchor puts a user out of their room: no longer in its audience; the room's phones (the anchor's,
                // the audience's and the user's) get the kick as the room's member action ("kick", Status "1", the
                // server's notice as content) from the operator ("From"), as a server signal
                String roomid = p.getOrDefault("roomid", "");
                StandInServer.User user = server.user(p.getOrDefault("userid", ""));
                if (user == null || !audience.getOrDefault(roomid, java.util.Collections.emptySet()).remove(user.userid)) {
                    return StandInServer.errno(1, "该用户不在直播间");
                }
                kicked.computeIfAbsent(roomid, k -> ConcurrentHashMap.newKeySet()).add(user.userid);
                JsonObject signal = memberAction(roomid, p.getOrDefault("operator_id", p.getOrDefault("_userid", "")),
                        "kick", user, "1", "你已被踢出直播间");
                java.util.Set<String> phones = new java.util.HashSet<>(audience.getOrDefault(roomid, java.util.Collections.emptySet()));
                phones.add(roomid);
                phones.add(user.userid);
                for (String phone : phones) {
                    server.deliver(phone, signal);
                }
                return StandInServer.errno(0, "");
            }
            case "live_manager": {
                // the anchor makes a user a manager of their room ("action" 1) or no longer one
                StandInServer.User user = server.user(p.getOrDefault("userid", ""));
                if (user == null) {
                    return StandInServer.errno(1, "操作失败");
                }
                java.util.Set<String> room = managers.computeIfAbsent(p.getOrDefault("roomid", ""), k -> ConcurrentHashMap.newKeySet());
                boolean set = "1".equals(p.get("action"));
                if (set ? room.add(user.userid) : room.remove(user.userid)) {
                    return StandInServer.errno(0, user.nickname + (set ? "已设为管理员" : "已不再是管理员"));
                }
                return StandInServer.errno(1, user.nickname + (set ? "已是管理员" : "不是管理员"));
            }
            case "live_manager_list": {
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", users(server, managers.getOrDefault(p.getOrDefault("roomid", ""), java.util.Collections.emptySet())));
                return o;
            }
            case "live_request": {
                // the anchor's warning ("last_id": its words) to a user of their room ("action": the user; none: the
                // whole audience), handed to them as a server signal
                String roomid = p.getOrDefault("_userid", "");
                String to = p.getOrDefault("action", "");
                for (String viewer : to.isEmpty() ? audience.getOrDefault(roomid, java.util.Collections.emptySet())
                        : java.util.Collections.singleton(to)) {
                    JsonObject warning = new JsonObject();
                    warning.addProperty("signal", "live_warning");
                    warning.addProperty("roomid", roomid);
                    warning.addProperty("desc", p.getOrDefault("last_id", ""));
                    warning.addProperty("fromUserid", roomid);
                    server.deliver(viewer, warning);
                }
                return StandInServer.errno(0, "");
            }
            case "live_join":
                // the audience: everyone who has joined the room while it is live; a user kicked out of it is refused
                // (the join fails: the room's member action "join", Status "0", whose notice the room shows as it closes)
                if (kicked.getOrDefault(p.getOrDefault("roomid", ""), java.util.Collections.emptySet()).contains(p.getOrDefault("_userid", ""))) {
                    server.deliver(p.get("_userid"), memberAction(p.get("roomid"), p.get("roomid"), "join",
                            server.user(p.get("_userid")), "0", "你已被踢出直播间，本场直播不能再进入"));
                    return StandInServer.errno(1, "你已被踢出直播间，本场直播不能再进入");
                }
                audience.computeIfAbsent(p.getOrDefault("roomid", ""), k -> ConcurrentHashMap.newKeySet())
                        .add(p.getOrDefault("_userid", ""));
                return room(server, p.getOrDefault("roomid", ""), p.getOrDefault("_userid", ""));
            case "live_room_info":
                return room(server, p.getOrDefault("roomid", ""), p.getOrDefault("_userid", ""));
            case "live_user_card": {
                // a live room's follow (the follow button sends the anchor as userid; "follow and exit" also sends
                // friendid "1", which the room answers under "Object" by closing) or the state of the card's user
                // (friendid alone, as the link-mic button asks): whether the viewer follows that user now
                boolean follow = !p.getOrDefault("userid", "").isEmpty(); // kept once answered: counted here
                String card = follow ? p.get("userid") : p.getOrDefault("friendid", "");
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("isfollowed", follow || follows(server, p.getOrDefault("_userid", ""), card) ? "1" : "0");
                if ("1".equals(p.get("friendid"))) {
                    o.addProperty("Object", "1");
                }
                return o;
            }
            case "live_chat_list": {
                // the room's audience as the joins left it, and how many they are
                com.google.gson.JsonArray list = users(server, audience.getOrDefault(p.getOrDefault("roomid", ""),
                        java.util.Collections.emptySet()));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", list);
                o.addProperty("count", String.valueOf(list.size()));
                return o;
            }
            case "recharge_pop": {
                // the recharge popup: the tester's "recharge_pop" settings (selected_pay, button, style...) with the
                // products the tester sells ("products")
                JsonObject data = server.settings("recharge_pop").deepCopy();
                data.add("data", server.list("products"));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "certify_face": {
                // face verification: "init" gives a certify id made from the request; "select" answers the result of
                // that id from what its init sent (passed when a name came with a well-formed ID number, or one the
                // tester's "realname_passed" lists)
                JsonObject o = StandInServer.errno(0, "");
                if ("init".equals(p.get("action"))) {
                    o.addProperty("certifyid", "cert" + (server.posted("certify_face").size() + 1) + "_" + p.getOrDefault("_userid", ""));
                    return o;
                }
                String id = p.getOrDefault("certify_id", "");
                for (Map<String, String> init : server.posted("certify_face")) {
                    if ("init".equals(init.get("action")) && id.equals("cert" + (server.posted("certify_face").indexOf(init) + 1) + "_" + init.getOrDefault("_userid", ""))) {
                        String idnumber = init.getOrDefault("idnumber", "");
                        boolean passed = !init.getOrDefault("realname", "").isEmpty() && (wellFormedId(idnumber)
                                || server.list("realname_passed").contains(new com.google.gson.JsonPrimitive(idnumber)));
                        if (!passed) { // refused: the app shows the server's message and stays on the form
                            return StandInServer.errno(1, "实名认证失败");
                        }
                        o.addProperty("certifyid", id);
                        o.addProperty("passed", "1");
                        o.addProperty("content", "实名认证成功"); // the text the app shows of the result
                        return o;
                    }
                }
                return StandInServer.errno(1, "");
            }
            case "order_commit": {
                // an order is made and kept unpaid: payment can't be made here
                Order o = new Order();
                o.id = "ord" + (orders.size() + 1);
                o.user = p.getOrDefault("_userid", "");
                o.product = p.getOrDefault("productid", "");
                o.paymode = p.getOrDefault("paymode", "");
                if (o.product.isEmpty()) {
                    return StandInServer.errno(1, "商品不存在");
                }
                orders.put(o.id, o);
                JsonObject data = new JsonObject();
                data.addProperty("orderid", o.id);
                data.addProperty("paymode", o.paymode);
                if ("wxpay".equals(o.paymode)) {
                    JsonObject wx = new JsonObject();
                    wx.addProperty("appid", "standin-app");
                    wx.addProperty("partnerid", "standin-partner");
                    wx.addProperty("prepayid", o.id);
                    wx.addProperty("package", "Sign=WXPay");
                    wx.addProperty("noncestr", o.id);
                    wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    wx.addProperty("sign", o.id);
                    data.add("wxpay_args", wx);
                } else if ("alipay".equals(o.paymode)) {
                    // the signed order string Alipay takes, Base64 as the app decodes it
                    data.addProperty("alipay_sign", java.util.Base64.getEncoder().encodeToString(("out_trade_no=" + o.id).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                }
                JsonObject out = StandInServer.errno(0, "");
                out.add("data", data);
                return out;
            }
            default:
                return null;
        }
    }

    /** A room's member action (action of user, Status "1" done or "0" failed, content its notice) from "From", as the member_actions signal. */
    private static JsonObject memberAction(String roomid, String from, String action, StandInServer.User user, String status, String content) {
        JsonObject a = new JsonObject();
        a.addProperty("action", action);
        a.addProperty("UserID", user.userid);
        a.addProperty("Status", status);
        a.addProperty("content", content);
        a.addProperty("nickname", user.nickname);
        JsonObject signal = new JsonObject();
        signal.addProperty("signal", "member_actions");
        signal.addProperty("roomid", roomid);
        signal.addProperty("From", from);
        signal.add("memberActionList", new com.google.gson.JsonArray());
        signal.getAsJsonArray("memberActionList").add(a);
        return signal;
    }

    /** The users of those ids that the server knows, as a room's lists carry them {userid, nickname, avatar}. */
    private static com.google.gson.JsonArray users(StandInServer server, Iterable<String> ids) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String id : ids) {
            StandInServer.User u = server.user(id);
            if (u != null) {
                JsonObject e = new JsonObject();
                e.addProperty("userid", u.userid);
                e.addProperty("nickname", u.nickname);
                e.addProperty("avatar", u.avatar);
                list.add(e);
            }
        }
        return list;
    }
}
