package com.obdario.extra.drop;

import com.obdario.chat.entity.Gift;

/**
 * Air drop gifts (gift type "3") in the gift panels: whether a gift is one, and the one the user
 * last picked, which stands until the room's drop is over.
 */
public final class AirDropHelper {

    private static Gift pickedGift;

    private AirDropHelper() {
    }

    /** True for an air drop gift; it is kept as the one picked. */
    public static synchronized boolean isAirDropGift(Gift gift) {
        if (gift != null && Gift.GIFT_TYPE_AIR_DROP.equals(gift.getGift_type())) {
            pickedGift = gift;
            return true;
        }
        return false;
    }

    /** The drop is over: nothing stays picked. */
    public static synchronized void clear() {
        pickedGift = null;
    }

    /** A drop of the room went away: the pick starts over. */
    public static void refresh() {
        clear();
    }
}
