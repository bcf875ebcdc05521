package com.obdario.chat.callback;

import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;

/** How the avatar message rows load avatars, and how they ask the list to redraw. */
public interface AvatarCallback {
    void loadAvatarFrame(AvatarCommonFrameView avatarView, String path);

    void refresh();

    void loadAvatarImage(ImageView imageView, String path);
}
