/*
 * Stand-in answers for part 2b (chat pieces); the quick messages the user saves are kept by ApiPart2a.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class ApiPart2b implements StandInServer.Api {

    /** What each voice (by its file) says, as the server's recogniser would hear it; a voice not in it is translated later. */
    public static final Map<String, String> VOICE_TEXTS = new java.util.HashMap<>();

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
            String text = VOICE_TEXTS.get(p.getOrDefault("content", ""));
            if (text != null) {
                out.addProperty("msg_content", text);
            }
            return out;
        }
        return null;
    }
}
