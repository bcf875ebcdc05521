/*
 * Runnable that, when run, tells the receiver's activity to end its call wait state.
 */
package com.obdario.chat.activity;

class FinishCallWaitRunnable implements Runnable {

    @Override
    public void run() {
        receiver.activity.finishCallWait();
    }

    final ChatActionReceiver receiver;

    FinishCallWaitRunnable(ChatActionReceiver pReceiver) {
        receiver = pReceiver;
    }
}
