/*
 * Gives typed access to FIT message 230, which holds paired left and right ANT ids and scale
 * factors, two thresholds, crank length, logging options, four on/off flags, a checksum and a pad
 * byte. Plain getters and setters pass boxed numbers straight to the inherited field store by
 * field number. The four flag accessors convert between a stored Short and Bool, and they return
 * null when no value is found. logging_config is a repeated field, read one element at a time or
 * as an array. The field numbers written into the accessors must match the public constants and
 * the DEFINITION entries.
 */
package com.garmin.health;

public class VectorSettingsMesg extends FitMessage {
    public static final int LEFT_ANT_ID = 0;
    public static final int RIGHT_ANT_ID = 1;
    public static final int LEFT_SCALE_FACTOR = 2;
    public static final int RIGHT_SCALE_FACTOR = 3;
    public static final int POWER_PHASE_THRESHOLD = 4;
    public static final int RIDER_POSITION_THRESHOLD_TIME = 5;
    public static final int CRANKLENGTH = 6;
    public static final int LOGGING = 7;
    public static final int LOGGING_CONFIG = 8;
    public static final int TE_PS_ENABLED = 9;
    public static final int CYCLING_DYNAMICS_ENABLED = 10;
    public static final int AUTO_ZERO_OFFSET_ENABLED = 11;
    public static final int BLE_CYCLING_POWER_ENABLED = 12;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage DEFINITION;

    public VectorSettingsMesg() {
        // 230 must match the message number given to DEFINITION in the static block.
        super(MessageFactory.create(230));
    }

    public VectorSettingsMesg(FitMessage message) {
        super(message);
    }

    /**
     * The profile gives crank length a scale of 2 and an offset of -110 in mm. Under FIT's value =
     * stored / scale − offset rule, a stored 70 reads as 70 / 2 + 110 = 145 mm, and a stored 0
     * reads as 110 mm.
     */
    public Float getCranklength() {
        return this.getFieldFloatValue(6, 0, 65535);
    }

    public void setCranklength(Float value) {
        this.setFieldValue(6, 0, value, 65535);
    }

    /**
     * This UINT32Z field is read as Long so ids above 2147483647 stay positive.
     */
    public Long getLeftAntId() {
        return this.getFieldLongValue(0, 0, 65535);
    }

    public void setLeftAntId(Long value) {
        this.setFieldValue(0, 0, value, 65535);
    }

    public Long getRightAntId() {
        return this.getFieldLongValue(1, 0, 65535);
    }

