/*
 * When a dialog button with the confirm tag is pressed, clears the activity's needConfirm flag and
 * calls onConfirmed; any other button, or the two-argument callback, does nothing.
 */
package com.obdario.me.view.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ActionCallback;

class PayResetListener implements ActionCallback {
    final SuperNumberPayActivity activity;

    PayResetListener(SuperNumberPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int i, Object o) {
    }

    @Override
    public void onAction(int i, Object o, Object o1, Object o2) {
        if (o2 instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton)o2).getTag())) {
            // Cleared before onConfirmed runs, so onConfirmed already sees the flag off.
            this.activity.needConfirm = false;
            this.activity.onConfirmed();
        }

    }
}
