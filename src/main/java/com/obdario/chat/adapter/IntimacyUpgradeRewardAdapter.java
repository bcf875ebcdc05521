/*
 * Binds intimacy reward entries to adapter_intimacy_upgrade_reward rows through BaseQuickAdapter,
 * which inflates that layout and calls convert for each displayed item. Each row loads the reward
 * icon through ImageLoader2 and sets the reward name text.
 */
package com.obdario.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;

import java.util.List;

public class IntimacyUpgradeRewardAdapter extends BaseQuickAdapter<IntimacyDetailsBean.RewardListBean, BaseViewHolder> {
    public IntimacyUpgradeRewardAdapter(@Nullable List<IntimacyDetailsBean.RewardListBean> data) {
        super(R.layout.adapter_intimacy_upgrade_reward, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IntimacyDetailsBean.RewardListBean item) {
        ImageView rewardIconIV = holder.getView(R.id.reward_icon_iv);
        // The loading steps match the level reward adapter; only the inflated layout differs.
        ImageLoader2.getInstance().loadImage(mContext, item.getIcon(), rewardIconIV, 0);
        holder.setText(R.id.reward_name_tv, item.getName());
    }
}
