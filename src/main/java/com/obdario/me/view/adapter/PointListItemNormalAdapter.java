/*
 * Binds plain point-history rows. Datetime, number, count and title are each drawn through a
 * FaceGifHelper owned by this adapter, with null values turned into empty strings. A date header
 * is shown only on the first row of each run of equal dates. The helper is started in the
 * constructor and freed by release, which the owner calls; convert must not run after that. The
 * face drawers are built lazily and shared as in the image variant.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.PointListDetailBean;

import java.util.List;

public class PointListItemNormalAdapter extends BaseQuickAdapter<PointListDetailBean.ListBean, BaseViewHolder> {
    private FaceGifHelper faceGifHelper;
    private FaceUtil.FaceDrawer defaultFaceConfig;
    private FaceUtil.FaceDrawer gifFaceConfig;
    public PointListItemNormalAdapter(Context context, @Nullable List<PointListDetailBean.ListBean> data) {
        super(R.layout.item_point_list_normal, data);
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setCacheEnabled(false);
        faceGifHelper.setAnimationEnabled(true);
        faceGifHelper.start();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PointListDetailBean.ListBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvData = helper.getView(R.id.tv_data);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvRemain = helper.getView(R.id.tv_remain);
        TextView tvTitle = helper.getView(R.id.tv_title);

        faceGifHelper.setFaceText(StringUtils2.nullToEmpty(item.getDatetime()), tvTime, StringUtils2.nullToEmpty(item.getDatetime()), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceGifHelper.setFaceText(StringUtils2.nullToEmpty(item.getNumber()), tvNum, StringUtils2.nullToEmpty(item.getNumber()), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceGifHelper.setFaceText(StringUtils2.nullToEmpty(item.getCount()), tvRemain, StringUtils2.nullToEmpty(item.getCount()), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        // getTitle fills tv_data, while tv_title serves as the date header set below.
        faceGifHelper.setFaceText(StringUtils2.nullToEmpty(item.getTitle()), tvData, StringUtils2.nullToEmpty(item.getTitle()), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);

        // For dates A, A, B, headers show on rows 0 and 2 only, because row 1 matches the row
        // before it. An item not found in the data gives -1 and its header is hidden.
        int i = getData().indexOf(item);
        if (StringUtils2.isNotEmpty(item.getDate()) && i >= 0){//有值
            if (i == 0){
                tvTitle.setText(item.getDate());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                // Only the row directly before is compared. Dates must be grouped to get one
                // header per date: A, B, A shows three headers.
                if (item.getDate().equals(getData().get(i - 1).getDate())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(item.getDate());
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }
        }else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Nulls the helper after stopping it, so repeated calls do nothing.
     */
    public void release(){
        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
            faceGifHelper = null;
        }
    }

    /**
     * Returns one shared drawer that is reconfigured on each call. It is sized 25x25 only for
     * DefaultFace.
     */
    private FaceUtil.FaceDrawer buildFaceConfig(FaceUtil.FaceType type) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceDrawer(false);
        }
        defaultFaceConfig.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setSize(25, 25);
        }
        return defaultFaceConfig;
    }

    /**
     * A separate shared drawer, sized 27x27 only for DefaultGifFace.
     */
    private FaceUtil.FaceDrawer buildGifFaceConfig(FaceUtil.FaceType type){
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceDrawer(false);
        }
        gifFaceConfig.setFaceType(type, true);
        if(type == FaceUtil.FaceType.DefaultGifFace){
            gifFaceConfig.setSize(27, 27);
        }
        return gifFaceConfig;
    }
}
