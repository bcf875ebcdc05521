package com.rensavio.obdario.commonlibrary.presenter;

/**
 * Lifecycle pair: start begins the presenter's work, destroy ends it.
 */
public interface BasePresenter {
    void start();

    void destroy();
}
