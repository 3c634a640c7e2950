package com.garmin.health;

/**
 * Typed view of the respiration samples message RespirationLogWriter reads. Its number 468 is this
 * project's own assignment: the tree does not give the number of this message. Field numbers other
 * than timestamp are this project's own: the profile of message 468 is not in the tree.
 */
public class RespirationDataMesg extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int PROCESSING_INTERVAL_FIELD = 0;
    public static final int VALUE_FIELD = 1;

    /**
     * Profile definition shared by all instances (MessageFactory lists it). Its number 468 must
     * match FitMessageParser's case for this message.
     */
    protected static final FitMessage PROFILE = new FitMessage("respiration_data", 468);

    static {
        PROFILE.addField(new ProfileField("timestamp", 253, 134, 1, 0, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("processing_interval", 0, 132, 1, 0, "s", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("value", 1, 136, 1, 0, "", false, FitTypes.BaseType.FLOAT32));
    }

    public RespirationDataMesg(FitMessage mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Seconds between two values. */
    public Integer getProcessingInterval() {
        return getFieldIntegerValue(PROCESSING_INTERVAL_FIELD, 0, 65535);
    }

    /** Number of respiration values the message holds. */
    public int getSize() {
        return getNumFieldValues(VALUE_FIELD, 65535);
    }

    /** The respiration value at index; null when the message has none there. */
    public Float getValue(int index) {
        return getFieldFloatValue(VALUE_FIELD, index, 65535);
    }
}
