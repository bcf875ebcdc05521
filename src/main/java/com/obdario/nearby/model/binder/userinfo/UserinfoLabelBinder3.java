/*
 * Shows a profile section of labels as a titled row, with the labels joined into one line of text.
 * The bean holds a type, a showLines value, a self flag and two lists, but the binder reads only
 * the title and the labels list. Each bind rewrites visibility and both texts since holders are
 * recycled.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import me.drakeet.multitype.ItemViewBinder;

/** A profile section of labels (tags or hobbies), shown in at most showLines lines. */
public class UserinfoLabelBinder3 extends ItemViewBinder<UserinfoLabelBinder3.UserinfoLabelBean, UserinfoLabelBinder3.ViewHolder> {
    /** The data of this section of the profile. */
    public static class UserinfoLabelBean extends UserinfoBase {
        private int type;
        private int showLines;
        private boolean self;
        /**
         * Both lists start empty and are never reassigned, only cleared and refilled by their
         * setters. The getters therefore never return null, and a caller holding a reference sees
         * later updates.
         */
        private java.util.ArrayList<Object> labels = new java.util.ArrayList<>();
        private java.util.ArrayList<Object> clazzTagBeans = new java.util.ArrayList<>();

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getShowLines() {
            return showLines;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }

        public boolean isSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public java.util.ArrayList<Object> getLabels() {
            return labels;
        }

        /**
         * Copies the given elements into the owned list, and a null argument just empties it;
         * later changes to the caller's list are not reflected here.
         */
        public void setLabels(java.util.List<?> labels) {
            this.labels.clear();
            if (labels != null) {
                this.labels.addAll(labels);
            }
        }

        public java.util.ArrayList<Object> getClazzTagBeans() {
            return clazzTagBeans;
        }

        /**
         * Same copy rule as setLabels: the list is cleared first, then all elements of a non-null
         * argument are added.
         */
        public void setClazzTagBeans(java.util.List<?> clazzTagBeans) {
            this.clazzTagBeans.clear();
            if (clazzTagBeans != null) {
                this.clazzTagBeans.addAll(clazzTagBeans);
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
    protected void onBindViewHolder(ViewHolder holder, UserinfoLabelBinder3.UserinfoLabelBean item) {
        boolean visible = item != null && item.isDataFilled();
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        CharSequence title = item.getTitle();
        holder.title.setText(title);
        holder.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        // TextUtils.join writes each label's toString separated by two spaces: labels "a", "b",
        // "c" give "a  b  c", and an empty list gives empty text.
        holder.content.setText(android.text.TextUtils.join("  ", item.getLabels()));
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
