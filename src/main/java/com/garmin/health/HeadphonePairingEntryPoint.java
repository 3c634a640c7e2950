/*
 * Maps short codes 0, 1, 2 and 0xFF to headphone pairing entry points: fromValue scans the
 * constants for a matching getValue, and nameOf gives a constant's name.
 */
package com.garmin.health;

/**
 * Prompt type values
 */
public enum HeadphonePairingEntryPoint {
    CONNECTION_PROMPTED((short) 0), MUSIC_MANAGER_ADD((short) 1), SENSOR_PAGE_ADD((short) 2), INVALID((short) 0xFF);

    protected short value;

    HeadphonePairingEntryPoint(short value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 2 return INVALID, including 0xFF itself; a null argument throws
     * NullPointerException.
     */
    public static HeadphonePairingEntryPoint fromValue(Short value) {
        for (HeadphonePairingEntryPoint type : HeadphonePairingEntryPoint.values()) {
            // Codes compare as signed shorts, so only 255 reaches INVALID by match; a Short of -1
            // falls through to INVALID.
            if (value.shortValue() == type.getValue()) {
                return type;
            }
        }

        return INVALID;
    }

    /**
     * A null type throws NullPointerException.
     */
    public static String nameOf(HeadphonePairingEntryPoint type) {
        return type.name();
    }

    public short getValue() {
        return this.value;
    }
}
