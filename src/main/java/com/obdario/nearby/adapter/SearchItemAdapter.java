/*
 * Renders the advanced search form as a list of four row kinds, each with its own layout. Top and
 * height rows bind nothing, and parameter rows show a title and the chosen name. New-parameter
 * rows host a horizontal list of options; a click there writes the chosen option back into the
 * row's entity and then fires the row's own click.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {

    public static final int TYPE_TOP = 1;
    //高级搜索条件
    public static final int TYPE_PARAMETER = 2;
    //高身材
    public static final int TYPE_HEIGHT = 4;

    public static final int TYPE_NEW_PARAMETER = 5;

    public SearchItemAdapter(List<SearchParameterEntity> data) {
        super(data);
        addItemType(TYPE_HEIGHT, R.layout.ms_item_search_height);
        addItemType(TYPE_TOP, R.layout.ms_item_search_top);
        addItemType(TYPE_PARAMETER, R.layout.ms_item_search_pamerater_new);
        addItemType(TYPE_NEW_PARAMETER, R.layout.ms_item_search_new_pamerater);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchParameterEntity item) {
        // Rows are dispatched by the holder's view type, which BaseMultiItemQuickAdapter takes
        // from each entity's item type.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType){
            case TYPE_TOP:

                // Top and height rows have no per-item data to bind.
                break;
            case TYPE_PARAMETER:
                TextView viewValue = helper.getView(R.id.textViewValue);
                helper.setText(R.id.textViewName, item.getTitle());
                // A name equal to this literal gets the first colour below. Any other name,
                // including null, gets the second.
                if("不限".equals(item.getName())){
                    viewValue.setTextColor(Color.parseColor("#B2B2B2"));
                }else{
                    viewValue.setTextColor(Color.parseColor("#000000"));
                }
                helper.getView(R.id.line).setVisibility(View.GONE);

                viewValue.setText(item.getName());
                break;
            case TYPE_HEIGHT:

                break;
            case TYPE_NEW_PARAMETER:
                helper.setText(R.id.textViewName, item.getTitle());
                helper.getView(R.id.line).setVisibility(View.GONE);
                RecyclerView recyclerViewLeadPoint = helper.getView(R.id.recycle_view_ll);
                // A new layout manager and inner adapter are created on every bind, so the inner
                // highlight reflects the entity's value at bind time.
                recyclerViewLeadPoint.setLayoutManager(new LinearLayoutManager(recyclerViewLeadPoint.getContext(), LinearLayoutManager.HORIZONTAL, false));
                SearchItemItemAdapter adapter = new SearchItemItemAdapter(item.getOptions(), item);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        SearchParameterEntity.OptionsEntity entity = (SearchParameterEntity.OptionsEntity) baseQuickAdapter.getData().get(position);
                        
                        // The name and value are copied into the row's entity before performClick,
                        // so the outer row-click listener already sees the new choice.
                        item.setName(entity.getName());
                        item.setValue(entity.getValue());
                        helper.itemView.performClick();
                    }
                });
                recyclerViewLeadPoint.setAdapter(adapter);
                break;
            default:

                break;
        }
    }
}
