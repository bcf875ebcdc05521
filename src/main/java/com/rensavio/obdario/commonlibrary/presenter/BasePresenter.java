package com.rensavio.obdario.commonlibrary.presenter;

/**
 * Lifecycle pair: start begins the presenter's work, destroy ends it. Presenters that let go of
 * their views in onDetached get it called from destroy, which is what the views call.
 */
public interface BasePresenter {
    void start();

    default void destroy() {
        onDetached();
    }

    default void detachView() {
        onDetached();
    }

    /** Drops the presenter's views and pending work; reached through destroy. */
    default void onDetached() {
    }
}
