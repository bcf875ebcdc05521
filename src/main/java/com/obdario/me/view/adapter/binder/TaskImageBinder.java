/*
 * Binds a row that shows a single image taken from an ad info bean. Clicking the row forwards the
 * bean to the onItemClickListener inherited from ItemBinder.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.me.model.bean.TaskListBean;

import org.jetbrains.annotations.NotNull;

public class TaskImageBinder extends ItemBinder<TaskListBean.DataBean.AdInfoBean, TaskImageBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NotNull TaskListBean.DataBean.AdInfoBean adInfo) {

        // A null bean skips the image load, but the click listener is still attached below and
        // will pass null to onItemClickListener.
        if (adInfo != null) {
            ImageLoader2.getInstance().loadImage(viewHolder.imageView.getContext(), adInfo.getImg(), viewHolder.imageView, -1);
        }

        // The listener is set anew on each bind so that it captures the bean this row currently
        // shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, adInfo);
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_task_image_binder, parent, false);

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            imageView = itemView.findViewById(R.id.image_iv);
        }
    }
}
