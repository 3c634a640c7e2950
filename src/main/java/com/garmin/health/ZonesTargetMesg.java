/*
 * Gives typed access to FIT message 7, which groups zone settings. These are max and threshold
 * heart rate, functional threshold power, the heart rate and power calculation methods, max MET,
 * four flags, a power zone mode, drag area, and critical swim speed with its timestamp, plus
 * message index, checksum and pad fields. Numeric getters return the boxed value from the
 * inherited field store by field number. Enum-valued getters read a Short and map it through
 * HeartRateZoneMethod, ThresholdType, Bool or ZoneCount, returning null when no value is found.
 * Setters reverse this by reading the enum's code or value, or the DateTime's timestamp, before
 * storing it.
 */
package com.garmin.health;

public class ZonesTargetMesg extends FitMessage {
    /**
     * Field numbers 4 and 6 are not used by this message, so the constants jump from 3 to 5 and
     * from 5 to 7.
     */
    public static final int MESSAGE_INDEX = 254;
    public static final int MAX_HEART_RATE = 1;
    public static final int THRESHOLD_HEART_RATE = 2;
    public static final int FUNCTIONAL_THRESHOLD_POWER = 3;
    public static final int HR_CALC_TYPE = 5;
    public static final int PWR_CALC_TYPE = 7;
    public static final int MAX_MET = 8;
    public static final int HR_ZONES_DEFAULT = 9;
    public static final int AUTO_MAX_HR_ENABLED = 10;
    public static final int THRESHOLD_HEART_RATE_AUTO_DETECTED = 11;
    public static final int FTP_AUTO_DETECTED = 12;
    public static final int POWER_ZONE_MODE = 13;
    public static final int COEFFICIENT_OF_DRAG_AREA = 14;
    public static final int CRITICAL_SWIM_SPEED = 15;
    public static final int CRITICAL_SWIM_SPEED_TIMESTAMP = 16;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage DEFINITION;

    public ZonesTargetMesg() {
        // 7 must stay equal to the message number given to DEFINITION.
        super(MessageFactory.create(7));
    }

    public ZonesTargetMesg(FitMessage message) {
        super(message);
    }

    /**
     * Read as Integer, the same boxed type this class uses for its UINT16 fields.
     */
    public Integer getMessageIndex() {
        return this.getFieldIntegerValue(254, 0, 65535);
    }

    public void setMessageIndex(Integer value) {
        this.setFieldValue(254, 0, value, 65535);
    }

    public Short getMaxHeartRate() {
        return this.getFieldShortValue(1, 0, 65535);
    }

