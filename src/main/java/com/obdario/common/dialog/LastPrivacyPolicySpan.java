/*
 * Link on the last privacy-policy title. It behaves the same as FirstPrivacyPolicySpan, opening
 * SetHelpActivity with the privacy URL and web type 0 through the dialog's context.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.common.CommonStrings;
import com.obdario.view.activity.SetHelpActivity;

class LastPrivacyPolicySpan extends AgreementDialog.LinkSpan {
        LastPrivacyPolicySpan(AgreementDialog agreementDialog) {
            // The qualified super call ties the inner LinkSpan to this dialog so that it can read
            // colours through getContext.
            agreementDialog.super();
            this.agreementDialog = agreementDialog;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            Intent intent = new Intent(agreementDialog.getContext(), SetHelpActivity.class);
            intent.putExtra("url", CommonStrings.PRIVACY_URL);
            intent.putExtra("common_key_web_type", 0);
            agreementDialog.getContext().startActivity(intent);
        }

        final AgreementDialog agreementDialog;
}
