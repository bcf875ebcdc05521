package com.obdario.chat.asynctask;

import com.obdario.core.callback.ChatEventCallback;

/** The chat partner's newest post since the last one seen: the same request as LastBlogTask. */
public class GetUserBlogTask extends LastBlogTask {

    public GetUserBlogTask(ChatEventCallback callback) {
        super(callback);
    }
}
