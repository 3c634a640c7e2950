package com.garmin.health;

/**
 * FIT message number 308, as MessageRouter files it: the heart rate samples HeartRateRecorder
 * reads. Field numbers other than timestamp are this project's own: the profile of message 308 is not in the tree.
 */
public class HsaHrDataMessage extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int INTERVAL_FIELD = 0;
    public static final int HEART_RATE_FIELD = 1;
    public static final int STATUS_FIELD = 2;

    public HsaHrDataMessage(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Seconds between two heart rate values. */
    public Integer getInterval() {
        return getFieldIntegerValue(INTERVAL_FIELD, 0, 65535);
    }

    /** Number of heart rate values. */
    public int getNumValues() {
        return getNumFieldValues(HEART_RATE_FIELD, 65535);
    }

    public Short getHeartRate(int index) {
        return getFieldShortValue(HEART_RATE_FIELD, index, 65535);
    }

    public Short getStatus() {
        return getFieldShortValue(STATUS_FIELD, 0, 65535);
    }
}
