/*
 * Stand-in answers for my page (lists, settings, blacklist, photos, recharge, rings): what the app sends is
 * kept in memory and answered from it and from the server's users; what the server holds (settings rows, tasks, point
 * records, hot terms, goods, rings on sale, coin products) comes from the tester's file.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiMine implements StandInServer.Api {

    /** Blocked user ids of each user, in the order they were blocked. */
    private final Map<String, Set<String>> blocked = new ConcurrentHashMap<>();
    private int addsSeen;
    /** The days (yyyy-MM-dd) each user has signed in on. */
    private final Map<String, Set<String>> signDays = new ConcurrentHashMap<>();
    /** The fit-degree best matches each user has opened, by the other user's id. */
    private final Map<String, Set<String>> bestOpened = new ConcurrentHashMap<>();
    /** The coins each user has paid for rings and best matches (the balance counts them out), and the ring orders made so far. */
    private final Map<String, Integer> spent = new ConcurrentHashMap<>();
    private int orders;
    /** The avatars each user has set (upload_avatar from the me tab, set_avatar from the profile editor), oldest first. */
    private final Map<String, List<String>> avatars = new ConcurrentHashMap<>();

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
            case "heart_list": {
                // mylike: whom I greeted; likeme: who greeted me (from the accost posts), newest first, 20 a page
                boolean mine = "mylike".equals(p.get("type"));
                List<String> ids = new java.util.ArrayList<>();
                for (Map<String, String> a : server.posted("accost")) {
                    String from = a.getOrDefault("_userid", "");
                    String to = a.getOrDefault("userid", "");
                    String other = mine ? (me.equals(from) ? to : null) : (me.equals(to) ? from : null);
                    if (other != null && !other.isEmpty()) {
                        ids.remove(other);
                        ids.add(0, other);
                    }
                }
                int offset = 0;
                try {
                    offset = Integer.parseInt(p.getOrDefault("keyid", "0"));
                } catch (NumberFormatException ignored) {
                    // not a number: the first page
                }
                JsonArray data = new JsonArray();
                for (int i = Math.max(0, offset); i < ids.size() && i < offset + 20; i++) {
                    data.add(userJson(server.user(ids.get(i)), ids.get(i)));
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "friend_list": {
                // friends: users I follow who follow me back (from the follow_user posts); the version counts follows
                List<Map<String, String>> follows = server.posted("follow_user");
                Set<String> iFollow = new LinkedHashSet<>();
                Set<String> followMe = new LinkedHashSet<>();
                for (Map<String, String> f : follows) {
                    if (me.equals(f.get("_userid"))) {
                        iFollow.add(f.getOrDefault("userid", ""));
                    }
                    if (me.equals(f.get("userid"))) {
                        followMe.add(f.getOrDefault("_userid", ""));
                    }
                }
                JsonArray data = new JsonArray();
                for (String id : iFollow) {
                    if (followMe.contains(id) && !id.equals(me)) {
                        data.add(userJson(server.user(id), id));
                    }
                }
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("version", follows.size());
                o.add("data", data);
                return o;
            }
            case "focus_list":
            case "fans_list": {
                // whom I follow / who follows me (follow_user not undone by unfollow_user), 20 a page from offset;
                // a row's isfollowed: "1" both ways, "2" I follow them, "3" they follow me
                boolean focus = "focus_list".equals(api);
                List<String> ids = new java.util.ArrayList<>();
                for (Map<String, String> f : server.posted("follow_user")) {
                    String other = focus ? f.getOrDefault("userid", "") : f.getOrDefault("_userid", "");
                    String self = focus ? f.get("_userid") : f.get("userid");
                    if (me.equals(self) && !ids.contains(other)
                            && follows(server, focus ? me : other, focus ? other : me)) {
                        ids.add(other);
                    }
                }
                int offset = 0;
                try {
                    offset = Integer.parseInt(p.getOrDefault("offset", "0"));
                } catch (NumberFormatException ignored) {
                    // not a number: the first page
                }
                JsonArray data = new JsonArray();
                for (int i = Math.max(0, offset); i < ids.size() && i < offset + 20; i++) {
                    JsonObject row = userJson(server.user(ids.get(i)), ids.get(i));
                    boolean both = follows(server, ids.get(i), me) && follows(server, me, ids.get(i));
                    row.addProperty("isfollowed", both ? "1" : focus ? "2" : "3");
                    data.add(row);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("count", ids.size());
                o.addProperty("offset", offset);
                if (!focus) {
                    o.addProperty("time", System.currentTimeMillis() / 1000);
                }
                o.add("data", data);
                return o;
            }
            case "common_settings": {
                // the tester's groups of rows ("common_settings"); a row with a status shows the user's last set_config
                // value for its key, the tester's status until the user sends one
                JsonArray config = new JsonArray();
                for (com.google.gson.JsonElement g : server.list("common_settings")) {
                    JsonArray group = new JsonArray();
                    for (com.google.gson.JsonElement r : g.getAsJsonArray()) {
                        JsonObject row = r.getAsJsonObject().deepCopy();
                        if (row.has("status") && row.has("key")) {
                            row.addProperty("status", lastSet(server, me, row.get("key").getAsString(),
                                    row.get("status").getAsString()));
                        }
                        group.add(row);
                    }
                    config.add(group);
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("config", config);
                return o;
            }
            case "set_avatar": // the profile editor's change: the stored picture's URL
            case "upload_avatar": {
                // the picture stored under that name (AliOssHelper's upload) becomes the user's avatar, as its file URL
                String url = fileUrl(server, p.getOrDefault("avatar", ""));
                StandInServer.User u = server.user(me);
                if (url.isEmpty() || u == null) {
                    return StandInServer.errno(1, "头像上传失败");
                }
                u.avatar = url;
                avatars.computeIfAbsent(me, k -> new java.util.ArrayList<>()).add(url);
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("avatar", url);
                o.addProperty("avatar_large", url);
                return o;
            }
            case "signsound_upload": {
                // the recorded voice signature (kept under its file name) and its length become the user's
                String file = p.getOrDefault("file", "");
                if (file.isEmpty() || server.user(me) == null) {
                    return StandInServer.errno(1, "语音上传失败");
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", signSound(p));
                return o;
            }
            case "user_album": {
                // the pictures the user set as avatars (upload_avatar, set_avatar), but the one in use, newest first
                String id = p.getOrDefault("userid", "");
                StandInServer.User u = server.user(id);
                JsonArray data = new JsonArray();
                Set<String> seen = new LinkedHashSet<>();
                List<String> uploads = avatars.getOrDefault(id, new java.util.ArrayList<>());
                for (int i = uploads.size() - 1; i >= 0 && u != null; i--) {
                    String url = uploads.get(i);
                    if (!url.equals(u.avatar) && seen.add(url)) {
                        JsonObject photo = new JsonObject();
                        photo.addProperty("m_id", i + 1);
                        photo.addProperty("userid", id);
                        photo.addProperty("m_icoNetWorkUrl", url);
                        photo.addProperty("m_imageNetWorkUrl", url);
                        photo.addProperty("status", "1");
                        data.add(photo);
                    }
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "mall_list": {
                // the mall's goods (the tester's "mall_goods" under the "from" asked with), and its categories in the order
                // their first goods stand
                JsonArray goods = server.settings("mall_goods").has(p.getOrDefault("from", ""))
                        ? server.settings("mall_goods").getAsJsonArray(p.getOrDefault("from", "")) : new JsonArray();
                JsonArray list = new JsonArray();
                JsonArray category = new JsonArray();
                Set<String> seen = new LinkedHashSet<>();
                for (com.google.gson.JsonElement e : goods) {
                    JsonObject g = e.getAsJsonObject();
                    list.add(g);
                    String c = g.get("category").getAsString();
                    if (seen.add(c)) {
                        JsonObject cat = new JsonObject();
                        cat.addProperty("id", c);
                        cat.addProperty("name", c);
                        category.add(cat);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("show_search", goods.isEmpty() ? "0" : "1");
                data.addProperty("search_tips", "搜索" + goods.size() + "件商品");
                data.add("category", category);
                data.add("list", list);
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "mall": {
                // the mall's title and tabs {title, tag_list:[{title, type, default}]}: the tester's "mall_tabs"
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.settings("mall_tabs"));
                return o;
            }
            case "verify_info": {
                // the verification centre {tips, data:[{title, desc, icon, status, button_desc, button_after, tag}],
                // bottom_content}: the tester's "verify_center"
                JsonObject o = server.settings("verify_center").deepCopy();
                o.addProperty("errno", 0);
                return o;
            }
            case "auth_result": {
                // the result of the user's verification of a type ("url"): the tester's "verify_results" by type
                JsonObject all = server.settings("verify_results");
                JsonObject o = StandInServer.errno(0, "");
                if (all.has(p.getOrDefault("url", ""))) {
                    o.add("verify_info", all.get(p.get("url")));
                }
                return o;
            }
            case "gold_store": {
                // the gold coin store's entries [{img_url, tag}]: the tester's "gold_store"
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.testerFile.has("gold_store") ? server.testerFile.get("gold_store") : new JsonArray());
                return o;
            }
            case "signsound_config": {
                // the voice signature's limits and sample texts: the tester's "signsound_config" (no data without it)
                JsonObject o = StandInServer.errno(0, "");
                if (server.settings("signsound_config").size() > 0) {
                    o.add("data", server.settings("signsound_config"));
                }
                return o;
            }
            case "task_list": {
                // the task centre (feed lines, banner, task groups): the tester's "task_center"
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.settings("task_center"));
                return o;
            }
            case "point_list": {
                // the point record tabs: the tester's "point_tabs"
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.settings("point_tabs"));
                return o;
            }
            case "point_detail": {
                // a page (from, 1 first) of 20 of the records of money_type: the tester's "point_records"
                JsonObject all = server.settings("point_records");
                String type = p.getOrDefault("money_type", "");
                JsonArray records = all.has(type) ? all.getAsJsonArray(type) : new JsonArray();
                int page = 1;
                try {
                    page = Math.max(1, Integer.parseInt(p.getOrDefault("from", "1")));
                } catch (NumberFormatException ignored) {
                    // not a number: the first page
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * 20; i < records.size() && i < page * 20; i++) {
                    list.add(records.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "super_num_hot": {
                // the vanity-number search's hot terms, hint and length: the tester's "super_num_hot"
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", server.settings("super_num_hot"));
                return o;
            }
            case "product_list": {
                // the recharge page's products (the tester's "products") and its pay types ("recharge_pay")
                JsonObject o = StandInServer.errno(0, "");
                for (Map.Entry<String, com.google.gson.JsonElement> e : server.settings("recharge_pay").entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                o.add("data", server.list("products"));
                return o;
            }
            case "credit": {
                // the user's coins, as the gift part's balance counts them
                JsonObject balance = server.answer("balance", p);
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", balance.has("data") ? balance.get("data") : new JsonObject());
                return o;
            }
            case "ring_info": {
                // a ring someone owns (the tester's "rings", by its order id oid), else one of "ring_store" by its rid
                JsonObject o = StandInServer.errno(0, "");
                String[] owner = ownerOf(server, p.getOrDefault("oid", ""));
                if (owner != null) {
                    o.add("data", ring(server, owner[0], owner[1]));
                }
                for (com.google.gson.JsonElement r : server.list("ring_store")) {
                    JsonObject ring = r.getAsJsonObject();
                    if (owner == null && ring.has("rid")
                            && ring.get("rid").getAsString().equals(p.getOrDefault("rid", ""))) {
                        o.add("data", ring);
                    }
                }
                return o.has("data") ? o : StandInServer.errno(1, "戒指不存在");
            }
            case "ring_buy": {
                // a ring of "ring_store" for its "price" in coins: bought (a new order in the user's rings) when the
                // balance reaches it; a shortfall is errno 112 with the popup the ring page shows (data.popup_info), whose
                // second button opens the recharge popup; nothing is charged
                JsonObject ring = null;
                for (com.google.gson.JsonElement r : server.list("ring_store")) {
                    if (r.getAsJsonObject().get("rid").getAsString().equals(p.getOrDefault("rid", ""))) {
                        ring = r.getAsJsonObject();
                    }
                }
                if (ring == null) {
                    return StandInServer.errno(1, "戒指不存在");
                }
                int price = ring.has("price") ? ring.get("price").getAsInt() : 0;
                int coins = server.answer("balance", p).getAsJsonObject("data").get("goldcoin").getAsInt();
                if (price <= 0) {
                    return StandInServer.errno(1, "支付未完成");
                }
                if (coins < price) {
                    JsonObject o = popup(112, "金币不足", "金币不足", "购买" + ring.get("name").getAsString() + "需要" + price
                            + "金币，当前余额" + coins + "金币", "取消", "去充值");
                    o.getAsJsonObject("data").getAsJsonObject("popup_info").getAsJsonArray("button").get(1).getAsJsonObject()
                            .addProperty("tag", "obdario://recharge_pop");
                    return o;
                }
                spent.merge(me, price, Integer::sum);
                JsonObject bought = ring.deepCopy();
                bought.addProperty("oid", me + "-" + (++orders));
                rings(server, me).add(bought);
                JsonObject o = StandInServer.errno(0, "购买成功");
                o.addProperty("go_buy", "0");
                return o;
            }
            case "ring_wear": {
                // wear_status "1" wears the ring (the only one worn), "0" takes it off
                String[] owner = ownerOf(server, p.getOrDefault("oid", ""));
                if (owner == null || !owner[0].equals(me)) {
                    return StandInServer.errno(1, "戒指不存在");
                }
                boolean on = "1".equals(p.get("wear_status"));
                for (com.google.gson.JsonElement r : rings(server, me)) {
                    r.getAsJsonObject().remove("wear_number");
                }
                if (on) {
                    ring(server, me, owner[1]).addProperty("wear_number", "1");
                }
                return StandInServer.errno(0, on ? "佩戴成功" : "已取消佩戴");
            }
            case "ring_send_check": {
                // a ring of the user's own may be given: the popup asks to confirm (button 0 cancels, button 1 goes on)
                String[] owner = ownerOf(server, p.getOrDefault("oid", ""));
                if (owner == null || !owner[0].equals(me)) {
                    return StandInServer.errno(1, "戒指不存在");
                }
                return popup(0, "", "赠送" + ring(server, me, owner[1]).get("name").getAsString(), "赠送后戒指将归对方所有", "取消", "确定");
            }
            case "ring_give": {
                // the ring moves to the user named in cover, under a new order id
                String[] owner = ownerOf(server, p.getOrDefault("oid", ""));
                String to = p.getOrDefault("cover", "");
                if (owner == null || !owner[0].equals(me) || server.user(to) == null || to.equals(me)) {
                    return StandInServer.errno(1, "赠送失败");
                }
                JsonObject given = ring(server, me, owner[1]);
                rings(server, me).remove(given);
                given.remove("wear_number");
                given.addProperty("oid", to + "-" + (++orders));
                rings(server, to).add(given);
                JsonObject data = new JsonObject();
                data.add("new_oid", given.get("oid"));
                JsonObject o = StandInServer.errno(0, "赠送成功");
                o.add("data", data);
                return o;
            }
            case "me_info": {
                // the my page's refresh: the user's counts as they are now
                JsonObject o = StandInServer.errno(0, "");
                counts(server, me, o);
                return o;
            }
            case "sign_info": {
                // the user's sign-in state: whether today is signed and on how many days
                Set<String> days = signDays.getOrDefault(me, new LinkedHashSet<>());
                JsonObject data = new JsonObject();
                data.addProperty("is_sign", days.contains(java.time.LocalDate.now().toString()) ? "1" : "0");
                data.addProperty("sign_days", days.size());
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", data);
                return o;
            }
            case "sign_in": {
                // once a day; the reward popup names the days signed so far
                Set<String> days = signDays.computeIfAbsent(me, k -> new LinkedHashSet<>());
                if (!days.add(java.time.LocalDate.now().toString())) {
                    return StandInServer.errno(1, "今天已经签到过了");
                }
                // the tester's reward popup (picture, button text and link: sign_popup), with the days signed so far
                JsonObject popup = server.settings("sign_popup").deepCopy();
                popup.addProperty("message", "签到成功，已签到" + days.size() + "天");
                JsonObject o = StandInServer.errno(0, "签到成功");
                o.add("popup_info", popup);
                return o;
            }
            case "same_day_init": {
                // the user the same-day match finds for the signed-in user: the tester's "same_day" by user id
                // {userid, content, open, done}; none there, no data (the link then opens nothing)
                JsonObject o = StandInServer.errno(0, "");
                JsonObject match = server.settings("same_day").has(me)
                        ? server.settings("same_day").getAsJsonObject(me) : null;
                if (match != null) {
                    String id = match.get("userid").getAsString();
                    JsonObject d = userJson(server.user(id), id);
                    d.addProperty("content", match.has("content") ? match.get("content").getAsString() : "");
                    o.add("data", d);
                }
                return o;
            }
            case "same_day_open":
            case "same_day_do": {
                // what the pair shares ("open") and the answer to the same-day action ("done"), from the same entry
                JsonObject match = server.settings("same_day").has(me) ? server.settings("same_day").getAsJsonObject(me) : null;
                String key = api.equals("same_day_open") ? "open" : "done";
                if (match == null || !p.getOrDefault(api.equals("same_day_open") ? "userid" : "dest_userid", "")
                        .equals(match.get("userid").getAsString())) {
                    return StandInServer.errno(1, "没有同生缘");
                }
                return StandInServer.errno(0, match.has(key) ? match.get(key).getAsString() : "");
            }
            case "fit_degree_index":
            case "fit_degree_measure":
            case "fit_degree_submit":
            case "fit_degree_open_best": {
                // the fit-degree page with a user: the tester's "fit_degree" by the other user's id {button_text,
                // my_birthday, my_birthday_orignal, best_match_style, price, result:{show_list, score_list,
                // best_match}}; the page carries the last measurement once the user has measured (fit_degree_submit), and
                // a best match the user opened (fit_degree_open_best) stays open
                String other = p.getOrDefault(api.equals("fit_degree_index") ? "other_id" : "userid", "");
                if (!server.settings("fit_degree").has(other)) {
                    return StandInServer.errno(1, "暂无契合度");
                }
                JsonObject entry = server.settings("fit_degree").getAsJsonObject(other);
                JsonObject result = entry.has("result") ? entry.getAsJsonObject("result").deepCopy() : new JsonObject();
                JsonObject o = StandInServer.errno(0, "");
                if (api.equals("fit_degree_open_best")) {
                    // opening the best match costs the page's price, taken from the user's balance once
                    int price = entry.has("price") ? entry.get("price").getAsInt() : 0;
                    int coins = server.answer("balance", p).getAsJsonObject("data").get("goldcoin").getAsInt();
                    boolean opened = bestOpened.getOrDefault(me, new LinkedHashSet<>()).contains(other);
                    if (!opened && coins < price) {
                        return StandInServer.errno(619, "金币不足");
                    }
                    if (bestOpened.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(other)) {
                        spent.merge(me, price, Integer::sum);
                    }
                }
                if (bestOpened.getOrDefault(me, new LinkedHashSet<>()).contains(other) && result.has("best_match")
                        && result.getAsJsonObject("best_match").has("result")) {
                    result.getAsJsonObject("best_match").getAsJsonObject("result").addProperty("is_locked", "0");
                }
                if (api.equals("fit_degree_index")) {
                    JsonObject d = entry.deepCopy();
                    d.remove("result");
                    d.add("myinfo", userJson(server.user(me), me));
                    d.add("userinfo", userJson(server.user(other), other));
                    for (Map<String, String> done : server.posted("fit_degree_submit")) {
                        if (me.equals(done.get("_userid")) && other.equals(done.get("userid"))) {
                            d.add("best_result_data", result);
                        }
                    }
                    o.add("data", d);
                    return o;
                }
                o.add("data", result);
                return o;
            }
            default:
                return null;
        }
    }

    /** The coins a user has paid here (rings bought, best matches opened), which the balance counts out. */
    int spent(String userid) {
        return spent.getOrDefault(userid, 0);
    }

    /** The rings a user owns: the tester's "rings" under the user's id (made when absent), changed in place. */
    private static JsonArray rings(StandInServer server, String userid) {
        if (!server.testerFile.has("rings")) {
            server.testerFile.add("rings", new JsonObject());
        }
        JsonObject all = server.testerFile.getAsJsonObject("rings");
        if (!all.has(userid)) {
            all.add(userid, new JsonArray());
        }
        return all.getAsJsonArray(userid);
    }

    /** The ring the user wears (one of the tester's "rings" worn by ring_wear), as a profile carries it (ring_info). */
    static void ringWorn(StandInServer server, String id, JsonObject info) {
        for (com.google.gson.JsonElement r : server.settings("rings").has(id) ? rings(server, id) : new JsonArray()) {
            if (r.getAsJsonObject().has("wear_number")) {
                info.add("ring_info", r);
            }
        }
    }

    /** {owner's id, oid} of the ring with that order id, or null when nobody owns it. */
    private static String[] ownerOf(StandInServer server, String oid) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : server.settings("rings").entrySet()) {
            for (com.google.gson.JsonElement r : e.getValue().getAsJsonArray()) {
                if (!oid.isEmpty() && oid.equals(r.getAsJsonObject().get("oid").getAsString())) {
                    return new String[]{e.getKey(), oid};
                }
            }
        }
        return null;
    }

    /** The ring of that order id among the user's rings. */
    private static JsonObject ring(StandInServer server, String userid, String oid) {
        for (com.google.gson.JsonElement r : rings(server, userid)) {
            if (oid.equals(r.getAsJsonObject().get("oid").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** The link the server serves an uploaded file's kept name at (a link stays as it is). */
    private static String fileUrl(StandInServer server, String name) {
        return name.isEmpty() || name.startsWith("http") ? name : "http://" + server.address() + "/file.php?name="
                + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8) + "&type=0";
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

    /**
     * Adds a user's number and counts to a profile, from what the apps have sent: username (the number the server
     * gives, the user id), following (whom the user follows), followers (who follow the user), friend_num (those who
     * follow back), like_sum (who greeted the user), i_like_sum (whom the user greeted).
     */
    static void counts(StandInServer server, String id, JsonObject info) {
        Set<String> following = new LinkedHashSet<>();
        Set<String> friends = new LinkedHashSet<>();
        for (Map<String, String> f : server.posted("follow_user")) {
            String other = f.getOrDefault("userid", "");
            if (id.equals(f.get("_userid")) && follows(server, id, other)) {
                following.add(other);
                if (follows(server, other, id)) {
                    friends.add(other);
                }
            }
        }
        Set<String> followers = new LinkedHashSet<>();
        for (Map<String, String> f : server.posted("follow_user")) {
            String other = f.getOrDefault("_userid", "");
            if (id.equals(f.get("userid")) && follows(server, other, id)) {
                followers.add(other);
            }
        }
        Set<String> likeMe = new LinkedHashSet<>();
        Set<String> iLike = new LinkedHashSet<>();
        for (Map<String, String> a : server.posted("accost")) {
            if (id.equals(a.get("userid"))) {
                likeMe.add(a.getOrDefault("_userid", ""));
            }
            if (id.equals(a.get("_userid"))) {
                iLike.add(a.getOrDefault("userid", ""));
            }
        }
        info.addProperty("username", id);
        info.addProperty("following", String.valueOf(following.size()));
        info.addProperty("followers", String.valueOf(followers.size()));
        info.addProperty("friend_num", String.valueOf(friends.size()));
        info.addProperty("like_sum", String.valueOf(likeMe.size()));
        info.addProperty("i_like_sum", String.valueOf(iLike.size()));
    }

    /** Whether from follows to: more follow_user than unfollow_user posts of from for to. */
    private static boolean follows(StandInServer server, String from, String to) {
        int n = 0;
        for (Map<String, String> f : server.posted("follow_user")) {
            n += from.equals(f.get("_userid")) && to.equals(f.get("userid")) ? 1 : 0;
        }
        for (Map<String, String> f : server.posted("unfollow_user")) {
            n -= from.equals(f.get("_userid")) && to.equals(f.get("userid")) ? 1 : 0;
        }
        return n > 0 && !from.equals(to); // a self-follow is refused
    }

    /** The value the user last sent for key through set_config, given when never sent. */
    private static String lastSet(StandInServer server, String me, String key, String given) {
        String v = given;
        for (Map<String, String> set : server.posted("set_config")) {
            if (me.equals(set.get("_userid")) && set.containsKey(key)) {
                v = set.get(key);
            }
        }
        return v;
    }

    /** The user's voice signature on a profile: the last one uploaded, if any. */
    static void signSound(StandInServer server, String id, JsonObject info) {
        Map<String, String> last = null;
        for (Map<String, String> up : server.posted("signsound_upload")) {
            if (id.equals(up.get("_userid")) && !up.getOrDefault("file", "").isEmpty()) {
                last = up;
            }
        }
        if (last != null) {
            signSound(last).entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
        }
    }

    private static JsonObject signSound(Map<String, String> upload) {
        JsonObject d = new JsonObject();
        d.addProperty("signsound", upload.get("file"));
        d.addProperty("signsoundtime", upload.getOrDefault("time", ""));
        d.addProperty("signsoundstatus", "1"); // no one reviews here: taken as it is
        return d;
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

    /** An answer carrying a popup (popup_info: its title, subtitle and a button for each text). */
    private static JsonObject popup(int errno, String message, String title, String titleSub, String... texts) {
        JsonObject popup = new JsonObject();
        popup.addProperty("title", title);
        popup.addProperty("title_sub", titleSub);
        JsonArray button = new JsonArray();
        for (String text : texts) {
            JsonObject b = new JsonObject();
            b.addProperty("text", text);
            button.add(b);
        }
        popup.add("button", button);
        JsonObject data = new JsonObject();
        data.add("popup_info", popup);
        JsonObject o = StandInServer.errno(errno, message);
        o.add("data", data);
        return o;
    }
}
