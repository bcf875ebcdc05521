/*
 * Takes any Collection, not only lists; null counts as empty and isNotEmpty is the exact opposite
 * of isEmpty.
 */
package com.rensavio.android.data.helper;

import java.util.Collection;

/** Null-safe emptiness tests for lists. */
public final class ListHelper {
    private ListHelper() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
