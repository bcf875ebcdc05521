package com.obdario.chat.dao;

import com.google.gson.Gson;
import com.obdario.chat.entity.Gift;

/** Reads the gifts carried by chat messages (the "gift" JSON of a gift message). */
public final class GiftDao {
    private GiftDao() {
    }

    /** The gift of a gift JSON, or null when it can't be read. */
    public static Gift parseGift(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Gift.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
