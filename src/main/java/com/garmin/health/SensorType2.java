package com.garmin.health;

/** Type of the sensor. */
public enum SensorType2 {
    /** Accelerometer. */
    ACCELEROMETER((short) 0),
    /** Gyroscope. */
    GYROSCOPE((short) 1),
    /** Compass. */
    COMPASS((short) 2),
    /** Barometer. */
    BAROMETER((short) 3),
    /** Invalid state. */
    INVALID((short) 0xFF);

    /** Raw byte value. */
    protected short code;

    /**
     * Converts a Garmin device object value (such as a byte) to a SensorType2.
     *
     * @param garminObject Garmin device object value.
     * @return Matching SensorType2 value.
     */
    public static SensorType2 fromCode(Short garminObject) {
        // garminObject must not be null: it is unboxed for the comparison, and null throws
        // NullPointerException. Codes 0 to 3 and 0xFF match; any other code, such as 4, yields
        // INVALID.
        for (SensorType2 enumValue : values()) {
            if (garminObject == enumValue.code) {
                return enumValue;
            }
        }
        return INVALID;
    }

    /**
     * Converts a SensorType2 to its name.
     *
     * @param enumValue The SensorType2.
     * @return The name of the SensorType2.
     */
    public static String nameOf(SensorType2 enumValue) {
        return enumValue.name();
    }

    /**
     * Private constructor for the enum.
     *
     * @param code Raw code value for an enum.
     */
    SensorType2(short code) {
        this.code = code;
    }

    /**
     * Gets the raw value of the sensor type as a short.
     *
     * @return The raw value of the sensor type.
     */
    public short getCode() {
        return code;
    }

}
