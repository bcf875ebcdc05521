/*
 * A card that asks again for the agreement; it can't be closed with back or an outside tap, so
 * only its two buttons act. Agreeing saves "agreement_dialog_show" as true in AppConfig, then
 * calls the listener with true. With no listener, agreeing just dismisses the dialog. Declining
 * only calls the listener with false; with no listener it does nothing and the dialog stays.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.control.init.AppConfig;

/**
 * Asks again for the user agreement and privacy policy after the user declined them: the app can only be used
 * with them. Agreeing records the acceptance (as the agreement dialog does) and tells the listener true;
 * declining tells it false, and the dialog stays until the listener decides.
 */
public class ToAgreementDialog extends Dialog {

    /** Told which button was tapped. */
    public interface OnAgreementClickListener {
        void onAgreementDialogClick(boolean agree);
    }

    /**
     * With this null, agreeing dismisses the dialog and declining has no effect.
     */
    private OnAgreementClickListener listener;

    public ToAgreementDialog(Context context) {
        super(context);
        // Set in the constructor so they already apply at the first show.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnAgreementClickListener(OnAgreementClickListener listener) {
        this.listener = listener;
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

        TextView title = new TextView(getContext());
        title.setText("温馨提示");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        card.addView(title);

        TextView content = new TextView(getContext());
        content.setText("您需要同意《用户协议》和《隐私政策》后才能继续使用我们的服务。");
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(Color.DKGRAY);
        content.setPadding(0, dp(12), 0, dp(16));
        card.addView(content);

        Button yes = new Button(getContext());
        yes.setText("同意并继续");
        yes.setOnClickListener(v -> {
            // The flag is saved before the listener runs, so it is already stored when the
            // listener moves on.
            AppConfig.putBoolean("agreement_dialog_show", true);
            if (listener != null) {
                listener.onAgreementDialogClick(true);
            } else {
                dismiss();
            }
        });
        card.addView(yes);

        Button no = new Button(getContext());
        no.setText("不同意");
        // This never dismisses; the listener decides whether the dialog closes.
        no.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgreementDialogClick(false);
            }
        });
        card.addView(no);
        setContentView(card);
        if (getWindow() != null) {
            // Fixes the width at 290dp, with height wrapping the card; it is applied after
            // setContentView.
            getWindow().setLayout(dp(290), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
