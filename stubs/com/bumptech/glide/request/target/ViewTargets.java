// Part of the Glide 4 stand-in: the view-tag bookkeeping that lets a newer request replace an older one.
package com.bumptech.glide.request.target;

import android.view.View;

public final class ViewTargets {
    private ViewTargets() {
    }

    public static Object requestOf(View view) {
        return ViewTarget.getRequestTag(view);
    }

    public static void bind(View view, Object request) {
        ViewTarget.setRequestTag(view, request);
    }

    public static void clear(View view) {
        ViewTarget.setRequestTag(view, null);
    }
}
