package com.obdario.common.util;

import com.obdario.live.entity.LiveGift;

/** Gifts of the same kind from the same sender to the same receiver combine in one running gift row. */
public final class GiftUtil {

    private GiftUtil() {
    }

    /** What makes two gifts the same combo: gift id, sender and receiver. */
    public static String getGiftKey(LiveGift gift) {
        if (gift == null) {
            return "";
        }
        return nz(gift.getId()) + "_" + nz(gift.getGiftSenderId()) + "_" + nz(gift.getGiftReceiverId());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
