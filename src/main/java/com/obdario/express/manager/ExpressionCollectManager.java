/*
 * Keeps an in-memory copy of the user's collected expressions and talks to two server paths. A
 * background thread posts to the list path, parses the JSON reply and swaps the whole list in,
 * while each collect call posts its parameters on its own thread, appends the returned item on
 * success and reports the outcome to the caller on the main thread. Bulk swaps and copies lock on
 * the list itself, so getData hands out a snapshot that is never half refilled. The config
 * switches are read fresh on every call by parsing the expression config string, and any parse
 * failure reads as off.
 */
package com.obdario.express.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.chat.utils.ExpressionConfigUtil;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's collected expressions (stickers): loads the list from the server, adds an expression
 * seen in a chat (by its id and md5, or an image by its url) and keeps the list for the expression
 * panels. The switches that open the expression tab in one-to-one chats, family chats and rooms come
 * from the expression config (ExpressionConfigUtil). Server errors reach the callback as ErrorItem
 * with the server's errno (104: the collection is full).
 */
public class ExpressionCollectManager {
    private static final String PATH_LIST = "/expression_collect_list.php";
    private static final String PATH_COLLECT = "/expression_collect.php";

    /**
     * Double-checked singleton; volatile makes the fully built instance visible to threads that
     * skip the lock.
     */
    private static volatile ExpressionCollectManager instance;
    private static final Gson GSON = new Gson();

