package com.garmin.health;

/**
 * FIT message number 55, as MessageRouter files it. Only the copy constructor the router uses
 * and the timestamp the accumulators read; the other fields are read through FitMessage.
 */
public class ActivityRecord extends FitMessage {
    public static final int TIMESTAMP = 253;

    public ActivityRecord(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(TIMESTAMP, 0, SUBFIELD_INDEX_MAIN_FIELD));
    }
}
