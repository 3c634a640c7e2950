package com.garmin.health;

public enum DisplayMode2 {
    PACE((short)0),
    HEART_RATE((short)1),
    INVALID((short)0xFF);

    protected short value;

    /**
     * Unknown codes map to INVALID (255). A null value throws NullPointerException when unboxed.
     */
    public static DisplayMode2 fromValue(Short value) {
        for(DisplayMode2 me: values()) {
            if(value == me.value) {
                return me;
            }
        }
        return INVALID;
    }

    public static String toName(DisplayMode2 displaymode) {
        return displaymode.name();
    }

    DisplayMode2(short value) {
        this.value = value;
    }


    public short getValue() {
        return value;
    }
}
