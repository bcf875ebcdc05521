/*
 * Underlined span that applyPreLoginResult appends for the carrier protocol. It reads
 * activity.protocolUrl at tap time, so the link follows the latest pre-login result, not the value
 * it had when the span was built.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.view.activity.SetHelpActivity;

class ProtocolHelpSpan extends LoginQuickActivity.UnderlineClickableSpan {
    final LoginQuickActivity activity;

    ProtocolHelpSpan(LoginQuickActivity loginQuickActivity) {
        loginQuickActivity.super();
        activity = loginQuickActivity;
    }

    @Override public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, SetHelpActivity.class);
        intent.putExtra("url", activity.protocolUrl);
        intent.putExtra("common_key_web_type", 0);
        activity.startActivity(intent);
    }
}
