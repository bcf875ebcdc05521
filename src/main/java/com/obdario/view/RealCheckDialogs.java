/*
 * Builds and shows a dialog from a DialogButton and reports the user's single choice to a
 * listener. The setters only store fields. show() clears the pick latch and builds a new view tree
 * from whatever the fields hold at that moment. Each button, the verify link and the cancel
 * listener call pick(). pick() lets only the first choice through, closes the dialog and then
 * passes the choice and the DialogButton to the listener.
 */
package com.obdario.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The real-name check dialog the server asks for: icon, title, content and sub-content of a
 * DialogButton, a confirm button (and a cancel button for ok_cancel), and, in the new style, a
 * "去认证" link. The listener hears the pick: ok (confirm), cancel (cancel button or back) or set
 * (the verify link); the dialog closes after each.
 */
public class RealCheckDialogs extends Dialog {

    public interface OnDialogPickListener {
        void onPick(DialogEnum.DialogPick dialogPick, RealCheckDialogs dialog, Object ob1, Object ob2);
    }

    private DialogButton dialogButton;
    private String okText = "确定";
    private String cancelText = "取消";
    private String okColor;
    private String cancelColor;
    private DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok;
    private OnDialogPickListener listener;
    /**
     * Makes sure the listener hears at most one pick for each showing. It is set by pick() and
     * cleared again by show().
     */
    private boolean picked;

    public RealCheckDialogs(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A back press or any other cancel of the dialog reaches the listener as a cancel pick, so
        // the listener still hears from a dialog closed without a button.
        setOnCancelListener(d -> pick(DialogEnum.DialogPick.cancel));
    }

    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
    }

    /** The confirm and cancel buttons' texts (empty keeps "确定" / "取消"). */
    public void setButtonText(String ok, String cancel) {
        this.okText = TextUtils.isEmpty(ok) ? "确定" : ok;
        this.cancelText = TextUtils.isEmpty(cancel) ? "取消" : cancel;
    }

    /** The confirm button's text colour, e.g. "#FF5A5A" (ignored when not a colour). */
    public void setOkColor(String color) {
        this.okColor = color;
    }

    public void setCancelColor(String color) {
        this.cancelColor = color;
    }

    /** ok shows the confirm button only, ok_cancel both; the listener hears the pick. */
    public void setDialogType(DialogEnum.DialogType type, OnDialogPickListener listener) {
        this.dialogType = type == null ? DialogEnum.DialogType.ok : type;
        this.listener = listener;
    }

    @Override
    public void show() {
        picked = false;
        // The content is built again on every show, so setters take effect if called before
        // show(). Calls made while the dialog is open change nothing until it is shown again.
        setContentView(buildContent());
        if (getWindow() != null) {
            // Clears the window's own background, so only the white root layout is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.show();
    }

    private View buildContent() {
        Context context = getContext();
        // 16 dp in pixels, used for padding and icon size. For example, a density of 2.0 gives pad
        // = 32 px and a 128 x 128 px icon.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        DialogButton b = dialogButton;
        if (b != null && !TextUtils.isEmpty(b.getIcon())) {
            ImageView icon = new ImageView(context);
            root.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
            ImageLoader2.getInstance().displayImage(context, b.getIcon(), icon);
        }
        // A null DialogButton still builds a dialog; the three texts are then hidden, leaving only
        // the buttons.
        addText(root, b == null ? null : b.getTitle(), 17);
        addText(root, b == null ? null : b.getContent(), 15);
        addText(root, b == null ? null : b.getContent_sub(), 13);
        // The link text is fixed. verify_tag only decides whether the link appears, not what it
        // says.
        if (b != null && b.getNewStyle() != null && !TextUtils.isEmpty(b.getNewStyle().getVerify_tag())) {
            TextView verify = addText(root, "去认证", 14);
            verify.setOnClickListener(v -> pick(DialogEnum.DialogPick.set));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        // Cancel is added before ok, so it sits on the left. Both have weight 1 and split the row
        // in half; with type ok alone, the ok button takes the whole row.
        if (dialogType == DialogEnum.DialogType.ok_cancel) {
            TextView cancel = button(context, cancelText, cancelColor);
            cancel.setOnClickListener(v -> pick(DialogEnum.DialogPick.cancel));
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView ok = button(context, okText, okColor);
        ok.setOnClickListener(v -> pick(DialogEnum.DialogPick.ok));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static TextView addText(LinearLayout root, String text, int sizeSp) {
        TextView t = new TextView(root.getContext());
        t.setText(text == null ? "" : text);
        t.setTextSize(sizeSp);
        t.setGravity(Gravity.CENTER);
        // An empty or null text still adds a view, but it is GONE and takes no space.
        t.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        root.addView(t);
        return t;
    }

    private static TextView button(Context context, String text, String color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for strings it does not know, so a
            // bad colour from the server leaves the default text colour.
            try {
                t.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // not a colour: keep the default
            }
        }
        return t;
    }

    private void pick(DialogEnum.DialogPick pick) {
        if (picked) {
            return;
        }
        // The latch is set before dismiss() and before the listener runs, so any further click or
        // cancel during this showing is ignored.
        picked = true;
        if (isShowing()) {
            dismiss();
        }
        if (listener != null) {
            // The listener gets the DialogButton the dialog was built from as ob1; ob2 is always
            // null here.
            listener.onPick(pick, this, dialogButton, null);
        }
    }
}
