/*
 * Builds a white rounded card in code with a fixed prompt line and one pink publish button, with
 * sizes in dp scaled by the display density. The button's click handler calls the listener and
 * then dismisses, so the dialog closes whether or not a listener is set. A touch outside also
 * closes it, without calling the listener.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The popup inviting the user to publish a dynamic: a prompt and a publish button. The button
 * goes to the OnDynamicClickListener and closes the dialog.
 */
public class CustomDynamicDialog extends Dialog {

    /** Called when the publish button is clicked. */
    public interface OnDynamicClickListener {
        /**
         * From this dialog the object is always null; only the clicked view carries information.
         */
        void OnDynamicClick(View view, Object o);
    }

    private OnDynamicClickListener onDynamicClickListener;

    public CustomDynamicDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp of padding, which is 60 px at density 3.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);

        TextView message = new TextView(context);
        message.setText("发一条动态，让更多人认识你");
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(Color.parseColor("#333333"));
        message.setGravity(Gravity.CENTER);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView publish = new TextView(context);
        publish.setText("发布动态");
        publish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        publish.setTextColor(Color.WHITE);
        publish.setGravity(Gravity.CENTER);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FF5A7E"));
        btnBg.setCornerRadius(22 * density);
        publish.setBackground(btnBg);
        // These params are not set on the view here; they are handed to addView below, giving a 44
        // dp tall, full-width button 16 dp below the prompt.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * density));
        lp.topMargin = (int) (16 * density);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDynamicClickListener != null) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    onDynamicClickListener.OnDynamicClick(v, null);
                }
                dismiss();
            }
        });
        root.addView(publish, lp);

        setContentView(root);
        // Cancelling by an outside touch bypasses the button handler, so the listener is not told.
        setCanceledOnTouchOutside(true);
    }

    public void setOnDynamicClickListener(OnDynamicClickListener listener) {
        // The field is read at click time, so setting it after construction works; null means the
        // click only closes the dialog.
        this.onDynamicClickListener = listener;
    }
}
