package com.rensavio.obdario.history.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;

import java.util.List;

/**
 * The picture grid of the love-history editor: each cell shows a picked picture (its local file,
 * else its URL) with a delete button (child click on imageDel); the "add" cell shows its icon
 * and no delete button.
 */
public class ImageListAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {

    public ImageListAdapter(int layoutResId, List<PhotoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        ImageView image = helper.getView(R.id.iv_image);
        View del = helper.getView(R.id.imageDel);
        if (image != null) {
            if (item.isAdd()) {
                if (item.getResId() != 0) {
                    image.setImageResource(item.getResId());
                }
            } else {
                String path = item.getLocalPath();
                String uri;
                if (path != null && !path.isEmpty()) {
                    uri = path.contains("://") ? path : "file://" + path;
                } else {
                    uri = item.getUrl() != null ? item.getUrl() : item.getThumb();
                }
                ImageLoader.getInstance().displayImage(uri, image);
            }
        }
        if (del != null) {
            del.setVisibility(item.isAdd() ? View.GONE : View.VISIBLE);
        }
        helper.addOnClickListener(R.id.imageDel);
    }
}
