/*
 * Reads timestamp and distance from a FIT record message (number 20), either built from the
 * message factory's template or copied from a decoded message; each getter returns null when its
 * field is not set.
 */
package com.garmin.health;

/**
 * Wrapper over message 20, record: one timestamped sample of an activity.
 */
public class FitMessageBase extends FitMessage {
    public static final int TIMESTAMP = 253;
    public static final int DISTANCE = 5;

    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("record", 20);
        PROFILE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("distance", DISTANCE, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
    }

    public FitMessageBase() {
        super(MessageFactory.create(20));
    }

    public FitMessageBase(FitMessage message) {
        super(message);
    }

    /**
     * 65535 is SUBFIELD_INDEX_MAIN_FIELD, so the main field is read and never a subfield; a
     * missing value stays null through toDateTime.
     */
    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(TIMESTAMP, 0, 65535));
    }

    public Float getDistance() {
        return getFieldFloatValue(DISTANCE, 0, 65535);
    }
}
