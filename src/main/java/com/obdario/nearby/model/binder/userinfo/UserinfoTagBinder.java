/*
 * Binds a titled tag-list row in the user-info page and lets the row be expanded. The ViewHolder
 * owns a list of strings that its TagAdapter also reads; on each bind, onBindViewHolder replaces
 * that list's contents with the item's tags and tells the TagsLayout to refresh. The binder acts
 * as both the click and the long-click listener. A click on the row asks UserInfoDetailActivity to
 * handle the title, but only for the current user. A click on the tags or on the built-in "展开"
 * view sets a binder-wide expanded flag and rebinds every row. A long press sends the item's id to
 * DensityUtils.copyText.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.TagsLayout;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoTagBinder extends ItemViewBinder<UserinfoTagBinder.UserinfoTagBean, UserinfoTagBinder.ViewHolder> implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * This flag is shared by every row this binder binds and is never reset here. After one expand
     * click, every row bound afterwards passes 0 to setShowLine instead of its own line count.
     */
    private boolean expanded;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoTagBean item) {
        // The bean is stored as the row's tag so that onClick and onLongClick can recover it from
        // the view alone.
        holder.tagLayout.setTag(item);
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            titleViewLayoutParams.setMargins( 0, item.getMarginTop(), 0, 0);
            holder.titleView.setLayoutParams(titleViewLayoutParams);
        }
        // With showID set, the title gets an "(ID:…)" suffix, and the binder is handed to the
        // title view together with the item for copying the id.
        if (item.isShowID()) {
            holder.titleView.setTitleAndId(item.getTitle(), "(ID:" + item.getId() + ")");
            holder.titleView.setIdCopyListener(this, item);
        } else {
            holder.titleView.setData(item.getTitle());
        }
        holder.titleView.setShowEnter(item.isSelf());

        // tags is the same list object the TagAdapter was built with, so clearing and refilling it
        // in place updates what the adapter serves. getTags() must not be null, because addAll
        // throws on a null collection.
        holder.tags.clear();
        holder.tags.addAll(item.getTags());
        holder.tagsLayout.notifyDataChanged();
        holder.tagsLayout.setShowLine(expanded ? 0 : item.getShowLines());
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
        // The tags layout gets the expand listener only for other users' profiles. The rel_tag row
        // and the expand view were already wired in the ViewHolder constructor.
        if (!item.isSelf()) {
            holder.tagsLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_tag:
                if(v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) v.getContext();
                    // The check reads the activity's own userInfo, not the item, to decide whether
                    // this profile belongs to the current user. It stops early when that info or
                    // its userid is missing.
                    if (userInfoDetailActivity.userInfo == null || StringUtils2.isEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                        return;
                    }
                    Object obj = v.getTag();
                    if (obj instanceof UserinfoTagBean) {
                        UserinfoTagBean item = (UserinfoTagBean) obj;
                        if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid())) {
                            // Only the profile owner reaches rightBtnClick, which receives the
                            // row's title.
                            userInfoDetailActivity.rightBtnClick(item.getTitle());
                        }
                    }
                }
                break;
            case R.id.tagsLayout:
            case R.id.userinfo_tag_layout_expand:
                // Setting the flag alone changes nothing on screen. notifyDataSetChanged rebinds
                // every row, and each row then reads the flag in onBindViewHolder.
                expanded = true;
                getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof UserinfoTagBean) {
            UserinfoTagBean item = (UserinfoTagBean) obj;
            DensityUtils.copyText(ApplicationBase.instance, StringUtils2.nullToEmpty(item.getId()));
        }
        // Returning false leaves the long press unconsumed, so other handling of the same gesture
        // can still run.
        return false;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_tag, parent, false);
        // The binder is passed in as the listener, so every view wired in the ViewHolder reports
        // back to this binder's onClick.
        return new ViewHolder(root, this);
    }

    /**
     * 标签
     */
    public static class UserinfoTagBean extends UserinfoBase implements Serializable {
        private boolean showID;
        private String id;
        private List<String> tags;
        private boolean isSelf;
        /**
         * This is the line count handed to setShowLine while the binder is not expanded.
         */
        private int showLines;

        public String getId() {
            return id;
        }

        public int getShowLines() {
            return showLines;
        }

        public List<String> getTags() {
            return tags;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public boolean isShowID() {
            return showID;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setShowID(boolean showID) {
            this.showID = showID;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout tagLayout;
        private UserinfoItemTitleView3 titleView;
        private TagsLayout tagsLayout;
        /**
         * The adapter and the tags field hold the same list, which is filled by onBindViewHolder
         * and read by the adapter through getCount and getItem.
         */
        private TagAdapter adapter;
        private List<String> tags;
        private View divider;

        public ViewHolder(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);
            tagLayout = itemView.findViewById(R.id.rel_tag);
            tagLayout.setOnClickListener(listener);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.userinfoItemTitleView);

            tagsLayout = itemView.findViewById(R.id.tagsLayout);
            tags = new ArrayList<>();
            adapter = new TagAdapter(itemView.getContext(), tags);
            tagsLayout.setAdapter(adapter);
            View view = createExpandView(itemView.getContext());
            view.setOnClickListener(listener);
            // The expand view is built once per holder. It carries the binder's listener, and its
            // fixed id is what onClick matches on.
            tagsLayout.setExpandView(view);

            divider = itemView.findViewById(R.id.view_divider);
        }

        private View createExpandView(Context context) {
            LinearLayout expandView = new LinearLayout(context);
            // Without this id, clicks on the expand view would match no case in the binder's
            // onClick.
            expandView.setId(R.id.userinfo_tag_layout_expand);
            expandView.setOrientation(LinearLayout.HORIZONTAL);
            expandView.setGravity(Gravity.CENTER_VERTICAL);
            int padding0 = DensityUtils.dp2px(context, 10);
            int padding1 = DensityUtils.dp2px(context, 4);
            // The padding is 10dp on the left, 4dp on top and bottom, and 14dp on the right (10 +
            // 4), which leaves room after the arrow icon.
            expandView.setPadding(padding0, padding1, padding0 + padding1, padding1);

            TextView textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#888888"));
            textView.setText("展开");
            expandView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView iconView = new ImageView(context);
            iconView.setImageResource(R.drawable.edit_introduce_arrow_icon);
            int size = DensityUtils.dp2px(context, 13);
            // The icon height is fixed at 13dp while its width wraps, and the 2dp left margin and
            // 1dp top margin place it beside the label.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
            params.leftMargin = DensityUtils.dp2px(context, 2);
            params.topMargin = DensityUtils.dp2px(context, 1);
            expandView.addView(iconView, params);
            return expandView;
        }

    }

    public static class TagAdapter implements TagsLayout.Adapter<String> {

        private List<String> items;
        private Context context;

        public TagAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public View getView(int position, String item, View convertView) {
            TextView textView;
            // A recycled TextView is reused, and any other view type is replaced with a new
            // TextView. Every style below is reapplied on each call, so a reused view never keeps
            // an older look.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
            }
            // Each tag gets 8dp of horizontal padding and 4dp of vertical padding around 13sp
            // text, on the tag background drawable.
            int paddingLeft = DensityUtils.dp2px(context, 8);
            int paddingTop = DensityUtils.dp2px(context, 4);
            textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText(item);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundResource(R.drawable.bg_userinfo_tag_item);
            return textView;
        }

    }

}
