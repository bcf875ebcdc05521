/*
 * Gives the multitype adapter a placeholder row for String items. Each holder inflates a fixed
 * empty-state layout, and binding leaves that layout unchanged, so the item's text is not shown.
 */
package com.obdario.chat.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 亲密度 空条目
 */
public class EmptyIntimacyBinder extends ItemViewBinder<String, EmptyIntimacyBinder.ViewHolder> {

    private static final String TAG = "EmptyIntimacyBinder";
    private ItemBinder.OnItemClickListener listener;

    public ItemBinder.OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemBinder.OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passes attachToRoot false so RecyclerView adds the view itself; the parent is still
        // passed so the layout params are resolved against it.
        View itemView = inflater.inflate(R.layout.binder_intimacy_pro_empty_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String beans) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
