/*
 * Binds search parameters as rows that each show a title and two option views, with one of two
 * layouts chosen by the entity's item type. Both option views are registered as child clicks, so
 * taps reach the adapter's item-child click listener. For the single type, the highlighted option
 * is decided on each bind by comparing the entity's current name with its first option's name.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.data.util.CollectionUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class NearBySearchSimpleAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {

    public static final int ITEM_SINGLE = 1;

    public static final int ITEM_DOUBLE = 2;

    public NearBySearchSimpleAdapter(List<SearchParameterEntity> data) {
        super(data);
        addItemType(ITEM_SINGLE, R.layout.ms_nearby_search_sample_single);
        addItemType(ITEM_DOUBLE, R.layout.ms_nearby_search_sample_double);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchParameterEntity item) {
        helper.setText(R.id.textTitle, item.getTitle());
        helper.addOnClickListener(R.id.selectLeft);
        helper.addOnClickListener(R.id.selectRight);
        switch (item.getItemType()) {
            case ITEM_SINGLE:
                // This case needs at least two options, or get(1) throws
                // IndexOutOfBoundsException. item.getName() must also be non-null.
                TextView textViewLeft = helper.getView(R.id.selectLeft);
                TextView textViewRight = helper.getView(R.id.selectRight);
                textViewLeft.setText(item.getOptions().get(0).getName());
                textViewRight.setText(item.getOptions().get(1).getName());
                // Example: with options A and B and name A, the left view is highlighted. Any
                // other name highlights the right view, including a name that matches neither
                // option.
                if(item.getName().equals(item.getOptions().get(0).getName())){
                    setSelectedStyle(textViewLeft);
                    setUnselectedStyle(textViewRight);
                }else{
                    setSelectedStyle(textViewRight);
                    setUnselectedStyle(textViewLeft);
                }
                break;
            case ITEM_DOUBLE:
                // With fewer than two options, neither option text is set on this bind.
                if (CollectionUtils.isNotEmpty(item.getOptions()) && item.getOptions().size() > 1) {
                    String leftValue = item.getOptions().get(0).getName();
                    String rightValue = item.getOptions().get(1).getName();
                    helper.setText(R.id.selectLeft, "" + leftValue);
                    helper.setText(R.id.selectRight, rightValue);
                }
                break;
            default:
                break;
        }
    }

    private void setSelectedStyle(TextView textView){
        textView.setTextColor(Color.parseColor("#8b4cf6"));
        // setSelected also switches any selected-state drawable on the view, such as its
        // background.
        textView.setSelected(true);
    }

    private void setUnselectedStyle(TextView textView){
        textView.setTextColor(Color.parseColor("#343434"));
        textView.setSelected(false);
    }
}
