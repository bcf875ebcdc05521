/*
 * Builds the whole confirm card in code at construction: title, subtitle and message rows that
 * stay GONE until they get non-empty text, and a button row holding cancel, set and ok, left to
 * right. applyType derives which of the three buttons are visible from dialogType, and it runs
 * again whenever the type changes. Each button sends its pick to onPick, which first dismisses
 * (unless dismissOnClick is false) and then hands the pick, the dialog and two data objects to the
 * callback. Many setters are aliases that forward to one implementation, so behaviour changes
 * belong in the target method.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: title, message and a row of buttons (ok; ok and cancel; or ok,
 * cancel and a third "set" button). A tap closes the dialog, then tells the callback which
 * button was picked. Button texts are given as (ok, cancel, set); empty ones get 确定 / 取消.
 */
public class CustomObdarioDialogs extends Dialog {

    /** Told which button was picked. data1/data2 carry what the dialog holds (see setData). */
    public interface DialogCallback {
        /**
         * The dialog argument is this instance, so a callback can read its state (data, error
         * code) or close it itself when dismissOnClick is false.
         */
        void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data1, Object data2);
    }

    /**
     * This adds no methods; the setters take any DialogCallback.
     */
    public interface DialogListener extends DialogCallback {
    }

    /**
     * This also adds no methods; it is interchangeable with DialogListener wherever a
     * DialogCallback is taken.
     */
    public interface OnDialogEventListener extends DialogCallback {
    }

    private final Context mContext;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonRow;
    private final TextView okButton;
    private final TextView cancelButton;
    private final TextView setButton;

    /**
     * By default only the ok button is visible.
     */
    private DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok;
    private DialogCallback callback;
    private boolean dismissOnClick = true;
    private Object data;
    private Object extra;
    private Object okButtonData;
    private Object cancelButtonData;
    /**
     * errorCode and errorType are only stored and returned; the dialog itself never reads them.
     */
    private int errorCode;
    private int errorType;
    private final TextView subTitleView;

    public CustomObdarioDialogs(Context context) {
        super(context);
        this.mContext = context;
        // This must come before setContentView below, because Android rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * dp);
        root.setBackground(bg);
        int pad = (int) (20 * dp);
        // The bottom padding is 12 dp, smaller than the 20 dp on the other sides, because the
        // buttons carry their own 10 dp vertical padding.
        root.setPadding(pad, pad, pad, (int) (12 * dp));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitleView.setTextColor(0xFF999999);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setVisibility(View.GONE);
        root.addView(subTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Default texts are set here; setButtonText overrides them only with non-empty strings.
        cancelButton = button(context, "取消", 0xFF999999, DialogEnum.DialogPick.cancel);
        setButton = button(context, "设置", 0xFF333333, DialogEnum.DialogPick.set);
        okButton = button(context, "确定", 0xFFFF5A7E, DialogEnum.DialogPick.ok);
        buttonRow.addView(cancelButton);
        buttonRow.addView(setButton);
        buttonRow.addView(okButton);

        setContentView(root);
        // A transparent window background leaves only the rounded card visible; the width is fixed
        // at 300 dp (900 px at density 3) and the height wraps the content.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout((int) (300 * dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This runs the initial type, so a fresh dialog shows only ok until setDialogType is
        // called.
        applyType();
    }

    private TextView button(Context context, String text, int color, final DialogEnum.DialogPick pick) {
        float dp = context.getResources().getDisplayMetrics().density;
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, (int) (10 * dp), 0, (int) (10 * dp));
        // Width 0 with weight 1 shares the row equally among the visible buttons; GONE buttons
        // take no space, so with ok_cancel each visible button gets half.
        b.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPick(pick);
            }
        });
        return b;
    }

    private void onPick(DialogEnum.DialogPick pick) {
        // The dialog is dismissed only when it is showing; either way the callback is still called
        // afterwards.
        if (dismissOnClick && isShowing()) {
            dismiss();
        }
        if (callback != null) {
            Object d1 = data;
            Object d2 = extra;
            // Once either bean is set, both beans replace data and extra, including a null one;
            // for example, with only okButtonData set, the callback gets (okButtonData, null) and
            // data is not passed.
            if (okButtonData != null || cancelButtonData != null) {
                // the button beans of the ok and the cancel button, whichever is picked
                d1 = okButtonData;
                d2 = cancelButtonData;
            }
            callback.EventActivated(pick, this, d1, d2);
        }
    }

    /**
     * The mapping is: ok shows ok; cancel shows cancel; ok_cancel shows ok and cancel;
     * ok_cancel_retry shows all three. A null type is treated as ok.
     */
    private void applyType() {
        DialogEnum.DialogType t = dialogType == null ? DialogEnum.DialogType.ok : dialogType;
        okButton.setVisibility(t == DialogEnum.DialogType.cancel ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(t == DialogEnum.DialogType.ok ? View.GONE : View.VISIBLE);
        setButton.setVisibility(t == DialogEnum.DialogType.ok_cancel_retry ? View.VISIBLE : View.GONE);
    }

    // ---- content ----

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the row, so no blank gap is left above the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    /** The message; simple HTML (<br>, <font>) is rendered. */
    public void setMessage(CharSequence message) {
        // Only a String containing '<' is parsed as HTML; a Spanned or plain text is shown
        // unchanged.
        if (message instanceof String && ((String) message).contains("<")) {
            messageView.setText(Html.fromHtml((String) message));
        } else {
            messageView.setText(message);
        }
        // Visibility is judged on the raw argument, not on the parsed result.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    public void setContentText(CharSequence content) {
        setMessage(content);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /** Texts of the ok, cancel and set buttons; empty ones keep their defaults. */
    public void setButtonText(String okText, String cancelText, String setText) {
        // A null or empty text keeps the current one, so a button's text cannot be cleared through
        // this method.
        if (!TextUtils.isEmpty(okText)) okButton.setText(okText);
        if (!TextUtils.isEmpty(cancelText)) cancelButton.setText(cancelText);
        if (!TextUtils.isEmpty(setText)) setButton.setText(setText);
    }

    public void setButtonTexts(String okText, String cancelText, String setText) {
        setButtonText(okText, cancelText, setText);
    }

    public void setOkButtonTextColor(int color) {
        okButton.setTextColor(color);
    }

    public void setCancelButtonTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    // ---- buttons and callback ----

    public void setDialogType(DialogEnum.DialogType type, DialogCallback callback) {
        // A null type is stored as is: applyType shows ok only, but getDialogType returns null.
        this.dialogType = type;
        this.callback = callback;
        applyType();
    }

    public void setDialogListener(DialogEnum.DialogType type, DialogCallback callback) {
        setDialogType(type, callback);
    }

    public void setDialogCallback(DialogEnum.DialogType type, DialogCallback callback) {
        setDialogType(type, callback);
    }

    /**
     * This overload leaves the callback unchanged.
     */
    public void setDialogType(DialogEnum.DialogType type) {
        this.dialogType = type;
        applyType();
    }

    public DialogEnum.DialogType getDialogType() {
        return dialogType;
    }

    /** false keeps the dialog open after a tap (the callback closes it). */
    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    /** Handed to the callback as data1. */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** Handed to the callback as data2. */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** A line under the title. */
    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    /** Text added under the message. */
    public void setSubMessage(CharSequence subMessage) {
        // An empty value is ignored and does not change visibility.
        if (TextUtils.isEmpty(subMessage)) {
            return;
        }
        CharSequence cur = messageView.getText();
        // The sub-message is appended with no separator, and each call appends again;
        // TextUtils.concat keeps any spans, such as those from HTML parsing.
        messageView.setText(TextUtils.isEmpty(cur) ? subMessage : TextUtils.concat(cur, subMessage));
        messageView.setVisibility(View.VISIBLE);
    }

    public void setButtons(String okText, String cancelText, String setText) {
        setButtonText(okText, cancelText, setText);
    }

    public void setCallback(DialogEnum.DialogType type, DialogCallback callback) {
        setDialogType(type, callback);
    }

    public void setType(DialogEnum.DialogType type, DialogCallback callback) {
        setDialogType(type, callback);
    }

    public void setupDialog(DialogEnum.DialogType type, DialogCallback callback) {
        setDialogType(type, callback);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        setDismissOnClick(autoDismiss);
    }

    public void setCancelableOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void dismissDialog() {
        // Dismisses only while the dialog is showing.
        if (isShowing()) {
            dismiss();
        }
    }

    /** The bean of the ok button (handed to the callback as data1, whichever button is picked). */
    public void setOkButton(Object button) {
        // From the moment this bean is set, setData and setExtra are no longer passed to the
        // callback.
        this.okButtonData = button;
    }

    public Object getOkButton() {
        return okButtonData;
    }

    /** The bean of the cancel button (handed to the callback as data2, whichever button is picked). */
    public void setCancelButton(Object button) {
        this.cancelButtonData = button;
    }

    public Object getCancelButton() {
        return cancelButtonData;
    }

    /** The server error this dialog reports (code and kind). */
    public void setErrorCode(int errorCode, int errorType) {
        // The values are only kept for callers that read them back.
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public View getOkButtonView() {
        return okButton;
    }

    public View getCancelButtonView() {
        return cancelButton;
    }

    public Context getDialogContext() {
        return mContext;
    }
}
