/*
 * Binds a plain string as a section title in the task list, using a one-TextView holder.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;

import org.jetbrains.annotations.NotNull;

/**
 * 任务标题view绑定
 */
public class TaskTitleBinder extends ItemBinder<String, TaskTitleBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NotNull String titleText) {

        // An empty or null title leaves whatever text the view already shows.
        if (!StringUtils2.isEmpty(titleText)) {
            viewHolder.titleText.setText(titleText);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_task_title_binder, parent, false);

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            titleText = itemView.findViewById(R.id.content_tv);
        }
    }
}
