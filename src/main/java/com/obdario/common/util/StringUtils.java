/*
 * Null-safe emptiness checks and string conversions, with number parsing forwarded to
 * StringUtils2. It also tests whether an album folder name belongs to the camera.
 */
package com.obdario.common.util;

/** Null-safe string helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Trims before measuring, so "  " counts as blank although isEmpty says it is not.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static String nullToEmpty(Object s) {
        return s == null ? "" : s.toString();
    }

    public static String getNotNullString(Object s) {
        return nullToEmpty(s);
    }

    public static int parseInt(Object s) {
        return StringUtils2.parseInt(s);
    }

    public static int toInt(Object s) {
        return StringUtils2.parseInt(s);
    }

    /** Whether an album folder is the camera's own folder. */
    public static boolean isCamera(String folderName) {
        if (isEmpty(folderName)) {
            return false;
        }
        String name = folderName.trim();
        // Spaces around the name are ignored. A name starting with "camera" in any case matches,
        // e.g. "Camera2"; so does one starting with the other listed prefix.
        return name.equalsIgnoreCase("Camera") || name.startsWith("相机") || name.toLowerCase().startsWith("camera");
    }
}
