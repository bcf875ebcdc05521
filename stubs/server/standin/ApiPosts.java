/*
 * Stand-in answers of the posts ("dynamic") and love-history stories: the posts, comments and stories the app
 * publishes are kept in memory, and the detail and list requests are answered from them.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiPosts implements StandInServer.Api {
    public final Map<String, JsonObject> posts = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> stories = new ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> praises = new ConcurrentHashMap<>();
    /** One notice a like (type 1): who liked which post, and when. */
    private final List<JsonObject> likes = new ArrayList<>();
    private int nextId = 1;

    @Override
    public synchronized JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        String me = p.getOrDefault("_userid", p.getOrDefault("userid", ""));
        switch (api) {
            case "blog_publish": {
                JsonObject post = author(server, p.getOrDefault("userid", me));
                String id = String.valueOf(nextId++);
                post.addProperty("id", id);
                post.addProperty("blog_type", p.getOrDefault("type", ""));
                post.addProperty("description", p.getOrDefault("content", ""));
                post.addProperty("dateline", shownTime());
                post.addProperty("comments", "0");
                post.addProperty("praises", "0");
                post.addProperty("shares", "0");
                post.addProperty("gifts", "0");
                post.addProperty("watchmans", "0");
                JsonArray pics = pictures(p.getOrDefault("pictures", "[]"));
                JsonObject size = new JsonObject(); // "0": unknown, which the post page makes a square
                size.addProperty("width", "0");
                size.addProperty("height", "0");
                String video = p.getOrDefault("video", "");
                if (video.startsWith("{")) {
                    // the publish screen sends the uploaded video with its cover, size and length
                    JsonObject v = JsonParser.parseString(video).getAsJsonObject();
                    video = v.has("path") ? v.get("path").getAsString() : "";
                    post.addProperty("video_time", v.has("duration") ? v.get("duration").getAsString() : "");
                    String cover = v.has("cover") ? v.get("cover").getAsString() : "";
                    if (pics.size() == 0 && !cover.isEmpty()) {
                        JsonArray c = new JsonArray();
                        c.add(cover);
                        pics = pictures(c.toString());
                    }
                    size.addProperty("width", v.has("width") ? v.get("width").getAsString() : "0");
                    size.addProperty("height", v.has("height") ? v.get("height").getAsString() : "0");
                    if (v.has("sound")) {
                        // a photo post's voice comes the same way: {sound, soundtime}
                        post.addProperty("sound", v.get("sound").getAsString());
                        post.addProperty("soundtime", v.has("soundtime") ? v.get("soundtime").getAsString() : "");
                    }
                }
                post.addProperty("video_url", video); // the module's video posts send its address alone
                post.add("pictures", pics);
                post.add("picture_size", size);
                // what a share of the post hands on: its text, and its video or first picture
                JsonObject share = new JsonObject();
                share.addProperty("body", p.getOrDefault("content", ""));
                share.addProperty("imgurl", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("large").getAsString() : "");
                share.addProperty("url", video.isEmpty() ? share.get("imgurl").getAsString() : video);
                post.add("share", share);
                posts.put(id, post);
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("blog_id", id);
                return o;
            }
            case "blog_delete": {
                // only the author's own post goes
                JsonObject post = posts.get(p.getOrDefault("blog_id", ""));
                if (post == null || !post.get("userid").getAsString().equals(me)) {
                    return StandInServer.errno(404, "动态不存在");
                }
                posts.remove(p.get("blog_id"));
                return StandInServer.errno(0, "");
            }
            case "blog_detail": {
                JsonObject post = posts.get(p.getOrDefault("blog_id", ""));
                if (post == null) {
                    return StandInServer.errno(404, "动态不存在");
                }
                JsonObject o = viewed(server, me, post);
                o.addProperty("errno", 0);
                return o;
            }
            case "blog_share": {
                // each share counts on the post, whose detail and list rows then carry it
                JsonObject post = posts.get(p.getOrDefault("blog_id", ""));
                if (post == null) {
                    return StandInServer.errno(404, "动态不存在");
                }
                post.addProperty("shares", String.valueOf(num(post.get("shares").getAsString(), 0) + 1));
                JsonObject o = StandInServer.errno(0, "");
                o.add("shares", post.get("shares"));
                return o;
            }
            case "blog_praises": {
                JsonObject post = posts.get(p.getOrDefault("blog_id", ""));
                if (post == null) {
                    return StandInServer.errno(404, "动态不存在");
                }
                if (praises.computeIfAbsent(post.get("id").getAsString(), k -> ConcurrentHashMap.newKeySet()).add(me)) {
                    likes.add(like(server, me, post));
                }
                return StandInServer.errno(0, "");
            }
            case "comment_publish": {
                JsonObject post = posts.get(p.getOrDefault("blog_id", ""));
                if (post == null) {
                    return StandInServer.errno(404, "动态不存在");
                }
                JsonObject c = author(server, me);
                String id = String.valueOf(nextId++);
                c.addProperty("id", id);
                c.addProperty("blog_id", p.get("blog_id"));
                c.addProperty("content", p.getOrDefault("content", ""));
                c.addProperty("replyto_userid", p.getOrDefault("replyto_userid", ""));
                c.addProperty("replyto_nickname", author(server, p.getOrDefault("replyto_userid", "")).get("nickname").getAsString());
                c.addProperty("dateline", shownTime());
                comments(post).add(0, c);
                JsonObject o = StandInServer.errno(0, "评论成功");
                o.addProperty("comment_id", id);
                o.addProperty("dateline", c.get("dateline").getAsString());
                return o;
            }
            case "comment_list": {
                JsonObject post = posts.get(p.getOrDefault("blog_id", ""));
                List<JsonObject> all = post == null ? new ArrayList<>() : comments(post);
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("count", String.valueOf(all.size()));
                o.add("data", page(all, p));
                return o;
            }
            case "blog_notice_list": {
                // the comments and likes others left on the user's posts, newest first
                List<JsonObject> notices = new ArrayList<>();
                for (JsonObject post : posts.values()) {
                    if (!me.equals(post.get("userid").getAsString())) {
                        continue;
                    }
                    for (JsonObject c : comments(post)) {
                        if (!me.equals(c.get("userid").getAsString())) {
                            JsonObject n = c.deepCopy();
                            n.addProperty("type", 2);
                            n.addProperty("time", c.get("dateline").getAsString());
                            notices.add(n);
                        }
                    }
                }
                for (JsonObject like : likes) {
                    JsonObject post = posts.get(like.get("blog_id").getAsString());
                    if (post != null && me.equals(post.get("userid").getAsString())) {
                        notices.add(like);
                    }
                }
                notices.sort((a, b) -> Long.compare(num(b.get("id").getAsString(), 0), num(a.get("id").getAsString(), 0)));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", page(notices, p));
                return o;
            }
            case "love_history_publish":
            case "love_history_update": {
                String id = "love_history_update".equals(api) ? p.getOrDefault("id", "") : String.valueOf(nextId++);
                JsonObject s = author(server, me);
                s.addProperty("id", id);
                for (String k : new String[]{"video_url", "video_time", "width", "height", "story_status",
                        "description", "annex", "to_userid"}) {
                    s.addProperty(k, p.getOrDefault(k, ""));
                }
                StandInServer.User to = server.user(p.getOrDefault("to_userid", ""));
                if (to != null) {
                    s.addProperty("to_nickname", to.nickname);
                    s.addProperty("to_user_avatar", to.avatar);
                }
                s.add("pictures", pictures(p.getOrDefault("pictures", "[]")));
                s.addProperty("dateline", shownTime());
                s.addProperty("comment_num", "0");
                stories.put(id, s);
                JsonObject o = StandInServer.errno(0, "");
                JsonArray data = new JsonArray();
                data.add(s);
                o.add("data", data);
                return o;
            }
            case "love_history_detail":
            case "love_history_detail_by_id":
            case "story_update_init": {
                JsonObject s = stories.get(p.getOrDefault("id", p.getOrDefault("story_id", "")));
                if (s == null) {
                    return StandInServer.errno(404, "故事不存在");
                }
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", s);
                return o;
            }
            case "love_history_submit": {
                JsonObject story = stories.get(p.getOrDefault("id", ""));
                if (story == null) {
                    return StandInServer.errno(404, "故事不存在");
                }
                JsonObject c = author(server, me);
                String id = String.valueOf(nextId++);
                c.addProperty("id", id);
                c.addProperty("content", p.getOrDefault("content", ""));
                c.addProperty("dateline", shownTime());
                comments(story).add(0, c);
                story.addProperty("comment_num", String.valueOf(comments(story).size()));
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("comment_id", id);
                return o;
            }
            case "love_history_comment_list": {
                JsonObject story = stories.get(p.getOrDefault("id", ""));
                List<JsonObject> all = story == null ? new ArrayList<>() : comments(story);
                // "page" carries the screen's offset (it steps by the page size)
                Map<String, String> window = new java.util.HashMap<>();
                window.put("offset", p.getOrDefault("page", "0"));
                window.put("limit", p.getOrDefault("pagesize", "15"));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", page(all, window));
                return o;
            }
            case "story_init":
            case "love_history_init": {
                // the module's start data: the publish limits the server holds (tester's "story_limits"),
                // with the partner named by the link; without limits no start data (the app's own defaults)
                JsonObject o = StandInServer.errno(0, "");
                JsonObject data = server.settings("story_limits").deepCopy();
                if (data.size() == 0) {
                    return o;
                }
                StandInServer.User to = server.user(p.getOrDefault("userid", ""));
                if (to != null) {
                    data.add("userinfo", author(server, to.userid));
                }
                o.add("data", data);
                return o;
            }
            case "blog_list": {
                // the posts the apps published, newest first: one author's ("touserid"), those of whom the user
                // follows ("type" follow), or everyone's
                String author = p.getOrDefault("touserid", "");
                boolean follow = "follow".equals(p.get("type"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject post : posts.values()) {
                    String by = post.get("userid").getAsString();
                    if ((author.isEmpty() || author.equals(by))
                            && (!follow || times(server, "addfollow", me, by) > times(server, "delfollow", me, by))) {
                        list.add(viewed(server, me, post)); // a row opens the post page with what it carries
                    }
                }
                list.sort((a, b) -> Integer.compare(num(b.get("id").getAsString(), 0), num(a.get("id").getAsString(), 0)));
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", page(list, p));
                return o;
            }
            case "user_blog_list": {
                // a profile's posts: blog_list's of that user ("count" of them from "offset") under the names the
                // profile reads (blogid, content, pics...), with how many there are
                Map<String, String> q = new java.util.HashMap<>(p);
                q.put("touserid", p.getOrDefault("userid", ""));
                q.put("limit", p.getOrDefault("count", "20"));
                JsonObject o = answer(server, "blog_list", q);
                for (com.google.gson.JsonElement e : o.getAsJsonArray("data")) {
                    JsonObject post = e.getAsJsonObject();
                    JsonArray pics = new JsonArray();
                    post.getAsJsonArray("pictures").forEach(pic -> pics.add(pic.getAsJsonObject().get("url")));
                    post.add("pics", pics);
                    post.add("blogid", post.get("id"));
                    post.add("content", post.get("description"));
                    post.add("type", post.get("blog_type"));
                    post.add("addtime", post.get("dateline"));
                    post.add("video", post.get("video_url"));
                    post.addProperty("video_cover", pics.size() > 0 ? pics.get(0).getAsString() : "");
                }
                o.addProperty("count", String.valueOf(posts.values().stream()
                        .filter(post -> q.get("touserid").equals(post.get("userid").getAsString())).count()));
                return o;
            }
            case "search_user": {
                StandInServer.User u = server.user(p.getOrDefault("username", ""));
                if (u == null) {
                    return StandInServer.errno(103, "用户不存在");
                }
                JsonObject o = author(server, u.userid);
                o.addProperty("errno", 0);
                o.addProperty("content", "");
                return o;
            }
            default:
                return null;
        }
    }

    /** The post as the user me sees it: whether me follows its author and liked it, its likes and comments. */
    private JsonObject viewed(StandInServer server, String me, JsonObject post) {
        JsonObject o = post.deepCopy();
        String author = post.get("userid").getAsString();
        o.addProperty("isfollowed", times(server, "addfollow", me, author) > times(server, "delfollow", me, author) ? "1" : "0");
        java.util.Set<String> liked = praises.getOrDefault(post.get("id").getAsString(), new java.util.HashSet<>());
        o.addProperty("is_praise", liked.contains(me) ? "1" : "0");
        o.addProperty("praises", String.valueOf(liked.size()));
        o.addProperty("comments", String.valueOf(comments(post).size()));
        return o;
    }

    /** Now as the app shows a post's or comment's time (it shows dateline as given, "刚刚" for its own new comment). */
    private static String shownTime() {
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** The pictures sent as a JSON list of URLs, as the beans read them (url, large, thumb). */
    private static JsonArray pictures(String sent) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : JsonParser.parseString(sent.isEmpty() ? "[]" : sent).getAsJsonArray()) {
            JsonObject pic = new JsonObject();
            pic.addProperty("url", e.getAsString());
            pic.addProperty("large", e.getAsString());
            pic.addProperty("thumb", e.getAsString());
            out.add(pic);
        }
        return out;
    }

    /** The notice of user's like of post: the liker's fields, type 1, with an id in the comments' order. */
    private JsonObject like(StandInServer server, String user, JsonObject post) {
        JsonObject n = author(server, user);
        n.addProperty("id", String.valueOf(nextId++));
        n.addProperty("blog_id", post.get("id").getAsString());
        n.addProperty("type", 1);
        n.addProperty("dateline", shownTime());
        n.addProperty("time", n.get("dateline").getAsString());
        return n;
    }

    /** How often the user sent api (addfollow, delfollow) about target. */
    private static long times(StandInServer server, String api, String user, String target) {
        return server.posted(api).stream()
                .filter(q -> user.equals(q.get("_userid")) && target.equals(q.get("userid"))).count();
    }

    private List<JsonObject> comments(JsonObject post) {
        return comments.computeIfAbsent(post.get("id").getAsString(), k -> new ArrayList<>());
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int offset = num(p.get("offset"), 0);
        int limit = num(p.get("limit"), 20);
        JsonArray a = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The user's public fields as the app's beans name them. */
    private static JsonObject author(StandInServer server, String userid) {
        JsonObject o = new JsonObject();
        StandInServer.User u = server.user(userid);
        o.addProperty("userid", userid);
        o.addProperty("nickname", u == null || u.nickname == null ? "" : u.nickname);
        o.addProperty("avatar", u == null || u.avatar == null ? "" : u.avatar);
        o.addProperty("gender", u == null || u.gender == null ? "" : u.gender);
        o.addProperty("avatar_verify", "0");
        o.addProperty("nobility_level", "0");
        return o;
    }
}
