/*
 * Shows a profile's guardian section as a title above a content line. UserinfoGuardBean holds one
 * GuardBean, set and read as given. onBindViewHolder hides the row when the bean is null or its
 * data is not filled; otherwise it sets the title and empties the content.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.user.model.GuardBean;
import me.drakeet.multitype.ItemViewBinder;

/** The profile's guardian section. */
public class UserinfoGuardBinder3 extends ItemViewBinder<UserinfoGuardBinder3.UserinfoGuardBean, UserinfoGuardBinder3.ViewHolder> {
    /** The data of this section of the profile. */
    public static class UserinfoGuardBean extends UserinfoBase {
        /**
         * Null until setGuardBean is called.
         */
        private GuardBean guardBean;

        public GuardBean getGuardBean() {
            return guardBean;
        }

        public void setGuardBean(GuardBean guardBean) {
            this.guardBean = guardBean;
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
    protected void onBindViewHolder(ViewHolder holder, UserinfoGuardBinder3.UserinfoGuardBean item) {
        boolean visible = item != null && item.isDataFilled();
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        CharSequence title = item.getTitle();
        holder.title.setText(title);
        // A null or empty title hides just the title view.
        holder.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        // The content is set to an empty string on every visible bind, so a recycled holder shows
        // no text left from an earlier item.
        holder.content.setText("");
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
