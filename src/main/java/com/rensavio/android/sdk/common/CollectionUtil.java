/*
 * Null-safe emptiness test for any Collection, null counting as empty; isNotEmpty simply negates
 * isEmpty, so the two cannot disagree.
 */
package com.rensavio.android.sdk.common;

import java.util.Collection;

/** Null-safe collection checks. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
