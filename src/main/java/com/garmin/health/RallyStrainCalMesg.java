/*
 * Typed wrapper for message 437, a strain calibration record. It holds five FLOAT32 coefficient
 * fields (offset, fp_coef, fn_coef, mp_coef, mn_coef), a UINT32 vex_offset, a FLOAT32 temperature,
 * and the usual checksum and pad. All six calibration fields other than temperature are handled as
 * arrays: their getters and setters take an element index, and each also has a count and a
 * whole-array getter. Temperature, checksum and pad always address element 0.
 */
package com.garmin.health;

public class RallyStrainCalMesg extends FitMessage {
    public static final int OFFSET_FIELD = 0;
    public static final int FP_COEF_FIELD = 1;
    public static final int FN_COEF_FIELD = 2;
    public static final int MP_COEF_FIELD = 3;
    public static final int MN_COEF_FIELD = 4;
    public static final int VEX_OFFSET_FIELD = 5;
    public static final int TEMPERATURE_FIELD = 6;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    /**
     * Shared definition that the static block fills; the no-argument constructor passes the same
     * 437 to MessageFactory.create.
     */
    protected static final FitMessage RALLY_STRAIN_CAL = new FitMessage("rally_x10_strain_cal", 437);

    static {
        FitTypes.BaseType FLOAT32 = FitTypes.BaseType.FLOAT32;
        RALLY_STRAIN_CAL.addField(new ProfileField("offset", 0, 136, 1.0D, 0.0D, "lsb"
                , false, FLOAT32));
        RALLY_STRAIN_CAL.addField(new ProfileField("fp_coef", 1, 136, 1.0D, 0.0D, "N/lsb"
                , false, FLOAT32));
        RALLY_STRAIN_CAL.addField(new ProfileField("fn_coef", 2, 136, 1.0D, 0.0D, "N/lsb"
                , false, FLOAT32));
        RALLY_STRAIN_CAL.addField(new ProfileField("mp_coef", 3, 136, 1.0D, 0.0D, "N*mm/lsb",
                false, FLOAT32));
        RALLY_STRAIN_CAL.addField(new ProfileField("mn_coef", 4, 136, 1.0D, 0.0D, "N*mm/lsb",
                false, FLOAT32));
        FitTypes.BaseType UINT32 = FitTypes.BaseType.UINT32;
        // vex_offset is UINT32, so its accessors use Long: values up to 4294967295 do not fit in
        // an int.
        RALLY_STRAIN_CAL.addField(new ProfileField("vex_offset", 5, 134, 1.0D, 0.0D, "lsb",
                false,
                UINT32));
        // temperature is the only calibration field without an index in its accessors, so only its
        // element 0 is reachable through them.
        RALLY_STRAIN_CAL.addField(new ProfileField("temperature", 6, 136, 1.0D, 0.0D, "degrees C"
                , false, FLOAT32));
        FitTypes.BaseType CHECKSUM = FitTypes.BaseType.CHECKSUM;
        RALLY_STRAIN_CAL.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, ""
                , false, CHECKSUM));
        FitTypes.BaseType BYTE = FitTypes.BaseType.BYTE;
        RALLY_STRAIN_CAL.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "",
                false, BYTE));
    }

    public RallyStrainCalMesg() {
        super(MessageFactory.create(437));
    }

    public RallyStrainCalMesg(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setChecksum(Short _checksum) {
        this.setFieldValue(252, 0, _checksum,
                65535);
    }

    /**
     * index picks the element within the fn_coef array; the other indexed setters follow the same
     * pattern with their own field numbers.
     */
    public void setFnCoef(int index, Float _fn_coef) {
        this.setFieldValue(2, index, _fn_coef,
                65535);
    }

    public void setFpCoef(int index, Float _fp_coef) {
        this.setFieldValue(1, index, _fp_coef,
                65535);
    }

    public void setMnCoef(int index, Float _mn_coef) {
        this.setFieldValue(4, index, _mn_coef,
                65535);
    }

    public void setMpCoef(int index, Float _mp_coef) {
        this.setFieldValue(3, index, _mp_coef,
                65535);
    }

    public void setOffset(int index, Float _offset) {
        this.setFieldValue(0, index, _offset,
                65535);
    }

    public void setPad(Byte _pad) {
        this.setFieldValue(251, 0, _pad,
                65535);
    }

    public void setTemperature(Float _temperature) {
        this.setFieldValue(6, 0, _temperature,
                65535);
    }

    /**
     * Takes a Long so the full unsigned 32-bit range can be passed.
     */
    public void setVexOffset(int index, Long _vex_offset) {
        this.setFieldValue(5, index, _vex_offset,
                65535);
    }

    public Short getChecksum() {
        return this.getShort(252, 0,
                65535);
    }

    public Float getFnCoef(int index) {
        return this.getFloat(2, index,
                65535);
    }

    public Float getFpCoef(int index) {
        return this.getFloat(1, index,
                65535);
    }

    public Float getMnCoef(int index) {
        return this.getFloat(4, index,
                65535);
    }

    public Float getMpCoef(int index) {
        return this.getFloat(3, index,
                65535);
    }

    public Float getOffset(int index) {
        return this.getFloat(0, index,
                65535);
    }

    public Byte getPad() {
        return this.getByte(251, 0,
                65535);
    }

    public Float getTemperature() {
        return this.getFloat(6, 0,
                65535);
    }

    public Long getVexOffset(int index) {
        return this.getLong(5, index,
                65535);
    }

    /**
     * Returns every fn_coef element at once as boxed Floats; getFnCoef(index) reads one element at
     * a time instead.
     */
    public Float[] getFnCoefs() {
        return this.getFieldFloatValues(2,
                65535);
    }

    public Float[] getFpCoefs() {
        return this.getFieldFloatValues(1,
                65535);
    }

    public Float[] getMnCoefs() {
        return this.getFieldFloatValues(4,
                65535);
    }

    /**
     * Element count that getArraySize reports for field 2, used to bound the index passed to
     * getFnCoef or setFnCoef.
     */
    public int getFnCoefCount() {
        return this.getArraySize(2,
                65535);
    }

    public int getFpCoefCount() {
        return this.getArraySize(1,
                65535);
    }

    public int getMnCoefCount() {
        return this.getArraySize(4,
                65535);
    }

    public int getMpCoefCount() {
        return this.getArraySize(3,
                65535);
    }

    public int getOffsetCount() {
        return this.getArraySize(0,
                65535);
    }

    public int getVexOffsetCount() {
        return this.getArraySize(5,
                65535);
    }

    public Float[] getMpCoefs() {
        return this.getFieldFloatValues(3,
                65535);
    }

    public Float[] getOffsets() {
        return this.getFieldFloatValues(0,
                65535);
    }

    /**
     * Long array for the same unsigned 32-bit reason as getVexOffset.
     */
    public Long[] getVexOffsets() {
        return this.getFieldLongValues(5,
                65535);
    }
}
