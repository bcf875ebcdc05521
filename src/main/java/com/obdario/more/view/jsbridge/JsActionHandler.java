package com.obdario.more.view.jsbridge;

import com.obdario.web.WebValueCallback;

import org.json.JSONObject;

/**
 * Calls a JavaScript function of the page the screen shows: callJs(name, param, callback) runs
 * name(param) in the page, param as a JSON object, and hands the value the function returns to
 * the callback (on the main thread, as the web view delivers it).
 */
public class JsActionHandler {

    /** Runs a script in the page and reports its value (RensaVioWebView::evaluateJs fits). */
    public interface ScriptRunner {
        void evaluateJs(String script, WebValueCallback<String> callback);
    }

    /** The value the called function returned (the JSON text of it, "null" when none). */
    public interface ResultCallback {
        void onResult(Object obj);
    }

    private final ScriptRunner runner;

    public JsActionHandler(ScriptRunner runner) {
        this.runner = runner;
    }

    /** Runs functionName(param) in the page; nothing happens for an empty function name. */
    public void callJs(String functionName, JSONObject param, final ResultCallback callback) {
        if (runner == null || functionName == null || functionName.trim().isEmpty()) {
            return;
        }
        String arg = param == null ? "{}" : param.toString();
        String script = functionName.trim() + "(" + arg + ")";
        runner.evaluateJs(script, new WebValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onResult(value);
                }
            }
        });
    }
}
