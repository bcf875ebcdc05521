/*
 * Supplies the list dialog's rows to a MultiTypeAdapter: onCreateViewHolder builds a fixed-height,
 * centred TextView in code, and onBindViewHolder fills it from a ListDialogBean. Each bind
 * installs a new click listener that captures that row's bean, so a recycled view reports the
 * entry it currently shows. The inherited onItemClickListener is read at click time.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.io.Serializable;

/**
 * One row of the list dialog: a centred text line that tells the item-click listener which
 * entry (menu id and name) was tapped.
 */
public class ListDialogBinder extends ItemBinder<ListDialogBinder.ListDialogBean, ListDialogBinder.ViewHolder> {

    /** An entry of a list dialog: the id the click handler switches on, and the text shown. */
    public static class ListDialogBean implements Serializable {
        /**
         * menuId stays 0 when the bean is built with the no-argument or name-only constructor.
         */
        private int menuId;
        private String name;

        public ListDialogBean() {
        }

        public ListDialogBean(String name) {
            this.name = name;
        }

        public ListDialogBean(int menuId, String name) {
            this.menuId = menuId;
            this.name = name;
        }

        public int getMenuId() {
            return menuId;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "ListDialogBean{menuId=" + menuId + ", name='" + name + "'}";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row view is the TextView itself, so nameView and itemView are the same object.
         */
        final TextView nameView;

        ViewHolder(TextView itemView) {
            super(itemView);
            this.nameView = itemView;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        float dp = parent.getContext().getResources().getDisplayMetrics().density;
        TextView tv = new TextView(parent.getContext());
        // RecyclerView.LayoutParams are used because the parent is the RecyclerView; every row is
        // 50 dp tall, which is 150 px at density 3.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * dp)));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF333333);
        return new ViewHolder(tv);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final ListDialogBean item) {
        // A null name shows an empty row instead of passing null to setText.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means the tap is ignored; in the list dialog the listener is the
                // wrapper that dismisses first.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }
}
