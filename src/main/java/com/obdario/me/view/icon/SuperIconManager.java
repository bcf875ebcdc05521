/*
 * Forwards each request to the shared SuperIconHelper, so list rows follow one rule: a null, blank
 * or "0" level hides the view, and any other level loads its badge.
 */
package com.obdario.me.view.icon;

import android.widget.ImageView;

import com.obdario.me.view.helper.SuperIconHelper;

/** Shows a user's super number badge in list rows. */
public final class SuperIconManager {
    private static final SuperIconManager INSTANCE = new SuperIconManager();

    private SuperIconManager() {
    }

    public static SuperIconManager getInstance() {
        return INSTANCE;
    }

    public void showSuperIcon(String level, ImageView view) {
        SuperIconHelper.getInstance().setUserSuperIcon(level, view);
    }
}
