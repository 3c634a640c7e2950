package com.garmin.health;

/**
 * The {@code LateralDirection} enum represents lateral directions, each identified by a {@code short} code.
 *
 */
public enum LateralDirection {

    /**
     * Codes run from HARD_LEFT at 0 through CENTER at 2 to HARD_RIGHT at 4, and INVALID stays at
     * 255.
     */
    HARD_LEFT((short)0),
    LEFT((short)1),
    CENTER((short)2),
    RIGHT((short)3),
    HARD_RIGHT((short)4),
    INVALID((short)255);

    protected short code;

    LateralDirection(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }

    /**
     * Unmatched codes such as 5 return INVALID. A null code throws NullPointerException on
     * unboxing.
     */
    public static LateralDirection fromCode(Short code) {
        for (LateralDirection _this : LateralDirection.values()) {
            if(code == _this.code)
                return _this;
        }
        return INVALID;
    }

    /**
     * Gets the name of the {@code LateralDirection}.
     *
     * @param lateralDirection includes HARD_LEFT, LEFT, CENTER, RIGHT, HARD_RIGHT, INVALID
     *
     * @return LateralDirection name string.
     */
    public static String getName(LateralDirection lateralDirection) {
        return lateralDirection.name();
    }
}
