/*
 * Binds one intimacy level row in a multitype RecyclerView list: heart image, title, temperature
 * text, rotating reward names, a details dialog and an optional claim-reward button. The owner
 * sets one value string for the whole binder, and each row compares it with its own min and max to
 * style itself as reached, not yet reached or current. styleType is passed to the animation shown
 * on the current row. The dialog's result and the reward button's click both go out through the
 * single itemClickListener.
 */
package com.obdario.chat.view.binder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.module.match.view.animation.FriendlyIntimacyAnimation;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.dialog.IntimacyLevelDetailsDialog;
import com.obdario.common.util.StringUtils2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的亲密度 专业版条目Binder
 */
public class IntimacyProItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.FriendlyLevelBean, IntimacyProItemBinder.ViewHolder> {

    private static final String TAG = "TopItemIntimacyBinder";

    /**
     * Current intimacy value as text, shared by all rows; when it is empty, every row keeps the
     * default styling.
     */
    private String value;
    private int styleType = 0;

    /**
     * Receives both the dialog's String result and the reward button's level; it may be null, in
     * which case those events do nothing.
     */
    private ItemBinder.OnItemClickListener<Object> itemClickListener;

    public String getValue() {
        return value;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_intimacy_pro_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ItemBinder.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemBinder.OnItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyDetailsBean.DataBean.FriendlyLevelBean ownerBean) {
        ImageLoader2.getInstance().loadImage(holder.smallHeart.getContext(), ownerBean.getBig_heart_url(), holder.smallHeart, -1);
        holder.descText.setText(ownerBean.getTitle());
        holder.loveValueText.setText(ownerBean.getShow_temperature());

        // Every view first goes back to its default look because holders are recycled; without
        // this, a row could keep the dimmed alpha, hidden heart or visible animation of the row it
        // showed before.
        holder.descText.setTextColor(Color.parseColor("#FF3E82"));
        holder.loveValueText.setTextColor(Color.parseColor("#FF4378"));
        holder.smallHeart.setVisibility(View.VISIBLE);
        holder.smallHeart.setAlpha(1f);
        holder.selectIcon.setImageDrawable(holder.defaultSelectIcon);
        holder.friendlyAnimation.setVisibility(View.INVISIBLE);

        //选中点
        if (!SdkStringUtils.isEmpty(value)){
            // Each value is parsed with -1.0 as the fallback, and the row is restyled only if none
            // of the three equals -1. For example, with min "100" and max "200", a value of "250"
            // is reached, "50" is dimmed and "150" is current. A value equal to max counts as
            // reached, and one equal to min counts as current.
            double curr = StringUtils2.parseDouble(value,-1.0);
            double min = StringUtils2.parseDouble(ownerBean.getMin(),-1.0);
            double max = StringUtils2.parseDouble(ownerBean.getMax(),-1.0);
            if (min!=-1&&max!=-1&&curr!=-1){
                if (curr>=max){
                    //进度超过大于最大值
                    holder.selectIcon.setImageResource(R.drawable.qmyj_loadingdot_1);
                    holder.loveValueText.setTextColor(Color.parseColor("#FF4378"));
                }else if (curr<min){
                    //进度未到最小值
                    holder.selectIcon.setImageResource(R.drawable.qmyj_loadingdot_2);
                    holder.loveValueText.setTextColor(Color.parseColor("#989295"));
                    holder.smallHeart.setAlpha(0.5f);
                    holder.descText.setTextColor(Color.parseColor("#D58B99"));
                }else {
                    //当前选中//进度在之间
                    holder.smallHeart.setVisibility(View.INVISIBLE);
                    holder.loveValueText.setTextColor(Color.parseColor("#FF4378"));
                    holder.selectIcon.setImageResource(R.drawable.qmyj_loadingdot_1);
                    //动画判断
                    String type = ownerBean.getType();
                    if (SdkStringUtils.isEmpty(type)||"1".equals(type)||"0".equals(type)){
                        type = "2"; //空白或 0、1 时按 2 展示
                    }
                    // Only the current row shows the animation, in place of the hidden small
                    // heart, and it gets the normalized type, styleType and both heart assets.
                    holder.friendlyAnimation.setVisibility(View.VISIBLE);
                    holder.friendlyAnimation.showImage(type,styleType,ownerBean.getBig_heart_url(),ownerBean.getBig_heart_svga());

                }
            }
        }

        // Old reward views are removed first because the flipper keeps its children across binds;
        // without this, each rebind would add another copy of the names.
        holder.viewFlipper.removeAllViews();
        //滚动礼物文字
        if (ListUtils.isNotEmpty(ownerBean.getReward_list())) {
            holder.viewFlipper.setVisibility(View.VISIBLE);
            //添加TextView
            for (int i = 0; i < ownerBean.getReward_list().size(); i++) {
                IntimacyDetailsBean.RewardListBean rewardListBean = ownerBean.getReward_list().get(i);
                View viewScroll =
                        LayoutInflater.from(holder.viewFlipper.getContext())
                                .inflate(R.layout.view_intimacy_level_progress_scroll, null);
                TextView textView = viewScroll.findViewById(R.id.tv_scroll);
                textView.setText(rewardListBean.getName());
                holder.viewFlipper.addView(viewScroll);
            }
            // A single name stays still; two or more rotate.
            if(ownerBean.getReward_list().size()==1){
                holder.viewFlipper.stopFlipping();
            }else{
                holder.viewFlipper.startFlipping();
            }
        } else {
            holder.viewFlipper.setVisibility(View.GONE);
        }

        // The dialog data travels in the view tag, and the listener reads it at click time, so a
        // recycled holder opens the dialog of the row it shows now. If the tag is not a
        // DialogBean, including when it is null, the click does nothing.
        holder.clickView.setTag(ownerBean.getDialog());
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof IntimacyDetailsBean.DialogBean) {
                    IntimacyLevelDetailsDialog dialog = new IntimacyLevelDetailsDialog(view.getContext());
                    dialog.setDialogBean((IntimacyDetailsBean.DialogBean) view.getTag());
                    dialog.setDialogCallback(new BaseDialog.DialogCallback() {
                        @Override
                        public void onResult(int position, Object obj) {
                            // Only a String result is forwarded, and it is passed with a null
                            // view, so listeners cannot use the view on this path.
                            if (obj instanceof String) {
                                String data = (String) obj;
                                if (itemClickListener != null) {
                                    itemClickListener.OnItemClick(null, data);
                                }
                            }
                        }

                        @Override
                        public void onAction(int position) {

                        }
                    });
                    dialog.show();
                }
            }
        });

        //判断是否领取礼包
        if (ownerBean.getReceive_award_button() != null) {
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.viewFlipper.removeAllViews();
            holder.viewFlipper.setVisibility(View.GONE);
            //绑定 数据等
            holder.getButtonText.setText(ownerBean.getReceive_award_button().getTitle());
            ImageLoader2.getInstance().loadImage(holder.iconImage.getContext(), ownerBean.getReceive_award_button().getIcon(), holder.iconImage, 0);
            //点击事件传等级
            holder.rewardLayout.setTag(ownerBean.getLevel());
            // The tag is read at click time, so the listener gets the level of the row last bound
            // to this holder, together with the clicked view.
            holder.rewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(view, view.getTag());
                    }
                }
            });
        } else {
            // Hidden otherwise so a recycled row does not keep another row's claim button; its old
            // click listener stays attached but cannot be tapped while the layout is gone.
            holder.rewardLayout.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView smallHeart;
        ImageView selectIcon;
        Drawable defaultSelectIcon;
        TextView loveValueText;
        TextView descText;
        TextView descPlaceholderText;
        FriendlyIntimacyAnimation friendlyAnimation;

        ViewFlipper viewFlipper;
        View clickView;

        ViewGroup rewardLayout;
        ImageView iconImage;
        TextView getButtonText;

        ViewHolder(View itemView) {
            super(itemView);
            smallHeart = itemView.findViewById(R.id.small_heart);
            selectIcon = itemView.findViewById(R.id.icon_select);
            // Keeps the layout's own select icon so each bind can restore it before choosing a
            // progress dot.
            defaultSelectIcon = selectIcon.getDrawable();
            loveValueText = itemView.findViewById(R.id.love_value_tv);
            descText = itemView.findViewById(R.id.desc_tv);
            descPlaceholderText = itemView.findViewById(R.id.desc_tv_place_holder);
            friendlyAnimation = itemView.findViewById(R.id.friendlyChatAnimation);
            viewFlipper = itemView.findViewById(R.id.viewFlipper);
            clickView = itemView.findViewById(R.id.click_view);
            rewardLayout = itemView.findViewById(R.id.get_reward_layout);
            iconImage = itemView.findViewById(R.id.icon_iv);
            getButtonText = itemView.findViewById(R.id.get_button_tv);
        }
    }
}
