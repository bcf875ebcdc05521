/*
 * Null-safe emptiness tests for object arrays, null counting as empty; int[] and other primitive
 * arrays do not match T[].
 */
package com.rensavio.android.data.helper;

/** Null-safe emptiness tests for arrays. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return array != null && array.length > 0;
    }
}
