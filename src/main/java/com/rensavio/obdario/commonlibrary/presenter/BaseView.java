package com.rensavio.obdario.commonlibrary.presenter;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * T is the presenter type the view is bound to through setPresenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);

    void showError(ErrorItem errorItem);
}
