/*
 * Shows the user's avatar frames in a multi-type list: the constructor maps each item type to its
 * row layout, and convert sets the name on every row, then the validity text and picture on frame
 * rows.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/**
 * The user's avatar frames: section headers (type 0, name only) across the grid, frames (type 1)
 * and couple frames (type 2) with picture, name and validity.
 */
public class PropsMyAvatarFrameAdapter extends BaseMultiItemQuickAdapter<AvatarFrameMallBean, BaseViewHolder> {

    public PropsMyAvatarFrameAdapter(List<AvatarFrameMallBean> data) {
        super(data);
        addItemType(AvatarFrameMallBean.TYPE_HEADER, R.layout.item_props_avatar_frame_title);
        addItemType(AvatarFrameMallBean.TYPE_FRAME, R.layout.item_props_my_avatar_frame);
        addItemType(AvatarFrameMallBean.TYPE_CP_FRAME, R.layout.item_props_my_avatar_frame_cp);
    }

    @Override
    protected void convert(BaseViewHolder helper, AvatarFrameMallBean item) {
        helper.setText(R.id.tv_name, item.getName() == null ? "" : item.getName());
        // Headers stop after the name; frame and couple-frame rows go on to bind the expire text
        // and the picture.
        if (item.getItemType() == AvatarFrameMallBean.TYPE_HEADER) {
            return;
        }
        helper.setText(R.id.tv_expire, item.getExpire_text() == null ? "" : item.getExpire_text());
        ImageView image = helper.getView(R.id.iv_frame);
        // The load uses the image view's own context, so the adapter keeps none.
        ImageLoader2.getInstance().displayImage(image.getContext(), item.getImage(), image);
    }
}
