package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.R;
import com.obdario.dynamic.entity.DynamicImageEntity;

import java.util.List;

/**
 * The picture grid of the publish screen: one cell per chosen picture (its local file), cells can
 * be dragged into another order, and in delete mode each shows a delete mark (R.id.imageDel, whose
 * tap the screen handles as a child click). A cell of item type 1 is the add button.
 */
public class DynamicMultilImageAdapter extends BaseItemDraggableAdapter<DynamicImageEntity, BaseViewHolder> {

    /** The add button (footer) takes a grid cell after the pictures instead of a row of its own. */
    private boolean footerViewAsFlow;

    public DynamicMultilImageAdapter(int layoutResId, List<DynamicImageEntity> data) {
        super(layoutResId, data);
    }

    public void setFooterViewAsFlow(boolean footerViewAsFlow) {
        this.footerViewAsFlow = footerViewAsFlow;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicImageEntity item) {
        ImageView image = helper.getView(R.id.iv_image);
        View del = helper.getView(R.id.imageDel);
        boolean isAddButton = item.getItemType() == 1 || item.getLocal() == null || item.getLocal().length() == 0;
        if (image != null) {
            if (isAddButton) {
                image.setImageResource(R.drawable.dynamic_publish_add_image);
            } else {
                String path = item.getLocal();
                ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, image);
            }
        }
        if (del != null) {
            del.setVisibility(!isAddButton && item.isShowDel() ? View.VISIBLE : View.GONE);
        }
        helper.addOnClickListener(R.id.imageDel);
    }
}
