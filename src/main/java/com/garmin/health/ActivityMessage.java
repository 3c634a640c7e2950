/*
 * Builds and edits FIT session messages (number 18). A static profile lists the nine session
 * fields with their number, type code, scale and unit. Each setter writes one value at index 0 of
 * its field through FitMessage.setFieldValue. Create an empty message from MessageFactory, or wrap
 * one already decoded, then call the setters you need.
 */
package com.garmin.health;

/**
 * Wrapper over message 18, session: the span, laps and sport of one session.
 */
public class ActivityMessage extends FitMessage {
    public static final int MESSAGE_INDEX = 254;
    public static final int TIMESTAMP = 253;
    public static final int START_TIME = 2;
    public static final int SPORT = 5;
    public static final int SUB_SPORT = 6;
    public static final int TOTAL_ELAPSED_TIME = 7;
    public static final int TOTAL_TIMER_TIME = 8;
    public static final int FIRST_LAP_INDEX = 25;
    public static final int NUM_LAPS = 26;

    /**
     * Shared by every instance and filled once in the static block below; its field numbers come
     * from the constants above, so the profile and the setters use the same numbers.
     */
    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("session", 18);
        PROFILE.addField(new ProfileField("message_index", MESSAGE_INDEX, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        PROFILE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("start_time", START_TIME, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("sport", SPORT, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPORT));
        PROFILE.addField(new ProfileField("sub_sport", SUB_SPORT, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SUB_SPORT));
        // Scale 1000 stores seconds as thousandths in the uint32, so 12.5 s is written as 12500.
        PROFILE.addField(new ProfileField("total_elapsed_time", TOTAL_ELAPSED_TIME, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("total_timer_time", TOTAL_TIMER_TIME, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("first_lap_index", FIRST_LAP_INDEX, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("num_laps", NUM_LAPS, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    }

    public ActivityMessage() {
        // Starts from the factory's message 18, not from PROFILE.
        super(MessageFactory.create(18));
    }

    public ActivityMessage(FitMessage message) {
        super(message);
    }

    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(MESSAGE_INDEX, 0, messageIndex, 65535);
    }

    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException here; a null startTime, sport or subSport
        // does the same in the setters below.
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
    }

    public void setStartTime(DateTime startTime) {
        setFieldValue(START_TIME, 0, startTime.getTimestamp(), 65535);
    }

    public void setSport(Sport sport) {
        // Stores the enum's short code, boxed, not the constant itself.
        setFieldValue(SPORT, 0, Short.valueOf(sport.value), 65535);
    }

    public void setSubSport(SubSport subSport) {
        setFieldValue(SUB_SPORT, 0, Short.valueOf(subSport.value), 65535);
    }

    public void setTotalElapsedTime(Float totalElapsedTime) {
        setFieldValue(TOTAL_ELAPSED_TIME, 0, totalElapsedTime, 65535);
    }

    public void setTotalTimerTime(Float totalTimerTime) {
        setFieldValue(TOTAL_TIMER_TIME, 0, totalTimerTime, 65535);
    }

    public void setFirstLapIndex(Integer firstLapIndex) {
        setFieldValue(FIRST_LAP_INDEX, 0, firstLapIndex, 65535);
    }

    public void setNumLaps(Integer numLaps) {
        setFieldValue(NUM_LAPS, 0, numLaps, 65535);
    }
}
