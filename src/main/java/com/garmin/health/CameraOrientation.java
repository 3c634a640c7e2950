/*
 * Maps orientation codes 0 to 3, plus INVALID at 255, to enum constants. fromValue scans values()
 * for a matching code and returns INVALID for anything else, so 7 yields INVALID; toLabel returns
 * the constant name.
 */
package com.garmin.health;

public enum CameraOrientation {
    CAMERA_ORIENTATION_0((short) 0),

    CAMERA_ORIENTATION_90((short) 1),

    CAMERA_ORIENTATION_180((short) 2),

    CAMERA_ORIENTATION_270((short) 3),

    INVALID((short) 255);

    public static CameraOrientation fromValue(java.lang.Short value) {
        for (CameraOrientation type : CameraOrientation.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return INVALID;
    }

    public static String toLabel(CameraOrientation cameraOrientation) {
        return cameraOrientation.name();
    }

    protected short value;

    CameraOrientation(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
