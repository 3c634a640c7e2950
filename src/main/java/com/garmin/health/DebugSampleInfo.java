/*
 * Describes message number 52 as a set of field-number constants plus typed accessors over one
 * shared profile. A static block builds the DEBUG_SAMPLE_INFO template once by adding its fields
 * in order, and attaches a conditional sub field to scale. Each instance wraps a FitMessage,
 * either one passed in or one obtained from MessageFactory for number 52. Every setter and getter
 * goes through the inherited setFieldValue and getField*Value calls, keyed by field number and
 * value index. Enum-typed fields are stored as their short codes and mapped back with fromCode
 * when read.
 */
package com.garmin.health;

/**
 * 
 * debug_sample_info message (global message number 52).
 * 
 */
public class DebugSampleInfo extends FitMessage {

    /**
     * Profile template for message 52, filled once by the static block below; the order of its
     * field list matters because the sub field is attached by list position.
     */
    protected static final FitMessage DEBUG_SAMPLE_INFO;

    //region FIELDS

    /**
     * Unit: s
     */
    public static final int TIMESTAMP = 253;

    public static final int STREAM_INDEX = 0;

    /**
     * DebugSampleSensorType
     */
    public static final int TYPE = 1;

    /**
     * Unit: Hz
     */
    public static final int RATE = 2;

    /**
     * Unit: bits
     */
    public static final int RANGE = 3;

    /**
     * SensorMountLocation
     */
    public static final int SENSOR_LOCATION = 4;

    public static final int NUM_CHANNELS = 5;

    /**
     * Has the g_scale sub field (unit: counts/g), used when type is 0.
     */
    public static final int SCALE = 6;

    /**
     * Unit: counts
     */
    public static final int RAW_INITIAL = 7;

    /**
     * Unit: s
     */
    public static final int FRACTIONAL_TIMESTAMP = 8;

    /**
     * WhrStatusTag
     */
    public static final int STATUS_TYPE = 9;

    /**
     * Unit: Hz
     */
    public static final int NOMINAL_RATE = 10;

    /**
     * These constants only mirror the literal numbers used in the static block and in the
     * accessors, which do not read them. Renumbering a field therefore means changing all three
     * places by hand.
     */
    public static final int CHECKSUM = 252;

    public static final int PAD = 251;
 

