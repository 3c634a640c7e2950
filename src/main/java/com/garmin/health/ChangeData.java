/*
 * Builds and edits the FIT activity message, number 34. A static PROFILE lists its four fields
 * with their numbers, base types, scales and units. The no-arg constructor starts from
 * MessageFactory.create(34), the copy constructor wraps an already decoded message, and each
 * setter writes index 0 of one field.
 */
package com.garmin.health;

/**
 * Wrapper over message 34, activity: the closing summary of an activity file.
 */
public class ChangeData extends FitMessage {
    public static final int TIMESTAMP = 253;
    public static final int TOTAL_TIMER_TIME = 0;
    public static final int NUM_SESSIONS = 1;
    public static final int LOCAL_TIMESTAMP = 5;

    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("activity", 34);
        PROFILE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        // Scale 1000 stores seconds as milliseconds, so 12.5 s is encoded as 12500.
        PROFILE.addField(new ProfileField("total_timer_time", TOTAL_TIMER_TIME, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("num_sessions", NUM_SESSIONS, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("local_timestamp", LOCAL_TIMESTAMP, 134, 1.0, 0.0, "", false, FitTypes.BaseType.LOCAL_DATE_TIME));
    }

    public ChangeData() {
        super(MessageFactory.create(34));
    }

    public ChangeData(FitMessage message) {
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        // Stores the raw count that DateTime.getTimestamp() returns, not the DateTime object, and
        // a null timestamp throws NullPointerException here.
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
    }

    public void setTotalTimerTime(Float totalTimerTime) {
        setFieldValue(TOTAL_TIMER_TIME, 0, totalTimerTime, 65535);
    }

    public void setNumSessions(Integer numSessions) {
        setFieldValue(NUM_SESSIONS, 0, numSessions, 65535);
    }

    public void setLocalTimestamp(Long localTimestamp) {
        setFieldValue(LOCAL_TIMESTAMP, 0, localTimestamp, 65535);
    }
}
