package com.obdario.core.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.control.init.AppConfig;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's answers ({"errno":0, "data":...}) into the app's beans, and the config
 * sections the app keeps in AppConfig's cache (VIP badge images, intimacy level views, gift
 * sets). Each parse gives null (or an empty list where callers expect a list) when the text
 * holds nothing of that kind.
 */
public class BlogCacheLoader {

    /** AppConfig cache key of the VIP badge images: {"<level>": VipImage}. */
    public static final String CACHE_VIP_IMAGES = "vip_images";
    /** AppConfig cache key of grouped VIP images: {"<group>": {"<level>": VipImage}}. */
    public static final String CACHE_VIP_IMAGE_GROUPS = "vip_image_groups";
    /** AppConfig cache key of the intimacy level views: [QinmiduViewConfig]. */
    public static final String CACHE_QINMIDU_VIEW = "qinmidu_view_config";
    /** AppConfig cache key prefix of a gift set: "gift_config_<scene>_<gender>". */
    public static final String CACHE_GIFT_CONFIG = "gift_config_";

    private static final Gson GSON = new Gson();

    /** When the last user list was requested (for answers without a timestamp). */
    private long lastRequestTime;

    public BlogCacheLoader() {
    }

    /** A gift set of a scene: the gifts it offers. */
    public static class GiftConfig implements Serializable {
        private String scene;
        private String gender;
        private List<Gift> gift_list;

        public String getScene() {
            return scene;
        }

        public String getGender() {
            return gender;
        }

        public List<Gift> getGift_list() {
            if (gift_list == null) {
                gift_list = new ArrayList<>();
            }
            return gift_list;
        }

