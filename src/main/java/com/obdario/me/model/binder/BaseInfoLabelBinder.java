/*
 * Fills a label row by rebuilding its chips on every bind. The old chip views are removed and one
 * TextView is made for each non-empty label. The number of chips made decides whether the tip
 * shows. nameOf gives the heading from the bean's type, and a tap on one's own row reports that
 * type before calling the generic item listener.
 */
package com.obdario.me.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * A row of labels in the profile editor: the category's name (my tags, sports, music, food,
 * movies, books, travel), its labels, and the tip when there are none. A tap on one's own row
 * reports the category's type to the listener.
 */
public class BaseInfoLabelBinder extends ItemBinder<BaseInfoLabelBean, BaseInfoLabelBinder.ViewHolder> {

    /** Hears a tap on a label row, with its BaseInfoLabelBean type. */
    public interface OnBaseInfoItemClickListener {
        void OnBaseInfoItemClick(int type);
    }

    private OnBaseInfoItemClickListener onBaseInfoItemClickListener;

    public void setOnBaseInfoItemClickListener(OnBaseInfoItemClickListener listener) {
        this.onBaseInfoItemClickListener = listener;
    }

    /** The name shown for a label category. */
    public static String nameOf(int type) {
        // An unknown type maps to an empty string, so the heading goes blank rather than failing;
        // for example, nameOf(BaseInfoLabelBean.MUSIC) returns "音乐". BASEINFO and HOBBY are named
        // here too.
        switch (type) {
            case BaseInfoLabelBean.TAGS:
                return "我的标签";
            case BaseInfoLabelBean.SPORTS:
                return "运动";
            case BaseInfoLabelBean.MUSIC:
                return "音乐";
            case BaseInfoLabelBean.FOOD:
                return "美食";
            case BaseInfoLabelBean.MOVIE:
                return "电影";
            case BaseInfoLabelBean.BOOK:
                return "书籍";
            case BaseInfoLabelBean.TOUR:
                return "旅游";
            case BaseInfoLabelBean.BASEINFO:
                return "基本资料";
            case BaseInfoLabelBean.HOBBY:
                return "更多";
            default:
                return "";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final LinearLayout labelsLayout;
        final TextView tipsView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            labelsLayout = (LinearLayout) view.findViewById(R.id.ll_labels);
            tipsView = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_label, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BaseInfoLabelBean item) {
        holder.nameView.setText(nameOf(item.getType()));
        // Chips left from the previous item bound to this recycled holder are cleared first, or
        // the labels would pile up.
        holder.labelsLayout.removeAllViews();
        int count = 0;
        if (item.getLabels() != null) {
            // Converts 6 dp to pixels; at density 3.0 that gives 18 px of padding left and right
            // and 9 px top and bottom.
            int pad = (int) (6 * holder.itemView.getResources().getDisplayMetrics().density);
            for (Object label : item.getLabels()) {
                // Labels are Objects shown through String.valueOf; a null label, or one whose text
                // is empty, is skipped and not counted.
                if (label == null || TextUtils.isEmpty(String.valueOf(label))) {
                    continue;
                }
                TextView chip = new TextView(holder.itemView.getContext());
                chip.setText(String.valueOf(label));
                chip.setPadding(pad, pad / 2, pad, pad / 2);
                holder.labelsLayout.addView(chip);
                count++;
            }
        }
        // The tip shows only when no chip was added: a label list of [null, ""] gives count 0 and
        // shows the tip, while a single label "golf" hides it.
        String tips = count == 0 ? item.getLabelTips() : null;
        holder.tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        holder.tipsView.setText(tips == null ? "" : tips);
        // Other users' rows get a null listener, so neither listener is called for them.
        holder.itemView.setOnClickListener(item.isSelf() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseInfoItemClickListener != null) {
                    onBaseInfoItemClickListener.OnBaseInfoItemClick(item.getType());
                }
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        } : null);
    }
}
