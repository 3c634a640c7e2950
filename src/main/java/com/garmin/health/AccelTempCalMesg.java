/*
 * Typed accessors for FitMessage number 250, which carries two 16-bit unsigned values plus
 * checksum and pad fields. The static block fills the shared TYPE profile once, when the class
 * loads. Instances come either from MessageFactory.create(250) or from a definition the caller
 * supplies. Each getter and setter addresses element 0 of one field through the constants below.
 */
package com.garmin.health;

public class AccelTempCalMesg extends FitMessage {

    public static final int TEMP_START_OFFSET_FIELD = 0;
    public static final int NUM_POINTS_FIELD = 1;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Shared, class-wide field profile. Its message number 250 is the same one the no-argument
     * constructor passes to MessageFactory.create.
     */
    protected static final FitMessage TYPE =
            new FitMessage("accel_temp_cal_start", 250);

    static {
        TYPE.addField(new ProfileField("temp_start_offset", TEMP_START_OFFSET_FIELD, 132, 1.0, 0, "", false, FitTypes.BaseType.UINT16));
        TYPE.addField(new ProfileField("num_points", NUM_POINTS_FIELD, 132, 1.0, 0, "", false, FitTypes.BaseType.UINT16));
        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Stores the Integer as given. This method does no range check against the UINT16 base type.
     */
    public void setTempStartOffset(Integer value) {
        setFieldValue(TEMP_START_OFFSET_FIELD, 0, value, 0xFFFF);
    }

    public void setNumPoints(Integer value) {
        setFieldValue(NUM_POINTS_FIELD, 0, value, 0xFFFF);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 0xFFFF);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 0xFFFF);
    }

    public AccelTempCalMesg() {
        super(MessageFactory.create(250));
    }

    public AccelTempCalMesg(FitMessage definition) {
        super(definition);
    }

    /**
     * Returns element 0 as an Integer. The boxed type leaves room for a field that holds no value.
     */
    public Integer getTempStartOffset() {
        return getFieldIntegerValue(TEMP_START_OFFSET_FIELD, 0, 0xFFFF);
    }

    public Integer getNumPoints() {
        return getFieldIntegerValue(NUM_POINTS_FIELD, 0, 0xFFFF);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 0xFFFF);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 0xFFFF);
    }

}
