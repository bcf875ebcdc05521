package com.obdario.chat.adapter.holder;

import android.view.View;

/**
 * Row holder of the message kinds that need no views of their own beyond the row frame; contentType
 * is the kind's view type in the chat adapter (0 for none).
 */
public class MessageHolder extends ItemViewHolder {
    public final int contentType;

    public MessageHolder(View view, boolean isRight, int contentType) {
        super(view, isRight);
        this.contentType = contentType;
    }
}