    public void setRightAntId(Long value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    public Short getPowerPhaseThreshold() {
        return this.getFieldShortValue(4, 0, 65535);
    }

    public void setPowerPhaseThreshold(Short value) {
        this.setFieldValue(4, 0, value, 65535);
    }

    /**
     * index picks one element of the repeated logging_config field, and getNumLoggingConfig
     * reports how many elements are stored.
     */
    public Short getLoggingConfig(int index) {
        return this.getFieldShortValue(8, index, 65535);
    }

    public void setLoggingConfig(int index, Short value) {
        this.setFieldValue(8, index, value, 65535);
    }

    public Short[] getLoggingConfigs() {
        return this.getFieldShortValues(8, 65535);
    }

    public int getNumLoggingConfig() {
        return this.getNumFieldValues(8, 65535);
    }

    /**
     * The profile scale is 32768 with no offset. Under FIT's stored / scale rule, a stored 32768
     * reads as 1.0 and a stored 16384 reads as 0.5. The right scale factor works the same way.
     */
    public Float getLeftScaleFactor() {
        return this.getFieldFloatValue(2, 0, 65535);
    }

    public void setLeftScaleFactor(Float value) {
        this.setFieldValue(2, 0, value, 65535);
    }

    public Float getRightScaleFactor() {
        return this.getFieldFloatValue(3, 0, 65535);
    }

    public void setRightScaleFactor(Float value) {
        this.setFieldValue(3, 0, value, 65535);
    }

    /**
     * The null check keeps a missing field from reaching Bool.fromValue. Any stored code goes
     * through that lookup, as in the three other flag getters.
     */
    public Bool getTePsEnabled() {
        Short value = this.getFieldShortValue(9, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    /**
     * value must be non-null because its value member is read before the write. The same holds for
     * the other three flag setters.
     */
    public void setTePsEnabled(Bool value) {
        this.setFieldValue(9, 0, value.value, 65535);
    }

    public Bool getAutoZeroOffsetEnabled() {
        Short value = this.getFieldShortValue(11, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    public void setAutoZeroOffsetEnabled(Bool value) {
        this.setFieldValue(11, 0, value.value, 65535);
    }

    public Bool getBleCyclingPowerEnabled() {
        Short value = this.getFieldShortValue(12, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    public void setBleCyclingPowerEnabled(Bool value) {
        this.setFieldValue(12, 0, value.value, 65535);
    }

    /**
     * logging is a single UINT8 kept as a raw Short, and it is separate from the repeated
     * logging_config field 8.
     */
    public Short getLogging() {
        return this.getFieldShortValue(7, 0, 65535);
    }

    public void setLogging(Short value) {
        this.setFieldValue(7, 0, value, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    public void setPad(Byte value) {
        this.setFieldValue(251, 0, value, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public void setChecksum(Short value) {
        this.setFieldValue(252, 0, value, 65535);
    }

    public Bool getCyclingDynamicsEnabled() {
        Short value = this.getFieldShortValue(10, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    public void setCyclingDynamicsEnabled(Bool value) {
        this.setFieldValue(10, 0, value.value, 65535);
    }

    /**
     * A UINT8 in seconds according to the profile unit, widened to Short so that values 128 to 255
     * stay positive.
     */
    public Short getRiderPositionThresholdTime() {
        return this.getFieldShortValue(5, 0, 65535);
    }

    public void setRiderPositionThresholdTime(Short value) {
        this.setFieldValue(5, 0, value, 65535);
    }

    static {
        // Local aliases for the base types shared by several fields below; they only shorten the
        // addField calls.
        FitTypes.BaseType uint32zType = FitTypes.BaseType.UINT32Z;
        FitTypes.BaseType uint16Type = FitTypes.BaseType.UINT16;
        FitTypes.BaseType uint8Type = FitTypes.BaseType.UINT8;
        FitTypes.BaseType boolType = FitTypes.BaseType.BOOL;
        DEFINITION = new FitMessage("vector_settings", 230);
        // Entries run in field-number order 0 to 12, then checksum 252 and pad 251. Renumbering
        // one entry needs the matching constant and accessor changed too.
        DEFINITION.addField(new ProfileField("left_ant_id", 0, 140, 1.0D, 0.0D, "", false, uint32zType));
        DEFINITION.addField(new ProfileField("right_ant_id", 1, 140, 1.0D, 0.0D, "", false, uint32zType));
        DEFINITION.addField(new ProfileField("left_scale_factor", 2, 132, 32768.0D, 0.0D, "", false, uint16Type));
        DEFINITION.addField(new ProfileField("right_scale_factor", 3, 132, 32768.0D, 0.0D, "", false, uint16Type));
        DEFINITION.addField(new ProfileField("power_phase_threshold", 4, 2, 1.0D, 0.0D, "%", false, uint8Type));
        DEFINITION.addField(new ProfileField("rider_position_threshold_time", 5, 2, 1.0D, 0.0D, "seconds", false, uint8Type));
        DEFINITION.addField(new ProfileField("cranklength", 6, 2, 2.0D, -110.0D, "mm", false, uint8Type));
        DEFINITION.addField(new ProfileField("logging", 7, 2, 1.0D, 0.0D, "", false, uint8Type));
        DEFINITION.addField(new ProfileField("logging_config", 8, 2, 1.0D, 0.0D, "", false, uint8Type));
        // The four flag fields use the BOOL base type, which matches the Bool conversion in their
        // accessors.
        DEFINITION.addField(new ProfileField("te_ps_enabled", 9, 0, 1.0D, 0.0D, "", false, boolType));
        DEFINITION.addField(new ProfileField("cycling_dynamics_enabled", 10, 0, 1.0D, 0.0D, "", false, boolType));
        DEFINITION.addField(new ProfileField("auto_zero_offset_enabled", 11, 0, 1.0D, 0.0D, "", false, boolType));
        DEFINITION.addField(new ProfileField("ble_cycling_power_enabled", 12, 0, 1.0D, 0.0D, "", false, boolType));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }
}
