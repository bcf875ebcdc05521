package com.obdario.control.init;

import android.content.Context;
import android.content.Intent;

import com.obdario.more.view.MyNobleActivity;

/** Opens pages of the app from anywhere. */
public final class PageNavigator {

    private PageNavigator() {
    }

    /** The user's nobility page, where its privileges are set. */
    public static void openNobleSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyNobleActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
