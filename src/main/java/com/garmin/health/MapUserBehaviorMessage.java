/*
 * Typed wrapper around FitMessage number 340 with four fields: timestamp, map_event, checksum and
 * pad. The static PROFILE records their definitions, and each getter or setter reads or writes one
 * field by number through the inherited helpers, always with 0 and 65535 as the second and last
 * arguments.
 */
package com.garmin.health;

public class MapUserBehaviorMessage extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int MAP_EVENT_FIELD = 0;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Filled once by the static block when the class loads; the field numbers written as literals
     * in the accessors must agree with the constants used here.
     */
    protected static final FitMessage PROFILE = new FitMessage("map_user_behavior", 340);
    static {
        PROFILE.addField(new ProfileField("timestamp",
                TIMESTAMP_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("map_event",
                MAP_EVENT_FIELD, 140, 1.0, 0.0, "", false, FitTypes.BaseType.MAP_EVENT));
        PROFILE.addField((new ProfileField("checksum",
                CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM)));
        PROFILE.addField((new ProfileField("pad",
                PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE)));
    }

    public MapUserBehaviorMessage() {
        super(MessageFactory.create(340));
    }

    public MapUserBehaviorMessage(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Set timestamp field
     */
    public void setTimestamp(DateTime value) {
        // A null DateTime throws NullPointerException from getTimestamp() before anything is
        // written.
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Set map_event field
     */
    public void setMapEvent(Long value) {
        // map_event is carried as a Long, in line with its MAP_EVENT base type in PROFILE.
        setFieldValue(0, 0, value, 65535);
    }

    public Long getMapEvent() {
        return getFieldLongValue(0, 0, 65535);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }
}
