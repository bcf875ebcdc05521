package com.obdario.web;

/**
 * A value handed back asynchronously by the web view, whichever engine shows the page: the result
 * of evaluated JavaScript, or the files picked for a page's file input (null when none).
 */
public interface WebValueCallback<T> {
    void onReceiveValue(T value);
}
