package com.obdario.pay.view;

import android.content.DialogInterface;

/**
 * When the recharge exit dialog closes, the recharge dialog behind it (kept alive with its root
 * hidden) is dismissed too, which runs the host handling of its dismiss.
 */
class ExitDismissListener implements DialogInterface.OnDismissListener {
    final RechargeFragmentDialogCommon owner;

    ExitDismissListener(RechargeFragmentDialogCommon owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.isAdded()) {
            owner.dismiss();
        }
    }
}
