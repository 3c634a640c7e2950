package com.garmin.health;

/**
 * FIT message number 409, as MessageRouter files it: the skin temperature samples
 * SkinTemperatureLogWriter reads. Field numbers other than timestamp are this project's own: the profile of message 409 is not in the tree.
 */
public class SkinTemperatureMesg extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int PROCESSING_INTERVAL_FIELD = 0;
    public static final int VALUE_FIELD = 1;

    public SkinTemperatureMesg(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Seconds between two values. */
    public Integer getProcessingInterval() {
        return getFieldIntegerValue(PROCESSING_INTERVAL_FIELD, 0, 65535);
    }

    /** All values; null when the message has none. */
    public Float[] getValue() {
        return getFieldFloatValues(VALUE_FIELD, 65535);
    }
}
