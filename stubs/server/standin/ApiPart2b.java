/*
 * Stand-in answers for part 2b (chat pieces): quick messages the user saves, kept in memory.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiPart2b implements StandInServer.Api {
    /** The user's quick messages by id, in the order saved. */
    private final Map<String, String> quickMessages = new LinkedHashMap<>();
    private int nextId = 1;

    @Override
    public synchronized JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        if ("quick_message".equals(api)) {
            String action = p.getOrDefault("action", "");
            String content = p.getOrDefault("content", "").trim();
            if ("3".equals(action)) {
                return quickMessages.remove(p.getOrDefault("id", "")) != null
                        ? StandInServer.errno(0, "") : StandInServer.errno(1, "常用语不存在");
            }
            if (content.isEmpty()) {
                return StandInServer.errno(1, "请输入内容");
            }
            if (quickMessages.containsValue(content)) {
                return StandInServer.errno(1, "常用语已存在");
            }
            String id = "1".equals(action) || p.getOrDefault("id", "").isEmpty() ? String.valueOf(nextId++) : p.get("id");
            quickMessages.put(id, content);
            JsonObject out = StandInServer.errno(0, "");
            out.addProperty("id", id);
            return out;
        }
        return null;
    }
}
