/*
 * Link on the first user-agreement title: a tap opens SetHelpActivity with helpName "agree" and
 * web type 0, using the owning dialog's context.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class FirstUserAgreementSpan extends AgreementDialog.LinkSpan {
    FirstUserAgreementSpan(AgreementDialog agreementDialog) {
        // Binds the inner LinkSpan to this dialog, which its updateDrawState needs for getContext.
        agreementDialog.super();
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(agreementDialog.getContext(), SetHelpActivity.class);
        intent.putExtra("helpName", "agree");
        intent.putExtra("common_key_web_type", 0);
        agreementDialog.getContext().startActivity(intent);
    }

    final AgreementDialog agreementDialog;

}
