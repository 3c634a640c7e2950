/*
 * Wraps the FIT message numbered 322, which holds per-club golf totals: a timestamp, a tracking
 * round count, three Float statistics, and checksum and pad fields. The static block registers
 * each field's profile on the shared CLUB_TOTAL_STATS template. Each typed setter or getter then
 * reads or writes one field by number, always at index 0, through the inherited FitMessage
 * accessors. Instances come from the no-argument constructor, which builds from message number
 * 322, or from wrapping an existing FitMessage.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class ClubTotalStats extends FitMessage {
    public static final int TIMESTAMP_FIELD_NUM = 253;
    public static final int TRACKING_ROUND_COUNT_FIELD_NUM = 0;
    public static final int AVG_STROKES_GAINED_BUNKER_FIELD_NUM = 1;
    public static final int AVG_PUTTS_PER_HOLE_FIELD_NUM = 2;
    public static final int CHIP_MISS_PERCENTAGE_FIELD_NUM = 3;
    public static final int CHECKSUM_FIELD_NUM = 252;
    public static final int PAD_FIELD_NUM = 251;
    /**
     * Shared template for message 322, filled once by the static block below when the class is
     * first initialized.
     */
    protected static final FitMessage CLUB_TOTAL_STATS = new FitMessage("club_total_stats", 322);

    static {
        CLUB_TOTAL_STATS.addField(new ProfileField("timestamp", 253, 134, 1.0d, 0.0d, "s", false, BaseType.DATE_TIME));
        CLUB_TOTAL_STATS.addField(new ProfileField("club_tracking_round_cnt", 0, 134, 1.0d, 0.0d, "", false, BaseType.UINT32));
        // The three Float fields (1, 2 and 3) are registered with 100.0 in the fourth argument,
        // where the whole-number fields use 1.0.
        CLUB_TOTAL_STATS.addField(new ProfileField("avg_strokes_gained_bunker", 1, 131, 100.0d, 0.0d, "", false, BaseType.SINT16));
        CLUB_TOTAL_STATS.addField(new ProfileField("avg_putts_per_hole", 2, 2, 100.0d, 0.0d, "", false, BaseType.UINT8));
        CLUB_TOTAL_STATS.addField(new ProfileField("chip_miss_percentage", 3, 131, 100.0d, 0.0d, "", false, BaseType.SINT16));
        CLUB_TOTAL_STATS.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, BaseType.CHECKSUM));
        CLUB_TOTAL_STATS.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, BaseType.BYTE));
    }

    public ClubTotalStats() {
        super(MessageFactory.create(322));
    }

    public ClubTotalStats(FitMessage proto) {
        super(proto);
    }

    public void setTimestamp(DateTime value) {
        // The DateTime is reduced to its numeric timestamp before it is stored, so a null argument
        // throws NullPointerException on the getTimestamp call.
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public void setTrackingRoundCount(Long value) {
        setFieldValue(0, 0, value, 65535);
    }

    public void setAvgStrokesGainedBunker(Float value) {
        setFieldValue(1, 0, value, 65535);
    }

    public void setAvgPuttsPerHole(Float value) {
        setFieldValue(2, 0, value, 65535);
    }

    public void setChipMissPercentage(Float value) {
        setFieldValue(3, 0, value, 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    public DateTime getTimestamp() {
        // Reads field 253 as a Long and turns it back into a DateTime with the inherited
        // timestampToDateTime.
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    public Long getTrackingRoundCount() {
        return getFieldLongValue(0, 0, 65535);
    }

    public Float getAvgStrokesGainedBunker() {
        return getFieldFloatValue(1, 0, 65535);
    }

    public Float getAvgPuttsPerHole() {
        return getFieldFloatValue(2, 0, 65535);
    }

    public Float getChipMissPercentage() {
        return getFieldFloatValue(3, 0, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }
}
