package com.obdario.chat.view.face;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Shows texts that carry face codes ("[fNNN]") in TextViews, with the faces drawn as images (a gif drawer for the
 * animated set). The shown texts can be cached by key (a message id) so a list row is not rebuilt when it comes
 * back; animated faces run while the helper is started and stop when it is stopped or released.
 */
public class FaceGifHelper {
    private final Context context;
    private final Map<String, CharSequence> cache = new HashMap<>();
    private final List<Drawable> animated = new ArrayList<>();
    private final FaceUtil.FaceDrawer defaultDrawer = new FaceUtil.FaceDrawer(false);
    private final FaceUtil.FaceDrawer defaultGifDrawer = new FaceUtil.FaceDrawer(true);
    private boolean animate = true;
    private boolean cacheEnabled = true;
    private boolean useDefaultFace = true;
    private boolean compact;
    private boolean showTab = true;
    private boolean running;
    private int textColorRes;
    private int backgroundColorRes;

    public FaceGifHelper(Context context) {
        this.context = context;
        defaultGifDrawer.setFaceType(FaceUtil.FaceType.DefaultGifFace, true);
    }

    public Context getContext() {
        return context;
    }

    /** The face set the plain (not animated) faces are drawn from; a change empties the cache. */
    public void setFaceType(FaceUtil.FaceType type) {
        if (type == null) return;
        defaultDrawer.setFaceType(type, true);
        cache.clear();
    }

    public void setFaceData(FaceUtil.FaceType type) {
        setFaceType(type);
    }

    public void setFaceConfig(FaceUtil.FaceType type) {
        setFaceType(type);
    }

    // ---- settings ----

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setAnimated(boolean animate) {
        this.animate = animate;
    }

    public void setAnimationEnabled(boolean animate) {
        this.animate = animate;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.animate = autoPlay;
    }

    /** Whether animated (gif) faces play; false draws them still. */
    public void setGifEnabled(boolean enabled) {
        this.animate = enabled;
    }

    public void setShowGif(boolean showGif) {
        this.animate = showGif;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        if (!cacheEnabled) {
            cache.clear();
        }
    }

    public void setUseDefaultFace(boolean useDefaultFace) {
        this.useDefaultFace = useDefaultFace;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setCompactMode(boolean compact) {
        this.compact = compact;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public boolean isShowTab() {
        return showTab;
    }

    /** Color resource of the texts shown. */
    public void setTextColorRes(int colorRes) {
        this.textColorRes = colorRes;
    }

    public void setColorRes(int colorRes) {
        this.textColorRes = colorRes;
    }

    public void setColor(int colorRes) {
        this.textColorRes = colorRes;
    }

    public void setDefaultColor(int colorRes) {
        this.textColorRes = colorRes;
    }

    public void setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    // ---- showing ----

    /**
     * Shows text in the view with its faces drawn by faceDrawer (gifDrawer for animated ones when animate).
     * Null drawers use the default sets. key caches the result (null: not cached).
     */
    public void showFaceText(String key, TextView view, String text, FaceUtil.FaceDrawer faceDrawer,
                             FaceUtil.FaceDrawer gifDrawer, boolean animateFaces) {
        if (view == null) {
            return;
        }
        CharSequence shown = key != null && cacheEnabled ? cache.get(key + "|" + text) : null;
        if (shown == null) {
            FaceUtil.FaceDrawer drawer = animate && animateFaces && (gifDrawer != null || useDefaultFace)
                    ? (gifDrawer != null ? gifDrawer : defaultGifDrawer)
                    : faceDrawer != null ? faceDrawer : (useDefaultFace ? defaultDrawer : null);
            shown = build(text, drawer, faceDrawer != null ? faceDrawer : defaultDrawer);
            if (key != null && cacheEnabled) {
                cache.put(key + "|" + text, shown);
            }
        }
        if (key == null || !cacheEnabled) {
            drop(view.getText());
        }
        applyStyle(view);
        view.setText(shown);
    }

    /** Shows the text as it came (no emoji codes converted first), faces drawn as in showFaceText. */
    public void showRawText(String key, TextView view, String text, FaceUtil.FaceDrawer faceDrawer,
                            FaceUtil.FaceDrawer gifDrawer, boolean animateFaces) {
        showFaceText(key, view, text, faceDrawer, gifDrawer, animateFaces);
    }

    /** Same as showFaceText (name used by the text screens). */
    public void showText(String key, TextView view, String text, FaceUtil.FaceDrawer faceDrawer,
                         FaceUtil.FaceDrawer gifDrawer, boolean animateFaces) {
        showFaceText(key, view, text, faceDrawer, gifDrawer, animateFaces);
    }

    /** Same as showFaceText (name used by the recharge screen). */
    public void setFaceText(String key, TextView view, String text, FaceUtil.FaceDrawer faceDrawer,
                            FaceUtil.FaceDrawer gifDrawer, boolean animateFaces) {
        showFaceText(key, view, text, faceDrawer, gifDrawer, animateFaces);
    }

    /** Shows text with the default faces and tells the callback. */
    public void showFaceText(TextView view, String text, FaceUtil.FaceCallback callback) {
        showFaceText(null, view, text, null, null, animate);
        if (callback != null && view != null) {
            callback.onFaceShown(null, view.getText());
        }
    }

    private void applyStyle(TextView view) {
        if (textColorRes != 0) {
            view.setTextColor(view.getResources().getColor(textColorRes));
        }
        if (backgroundColorRes != 0) {
            view.setBackgroundResource(backgroundColorRes);
        }
    }

    /** Stops and lets go of the animated faces of a text the view shows no more (one not cached). */
    private void drop(CharSequence text) {
        if (!(text instanceof Spanned)) {
            return;
        }
        for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
            if (animated.remove(span.getDrawable())) {
                ((Animatable) span.getDrawable()).stop();
            }
        }
    }

    private CharSequence build(String text, FaceUtil.FaceDrawer drawer, FaceUtil.FaceDrawer fallback) {
        String source = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        if (drawer == null) {
            return builder;
        }
        Matcher m = FaceUtil.FACE_PATTERN.matcher(source);
        while (m.find()) {
            Drawable d = drawer.getDrawable(m.group());
            if (d == null && fallback != null && fallback != drawer) {
                d = fallback.getDrawable(m.group());
            }
            if (d != null) {
                builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (d instanceof Animatable) {
                    animated.add(d);
                    if (running && animate) {
                        ((Animatable) d).start();
                    }
                }
            }
        }
        return builder;
    }

    // ---- lifecycle ----

    public void init() {
        if (FaceUtil.faceResMap == null || FaceUtil.faceResMap.isEmpty()) {
            FaceUtil.initFaceMap();
        }
    }

    public void load() {
        init();
    }

    /** Starts the animated faces shown. */
    public void start() {
        running = true;
        if (animate) {
            for (Drawable d : animated) {
                ((Animatable) d).start();
            }
        }
    }

    public void stop() {
        running = false;
        for (Drawable d : animated) {
            ((Animatable) d).stop();
        }
    }

    public void pause() {
        stop();
    }

    public void clearCache() {
        cache.clear();
    }

    public void clear() {
        cache.clear();
        animated.clear();
    }

    public void release() {
        stop();
        clear();
    }

    public void releaseAll() {
        release();
    }
}
