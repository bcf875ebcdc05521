package com.obdario.task.parser;

import com.google.gson.Gson;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.more.entity.VipImage;
import com.obdario.user.model.UserGuardInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** Reads member data out of server answers and the app's cached config. */
public class UserDataParser {

    /** The VIP badge pictures by level, as the app config cached them. */
    public Map<String, VipImage> getVipImages() {
        return new BlogCacheLoader().getVipImages();
    }

    /** The VIP badge pictures by group, then level. */
    public Map<String, Map<String, VipImage>> getNestedVipImages() {
        return new BlogCacheLoader().getVipImageGroups();
    }

    /**
     * The guards of a member from the answer's "data" array; null when the answer is no JSON
     * object. userId is the member guarded (the rows don't repeat it).
     */
    public ArrayList<UserGuardInfo> parseGuardList(String userId, String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("data");
            ArrayList<UserGuardInfo> list = new ArrayList<>();
            if (array == null) {
                return list;
            }
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(gson.fromJson(item.toString(), UserGuardInfo.class));
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
