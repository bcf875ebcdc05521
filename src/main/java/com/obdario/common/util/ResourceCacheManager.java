package com.obdario.common.util;

import android.text.TextUtils;

import com.obdario.common.util.download.DownloadCallback;
import com.obdario.network.api.ApiModels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the resource files the app shows (animations, gift pictures, effects) on the device. A resource list
 * from the server ("list" or "data": items with "url" and an optional "name") is downloaded into a folder, one
 * file after the other, skipping files already there. checkCache() removes the broken leftovers (".tmp" files,
 * empty files) of downloads that were cut off.
 */
public final class ResourceCacheManager {

    /** The app's general resource list (animations). */
    public static final String PATH = "/resource_list.php";

    private static final ResourceCacheManager INSTANCE = new ResourceCacheManager();

    private final Deque<String[]> queue = new ArrayDeque<>();
    private boolean downloading;

    private ResourceCacheManager() {
    }

    public static ResourceCacheManager getInstance() {
        return INSTANCE;
    }

    private static String folder() {
        return PathConfig.ANIM_CACHE_DIR != null ? PathConfig.ANIM_CACHE_DIR : PathConfig.appCacheDir + "/anim/";
    }

    /** Removes what interrupted downloads left in the resource folders. */
    public void checkCache() {
        new Thread(() -> {
            clean(new File(folder()));
            if (PathConfig.GIFT_ROOT != null) {
                clean(new File(PathConfig.GIFT_ROOT));
            }
        }, "ResourceCacheCheck").start();
    }

    private static void clean(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clean(f);
            } else if (f.getName().endsWith(".tmp") || f.length() == 0) {
                f.delete();
            }
        }
    }

    /** Downloads the app's general resources. */
    public void download() {
        downloadList(PATH, folder());
    }

    /** Asks the server for the resource list at path and downloads what is missing into dir. */
    public void downloadList(String path, String dir) {
        new Thread(() -> {
            JSONObject json = CommonUtils.request(path, new ApiModels.ParamBuilder());
            if (json == null || json.optInt("errno", -1) != 0) {
                return;
            }
            JSONArray list = json.optJSONArray("list");
            if (list == null) {
                list = json.optJSONArray("data");
            }
            if (list == null) {
                JSONObject data = json.optJSONObject("data");
                list = data == null ? null : data.optJSONArray("list");
            }
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                Object item = list.opt(i);
                String url;
                String name = "";
                if (item instanceof JSONObject) {
                    url = ((JSONObject) item).optString("url", "");
                    name = ((JSONObject) item).optString("name", "");
                } else {
                    url = item == null ? "" : String.valueOf(item);
                }
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (TextUtils.isEmpty(name)) {
                    name = AudioDownloadTask.nameOf(url);
                }
                enqueue(url, new File(dir, name).getAbsolutePath());
            }
        }, "ResourceList").start();
    }

    private synchronized void enqueue(String url, String path) {
        if (new File(path).isFile() && new File(path).length() > 0) {
            return;
        }
        queue.add(new String[]{url, path});
        if (!downloading) {
            next();
        }
    }

    private synchronized void next() {
        String[] job = queue.poll();
        if (job == null) {
            downloading = false;
            return;
        }
        downloading = true;
        AudioDownloadTask task = new AudioDownloadTask(job[0], new DownloadCallback() {
            @Override
            public void onSuccess(String localPath) {
                next();
            }

            @Override
            public void onFailure(int code) {
                next();
            }
        });
        task.setSavePath(job[1]);
        task.start();
    }
}
