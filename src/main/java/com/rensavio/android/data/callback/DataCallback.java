/*
 * Callback delivering either a typed result to onSuccess or an ErrorItem to onError.
 */
package com.rensavio.android.data.callback;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * 数据操作回调
 */
public interface DataCallback<T> {

    void onSuccess(T result);

    void onError(ErrorItem errorItem);

}
