package com.garmin.health;

/**
 * FIT message number 290, as MessageRouter files it: the beat-to-beat intervals BbiDataLogger
 * reads. Field numbers other than timestamp are this project's own: the profile of message 290 is not in the tree.
 */
public class Mesg extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int TIMESTAMP_MS_FIELD = 0;
    public static final int BBI_FIELD = 1;

    public Mesg(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Milliseconds after the timestamp at which the first interval's sample lies. */
    public Integer getTimestampMs() {
        return getFieldIntegerValue(TIMESTAMP_MS_FIELD, 0, 65535);
    }

    /** Number of intervals. */
    public int getNumBbi() {
        return getNumFieldValues(BBI_FIELD, 65535);
    }

    /** All intervals in milliseconds; null when the message has none. */
    public Integer[] getBbi() {
        return getFieldIntegerValues(BBI_FIELD, 65535);
    }

    public Integer getBbi(int index) {
        return getFieldIntegerValue(BBI_FIELD, index, 65535);
    }
}