    /**
     * Shared by the loader thread, the collect threads and UI callers. Compound steps (clear plus
     * addAll, copying) lock on the list itself, while the single add in collect relies on the
     * synchronized wrapper.
     */
    private final List<ExpressionImageInfo> data = Collections.synchronizedList(new ArrayList<ExpressionImageInfo>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while a list load runs so that repeated panel openings do not start parallel loads;
     * cleared in the finally block even when the request throws.
     */
    private volatile boolean loading;

    public static ExpressionCollectManager getInstance() {
        if (instance == null) {
            synchronized (ExpressionCollectManager.class) {
                if (instance == null) instance = new ExpressionCollectManager();
            }
        }
        return instance;
    }

    /** The collected expressions, newest last. */
    public List<ExpressionImageInfo> getData() {
        // Copying under the list's own lock keeps the loader's clear-and-refill from being seen
        // half done.
        synchronized (data) {
            return new ArrayList<>(data);
        }
    }

    /** Loads the collection in the background (once at a time). */
    public void loadCollections() {
        if (loading) return;
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiModels.ApiResponse response = ServerConfig.post(PATH_LIST, new ApiModels.ParamBuilder());
                    JsonObject json = parse(response);
                    if (json != null && json.has("data")) {
                        JsonElement list = json.get("data");
                        // The reply's data may be the array itself or an object wrapping it under
                        // list, e.g. {"data":[...]} and {"data":{"list":[...]}} both reach the
                        // array check.
                        if (list.isJsonObject() && list.getAsJsonObject().has("list")) list = list.getAsJsonObject().get("list");
                        if (list.isJsonArray()) {
                            List<ExpressionImageInfo> items = new ArrayList<>();
                            for (JsonElement e : (JsonArray) list) {
                                // Elements that Gson maps to null, such as a JSON null, are
                                // skipped.
                                ExpressionImageInfo info = GSON.fromJson(e, ExpressionImageInfo.class);
                                if (info != null) items.add(info);
                            }
                            // Items are parsed into a local list first and swapped in under one
                            // lock, so a reply that is not an array, or one that throws midway,
                            // leaves the previous list untouched.
                            synchronized (data) {
                                data.clear();
                                data.addAll(items);
                            }
                        }
                    }
                } catch (RuntimeException ignored) {
                    // keeps the list it had
                } finally {
                    // Reset in finally so that a failed load does not block later loads.
                    loading = false;
                }
            }
        }, "expression-collect-list").start();
    }

    /** Loads the collection again (when the expression panel opens). */
    public void refresh() {
        loadCollections();
    }

    /** Adds a stored expression seen in a chat; sourceId names where it was seen. */
    public void collectById(String sourceId, String imageId, String md5, DataCallback<ExpressionImageInfo> callback) {
        // Null arguments go out as empty strings, so each key is always sent.
        ApiModels.ParamBuilder params = new ApiModels.ParamBuilder()
                .add("source_id", sourceId == null ? "" : sourceId)
                .add("image_id", imageId == null ? "" : imageId)
                .add("image_md5", md5 == null ? "" : md5);
        collect(params, callback);
    }

    /** Adds the expression of a one-to-one chat message (its body is the image url). */
    public void collectExpression(String url, String imageId, String md5, DataCallback<ExpressionImageInfo> callback) {
        ApiModels.ParamBuilder params = new ApiModels.ParamBuilder()
                .add("url", url == null ? "" : url)
                .add("image_id", imageId == null ? "" : imageId)
                .add("image_md5", md5 == null ? "" : md5);
        collect(params, callback);
    }

    /** Adds a picture by its url. */
    public void collectByUrl(String url, DataCallback<ExpressionImageInfo> callback) {
        collect(new ApiModels.ParamBuilder().add("url", url == null ? "" : url), callback);
    }

    public void collectImage(String url, DataCallback<ExpressionImageInfo> callback) {
        collectByUrl(url, callback);
    }

    /**
     * Runs one collect request off the main thread and turns the reply into exactly one outcome. A
     * missing, unsuccessful or non-object reply gives a network error, and a non-zero errno gives
     * a server error with its content. Otherwise the outcome is success with the parsed item,
     * which is also appended to the shared list.
     */
    private void collect(final ApiModels.ParamBuilder params, final DataCallback<ExpressionImageInfo> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExpressionImageInfo info = null;
                ErrorItem error;
                try {
                    ApiModels.ApiResponse response = ServerConfig.post(PATH_COLLECT, params);
                    JsonObject json = parse(response);
                    if (json == null) {
                        error = ErrorItem.networkError();
                    } else {
                        // A missing or non-primitive errno counts as 0, meaning success. A string
                        // errno such as "104" is read by Gson as the int 104, and a non-numeric
                        // one throws and ends up as a network error below.
                        int errno = json.has("errno") && json.get("errno").isJsonPrimitive() ? json.get("errno").getAsInt() : 0;
                        if (errno != 0) {
                            String content = json.has("content") && json.get("content").isJsonPrimitive()
                                    ? json.get("content").getAsString() : "添加失败";
                            error = new ErrorItem(errno, content);
                        } else {
                            JsonElement d = json.get("data");
                            // When the server answers without data, the item is rebuilt from the
                            // sent parameters: url, image_id and image_md5 are mapped onto
                            // whichever ExpressionImageInfo fields Gson matches by name.
                            info = d == null || d.isJsonNull() ? GSON.fromJson(paramsJson(params), ExpressionImageInfo.class)
                                    : GSON.fromJson(d, ExpressionImageInfo.class);
                            error = null;
                            // Appended at the end, which keeps the list newest last.
                            if (info != null) data.add(info);
                        }
                    }
                } catch (RuntimeException e) {
                    // Any runtime failure in the request or the parsing is reported as a network
                    // error, and the list is left unchanged because the add is the last step.
                    error = ErrorItem.networkError();
                }
                final ExpressionImageInfo result = info;
                final ErrorItem err = error;
                // Without a callback the item is only kept in the list; the check comes after the
                // request, so the collection still happens.
                if (callback == null) return;
                // The callback runs on the main looper, so callers may touch views from it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null) callback.onError(err);
                        else callback.onSuccess(result);
                    }
                });
            }
        }, "expression-collect").start();
    }

    /**
     * Copies the string parameters into a JSON object so that Gson can map them the same way as a
     * server item.
     */
    private static JsonObject paramsJson(ApiModels.ParamBuilder params) {
        JsonObject o = new JsonObject();
        for (java.util.Map.Entry<String, String> e : params.toMap().entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject parse(ApiModels.ApiResponse response) {
        // Null marks an unusable reply: no response, a failed one, or an empty body.
        if (response == null || !response.success || response.data == null || response.data.isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(response.data);
            // A body that parses to a JSON array or primitive also yields null.
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** Drops the list when the chat closes; the next panel loads it again. */
    public void release() {
        synchronized (data) {
            data.clear();
        }
    }

    // ---- switches of the expression config ----

    private static boolean configSwitch(String key) {
        // Parsed on every call rather than cached, so the next check sees an updated config.
        String config = ExpressionConfigUtil.get();
        if (config == null || config.isEmpty()) return false;
        try {
            JsonElement e = JsonParser.parseString(config);
            if (!e.isJsonObject()) return false;
            JsonObject o = e.getAsJsonObject();
            // Accepts the switches either at the top level or inside a data object.
            if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
            JsonElement v = o.get(key);
            if (v == null || !v.isJsonPrimitive()) return false;
            String s = v.getAsString();
            // Only "1" or any casing of "true" counts as on. A number 1 reads as "1" and is on,
            // while 0, 1.0 (read as "1.0") or "yes" are off.
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /** The expression tab of one-to-one chats. */
    public boolean isExpressOpen() {
        return configSwitch("express_open");
    }

    public boolean isFamilyExpressionOpen() {
        return configSwitch("family_express_open");
    }

    public boolean isRoomExpressionOpen() {
        return configSwitch("room_express_open");
    }
}
