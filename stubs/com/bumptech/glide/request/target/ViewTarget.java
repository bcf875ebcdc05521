// Stands in for Glide 4 (com.bumptech.glide.request.target.ViewTarget): a target that is a view; the request
// is kept in the view's tag (setTagId chooses the tag key).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ViewTarget<T extends View, Z> implements Target<Z> {
    private static Integer tagId;
    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    public static void setTagId(int tagId) {
        // the same id again is no change (a test host creates the application anew in one process)
        // the same id again is the same process's application starting anew (a test host builds one per test)
        if (ViewTarget.tagId != null && ViewTarget.tagId != tagId) throw new IllegalArgumentException("You cannot set the tag id more than once or change the tag id after the first request has been made");
        ViewTarget.tagId = tagId;
    }

    static Object getRequestTag(View view) {
        return tagId == null ? view.getTag() : view.getTag(tagId);
    }

    static void setRequestTag(View view, Object request) {
        if (tagId == null) view.setTag(request);
        else view.setTag(tagId, request);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
