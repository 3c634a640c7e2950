package com.garmin.health;

/**
 * FIT profile type SuggestedWorkoutDailyPreference: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SuggestedWorkoutDailyPreference {
    INVALID((short) 255);

    protected short code;

    SuggestedWorkoutDailyPreference(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SuggestedWorkoutDailyPreference getByValue(Short code) {
        for (SuggestedWorkoutDailyPreference value : SuggestedWorkoutDailyPreference.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
