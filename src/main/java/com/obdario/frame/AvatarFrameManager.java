package com.obdario.frame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.control.init.AppConfig;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;

/**
 * Draws users' avatar frames (decorations around the avatar) over AvatarCommonFrameViews. Each place that shows
 * avatars has a key ("me", "chat_msg", "list_intimacy", "intimacy_chat"...) that the app's config can switch off
 * ("avatar_frame_<key>" = "0"). A frame has a still image and an animated one; the animated one is used when
 * given. An empty frame hides the decoration.
 */
public final class AvatarFrameManager {
    private static final Object FRAME_TAG = "avatar_frame_overlay";
    private static AvatarFrameManager instance;

    private boolean loaded;
    private String defaultFrame = "";
    private String defaultFrameAnim = "";

    private AvatarFrameManager() {
    }

    public static synchronized AvatarFrameManager getInstance() {
        if (instance == null) {
            instance = new AvatarFrameManager();
        }
        return instance;
    }

    /** Reads the frame settings from the app's config. */
    public void init() {
        defaultFrame = AppConfig.getString("avatar_frame_default", "");
        defaultFrameAnim = AppConfig.getString("avatar_frame_default_anim", "");
        loaded = true;
    }

    public void load() {
        init();
    }

    public void clear() {
        loaded = false;
        defaultFrame = "";
        defaultFrameAnim = "";
    }

    public void clearCache() {
        clear();
    }

    /** Whether frames are shown at this place. */
    public boolean isEnabled(String key) {
        return !"0".equals(AppConfig.getString("avatar_frame_" + key, "1"));
    }

    /** The default frame: {image, animated image}. */
    public String[] getDefaultFrames() {
        if (!loaded) {
            init();
        }
        return new String[]{defaultFrame, defaultFrameAnim};
    }

    public void showFrame(String image, String anim, AvatarCommonFrameView view, String key) {
        apply(image, anim, view, key);
    }

    public void showAvatarFrame(String image, String anim, AvatarCommonFrameView view, String key) {
        apply(image, anim, view, key);
    }

    public void loadFrame(String image, String anim, AvatarCommonFrameView view, String key) {
        apply(image, anim, view, key);
    }

    public void loadAvatarFrame(String image, String anim, AvatarCommonFrameView view, String key) {
        apply(image, anim, view, key);
    }

    private void apply(String image, String anim, View view, String key) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        ImageView overlay = (ImageView) group.findViewWithTag(FRAME_TAG);
        String source = anim != null && anim.length() > 0 ? anim : image;
        if (source == null || source.length() == 0 || !isEnabled(key)) {
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
            return;
        }
        if (overlay == null) {
            overlay = new ImageView(group.getContext());
            overlay.setTag(FRAME_TAG);
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            group.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().load(group.getContext(), (Object) source, overlay);
    }
}
