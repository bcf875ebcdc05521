/*
 * Binds three profile sections, live status, nobility and family, with one binder whose item type
 * is Object, so one holder layout of title over content serves all three. onBindViewHolder picks a
 * branch by the bean's runtime class, and each bean extends the shared base that supplies the
 * title and the filled flag. Any other object yields a hidden row with empty texts. Unlike the
 * other binders here, both texts are written even when the row is hidden.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.find.entity.XingguanEntity;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/** The middle sections of a profile: live (is live / star level), nobility and family, one binder for the three beans. */
public class UserinfoMiddleBinder3 extends ItemViewBinder<Object, UserinfoMiddleBinder3.ViewHolder> {

    /** The user's live status: isliver "1" for anchors, isliveing "1" while live. */
    public static class LiveBean extends UserinfoBase {
        private String isliveing;
        private String isliver;
        private XingguanEntity xingguang;

        public String getIsliveing() {
            return isliveing;
        }

        public void setIsliveing(String isliveing) {
            this.isliveing = isliveing;
        }

        public String getIsliver() {
            return isliver;
        }

        public void setIsliver(String isliver) {
            this.isliver = isliver;
        }

        public XingguanEntity getXingguang() {
            return xingguang;
        }

        public void setXingguang(XingguanEntity xingguang) {
            this.xingguang = xingguang;
        }

    }

    /** The user's nobility. */
    public static class NobleBean extends UserinfoBase {
        private String userid;
        private UserInfo.NobilityInfo nobility_info;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public UserInfo.NobilityInfo getNobility_info() {
            return nobility_info;
        }

        public void setNobility_info(UserInfo.NobilityInfo nobility_info) {
            this.nobility_info = nobility_info;
        }

    }

    /** The family the user belongs to. */
    public static class FamilyBean extends UserinfoBase {
        /**
         * Of the family fields, only name is read when binding.
         */
        private String id;
        private String name;
        private String logo;
        private String level;
        private String level_icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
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
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        // Every branch below assigns visible before it is used; title and content start empty, so
        // a branch that sets neither, like the fallback, writes blank texts.
        boolean visible;
        String title = "";
        String content = "";
        if (item instanceof LiveBean) {
            LiveBean bean = (LiveBean) item;
            visible = bean.isDataFilled();
            title = bean.getTitle();
            // Only the exact string "1" counts as live; null or any other value leaves the content
            // empty, and the anchor flag and star level are not shown.
            content = "1".equals(bean.getIsliveing()) ? "直播中" : "";
        } else if (item instanceof NobleBean) {
            // Noble rows show the title only; content keeps its empty default.
            NobleBean bean = (NobleBean) item;
            visible = bean.isDataFilled();
            title = bean.getTitle();
        } else if (item instanceof FamilyBean) {
            FamilyBean bean = (FamilyBean) item;
            visible = bean.isDataFilled();
            title = bean.getTitle();
            // A family without a name shows the title with a blank second line.
            content = bean.getName() == null ? "" : bean.getName();
        } else {
            // Unknown types, and null (instanceof is false for null), hide the row.
            visible = false;
        }
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // getTitle may return null from any branch, so it is emptied here; content cannot be null
        // at this point.
        holder.title.setText(title == null ? "" : title);
        holder.content.setText(content);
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
