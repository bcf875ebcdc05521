/*
 * Renders a profile section that lists certification entries inside a nested list, and opens the
 * authentication center when the section is tapped. onBindViewHolder copies the bean's title, user
 * id and certification list into the holder's own MultiTypeAdapter, whose entries are drawn by one
 * UserinfoAuthItemBinder per holder. The bean's style chooses between a horizontal single row of
 * compact entries and a four-column grid. Each bind swaps the layout manager, item decoration,
 * right margin, touch interception and spacer visibility to match that choice. The holder builds
 * all these helpers once in its constructor, so rebinding only reconfigures them.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.common.util.ScreenUtil;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.nearby.view.PressedRelativeLayout;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 个人资料认证信息组件
 */
public class UserinfoAuthBinder extends ItemViewBinder<UserinfoAuthBinder.UserinfoAuthBean, UserinfoAuthBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull UserinfoAuthBinder.ViewHolder holder, @NonNull UserinfoAuthBinder.UserinfoAuthBean item) {
        // The bean is kept as the container's tag so onClick can read isSelf straight from the
        // clicked view.
        holder.container.setTag(item);

        holder.titleView.setData(item.getTitle());
        // The enter arrow is shown only on the viewer's own profile, which is also the only case
        // where onClick opens anything.
        holder.titleView.setShowEnter(item.isSelf());

