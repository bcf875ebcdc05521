/*
 * A MultiType row binder for a list's empty state. onCreateViewHolder builds the row in code as a
 * plain TextView and no layout file is inflated; onBindViewHolder only copies the hint text of
 * each EmptyBean into it. The ViewHolder keeps that same TextView, so binding needs no view
 * lookup.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/** The "nothing here yet" row of a list: its hint text centred in a tall row. */
public class CommonEmptyBinder extends ItemViewBinder<CommonEmptyBinder.EmptyBean, CommonEmptyBinder.ViewHolder> {

    /** An empty-list row and the hint it shows. */
    public static class EmptyBean {
        private String text;

        public EmptyBean(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Density converts dp to pixels; for example, at density 2.0 the 200 dp row below is 400
        // px tall.
        float dp = parent.getContext().getResources().getDisplayMetrics().density;
        TextView tv = new TextView(parent.getContext());
        // RecyclerView.LayoutParams is used because the TextView is the item's root view inside
        // the RecyclerView.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * dp)));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Opaque ARGB grey.
        tv.setTextColor(0xFF999999);
        return new ViewHolder(tv);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, EmptyBean item) {
        // A null hint is shown as an empty string.
        holder.textView.setText(item.getText() == null ? "" : item.getText());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the item view itself, stored with its TextView type.
         */
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
