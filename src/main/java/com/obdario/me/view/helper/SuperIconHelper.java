package com.obdario.me.view.helper;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows a user's super number badge in an image view, or hides the view when the user has none. */
public final class SuperIconHelper {
    private static final SuperIconHelper INSTANCE = new SuperIconHelper();

    private SuperIconHelper() {
    }

    public static SuperIconHelper getInstance() {
        return INSTANCE;
    }

    public void setUserSuperIcon(String level, ImageView view) {
        if (view == null) {
            return;
        }
        String url = SuperNumIcons.getInstance().getIconUrl(level);
        if (url.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, view);
    }
}
