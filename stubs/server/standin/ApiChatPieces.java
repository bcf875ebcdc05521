/*
 * Stand-in answers for the chat pieces; the quick messages the user saves are kept by ApiChat.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class ApiChatPieces implements StandInServer.Api {

    /*
     * The tester's file feeds: "voice_texts" {sender's userid: what each voice the sender sends says, in order [text
     * of the 1st, of the 2nd...], or one text for all, as the server's recogniser hears it; a voice not in it is
     * translated later}, "chat_gifs" [{id, name (its words), url, thumb}] (the GIF library),
     * "chat_games" [{gametype, game_name}] (the chat's mini games), "intimacy_levels" (the intimacy page's level
     * strip), "intimacy_awards" {level: the award of that level as the level-award dialog reads it},
     * "msg_tips_rules" {msg_type: {title, content, button_text, tag}} (the rule of a chat tip of that kind).
     */

    /** The game of that type among the tester's "chat_games", or null. */
    private static JsonObject game(StandInServer server, String type) {
        for (com.google.gson.JsonElement e : server.list("chat_games")) {
            if (e.isJsonObject() && e.getAsJsonObject().has("gametype") && type.equals(e.getAsJsonObject().get("gametype").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    public synchronized JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        if ("summon".equals(api)) {
            // a summon of a user to come online: the server words it from the user it goes to
            StandInServer.User to = server.user(p.getOrDefault("userid", ""));
            if (to == null) {
                JsonObject out = StandInServer.errno(1, "");
                out.addProperty("errmsg", "对方不存在");
                return out;
            }
            JsonObject data = new JsonObject();
            data.addProperty("msg", "召唤 " + to.nickname + " 上线");
            data.addProperty("success_msg", to.nickname + " 已上线");
            data.addProperty("fail_msg", to.nickname + " 暂未上线");
            data.addProperty("time", "60");
            data.addProperty("title_text", p.getOrDefault("targetid", ""));
            JsonObject out = StandInServer.errno(0, "");
            out.add("data", data);
            return out;
        }
        if ("sound_translate".equals(api)) {
            // the text of the voice at once when it is heard, else the job is taken and the text comes later
            JsonObject out = StandInServer.errno(0, "");
            out.addProperty("mid", p.getOrDefault("content", ""));
            com.google.gson.JsonElement text = null;
            Map<String, Integer> sent = new java.util.HashMap<>();
            for (Map<String, String> up : server.posted("send_file_message")) {
                // the voices uploaded, in order: the one asked for is its sender's n-th
                String from = up.getOrDefault("_userid", "");
                int n = "sound".equals(up.get("type")) ? sent.merge(from, 1, Integer::sum) : 0;
                com.google.gson.JsonElement said = server.settings("voice_texts").get(from);
                if (n > 0 && said != null && up.getOrDefault("file", "").equals(p.get("content"))) {
                    text = !said.isJsonArray() ? said : said.getAsJsonArray().size() >= n ? said.getAsJsonArray().get(n - 1) : null;
                }
            }
            if (text != null) {
                out.addProperty("msg_content", text.getAsString());
            }
            return out;
        }
        if ("msg_tips_rule".equals(api)) {
            // the rule of a chat tip, as the tester's "msg_tips_rules" gives it for the tip's kind (msg_type)
            com.google.gson.JsonElement rule = server.settings("msg_tips_rules").get(p.getOrDefault("msg_type", ""));
            if (rule == null || !rule.isJsonObject()) {
                return StandInServer.errno(1, "暂无规则");
            }
            JsonObject out = StandInServer.errno(0, "");
            out.add("data", rule);
            return out;
        }
        if ("chat_gif".equals(api)) {
            // the GIFs of the server's library whose words hold the keyword typed
            String keyword = p.getOrDefault("keyword", "");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement e : server.list("chat_gifs")) {
                JsonObject g = e.getAsJsonObject();
                String words = g.has("name") ? g.get("name").getAsString() : "";
                if (keyword.isEmpty() || !words.contains(keyword)) {
                    continue;
                }
                JsonObject gif = new JsonObject();
                gif.add("id", g.get("id"));
                gif.addProperty("name", words);
                JsonObject thumb = new JsonObject();
                thumb.add("url", g.get("thumb"));
                JsonObject original = new JsonObject();
                original.add("url", g.get("url"));
                gif.add("thumb", thumb);
                gif.add("original", original);
                list.add(gif);
            }
            JsonObject out = StandInServer.errno(0, "");
            out.add("data", list);
            return out;
        }
        if ("follow_user".equals(api)) {
            // followed: "2" when the other follows back (a follow of theirs not undone since), else "1"
            String me = p.getOrDefault("_userid", "");
            String other = p.getOrDefault("userid", "");
            if (me.equals(other)) {
                return StandInServer.errno(1, "不能关注自己");
            }
            int back = 0;
            for (Map<String, String> f : server.posted("follow_user")) {
                back += me.equals(f.get("userid")) && other.equals(f.get("_userid")) ? 1 : 0;
            }
            for (Map<String, String> f : server.posted("unfollow_user")) {
                back -= me.equals(f.get("userid")) && other.equals(f.get("_userid")) ? 1 : 0;
            }
            JsonObject out = StandInServer.errno(0, "");
            out.addProperty("isfollowed", back > 0 ? "2" : "1");
            return out;
        }
        if ("intimacy_details".equals(api)) {
            // the pair's intimacy as ApiChat counts it (messages and "miss you" between them)
            String me = p.getOrDefault("userid", "");
            String other = p.getOrDefault("targetid", "");
            int val = server.part(ApiChat.class).intimacy(me, other);
            // the levels of the tester's "intimacy_levels" [{level, title, min, max, reward_list, receive_award_button}]:
            // the pair is at the last one whose min it has reached; a level reached offers its award button while the
            // tester's "intimacy_awards" hold an award of that level that the pair has not claimed
            com.google.gson.JsonArray levels = new com.google.gson.JsonArray();
            String levelName = "";
            String levelText = "";
            String next = "";
            for (com.google.gson.JsonElement e : server.list("intimacy_levels")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                String level = l.has("level") ? l.get("level").getAsString() : "";
                boolean reached = val >= (l.has("min") ? l.get("min").getAsInt() : 0);
                if (reached) {
                    levelName = level;
                    levelText = l.has("title") ? l.get("title").getAsString() : "";
                    next = l.has("max") ? l.get("max").getAsString() : "";
                }
                if (!reached || !server.settings("intimacy_awards").has(level) || server.posted("intimacy_award").stream()
                        .anyMatch(a -> level.equals(a.get("level")) && me.equals(a.get("userid")) && other.equals(a.get("targetid")))) {
                    l.remove("receive_award_button");
                }
                levels.add(l);
            }
            JsonObject info = new JsonObject();
            info.addProperty("title", "亲密度 " + val);
            info.addProperty("level_name", levelName);
            info.addProperty("level_text", levelText);
            info.addProperty("val", String.valueOf(val));
            info.addProperty("next_level_need", next);
            // the intimate people's actions: a ring and a voice greeting, each behind its page
            com.google.gson.JsonArray actions = new com.google.gson.JsonArray();
            for (String[] a : new String[][]{{"ring", "戒指"}, {"voice", "语音"}}) {
                JsonObject item = new JsonObject();
                item.addProperty("type", a[0]);
                item.addProperty("title", a[1]);
                item.addProperty("status", "1");
                JsonObject button = new JsonObject();
                button.addProperty("text", a[1]);
                button.addProperty("tag", "webview://http://" + server.address() + "/intimacy/" + a[0] + "?userid=" + other);
                item.add("button", button);
                actions.add(item);
            }
            JsonObject row = new JsonObject();
            row.addProperty("show_day", "1");
            row.add("list", actions);
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            rows.add(row);
            JsonObject data = new JsonObject();
            data.add("friendly_info", info);
            data.add("friendly_level", levels);
            data.add("show_list", rows);
            JsonObject out = StandInServer.errno(0, "");
            out.add("data", data);
            return out;
        }
        if ("game_info".equals(api)) {
            // the game asked for (targetid: its type) in the room, as the server opens it; not started yet
            JsonObject known = game(server, p.getOrDefault("targetid", ""));
            JsonObject game = new JsonObject();
            game.addProperty("gametype", p.getOrDefault("targetid", ""));
            game.addProperty("game_name", known != null && known.has("game_name") ? known.get("game_name").getAsString() : "");
            game.addProperty("roomcode", p.getOrDefault("roomid", ""));
            game.addProperty("gamestatus", "0");
            game.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject out = StandInServer.errno(known != null ? 0 : 1, "");
            out.add("data", game);
            return out;
        }
        if ("game_list".equals(api)) {
            // the chat's games of the tester's file, each behind its page on this server (the tester's "pages" at
            // /game/<gametype>)
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement e : server.list("chat_games")) {
                JsonObject game = e.getAsJsonObject().deepCopy();
                game.addProperty("url", "http://" + server.address() + "/game/" + (game.has("gametype") ? game.get("gametype").getAsString() : ""));
                list.add(game);
            }
            JsonObject out = StandInServer.errno(0, "");
            out.add("data", list);
            return out;
        }
        if ("intimacy_award".equals(api)) {
            // the award of the level tapped, as the tester's file gives it; claimed once per pair and level
            String level = p.getOrDefault("level", "");
            com.google.gson.JsonElement award = server.settings("intimacy_awards").get(level);
            if (award == null || !award.isJsonObject()) {
                return StandInServer.errno(1, "该等级暂无奖励");
            }
            long claimed = server.posted("intimacy_award").stream().filter(a -> level.equals(a.get("level"))
                    && p.getOrDefault("userid", "").equals(a.get("userid"))
                    && p.getOrDefault("targetid", "").equals(a.get("targetid"))).count();
            if (claimed > 0) {
                return StandInServer.errno(1, "奖励已领取");
            }
            JsonObject data = award.getAsJsonObject().deepCopy();
            data.addProperty("to_userid", p.getOrDefault("targetid", ""));
            JsonObject out = StandInServer.errno(0, "");
            out.add("data", data);
            return out;
        }
        return null;
    }
}
