/*
 * Shows an intimacy heart as a static image loaded from a URI, optionally overlaid by an animated
 * image loaded with Glide into an SVGA view, plus a frame-by-frame wing animation built from
 * numbered drawables. showImage() sets the static heart first and then calls playAnimation().
 * playAnimation() either starts the remote load, which hides the static heart once it is ready, or
 * clears and hides the SVGA view; it then fills wingsAnimation, which showImage() starts.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.module.match.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * @desc: 亲密度升级时的动画效果
 */
public class FriendlyIntimacyAnimation extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView heartImage, wingsImage;
    private RensaVioSVGAImageView svgaImage;
    /**
     * Recreated on every playAnimation() call, so earlier wing frames never accumulate.
     */
    private AnimationDrawable wingsAnimation;
    /**
     * Frames per second used to compute each wing frame's duration.
     */
    private int frameRate = 25;

    public FriendlyIntimacyAnimation(Context context) {
        this(context, null);
    }

    public FriendlyIntimacyAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendlyIntimacyAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_intimacy_animation_heart, this,true);
        heartImage = (ImageView) rootView.findViewById(R.id.imageHeart);
        svgaImage = (RensaVioSVGAImageView) rootView.findViewById(R.id.imageHeart_svga);
        wingsImage = (ImageView) rootView.findViewById(R.id.imageHeartWings);
        // Set to play once and keep its last frame after stopping. The view starts hidden and is
        // shown only when an animation URL is given.
        svgaImage.setInterceptDetachedFromWindow(true);
        svgaImage.setClearsAfterStop(false);
        svgaImage.setLoops(1);
        svgaImage.setVisibility(View.GONE);

    }

    /**
     * Starts or clears the remote heart animation, then builds the one-shot wing animation for
     * wingType (only 1 to 3 load frames).
     */
    private void playAnimation(int wingType, String animation_url) {
        wingsAnimation = new AnimationDrawable();
        if (StringUtils2.isNotEmpty(animation_url)) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Returns before any wing frames are built, so wingsAnimation stays empty and
                // wingsImage keeps its previous background.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            try {
                svgaImage.setVisibility(View.VISIBLE);
                // Glide loads asynchronously; exceptions thrown while starting the request are
                // swallowed, so the static heart simply stays visible.
                Glide.with(context).load(animation_url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Once the remote image is ready, the static heart is hidden so only the
                        // animated one shows.
                        if (heartImage != null)
                            heartImage.setVisibility(View.GONE);
                        // Returning false lets Glide still deliver the resource to svgaImage as
                        // normal.
                        return false;
                    }
                }).into(svgaImage);
            } catch (Exception e) {
            }
        } else {
            try {
                // Cancels any earlier request into svgaImage, so a late result cannot reappear
                // after it is hidden.
                Glide.with(context).clear(svgaImage);
            } catch (Exception e) {
            }
            svgaImage.setImageDrawable(null);
            svgaImage.setVisibility(View.GONE);
        }
        switch (wingType) {
            case 1:
                loadWingFrames(0, 72, 1);
                break;
            case 2:
                loadWingFrames(0, 72, 2);
                break;
            case 3:
                loadWingFrames(0, 72, 3);
                break;
            default:
                break;
        }
        wingsAnimation.setOneShot(true);
        wingsImage.setBackground(wingsAnimation);

    }

    private int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Loads wing frames start..end-1 with five-digit zero-padded indices; for example, type 2 with
     * i = 5 gives "match_chat_wings_02_00005". Missing names resolve to 0, and the resulting
     * exception skips that frame.
     */
    private void loadWingFrames(int start, int end, int type) {
        int id;
        String typeStr;
        for (int i = start; i < end; i++) {
            typeStr = String.valueOf(i);
            if (i >= 100) {
                id = getDrawableId("match_chat_wings_0" + type + "_00" + typeStr);
            } else if (i >= 10) {
                id = getDrawableId("match_chat_wings_0" + type + "_000" + typeStr);
            } else {
                id = getDrawableId("match_chat_wings_0" + type + "_0000" + typeStr);
            }
            try {
                Drawable drawable = getResources().getDrawable(id);
                if (null != drawable) {
                    // This works out to 1000 / 25, about 40 ms per frame, for any range length.
                    float time = ((end * 1f) / (frameRate * 1f) * 1000f) / end;
                    wingsAnimation.addFrame(drawable, (int) time);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the static heart from uri before playAnimation, so it is visible until a remote
     * animation is ready. It then starts the wing frames, which play nothing when no frames were
     * loaded.
     */
    public void showImage(String anchorId, int wingType, String uri, String animation_url) {
        heartImage.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().displayImage(context, (Object) uri, heartImage,0);
        playAnimation(wingType, animation_url);
        if (null != wingsAnimation) {
            wingsAnimation.start();
        }
    }
}
