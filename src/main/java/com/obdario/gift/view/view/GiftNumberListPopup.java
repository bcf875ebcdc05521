/*
 * Builds, in code, a white vertical list of fixed gift counts with their meanings plus a final
 * custom row, and wraps it in a PopupWindow. The constructor fills models from COUNTS and adds one
 * row per model. Each click reads the listener only when it happens, so the listener can be set
 * after construction. show, dismiss and isShowing pass straight through to the window.
 */
package com.obdario.gift.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdario.gift.model.GiftCountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up list of gift counts with their meanings, and a last "custom" row. A row click gives
 * its GiftCountModel (null for the custom row) to the listener.
 */
public class GiftNumberListPopup {

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    /**
     * Each pair is the count, then its meaning. The order here is the row order, so position 0 is
     * "1314" and position 6 is "1".
     */
    private static final String[][] COUNTS = {
            {"1314", "一生一世"}, {"520", "我爱你"}, {"188", "要抱抱"}, {"99", "天长地久"},
            {"66", "一切顺利"}, {"10", "十全十美"}, {"1", "一心一意"}};

    private final PopupWindow popupWindow;
    /**
     * Only stored and returned by getSceneName; the list itself doesn't read it.
     */
    private final String sceneName;
    private final List<GiftCountModel> models = new ArrayList<>();
    private OnItemClickListener listener;

    public GiftNumberListPopup(Context context, String sceneName) {
        this.sceneName = sceneName;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (String[] c : COUNTS) {
            GiftCountModel model = new GiftCountModel();
            model.setCount(c[0]);
            model.setName(c[1]);
            models.add(model);
        }
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            final GiftCountModel model = models.get(i);
            TextView row = new TextView(context);
            row.setText(model.getCount() + "  " + model.getName());
            // The listener is looked up at click time, so a click made while no listener is set
            // does nothing.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position, model);
                }
            });
            list.addView(row);
        }
        TextView custom = new TextView(context);
        custom.setText("自定义");
        custom.setOnClickListener(v -> {
            if (listener != null) {
                // The custom row's position is one past the last preset, which is 7 with the seven
                // counts, and its item is null.
                listener.onItemClick(models.size(), null);
            }
        });
        list.addView(custom);
        // The last argument makes the window focusable; with a background set and outside touches
        // enabled, a touch outside the list dismisses it.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the list above the anchor view. */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
