package com.rensavio.obdario.history.presenter;

/** Told which item of a love-history list was clicked. */
public interface ItemClick<T> {
    void onResult(T item);
}
