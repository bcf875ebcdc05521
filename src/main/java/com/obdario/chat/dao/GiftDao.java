package com.obdario.chat.dao;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.chat.entity.Gift;

/** Reads the gifts carried by chat messages (the "gift" JSON of a gift message). */
public final class GiftDao {
    private GiftDao() {
    }

    /**
     * The gift of a gift JSON, or of a gift message's body (its "gift" object, as the gift panel writes it), or
     * null when it can't be read.
     */
    public static Gift parseGift(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root.isJsonObject() && root.getAsJsonObject().get("gift") instanceof JsonObject) {
                root = root.getAsJsonObject().get("gift");
            }
            return new Gson().fromJson(root, Gift.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
