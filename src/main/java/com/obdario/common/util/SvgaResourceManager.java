/*
 * Plays SVGA animations in an SVGAImageView; the many public load and play names all lead to
 * show(), which hands the source to parse(). parse() treats the source as an address or an asset
 * by its http or https prefix. It answers from an in-memory cache when it can; otherwise an
 * SVGAParser decodes the file, and the result is cached before it is passed on. The cache is
 * shared by all callers, filled by playing, download() and the preload methods, and emptied only
 * by clearCache().
 */
package com.obdario.common.util;

import android.content.Context;

import com.obdario.common.AppStateManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Loads and plays SVGA animations, from the app's assets (a name, ".svga" added when missing) or from an address,
 * and keeps the parsed animations in memory under their URL-encoded address or asset name.
 */
public final class SvgaResourceManager {

    /** Told whether an animation could be loaded and shown. */
    public interface SvgaCallback {
        /**
         * Called after the animation has been set on the view and started.
         */
        void onSuccess();

        /**
         * Called when the view is null, the source is empty or not a valid address, or decoding
         * fails.
         */
        void onError();
    }

    /** Animations that screens play often, parsed ahead by {@link #preload()}. */
    private static final String[] COMMON_ASSETS = {"sound_loading_black.svga", "home_voice.svga"};
    /**
     * Parsed only by preloadBoomAnims(); these paths are relative to the assets root.
     */
    private static final String[] BOOM_ASSETS = {"boom/bt_baodeng_s.svga", "boom/bt_kick.svga"};

    private static final SvgaResourceManager INSTANCE = new SvgaResourceManager();

    /**
     * Keyed by the URL-encoded address for remote sources and by the asset name with ".svga"
     * otherwise; entries stay until clearCache().
     */
    private final Map<String, SVGAVideoEntity> cache = new ConcurrentHashMap<>();

    private SvgaResourceManager() {
    }

    public static SvgaResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null context falls back to the app context, which lets preload() and download() pass null.
     */
    private static Context ctx(Context context) {
        return context != null ? context : AppStateManager.getInstance().getContext();
    }

    private static String assetName(String name) {
        // e.g. "home_voice" becomes "home_voice.svga"; a name already ending so is kept.
        return name.endsWith(".svga") ? name : name + ".svga";
    }

    @SuppressWarnings("deprecation")
    private static String key(String url) {
        // The encoded address is the cache key, so getResource and hasResource need this encoded
        // form for remote animations.
        return URLEncoder.encode(url);
    }

    // ---- parsing ----

    private void parse(Context context, final String source, final SVGAParser.ParseCompletion completion) {
        // An empty source fails at once through the completion, without creating a parser.
        if (source == null || source.length() == 0) {
            if (completion != null) {
                completion.onError();
            }
            return;
        }
        // Only these two prefixes mean an address; anything else, including other schemes, is
        // looked up in the assets.
        boolean remote = source.startsWith("http://") || source.startsWith("https://");
        final String key = remote ? key(source) : assetName(source);
        SVGAVideoEntity cached = cache.get(key);
        // A hit completes on the caller's thread, before parse returns.
        if (cached != null) {
            if (completion != null) {
                completion.onComplete(cached);
            }
            return;
        }
        // Wraps the caller's completion so that every successful decode is cached first; failures
        // are not cached, so a later call tries again.
        SVGAParser.ParseCompletion store = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                cache.put(key, videoItem);
                if (completion != null) {
                    completion.onComplete(videoItem);
                }
            }

