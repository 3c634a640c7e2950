/*
 * Typed wrapper over FIT message 141 carrying a validity flag, start, end and seed times, a seed
 * latitude and longitude, plus checksum and pad. The static block registers field profiles on
 * STATS_MESSAGE, and each accessor addresses its field by number at array index 0. DateTime values
 * are stored through getTimestamp() and read back with toDateTime, and the validity flag goes
 * through Bool.
 */
package com.garmin.health;

public class GpsEphemerisStatsMessage extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;
    public static final int VALID_FIELD = 0;
    public static final int START_TIME_FIELD = 1;
    public static final int END_TIME_FIELD = 2;
    public static final int SEED_TIME_FIELD = 3;
    public static final int SEED_POSITION_LAT_FIELD = 4;
    public static final int SEED_POSITION_LONG_FIELD = 5;
    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    /**
     * Profile template for message 141, populated once when the class loads.
     */
    protected static final FitMessage STATS_MESSAGE = new FitMessage(
        "gps_ephemeris_stats",
        141
    );

    static {
        STATS_MESSAGE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));

        STATS_MESSAGE.addField(new ProfileField("valid", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));

        STATS_MESSAGE.addField(new ProfileField("start_time", 1, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));

        STATS_MESSAGE.addField(new ProfileField("end_time", 2, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));

        STATS_MESSAGE.addField(new ProfileField("seed_time", 3, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));

        // Latitude and longitude are signed 32-bit fields in semicircles, exposed as raw Integer
        // values with no unit conversion in this class.
        STATS_MESSAGE.addField(new ProfileField("seed_position_lat", 4, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));

        STATS_MESSAGE.addField(new ProfileField("seed_position_long", 5, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));

        STATS_MESSAGE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));

        STATS_MESSAGE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public GpsEphemerisStatsMessage() {
        // Fresh message from the factory for number 141; the other constructor wraps an existing
        // FitMessage instead.
        super(MessageFactory.create(141));
    }

    public GpsEphemerisStatsMessage(FitMessage message) {
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public void setValid(Bool valid) {
        // Stores the Bool's short code, not a boolean, so getValid must convert it back with
        // Bool.fromValue.
        setFieldValue(0, 0, Short.valueOf(valid.value), 65535);
    }

    /**
     * Each DateTime setter dereferences its argument, so passing null throws NullPointerException.
     */
    public void setStartTime(DateTime startTime) {
        setFieldValue(1, 0, startTime.getTimestamp(), 65535);
    }

    public void setEndTime(DateTime endTime) {
        setFieldValue(2, 0, endTime.getTimestamp(), 65535);
    }

    public void setSeedTime(DateTime seedTime) {
        setFieldValue(3, 0, seedTime.getTimestamp(), 65535);
    }

    public void setSeedPositionLat(Integer seedPositionLat) {
        setFieldValue(4, 0, seedPositionLat, 65535);
    }

    public void setSeedPositionLong(Integer seedPositionLong) {
        setFieldValue(5, 0, seedPositionLong, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    public DateTime getStartTime() {
        return toDateTime(getFieldLongValue(1, 0, 65535));
    }

    public Bool getValid() {
        // A missing field gives null, which is passed on as null instead of reaching
        // Bool.fromValue.
        Short val = getFieldShortValue(0, 0, 65535);
        return val == null ? null : Bool.fromValue(val);
    }

    public DateTime getEndTime() {
        return toDateTime(getFieldLongValue(2, 0, 65535));
    }

    public DateTime getSeedTime() {
        return toDateTime(getFieldLongValue(3, 0, 65535));
    }

    /**
     * Returns the stored semicircle value as is, or whatever getFieldIntegerValue gives when the
     * field is unset.
     */
    public Integer getSeedPositionLat() {
        return getFieldIntegerValue(4, 0, 65535);
    }

    public Integer getSeedPositionLong() {
        return getFieldIntegerValue(5, 0, 65535);
    }

    
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }
}
