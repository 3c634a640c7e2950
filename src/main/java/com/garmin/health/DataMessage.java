package com.garmin.health;

/**
 * FIT message number 61, as MessageRouter files it: the SpO2 samples Spo2Decoder reads. Field
 * numbers other than timestamp are this project's own: the profile of message 61 is not in the tree.
 */
public class DataMessage extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int INTERVAL_FIELD = 0;
    public static final int SPO2_FIELD = 1;
    public static final int SAMPLE_COUNT_FIELD = 2;

    public DataMessage(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Seconds between two samples. */
    public Integer getInterval() {
        return getFieldIntegerValue(INTERVAL_FIELD, 0, 65535);
    }

    /** All SpO2 values; null when the message has none. */
    public Short[] getSpo2Values() {
        return getFieldShortValues(SPO2_FIELD, 65535);
    }

    public Short getSpo2Value(int index) {
        return getFieldShortValue(SPO2_FIELD, index, 65535);
    }

    /** Number of SpO2 values. */
    public int getValueCount() {
        return getNumFieldValues(SPO2_FIELD, 65535);
    }

    /** Number of samples the message covers, read from its own field. */
    public Integer getSampleCount() {
        return getFieldIntegerValue(SAMPLE_COUNT_FIELD, 0, 65535);
    }
}
