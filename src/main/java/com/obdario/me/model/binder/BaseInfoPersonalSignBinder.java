/*
 * Binds a BaseInfoBean as the signature row, using the bean's value as the signature text. For an
 * empty value, isSelf chooses between a prompt and blank text.
 */
package com.obdario.me.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.BaseInfoBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * The personal signature row of the profile editor: its name and the signature text on its own
 * lines (a hint when empty). A tap on one's own row goes to the item click listener.
 */
public class BaseInfoPersonalSignBinder extends ItemBinder<BaseInfoBean, BaseInfoPersonalSignBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView signView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            signView = (TextView) view.findViewById(R.id.tv_sign);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_personal_sign, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BaseInfoBean item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        String sign = item.getValue();
        // null and "" count as empty alike; in that case the viewer's own row shows the prompt and
        // another user's row shows nothing.
        holder.signView.setText(TextUtils.isEmpty(sign) ? (item.isSelf() ? "介绍一下自己吧" : "") : sign);
        // Only the viewer's own row gets a listener; on others a tap reaches no listener.
        holder.itemView.setOnClickListener(item.isSelf() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        } : null);
    }
}
