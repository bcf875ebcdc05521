package com.rensavio.android.data.utils;

import java.util.Collection;

/** Null-safe emptiness tests for the query results of the data layer. */
public final class DataCollectionUtils {
    private DataCollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
