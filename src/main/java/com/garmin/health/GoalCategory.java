/*
 * Maps goal categories to short codes, with INVALID at 255 as the fallback.
 */
package com.garmin.health;

public enum GoalCategory {
    CALORIES((short)0),
    MEDICATION((short)1),
    HEALTH((short)2),
    INVALID((short)255);

    protected short code;

    public short getCode() {
        return code;
    }

    GoalCategory(short _code) {
        this.code = _code;
    }

    /**
     * A code with no constant yields INVALID; a null argument throws when unboxed.
     */
    public static GoalCategory fromCode(Short value){
        for (GoalCategory e: values()) {
            if (value.shortValue() == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    public static String nameOf(GoalCategory _feature) {
        return _feature.name();
    }
}
