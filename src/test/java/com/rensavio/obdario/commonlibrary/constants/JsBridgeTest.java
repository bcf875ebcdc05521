/*
 * Checks the JsBridge web bridge and a router path. Listener collects each EventMessage posted on
 * the app's EventBus. Each test registers it and unregisters it in finally, so a failed assertion
 * leaves no subscriber behind. sayHello is called on a separate thread that is joined before any
 * check, as a web page's calls arrive off the main thread. The second test uses the bridge object
 * the web screen attached to its WebView under JsBridge.jsInterfaceName. The third navigates by
 * route and checks the screen and its title.
 */
package com.rensavio.obdario.commonlibrary.constants;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventCodes;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J28: a web page's sayHello (the bridge the web screen adds as JsCallNative) reaches the app as event EVENT_CODE_0051; a named route opens its screen. */
public class JsBridgeTest extends AppTest {

    public static class Listener {
        /**
         * Events are appended in delivery order, and the list is read only after the posting
         * thread is joined.
         */
        final List<EventMessage<?>> got = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage<?> message) {
            got.add(message);
        }
    }

    @Test
    public void sayHelloIsPostedAsEvent0051() throws InterruptedException {
        Listener listener = new Listener();
        EventBusManager.getInstance().register(listener);
        try {
            Thread web = new Thread(() -> new JsBridge().sayHello("{\"userid\":\"2002\"}"));
            web.start();
            web.join();
            // Exactly one event arrives: sayHello posts once, with code EVENT_CODE_0051 and the
            // raw JSON string as its data.
            assertEquals(1, listener.got.size());
            assertEquals(EventCodes.EVENT_CODE_0051, listener.got.get(0).getCode());
            assertEquals("{\"userid\":\"2002\"}", listener.got.get(0).getData());
        } finally {
            EventBusManager.getInstance().unregister(listener);
        }
    }

    @Test
    public void theWebPageReachesTheBridgeUnderItsName() throws InterruptedException {
        device.launch();
        // SetHelpActivity is the web screen, opened here with a url extra like the one the invite
        // rule button passes.
        device.start(new android.content.Intent(device.app(), com.obdario.view.activity.SetHelpActivity.class)
                .putExtra("url", "http://127.0.0.1/help.html"));
        android.webkit.WebView web = findWeb(device.current().getWindow().getDecorView());
        // The shadow keeps the objects added to the WebView as JavaScript interfaces by name, so
        // this returns the bridge the screen attached.
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface(JsBridge.jsInterfaceName);
        Listener listener = new Listener();
        EventBusManager.getInstance().register(listener);
        try {
            Thread page = new Thread(() -> ((JsBridge) bridge).sayHello("{\"userid\":\"2003\"}"));
            page.start();
            page.join();
            assertEquals(EventCodes.EVENT_CODE_0051, listener.got.get(0).getCode());
            assertEquals("{\"userid\":\"2003\"}", listener.got.get(0).getData());
        } finally {
            EventBusManager.getInstance().unregister(listener);
        }
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null if there is none.
     */
    private static android.webkit.WebView findWeb(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void aNamedRouteOpensItsScreen() {
        device.launch();
        // The title extra given to the route is expected in the opened screen's
        // control_customize_dialog_title view.
        ARouter.getInstance().build(RouterPaths.AppPaths.alertDialogPath).withString("title", "Heads up").navigation();
        // The device is settled so that the started screen becomes current before the checks.
        device.settle();
        assertEquals(AlertDialogActivity.class, device.current().getClass());
        assertEquals("Heads up", ((android.widget.TextView) device.find("control_customize_dialog_title")).getText().toString());
    }
}
