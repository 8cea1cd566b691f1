/*
 * Detects the ROM family from a system property and the build display string, reading properties
 * by reflection on android.os.SystemProperties.
 */
package com.brarefen.common.permission;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统类型：1 MIUI，2 Flyme，3 其他
 */
public class RomUtils {

    public static int getRomType() {
        // MIUI is checked first, so a device matching both checks reports 1.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return 1;
        }
        if (Build.DISPLAY.toLowerCase().contains("flyme")) {
            return 2;
        }
        return 3;
    }

    /**
     * True from MIUI V9 on, where the status bar follows Android's own light-status-bar flag.
     */
    public static boolean isMiuiNewVersion() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        try {
            // Strips every non-digit, e.g. V12 gives 12, which passes; an empty property leaves
            // nothing to parse and gives false.
            return Integer.parseInt(name.replaceAll("[^0-9]", "")) >= 9;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
