/*
 * Static checks that treat a null collection or map like an empty one, so possibly-null results
 * can be tested or sized without a separate null check.
 */
package com.rensavio.android.sdk.utils;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks of collections and maps. */
public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static int size(Collection<?> c) {
        // A null collection has size 0, which matches isEmpty returning true for it.
        return c == null ? 0 : c.size();
    }
}
