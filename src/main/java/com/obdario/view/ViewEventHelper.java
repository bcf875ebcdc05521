/*
 * Turns a ViewEventTag into an explicit intent for the tag's activity, copies the optional extras
 * bundle into it, and starts it either plainly or for a result. Both start paths share the private
 * intent builder. A null tag or null starting context makes them return without doing anything.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens the screen of a ViewEventTag with its extras (ViewEventParamBuilder). */
public final class ViewEventHelper {

    private ViewEventHelper() {
    }

    private static Intent intent(ViewEventTag tag, Context context, Bundle params) {
        Intent intent = new Intent(context, tag.getActivity());
        if (params != null) {
            intent.putExtras(params);
        }
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startView(ViewEventTag tag, Context context, Bundle params) {
        if (tag == null || context == null) {
            return;
        }
        context.startActivity(intent(tag, context, params));
    }

    /**
     * Same effect as startView.
     */
    public static void dispatch(ViewEventTag tag, Context context, Bundle params) {
        startView(tag, context, params);
    }

    /** Opens the screen for a result to activity's requestCode. */
    public static void startViewForResult(ViewEventTag tag, Bundle params, Activity activity, int requestCode) {
        if (tag == null || activity == null) {
            return;
        }
        activity.startActivityForResult(intent(tag, activity, params), requestCode);
    }
}
