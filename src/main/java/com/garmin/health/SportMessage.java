/*
 * The static PROFILE names the two fields and their types, and each getter reads its field's first
 * value (index 0) and maps that code to an enum.
 */
package com.garmin.health;

/**
 * Wrapper over message 12, sport: the sport and sub sport of an activity.
 */
public class SportMessage extends FitMessage {
    public static final int SPORT = 0;
    public static final int SUB_SPORT = 1;

    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("sport", 12);
        PROFILE.addField(new ProfileField("sport", SPORT, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPORT));
        PROFILE.addField(new ProfileField("sub_sport", SUB_SPORT, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SUB_SPORT));
    }

    public SportMessage() {
        super(MessageFactory.create(12));
    }

    public SportMessage(FitMessage message) {
        super(message);
    }

    public Sport getSport() {
        Short value = getFieldShortValue(SPORT, 0, 65535);
        // A missing field gives null, while any present code goes through Sport.fromValue: 0 gives
        // GENERIC and any other code, say 2, gives INVALID.
        return value == null ? null : Sport.fromValue(value);
    }

    public SubSport getSubSport() {
        Short value = getFieldShortValue(SUB_SPORT, 0, 65535);
        return value == null ? null : SubSport.fromValue(value);
    }
}
