/*
 * Shows one user row in the chat settings list: a rounded avatar, a display name and an optional
 * online-time label, and a tap opens that user's detail screen. onBindViewHolder stores the user
 * id in the row container's tag, and onClick reads it back into the "userid" extra of the Intent,
 * so the tag and the extra carry the same string. Each AvatarItem wraps one
 * ChatSettingActivity.IntentBean, which supplies every value shown.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.obdario.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingAvatarItemBinder extends ItemViewBinder<ChatSettingAvatarItemBinder.AvatarItem, ChatSettingAvatarItemBinder.ViewHolder> implements View.OnClickListener{
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarItem item) {
        // The listener and tag are set on every bind, so a recycled row always opens the user it
        // currently shows.
        holder.container.setOnClickListener(this);
        holder.container.setTag(item.getItem().getUserid());
        // Corner radius for loadRoundImage, recomputed from 8 dp on each bind using the
        // application context rather than the row's context.
        int round = DensityUtils.dp2px(ApplicationBase.instance, 8.0f);
        ImageLoader2.getInstance().loadRoundImage(ApplicationBase.instance, StringUtils2.safeString(item.getItem().getAvatar())
            ,holder.avatar,round);

        // A non-empty remark wins over the nickname; an empty or missing remark falls back to the
        // nickname, and the result then goes through StringUtils2.safeString before display.
        String name = !TextUtils.isEmpty(item.getItem().getRemark()) ? item.getItem().getRemark() : item.getItem().getNickname();
        holder.name.setText(StringUtils2.safeString(name));

        // Hidden first so a recycled row never keeps the label of a user shown earlier.
        holder.onlineTime.setVisibility(View.GONE);
        if (SdkStringUtils.isNotEmpty(item.getItem().getOnlineTime())){
            holder.onlineTime.setText(item.getItem().getOnlineTime());
            holder.onlineTime.setVisibility(View.VISIBLE);
        }else {
            holder.onlineTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the container registered in onBindViewHolder uses this id here; its tag holds
            // the user id set there.
            case R.id.rel_chat_setting:
                String userId = (String)v.getTag();
                Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid",userId);
                v.getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Wrapper holding one IntentBean; the binder reads only its user id, avatar, remark, nickname
     * and online time.
     */
    public static class AvatarItem{
        private ChatSettingActivity.IntentBean item;

        public AvatarItem(ChatSettingActivity.IntentBean item) {
            this.item = item;
        }

        public ChatSettingActivity.IntentBean getItem() {
            return item;
        }

        public void setItem(ChatSettingActivity.IntentBean item) {
            this.item = item;
        }
    }
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_avatar_chat_setting, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView avatar;
        TextView name;
        TextView onlineTime;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(com.mianmian.liao.R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            container = itemView.findViewById(R.id.rel_chat_setting);
            onlineTime = itemView.findViewById(R.id.online_time_tv);
        }
    }
}
