/*
 * Shows a picture with no text: an http or https body, else the local file, else a non-empty body;
 * with none of these the image is hidden.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A picture message. */
public class ImageMessageHolder extends ContentMessageHolder {
    public ImageMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return "";
    }

    @Override
    protected String imageOf(ChatMessage m) {
        return mediaOf(m);
    }
}
