/*
 * Builds a plain vertical dialog in code, with a fixed title above one text line showing the
 * verification info.
 */
package com.obdario.nearby.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.me.model.AuthenticationResult;

/** Shows what a user has verified (identity, car, house...) as the server described it. Tapping closes it. */
public class AuthenticationDialog extends Dialog {
    private final TextView infoView;

    public AuthenticationDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("认证信息");
        infoView = new TextView(context);
        root.addView(title);
        root.addView(infoView);
        // A tap anywhere on the content closes the dialog, and so does a touch outside it.
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    public void setData(AuthenticationResult result) {
        // A null result or null info shows empty text; otherwise the info's String.valueOf form is
        // shown.
        infoView.setText(result == null || result.getVerify_info() == null ? "" : String.valueOf(result.getVerify_info()));
    }
}
