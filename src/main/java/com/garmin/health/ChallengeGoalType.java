package com.garmin.health;

/**
 * FIT profile type ChallengeGoalType: the codes the messages here use, and INVALID (255) for the rest. Codes are those of the FIT goal type (4 steps, 5 ascent, 6 active minutes).
 */
public enum ChallengeGoalType {
    STEPS((short) 4),
    ASCENT((short) 5),
    ACTIVE_MINUTES((short) 6),
    INVALID((short) 255);

    protected short value;

    ChallengeGoalType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ChallengeGoalType fromValue(Short code) {
        for (ChallengeGoalType value : ChallengeGoalType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
