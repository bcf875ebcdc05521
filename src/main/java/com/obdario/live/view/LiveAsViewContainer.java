/*
 * Holds one ImageView and stores a callback, an action code and an advert. The callback and action
 * code are set through bindCallback, which setAdInfo forwards to, and the advert through display,
 * which showAd forwards to. display also replaces the stored advert, so the click handler
 * registered in the constructor reports the advert most recently displayed. A tap does nothing
 * until both a callback and an advert are set.
 */
package com.obdario.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.find.entity.AdLiveEntity;

/**
 * One advert slot of the live room: shows the advert's image at the item size; a tap tells the
 * room (callback action = the slot's action code, with the advert).
 */
public class LiveAsViewContainer extends LinearLayout {
    private final ImageView imageView;
    private ActionCallback callback;
    private int action;
    private AdLiveEntity entity;

    public LiveAsViewContainer(Context context) {
        this(context, null);
    }

    public LiveAsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The listener sits on the whole container; the image has no listener of its own, so a tap
        // on the image also reaches this handler.
        setOnClickListener(v -> {
            if (callback != null && entity != null) {
                callback.onAction(action, entity);
            }
        });
    }

    public void setItemSize(int width, int height) {
        // The cast holds because the constructor added the image with this LinearLayout's
        // LayoutParams, so this may be called before or after display with the same result.
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    public void setAdInfo(ActionCallback callback, int action, AdLiveEntity entity) {
        bindCallback(callback, action, entity);
    }

    public void bindCallback(ActionCallback callback, int action, AdLiveEntity entity) {
        this.callback = callback;
        this.action = action;
        this.entity = entity;
    }

    /** Shows the advert (hides the slot when it has no image). */
    public void showAd(AdLiveEntity entity) {
        display(entity);
    }

    public void display(AdLiveEntity entity) {
        this.entity = entity;
        // A null advert, or one with an empty act_img, collapses the slot with GONE so it takes no
        // room in the parent layout.
        if (entity == null || TextUtils.isEmpty(entity.act_img)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(entity.act_img, imageView);
    }
}
