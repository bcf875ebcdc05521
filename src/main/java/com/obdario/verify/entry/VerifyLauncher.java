package com.obdario.verify.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.view.activity.SetYourRealAuthActivity;

/**
 * Starts a verification of a type: "real" (real-person check) opens the real-person screen,
 * any other type the verification centre with the type (me_KEY_AUTHENTICATION_TYPE).
 */
public final class VerifyLauncher {

    public static final String TYPE_REAL = "real";
    public static final String EXTRA_TYPE = "me_KEY_AUTHENTICATION_TYPE";

    private VerifyLauncher() {
    }

    public static void start(Context context, String type) {
        if (context == null) {
            return;
        }
        Intent intent;
        if (TYPE_REAL.equals(type)) {
            intent = new Intent(context, SetYourRealAuthActivity.class);
        } else {
            intent = new Intent(context, AuthenticationCenterActivity.class);
            intent.putExtra(EXTRA_TYPE, type == null ? "" : type);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
