package com.obdario.chat.adapter.message;

import android.text.TextUtils;
import android.view.View;

import com.obdario.chat.callback.AvatarCallback;
import com.obdario.chat.entity.ChatMessage;

/**
 * A message that shows an avatar (a new avatar or avatar frame): the picture is loaded through the
 * adapter's AvatarCallback, which also redraws the list when asked.
 */
public class AvatarMessageHolder extends ContentMessageHolder {
    private AvatarCallback avatarCallback;

    public AvatarMessageHolder() {
        super();
    }

    public void setAvatarCallback(AvatarCallback avatarCallback) {
        this.avatarCallback = avatarCallback;
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return "";
    }

    @Override
    public void bindHolder(Holder holder, ChatMessage item, int position) {
        super.bindHolder(holder, item, position);
        String path = item == null ? null : mediaOf(item);
        if (!TextUtils.isEmpty(path) && avatarCallback != null) {
            holder.image.setVisibility(View.VISIBLE);
            if (holder.avatarFrame != null) avatarCallback.loadAvatarFrame(holder.avatarFrame, path);
            avatarCallback.loadAvatarImage(holder.image, path);
        }
    }
}
