/*
 * Binds one task row: an icon, a title, a reward description, and a status button whose look
 * depends on whether the task is finished. Each bind sets every text view, using empty text for
 * missing values, so recycled rows show no stale content. A fresh click listener is attached on
 * every bind. It captures the current item and forwards it to the onItemClickListener inherited
 * from ItemBinder.
 */
package com.obdario.me.view.adapter.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.me.model.bean.TaskListBean;

import org.jetbrains.annotations.NotNull;

/**
 * 任务中心类型说明内容
 */
public class TaskContentBinder extends ItemBinder<TaskListBean.DataBean.DailyBean, TaskContentBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NotNull TaskListBean.DataBean.DailyBean item) {

        // The image is loaded on every bind without checking the URL first, so what happens with a
        // null icon depends on ImageLoader2.
        ImageLoader2.getInstance().loadImage(viewHolder.iconView.getContext(), item.getIcon(), viewHolder.iconView, -1);

        // Title, reward description and button text are set only when non-empty. An empty value
        // clears the view's text.
        if (!StringUtils2.isEmpty(item.getTitle())) {
            viewHolder.titleText.setText(item.getTitle());
        } else {
            viewHolder.titleText.setText("");
        }

        if (!StringUtils2.isEmpty(item.getReward_desc())) {
            viewHolder.descText.setText(item.getReward_desc());
        } else {
            viewHolder.descText.setText("");
        }

        if (!StringUtils2.isEmpty(item.getLing_button_text())) {
            viewHolder.statusText.setText(item.getLing_button_text());
        } else {
            viewHolder.statusText.setText("");
        }

        // A missing finished value or "0" counts as not finished and gets the highlighted
        // background with orange text. Any other value, for example "1", gets a transparent
        // background with grey text.
        if (StringUtils2.isEmpty(item.getFinished()) || "0".equals(item.getFinished())) {
            viewHolder.statusText.setBackgroundResource(R.drawable.task_font_bg);
            viewHolder.statusText.setTextColor(Color.parseColor("#FF6418"));
        } else {
            viewHolder.statusText.setBackgroundResource(R.drawable.transparent);
            viewHolder.statusText.setTextColor(viewHolder.statusText.getContext().getResources().getColor(R.color.common_c_888888));
        }

        // The listener is replaced on each bind so that a recycled view reports the item it
        // currently shows, not the one it showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, item);
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_task_content_binder, parent, false);

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public TextView titleText;         // 标题

        public TextView descText;

        public TextView statusText;        // 完成状态显示

        public TextView lineText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_iv);
            titleText = itemView.findViewById(R.id.content_title_tv);
            descText = itemView.findViewById(R.id.dec_tv);
            statusText = itemView.findViewById(R.id.text_status_tv);
            lineText = itemView.findViewById(R.id.line_tv);
        }
    }
}
