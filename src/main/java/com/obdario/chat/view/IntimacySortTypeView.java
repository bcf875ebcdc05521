/*
 * Inflates a sort-choice panel made of two options inside a container. Tapping an option stores 1
 * or 2 under the AppConfig key "intimacy_sort_type", hides the panel and notifies the
 * SortTypeClickListener. Whenever the view becomes visible, it re-reads that key to highlight the
 * stored choice. The colors therefore follow the saved value, not the last tap.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.init.AppConfig;

public class IntimacySortTypeView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout sortTypeContainer;
    private TextView intimacySortText,chatSortText;

    private SortTypeClickListener sortTypeListener;

    public IntimacySortTypeView(@NonNull Context context) {
        this(context,null);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout itself, so the ids in initViews() are found among its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.intimacy_sort_type_view,this);
        initViews();
    }

    private void initViews() {
        sortTypeContainer = findViewById(R.id.rel_intimacy_sort_type);
        // Tapping the container closes the panel without changing the stored sort type.
        sortTypeContainer.setOnClickListener(this);

        intimacySortText = findViewById(R.id.tv_sort_intimacy);
        intimacySortText.setOnClickListener(this);

        chatSortText = findViewById(R.id.tv_sort_chat);
        chatSortText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_intimacy_sort_type:
                setVisibility(View.GONE);
                if (sortTypeListener!=null){
                    sortTypeListener.OnIntimacyPanelClick();
                }
                break;
            // 维度 亲密度
            case R.id.tv_sort_intimacy:
                // The intimacy option stores 1, the same value setVisibility falls back to when
                // nothing is stored.
                AppConfig.setInt("intimacy_sort_type",1);
                setVisibility(View.GONE);
                if (sortTypeListener!=null){
                    sortTypeListener.OnIntimacySortTypeClick();
                }
                break;
            // 维度 聊天
            case R.id.tv_sort_chat:
                // The chat option stores 2. setVisibility highlights the chat option for any value
                // other than 1.
                AppConfig.setInt("intimacy_sort_type",2);
                setVisibility(View.GONE);
                if (sortTypeListener!=null){
                    sortTypeListener.OnIntimacySortTypeClick();
                }
                break;
            default:
                break;
        }

    }

    public void setOnIntimacySortTypeClickListener(SortTypeClickListener sortTypeListener){
        this.sortTypeListener = sortTypeListener;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE refreshes the colors; GONE and INVISIBLE leave them unchanged. The stored
        // value defaults to 1, so with nothing saved the intimacy option is highlighted.
        if (visibility ==View.VISIBLE){
            // 刷新选中状态
            int sortType = AppConfig.getInt("intimacy_sort_type", 1);
            if (sortType == 1) {
                intimacySortText.setTextColor(getResources().getColor(R.color.purple13));
                chatSortText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
            }else{
                intimacySortText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                chatSortText.setTextColor(getResources().getColor(R.color.purple13));
            }
        }
    }

    /**
     * OnIntimacySortTypeClick follows an option tap, after the value is saved and the panel is
     * hidden. OnIntimacyPanelClick follows a tap on the container.
     */
    public interface SortTypeClickListener{
        void OnIntimacySortTypeClick();
        void OnIntimacyPanelClick();
    }
}
