/*
 * Builds a dialog in code: a vertical layout holding a centred title, a body text and one button,
 * and fills them from an AdVideoBean through bindData. The constructor creates and attaches every
 * view before setContentView, so bindData can run any time after construction and may run more
 * than once. A button click goes through the overridable onOk. Subclasses can reach the protected
 * views and the static text helper for map values.
 */
package com.obdario.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obdario.view.model.bean.AdVideoBean;

/**
 * The reward a watched ad brought: its text and button (AdVideoBean).
 */
public class RewardSuccessDialog extends Dialog {

    protected final LinearLayout root;
    protected final TextView titleView;
    protected final TextView contentView;
    protected final Button okButton;

    public RewardSuccessDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 20 dp converted to pixels and truncated by the cast, e.g. density 1.5 gives 30 px; the
        // body text uses half of it, 15 px, above and below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        contentView = new TextView(context);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        okButton = new Button(context);
        // The platform's own "OK" label stays unless bindData gets a non-empty button_desc.
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click delegates to onOk, so a subclass changes the button's action by
                // overriding one method.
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
        Object v = data == null ? null : data.get(key);
        // Any non-null value becomes String.valueOf, e.g. Integer 5 gives "5"; a null map and a
        // missing key both give "".
        return v == null ? "" : String.valueOf(v);
    }

    /** Shows the reward of the ad answer. */
    public void bindData(AdVideoBean bean) {
        // A null bean leaves every view exactly as it was.
        if (bean == null) {
            return;
        }
        // Null texts are set as "", which also clears text left by an earlier bindData call.
        titleView.setText(bean.desc == null ? "" : bean.desc);
        contentView.setText(bean.double_desc == null ? "" : bean.double_desc);
        // A null or empty button_desc keeps the current label: "OK", or whatever an earlier bind
        // set.
        if (bean.button_desc != null && !bean.button_desc.isEmpty()) {
            okButton.setText(bean.button_desc);
        }
    }
}
