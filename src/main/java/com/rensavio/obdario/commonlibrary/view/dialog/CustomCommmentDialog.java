/*
 * Builds the rate dialog's layout in code with no layout file: a white rounded vertical card
 * holding the message and two full-width rounded buttons made by button(). Sizes are given in dp
 * and scaled by the display density. Each button's click handler reads the shared
 * onItemClickListener field when the click happens, so the listener can be set before or after the
 * dialog is built. A click does not close the dialog, but a touch outside does.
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

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * The "rate the app" dialog: an encouraging line and two buttons, the good review
 * (id tv_comment) and the complaint (id tv_complaints). A click goes to the item click listener
 * with the clicked view and its text.
 */
public class CustomCommmentDialog extends Dialog {

    private ItemBinder.OnItemClickListener onItemClickListener;

    public CustomCommmentDialog(Context context, String textEncourage, String textGood, String textBad) {
        super(context);
        // Density turns dp into px; at density 3 the 20 dp padding becomes 60 px and the 44 dp
        // button height becomes 132 px.
        float density = context.getResources().getDisplayMetrics().density;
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
        // A null text is shown as an empty line rather than passed to setText.
        message.setText(textEncourage == null ? "" : textEncourage);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(Color.parseColor("#333333"));
        message.setGravity(Gravity.CENTER);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The ids let a listener tell the two buttons apart through the clicked view's getId().
        root.addView(button(context, R.id.tv_comment, textGood, Color.parseColor("#FF5A7E"), Color.WHITE, density));
        root.addView(button(context, R.id.tv_complaints, textBad, Color.parseColor("#F2F2F2"), Color.parseColor("#666666"), density));

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Builds one rounded button; background and text colour are the only things that differ
     * between the two callers.
     */
    private TextView button(Context context, int id, String text, int background, int textColor, float density) {
        final TextView button = new TextView(context);
        button.setId(id);
        button.setText(text == null ? "" : text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(background);
        bg.setCornerRadius(22 * density);
        button.setBackground(bg);
        // The height is fixed at 44 dp and the width fills the card; the 16 dp top margin spaces
        // each button from the row above it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * density));
        lp.topMargin = (int) (16 * density);
        button.setLayoutParams(lp);
        button.setOnClickListener(new View.OnClickListener() {
            // The listener field has the raw ItemBinder.OnItemClickListener type, so passing a
            // String to it is an unchecked call.
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The text is read at click time, so the listener gets what the button shows,
                    // which is "" when null was passed in.
                    onItemClickListener.OnItemClick(v, button.getText().toString());
                }
            }
        });
        return button;
    }

    /**
     * Replaces any earlier listener; null makes clicks do nothing.
     */
    public void setOnItemClickListener(ItemBinder.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
