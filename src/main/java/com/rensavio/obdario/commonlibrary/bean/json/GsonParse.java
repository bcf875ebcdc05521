package com.rensavio.obdario.commonlibrary.bean.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON to beans and back, through Gson. Text that is empty or not valid JSON for the type reads
 * as null rather than throwing, because the code feeds it cache entries and server answers.
 */
public class GsonParse {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public <E> E fromJson(String json, Class<E> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    /** For generic types, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType(). */
    @SuppressWarnings("unchecked")
    public <E> E fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return (E) GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    public <E> E parse(String json, Class<E> clazz) {
        return fromJson(json, clazz);
    }

    public <E> E parseObject(String json, Class<E> clazz) {
        return fromJson(json, clazz);
    }

    public <E> E parseJson(String json, Type type) {
        return fromJson(json, type);
    }

    public <E> E parseList(String json, Type type) {
        return fromJson(json, type);
    }

    /** The object as JSON; null gives "null". */
    public String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The shared Gson instance. */
    public static Gson getGson() {
        return GSON;
    }
}
