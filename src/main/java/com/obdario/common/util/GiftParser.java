package com.obdario.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.Gift;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads a gift list answer (kept or fresh): a JSON list of gifts, or an object whose "list" (or "data") holds
 * them, with an optional "banner" picture shown above the gifts. The gifts are added to the given list; the
 * banner view shows the picture, or is hidden without one.
 */
public final class GiftParser {

    private GiftParser() {
    }

    public static void parseGiftList(Context context, String json, List<Gift> out, ImageView bannerImage) {
        if (TextUtils.isEmpty(json) || out == null) {
            return;
        }
        JSONArray array = null;
        String banner = "";
        try {
            String t = json.trim();
            if (t.startsWith("[")) {
                array = new JSONArray(t);
            } else {
                JSONObject obj = new JSONObject(t);
                array = obj.optJSONArray("list");
                if (array == null) {
                    array = obj.optJSONArray("data");
                }
                if (array == null && obj.optJSONObject("data") != null) {
                    JSONObject data = obj.optJSONObject("data");
                    array = data.optJSONArray("list");
                    banner = data.optString("banner", "");
                }
                if (banner.isEmpty()) {
                    banner = obj.optString("banner", "");
                }
            }
        } catch (Exception e) {
            array = null;
        }
        if (array != null) {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                try {
                    Gift gift = gson.fromJson(item.toString(), Gift.class);
                    if (gift != null) {
                        out.add(gift);
                    }
                } catch (RuntimeException ignored) {
                    // a gift that can't be read is left out
                }
            }
        }
        if (bannerImage != null) {
            if (TextUtils.isEmpty(banner)) {
                bannerImage.setVisibility(View.GONE);
            } else {
                bannerImage.setVisibility(View.VISIBLE);
                try {
                    ImageLoader.getInstance().displayImage(banner, bannerImage);
                } catch (RuntimeException e) {
                    bannerImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
