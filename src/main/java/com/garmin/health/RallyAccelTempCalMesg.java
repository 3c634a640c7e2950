package com.garmin.health;

/**
 * Field Types for "rally_x10_accel_tempcal" message
 */
public class RallyAccelTempCalMesg extends FitMessage {
    /**
     * These field numbers must match the numbers registered in PROFILE below; 251 and 252 are the
     * pad and checksum fields.
     */
    public static final int TEMP_OFFSET = 0;
    public static final int ACCEL_OFFSET = 1;
    public static final int AX_TEMP_COEF = 2;
    public static final int AY_TEMP_COEF = 3;
    public static final int AZ_TEMP_COEF = 4;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    protected static final FitMessage PROFILE;

    static {
        // 443 is the message number, and the no-arg constructor passes the same number to
        // MessageFactory.
        PROFILE = new FitMessage("rally_x10_accel_tempcal", 443);

       // The third argument is the FIT base-type code and has to agree with the BaseType argument,
       // e.g. 136 (0x88) for FLOAT32, 2 for the checksum and 13 (0x0D) for pad. Scale 1 and offset
       // 0 leave stored values unchanged.
       PROFILE.addField(new ProfileField("temp_offset", 0, 136, 1, 0, "", false, FitTypes.BaseType.FLOAT32));
       PROFILE.addField(new ProfileField("accel_offset", 1, 136, 1, 0, "", false, FitTypes.BaseType.FLOAT32));
       PROFILE.addField(new ProfileField("ax_temp_coef", 2, 136, 1, 0, "", false, FitTypes.BaseType.FLOAT32));
       PROFILE.addField(new ProfileField("ay_temp_coef", 3, 136, 1, 0, "", false, FitTypes.BaseType.FLOAT32));
       PROFILE.addField(new ProfileField("az_temp_coef", 4, 136, 1, 0, "", false, FitTypes.BaseType.FLOAT32));
       PROFILE.addField(new ProfileField("checksum", 252, 2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
       PROFILE.addField(new ProfileField("pad", 251, 13, 1, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public RallyAccelTempCalMesg() {
        super(MessageFactory.create(443));
    }

    /**
     * Wraps an existing generic message so its fields can be read through the typed accessors.
     */
    public RallyAccelTempCalMesg(FitMessage message) {
        super(message);
    }

    /**
     * Set temp_offset field
     */
    public void setTempOffset(Float tempOffset) {
        // temp_offset holds a single value, always at index 0.
        setFieldValue(TEMP_OFFSET, 0, tempOffset, 0xFFFF);
    }

    /**
     * Set accel_offset field
     */
    public void setAccelOffset(int index, Float accelOffset) {
        // accel_offset and the three temp_coef fields can hold several values; index selects the
        // element.
        setFieldValue(ACCEL_OFFSET, index, accelOffset, 0xFFFF);
    }

    /**
     * Set ax_temp_coef field
     */
    public void setAxTempCoef(int index, Float axTempCoef) {
        setFieldValue(AX_TEMP_COEF, index, axTempCoef, 0xFFFF);
    }

    /**
     * Set ay_temp_coef field
     */
    public void setAyTempCoef(int index, Float ayTempCoef) {
        setFieldValue(AY_TEMP_COEF, index, ayTempCoef, 0xFFFF);
    }

    /**
     * Set az_temp_coef field
     */
    public void setAzTempCoef(int index, Float azTempCoef) {
        setFieldValue(AZ_TEMP_COEF, index, azTempCoef, 0xFFFF);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 0xFFFF);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 0xFFFF);
    }

    /**
     * Get ax_temp_coef field
     *
     * @return ax_temp_coef
     */
    public Float getAxTempCoef(int index) {
        return getFieldFloatValue(AX_TEMP_COEF, index, 0xFFFF);
    }

    /**
     * Get ay_temp_coef field
     *
     * @return ay_temp_coef
     */
    public Float getAyTempCoef(int index) {
        return getFieldFloatValue(AY_TEMP_COEF, index, 0xFFFF);
    }

    /**
     * Get az_temp_coef field
     *
     * @return az_temp_coef
     */
    public Float getAzTempCoef(int index) {
        return getFieldFloatValue(AZ_TEMP_COEF, index, 0xFFFF);
    }

    /**
     * Get all accel_offset values
     *
     * @return accel_offset values
     */
    public Float[] getAccelOffsets() {
        return getFieldFloatValues(ACCEL_OFFSET, 0xFFFF);
    }

    /**
     * Get all ax_temp_coef values
     *
     * @return ax_temp_coef values
     */
    public Float[] getAxTempCoefs() {
        return getFieldFloatValues(AX_TEMP_COEF, 0xFFFF);
    }

    /**
     * Get all ay_temp_coef values
     *
     * @return ay_temp_coef values
     */
    public Float[] getAyTempCoefs() {
        return getFieldFloatValues(AY_TEMP_COEF, 0xFFFF);
    }

    /**
     * Get all az_temp_coef values
     *
     * @return az_temp_coef values
     */
    public Float[] getAzTempCoefs() {
        return getFieldFloatValues(AZ_TEMP_COEF, 0xFFFF);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 0xFFFF);
    }

    /**
     * Get accel_offset field count
     *
     * @return accel_offset count
     */
    public int getAccelOffsetCount() {
        // Gives how many accel_offset values are stored, which bounds the index passed to
        // getAccelOffset.
        return getNumFieldValues(ACCEL_OFFSET, 0xFFFF);
    }

    /**
     * Get ax_temp_coef field count
     *
     * @return ax_temp_coef count
     */
    public int getAxTempCoefCount() {
        return getNumFieldValues(AX_TEMP_COEF, 0xFFFF);
    }

    /**
     * Get ay_temp_coef field count
     *
     * @return ay_temp_coef count
     */
    public int getAyTempCoefCount() {
        return getNumFieldValues(AY_TEMP_COEF, 0xFFFF);
    }

    /**
     * Get az_temp_coef field count
     *
     * @return az_temp_coef count
     */
    public int getAzTempCoefCount() {
        return getNumFieldValues(AZ_TEMP_COEF, 0xFFFF);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 0xFFFF);
    }

    /**
     * Get temp_offset field
     *
     * @return temp_offset
     */
    public Float getTempOffset() {
        return getFieldFloatValue(TEMP_OFFSET, 0, 0xFFFF);
    }

    /**
     * Get accel_offset field
     *
     * @return accel_offset
     */
    public Float getAccelOffset(int index) {
        return getFieldFloatValue(ACCEL_OFFSET, index, 0xFFFF);
    }

}
