package com.obdario.common.interfaces;

/**
 * A general answer from a dialog, panel or task: an action code with up to three values. Implementations override
 * the form they take; the other forms hand their values on to it.
 */
public interface ActionCallback extends FastCallBack {

    default void onAction(int action, Object data) {
    }

    /** Every form with three values comes here, then to onActionWithExtras. */
    default void onAction(int action, Object data, Object data2, Object data3) {
        onActionWithExtras(action, data, data2, data3);
    }

    /** An action with its extras; by default only the first value goes on to onAction(action, data). */
    default void onActionWithExtras(int action, Object data, Object data2, Object data3) {
        onAction(action, data);
    }

    /** The user did something in the panel (e.g. the gift panel: send, recharge, open a profile). */
    default void onUserAction(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    default void onEvent(int action, Object data) {
        onAction(action, data);
    }

    default void onActionExtra(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    default void onActionWithData(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    default void onActionWithExtra(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    default void onActionResult(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    default void onEventWithExtras(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    default void onButtonClick(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    default void onFailed(int code, String message) {
        onAction(code, message);
    }

    /** A dialog's answer (the button's index and its value); by default onAction. */
    default void onResult(int action, Object data) {
        onAction(action, data);
    }

    /** A dialog's answer with extra values; by default onAction with them. */
    default void onResultExtra(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }

    /** A request went through; by default that is action 0 with the answer's body. */
    default void onSuccess(Object result) {
        onAction(0, result);
    }

    /** A row's quick answer is an action with its values. */
    @Override
    default void onCallBack(int action, Object data, Object data2, Object data3) {
        onAction(action, data, data2, data3);
    }
}
