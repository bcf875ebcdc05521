/*
 * Renders UserinfoAlbumBlogBinder's bean in a second style: the title, then one text block with
 * the value, the number of entries and the text of each post. The row is hidden when the bean is
 * null or its data is not filled.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.dynamic.entity.BlogBaseEntity;
import me.drakeet.multitype.ItemViewBinder;

/** The profile's photo / post strip (current style): the count, then each post's text. */
public class UserinfoAlbumBlogBinder3 extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder3.ViewHolder> {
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
    protected void onBindViewHolder(ViewHolder holder, UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean item) {
        boolean visible = item != null && item.isDataFilled();
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        CharSequence title = item.getTitle();
        holder.title.setText(title);
        holder.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        // The count is the size of the whole list, whatever type each entry has. For example,
        // value "Posts" with three entries gives "Posts (3)".
        StringBuilder text = new StringBuilder((item.getValue() == null ? "" : item.getValue()) + " (" + item.getUserinfoImageBeans().size() + ")");
        for (Object bean : item.getUserinfoImageBeans()) {
            // Only BlogBaseEntity entries with non-null content add a line. For example, one entry
            // of another type plus a post whose content is "hi" gives "Posts (2)\nhi".
            if (bean instanceof BlogBaseEntity && ((BlogBaseEntity) bean).getContent() != null) {
                text.append('\n').append(((BlogBaseEntity) bean).getContent());
            }
        }
        holder.content.setText(text);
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
