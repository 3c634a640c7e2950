/*
 * Typed wrapper around a roster header FIT message. Setters and getters for two profile counts, a
 * last-sync time, a checksum and a pad map onto numbered fields at index 0. The static block
 * builds the shared profile under number 234, the same number the no-argument constructor passes
 * to MessageFactory.create. The sync time is stored as its raw timestamp and rebuilt with
 * toDateTime on read.
 */
package com.garmin.health;

public class RosterHeaderMesg extends FitMessage {

    public static final int NUM_BATTER_PROFILES_FIELD_NUM = 0;
    public static final int NUM_BAT_PROFILES_FIELD_NUM = 1;
    public static final int LAST_SYNC_TIME_FIELD_NUM = 2;
    public static final int CHECKSUM_FIELD_NUM = 252;
    public static final int PAD_FIELD_NUM = 251;
    /**
     * Assigned once in the static block below, which registers five fields.
     */
    protected static final FitMessage ROSTER_HEADER;

    public void setNumBatProfiles(Integer value) {
        setFieldValue(NUM_BAT_PROFILES_FIELD_NUM, 0, value, 65535);
    }

    public void setNumBatterProfiles(Integer value) {
        setFieldValue(NUM_BATTER_PROFILES_FIELD_NUM, 0, value, 65535);
    }

    public RosterHeaderMesg() {
        super(MessageFactory.create(234));
    }

    public RosterHeaderMesg(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD_NUM, 0, value, 65535);
    }

    public void setLastSyncTime(DateTime value) {
        // Stores getTimestamp() of the DateTime; a null argument throws NullPointerException.
        setFieldValue(LAST_SYNC_TIME_FIELD_NUM, 0, value.getTimestamp(), 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD_NUM, 0, value, 65535);
    }

    public Short getChecksum() {
        return getFieldShort(CHECKSUM_FIELD_NUM, 0, 65535);
    }

    public DateTime getLastSyncTime() {
        return toDateTime(getFieldLong(LAST_SYNC_TIME_FIELD_NUM, 0, 65535));
    }

    public Integer getNumBatProfiles() {
        return getFieldIntegerValue(NUM_BAT_PROFILES_FIELD_NUM, 0, 65535);
    }

    public Integer getNumBatterProfiles() {
        return getFieldIntegerValue(NUM_BATTER_PROFILES_FIELD_NUM, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByte(PAD_FIELD_NUM, 0, 65535);
    }

    static {
        FitTypes.BaseType type;
        FitMessage message = new FitMessage("roster_header", 234);
        ROSTER_HEADER = message;
        // Both profile-count fields share the UINT16 base type, and type is then reused for each
        // remaining field in turn.
        FitTypes.BaseType uint16 = FitTypes.BaseType.UINT16;
        message.addField(new ProfileField("num_batter_profiles", NUM_BATTER_PROFILES_FIELD_NUM, 132, 1.0, 0.0, "", false, uint16));
        ROSTER_HEADER.addField(new ProfileField("num_bat_profiles", NUM_BAT_PROFILES_FIELD_NUM, 132, 1.0, 0.0, "", false, uint16));
        type = FitTypes.BaseType.DATE_TIME;
        ROSTER_HEADER.addField(new ProfileField("last_sync_time", LAST_SYNC_TIME_FIELD_NUM, 134, 1.0, 0.0, "", false, type));
        type = FitTypes.BaseType.CHECKSUM;
        ROSTER_HEADER.addField(new ProfileField("checksum", CHECKSUM_FIELD_NUM, 2, 1.0, 0.0, "", false, type));
        type = FitTypes.BaseType.BYTE;
        ROSTER_HEADER.addField(new ProfileField("pad", PAD_FIELD_NUM, 13, 1.0, 0.0, "", false, type));
    }
}
