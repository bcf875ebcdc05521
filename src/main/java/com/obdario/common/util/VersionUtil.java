package com.obdario.common.util;

/** Compares version names ("3.7.2"): negative when a is older than b, 0 when equal, positive when newer. */
public final class VersionUtil {

    private VersionUtil() {
    }

    public static int compare(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? ParseUtil.parseInt(pa[i].replaceAll("[^0-9]", "")) : 0;
            int y = i < pb.length ? ParseUtil.parseInt(pb[i].replaceAll("[^0-9]", "")) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
