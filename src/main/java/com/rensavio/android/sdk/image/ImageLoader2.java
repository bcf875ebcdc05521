/*
 * Turns every image request into a Universal Image Loader call. The display methods build
 * DisplayImageOptions through base and options, add a rounded, circular or blur displayer, and
 * hand off to show or sized, which convert the source with toUri and get UIL's loader from uil.
 * View-less loads go straight to UIL's loadImage, with an adapter that maps UIL's callbacks onto
 * the app's listener types. UIL's global loader is the shared state: uil initialises it lazily
 * from the first context it finds, so no setup call is needed. In this file ImageLoader means
 * UIL's class, because the single-type import shadows the same-package ImageLoader.
 */
package com.rensavio.android.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rensavio.android.sdk.config.base.SdkConfig;

import java.io.File;

/**
 * The app's image loading, over Universal Image Loader (memory and disk cache). A source may be
 * a URL, a local path, a File, a Uri or a drawable resource id. An int "placeholder" argument is
 * used when it is a resource id; 0 and -1 mean none.
 */
public class ImageLoader2 {
    /** Style names for displayImageWithListener / loadAvatar. */
    public static final String DEFAULT_STYLE = "default";
    /** Avatars: drawn as a circle. */
    public static final String AVATAR_OPTION = "avatar";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * before the constructor's writes are visible.
     */
    private static volatile ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * Initialises UIL with its default configuration on first use. The application context is
     * preferred, so the configuration does not hold an activity; with no context,
     * SdkConfig.getApplication() is asked, and a null application context falls back to the
     * context itself. If nothing is found, the loader is returned without init, and a later call
     * that has a context does it.
     */
    private ImageLoader uil(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context c = context != null ? context.getApplicationContext() : SdkConfig.getApplication();
            if (c == null && context != null) {
                c = context;
            }
            if (c != null) {
                synchronized (ImageLoader2.class) {
                    // Checked again under the lock so two threads that both saw it uninitialised
                    // do not both call init.
                    if (!loader.isInited()) {
                        loader.init(ImageLoaderConfiguration.createDefault(c));
                    }
                }
            }
        }
        return loader;
    }

    /**
     * Used by the view-less loads, which thus rely on SdkConfig.getApplication() when UIL is not
     * yet initialised.
     */
    private ImageLoader uil() {
        return uil(null);
    }

    /** The UIL uri of a source, or null when there is none. */
    public static String toUri(Object source) {
        if (source == null) {
            return null;
        }
        if (source instanceof Integer) {
            int res = (Integer) source;
            return res > 0 ? "drawable://" + res : null;
        }
        if (source instanceof File) {
            return Uri.fromFile((File) source).toString();
        }
        String s = String.valueOf(source).trim();
        // Blank text such as "  " trims to length 0 and gives null, like a missing source.
        if (s.length() == 0) {
            return null;
        }
        // One leading slash marks an absolute local path; two mark a value with no scheme, handled
        // next.
        if (s.startsWith("/") && !s.startsWith("//")) {
            return "file://" + s;
        }
        if (s.startsWith("//")) {
            return "http:" + s;
        }
        return s;
    }

    /**
     * An Android resource id carries its package in the top byte, so real ids are at least this
     * value; 0, -1 and every other negative or small number fail and leave the placeholder unset.
     */
    private static boolean isRes(int value) {
        return value >= 0x01000000;
    }

    /**
     * Every display starts from these options: memory and disk caching plus EXIF orientation. A
     * valid placeholder is used for loading, empty uri and failure alike, so the view shows it
     * instead of its previous image while a new one loads.
     */
    private DisplayImageOptions.Builder base(int placeholder) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (isRes(placeholder)) {
            b.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return b;
    }

    private DisplayImageOptions options(int placeholder, int cornerPx) {
        DisplayImageOptions.Builder b = base(placeholder);
        // cornerPx 0 or below keeps UIL's default displayer, which shows the bitmap unrounded.
        if (cornerPx > 0) {
            b.displayer(new RoundedBitmapDisplayer(cornerPx));
        }
        return b.build();
    }

    /**
     * Adapts UIL's listener to ImageLoadingListener2, dropping the FailReason; a null listener
     * stays null, so UIL reports to no one.
     */
    private ImageLoadingListener wrap(final ImageLoadingListener2 l) {
        if (l == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                l.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                l.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                l.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                l.onLoadingCancelled(imageUri, view);
            }
        };
    }

    /**
     * Adapts UIL's listener to ImageLoadListener, which has no cancel callback: a cancelled load
     * and a completion with no bitmap are both reported as failures.
     */
    private ImageLoadingListener wrap(final ImageLoadListener<Bitmap> l) {
        if (l == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                l.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                l.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // UIL reports an empty uri as a completion with a null bitmap, which lands here.
                if (loadedImage == null) {
                    l.onLoadingFailed(imageUri, view);
                } else {
                    l.onLoadingComplete(imageUri, loadedImage, view);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                l.onLoadingFailed(imageUri, view);
            }
        };
    }

    /**
     * Shared end of the view display methods. A null view returns before any listener call, so the
     * caller hears nothing; without a context the view's own is used, which uil turns into the
     * application context.
     */
    private void show(Context context, Object source, ImageView view, DisplayImageOptions options,
                      ImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        String uri = toUri(source);
        uil(context != null ? context : view.getContext()).displayImage(uri, view, options, listener);
    }

    // ---- show into a view ----

    public void loadImage(String url, ImageView view) {
        show(null, url, view, options(0, 0), null);
    }

    public void loadImage(Context context, Object source, ImageView view) {
        show(context, source, view, options(0, 0), null);
    }

    public void loadImage(Context context, Object source, ImageView view, int placeholder) {
        show(context, source, view, options(placeholder, 0), null);
    }

    public void loadImage(Context context, Object source, ImageView view, ImageLoadingListener2 listener) {
        show(context, source, view, options(0, 0), wrap(listener));
    }

    public void loadImage(Context context, Object source, ImageView view, int placeholder, ImageLoadingListener2 listener) {
        show(context, source, view, options(placeholder, 0), wrap(listener));
    }

    /**
     * Shows url into view; round draws it as a circle. skipMemoryCache loads it afresh.
     */
    public void loadImage(ImageView view, String url, ImageLoadingListener2 listener, boolean skipMemoryCache, boolean round) {
        // Only the memory cache is switched off; disk caching stays on from base, so the image can
        // still come from the disk copy rather than the network.
        DisplayImageOptions.Builder b = base(0).cacheInMemory(!skipMemoryCache);
        if (round) {
            b.displayer(new CircleBitmapDisplayer());
        }
        show(null, url, view, b.build(), wrap(listener));
    }

    /**
     * This and the aliases down to displayImage(context, source, view, placeholder) all reach
     * loadImage(context, source, view, placeholder); the ones without a placeholder pass 0, which
     * isRes rejects.
     */
    public void loadImageWithDefault(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    public void loadImageWithPlaceholder(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    public void loadWithDefault(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    public void loadRemoteImage(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    public void load(Context context, Object source, ImageView view) {
        loadImage(context, source, view, 0);
    }

    public void load(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    public void display(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    public void displayImage(Context context, Object source, ImageView view) {
        loadImage(context, source, view, 0);
    }

    public void displayImage(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    /** skipMemoryCache true loads the image afresh. */
    public void displayImage(Context context, Object source, ImageView view, boolean skipMemoryCache, ImageLoadingListener2 listener) {
        show(context, source, view, base(0).cacheInMemory(!skipMemoryCache).build(), wrap(listener));
    }

    /** config is the caller's image configuration; only the placeholder is taken from the arguments. */
    public void displayImage(Object config, String url, ImageView view, int placeholder, ImageLoadingListener2 listener) {
        // The context comes from the view; show then returns early if the view is null.
        show(view == null ? null : view.getContext(), url, view, options(placeholder, 0), wrap(listener));
    }

    public void displayImage(Context context, Object source, ImageView view, int sizePx, int cornerPx, String style,
                             int placeholder, ImageLoadingListener2 listener) {
        displayImageWithListener(context, source, view, sizePx, cornerPx, style, placeholder, listener);
    }

    public void displayImageWithListener(Context context, Object source, ImageView view, ImageLoadingListener2 listener) {
        show(context, source, view, options(0, 0), wrap(listener));
    }

    public void displayImageWithListener(Context context, Object source, ImageView view, int placeholder, ImageLoadingListener2 listener) {
        show(context, source, view, options(placeholder, 0), wrap(listener));
    }

    /**
     * sizePx: decode no larger than this (0: the view's size); cornerPx: rounded corners;
     * style AVATAR_OPTION draws a circle; placeholder: shown while loading and on failure.
     */
    public void displayImageWithListener(Context context, Object source, ImageView view, int sizePx, int cornerPx,
                                         String style, int placeholder, ImageLoadingListener2 listener) {
        DisplayImageOptions.Builder b = base(placeholder);
        // The avatar style wins over cornerPx: style "avatar" with cornerPx 8 draws a circle.
        // Calling equals on the constant lets style be null.
        if (AVATAR_OPTION.equals(style)) {
            b.displayer(new CircleBitmapDisplayer());
        } else if (cornerPx > 0) {
            b.displayer(new RoundedBitmapDisplayer(cornerPx));
        }
        // A size cap needs a view to measure, so a null view falls through to show, which returns
        // without loading.
        if (sizePx > 0 && view != null) {
            sized(context, source, view, sizePx, b.build(), wrap(listener));
        } else {
            show(context, source, view, b.build(), wrap(listener));
        }
    }

    public void loadAvatar(Context context, Object source, ImageView view, int sizePx, int cornerPx, String style,
                           int placeholder, ImageLoadingListener2 listener) {
        displayImageWithListener(context, source, view, sizePx, cornerPx, style, placeholder, listener);
    }

    public void displayImageWithPlaceholder(Context context, Object source, ImageView view, int placeholder) {
        loadImage(context, source, view, placeholder);
    }

    /** Decoded no larger than sizePx on each side. */
    public void displayImageWithSize(Context context, Object source, ImageView view, int sizePx) {
        // Always goes through sized, so sizePx is used as given: with sizePx 0 and a view 200 px
        // wide, sizePxOf returns min(200, 0), which is 0.
        sized(context, source, view, sizePx, options(0, 0), null);
    }

    /**
     * Wraps the view in an ImageViewAware whose reported size is capped, so UIL decodes to that
     * target rather than the full view size. With sizePx 120, a view 300 px wide reports 120, one
     * not yet measured (0) reports 120, and one 80 px wide reports 80.
     */
    private void sized(Context context, Object source, final ImageView view, int sizePx, DisplayImageOptions options,
                       final ImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        final String uri = toUri(source);
        uil(context != null ? context : view.getContext()).displayImage(uri,
                new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(view) {
                    @Override
                    public int getWidth() {
                        return sizePxOf(super.getWidth());
                    }

                    @Override
                    public int getHeight() {
                        return sizePxOf(super.getHeight());
                    }

                    private int sizePxOf(int viewSize) {
                        return viewSize > 0 ? Math.min(viewSize, sizePx) : sizePx;
                    }
                }, options, listener);
    }

    // ---- rounded ----

    public void loadRoundImage(Context context, Object source, ImageView view, int cornerPx) {
        // loadRoundImage, loadRoundedImage and displayRoundImage all build options(placeholder,
        // cornerPx), the forms without a placeholder passing 0; cornerPx 0 or below shows the
        // image unrounded.
        show(context, source, view, options(0, cornerPx), null);
    }

    public void loadRoundImage(Context context, Object source, ImageView view, int cornerPx, int placeholder) {
        show(context, source, view, options(placeholder, cornerPx), null);
    }

    public void loadRoundedImage(Context context, Object source, ImageView view, int cornerPx) {
        show(context, source, view, options(0, cornerPx), null);
    }

    public void loadRoundedImage(Context context, Object source, ImageView view, int cornerPx, int placeholder) {
        show(context, source, view, options(placeholder, cornerPx), null);
    }

    public void displayRoundImage(Context context, Object source, ImageView view, int cornerPx) {
        show(context, source, view, options(0, cornerPx), null);
    }

    /** Blurred with the given radius (px), e.g. for a call background. */
    public void loadBlur(Context context, Object source, ImageView view, int radius) {
        // BlurDisplayer works at display time, so the memory cache keeps the unblurred bitmap and
        // each display blurs again.
        show(context, source, view, base(0).displayer(new BlurDisplayer(radius)).build(), null);
    }

    /**
     * Sets the resource straight on the view without UIL, so nothing is cached and decoding
     * happens on the calling thread; resId 0 leaves the view unchanged.
     */
    public void loadResource(Context context, int resId, ImageView view) {
        if (view != null && resId != 0) {
            view.setImageResource(resId);
        }
    }

    // ---- load without a view ----

    public void loadImage(String url, ImageLoadListener<Bitmap> listener) {
        loadBitmap(url, listener);
    }

    /**
     * A source that maps to no uri reports failure at once, on the caller's thread, with the url
     * as given; only a real uri reaches UIL.
     */
    public void loadBitmap(String url, ImageLoadListener<Bitmap> listener) {
        String uri = toUri(url);
        if (uri == null) {
            if (listener != null) {
                listener.onLoadingFailed(url, null);
            }
            return;
        }
        uil().loadImage(uri, options(0, 0), wrap(listener));
    }

    public void loadBitmap(String url, int width, int height, ImageLoadListener<Bitmap> listener) {
        String uri = toUri(url);
        if (uri == null) {
            if (listener != null) {
                listener.onLoadingFailed(url, null);
            }
            return;
        }
        // Both sides must be above 0 to cap the decode; 200 by 0, for example, gives null and
        // UIL's own default size.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        uil().loadImage(uri, size, options(0, 0), wrap(listener));
    }

    /**
     * Unlike the other loadBitmap forms, a null uri is not checked first: UIL's empty-uri
     * completion with no bitmap becomes onLoadingFailed below. onLoadingStarted is not passed on.
     */
    public void loadBitmap(String url, final TypedImageLoadingListener<Bitmap> listener) {
        String uri = toUri(url);
        uil().loadImage(uri, options(0, 0), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener == null) return;
                if (loadedImage == null) listener.onLoadingFailed(imageUri, view);
                else listener.onResourceReady(imageUri, loadedImage, view);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /** Fetches url into the disk cache and hands back the cached file. */
    public void downloadFile(final String url, final TypedImageLoadingListener<File> listener) {
        // Caches on disk only; UIL still decodes a bitmap, which is discarded, and the listener
        // gets the file behind it.
        final String uri = toUri(url);
        if (TextUtils.isEmpty(uri)) {
            if (listener != null) listener.onLoadingFailed(url, null);
            return;
        }
        uil().loadImage(uri, new DisplayImageOptions.Builder().cacheOnDisk(true).build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener == null) return;
                File file = null;
                if (uri.startsWith("file://")) {
                    file = new File(Uri.parse(uri).getPath());
                } else if (uil().getDiskCache() != null) {
                    // UIL's disk cache is keyed by the uri, so the same uri finds the downloaded
                    // copy.
                    file = uil().getDiskCache().get(uri);
                }
                // exists() covers a cache lookup that returns a File with nothing on disk.
                if (file != null && file.exists()) listener.onResourceReady(imageUri, file, view);
                else listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /** The disk-cached file of url, or null when it has not been fetched. */
    public File getCachedFile(String url) {
        // Only looks in the disk cache and starts no download.
        String uri = toUri(url);
        if (uri == null || uil().getDiskCache() == null) {
            return null;
        }
        File f = uil().getDiskCache().get(uri);
        return f != null && f.exists() ? f : null;
    }

    /** Draws the bitmap blurred (a box blur of the given radius, three passes). */
    static final class BlurDisplayer implements BitmapDisplayer {
        private final int radius;

        BlurDisplayer(int radius) {
            // Radius 0 or below is raised to 1.
            this.radius = Math.max(1, radius);
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // The bitmap shown is the smaller blurred copy, a quarter of each side; the decoded
            // bitmap itself is left unchanged.
            imageAware.setImageBitmap(blur(bitmap, radius));
        }

        static Bitmap blur(Bitmap src, int radius) {
            // Blurs a quarter-size copy to cut the work. Example: a 400 by 300 bitmap is blurred
            // at 100 by 75 and radius 12 becomes r 3; any radius under 8 gives r 1.
            int scale = 4;
            int w = Math.max(1, src.getWidth() / scale);
            int h = Math.max(1, src.getHeight() / scale);
            // copy makes a mutable ARGB_8888 bitmap so setPixels can write into it;
            // createScaledBitmap may hand back src itself when the size is unchanged (a 1 by 1
            // source), and the copy keeps that source intact.
            Bitmap small = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int r = Math.max(1, radius / scale);
            int[] px = new int[w * h];
            small.getPixels(px, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            // Three box-blur passes approximate a Gaussian blur; each pass blurs rows from px into
            // tmp, then columns from tmp back into px, so the result ends in px.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(px, tmp, w, h, r, true);
                boxBlur(tmp, px, w, h, r, false);
            }
            small.setPixels(px, 0, w, 0, 0, w, h);
            return small;
        }

        /**
         * Averages each pixel with up to r neighbours on each side along one axis: horizontal true
         * walks rows (a the row, b the column), false walks columns, using index b*w+a.
         */
        private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            int lenA = horizontal ? h : w;
            int lenB = horizontal ? w : h;
            for (int a = 0; a < lenA; a++) {
                for (int b = 0; b < lenB; b++) {
                    int ta = 0, tr = 0, tg = 0, tb = 0, n = 0;
                    for (int k = -r; k <= r; k++) {
                        int bb = b + k;
                        // Neighbours past the edge are skipped and not counted, so edge pixels
                        // average fewer values: with r 1, the first pixel averages 2, not 3.
                        if (bb < 0 || bb >= lenB) continue;
                        int p = horizontal ? in[a * w + bb] : in[bb * w + a];
                        // Alpha is averaged like colour, so mixing opaque and clear pixels gives
                        // partial alpha: 255, 255 and 0 average to 170.
                        ta += (p >>> 24) & 0xff;
                        tr += (p >> 16) & 0xff;
                        tg += (p >> 8) & 0xff;
                        tb += p & 0xff;
                        n++;
                    }
                    // n is at least 1 because k 0 is always in range; integer division makes each
                    // channel average round down.
                    int v = ((ta / n) << 24) | ((tr / n) << 16) | ((tg / n) << 8) | (tb / n);
                    if (horizontal) out[a * w + b] = v;
                    else out[b * w + a] = v;
                }
            }
        }
    }
}
