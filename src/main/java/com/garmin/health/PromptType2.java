package com.garmin.health;

/**
 * Prompt type values
 */
public enum PromptType2 {
    CONNECTION_PROMPTED((short) 0), MUSIC_MANAGER_ADD((short) 1), SENSOR_PAGE_ADD((short) 2), INVALID((short) 0xFF);

    protected short value;

    PromptType2(short value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 2 return INVALID, including 0xFF itself; a null argument throws
     * NullPointerException.
     */
    public static PromptType2 fromValue(Short value) {
        for (PromptType2 type : PromptType2.values()) {
            if (value.shortValue() == type.getValue()) {
                return type;
            }
        }

        return INVALID;
    }

    public static String nameOf(PromptType2 type) {
        return type.name();
    }

    public short getValue() {
        return this.value;
    }
}
