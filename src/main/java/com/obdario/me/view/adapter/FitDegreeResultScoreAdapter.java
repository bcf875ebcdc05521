/*
 * Binds each ScoreBean to a row. The title is set as plain text and the value is drawn through the
 * supplied FaceGifHelper. When a listener is set, a value containing "<img_xing_icon>" becomes
 * tappable. The value view is then styled from the bean's color, size and bold fields. The caller
 * supplies the row layout.
 */
package com.obdario.me.view.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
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

public class FitDegreeResultScoreAdapter extends BaseQuickAdapter<FitDegreeMeasureBean.ScoreBean,BaseViewHolder> {
    private FaceGifHelper faceGifHelper;
    private View.OnClickListener xingClickListener;

    /**
     * The layout passed in must contain the score_name and score_num views that convert looks up.
     */
    public FitDegreeResultScoreAdapter(int layoutResId, @Nullable List<FitDegreeMeasureBean.ScoreBean> data, FaceGifHelper faceGifHelper) {
        super(layoutResId,data);
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FitDegreeMeasureBean.ScoreBean item) {
        helper.setText(R.id.score_name,item.getTitle());

        TextView socre_tv = helper.getView(R.id.score_num);
        if (faceGifHelper != null){
            faceGifHelper.setFaceText(StringUtils2.nullToEmpty(item.getValue()), socre_tv, EmojiCategory.convert(StringUtils2.nullToEmpty(item.getValue())), null, null, true);
        }
        // Click state changes only when a listener exists. Otherwise a recycled view keeps its
        // earlier listener.
        if(xingClickListener != null){//添加点击监听
            if(StringUtils2.isNotEmpty(item.getValue()) && item.getValue().contains("<img_xing_icon>")){
                socre_tv.setOnClickListener(xingClickListener);
            }else{
                socre_tv.setOnClickListener(null);
            }
        }

        // Any exception while styling is swallowed and stops the steps after it. For example, a
        // malformed color string makes Color.parseColor throw, so that row also skips the size and
        // bold handling.
        try {
            if (StringUtils2.isNotEmpty(item.getValue_text_color())) {
                socre_tv.setTextColor(Color.parseColor(item.getValue_text_color()));
            }
            if (StringUtils2.isNotEmpty(item.getValue_text_size())) {
                // The size string is applied in dip units, so "16" gives 16dp text.
                socre_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtils2.parseNumber(item.getValue_text_size()));
            }
            // Only the exact string "1" means bold. Anything else, including null, resets to
            // normal, so a recycled row loses bold left from an earlier bind.
            if ("1".equals(item.getValue_text_bold())) {
                socre_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                socre_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } catch (Exception ignore) {
        }
    }

    public void setXingClickListener(View.OnClickListener xingClickListener) {
        this.xingClickListener = xingClickListener;
    }
}
