package com.garmin.health;

/**
 * FIT profile type CardType: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum CardType {
    INVALID((short) 255);

    protected short value;

    CardType(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static CardType fromValue(Short code) {
        for (CardType value : CardType.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
