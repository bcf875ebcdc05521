package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.me.model.bean.ListMeMenuBean;
import me.drakeet.multitype.ItemViewBinder;

/** A group of "me" page menu entries shown as one block (the entries' titles). */
public class ListMeMenuBinder extends ItemViewBinder<ListMeMenuBean, ListMeMenuBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView content = new TextView(parent.getContext());
        root.addView(title);
        root.addView(content);
        return new ViewHolder(root, title, content);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ListMeMenuBean item) {
        boolean visible = item != null;
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        CharSequence title = "";
        holder.title.setText(title);
        holder.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        holder.content.setText(String.valueOf(item.getDataList() == null ? 0 : item.getDataList().size()));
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
}
