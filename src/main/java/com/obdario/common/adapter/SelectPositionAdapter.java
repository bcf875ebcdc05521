/*
 * Adapts a list of PositionEntity to rows built in code, each with a name line and an address
 * line. The selection is a single index in selectedPosition, with -1 meaning none. Taps change it
 * only after setSelectable(true), and each change redraws all rows and notifies the listener. The
 * list is kept as given, not copied, so changes the caller makes to it show after the next notify.
 */
package com.obdario.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.PositionEntity;

import java.util.List;

/**
 * The places near the map's centre: name and address per row; when selectable, a tapped row is marked (✓) and
 * its position told to the listener.
 */
public class SelectPositionAdapter extends RecyclerView.Adapter<SelectPositionAdapter.Holder> {

    /** Told which row was chosen. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private final List<PositionEntity> items;
    private boolean selectable;
    /**
     * Row positions start at 0, so -1 marks no row.
     */
    private int selectedPosition = -1;
    private OnItemSelectedListener listener;

    public SelectPositionAdapter(Context context, List<PositionEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * No range check is made, so an out-of-range value simply marks no row. The listener hears
     * selections set from code too, not only taps, and all rows are redrawn because the previously
     * marked row must lose its mark.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(Color.BLACK);
        TextView address = new TextView(context);
        address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        address.setTextColor(Color.GRAY);
        row.addView(name);
        row.addView(address);
        return new Holder(row, name, address);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PositionEntity item = items.get(position);
        String name = item.getName() == null ? "" : item.getName();
        // The check mark needs selectable to be true, so a stored selection stays hidden while
        // selection is off.
        holder.name.setText(selectable && position == selectedPosition ? name + "  ✓" : name);
        holder.address.setText(item.getAddress() == null ? "" : item.getAddress());
        // Each bind sets a new click listener, replacing the one a recycled row had for its
        // earlier item.
        holder.itemView.setOnClickListener(v -> {
            if (!selectable) {
                return;
            }
            // The position is read at tap time instead of using the bound one, which may be stale
            // after the list changes. It is NO_POSITION while the row is being removed or a layout
            // is pending, and such taps are ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                setSelectedPosition(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(View itemView, TextView name, TextView address) {
            super(itemView);
            this.name = name;
            this.address = address;
        }
    }
}
