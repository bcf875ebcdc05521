/*
 * Binds the count options of a batch greeting dialog to TextViews built in code, inside a
 * multi-type RecyclerView list. selectedItem is shared by every row this binder draws: binding
 * adopts an item already flagged "1", and a tap moves the flag and refreshes the whole list.
 */
package com.obdario.nearby.model.binder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One count of the batch greeting dialog: its text, highlighted when chosen. A tap chooses it
 * (selected "1", the others "0"); selectedItem is the chosen one (the first marked "1" at start).
 */
public class AccostNumBinder extends ItemViewBinder<AccostNumBean, AccostNumBinder.ViewHolder> {

    /** The chosen count, null until one is chosen or marked. */
    public AccostNumBean selectedItem;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            this.text = itemView;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // The padding is 10 dp. At a density of 2.0 this gives 20 px left and right and 10 px top
        // and bottom.
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final AccostNumBean item) {
        // An item is adopted only while nothing is chosen. If several items are flagged "1", the
        // one bound first wins, and that depends on what is on screen rather than on list order.
        if (selectedItem == null && "1".equals(item.getSelected())) {
            selectedItem = item;
        }
        // Falls back to num when text is null or empty. For example, text "" with num "5" gives
        // the label "5"; if both are null the label is empty.
        String label = item.getText() != null && !item.getText().isEmpty() ? item.getText() : item.getNum();
        holder.text.setText(label == null ? "" : label);
        // The check compares references, so an equal but separate item object does not count as
        // chosen.
        boolean chosen = item == selectedItem;
        holder.text.setSelected(chosen);
        holder.text.setTextColor(chosen ? Color.parseColor("#FF4E6E") : Color.DKGRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(item);
            }
        });
    }

    private void select(AccostNumBean item) {
        // Tapping the item that is already chosen skips the reset and just sets "1" on it again.
        if (selectedItem != null && selectedItem != item) {
            selectedItem.setSelected("0");
        }
        item.setSelected("1");
        selectedItem = item;
        // Every row is rebound, so the old choice loses its color and the new one gains it.
        getAdapter().notifyDataSetChanged();
    }
}
