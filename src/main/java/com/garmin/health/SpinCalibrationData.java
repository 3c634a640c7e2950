/*
 * Wraps FIT message number 86, ss_spin_cal_data. Its fields are a sample count, bridge_mag and
 * accel_angle with their deltas and variances, plus a checksum and a pad, and they are declared
 * once in the static DEFINITION. Every typed setter and getter delegates to FitMessage by field
 * number. Indexed accessors take an element position n, while checksum and pad always use index 0.
 * The count and plural getters report how many values a field holds, or return all of them at
 * once.
 */
package com.garmin.health;

public class SpinCalibrationData
extends FitMessage {
    // Field numbers
    public static final int NUM_SAMPLES = 0;
    /**
     * Field numbers skip 1 to 3, and 251 and 252 sit apart from the data fields. The accessors
     * below repeat these numbers as literals, so any change here must be made there too.
     */
    public static final int BRIDGE_MAG = 4;
    public static final int BRIDGE_MAG_DELTA = 5;
    public static final int BRIDGE_MAG_VAR = 6;
    public static final int ACCEL_ANGLE = 7;
    public static final int ACCEL_ANGLE_DELTA = 8;
    public static final int ACCEL_ANGLE_VAR = 9;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Shared profile for this message type, built once in the static block; instances get their
     * definition through the constructors instead.
     */
    protected static final FitMessage DEFINITION;

    static {
        // Field definitions
        DEFINITION = new FitMessage("ss_spin_cal_data", 86);
        DEFINITION.addField(new ProfileField("num_samples", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // bridge_mag is the only field with a scale other than 1.0. Under the FIT rule value = raw
        // / scale - offset, a stored 32 reads back as 2.0, which is why its accessors use Float.
        DEFINITION.addField(new ProfileField("bridge_mag", 4, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("bridge_mag_delta", 5, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("bridge_mag_var", 6, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("accel_angle", 7, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("accel_angle_delta", 8, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("accel_angle_var", 9, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public SpinCalibrationData() {
        // Builds from the registered definition for message number 86, the same number DEFINITION
        // declares.
        super(MessageFactory.create(86));
    }

    public SpinCalibrationData(FitMessage messageDefinition) {
        // No check is made that the supplied definition carries number 86.
        super(messageDefinition);
    }

    /**
     * n selects the element within the field; the trailing 65535 is passed unchanged by every
     * accessor in this class.
     */
    public void setAccelAngle(int n, Integer n2) {
        setFieldValue(7, n, n2, 65535);
    }

    public void setAccelAngleDelta(int n, Short s) {
        setFieldValue(8, n, s, 65535);
    }

    public void setAccelAngleVar(int n, Short s) {
        setFieldValue(9, n, s, 65535);
    }

    public void setBridgeMag(int n, Float f) {
        setFieldValue(4, n, f, 65535);
    }

    public void setBridgeMagDelta(int n, Short s) {
        setFieldValue(5, n, s, 65535);
    }

    public void setBridgeMagVar(int n, Short s) {
        setFieldValue(6, n, s, 65535);
    }

    /**
     * Checksum and pad hold a single value, so index 0 is fixed.
     */
    public void setChecksum(Short s) {
        setFieldValue(252, 0, s, 65535);
    }

    public void setNumSamples(int n, Short s) {
        setFieldValue(0, n, s, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Count accessors report how many values the field currently holds.
     */
    public int getAccelAngleDeltaCount() {
        return getNumFieldValues(8, 65535);
    }

    public Short getAccelAngleVar(int n) {
        return getFieldShortValue(9, n, 65535);
    }

    public Float getBridgeMag(int n) {
        return getFieldFloatValue(4, n, 65535);
    }

    public Short getBridgeMagDelta(int n) {
        return getFieldShortValue(5, n, 65535);
    }

    public Short getBridgeMagVar(int n) {
        return getFieldShortValue(6, n, 65535);
    }

    public Short getNumSamples(int n) {
        return getFieldShortValue(0, n, 65535);
    }

    public int getNumSamplesCount() {
        return getNumFieldValues(0, 65535);
    }

    public Byte getPad() {
        return super.getFieldByteValue(251, 0, 65535);
    }

    public Short getAccelAngleDelta(int n) {
        return getFieldShortValue(8, n, 65535);
    }

    /**
     * Array getters return every stored value of a field in one call, in the same order as the
     * indexed getters.
     */
    public Short[] getNumSamplesArray() {
        return getFieldShortValues(0, 65535);
    }

    public Integer getAccelAngle(int n) {
        return getFieldIntegerValue(7, n, 65535);
    }

    public int getBridgeMagVarCount() {
        return getNumFieldValues(6, 65535);
    }

    public int getAccelAngleCount() {
        return getNumFieldValues(7, 65535);
    }

    public int getAccelAngleVarCount() {
        return getNumFieldValues(9, 65535);
    }

    public int getBridgeMagCount() {
        return getNumFieldValues(4, 65535);
    }

    public Integer[] getAccelAngles() {
        return getFieldIntegerValues(7, 65535);
    }

    public Short[] getAccelAngleDeltas() {
        return getFieldShortValues(8, 65535);
    }

    public Short[] getAccelAngleVars() {
        return getFieldShortValues(9, 65535);
    }

    public Float[] getBridgeMags() {
        return getFieldFloatValues(4, 65535);
    }

    public Short[] getBridgeMagDeltas() {
        return getFieldShortValues(5, 65535);
    }

    public Short[] getBridgeMagVars() {
        return getFieldShortValues(6, 65535);
    }

    public int getBridgeMagDeltaCount() {
        return getNumFieldValues(5, 65535);
    }

    public void setPad(Byte by) {
        setFieldValue(251, 0, by, 65535);
    }
}
