/*
 * Lifecycle listener: start, string progress updates, finish, cancellation, or failure with a
 * string.
 */
package com.rensavio.android.data.callback;

/**
 * 数据回调监听
 */
public interface DataListener {

    void onStart();

    void onProgress(String result);

    void onFinish();

    void onFailure(String result);

    void onCancel();
}