    static {
        // Uses the same number, 52, that the no-argument constructor passes to
        // MessageFactory.create.
        DEBUG_SAMPLE_INFO = new FitMessage("debug_sample_info", 52);
        DEBUG_SAMPLE_INFO.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("stream_index", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("type", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.DEBUG_SAMPLE_TYPE));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("rate", 2, 132, 1.0, 0.0, "Hz", false, FitTypes.BaseType.UINT16));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("range", 3, 2, 1.0, 0.0, "bits", false, FitTypes.BaseType.UINT8));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("sensor_location", 4, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SENSOR_LOCATION));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("num_channels", 5, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("scale", 6, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
        // the eighth profile field is "scale"; its sub field applies when field 1 (type) is 0
        DEBUG_SAMPLE_INFO.fields.get(7).subFields.add(new MessageDefinition("g_scale", 134, 1.0, 0.0, "counts/g"));
        DEBUG_SAMPLE_INFO.fields.get(7).subFields.get(0).addCondition(1, 0L);
        DEBUG_SAMPLE_INFO.addField(new ProfileField("raw_initial", 7, 134, 1.0, 0.0, "counts", false, FitTypes.BaseType.UINT32));
        // fractional_timestamp is the only field here given 32768.0 in the fourth argument, where
        // every other field passes 1.0; its accessors handle it as a Float.
        DEBUG_SAMPLE_INFO.addField(new ProfileField("fractional_timestamp", 8, 132, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("status_type", 9, 0, 1.0, 0.0, "", false, FitTypes.BaseType.DEBUG_SAMPLE_STATUS_TYPE));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("nominal_rate", 10, 132, 1.0, 0.0, "Hz", false, FitTypes.BaseType.UINT16));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DEBUG_SAMPLE_INFO.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }


    //endregion

    public DebugSampleInfo(FitMessage message) {
        super(message);
    }

    public DebugSampleInfo() {
        // Gets its message from MessageFactory for number 52, while the other constructor wraps a
        // message the caller already has.
        super(MessageFactory.create(52));
    }


    //region SETTERS

    /**
     * Datetime type field
     * 
     * Unit: s
     */
    public void setTimestamp(DateTime value) {
        // Stores the value's getTimestamp() result under field 253 at index 0; a null value throws
        // NullPointerException before anything is written.
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public void setStreamIndex(Short value) {
        setFieldValue(0, 0, value, 65535);
    }

    public void setType(DebugSampleSensorType value) {
        // Writes the enum's code boxed as a Short; getType maps it back with
        // DebugSampleSensorType.fromCode.
        setFieldValue(1, 0, Short.valueOf(value.code), 65535);
    }

    public void setRate(Integer value) {
        setFieldValue(2, 0, value, 65535);
    }

    public void setRange(Short value) {
        setFieldValue(3, 0, value, 65535);
    }

    public void setSensorLocation(SensorMountLocation value) {
        setFieldValue(4, 0, Short.valueOf(value.code), 65535);
    }

    public void setNumChannels(Short value) {
        setFieldValue(5, 0, value, 65535);
    }

    public void setGScale(Long value) {
        // Writes field 6, the same field as setScale, and differs from it only in the last
        // argument: 0 instead of 65535.
        setFieldValue(6, 0, value, 0);
    }

    public void setScale(Long value) {
        setFieldValue(6, 0, value, 65535);
    }

    public void setRawInitial(int index, Long value) {
        // The index picks which of field 7's values is written; getRawInitials and
        // getRawInitialCount read all of them back.
        setFieldValue(7, index, value, 65535);
    }

    public void setFractionalTimestamp(Float value) {
        setFieldValue(8, 0, value, 65535);
    }

    public void setStatusType(WhrStatusTag value) {
        setFieldValue(9, 0, Short.valueOf(value.code), 65535);
    }

    public void setNominalRate(Integer value) {
        setFieldValue(10, 0, value, 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

	//endregion

    //region GETTERS

    /**
     * Datetime type field
     * 
     * Unit: s
     */
    public DateTime getTimestamp() {
        // Reads field 253 as a long and converts it with the inherited timestampToDateTime.
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    public Short getStreamIndex() {
        return getFieldShortValue(0, 0, 65535);
    }

    public DebugSampleSensorType getType() {
        Short type = getFieldShortValue(1, 0, 65535);
        // A null read is returned as null rather than handed to fromCode.
        return type == null ? null : DebugSampleSensorType.fromCode(type);
    }

    public Integer getRate() {
        return getFieldIntegerValue(2, 0, 65535);
    }

    public Short getRange() {
        return getFieldShortValue(3, 0, 65535);
    }

    public SensorMountLocation getSensorLocation() {
        Short sensorLocation = getFieldShortValue(4, 0, 65535);
        return sensorLocation == null ? null : SensorMountLocation.fromCode(sensorLocation);
    }

    public Short getNumChannels() {
        return getFieldShortValue(5, 0, 65535);
    }

    public Long getScale() {
        return getFieldLongValue(6, 0, 65535);
    }

    public Long getGScale() {
        // Reads the same field 6 as getScale, with 0 in place of 65535 as the last argument,
        // matching setGScale.
        return getFieldLongValue(6, 0, 0);
    }

    public Long getRawInitial(int index) {
        return getFieldLongValue(7, index, 65535);
    }

    public Float getFractionalTimestamp() {
        return getFieldFloatValue(8, 0, 65535);
    }

    public WhrStatusTag getStatusType() {
        Short statusType = getFieldShortValue(9, 0, 65535);
        return statusType == null ? null : WhrStatusTag.fromCode(statusType);
    }

    public Integer getNominalRate() {
        return getFieldIntegerValue(10, 0, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    public Long[] getRawInitials() {
        // Returns all values of field 7 at once; getRawInitialCount gives their number through
        // getNumFieldValues.
        return getFieldLongValues(7, 65535);
    }

    public int getRawInitialCount() {
        return getNumFieldValues(7, 65535);
    }

	//endregion
}
