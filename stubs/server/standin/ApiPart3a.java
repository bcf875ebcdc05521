/*
 * Stand-in answers of the chat-room part (3a): rooms as the app enters and leaves them. A room comes into being the
 * first time a user enters it (that user holds it, role "1"); the server keeps who is in it and answers from that.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiPart3a implements StandInServer.Api {

    /** A room the app has entered. */
    static class Room {
        String id;
        String owner;
        boolean family;
        final Set<String> inside = new LinkedHashSet<>();
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private int nextPacket = 9001;

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        String me = p.getOrDefault("_userid", "");
        switch (api) {
            case "room_init": {
                String id = p.getOrDefault("roomid", "");
                if (id.isEmpty()) {
                    return StandInServer.errno(1, "房间不存在");
                }
                Room r = rooms.computeIfAbsent(id, k -> {
                    Room n = new Room();
                    n.id = k;
                    n.owner = me;
                    n.family = "1".equals(p.get("family"));
                    return n;
                });
                synchronized (r) {
                    r.inside.add(me);
                }
                JsonObject init = new JsonObject();
                init.addProperty("room_id", r.id);
                init.addProperty("msgtype", r.family ? "myfamily" : "chat");
                init.addProperty("role", me.equals(r.owner) ? "1" : "0");
                init.addProperty("is_member", me.equals(r.owner) ? "1" : "0");
                StandInServer.User owner = server.user(r.owner);
                init.addProperty("name", owner != null && owner.nickname != null ? owner.nickname : r.id);
                JsonObject users = new JsonObject();
                users.addProperty("count", String.valueOf(r.inside.size()));
                init.add("users", users);
                JsonObject o = StandInServer.errno(0, "");
                o.add("init", init);
                return o;
            }
            case "room_leave": {
                Room r = rooms.get(p.getOrDefault("roomid", ""));
                if (r != null) {
                    synchronized (r) {
                        r.inside.remove(me);
                    }
                }
                return StandInServer.errno(0, "");
            }
            case "red_packet_send": {
                // the packet as the sender made it, under a new id
                JsonObject packet = new JsonObject();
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
            case "game_info": {
                // the game the app asks about, in the room it names; not started yet
                JsonObject game = new JsonObject();
                game.addProperty("gametype", p.getOrDefault("targetid", ""));
                game.addProperty("roomcode", p.getOrDefault("roomid", ""));
                game.addProperty("gamestatus", "0");
                JsonObject o = StandInServer.errno(0, "");
                o.add("data", game);
                return o;
            }
            default:
                return null;
        }
    }

    /** Who is inside a room now (for tests: what the server sees). */
    public Set<String> inside(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? new LinkedHashSet<>() : r.inside;
    }
}
