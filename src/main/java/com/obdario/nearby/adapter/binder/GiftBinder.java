/*
 * Binds one MyGift to a row built in code with no layout file: a vertical LinearLayout holding two
 * TextViews. onCreateViewHolder delegates to newHolder, and onBindViewHolder fills in the name and
 * the count text and sets a click listener that passes the bound gift on.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.MyGift;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/** One gift of a gift wall: its name and how many were received; a tap goes to the item listener. */
public class GiftBinder extends ItemBinder<MyGift, GiftBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final MyGift item) {
        holder.title.setText(item.getName() == null ? "" : item.getName());
        holder.content.setText(item.getMulti() == null ? "" : item.getMulti());
        // The listener is replaced on every bind, so a recycled row always reports the gift it
        // currently shows. The listener field is read at click time, so a listener set after
        // binding still applies.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });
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

    static ViewHolder newHolder(ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The row fills the list's width and is as tall as its two lines of text.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView content = new TextView(parent.getContext());
        root.addView(title);
        root.addView(content);
        // The holder keeps direct references to both text views, so binding needs no view lookups.
        return new ViewHolder(root, title, content);
    }
}
