/*
 * Shows an invite text with accept and refuse buttons and an optional third button. A
 * once-per-second countdown on the main handler relabels the refuse button and picks cancel when
 * it runs out. Every answer goes through pick, which lets only the first one through and stops the
 * countdown. It then hands the dialog to the pick listener, or dismisses it when there is none.
 * The setters take effect at the next show, because buildContent reads them there.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The opposing anchor invites this room to a PK interaction: the message, an accept and a refuse
 * button, and a countdown of refuse seconds after which the invite counts as refused. Buttons are
 * reported to the pick listener (ok / cancel, the countdown ending picks cancel); with type ok only
 * the accept button shows.
 */
public class PkInviteIntercationDialog extends PkBottomDialogBase {

    public interface OnDialogPickListener {
        void onPick(DialogEnum.DialogPick pick, PkInviteIntercationDialog dialog, Object data, Object extra);
    }

    private String content;
    private int countdown;
    private String acceptText;
    private String refuseText;
    private String thirdText;
    private DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok_cancel;
    private OnDialogPickListener pickListener;
    private TextView refuseButton;
    /**
     * Set by the first pick and cleared on each build, so later taps or ticks do nothing until the
     * dialog is shown again.
     */
    private boolean picked;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the dialog is hidden or already answered.
            if (!isShowing() || picked) {
                return;
            }
            if (countdown <= 0) {
                pick(DialogEnum.DialogPick.cancel);
                return;
            }
            // With countdown 3 the label shows 3s, then 2s, then 1s at one-second steps, and the
            // fourth tick picks cancel, so about three seconds pass.
            refuseButton.setText(refuseLabel());
            // Because the field itself counts down, a dialog hidden and shown again resumes from
            // the seconds that were left.
            countdown--;
            mainHandler.postDelayed(this, 1000);
        }
    };

    public PkInviteIntercationDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountdown(int seconds) {
        this.countdown = seconds;
    }

    public void setButtonText(String accept, String refuse, String third) {
        this.acceptText = accept;
        this.refuseText = refuse;
        this.thirdText = third;
    }

    public void setDialogPickListener(DialogEnum.DialogType type, OnDialogPickListener listener) {
        this.dialogType = type;
        this.pickListener = listener;
    }

    private String refuseLabel() {
        String label = TextUtils.isEmpty(refuseText) ? "拒绝" : refuseText;
        // Once the count reaches zero the label has no seconds suffix.
        return countdown > 0 ? label + "(" + countdown + "s)" : label;
    }

    @Override
    protected void buildContent() {
        picked = false;
        addText(content, 15);
        addButton(TextUtils.isEmpty(acceptText) ? "接受" : acceptText, () -> pick(DialogEnum.DialogPick.ok));
        refuseButton = addButton(refuseLabel(), () -> pick(DialogEnum.DialogPick.cancel));
        // With type ok the refuse button is gone, but a running countdown still picks cancel when
        // it ends.
        if (dialogType == DialogEnum.DialogType.ok) {
            refuseButton.setVisibility(android.view.View.GONE);
        }
        if (!TextUtils.isEmpty(thirdText)) {
            // The third button dismisses directly and bypasses pick, so the listener is not told.
            addButton(thirdText, this::dismiss);
        }
        if (countdown > 0) {
            mainHandler.post(tick);
        }
    }

    private void pick(DialogEnum.DialogPick pick) {
        if (picked) {
            return;
        }
        picked = true;
        // Removing the pending tick keeps it from firing after the answer.
        mainHandler.removeCallbacks(tick);
        if (pickListener != null) {
            // With a listener the dialog is not dismissed here; the listener gets the dialog to
            // close it.
            pickListener.onPick(pick, this, null, null);
        } else {
            dismiss();
        }
    }
}
