/*
 * Stand-in for the QQ open SDK's IUiListener: the answer of a QQ login or share.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** @param response the JSONObject QQ answered with */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
