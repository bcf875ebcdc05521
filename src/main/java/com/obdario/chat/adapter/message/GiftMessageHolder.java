/*
 * Parses the body into a Gift once for the text and again for the picture; an unparsable body
 * shows "[礼物]" and no picture.
 */
package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A gift message: the gift's image, name and count. */
public class GiftMessageHolder extends ContentMessageHolder {
    public GiftMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        com.obdario.chat.entity.Gift g = com.obdario.chat.dao.GiftDao.parseGift(m.getBody());
        // fileLength serves as the count; zero or less counts as one, so 0 shows "x1" and 3 shows
        // "x3".
        long n = m.getFileLength() <= 0 ? 1 : m.getFileLength();
        // A gift without a name shows "礼物" before its count.
        return g == null ? "[礼物]" : (g.getName() == null ? "礼物" : g.getName()) + " x" + n;
    }

    @Override
    protected String imageOf(ChatMessage m) {
        com.obdario.chat.entity.Gift g = com.obdario.chat.dao.GiftDao.parseGift(m.getBody());
        return g == null ? null : g.getImage();
    }
}
