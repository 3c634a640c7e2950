package com.garmin.health;

/**
 * FIT message number 380, as MessageRouter files it: the HRV values HeartRateRecorder reads. Field
 * numbers other than timestamp are this project's own: the profile of message 380 is not in the tree.
 */
public class HrIntervalMessage extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int SCALE_FIELD = 0;
    public static final int VALUE_FIELD = 1;

    public HrIntervalMessage(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    public Integer getScale() {
        return getFieldIntegerValue(SCALE_FIELD, 0, 65535);
    }

    /** Number of values. */
    public int getNumValues() {
        return getNumFieldValues(VALUE_FIELD, 65535);
    }

    public Short getValue(int index) {
        return getFieldShortValue(VALUE_FIELD, index, 65535);
    }
}