        public void setGift_list(List<Gift> gift_list) {
            this.gift_list = gift_list;
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private static JsonObject root(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The answer's "data" object, or the answer itself when it has no data object. */
    private static JsonElement dataOf(String json) {
        JsonObject root = root(json);
        if (root == null) {
            return null;
        }
        JsonElement data = root.get("data");
        if (data != null && (data.isJsonObject() || data.isJsonArray())) {
            return data;
        }
        return root;
    }

    private static <T> T parseData(String json, Class<T> type) {
        JsonElement data = dataOf(json);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        try {
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first array among data, data.list/users, list, users. */
    private static JsonArray listOf(String json) {
        JsonObject root = root(json);
        if (root == null) {
            return null;
        }
        JsonElement data = root.get("data");
        if (data != null && data.isJsonArray()) {
            return data.getAsJsonArray();
        }
        String[] keys = {"list", "users", "userlist"};
        if (data != null && data.isJsonObject()) {
            for (String k : keys) {
                JsonElement e = data.getAsJsonObject().get(k);
                if (e != null && e.isJsonArray()) {
                    return e.getAsJsonArray();
                }
            }
        }
        for (String k : keys) {
            JsonElement e = root.get(k);
            if (e != null && e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        }
        return null;
    }

    private static <T> ArrayList<T> parseList(String json, Class<T> type) {
        JsonArray array = listOf(json);
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement e : array) {
            try {
                T item = GSON.fromJson(e, type);
                if (item != null) {
                    list.add(item);
                }
            } catch (RuntimeException ignored) {
                // a malformed row is skipped
            }
        }
        return list;
    }

    private static <T> T fromCache(String key, Type type) {
        String json = AppConfig.getCache(key);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Any object as JSON. */
    public String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The answer's message text: "content", else "msg"/"message", else data.content ("" when none). */
    public static String parseContent(String json) {
        JsonObject root = root(json);
        if (root == null) {
            return "";
        }
        for (String k : new String[]{"content", "msg", "message"}) {
            JsonElement e = root.get(k);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        JsonElement data = root.get("data");
        if (data != null && data.isJsonObject()) {
            JsonElement e = data.getAsJsonObject().get("content");
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ messages and rooms

    /** The question card carried in a message body (or an answer's data). */
    public QuestionMessageEntity parseQuestionMessage(String json) {
        JsonObject root = root(json);
        if (root == null) {
            return null;
        }
        try {
            QuestionMessageEntity entity = GSON.fromJson(root, QuestionMessageEntity.class);
            JsonElement data = root.get("data");
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has("question")) {
                // an answer: errno and content at the root, the card in data
                QuestionMessageEntity card = GSON.fromJson(data, QuestionMessageEntity.class);
                card.setErrno(entity.getErrno());
                if (entity.getContent() != null) {
                    card.setContent(entity.getContent());
                }
                return card;
            }
            return entity;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public QuestionMessageEntity parseQuestion(String json) {
        return parseQuestionMessage(json);
    }

    /** A chat room's init answer (the room, limits, prices) for the room's input bar; none when the room refused (errno). */
    public SendBean parseSendBean(String json, ChatBottomInputView inputView) {
        JsonObject root = root(json);
        return root != null && root.has("errno") && root.get("errno").getAsInt() != 0 ? null : parseData(json, SendBean.class);
    }

    public GoldCoinJiFenEntity parseGoldCoin(String json) {
        return parseData(json, GoldCoinJiFenEntity.class);
    }

    public LiveRoomEntity parseLiveRoom(String json) {
        return parseData(json, LiveRoomEntity.class);
    }

    public LiveRoomEntity parseLiveRoomEntity(String json) {
        return parseData(json, LiveRoomEntity.class);
    }

    public LiveRoomInfo parseLiveRoomInfo(String json) {
        return parseData(json, LiveRoomInfo.class);
    }

    public LiveRoomInfo parseRoomInfo(String json) {
        return parseData(json, LiveRoomInfo.class);
    }

    /** The live rooms of a list answer (empty when there are none). */
    public List<LiveListEntity> parseLiveList(String json) {
        ArrayList<LiveListEntity> list = parseList(json, LiveListEntity.class);
        return list == null ? new ArrayList<LiveListEntity>() : list;
    }

    /** The audience of a live room (empty when the answer holds none). */
    public LinkedList<LiveUsersEntity> parseLiveUsers(String json) {
        ArrayList<LiveUsersEntity> list = parseList(json, LiveUsersEntity.class);
        return list == null ? new LinkedList<LiveUsersEntity>() : new LinkedList<>(list);
    }

    /** The user on the mic, from the room's "micinguser" value. */
    public Micinguser parseMicinguser(String json) {
        JsonObject obj = root(json);
        if (obj == null) {
            return null;
        }
        try {
            return GSON.fromJson(obj, Micinguser.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The PK between two rooms, from the room's "pkdata" value. */
    public PKDataEntity parsePkData(String json) {
        JsonObject obj = root(json);
        if (obj == null) {
            return null;
        }
        try {
            return GSON.fromJson(obj, PKDataEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ user lists

    /** The users of a list answer; null when the text is no answer. */
    public ArrayList<UserBaseInfo> parseUsers(String json, long requestTime) {
        lastRequestTime = requestTime;
        return parseList(json, UserBaseInfo.class);
    }

    /** The answer's "timestamp" (root or data), else the time of the last parseUsers request. */
    public String parseTimeStamp(String json) {
        JsonObject root = root(json);
        if (root != null) {
            JsonElement e = root.get("timestamp");
            if (e == null && root.get("data") != null && root.get("data").isJsonObject()) {
                e = root.getAsJsonObject("data").get("timestamp");
            }
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return lastRequestTime > 0 ? String.valueOf(lastRequestTime) : "";
    }

    // ------------------------------------------------------------------ cached config

    /** The intimacy level views as cached (null when none are cached). */
    public List<QinmiduViewConfig> loadQinmiduViewConfigs() {
        return fromCache(CACHE_QINMIDU_VIEW, new TypeToken<List<QinmiduViewConfig>>() {
        }.getType());
    }

    /** The gift set of a scene ("message"...) for a gender ("male"/"female"); empty when not cached. */
    public GiftConfig getGiftConfig(String scene, String gender) {
        GiftConfig config = fromCache(CACHE_GIFT_CONFIG + scene + "_" + gender, GiftConfig.class);
        if (config == null) {
            config = new GiftConfig();
        }
        config.scene = scene;
        config.gender = gender;
        return config;
    }

    /** VIP badge images by level (empty when none are cached). */
    public Map<String, VipImage> loadVipImages() {
        Map<String, VipImage> map = fromCache(CACHE_VIP_IMAGES, new TypeToken<LinkedHashMap<String, VipImage>>() {
        }.getType());
        return map == null ? new LinkedHashMap<String, VipImage>() : map;
    }

    public Map<String, VipImage> getVipImageMap() {
        return loadVipImages();
    }

    public Map<String, VipImage> getVipImages() {
        return loadVipImages();
    }

    /** VIP images by group, then level (empty when none are cached). */
    public Map<String, Map<String, VipImage>> getVipImageGroups() {
        Map<String, Map<String, VipImage>> map = fromCache(CACHE_VIP_IMAGE_GROUPS,
                new TypeToken<LinkedHashMap<String, LinkedHashMap<String, VipImage>>>() {
                }.getType());
        return map == null ? new LinkedHashMap<String, Map<String, VipImage>>() : map;
    }

    public Map<String, Map<String, VipImage>> getVipImageGroupMap() {
        return getVipImageGroups();
    }
}
