/*
 * Holds and shows the photo / post section of a profile. UserinfoAlbumBlogBean keeps a value
 * string and a list of entries. This binder shows the bean's title and value, while
 * UserinfoAlbumBlogBinder3 renders the same bean with the count and the post texts. The row is
 * hidden when the bean is null or its data is not filled.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import me.drakeet.multitype.ItemViewBinder;

/** The profile's photo / post strip: its title, the count and the pictures. */
public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder> {
    /** The data of this section of the profile. */
    public static class UserinfoAlbumBlogBean extends UserinfoBase {
        private String value;
        /**
         * The list is created once and never replaced, so the getter always returns this same list
         * and never null.
         */
        private java.util.ArrayList<Object> userinfoImageBeans = new java.util.ArrayList<>();

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public java.util.ArrayList<Object> getUserinfoImageBeans() {
            return userinfoImageBeans;
        }

        public void setUserinfoImageBeans(java.util.List<?> userinfoImageBeans) {
            // The list is cleared before copying, so a null argument leaves it empty. Passing in
            // the list that getUserinfoImageBeans returned also leaves it empty, because clear
            // runs before addAll.
            this.userinfoImageBeans.clear();
            if (userinfoImageBeans != null) {
                this.userinfoImageBeans.addAll(userinfoImageBeans);
            }
        }

    }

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
        // Only the value string is shown here; this binder does not read the entry list.
        holder.content.setText(item.getValue() == null ? "" : item.getValue());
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
