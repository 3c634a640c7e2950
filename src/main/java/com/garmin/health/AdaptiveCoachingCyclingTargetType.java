package com.garmin.health;

/**
 * FIT profile type AdaptiveCoachingCyclingTargetType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum AdaptiveCoachingCyclingTargetType {
    INVALID((short) 255);

    protected short value;

    AdaptiveCoachingCyclingTargetType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static AdaptiveCoachingCyclingTargetType getByValue(Short code) {
        for (AdaptiveCoachingCyclingTargetType value : AdaptiveCoachingCyclingTargetType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
