/*
 * Adds no behaviour of its own: its three constructors pass straight through to
 * AvatarCommonFrameView, so the view can be built in code, from XML attributes, or with a default
 * style attribute.
 */
package com.obdario.avatarframe.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;

/**
 * An avatar with its decoration frame, whose frame AvatarFrameManager loads (showAvatarFrame / loadAvatarFrame).
 */
public class AvatarFrameLoadView extends AvatarCommonFrameView {

    public AvatarFrameLoadView(Context context) {
        super(context);
    }

    public AvatarFrameLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarFrameLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
