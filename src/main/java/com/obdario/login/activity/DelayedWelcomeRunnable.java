/*
 * Posted 300 ms after onCreate when the welcome animation has not yet played and the agreement is
 * not yet accepted. It hides the placeholder background and then opens the launch consent dialog.
 */
package com.obdario.login.activity;

import android.view.View;

class DelayedWelcomeRunnable implements Runnable {
    final LoginQuickActivity activity;

    DelayedWelcomeRunnable(LoginQuickActivity loginQuickActivity) {
        activity = loginQuickActivity;
    }

    @Override public void run() {
        activity.defaultBgLayout.setVisibility(View.GONE);
        // 5: agreement dialog shown on the very first launch
        activity.showAgreementDialog(5, null);
    }
}