        // The per-holder item binder must get this profile's id here, because item clicks send it
        // with their tasks.
        holder.itemBinder.setUserId(item.getUserId());
        // The backing list is cleared and refilled as a whole, then fully refreshed, because a
        // recycled holder may still hold another bean's entries.
        holder.items.clear();
        holder.items.addAll(item.getCertificationInfoList());
        holder.adapter.notifyDataSetChanged();

        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
        // Only the exact string "1" selects the horizontal row; null or any other style falls
        // through to the grid.
        if ("1".equals(item.getStyle())) {
            holder.recyclerView.setLayoutManager(holder.linearLayoutManager);
            holder.itemBinder.setCompact(true);
            // At most one decoration is meant to be present: removing index 0 before adding keeps
            // decorations from piling up on each rebind.
            if (holder.recyclerView.getItemDecorationCount() > 0) {
                holder.recyclerView.removeItemDecorationAt(0);
            }
            holder.recyclerView.addItemDecoration(holder.commDecoration);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.recyclerView.getLayoutParams();
            // The row runs to the right edge, while the grid branch sets a 20dp right margin.
            params.rightMargin = 0;
            holder.recyclerView.setLayoutParams(params);
            // Touch interception is off in row mode and on in grid mode.
            holder.recyclerView.setInterceptTouch(false);
            holder.spaceView.setVisibility(View.VISIBLE);
            // The spacer hides while the container is pressed. The style is checked again inside
            // because this listener stays attached after the holder is rebound to a grid-style
            // bean; the grid branch does not clear it.
            holder.container.setOnDrawableStateChangedListener((isPressed) -> {
                if("1".equals(item.getStyle())) {
                    holder.spaceView.setVisibility(isPressed ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            // Grid mode: four vertical columns with non-compact, match-parent entries and grid
            // spacing.
            holder.recyclerView.setLayoutManager(holder.gridLayoutManager);
            holder.itemBinder.setCompact(false);
            if (holder.recyclerView.getItemDecorationCount() > 0) {
                holder.recyclerView.removeItemDecorationAt(0);
            }
            holder.recyclerView.addItemDecoration(holder.gridSpacingDecoration);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.recyclerView.getLayoutParams();
            params.rightMargin = DensityUtils.dp2px(holder.recyclerView.getContext(), 20);
            holder.recyclerView.setLayoutParams(params);
            holder.recyclerView.setInterceptTouch(true);
            holder.spaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the section container are handled; the holder registers this binder as
        // that container's listener.
        if (v.getId() == R.id.ll_userinfo_auth) {
            // Clicks from any host other than UserInfoDetailActivity are ignored.
            if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            Object tag = v.getTag();
            if (tag instanceof UserinfoAuthBean) {
                if (((UserinfoAuthBean) tag).isSelf()) {
                    Intent intent = new Intent(v.getContext(), AuthenticationCenterActivity.class);
                    v.getContext().startActivity(intent);
                }
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoAuthBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_userinfo_auth, parent, false);
        return new UserinfoAuthBinder.ViewHolder(view, this);
    }

    /**
     * Section data. isSelf controls the enter arrow and the click action, and style "1" selects
     * the row layout over the grid.
     */
    public static class UserinfoAuthBean extends UserinfoBase implements Serializable {
        private boolean isSelf;
        private String style;
        private String userId;
        private List<UserInfo.CertificationInfo> certificationInfoList;

        public List<UserInfo.CertificationInfo> getCertificationInfoList() {
            return certificationInfoList;
        }

        public String getStyle() {
            return style;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setCertificationInfoList(List<UserInfo.CertificationInfo> certificationInfoList) {
            this.certificationInfoList = certificationInfoList;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Owns the views and all nested-list helpers, so that binding only has to switch between the
     * two prebuilt configurations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private PressedRelativeLayout container;
        private UserinfoItemTitleView3 titleView;
        private View dividerView;
        private View spaceView;
        private NestedBaseRecyclerView recyclerView;

        /**
         * One item binder per holder, so the user id and compact flag set during bind apply only
         * to this section's entries.
         */
        private UserinfoAuthItemBinder itemBinder;
        private GridLayoutManager gridLayoutManager;
        private LinearLayoutManager linearLayoutManager;
        private GridSpacingItemDecoration gridSpacingDecoration;
        private CommItemDecoration commDecoration;
        private MultiTypeAdapter adapter;
        /**
         * Backing list handed to the adapter; bind mutates it in place instead of replacing it.
         */
        private Items items = new Items();

        public ViewHolder(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_userinfo_auth);
            container.setOnClickListener(onClickListener);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            spaceView = itemView.findViewById(R.id.view_space);
            recyclerView = itemView.findViewById(com.rensavio.im.R.id.recyclerView);

            adapter = new MultiTypeAdapter(items);

            itemBinder = new UserinfoAuthItemBinder();
            adapter.register(UserInfo.CertificationInfo.class, itemBinder);

            // The column count must match itemNum in computeItemWidth, or the computed gap will
            // not fill the row.
            int columnNum = 4;
            gridLayoutManager = new GridLayoutManager(itemView.getContext(), columnNum);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

            recyclerView.setLayoutManager(gridLayoutManager);
            int itemWidth = computeItemWidth(itemView.getContext());
            int itemSpacing = getSpacing(itemView.getContext());
            // The spacing values are computed once from the screen width at construction and are
            // not recomputed when the holder is rebound.
            gridSpacingDecoration = new GridSpacingItemDecoration(columnNum, itemWidth, itemSpacing, false, false);
            // 13dp spacing for the row decoration, sized with the application context.
            commDecoration = CommItemDecoration.create(ApplicationBase.instance, 0, ScreenUtil.dp2px(ApplicationBase.instance, 13.0F));
            recyclerView.setAdapter(adapter);
        }

        /**
         * Subtracts 20dp of padding on each side and four measured entry widths from the screen
         * width, splits what remains across the three gaps between four columns, then takes off
         * one pixel. Example: width 1080, padding 60, entry 150 gives 1080-120-600=360, then
         * 360/3-1=119.
         */
        private int computeItemWidth(Context context) {
            int itemWidth = itemBinder.measureItemWidth(context);
            int allWidth = ScreenUtil.getScreenWidth();
            int padding = ScreenUtil.dp2px(context, 20.0F);
            int itemNum = 4;
            int spacing = 3;
            int remainWidth = allWidth - 2 * padding - itemNum * itemWidth;
            return (remainWidth / spacing) - 1;
        }

        /**
         * Fixed 14dp spacing passed as the grid decoration's last size argument.
         */
        private int getSpacing(Context context) {
            return ScreenUtil.dp2px(context, 14.0F);
        }
    }
}
