/*
 * Stands in for the picture selector library's OptAnimationLoader: loads a view animation resource.
 */
package com.luck.picture.lib.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class OptAnimationLoader {
    private OptAnimationLoader() {
    }

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
