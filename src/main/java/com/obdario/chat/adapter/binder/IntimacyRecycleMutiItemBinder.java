/*
 * Binds one cell of the grid inside an intimacy section: an icon, a title, and either a plain
 * description or a button, on a rounded background whose style depends on the item's status. What
 * a tap does is decided by the row's tag, set during binding. A DialogBean opens
 * IntimacyInteractionDescDialog with it, a String is passed to DeepLinkHandler, and anything else,
 * including null, does nothing.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.dialog.IntimacyInteractionDescDialog;
import com.obdario.common.action.DeepLinkHandler;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 亲密度详情列表
 */
public class IntimacyRecycleMutiItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean.ListBean, IntimacyRecycleMutiItemBinder.ViewHolder> {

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
        View view = inflater.inflate(R.layout.binder_intimacy_muti_recycle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyDetailsBean.DataBean.ShowListBean.ListBean entity) {
        ImageLoader2.getInstance().displayImage(holder.iconImage.getContext(), entity.getIcon(), holder.iconImage, -1);
        holder.contentText.setText(entity.getTitle());
        // The listener reads the tag at tap time, so it acts on the tag set further down in this
        // same bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof IntimacyDetailsBean.DialogBean) {
                    IntimacyInteractionDescDialog dialog = new IntimacyInteractionDescDialog(v.getContext());
                    dialog.setData((IntimacyDetailsBean.DialogBean) v.getTag());
                    dialog.show();
                } else if (v.getTag() instanceof String) {//deeplink
                    DeepLinkHandler.handle((String) v.getTag(), v.getContext());
                }
            }
        });

        //跳转按钮
        if (entity.getButton() == null) {//无按钮时显示文案
            // Without a button the description shows and the tag is the item's dialog, so a tap
            // opens the dialog if there is one.
            holder.buttonLayout.setVisibility(View.GONE);
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(entity.getText());
            holder.itemView.setTag(entity.getDialog());
        } else {
            // With a button the description hides and the tag is the button's tag, so a tap
            // follows it as a deep link when it is a String.
            holder.descText.setVisibility(View.GONE);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            // The arrow is shown only when the button has a non-empty icon URL, and hidden
            // otherwise so a recycled cell does not keep an old arrow.
            if (StringUtils2.isNotEmpty(entity.getButton().getIcon())) {
                holder.arrowImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(holder.arrowImage.getContext(), entity.getButton().getIcon(), holder.arrowImage, 0);
            } else {
                holder.arrowImage.setVisibility(View.GONE);
            }
            holder.itemView.setTag(entity.getButton().getTag());
            holder.buttonText.setText(entity.getButton().getText());
            holder.buttonText.setTextColor(ColorUtils.parseColor(entity.getButton().getColor()));
            int[] colors = {};
            ColorUtils.setGradientBackground(holder.buttonLayout, 1.0F, 9.0F, colors);
        }
        // Both text colors are set on every bind, even while the description is hidden, so a
        // recycled cell never keeps the previous item's colors.
        holder.contentText.setTextColor(ColorUtils.parseColor(entity.getTitle_color()));
        holder.descText.setTextColor(ColorUtils.parseColor(entity.getDesc_color()));
        // Status "1" gets a filled top-to-bottom gradient from bg_top_color to bg_bottom_color;
        // any other status gets a transparent fill with a 1dp outline in bg_top_color, and both
        // use 10dp corners.
        if ("1".equals(entity.getStatus())) {
            //创建一个颜色渐变的Drawable对象
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            int radius = DensityUtils.dp2px(holder.layout.getContext(), 10);
            gd.setCornerRadius(radius);
            int[] colors = {ColorUtils.parseColor(entity.getBg_top_color()), ColorUtils.parseColor(entity.getBg_bottom_color())};
            gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // 为GradientDrawable对象设置颜色类表
            gd.setColors(colors);
            holder.layout.setBackground(gd);
        } else {
            //创建一个带描边的Drawable对象
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            int radius = DensityUtils.dp2px(holder.layout.getContext(), 10);
            gd.setCornerRadius(radius);
            gd.setColor(Color.TRANSPARENT);
            gd.setStroke(DensityUtils.dp2px(holder.layout.getContext(), 1), ColorUtils.parseColor(entity.getBg_top_color()));
            holder.layout.setBackground(gd);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView contentText;
        View layout;
        ViewGroup buttonLayout;
        TextView buttonText;
        ImageView arrowImage;
        TextView descText;

        ViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.icon_iv);
            contentText = itemView.findViewById(R.id.content_tv);
            layout = itemView.findViewById(R.id.layout_ll);
            buttonLayout = itemView.findViewById(R.id.button_layout);
            buttonText = itemView.findViewById(R.id.button_tv);
            arrowImage = itemView.findViewById(R.id.arrow_iv);
            descText = itemView.findViewById(R.id.desc_tv);
        }
    }
}
