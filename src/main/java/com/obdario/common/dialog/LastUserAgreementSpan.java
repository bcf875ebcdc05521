/*
 * Link on the last user-agreement title. It behaves the same as FirstUserAgreementSpan, opening
 * SetHelpActivity with helpName "agree" and web type 0.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class LastUserAgreementSpan extends AgreementDialog.LinkSpan {
        LastUserAgreementSpan(AgreementDialog agreementDialog) {
            // The qualified super call ties the inner LinkSpan to this dialog, whose context
            // supplies the link colour.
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
