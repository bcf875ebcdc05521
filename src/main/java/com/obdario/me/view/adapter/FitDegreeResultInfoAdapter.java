/*
 * Binds each ShowListBean entry to a row with two text views, its title and its value. Both go
 * through the FaceGifHelper the caller passes in, with the third argument converted by
 * EmojiCategory. When a listener has been set, a tap on either text that contains the
 * "<img_xing_icon>" marker goes to that listener. The listener is read at bind time, so rows bound
 * before it was set keep their old click state until they are bound again.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

import java.util.List;

public class FitDegreeResultInfoAdapter extends BaseQuickAdapter<FitDegreeMeasureBean.ShowListBean,BaseViewHolder> {
    private FaceGifHelper faceGifHelper;
    /**
     * One listener shared by every row. While it is null, convert never touches click listeners,
     * so recycled views keep whatever they had.
     */
    private View.OnClickListener xingClickListener;

    public FitDegreeResultInfoAdapter(@Nullable List<FitDegreeMeasureBean.ShowListBean> data, FaceGifHelper faceGifHelper) {
        super(R.layout.adapter_fit_degree_result_info,data);
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FitDegreeMeasureBean.ShowListBean item) {

        TextView result_character_title_tv = helper.getView(R.id.result_character_title_tv);
        // With no helper supplied, neither text view is written at all, and no plain setText path
        // exists.
        if (faceGifHelper != null){
            faceGifHelper.setFaceText(StringUtils2.nullToEmpty(item.getTitle()), result_character_title_tv, EmojiCategory.convert(StringUtils2.nullToEmpty(item.getTitle())), null, null, true);
        }

        TextView result_characteristics_tv = helper.getView(R.id.result_characteristics_tv);
        if (faceGifHelper != null){
            faceGifHelper.setFaceText(StringUtils2.nullToEmpty(item.getVal()), result_characteristics_tv, EmojiCategory.convert(StringUtils2.nullToEmpty(item.getVal())), null, null, true);
        }

        if(xingClickListener != null){//添加点击监听
            setXingClick(item.getTitle(), result_character_title_tv);
            setXingClick(item.getVal(), result_characteristics_tv);
        }
    }

    public void setXingClickListener(View.OnClickListener xingClickListener) {
        this.xingClickListener = xingClickListener;
    }

    /**
     * The listener is cleared when the marker is missing so that a recycled view drops a handler
     * left by an earlier row. Null and empty text count as missing.
     */
    private void setXingClick(String text, TextView tv) {
        if(StringUtils2.isNotEmpty(text) && text.contains("<img_xing_icon>")){
            tv.setOnClickListener(xingClickListener);
        }else{
            tv.setOnClickListener(null);
        }
    }
}
