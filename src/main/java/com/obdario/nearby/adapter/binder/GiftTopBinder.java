/*
 * Binds a GiftTopBinder header row built in code: a vertical LinearLayout with a title line above
 * a count line. Unlike the gift rows, it extends the multitype ItemViewBinder directly and sets no
 * click listener.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.GiftTopBean;

import me.drakeet.multitype.ItemViewBinder;

/** The head of a gift wall: its title and the number of gifts. */
public class GiftTopBinder extends ItemViewBinder<GiftTopBean, GiftTopBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GiftTopBean item) {
        // A null title falls back to a fixed default label, and a null count is shown as empty
        // text.
        holder.title.setText(item.getTitle() == null ? "礼物墙" : item.getTitle());
        holder.content.setText(item.getCount() == null ? "" : item.getCount());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView, TextView title, TextView content) {
            super(itemView);
            this.title = title;
            this.content = content;
        }
    }

    /**
     * Builds the row the same way as the gift row, with views created from the parent's context,
     * so the holder keeps direct references and needs no lookups.
     */
    static ViewHolder newHolder(ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView content = new TextView(parent.getContext());
        root.addView(title);
        root.addView(content);
        return new ViewHolder(root, title, content);
    }
}
