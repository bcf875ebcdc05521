/*
 * Turns one BaseInfoBean into a profile editor row. The holder finds its five views once, and each
 * bind uses the bean's type to choose between the value text and the avatar image, then decides
 * whether the row is tappable. A tap reaches two listeners in turn: first the row listener set
 * here, then the generic item listener of ItemBinder.
 */
package com.obdario.me.model.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.BaseInfoBean;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * One row of the profile editor: the field's name and value (the avatar for the HEADER row, with
 * its tip). Rows of one's own profile whose btnEnable is "1" show an arrow and report taps to the
 * listener; bgTwinkle highlights a row the screen wants noticed.
 */
public class BaseInfoBinder extends ItemBinder<BaseInfoBean, BaseInfoBinder.ViewHolder> {

    /** Hears a tap on an editable row. */
    public interface OnItemClickListener {
        void OnItemClick(BaseInfoBean baseInfoBean);
    }

    /**
     * Optional; when it is null, a tap still goes on to the inherited item listener.
     */
    private OnItemClickListener rowClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.rowClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView valueView;
        final ImageView avatarView;
        final ImageView arrowView;
        final TextView tipsView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            valueView = (TextView) view.findViewById(R.id.tv_value);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            tipsView = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BaseInfoBean item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        boolean header = item.getType() == BaseInfoBean.HEADER;
        // Each branch sets the visibility of both the value and the avatar, since a holder
        // recycled from the other row kind would otherwise keep the wrong view shown.
        if (header) {
            holder.valueView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), item.getAvatar(), holder.avatarView);
        } else {
            holder.avatarView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(item.getValue() == null ? "" : item.getValue());
        }
        // The tip applies only to the HEADER row; for every other row tips is null, which hides
        // the tip view.
        String tips = header ? item.getAvatarTips() : null;
        holder.tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        holder.tipsView.setText(tips == null ? "" : tips);
        // A row with bgTwinkle true gets a fixed pale background; every other row is reset to
        // transparent, so a recycled row loses an earlier highlight.
        holder.itemView.setBackgroundColor(item.isBgTwinkle() ? Color.parseColor("#FFF6E5") : Color.TRANSPARENT);

        // Editable only when the row belongs to the viewer and btnEnable is exactly "1"; a null,
        // "0" or any other value leaves the row read-only.
        final boolean editable = item.isSelf() && "1".equals(item.getBtnEnable());
        // INVISIBLE, not GONE, so the arrow still takes up its space on read-only rows.
        holder.arrowView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(editable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowClickListener != null) {
                    rowClickListener.OnItemClick(item);
                }
                // onItemClickListener is a field of ItemBinder; it runs after the row listener.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        } : null);
        // View.setOnClickListener makes a view clickable even when given null, so this call is
        // what turns clicking off again on read-only rows.
        holder.itemView.setClickable(editable);
    }
}
