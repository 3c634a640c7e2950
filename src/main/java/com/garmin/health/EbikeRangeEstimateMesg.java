/*
 * Typed accessors for message 349, which holds a timestamp, a remaining-range value and three
 * one-byte percent values, along with checksum and pad fields. The static block fills the shared
 * TYPE profile once, when the class loads. Each accessor then reads or writes element 0 of its
 * field in the inherited storage. DateTime values are unwrapped to their raw value on write and
 * rebuilt with toDateTime on read.
 */
package com.garmin.health;

public class EbikeRangeEstimateMesg extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int RANGE_REMAINING_FIELD = 0;
    public static final int MODEL_ERROR_FIELD = 1;
    public static final int EBIKE_BATTERY_LEVEL_FIELD = 2;
    public static final int EBIKE_BATTERY_LEVEL_ESTIMATE_FIELD = 3;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    protected static final FitMessage TYPE =
            new FitMessage("ebike_range_estimate", 349);

    static {
        TYPE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0, "s", false, FitTypes.BaseType.DATE_TIME));
        // This is the only field here declared with a factor of 100.0 rather than 1.0. It is also
        // the only one with a Float getter and setter.
        TYPE.addField(new ProfileField("range_remaining", RANGE_REMAINING_FIELD, 134, 100.0, 0, "m", false, FitTypes.BaseType.UINT32));
        TYPE.addField(new ProfileField("model_error", MODEL_ERROR_FIELD, 2, 1.0, 0, "percent", false, FitTypes.BaseType.UINT8));
        TYPE.addField(new ProfileField("ebike_battery_level", EBIKE_BATTERY_LEVEL_FIELD, 2, 1.0, 0, "percent", false, FitTypes.BaseType.UINT8));
        TYPE.addField(new ProfileField("ebike_battery_level_estimate", EBIKE_BATTERY_LEVEL_ESTIMATE_FIELD, 2, 1.0, 0, "percent", false, FitTypes.BaseType.UINT8));
        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public void setTimestamp(DateTime value) {
        // value must be non-null, because its getValue() is read before anything is stored.
        setFieldValue(TIMESTAMP_FIELD, 0, value.getValue(), 0xFFFF);
    }

    public void setRangeRemaining(Float value) {
        setFieldValue(RANGE_REMAINING_FIELD, 0, value, 0xFFFF);
    }

    /**
     * The three percent fields take Short values because their base type is UINT8, whose range up
     * to 255 does not fit a signed Java byte.
     */
    public void setModelError(Short value) {
        setFieldValue(MODEL_ERROR_FIELD, 0, value, 0xFFFF);
    }

    public void setEbikeBatteryLevel(Short value) {
        setFieldValue(EBIKE_BATTERY_LEVEL_FIELD, 0, value, 0xFFFF);
    }

    public void setEbikeBatteryLevelEstimate(Short value) {
        setFieldValue(EBIKE_BATTERY_LEVEL_ESTIMATE_FIELD, 0, value, 0xFFFF);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 0xFFFF);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 0xFFFF);
    }

    public EbikeRangeEstimateMesg() {
        // Uses number 349, the same one given to TYPE, so the factory definition and this class's
        // accessors address the same fields.
        super(MessageFactory.create(349));
    }

    public EbikeRangeEstimateMesg(FitMessage definition) {
        super(definition);
    }

    public DateTime getTimestamp() {
        // Reads the stored number as a long and wraps it with toDateTime, reversing what
        // setTimestamp stored.
        return toDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 0xFFFF));
    }

    public Float getRangeRemaining() {
        return getFieldFloatValue(RANGE_REMAINING_FIELD, 0, 0xFFFF);
    }

    public Short getModelError() {
        return getFieldShortValue(MODEL_ERROR_FIELD, 0, 0xFFFF);
    }

    public Short getEbikeBatteryLevel() {
        return getFieldShortValue(EBIKE_BATTERY_LEVEL_FIELD, 0, 0xFFFF);
    }

    public Short getEbikeBatteryLevelEstimate() {
        return getFieldShortValue(EBIKE_BATTERY_LEVEL_ESTIMATE_FIELD, 0, 0xFFFF);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 0xFFFF);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 0xFFFF);
    }

}
