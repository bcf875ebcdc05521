/*
 * Builds a dialog in code with a title, a content line and an OK button. setId sets the title and
 * adds an address field, only once however often it is called. Pressing OK with a non-blank
 * address posts the id and address on a background thread and closes at once, without waiting for
 * a reply. A blank address shows a toast and keeps the dialog open.
 */
package com.obdario.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirms the delivery address of a points-draw prize (id): the address typed is sent to the server.
 */
public class PointsDrawAddressDialog extends Dialog {

    protected final LinearLayout root;
    protected final TextView titleView;
    protected final TextView contentView;
    protected final Button okButton;

    public PointsDrawAddressDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels, used as the outer padding and halved for the content's vertical
        // padding.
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
                onOk();
            }
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(okButton);
        setContentView(root);
    }


    /** Text of a value of the server's map ("" when absent). */
    protected static String text(java.util.Map<String, Object> data, String key) {
        // A null map and a missing or null value both give "". Other values go through
        // String.valueOf, so 12 gives "12".
        Object v = data == null ? null : data.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private String id = "";
    private android.widget.EditText addressInput;

    /** The prize whose address is confirmed. */
    public void setId(String id) {
        this.id = id == null ? "" : id;
        titleView.setText("确认收货地址");
        if (addressInput == null) {
            addressInput = new android.widget.EditText(getContext());
            addressInput.setHint("收货地址");
            // Index 1 places the field between the title and the content text.
            root.addView(addressInput, 1);
        }
    }

    /** The OK button. */
    protected void onOk() {
        // The input is trimmed, so text of only spaces counts as empty.
        final String address = addressInput == null ? "" : addressInput.getText().toString().trim();
        if (address.isEmpty()) {
            com.rensavio.android.sdk.utils.toast.ToastUtil.show("请填写收货地址");
            return;
        }
        // The network call runs off the UI thread, and its result is not read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.obdario.network.api.ServerConfig.post("/points_draw_address.php",
                        new com.obdario.network.api.ApiModels.ParamBuilder().add("id", id).add("address", address));
            }
        }, "points-address").start();
        dismiss();
    }
}
