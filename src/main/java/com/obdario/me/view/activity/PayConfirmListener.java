/*
 * Confirms a payment from a dialog: when the pressed button carries the confirm tag, it submits
 * the pay list captured at construction through SuperNumberPayActivity.submitPay.
 */
package com.obdario.me.view.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.me.model.result.SuperNumberPayResult;

class PayConfirmListener implements ActionCallback {
    final SuperNumberPayResult.PayList payList;
    final SuperNumberPayActivity activity;

    PayConfirmListener(SuperNumberPayActivity activity, SuperNumberPayResult.PayList list) {
        this.activity = activity;
        this.payList = list;
    }

    @Override
    public void onAction(int i, Object o) {
    }

    @Override
    public void onAction(int i, Object o, Object o1, Object o2) {
        // Only the four-argument callback acts, and the pressed DialogButton must arrive as its
        // last argument; any other button or argument type does nothing.
        if (o2 instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton)o2).getTag())) {
            SuperNumberPayActivity.submitPay(this.activity, this.payList);
        }

    }
}
