package com.garmin.health;

/**
 * FIT message number 372, as MessageRouter files it: the enhanced beat-to-beat intervals
 * EnhancedBbiDataWriter reads. Field numbers other than timestamp are this project's own: the profile of message 372 is not in the tree.
 */
public class ListenerEvent extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int TIME_OFFSET_FIELD = 0;
    public static final int INTERVALS_FIELD = 1;
    public static final int VALUES_FIELD = 2;

    public ListenerEvent(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Milliseconds added to the timestamp. */
    public Integer getTimeOffset() {
        return getFieldIntegerValue(TIME_OFFSET_FIELD, 0, 65535);
    }

    public int getIntervalCount() {
        return getNumFieldValues(INTERVALS_FIELD, 65535);
    }

    /** Null when the message has no intervals. */
    public Integer[] getIntervals() {
        return getFieldIntegerValues(INTERVALS_FIELD, 65535);
    }

    public int getValueCount() {
        return getNumFieldValues(VALUES_FIELD, 65535);
    }

    public Integer getValueAt(int index) {
        return getFieldIntegerValue(VALUES_FIELD, index, 65535);
    }
}
