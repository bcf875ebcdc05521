/*
 * Gives a sent lucky-number row its text, the message body unchanged, exactly as
 * SuperNumberLeftAdapter's textOf does for received ones.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A lucky-number message sent. */
public class SuperNumberRightAdapter extends ContentMessageHolder {
    public SuperNumberRightAdapter(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m);
    }
}
