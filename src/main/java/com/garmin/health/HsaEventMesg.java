package com.garmin.health;

/**
 * FIT message number 315, as MessageRouter files it. Field numbers other than timestamp are this
 * project's own: the profile of message 315 is not in the tree.
 */
public class HsaEventMesg extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int MESSAGE_INDEX_FIELD = 0;
    public static final int EVENT_ID_FIELD = 1;

    public HsaEventMesg(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    public Integer getMessageIndex() {
        return getFieldIntegerValue(MESSAGE_INDEX_FIELD, 0, 65535);
    }

    public Short getEventId() {
        return getFieldShortValue(EVENT_ID_FIELD, 0, 65535);
    }
}
