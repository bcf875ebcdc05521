/*
 * Reads CPU facts. getCpuArm scans /proc/cpuinfo for "key : value" lines, preferring Hardware,
 * otherwise the first Processor or model name value. getCpuArch joins Build.SUPPORTED_ABIS and
 * falls back to os.arch.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/** The device's CPU: the ARM model line of /proc/cpuinfo and the supported ABIs. */
public final class CpuInfoUtil {

    private CpuInfoUtil() {
    }

    /** The "Hardware" (or else "Processor"/"model name") line of /proc/cpuinfo; "" when unreadable. */
    public static String getCpuArm() {
        String processor = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if ("Hardware".equalsIgnoreCase(key)) {
                    // Returning here still runs the finally block, so the reader is closed.
                    return value;
                }
                // Only the first match is kept. For "Processor : X" followed later by "Hardware :
                // Y" the result is Y; with no Hardware line it is X.
                if (processor.isEmpty() && ("Processor".equalsIgnoreCase(key) || "model name".equalsIgnoreCase(key))) {
                    processor = value;
                }
            }
        } catch (Exception ignored) {
            // no cpuinfo
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return processor;
    }

    /** The supported ABIs, comma separated (e.g. "arm64-v8a,armeabi-v7a"). */
    public static String getCpuArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null || abis.length == 0) {
            // The fallback is "" when the property is absent.
            return System.getProperty("os.arch", "");
        }
        StringBuilder sb = new StringBuilder();
        for (String abi : abis) {
            // Skipping empty entries keeps the result free of doubled commas.
            if (abi == null || abi.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(abi);
        }
        return sb.toString();
    }
}
