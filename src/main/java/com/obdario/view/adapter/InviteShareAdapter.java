/*
 * Binds each share button under the invite posters into the same item_invite_share row: its name
 * as text, empty when null, and its icon loaded through ImageLoader2.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.InvitePosterBean;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/** The share buttons under the invite posters: icon and name of each. */
public class InviteShareAdapter extends BaseQuickAdapter<InvitePosterBean.DataBean.ShareButtonBean, BaseViewHolder> {

    public InviteShareAdapter(List<InvitePosterBean.DataBean.ShareButtonBean> data) {
        super(R.layout.item_invite_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitePosterBean.DataBean.ShareButtonBean item) {
        helper.setText(R.id.tv_name, item.getName() == null ? "" : item.getName());
        ImageView icon = helper.getView(R.id.iv_icon);
        // The load uses the icon view's own context, so the adapter keeps no context of its own.
        ImageLoader2.getInstance().displayImage(icon.getContext(), item.getIcon(), icon);
    }
}