    public void setMaxHeartRate(Short value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    public Short getThresholdHeartRate() {
        return this.getFieldShortValue(2, 0, 65535);
    }

    public void setThresholdHeartRate(Short value) {
        this.setFieldValue(2, 0, value, 65535);
    }

    /**
     * The UINT16 field is read as Integer, so values up to 65535 stay positive.
     */
    public Integer getFunctionalThresholdPower() {
        return this.getFieldIntegerValue(3, 0, 65535);
    }

    public void setFunctionalThresholdPower(Integer value) {
        this.setFieldValue(3, 0, value, 65535);
    }

    /**
     * HR_ZONE_CALC codes are mapped through HeartRateZoneMethod.fromCode, and a missing field
     * yields null without attempting a lookup.
     */
    public HeartRateZoneMethod getHrCalcType() {
        Short value = this.getFieldShortValue(5, 0, 65535);
        return value == null ? null : HeartRateZoneMethod.fromCode(value);
    }

    /**
     * value must be non-null. Its code member is what gets stored, so set and get round-trip
     * through the same code.
     */
    public void setHrCalcType(HeartRateZoneMethod value) {
        this.setFieldValue(5, 0, value.code, 65535);
    }

    /**
     * Maps the stored PWR_ZONE_CALC code through ThresholdType.fromValue, and returns null when no
     * value is found.
     */
    public ThresholdType getPwrCalcType() {
        Short value = this.getFieldShortValue(7, 0, 65535);
        return value == null ? null : ThresholdType.fromValue(value);
    }

    /**
     * value must be non-null because its value member is read before storing.
     */
    public void setPwrCalcType(ThresholdType value) {
        this.setFieldValue(7, 0, value.value, 65535);
    }

    /**
     * The profile scale is 1024, so under FIT's stored / scale rule a stored 51200 reads as 50.0.
     */
    public Float getMaxMet() {
        return this.getFieldFloatValue(8, 0, 65535);
    }

    public void setMaxMet(Float value) {
        this.setFieldValue(8, 0, value, 65535);
    }

    /**
     * Uses the same null-check-then-Bool.fromValue pattern as the other three flag getters at
     * fields 10, 11 and 12.
     */
    public Bool getHrZonesDefault() {
        Short value = this.getFieldShortValue(9, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    /**
     * value must be non-null, as in every Bool setter here, because value.value is read before the
     * write.
     */
    public void setHrZonesDefault(Bool value) {
        this.setFieldValue(9, 0, value.value, 65535);
    }

    public Bool getAutoMaxHrEnabled() {
        Short value = this.getFieldShortValue(10, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    public void setAutoMaxHrEnabled(Bool value) {
        this.setFieldValue(10, 0, value.value, 65535);
    }

    public Bool getThresholdHeartRateAutoDetected() {
        Short value = this.getFieldShortValue(11, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    public void setThresholdHeartRateAutoDetected(Bool value) {
        this.setFieldValue(11, 0, value.value, 65535);
    }

    public Bool getFtpAutoDetected() {
        Short value = this.getFieldShortValue(12, 0, 65535);
        return value == null ? null : Bool.fromValue(value);
    }

    public void setFtpAutoDetected(Bool value) {
        this.setFieldValue(12, 0, value.value, 65535);
    }

    /**
     * POWER_ZONE_MODE codes map through ZoneCount.fromValue, and a missing field gives null.
     */
    public ZoneCount getPowerZoneMode() {
        Short value = this.getFieldShortValue(13, 0, 65535);
        return value == null ? null : ZoneCount.fromValue(value);
    }

    /**
     * value must be non-null because its value member is what gets stored.
     */
    public void setPowerZoneMode(ZoneCount value) {
        this.setFieldValue(13, 0, value.value, 65535);
    }

    /**
     * The profile scale is 1000 in m^2, so a stored 350 reads as 0.35 m^2.
     */
    public Float getCoefficientOfDragArea() {
        return this.getFieldFloatValue(14, 0, 65535);
    }

    public void setCoefficientOfDragArea(Float value) {
        this.setFieldValue(14, 0, value, 65535);
    }

    /**
     * A raw count in mm/s returned as Integer with no scaling, so 1500 means 1.5 m/s.
     */
    public Integer getCriticalSwimSpeed() {
        return this.getFieldIntegerValue(15, 0, 65535);
    }

    public void setCriticalSwimSpeed(Integer value) {
        this.setFieldValue(15, 0, value, 65535);
    }

    /**
     * DATE_TIME field 16 is converted through timestampToDateTime in the same way as the other
     * time fields in these messages.
     */
    public DateTime getCriticalSwimSpeedTimestamp() {
        return this.timestampToDateTime(this.getFieldLongValue(16, 0, 65535));
    }

    /**
     * value must be non-null, because its getTimestamp() result is what gets stored.
     */
    public void setCriticalSwimSpeedTimestamp(DateTime value) {
        this.setFieldValue(16, 0, value.getTimestamp(), 65535);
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

    static {
        DEFINITION = new FitMessage("zones_target", 7);
        // Each entry pairs a field name with the number the accessors above use. Renumbering one
        // entry needs the matching constant and accessor changed as well.
        DEFINITION.addField(new ProfileField("message_index", 254, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        DEFINITION.addField(new ProfileField("max_heart_rate", 1, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("threshold_heart_rate", 2, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("functional_threshold_power", 3, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("hr_calc_type", 5, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HR_ZONE_CALC));
        DEFINITION.addField(new ProfileField("pwr_calc_type", 7, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.PWR_ZONE_CALC));
        DEFINITION.addField(new ProfileField("max_met", 8, 132, 1024.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("hr_zones_default", 9, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
        DEFINITION.addField(new ProfileField("auto_max_hr_enabled", 10, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
        DEFINITION.addField(new ProfileField("threshold_heart_rate_auto_detected", 11, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
        DEFINITION.addField(new ProfileField("ftp_auto_detected", 12, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
        DEFINITION.addField(new ProfileField("power_zone_mode", 13, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.POWER_ZONE_MODE));
        DEFINITION.addField(new ProfileField("coefficient_of_drag_area", 14, 132, 1000.0D, 0.0D, "m^2", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("critical_swim_speed", 15, 132, 1.0D, 0.0D, "mm/s", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("critical_swim_speed_timestamp", 16, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }
}
