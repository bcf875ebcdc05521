/*
 * Builds in code a dialog that announces a couple's new level, with a title, a text and an OK
 * button. The constructor lays out a vertical LinearLayout holding the title, the content and the
 * button. setData fills the texts through text(), taking the body from the key "content", and
 * showDialog shows the dialog. Because the views exist from construction on, setData may be called
 * before or after the dialog is shown.
 */
package com.obdario.cp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A couple reached a new level: title and text (data of CpLevelUpgradeResult).
 */
public class CpLevelUpgradeDialog extends Dialog {

    protected final LinearLayout root;
    protected final TextView titleView;
    protected final TextView contentView;
    protected final Button okButton;

    public CpLevelUpgradeDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels; at density 3.0 this is 60 px of outer padding, and the content gets 30
        // px above and below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        contentView = new TextView(context);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subclass can override onOk to do more on confirmation; by default the dialog
                // only closes.
                onOk();
            }
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(okButton);
        setContentView(root);
    }

    /** The OK button: closes the dialog. */
    protected void onOk() {
        dismiss();
    }

    /** Text of a value of the server's map ("" when absent). */
    protected static String text(java.util.Map<String, Object> data, String key) {
        // Returns "" for a null map or an absent or null value, so a partial answer still leaves
        // both views filled and never shows "null".
        Object v = data == null ? null : data.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The upgrade to show (keys "title", "content"). */
    public void setData(java.util.Map<String, Object> data) {
        titleView.setText(text(data, "title"));
        contentView.setText(text(data, "content"));
    }

    public void showDialog() {
        show();
    }
}
