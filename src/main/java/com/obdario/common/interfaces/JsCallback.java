package com.obdario.common.interfaces;

/**
 * What a web page asks of the app through {@link JsAndroidInterface}; the page's screen overrides what it
 * supports. Calls arrive on the web view's bridge thread.
 */
public interface JsCallback {

    /** Send a gift (JSON: giftId, giftCount...). */
    default void onSendGift(String msgData) {
    }

    /** Send a chat message (JSON: msgtype, body). */
    default void onSendMessage(String msgData) {
    }

    default void onShowToast(String msg) {
    }

    /** Close the page. */
    default void finish() {
    }

    default void onGameStart() {
    }

    default void onGameRestart() {
    }

    /** The page has loaded and is ready. */
    default void onReady() {
    }

    /** The user cancelled on the page. */
    default void onCancel() {
    }

    /** An event of the page (JSON). */
    default void onEvent(String data) {
    }

    /** The page's result (JSON). */
    default void onResult(String data) {
    }

    /** Share what the page describes (JSON). */
    default void onShare(String data) {
    }
}
