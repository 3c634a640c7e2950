package com.garmin.health;

/**
 * FIT profile type EnduranceScoreContributorGroup: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum EnduranceScoreContributorGroup {
    INVALID((short) 255);

    protected short code;

    EnduranceScoreContributorGroup(short code) {
        this.code = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static EnduranceScoreContributorGroup fromCode(Short code) {
        for (EnduranceScoreContributorGroup value : EnduranceScoreContributorGroup.values()) {
            if (code == value.code) {
                return value;
            }
        }
        return INVALID;
    }
}
