package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

/**
 * The user's post notices: who (avatar R.id.image_left, a child click), what (a like, or the
 * comment with the member it replies to) and when. Tapping the reply name calls back code 2 with
 * the notice; tapping the comment text code 1 (reply to it).
 */
public class NoticeListAdapter extends BaseQuickAdapter<BlogNoticeEntity, BaseViewHolder> {

    private final Context context;
    private final ActionCallback callback;

    public NoticeListAdapter(Context context, int layoutResId, List<BlogNoticeEntity> data, ActionCallback callback) {
        super(layoutResId, data);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BlogNoticeEntity item) {
        ImageView avatar = helper.getView(R.id.image_left);
        if (avatar != null) {
            avatar.setImageDrawable(null);
            if (!TextUtils.isEmpty(item.avatar)) {
                ImageLoader.getInstance().displayImage(item.avatar, avatar);
            }
        }
        helper.setText(R.id.tv_name, item.getRemarkAndNickName());
        helper.setText(R.id.tv_time, item.dateline == null ? "" : item.dateline);
        TextView content = helper.getView(R.id.tv_content);
        if (content != null) {
            content.setText(item.getType() == 1 ? "赞了你的动态" : (item.content == null ? "" : item.content));
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && item.getType() != 1) {
                        callback.onAction(1, item);
                    }
                }
            });
        }
        TextView reply = helper.getView(R.id.tv_reply);
        if (reply != null) {
            boolean replying = !TextUtils.isEmpty(item.replyto_userid);
            reply.setVisibility(replying ? View.VISIBLE : View.GONE);
            String name = !TextUtils.isEmpty(item.replyto_remark_name) ? item.replyto_remark_name : item.replyto_nickname;
            reply.setText("回复 @" + (name == null ? "" : name));
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction(2, item);
                    }
                }
            });
        }
        helper.addOnClickListener(R.id.image_left, R.id.image_right);
    }
}
