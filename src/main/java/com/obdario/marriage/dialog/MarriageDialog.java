/*
 * Builds a dialog entirely in code: a vertical layout with a centred title, a content text and an
 * OK button, filled from a CheckActionBean.Data by setData. Tapping OK dismisses the dialog and
 * then calls the listener, if one is set, with ACTION_OK and no data. setData copies the day list
 * for callers to read, but no view here shows it.
 */
package com.obdario.marriage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DialogDayBean;

/**
 * The marriage action dialog: its title and text, the days to choose from; OK tells the listener (200).
 */
public class MarriageDialog extends Dialog {

    protected final LinearLayout root;
    protected final TextView titleView;
    protected final TextView contentView;
    protected final Button okButton;

    public MarriageDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is 20 dp turned into pixels. At a density of 2.0 that is 40 px, and the content
        // text gets half of it (20 px) above and below.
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
        Object v = data == null ? null : data.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** Hears the user's choice: action 200 is OK. */
    public interface OnActionListener {
        void onAction(int action, Object data);
    }

    public static final int ACTION_OK = 200;

    private final java.util.List<DialogDayBean> dayList = new java.util.ArrayList<>();
    private OnActionListener listener;

    public void setData(CheckActionBean.Data data) {
        // The list is cleared before the null check, so setData(null) empties the days but leaves
        // the old title and content on screen.
        dayList.clear();
        if (data == null) {
            return;
        }
        titleView.setText(data.getTitle() == null ? "" : data.getTitle());
        contentView.setText(data.getContent() == null ? "" : data.getContent());
        if (data.getDay_list() != null) {
            dayList.addAll(data.getDay_list());
        }
    }

    /** The days offered (the one with is_default "1" is chosen). */
    public java.util.List<DialogDayBean> getDayList() {
        // Returns the held list itself rather than a copy, so a caller's changes stay in this
        // dialog until the next setData.
        return dayList;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /** The OK button. */
    protected void onOk() {
        // The dialog is dismissed before the listener runs, so it is already closed when the
        // listener acts.
        dismiss();
        if (listener != null) {
            listener.onAction(ACTION_OK, null);
        }
    }
}
