/*
 * Wraps FIT message number 228, manual_stress_level, which holds a signed 16-bit stress value, a
 * timestamp, a checksum and a pad byte, each single-valued. Every accessor delegates to FitMessage
 * by field number at index 0. The time is converted to and from DateTime through its timestamp.
 */
package com.garmin.health;

public class StressLevelMessage
extends FitMessage {
    // Field numbers
    public static final int STRESS_LEVEL_VALUE = 0;
    public static final int STRESS_LEVEL_TIME = 1;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    protected static final FitMessage DEFINITION;

    static {
        // Field definitions
        DEFINITION = new FitMessage("manual_stress_level", 228);
        DEFINITION.addField(new ProfileField("stress_level_value", 0, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        // Stored as a FIT date_time in seconds; the accessors convert it through DateTime rather
        // than exposing the raw long.
        DEFINITION.addField(new ProfileField("stress_level_time", 1, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public StressLevelMessage() {
        super(MessageFactory.create(228));
    }

    public StressLevelMessage(FitMessage messageDefinition) {
        super(messageDefinition);
    }

    public void setChecksum(Short s) {
        setFieldValue(252, 0, s, 65535);
    }

    public void setPad(Byte by) {
        setFieldValue(251, 0, by, 65535);
    }

    public void setStressLevelTime(DateTime dateTime) {
        // dateTime must not be null, since getTimestamp is called on it directly.
        setFieldValue(1, 0, dateTime.getTimestamp(), 65535);
    }

    public void setStressLevelValue(Short s) {
        setFieldValue(0, 0, s, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public Byte getPad() {
        return super.getFieldByteValue(251, 0, 65535);
    }

    public DateTime getStressLevelTime() {
        // Rebuilds a DateTime from the stored long with timestampToDateTime.
        return timestampToDateTime(getFieldLongValue(1, 0, 65535));
    }

    public Short getStressLevelValue() {
        return getFieldShortValue(0, 0, 65535);
    }
}
