package com.garmin.health;

/**
 * FIT profile type ProfileGender: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum ProfileGender {
    FEMALE((short) 0),
    INVALID((short) 255);

    protected short value;

    ProfileGender(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static ProfileGender fromCode(Short code) {
        for (ProfileGender value : ProfileGender.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
