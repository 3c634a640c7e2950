package com.garmin.health;

/**
 * FIT profile type SonarAckType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SonarAckType {
    INVALID((short) 255);

    protected short value;

    SonarAckType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SonarAckType getByValue(Short code) {
        for (SonarAckType value : SonarAckType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
