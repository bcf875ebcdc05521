/*
 * Builds the waiting dialog's content in onCreate, which Dialog runs the first time it is shown: a
 * centred progress spinner above a fixed text, with 24 dp of padding. Because setCancelable(false)
 * stops back presses from closing it, the code that shows it must also dismiss it.
 */
package com.obdario.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The waiting dialog of the one-tap login: a spinner and "logging in" while the login runs. */
public class LoginLoadingDialog extends Dialog {

    public LoginLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("\u767b\u5f55\u4e2d...");
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        setContentView(root);
        setCancelable(false);
    }
}
