/*
 * Underlined span for the second link in the agreement text. A tap opens SetHelpActivity at
 * CommonStrings.PRIVACY_URL with web type 0. It calls the parent onClick first, which does
 * nothing.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.CommonStrings;
import com.obdario.view.activity.SetHelpActivity;

class PrivacyHelpSpan extends LoginQuickActivity.UnderlineClickableSpan {
    final LoginQuickActivity activity;

    PrivacyHelpSpan(LoginQuickActivity loginQuickActivity) {
        loginQuickActivity.super();
        activity = loginQuickActivity;
    }

    @Override public void onClick(View widget) {
        super.onClick(widget);
        Intent intent = new Intent(activity, SetHelpActivity.class);
        intent.putExtra("url", CommonStrings.PRIVACY_URL);
        intent.putExtra("common_key_web_type", 0);
        activity.startActivity(intent);
    }
}
