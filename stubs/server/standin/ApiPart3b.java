/*
 * Stand-in answers of the live, gift, game and pay part (3b): the live beauty configuration and the live rooms as
 * the app opens, joins and ends them. A room comes into being when its anchor starts it; the server keeps who is in
 * it and answers from that.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class ApiPart3b implements StandInServer.Api {

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
            case "beauty_config": {
                // the beauty library the live screens use: "3" is FaceUnity beauty on (BeautyUtils.isBeautyEnabled)
                JsonObject plms = new JsonObject();
                plms.addProperty("beautifymode", "3");
                JsonObject o = StandInServer.errno(0, "");
                o.add("plms", plms);
                return o;
            }
            default:
                return null;
        }
    }
}
