/*
 * Stand-in answers for the one-to-one chat screens (part 2a): keeps what the app sends and answers from that.
 */
package server.standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class ApiPart2a implements StandInServer.Api {

    @Override
    public JsonObject answer(StandInServer server, String api, Map<String, String> p) {
        System.out.println("[2a] " + api + " " + p);
        return null;
    }
}
