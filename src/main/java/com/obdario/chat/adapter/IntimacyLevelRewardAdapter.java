/*
 * Binds intimacy reward entries to adapter_intimacy_level_reward rows through BaseQuickAdapter,
 * which inflates the layout and calls convert for each item it displays. Each row loads the reward
 * icon URL through ImageLoader2 and shows the reward name.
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

public class IntimacyLevelRewardAdapter extends BaseQuickAdapter<IntimacyDetailsBean.RewardListBean, BaseViewHolder> {
    public IntimacyLevelRewardAdapter(@Nullable List<IntimacyDetailsBean.RewardListBean> data) {
        super(R.layout.adapter_intimacy_level_reward, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IntimacyDetailsBean.RewardListBean item) {
        ImageView rewardIconIv = holder.getView(R.id.reward_icon_iv);
        // mContext is the context held by BaseQuickAdapter, and the icon URL comes straight from
        // the bean.
        ImageLoader2.getInstance().loadImage(mContext, item.getIcon(), rewardIconIv, 0);
        holder.setText(R.id.reward_name_tv, item.getName());
    }
}
