/*
 * Lists the lines describing a finished recharge in a MultiType list, each a DescListBean shown as
 * its title above its description. newHolder builds the two TextViews in code. onBindViewHolder
 * only copies text, with no listeners and no state of its own.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.DescListBean;

import me.drakeet.multitype.ItemViewBinder;

/** One line of what a finished recharge brought (the server's description rows). */
public class RechargePaySuccBinder extends ItemViewBinder<DescListBean, RechargePaySuccBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, DescListBean item) {
        // A null title or description binds as empty text. Without this, a recycled row could keep
        // the text of an earlier item.
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.content.setText(item.getDesc() == null ? "" : item.getDesc());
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
     * Builds the row in code as a vertical LinearLayout that fills the list's width and wraps its
     * height.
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
