package com.obdario.gift.util;

import com.obdario.chat.entity.Gift;

/** Whether a gift can be sent: it has an id (the panel's placeholder entries have none). */
public final class GiftValidator {
    private GiftValidator() {
    }

    public static boolean isValid(Gift gift) {
        return gift != null && gift.getId() != null && !gift.getId().trim().isEmpty();
    }
}
