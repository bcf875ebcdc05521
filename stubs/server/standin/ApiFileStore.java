/*
 * Stand-in answers for the base libraries: the file store that AliOssHelper uploads to. What the app sends
 * is kept (server.posted); the answer names the stored object from the key the app asked for.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class ApiFileStore implements StandInServer.Api {

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        switch (api) {
            case "oss_upload": {
                // a multipart post: the file part "file" and the object key the app chose
                if (p.getOrDefault("file", "").isEmpty() || p.getOrDefault("key", "").isEmpty()) {
                    return StandInServer.errno(1, "上传失败");
                }
                server.files.put(p.get("key"), server.files.getOrDefault(p.get("file"), new byte[0]));
                JsonObject o = StandInServer.errno(0, "");
                o.addProperty("name", p.get("key"));
                return o;
            }
            default:
                return null;
        }
    }
}
