package com.garmin.health;

/**
 * FIT profile type SonarPacketId: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SonarPacketId {
    INVALID((short) 255);

    protected short value;

    SonarPacketId(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SonarPacketId getByValue(Short code) {
        for (SonarPacketId value : SonarPacketId.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
