/*
 * Loads the province and city lists for the profile editor's region pickers and hands copies of
 * them to the view. The view gets the presenter during construction. loadRegionData serves the
 * static cache when it is filled. Otherwise it signals dobeforeAscTask, reads and parses the asset
 * on a new thread, and posts either the result or onAscTaskFailed through mainHandler. The cache
 * is shared by every presenter and written only on the main thread. destroy clears the view and
 * drops posted callbacks, so nothing reaches a view that is gone.
 */
package com.obdario.userinfo.contract;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.net.ErrorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the profile editor. loadRegionData reads the region list from the app's asset
 * REGION_ASSET, a JSON array of provinces, each {"name": ..., "city": [{"name": ...}, ...]}, off
 * the main thread, and hands provinces and cities to the view; the list is read once and kept.
 */
public class UserInfoPresenter implements UserInfoContract.Presenter {

    public static final String REGION_ASSET = "province.json";

    /**
     * Filled together on the main thread, and only after a successful parse; cachedCities.get(i)
     * holds the cities of cachedProvinces.get(i).
     */
    private static List<String> cachedProvinces;
    private static List<List<String>> cachedCities;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UserInfoContract.View view;
    /**
     * Only reported by isStarted; loadRegionData works whether or not start was called.
     */
    private boolean started;

    public UserInfoPresenter(UserInfoContract.View view) {
        this.view = view;
        if (view != null) {
            // Field initialisers have already run, so mainHandler exists even if the view calls
            // loadRegionData from inside setPresenter.
            view.setPresenter(this);
        }
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void loadRegionData() {
        if (view == null) {
            return;
        }
        // A later call, from this screen or another, gets the cached lists straight away, with no
        // dobeforeAscTask.
        if (cachedProvinces != null) {
            deliver(cachedProvinces, cachedCities);
            return;
        }
        view.dobeforeAscTask();
        // the view is the screen, whose application's assets hold the region list
        final Context context = view instanceof Context ? ((Context) view).getApplicationContext() : null;
        // Each call that finds no cache starts its own thread, so two calls made before the first
        // finishes both read the asset, and the later post overwrites the cache.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> provinces = new ArrayList<>();
                final List<List<String>> cities = new ArrayList<>();
                try {
                    parse(readAsset(context, REGION_ASSET), provinces, cities);
                } catch (IOException | JSONException | RuntimeException e) {
                    // A null context, an unreadable asset and malformed JSON all end here; nothing
                    // is cached, so the next call tries again.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // view is read when the runnable runs, so a destroy after posting
                            // skips the callback.
                            if (view != null) {
                                view.onAscTaskFailed(new ErrorItem(ErrorItem.CODE_NETWORK, "地区数据读取失败"));
                            }
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is written in the posted runnable, so a destroy that removes
                        // this post also leaves the cache empty.
                        cachedProvinces = provinces;
                        cachedCities = cities;
                        deliver(provinces, cities);
                    }
                });
            }
        }, "region-data").start();
    }

    @Override
    public void destroy() {
        started = false;
        view = null;
        // Pending posts are dropped; a thread still running may post later, and the view null
        // checks then ignore that post.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver(List<String> provinces, List<List<String>> cities) {
        if (view != null) {
            // The view gets copies of the outer lists, so adding or removing entries does not
            // touch the cache; the inner city lists are shared.
            view.onRegionDataLoaded(new ArrayList<>(provinces), new ArrayList<>(cities));
        }
    }

    private static String readAsset(Context context, String name) throws IOException {
        if (context == null) {
            throw new IOException("no context");
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes. Decoding UTF-8 only at the
            // end keeps a multi-byte character split across chunks intact.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Appends one cities entry per province so indexes stay aligned, with an empty list for a
     * province that has no "city". Example: [{"name":"A","city":[{"name":"B"},"C"]}] gives
     * provinces [A] and cities [[B, C]].
     */
    static void parse(String json, List<String> provinces, List<List<String>> cities) throws JSONException {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws JSONException, and the whole load then
            // fails.
            JSONObject p = array.getJSONObject(i);
            provinces.add(p.optString("name"));
            List<String> names = new ArrayList<>();
            JSONArray c = p.optJSONArray("city");
            if (c != null) {
                for (int j = 0; j < c.length(); j++) {
                    Object item = c.get(j);
                    names.add(item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item));
                }
            }
            cities.add(names);
        }
    }
}
