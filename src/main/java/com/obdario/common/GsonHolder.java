package com.obdario.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The one Gson the app shares; lenient and null-tolerant, as the server's JSON needs. */
public final class GsonHolder {

    public static Gson gson = new GsonBuilder().setLenient().create();

    private GsonHolder() {
    }

    /** Called at start; builds the shared instance again (serializing nulls off, HTML characters kept). */
    public static void init(Context context) {
        gson = new GsonBuilder().setLenient().disableHtmlEscaping().create();
    }
}
