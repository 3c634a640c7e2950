/*
 * Typed wrapper over FIT message 442 holding six float32 values (temp_offset, strain_offset and
 * four temperature coefficients) plus checksum and pad fields. A static PROFILE registers the
 * field definitions once; instances either get a fresh message from MessageFactory.create(442) or
 * wrap a given FitMessage. Every accessor forwards a field number and 65535 to the inherited
 * FitMessage methods, with an index for single-value access. strain_offset and the four
 * coefficients have per-index, whole-array and count accessors, while temp_offset, checksum and
 * pad use index 0 only.
 */
package com.garmin.health;

public class RallyX10StrainTempCal extends FitMessage {
    public static final int TEMP_OFFSET = 0;
    public static final int STRAIN_OFFSET = 1;
    public static final int IP_TEMP_COEF = 2;
    public static final int IN_TEMP_COEF = 3;
    public static final int OP_TEMP_COEF = 4;
    public static final int ON_TEMP_COEF = 5;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    protected static final FitMessage PROFILE = new FitMessage("rally_x10_strain_tempcal", 442);

    static {
        // The six value fields are registered identically apart from name and number.
        FitTypes.BaseType float32 = FitTypes.BaseType.FLOAT32;
        PROFILE.addField(new ProfileField("temp_offset", 0, 136, 1.0, 0.0, "", false, float32));
        PROFILE.addField(new ProfileField("strain_offset", 1, 136, 1.0, 0.0, "", false, float32));
        PROFILE.addField(new ProfileField("ip_temp_coef", 2, 136, 1.0, 0.0, "", false, float32));
        PROFILE.addField(new ProfileField("in_temp_coef", 3, 136, 1.0, 0.0, "", false, float32));
        PROFILE.addField(new ProfileField("op_temp_coef", 4, 136, 1.0, 0.0, "", false, float32));
        PROFILE.addField(new ProfileField("on_temp_coef", 5, 136, 1.0, 0.0, "", false, float32));
        PROFILE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }


    public RallyX10StrainTempCal() {
        super(MessageFactory.create(442));
    }


    /**
     * temp_offset has only this index-0 setter and its matching getter, unlike the indexed fields
     * below.
     */
    public void setTempOffset(Float value) {
        setFieldValue(TEMP_OFFSET, 0, value, 65535);
    }

    /**
     * index chooses which value of the field is written; getIpTempCoefCount reads back how many
     * values it holds.
     */
    public void setIpTempCoef(int index, Float value) {
        setFieldValue(IP_TEMP_COEF, index, value, 65535);
    }



    public RallyX10StrainTempCal(FitMessage message) {
        super(message);
    }

    public void setInTempCoef(int index, Float value) {
        setFieldValue(IN_TEMP_COEF, index, value, 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM, 0, value, 65535);
    }
    public void setPad(Byte value) {
        setFieldValue(PAD, 0, value, 65535);
    }


    public Float getIpTempCoef(int index) {
        return getFieldFloatValue(IP_TEMP_COEF, index, 65535);
    }

    public Float getOnTempCoef(int index) {
        return getFieldFloatValue(ON_TEMP_COEF, index, 65535);
    }

    public Float getOpTempCoef(int index) {
        return getFieldFloatValue(OP_TEMP_COEF, index, 65535);
    }

    public Float getStrainOffset(int index) {
        return getFieldFloatValue(STRAIN_OFFSET, index, 65535);
    }

    public void setOnTempCoef(int index, Float value) {
        setFieldValue(ON_TEMP_COEF, index, value, 65535);
    }

    public void setOpTempCoef(int index, Float value) {
        setFieldValue(OP_TEMP_COEF, index, value, 65535);
    }

    public void setStrainOffset(int index, Float value) {
        setFieldValue(STRAIN_OFFSET, index, value, 65535);
    }


    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 65535);
    }

    /**
     * Array accessors return all of a field's values at once, as produced by getFieldFloatValues.
     */
    public Float[] getInTempCoefs() {
        return getFieldFloatValues(IN_TEMP_COEF, 65535);
    }

    public Float[] getIpTempCoefs() {
        return getFieldFloatValues(IP_TEMP_COEF, 65535);
    }

    /**
     * Count accessors return getNumFieldValues for the field, without an index argument.
     */
    public int getInTempCoefCount() {
        return getNumFieldValues(IN_TEMP_COEF, 65535);
    }

    public int getIpTempCoefCount() {
        return getNumFieldValues(IP_TEMP_COEF, 65535);
    }

    public int getOnTempCoefCount() {
        return getNumFieldValues(ON_TEMP_COEF, 65535);
    }

    public int getOpTempCoefCount() {
        return getNumFieldValues(OP_TEMP_COEF, 65535);
    }

    public int getStrainOffsetCount() {
        return getNumFieldValues(STRAIN_OFFSET, 65535);
    }

    public Float[] getOnTempCoefs() {
        return getFieldFloatValues(ON_TEMP_COEF, 65535);
    }

    public Float[] getOpTempCoefs() {
        return getFieldFloatValues(OP_TEMP_COEF, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 65535);
    }


    public Float[] getStrainOffsets() {
        return getFieldFloatValues(STRAIN_OFFSET, 65535);
    }

    public Float getTempOffset() {
        return getFieldFloatValue(TEMP_OFFSET, 0, 65535);
    }

    public Float getInTempCoef(int index) {
        return getFieldFloatValue(IN_TEMP_COEF, index, 65535);
    }

}
