/*
 * Displays the options of one search parameter and marks as selected the option whose value equals
 * the parameter's current value. SearchItemAdapter builds a new instance on each bind, so a new
 * selection shows once the owning row is bound again.
 */
package com.obdario.nearby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.NetworkUtils;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity.OptionsEntity, BaseViewHolder> {

    private SearchParameterEntity searchParameter;

    public SearchItemItemAdapter(List<SearchParameterEntity.OptionsEntity> data, SearchParameterEntity parameter) {
        super(data);
        this.searchParameter = parameter;
        // Only view type 0 is registered with a layout.
        addItemType(0, R.layout.ms_item_item_click);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchParameterEntity.OptionsEntity item) {
        ImageView selectIv = helper.getView(R.id.select_iv);
        TextView selectTv = helper.getView(R.id.select_tv);
        // With no parameter, the icon and colour keep whatever they had and only the text is set.
        if (searchParameter != null) {
            // The parameter's value must be non-null. Options are compared by value, not by name.
            if (searchParameter.getValue().equals(item.getValue())) {
                selectIv.setImageResource(R.drawable.search_round_h);
                selectTv.setTextColor(NetworkUtils.getColor(R.color.register_item_select));
            } else {
                selectIv.setImageResource(R.drawable.search_round_n);
                selectTv.setTextColor(NetworkUtils.getColor(R.color.theme_999999));
            }
        }
        selectTv.setText(item.getName());
    }
}