            @Override
            public void onError() {
                if (completion != null) {
                    completion.onError();
                }
            }
        };
        SVGAParser parser = new SVGAParser(ctx(context));
        if (remote) {
            try {
                parser.decodeFromURL(new URL(source), store);
            } catch (MalformedURLException e) {
                store.onError();
            }
        } else {
            // key is here the asset name with ".svga" added.
            parser.decodeFromAssets(key, store);
        }
    }

    private void show(Context context, final SVGAImageView view, String source, final SVGACallback svgaCallback,
                      final SvgaCallback callback) {
        if (view == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        parse(context, source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The playback callback is set only when given; otherwise the view keeps whatever
                // callback it already had.
                if (svgaCallback != null) {
                    view.setCallback(svgaCallback);
                }
                view.setVideoItem(videoItem);
                view.startAnimation();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    // ---- from an address ----

    public void loadImage(Context context, String url, SVGAImageView view) {
        show(context, view, url, null, null);
    }

    public void loadSvga(Context context, String url, SVGAImageView view) {
        show(context, view, url, null, null);
    }

    public void loadSvga(Context context, String url, SVGAImageView view, SvgaCallback callback) {
        show(context, view, url, null, callback);
    }

    public void loadSvgaWithCallback(Context context, String url, SVGAImageView view, SvgaCallback callback) {
        show(context, view, url, null, callback);
    }

    // ---- from the assets ----

    public void loadSvga(Context context, SVGAImageView view, String assetName) {
        show(context, view, assetName, null, null);
    }

    public void load(Context context, SVGAImageView view, String assetName, SVGACallback callback) {
        show(context, view, assetName, callback, null);
    }

    public void play(Context context, SVGAImageView view, String assetName, SVGACallback callback) {
        show(context, view, assetName, callback, null);
    }

    public void playSvga(Context context, SVGAImageView view, String assetName) {
        show(context, view, assetName, null, null);
    }

    public void playSvga(Context context, String assetName, SVGAImageView view, SVGACallback callback) {
        show(context, view, assetName, callback, null);
    }

    public void playSvgaWithCallback(Context context, SVGAImageView view, String assetName, SVGACallback callback) {
        show(context, view, assetName, callback, null);
    }

    public void playAsset(Context context, SVGAImageView view, String assetName) {
        show(context, view, assetName, null, null);
    }

    public void loadAssetSvga(Context context, SVGAImageView view, String assetName) {
        show(context, view, assetName, null, null);
    }

    /** Parses the named asset and hands the animation to the caller, which plays it. */
    public void playSvgaAsync(Context context, String name, SVGAParser.ParseCompletion completion) {
        // Addresses work here as well as asset names, since parse decides by prefix; on a cache
        // hit the completion runs before this returns.
        parse(context, name, completion);
    }

    // ---- cache ----

    /** The cached animation under key (a URL-encoded address or an asset name), or null. */
    public SVGAVideoEntity getResource(String key) {
        return key == null ? null : cache.get(key);
    }

    /** Whether every key has an animation in the cache. */
    public boolean hasResource(String... keys) {
        // A null array gives false, while an empty one gives true, since no key is then missing.
        if (keys == null) {
            return false;
        }
        for (String k : keys) {
            if (k == null || !cache.containsKey(k)) {
                return false;
            }
        }
        return true;
    }

    /** Fetches and parses the animation at url, waiting up to 30 s; call it off the main thread. */
    public void download(String url) {
        // The latch makes this thread wait until parse calls back either way; on a cache hit it is
        // released before the wait. After a timeout the method just returns, and a later decode
        // still fills the cache.
        final CountDownLatch done = new CountDownLatch(1);
        parse(null, url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                done.countDown();
            }

            @Override
            public void onError() {
                done.countDown();
            }
        });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees it.
            Thread.currentThread().interrupt();
        }
    }

    public void clearCache() {
        cache.clear();
    }

    /** Parses the animations the screens share so that they play at once. */
    public void loadConfig() {
        preload();
    }

    public void preload() {
        for (String a : COMMON_ASSETS) {
            // No completion: the decoded animation only lands in the cache.
            parse(null, a, null);
        }
    }

    public void preloadBoomAnims() {
        for (String a : BOOM_ASSETS) {
            parse(null, a, null);
        }
    }
}
