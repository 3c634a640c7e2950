package com.garmin.health;

/**
 * Typed view of the zero-crossing message ZeroCrossingListener reads. Its number 469 is this
 * project's own assignment: the tree does not give the number of this message. Field numbers other
 * than timestamp are this project's own: the profile of message 469 is not in the tree.
 */
public class ZeroCrossingMesg extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int TIME_ELAPSED_FIELD = 0;
    public static final int ENERGY_TOTAL_FIELD = 1;
    public static final int ZERO_CROSSING_COUNT_FIELD = 2;
    public static final int DEADBAND_FIELD = 3;

    /**
     * Profile definition shared by all instances (MessageFactory lists it). Its number 469 must
     * match FitMessageParser's case for this message.
     */
    protected static final FitMessage PROFILE = new FitMessage("zero_crossing", 469);

    static {
        PROFILE.addField(new ProfileField("timestamp", 253, 134, 1, 0, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("time_elapsed", 0, 132, 1, 0, "s", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("energy_total", 1, 134, 1, 0, "", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("zero_crossing_count", 2, 132, 1, 0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("deadband", 3, 132, 1, 0, "", false, FitTypes.BaseType.UINT16));
    }

    public ZeroCrossingMesg(FitMessage mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Seconds the counts cover, starting at the timestamp. */
    public Integer getTimeElapsed() {
        return getFieldIntegerValue(TIME_ELAPSED_FIELD, 0, 65535);
    }

    public Long getEnergyTotal() {
        return getFieldLongValue(ENERGY_TOTAL_FIELD, 0, 65535);
    }

    public Integer getZeroCrossingCount() {
        return getFieldIntegerValue(ZERO_CROSSING_COUNT_FIELD, 0, 65535);
    }

    public Integer getDeadband() {
        return getFieldIntegerValue(DEADBAND_FIELD, 0, 65535);
    }
}
