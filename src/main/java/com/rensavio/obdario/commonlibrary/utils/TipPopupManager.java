package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The one-line tip popup shown over the main screen. The pending tip (its type and text) is set
 * by setTip; show() displays it on the given window view, at the top or at the bottom.
 */
public class TipPopupManager {

    private static final TipPopupManager INSTANCE = new TipPopupManager();

    private String type = "";
    private String text = "";
    private PopupWindow popupWindow;

    private TipPopupManager() {
    }

    public static TipPopupManager getInstance() {
        return INSTANCE;
    }

    /** The type of the pending tip ("" when none). */
    public String getType() {
        return type;
    }

    public void setTip(String type, String text) {
        this.type = type == null ? "" : type;
        this.text = text == null ? "" : text;
    }

    /** Shows the pending tip over the window of anchor; at the top when atTop, else at the bottom. */
    public void show(View anchor, boolean atTop) {
        if (anchor == null || text.isEmpty() || anchor.getWindowToken() == null) {
            return;
        }
        dismiss();
        TextView tv = new TextView(anchor.getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0xCC000000);
        int pad = (int) (12 * anchor.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        final PopupWindow window = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        popupWindow = window;
        window.showAtLocation(anchor, (atTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
