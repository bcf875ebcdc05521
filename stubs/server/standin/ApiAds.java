/*
 * Stand-in answers for the ads: the rewarded-video ad slot of a scene. Each scene the app asks for
 * gets one slot id, kept in memory, for the platform the app names.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiAds implements StandInServer.Api {
    private final Map<String, String> slots = new ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        if ("ad_video".equals(api)) {
            String scene = p.getOrDefault("scene", "");
            String slot = slots.computeIfAbsent(scene, s -> String.valueOf(9000 + slots.size()));
            JsonObject out = StandInServer.errno(0, "");
            String platform = p.getOrDefault("platform", "");
            out.addProperty("3".equals(platform) ? "zj_ad_id" : "4".equals(platform) ? "gdt_ad_id" : "ad_id", slot);
            return out;
        }
        return null;
    }
}
