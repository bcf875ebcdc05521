/*
 * Binds quick-message rows, each showing its content text, with a spacer shown only above the
 * first item in the adapter's list. A tap on the text passes its bean to the inherited
 * onItemClickListener.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.R;

/**
 * 快速消息
 */
public class QuickMsgBinder extends ItemBinder<MatchQuickMessageBean, QuickMsgBinder.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "QuickMsgBinder";


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.binder_quick_msg, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MatchQuickMessageBean item) {
        // indexOf scans the adapter list on every bind; the spacer is set on each branch because
        // holders are recycled between positions.
        if (getAdapter().getItems().indexOf(item) == 0) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        holder.contentText.setTag(item);
        holder.contentText.setText(StringUtils2.nullToEmpty(item.getContent()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_msg:
                MatchQuickMessageBean item = (MatchQuickMessageBean) v.getTag();
                // A text view with no bean tag is ignored rather than reported to the listener.
                if (item != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView contentText; //内容
        View spaceView;

        ViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tv_quick_msg);
            spaceView = view.findViewById(R.id.space);
            // Each holder registers the binder as its click listener once, when it is created.
            contentText.setOnClickListener(QuickMsgBinder.this);
        }
    }


}
