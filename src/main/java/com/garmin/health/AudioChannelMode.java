package com.garmin.health;

/**
 * Types of audio channel modes
 */

public enum AudioChannelMode {
    MONO((short)0),
    STEREO((short)1),

    /**
     * To be returned when an undefined value is found
     */
    INVALID((short)255);

    protected short code;

    /**
     * If value matches a known entry, return its associated enum value.
     * Otherwise return INVALID.
     * @param code the numeric value
     * @return Known value defined by the enum
     */
    public static AudioChannelMode fromCode(Short code) {
        // Unboxing a null code throws NullPointerException. Any code other than 0 or 1 yields
        // INVALID, including 255 itself.
        for (AudioChannelMode supported_val : AudioChannelMode.values()) {
            if (code == supported_val.code) {
                return supported_val;
            }
        }
        return INVALID;
    }

    /**
     * Returns the name of the given enum value.
     */
    public static String toName(AudioChannelMode enum_value) {
        return enum_value.name();
    }
    /**
     * Codes are fixed wire values, so reordering the constants does not change them.
     */
    AudioChannelMode(short code) {this.code = code;}

    public short getCode() {
        return this.code;
    }
}
