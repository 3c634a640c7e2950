/*
 * Answers whether the current device's manufacturer is supported, and supplies a fixed JSON array
 * string of model codes.
 */
package com.garmin.health;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {
    private static final String MNF_VIVO = "VIVO";
    private static final String MNF_HUAWEI = "HUAWEI";


    public static boolean isSupportedManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Uppercasing with Locale.ROOT makes the match case-insensitive under any device locale; a
        // null manufacturer matches neither constant and falls through to true.
        manufacturer = manufacturer == null ? null : manufacturer.toUpperCase(Locale.ROOT);
        if (MNF_VIVO.equals(manufacturer)) {
            return false;
        }
        if (MNF_HUAWEI.equals(manufacturer)) {
            return true;
        }
        return true;
    }

    public static String getSupportedModels() {
        return "[\"SM-A520F\", \"SM-A320F\", \"SM-A415F\", \"SM-A315G\"]";
    }

}
