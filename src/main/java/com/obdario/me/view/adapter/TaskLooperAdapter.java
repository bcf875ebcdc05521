/*
 * Shows an endlessly scrolling list of short text rows, each with an optional shared icon.
 * getItemCount reports Integer.MAX_VALUE whenever there is data, and onBindViewHolder wraps each
 * adapter position back into the real list, so the same entries repeat for as long as the view
 * scrolls. Row text is drawn through one FaceGifHelper, set up in the constructor with animation
 * off, plus two face drawers that are created once and reused for every row. The icon URL comes
 * from setIconUrl and applies to all rows, so set it before rows are bound. Call release when the
 * adapter is discarded.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.TaskListBean;

import java.util.List;

public class TaskLooperAdapter extends RecyclerView.Adapter<TaskLooperAdapter.LoopViewHolder> {

    private List<TaskListBean.DataBean.TopListStringBean> items;
    private LayoutInflater inflater;
    private Context context;
    private FaceGifHelper faceGifHelper;
    private FaceUtil.FaceDrawer defaultFaceConfig;
    private FaceUtil.FaceDrawer defaultGifFaceConfig;
    /**
     * The same icon URL is used for every row; no icon is loaded until setIconUrl supplies a
     * non-empty value.
     */
    private String iconUrl = "";

    public TaskLooperAdapter(Context context, List<TaskListBean.DataBean.TopListStringBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setTextColorRes(R.color.task_top_looper);
        faceGifHelper.setAutoPlay(false);
        faceGifHelper.setUseDefaultFace(true);
        faceGifHelper.init();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @NonNull
    @Override
    public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoopViewHolder(inflater.inflate(R.layout.item_task_loop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoopViewHolder holder, int position) {

        // The list loops endlessly, so map the position back into the data range
        TaskListBean.DataBean.TopListStringBean item = items.get(position % items.size());
        // Every row shares the same helper and drawer objects, so any change to their settings
        // affects all rows.
        faceGifHelper.setFaceText(item.getContent(), holder.loopText, item.getContent(),
                getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);

        // Rows only get an icon when one has been set; otherwise the icon view is left as it is.
        if (!StringUtils2.isEmpty(iconUrl))
            ImageLoader2.getInstance().loadImage(holder.iconView.getContext(), iconUrl, holder.iconView, -1);
    }

    /**
     * Creates the drawer on first use and reuses it afterwards. Each call resets the face type,
     * and for DefaultFace also sets the size to 25 by 25, so the caller's argument decides the
     * shared setting for every row.
     */
    FaceUtil.FaceDrawer getDefaultFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceDrawer(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setSize(25, 25);
        }
        return defaultFaceConfig;
    }

    /**
     * Same pattern as getDefaultFaceConfig, but with its own cached drawer and a size of 27 by 27
     * for DefaultGifFace.
     */
    FaceUtil.FaceDrawer getDefaultGifFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultGifFaceConfig == null) {
            defaultGifFaceConfig = new FaceUtil.FaceDrawer(false);
        }
        defaultGifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceConfig.setSize(27, 27);
        }
        return defaultGifFaceConfig;
    }

    @Override
    public int getItemCount() {
        // Empty or null data gives 0, so onBindViewHolder never divides by a size of zero.
        // Otherwise the count is Integer.MAX_VALUE. Example: with 3 items, position 7 shows item 7
        // % 3 = 1.
        return items == null || items.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    static class LoopViewHolder extends RecyclerView.ViewHolder {

        private RensaVioEmojiTextView loopText;
        private ImageView iconView;

        LoopViewHolder(@NonNull View itemView) {
            super(itemView);
            loopText = itemView.findViewById(R.id.loopText);
            iconView = itemView.findViewById(R.id.iconLoop);
        }
    }

    /**
     * Releases the helper and clears its cache. The field is not reset, so binding rows after this
     * still uses the released helper.
     */
    public void release() {
        if (faceGifHelper != null) {
            faceGifHelper.release();
            faceGifHelper.clearCache();
        }
    }
}
