/*
 * Keeps a countdown dialog that ends only once, for a call whose balance is running out. setData
 * fills the views and the starting seconds. The first show reports onStart. Each updateRemainTime
 * from the caller refreshes the shown seconds until a value of zero or less ends the countdown.
 * The started and finished flags keep each listener call to one per instance. A recharge tap picks
 * a recharge screen from newChargePopup or popupConf, and any handled click closes the dialog.
 */
package com.obdario.chat.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.callback.CountdownListener;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.google.gson.Gson;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * The "balance too low" dialog of a video call: the server's text, a recharge button and the seconds left before
 * the call ends for lack of money. The countdown's start and end go to the CountdownListener; the call screen
 * drives the time shown through updateRemainTime.
 */
public class AVChatNoMoneyDialog extends BaseDialog {

    /**
     * Inflated with no parent, so the width set in onCreate decides the dialog's size rather than
     * the layout's root params.
     */
    private final View rootView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView timeView;
    private final TextView rechargeView;

    /**
     * Kept for the recharge tap in onClick.
     */
    private RechargeBean popupConf;
    private String newChargePopup;
    private int countdownSeconds;
    private CountdownListener countdownListener;
    /**
     * Set on the first show, so onStart does not fire again if the dialog is hidden and shown once
     * more.
     */
    private boolean started;
    /**
     * Set when the time reaches zero; every later updateRemainTime returns at once, so onFinish
     * and dismiss run only once.
     */
    private boolean finished;

    public AVChatNoMoneyDialog(Context context) {
        super(context, R.style.common_dialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_av_chat_no_money, null);
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        timeView = rootView.findViewById(R.id.tv_time);
        rechargeView = rootView.findViewById(R.id.tv_recharge);
        rechargeView.setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from BaseDialog's getDialogWidth; height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The recharge offer, the message, the button's text, the countdown in seconds and the new charge popup. */
    public void setData(RechargeBean popupConf, String msg, String buttonText, int countdownSeconds,
            String newChargePopup) {
        this.popupConf = popupConf;
        this.newChargePopup = newChargePopup;
        this.countdownSeconds = countdownSeconds;
        // Title, message and button keep the layout's own text when the values given are empty or
        // popupConf is null.
        if (popupConf != null && StringUtils2.isNotEmpty(popupConf.getTitle())) {
            titleView.setText(popupConf.getTitle());
        }
        if (StringUtils2.isNotEmpty(msg)) {
            contentView.setText(msg);
        }
        if (StringUtils2.isNotEmpty(buttonText)) {
            rechargeView.setText(buttonText);
        }
        // A countdown of 30 shows "30s" until the first updateRemainTime replaces it.
        timeView.setText(countdownSeconds + "s");
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    @Override
    public void show() {
        super.show();
        if (!started) {
            started = true;
            if (countdownListener != null) {
                countdownListener.onStart();
            }
        }
    }

    /** Shows the time left (milliseconds); at 0 the countdown ends once, the listener is told and the dialog closes. */
    public void updateRemainTime(long remainMillis) {
        if (finished) {
            return;
        }
        // Rounds up so a partial second still shows. For example, 1500 ms gives (1500+999)/1000 =
        // 2, shown as "2s", and 1 ms gives "1s". Negative input such as -2000 gives -1, which
        // Math.max raises to 0.
        long seconds = Math.max(0, (remainMillis + 999) / 1000);
        timeView.setText(seconds + "s");
        // The end is tested on the milliseconds, not on the rounded seconds, so 1 to 999 ms shows
        // "1s" without ending.
        if (remainMillis <= 0) {
            finished = true;
            if (countdownListener != null) {
                countdownListener.onFinish();
            }
            // The listener is told before the dialog closes.
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_recharge) {
            // Uses the dialog's own context when it is an Activity, and otherwise the context
            // field. If neither is an Activity, openRecharge runs with the field instead.
            Context ctx = getContext() instanceof Activity ? getContext() : context;
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                // A non-empty newChargePopup takes precedence. Otherwise popupConf is sent as Gson
                // JSON, or as an empty string when it is null.
                if (StringUtils2.isNotEmpty(newChargePopup)) {
                    CommonUtils.openNewChargePopup(activity, newChargePopup, false);
                } else {
                    CommonUtils.openChargePopup(false, activity, popupConf == null ? "" : new Gson().toJson(popupConf), false);
                }
            } else {
                CommonUtils.openRecharge(context);
            }
        }
        // Runs for the recharge tap and the close icon alike, after BaseDialog's own click
        // handling.
        dismiss();
    }
}
