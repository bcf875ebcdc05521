package com.rensavio.obdario.commonlibrary.utils;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness tests for lists, maps and arrays. */
public class ListUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNotEmpty(Object[] a) {
        return a != null && a.length > 0;
    }

    /**
     * For a value that may be a list, map or array: true when it holds elements; for any other
     * object, true when it is there at all.
     */
    public static boolean isNotEmpty(Object o) {
        if (o instanceof Collection) {
            return isNotEmpty((Collection<?>) o);
        }
        if (o instanceof Map) {
            return isNotEmpty((Map<?, ?>) o);
        }
        if (o instanceof Object[]) {
            return isNotEmpty((Object[]) o);
        }
        return o != null;
    }

    /** The opposite of isNotEmpty(Object): a missing value, or an empty list, map or array. */
    public static boolean isEmpty(Object o) {
        return !isNotEmpty(o);
    }

    public static boolean hasData(Collection<?> c) {
        return isNotEmpty(c);
    }

    /** As isNotEmpty(Object): a result object is data when it is there. */
    public static boolean hasData(Object o) {
        return isNotEmpty(o);
    }

    public static boolean hasElements(Collection<?> c) {
        return isNotEmpty(c);
    }

    public static boolean hasElements(Object[] a) {
        return isNotEmpty(a);
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
