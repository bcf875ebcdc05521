package com.obdario.common.util;

import java.util.List;

/** Compares a list's old and new items for a partial refresh; see {@link DiffCallback}. */
public class DiffListCallback extends DiffCallback {

    public DiffListCallback(List<?> oldItems, List<?> newItems) {
        super(oldItems, newItems);
    }
}
