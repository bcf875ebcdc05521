/*
 * Runnable that, when run, asks the receiver's activity to play its avatar fly animation.
 */
package com.obdario.chat.activity;

class AnimateAvatarRunnable implements Runnable {

    @Override
    public void run() {
        receiver.activity.animateAvatarFly();
    }

    final ChatActionReceiver receiver;

    AnimateAvatarRunnable(ChatActionReceiver pReceiver) {
        receiver = pReceiver;
    }
}
