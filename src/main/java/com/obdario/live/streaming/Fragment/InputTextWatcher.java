package com.obdario.live.streaming.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdario.control.init.ApplicationBase;

/**
 * Weighted length limit of the live chat input: one ASCII character weighs 1, any other character
 * 2 (so an emoji of two chars weighs 4). limitCount is the configured live word limit doubled into
 * weight (100 when missing or not positive); maxWeight is the limit in force, which the screen may
 * change. As a TextWatcher it cuts the text typed last until it fits maxWeight.
 */
class InputTextWatcher implements TextWatcher {
    public int limitCount = 100;
    public int maxWeight;

    InputTextWatcher() {
        try {
            if (ApplicationBase.getConfig() != null && ApplicationBase.getConfig().getWord_limit() != null) {
                limitCount = Integer.parseInt(ApplicationBase.getConfig().getWord_limit().getLive().trim()) * 2;
            }
        } catch (RuntimeException e) {
            limitCount = 100;
        }
        limitCount = limitCount > 0 ? limitCount : 100;
        maxWeight = limitCount;
    }

    /** The weighted length of value. */
    int weightedLength(String value) {
        int len = 0;
        for (int i = 0; i < value.length(); i++) {
            len += value.charAt(i) >= 0x80 ? 2 : 1;
        }
        return len;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        while (s.length() > 0 && weightedLength(s.toString()) > maxWeight) {
            s.delete(Character.offsetByCodePoints(s, s.length(), -1), s.length());
        }
    }
}
