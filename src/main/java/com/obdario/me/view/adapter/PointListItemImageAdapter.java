/*
 * Binds point-list entries that carry an image. It loads the image and draws the name, subtitle,
 * status, time and extra tips through a FaceGifHelper owned by this adapter, hiding each text view
 * whose value is empty. The constructor creates and starts the helper with caching off and
 * animation on. The owner calls release when done, and convert must not run afterwards because it
 * uses the helper without a null check. Two FaceDrawer configs are built lazily and reused by
 * every setFaceText call.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.PointListDetailBean;

import java.util.List;

public class PointListItemImageAdapter extends BaseQuickAdapter<PointListDetailBean.ListBean, BaseViewHolder> {
    private FaceGifHelper faceGifHelper;
    /**
     * One drawer object is shared by all calls and reconfigured each time buildFaceConfig runs.
     */
    private FaceUtil.FaceDrawer defaultFaceConfig;
    private FaceUtil.FaceDrawer gifFaceConfig;
    public PointListItemImageAdapter(Context context, @Nullable List<PointListDetailBean.ListBean> data) {
        super(R.layout.item_point_list_image, data);
        // The helper is tied to the context given here and runs from construction until release.
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setCacheEnabled(false);
        faceGifHelper.setAnimationEnabled(true);
        faceGifHelper.start();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PointListDetailBean.ListBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvUse = helper.getView(R.id.tv_use);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvOther = helper.getView(R.id.tv_other);
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageLoader2.getInstance().loadImage(ivImage.getContext(), (Object) item.getImage(), ivImage,0);
        // Each field follows the same rule: empty or null hides its view, and otherwise the same
        // raw string is passed as both text arguments, without the EmojiCategory conversion the
        // result adapters use.
        if (StringUtils2.isNotEmpty(item.getName())) {
            tvName.setVisibility(View.VISIBLE);
            faceGifHelper.setFaceText(item.getName(),tvName,item.getName(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        } else {
            tvName.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getSubtitle())) {
            tvUse.setVisibility(View.VISIBLE);
            faceGifHelper.setFaceText(item.getSubtitle(),tvUse,item.getSubtitle(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        } else {
            tvUse.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getStatus())) {
            tvStatus.setVisibility(View.VISIBLE);
            faceGifHelper.setFaceText(item.getStatus(),tvStatus,item.getStatus(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        } else {
            tvStatus.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getTime())) {
            tvTime.setVisibility(View.VISIBLE);
            faceGifHelper.setFaceText(item.getTime(),tvTime,item.getTime(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        } else {
            tvTime.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getOther_tips())) {
            tvOther.setVisibility(View.VISIBLE);
            faceGifHelper.setFaceText(item.getOther_tips(),tvOther,item.getOther_tips(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        } else {
            tvOther.setVisibility(View.GONE);
        }
    }

    /**
     * The field is nulled after stopping and releasing, so a second call does nothing.
     */
    public void release(){
        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
            faceGifHelper = null;
        }
    }

    /**
     * Returns the single shared drawer, changed in place. The 25x25 size is set only for
     * DefaultFace, so any other type keeps whatever size was set last.
     */
    private FaceUtil.FaceDrawer buildFaceConfig(FaceUtil.FaceType type){
        if(defaultFaceConfig == null){
            defaultFaceConfig = new FaceUtil.FaceDrawer(false);
        }
        defaultFaceConfig.setFaceType(type, true);
        if(type == FaceUtil.FaceType.DefaultFace){
            defaultFaceConfig.setSize(25, 25);
        }
        return defaultFaceConfig;
    }

    /**
     * Same pattern as buildFaceConfig with a separate shared drawer, set to 27x27 only for
     * DefaultGifFace.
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
