package com.garmin.health;

public enum ProcessorType {
    CLOUD_GARMIN((short) 0),
    EMBEDDED_FIRSTBEAT((short) 1),
    EMBEDDED_GARMIN((short) 2),
    INVALID((short) 255);

    protected short code;

    ProcessorType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    /**
     * Returns a ProcessorType based on the input. If no match is found, ProcessorType.INVALID is returned
     *
     * @param code for which a ProcessorType is wanted
     * @return ProcessorType associated with the code
     */
    public static ProcessorType fromCode(Short code) {
        for (ProcessorType type : ProcessorType.values()) {
            // The Short argument is unboxed here, so a null code throws NullPointerException
            // instead of returning INVALID.
            if (code == type.getCode()) {
                return type;
            }
        }
        // Any code outside 0, 1, 2 and 255 maps to INVALID.
        return INVALID;
    }

    public static String nameOf(ProcessorType type) {
        return type.name();
    }
}
