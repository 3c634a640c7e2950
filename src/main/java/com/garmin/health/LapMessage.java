/*
 * Wraps FIT message 19 with field-number constants, a static PROFILE that gives each field's name,
 * number, scale, offset, units and base type, typed setters, and getters for sport and sub-sport.
 * Every accessor goes through FitMessage's setFieldValue or getFieldShortValue with the field
 * number, index 0 and 65535 as arguments. A new lap starts from MessageFactory.create(19), while
 * the copy constructor wraps a message that has already been decoded.
 */
package com.garmin.health;

/**
 * Wrapper over message 19, lap: the span and totals of one lap.
 */
public class LapMessage extends FitMessage {
    public static final int MESSAGE_INDEX = 254;
    public static final int TIMESTAMP = 253;
    public static final int START_TIME = 2;
    public static final int TOTAL_ELAPSED_TIME = 7;
    public static final int TOTAL_TIMER_TIME = 8;
    public static final int TOTAL_DISTANCE = 9;
    public static final int SPORT = 25;
    public static final int SUB_SPORT = 39;

    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("lap", 19);
        PROFILE.addField(new ProfileField("message_index", MESSAGE_INDEX, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        PROFILE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("start_time", START_TIME, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        // Under FIT scaling the stored value is the value times the scale, so an elapsed time of
        // 12.5 s is kept as 12500 and a distance of 42.19 m as 4219.
        PROFILE.addField(new ProfileField("total_elapsed_time", TOTAL_ELAPSED_TIME, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("total_timer_time", TOTAL_TIMER_TIME, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("total_distance", TOTAL_DISTANCE, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("sport", SPORT, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPORT));
        PROFILE.addField(new ProfileField("sub_sport", SUB_SPORT, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SUB_SPORT));
    }

    public LapMessage() {
        super(MessageFactory.create(19));
    }

    public LapMessage(FitMessage message) {
        super(message);
    }

    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(MESSAGE_INDEX, 0, messageIndex, 65535);
    }

    /**
     * The DateTime is dereferenced right away, so a null argument throws NullPointerException;
     * setStartTime behaves the same way.
     */
    public void setTimestamp(DateTime timestamp) {
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
    }

    public void setStartTime(DateTime startTime) {
        setFieldValue(START_TIME, 0, startTime.getTimestamp(), 65535);
    }

    public void setTotalElapsedTime(Float totalElapsedTime) {
        setFieldValue(TOTAL_ELAPSED_TIME, 0, totalElapsedTime, 65535);
    }

    public void setTotalTimerTime(Float totalTimerTime) {
        setFieldValue(TOTAL_TIMER_TIME, 0, totalTimerTime, 65535);
    }

    public void setTotalDistance(Float totalDistance) {
        setFieldValue(TOTAL_DISTANCE, 0, totalDistance, 65535);
    }

    public Sport getSport() {
        // An absent field gives null, which the getter returns as null instead of converting it to
        // an enum value.
        Short value = getFieldShortValue(SPORT, 0, 65535);
        return value == null ? null : Sport.fromValue(value);
    }

    public SubSport getSubSport() {
        Short value = getFieldShortValue(SUB_SPORT, 0, 65535);
        return value == null ? null : SubSport.fromValue(value);
    }
}
