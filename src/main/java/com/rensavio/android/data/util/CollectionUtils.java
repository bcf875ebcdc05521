package com.rensavio.android.data.util;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness tests for collections, maps and arrays. */
public class CollectionUtils {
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

    /** Text is empty when null or of length 0 (some callers test ids this way). */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** A position can index a list: not negative. */
    public static boolean isValidIndex(int index) {
        return index >= 0;
    }

    public static boolean isValidIndex(Collection<?> c, int index) {
        return c != null && index >= 0 && index < c.size();
    }

    /** A single item (e.g. the one worn ring) is empty when it is null. */
    public static boolean isEmpty(Object o) {
        return o == null;
    }

    public static boolean isNotEmpty(Object o) {
        return o != null;
    }
}
