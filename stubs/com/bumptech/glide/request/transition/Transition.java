// Stands in for Glide 4 (com.bumptech.glide.request.transition.Transition): no animation here.
package com.bumptech.glide.request.transition;

/**
 * RequestBuilder passes null for it, so no transition runs.
 */
public interface Transition<R> {
    boolean transition(R current, ViewAdapter adapter);

    interface ViewAdapter {
        android.view.View getView();

        android.graphics.drawable.Drawable getCurrentDrawable();

        void setDrawable(android.graphics.drawable.Drawable drawable);
    }
}
