/*
 * Shows a ListMeMenuBean as a single row that holds its own vertical RecyclerView. Each holder
 * owns an Items list and a MultiTypeAdapter with MeMenuBinder registered for MeMenuBean. Binding
 * then only swaps the list contents and tells the adapter to redraw.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.me.model.bean.ListMeMenuBean;
import com.obdario.me.model.bean.MeMenuBean;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/** A group of "me" page menu entries shown as one block, each entry a MeMenuBinder row. */
public class ListMeMenuBinder extends ItemViewBinder<ListMeMenuBean, ListMeMenuBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        RecyclerView list = new RecyclerView(parent.getContext());
        // A wrap-content height lets the nested list take the height of its entries inside the
        // outer list.
        list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        return new ViewHolder(list);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ListMeMenuBean item) {
        // A null item hides the row and returns before the clear, so the old entries stay in the
        // hidden list.
        boolean visible = item != null;
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        // Clearing first stops entries of an earlier item from staying in a recycled holder; a
        // null data list leaves the block empty.
        holder.items.clear();
        if (item.getDataList() != null) {
            holder.items.addAll(item.getDataList());
        }
        holder.adapter.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final Items items = new Items();
        final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

        ViewHolder(RecyclerView list) {
            super(list);
            // Registration happens once per holder, before the adapter is attached, so any
            // MeMenuBean added later already has a binder.
            adapter.register(MeMenuBean.class, new MeMenuBinder());
            list.setAdapter(adapter);
        }
    }
}
