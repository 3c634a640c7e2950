/*
 * Wraps message 247 with typed accessors. The static block registers four fields on DESCRIPTOR.
 * vex_start_offset and num_points are UINT16 fields that can hold several values; each is read and
 * written by index and has a count getter and a whole-array getter. checksum and pad are single
 * values at index 0. Every accessor uses subfield 65535.
 */
package com.garmin.health;

public class StrainTempCalibration extends FitMessage {
    public static final int VEX_START_OFFSET_ID = 0;
    public static final int NUM_POINTS_ID = 1;
    public static final int CHECKSUM_ID = 252;
    public static final int PAD_ID = 251;
    /**
     * Number 247 here matches the one the no-argument constructor passes to MessageFactory, and
     * the registered field IDs must match the *_ID constants.
     */
    protected static final FitMessage DESCRIPTOR = new FitMessage("strain_temp_cal_start", 247);
    static {
        DESCRIPTOR.addField(new ProfileField("vex_start_offset", VEX_START_OFFSET_ID, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DESCRIPTOR.addField(new ProfileField("num_points", NUM_POINTS_ID, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DESCRIPTOR.addField(new ProfileField("checksum", CHECKSUM_ID, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DESCRIPTOR.addField(new ProfileField("pad", PAD_ID, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public StrainTempCalibration() {
        super(MessageFactory.create(247));
    }

    public StrainTempCalibration(FitMessage src) {
        super(src);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM_ID, 0, checksum, 65535);
    }

    /**
     * i selects the element: setNumPoints(2, 5) writes the third value, which getNumPoints(2) then
     * returns as 5.
     */
    public void setNumPoints(int i, Integer num) {
        setFieldValue(NUM_POINTS_ID, i, num, 65535);
    }

    public void setPad(Byte b) {
        setFieldValue(PAD_ID, 0, b, 65535);
    }

    public void setVexStartOffset(int i, Integer num) {
        setFieldValue(VEX_START_OFFSET_ID, i, num, 65535);
    }

    public Integer getVexStartOffset(int i) {
        return getFieldIntegerValue(VEX_START_OFFSET_ID, i, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_ID, 0, 65535);
    }

    /**
     * Count of stored num_points values, which bounds the indexes passed to getNumPoints(i).
     */
    public int getNumNumPoints() {
        return getNumFieldValues(NUM_POINTS_ID, 65535);
    }

    public Integer[] getNumPoints() {
        return getFieldIntegerValues(NUM_POINTS_ID, 65535);
    }

    public int getNumVexStartOffset() {
        return getNumFieldValues(VEX_START_OFFSET_ID, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_ID, 0, 65535);
    }

    public Integer[] getVexStartOffset() {
        return getFieldIntegerValues(VEX_START_OFFSET_ID, 65535);
    }

    public Integer getNumPoints(int i) {
        return getFieldIntegerValue(NUM_POINTS_ID, i, 65535);
    }
}
