package com.obdario.me.view.helper;

import android.widget.ImageView;

/** Shows level badges (super number...) of a user in image views. */
public final class MeLevelHelper {
    private static final MeLevelHelper INSTANCE = new MeLevelHelper();

    private MeLevelHelper() {
    }

    public static MeLevelHelper getInstance() {
        return INSTANCE;
    }

    /** The super number badge of the level, or the view hidden when there is none. */
    public void showSuperNumLevel(String level, ImageView view) {
        SuperIconHelper.getInstance().setUserSuperIcon(level, view);
    }
}
