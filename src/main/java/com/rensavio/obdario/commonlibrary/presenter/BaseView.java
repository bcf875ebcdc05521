package com.rensavio.obdario.commonlibrary.presenter;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * T is the presenter type the view is bound to through setPresenter. Presenters report a failed
 * request with showError; a view handles it either by overriding showError or, as the Kotlin
 * views do, getError, which showError hands the error to.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);

    default void showError(ErrorItem errorItem) {
        getError(errorItem);
    }

    /** Shows a failed request's error; reached through showError. */
    default void getError(ErrorItem errorItem) {
    }
}
