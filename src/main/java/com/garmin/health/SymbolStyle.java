package com.garmin.health;

/**
 * FIT profile type SymbolStyle: the codes the messages here use, and INVALID (255) for the rest.
 */
public enum SymbolStyle {
    INVALID((short) 255);

    protected short value;

    SymbolStyle(short code) {
        this.value = code;
    }

    /**
     * Unknown codes return INVALID.
     */
    public static SymbolStyle getByValue(Short code) {
        for (SymbolStyle value : SymbolStyle.values()) {
            if (code == value.value) {
                return value;
            }
        }
        return INVALID;
    }
}
