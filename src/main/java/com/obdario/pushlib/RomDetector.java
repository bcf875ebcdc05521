/*
 * Classifies the device into one of the ROM_* values, or "others", for PushRegister to choose a
 * push SDK. getRomType first reflects over Build's public fields to match MANUFACTURER by name. If
 * nothing matches, it reads build.prop and checks MIUI keys, then EMUI keys, then the display ID
 * and the model. The Honor helpers use a hidden system property to tell Magic UI from other Honor
 * builds, which decides whether HMS is used.
 */
package com.obdario.pushlib;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomDetector {
    public static final String ROM_EMUI = "sys_emui";
    public static final String ROM_MIUI = "sys_miui";
    public static final String ROM_FLYME = "sys_flyme";
    public static final String ROM_OPPO = "sys_oppo";
    public static final String ROM_VIVO = "sys_vivo";
    public static final String ROM_HONOR = "sys_honor";
    /**
     * build.prop keys used only by the fallback stage of getRomType.
     */
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";
    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";
    public RomDetector() {
    }

    /**
     * Returns "" when the property is absent or the reflective call fails.
     */
    public static String getDisplayId() {
        return getSystemPropertyOr("ro.build.display.id", "");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemType() {
        return getRomType();
    }

    /**
     * Vivo and Honor are recognised only by manufacturer; the fallback stage can return only MIUI,
     * EMUI, Flyme, Oppo or "others".
     */
    public static String getRomType() {
        Field[] fields = Build.class.getFields();
        for (Field field : fields) {
            Object value;
            try {
                String key = field.getName();
                // Build's fields are static, and for a static field Field.get ignores its
                // argument.
                value = field.get(key);
                // The match is exact after lowercasing: "OnePlus" becomes "oneplus" and maps to
                // ROM_OPPO, while "HUAWEI" maps to ROM_EMUI. Any other manufacturer falls through
                // to build.prop.
                if (key.equals("MANUFACTURER") && value != null) {
                    if (value.toString().toLowerCase().equals("huawei")) {
                        return ROM_EMUI;
                    } else if (value.toString().toLowerCase().equals("xiaomi")) {
                        return ROM_MIUI;
                    } else if (value.toString().toLowerCase().equals("meizu")) {
                        return ROM_FLYME;
                    } else if (value.toString().toLowerCase().equals("oppo")) {
                        return ROM_OPPO;
                    } else if (value.toString().toLowerCase().equals("vivo")) {
                        return ROM_VIVO;
                    } else if (value.toString().toLowerCase().equals("oneplus")) {
                        return ROM_OPPO;
                    }else if(value.toString().toLowerCase().equals("honor")){
                        return ROM_HONOR;
                    }
                }
            } catch (Exception e) {
                // A field that cannot be read is logged, and the scan goes on to the next field.
                e.printStackTrace();
            }
        }

        // Stays "others" if no rule matches or build.prop cannot be read.
        String sys = "others";
        try (FileInputStream in = new FileInputStream(new File(
                Environment.getRootDirectory(), "build.prop"))) {
            Properties prop = new Properties();
            prop.load(in);
            // MIUI is checked before EMUI, so a file carrying keys of both is reported as MIUI.
            if (prop.getProperty(PROP_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(PROP_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(PROP_MIUI_STORAGE, null) != null) {
                sys = ROM_MIUI;
            } else if (prop.getProperty(PROP_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(PROP_EMUI_VERSION, null) != null
                    || prop.getProperty(PROP_HW_SYSTEM_VERSION, null) != null) {
                sys = ROM_EMUI;
            } else if (getDisplayId().toLowerCase().contains("flyme")) {
                sys = ROM_FLYME;
            } else if (getModel().contains("OPPO")) {
                sys = ROM_OPPO;
            }
        } catch (IOException e) {
        }
        return sys;
    }

    private static boolean isHonor() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    /**
     * <p>
     * 判断当前荣耀手机是Magic UI还是非Magic
     * UI（安卓原生或早于Magic UI的自定义UI）
     * <p/>
     *
     * @return true表示是荣耀非MagicUi手机，false表示不是荣耀非MagicUi手机
     */
    /** HMS is not available on Honor phones without Magic UI. */
    public static boolean isHmsDisabled() {
        // Same result as isHonorNonMagicUi, so this is always false on a non-Honor manufacturer.
        return isHonorNonMagicUi();
    }

    public static boolean isHonorNonMagicUi() {
        return isHonor() && !isMagicUi();
    }

    private static boolean isMagicUi() {
        String emuiVer = getSystemPropertyValue("ro.build.version.emui");
        // A missing or unreadable property gives "", so such an Honor phone counts as non-Magic
        // UI.
        return !TextUtils.isEmpty(emuiVer) && (emuiVer.contains("MagicUI") || emuiVer.contains("MagicOS"));
    }

    private static String getSystemPropertyOr(String key, String defaultValue) {
        try {
            // SystemProperties is a hidden platform class, so its static get(key, default) is
            // reached by reflection; any failure returns defaultValue.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class,
                    String.class);
            return (String) getMethod.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    private static String getSystemPropertyValue(String key) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // Looks up the single-argument get; any failure leaves the result as "".
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            value = (String) getMethod.invoke(clazz, key);
        } catch (Exception ignore) {
        }
        return value;
    }
}
