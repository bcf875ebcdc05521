/*
 * A confirmation popup built in code. setPopupData, setCloseVisible and setOnConfirmListener must
 * be called before the first show, because onCreate reads the fields once when it builds the card.
 * setPopupData turns any object into a Gson tree and reads each text field by name, with a
 * fallback key. Texts it doesn't find stay empty, so a default title and button text are shown and
 * the content line is left out. The confirm button hands the click to the listener as
 * BUTTON_POSITIVE and leaves closing the dialog to it; with no listener, the button just
 * dismisses.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The "are you sure" popup when the user leaves the recharge dialog: the server's popup (title, text and button
 * text, read from its "title", "content"/"desc" and "button"/"button_text") with a confirm button and, when
 * shown, a close mark.
 */
public class RechargeExitDialog extends Dialog {

    /**
     * Only stored and returned through isFromDialog; nothing in this class acts on it.
     */
    private final boolean fromDialog;
    private String title = "";
    private String content = "";
    private String buttonText = "";
    private boolean closeVisible;
    private DialogInterface.OnClickListener onConfirmListener;

    /** fromDialog: opened from the recharge dialog (not the recharge page). */
    public RechargeExitDialog(Context context, boolean fromDialog) {
        super(context);
        this.fromDialog = fromDialog;
    }

    public boolean isFromDialog() {
        return fromDialog;
    }

    /** The server's popup; its texts are read by name. */
    public void setPopupData(Object data) {
        // A null argument leaves the texts from any earlier call in place.
        if (data == null) {
            return;
        }
        try {
            // toJsonTree accepts a map or a bean, so the fields are read by their serialized
            // names. A tree that isn't an object leaves the texts unchanged.
            JsonElement tree = new Gson().toJsonTree(data);
            if (tree != null && tree.isJsonObject()) {
                JsonObject o = tree.getAsJsonObject();
                title = text(o, "title");
                content = text(o, "content");
                // "content" wins when it is non-empty, so {"desc":"x"} gives content "x", while
                // {"content":"a","desc":"x"} gives "a".
                if (content.isEmpty()) {
                    content = text(o, "desc");
                }
                // "button_text" is checked first and "button" only when it is empty.
                buttonText = text(o, "button_text");
                if (buttonText.isEmpty()) {
                    buttonText = text(o, "button");
                }
            }
        } catch (RuntimeException ignored) {
            // texts stay empty: defaults are shown
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Objects, arrays and JSON null give "". A number is returned as its string form, so 5
        // becomes "5".
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    public void setCloseVisible(boolean visible) {
        this.closeVisible = visible;
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.onConfirmListener = listener;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(10));
        bg.setColor(Color.WHITE);
        card.setBackground(bg);
        // The close mark appears only if setCloseVisible(true) came before onCreate. It dismisses
        // without calling the confirm listener.
        if (closeVisible) {
            TextView close = new TextView(getContext());
            close.setText("✕");
            close.setGravity(Gravity.END);
            close.setOnClickListener(v -> dismiss());
            card.addView(close);
        }
        TextView t = new TextView(getContext());
        // The default question is shown when the server's title is empty.
        t.setText(TextUtils.isEmpty(title) ? "确定要离开吗？" : title);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        t.setTextColor(Color.BLACK);
        t.setGravity(Gravity.CENTER);
        card.addView(t);
        // The content line is left out entirely when it is empty, rather than shown blank.
        if (!TextUtils.isEmpty(content)) {
            TextView c = new TextView(getContext());
            c.setText(content);
            c.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            c.setPadding(0, dp(10), 0, dp(10));
            card.addView(c);
        }
        Button confirm = new Button(getContext());
        confirm.setText(TextUtils.isEmpty(buttonText) ? "继续充值" : buttonText);
        confirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // The listener gets this dialog and BUTTON_POSITIVE. The dialog stays open unless
                // the listener dismisses it.
                onConfirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        });
        card.addView(confirm);
        card.setVisibility(View.VISIBLE);
        setContentView(card);
        if (getWindow() != null) {
            // Sets a width of 290dp with wrapped height, applied after the content so it takes
            // effect.
            getWindow().setLayout(dp(290), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
