package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A user's avatar with room for its frame: a FrameLayout whose first child is the avatar image
 * (getAvatarView), inset so that a frame drawn over the whole view (AvatarFrameManager) rings it.
 * An ImageView declared inside it in a layout is used as the avatar instead of a new one.
 */
public class AvatarCommonFrameView extends FrameLayout {

    /** Share of each side left around the avatar for the frame. */
    private static final float FRAME_INSET = 0.12f;

    private ImageView avatarView;

    public AvatarCommonFrameView(Context context) {
        this(context, null);
    }

    public AvatarCommonFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarCommonFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An avatar image given in the layout replaces the built-in one.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != avatarView && getChildAt(i) instanceof ImageView) {
                ImageView declared = (ImageView) getChildAt(i);
                removeView(avatarView);
                avatarView = declared;
                break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int padX = (int) (w * FRAME_INSET);
        int padY = (int) (h * FRAME_INSET);
        LayoutParams lp = (LayoutParams) avatarView.getLayoutParams();
        if (lp != null && (lp.leftMargin != padX || lp.topMargin != padY)) {
            lp.setMargins(padX, padY, padX, padY);
            final LayoutParams p = lp;
            post(new Runnable() {
                @Override
                public void run() {
                    avatarView.setLayoutParams(p);
                }
            });
        }
    }

    /** The image the avatar is loaded into. */
    public ImageView getAvatarView() {
        return avatarView;
    }
}
