/*
 * Checks the value's kind in a fixed order (text, collection, map, array) and treats everything
 * else as non-empty.
 */
package com.rensavio.android.data.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/** Emptiness test for any value: null, empty text, empty collection, map or array are empty. */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            // Nothing is trimmed: " " has length 1, so it counts as non-empty.
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Array.getLength also covers primitive arrays such as an empty int[].
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        // Any other object, even the number 0 or false, counts as non-empty.
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }
}
