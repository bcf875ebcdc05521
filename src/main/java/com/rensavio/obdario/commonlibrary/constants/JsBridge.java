/*
 * Exposes one method to page JavaScript in a WebView: sayHello logs the string it gets and
 * republishes it on the app event bus under EVENT_CODE_0051 for native listeners.
 */
package com.rensavio.obdario.commonlibrary.constants;

import android.webkit.JavascriptInterface;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

/**
 * desc    : H5调app页面 接口映射
 */
public class JsBridge {

    /**
     * Also serves as the log tag in sayHello.
     */
    public static final String jsInterfaceName = "JsCallNative";

    /**
     * Only methods with this annotation are callable from page scripts, and WebView calls them on
     * a background thread rather than the UI thread.
     */
    @JavascriptInterface
    public void sayHello(String data) {
        Logger.log(jsInterfaceName, "H5 回调 app -----------> sayHello()：" + data);
        EventMessage<String> eventMessage = new EventMessage<>("EVENT_CODE_0051",data);
        EventBusManager.getInstance().sendEvent(eventMessage);
    }

}
