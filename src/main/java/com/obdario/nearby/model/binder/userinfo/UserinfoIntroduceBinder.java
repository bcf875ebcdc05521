/*
 * Shows a profile's about-me text under a section title. The bean carries a user id, a self flag
 * and the result of the about-me request, but the binder reads only the title and the description
 * nested in that result. Each bind resets visibility and both texts because holders are recycled.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import me.drakeet.multitype.ItemViewBinder;

/** The profile's "about me" section (text introduction). */
public class UserinfoIntroduceBinder extends ItemViewBinder<UserinfoIntroduceBinder.UserinfoIntroduceBean, UserinfoIntroduceBinder.ViewHolder> {
    /** The data of this section of the profile. */
    public static class UserinfoIntroduceBean extends UserinfoBase {
        private String userId;
        private boolean self;
        /**
         * Result of the about-me request; if it is null, or its data is null, the description
         * binds as empty text.
         */
        private UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
            return userAboutMeInfo;
        }

        public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
            this.userAboutMeInfo = userAboutMeInfo;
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
    protected void onBindViewHolder(ViewHolder holder, UserinfoIntroduceBinder.UserinfoIntroduceBean item) {
        // The row is hidden when the bean is absent or not yet filled; the early return then skips
        // the text updates, and the row stays gone.
        boolean visible = item != null && item.isDataFilled();
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        // The title is taken as is from the base bean, so null and empty both hide the title view.
        CharSequence title = item.getTitle();
        holder.title.setText(title);
        holder.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        // Walks from the info to its data and then to the description, stopping at the first null:
        // a response whose data is null shows an empty content line instead of throwing.
        holder.content.setText(item.getUserAboutMeInfo() != null && item.getUserAboutMeInfo().getData() != null && item.getUserAboutMeInfo().getData().getDescription() != null ? item.getUserAboutMeInfo().getData().getDescription() : "");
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
