/*
 * Shows a list of TipsItem choices as a full-width sheet at the bottom of the screen. setItems
 * copies the choices into a list that the row adapter reads when onCreateDialog builds the dialog.
 * A tap is passed to the listener set by setOnItemClickListener, which is read at tap time.
 * Without a listener, a tap just closes the sheet.
 */
package com.obdario.common.view.tips;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.common.view.tips.model.TipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of choices (picture or video, video or voice call): one row per item with its icon and text;
 * a tap goes to the item click listener (which gets the item from the list), items that are not open show
 * locked.
 */
public class DataTipsFragmentDialog extends DialogFragment {

    public static final String TAG = "DataTipsFragmentDialog";

    private final List<TipsItem> items = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;

    /**
     * Clears the list and then copies the given items, so a null argument leaves an empty list.
     * Later changes to the caller's own list do not reach the sheet.
     */
    public void setItems(List<TipsItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        ListView list = new ListView(requireContext());
        list.setBackgroundColor(Color.WHITE);
        // Layout resource 0 is never inflated, because getView is overridden and builds every row
        // itself.
        list.setAdapter(new ArrayAdapter<TipsItem>(requireContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a TextView. Otherwise a new one is
                // made.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                TipsItem item = getItem(position);
                // 16dp is converted to pixels for the current screen. At density 2.0 this gives 32
                // px of padding, and the icon gap below is 16 px.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        getContext().getResources().getDisplayMetrics());
                row.setPadding(pad, pad, pad, pad);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setText(item == null ? "" : item.getName());
                // Locked items are only drawn gray. Taps on them still reach the listener, so the
                // listener must check isEnabled itself.
                row.setTextColor(item != null && item.isEnabled() ? Color.BLACK : Color.GRAY);
                row.setCompoundDrawablePadding(pad / 2);
                // Icon id 0 means the item has no icon.
                if (item != null && item.getIconRes() != 0) {
                    try {
                        row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                    } catch (RuntimeException ignored) {
                        // no such icon
                    }
                }
                return row;
            }
        });
        // When a listener is set, the sheet stays open after a tap, and the listener has to
        // dismiss it.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            } else {
                dismiss();
            }
        });
        dialog.setContentView(list);
        // The window can be null, so gravity and full-width layout are set only when it exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
