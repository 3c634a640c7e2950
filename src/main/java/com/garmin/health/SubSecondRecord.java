/*
 * Describes message number 467 as field-number constants plus typed accessors. A static block
 * builds the SUB_SECOND_RECORD template, and each instance wraps a FitMessage, either one passed
 * in or one made by MessageFactory for 467. Position, distance and time-offset fields are accessed
 * by value index, with array and count getters for reading all of their values. Timestamp,
 * timestamp_ms, checksum and pad use index 0 only.
 */
package com.garmin.health;

/**
 * 
 * sub_second_record message (global message number 467).
 * 
 */
public class SubSecondRecord extends FitMessage {

    //region FIELDS

    /**
     * Unit: s
     */
    public static final int TIMESTAMP = 253;

    /**
     * Unit: ms
     */
    public static final int TIMESTAMP_MS = 0;

    /**
     * Unit: semicircles
     */
    public static final int POSITION_LAT = 1;

    /**
     * Unit: semicircles
     */
    public static final int POSITION_LON = 2;

    /**
     * Unit: m
     */
    public static final int DISTANCE = 3;

    /**
     * Unit: ms
     */
    public static final int POSITION_TIME_OFFSET = 4;

    public static final int CHECKSUM = 252;

    public static final int PAD = 251;

    /**
     * Shared template declared after the constants; the static block below fills it once, when the
     * class is initialised.
     */
    protected static final FitMessage SUB_SECOND_RECORD;

    static {
        SUB_SECOND_RECORD = new FitMessage("sub_second_record", 467);
        SUB_SECOND_RECORD.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        SUB_SECOND_RECORD.addField(new ProfileField("timestamp_ms", 0, 132, 1.0, 0.0, "ms", false, FitTypes.BaseType.UINT16));
        // Latitude and longitude use the same SINT32 base type and 1.0 argument, and both are read
        // back as Integer.
        SUB_SECOND_RECORD.addField(new ProfileField("position_lat", 1, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        SUB_SECOND_RECORD.addField(new ProfileField("position_lon", 2, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        // distance passes 100.0 as the fourth argument, unlike the 1.0 of every other field, and
        // its accessors handle it as a Float.
        SUB_SECOND_RECORD.addField(new ProfileField("distance", 3, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        SUB_SECOND_RECORD.addField(new ProfileField("position_time_offset", 4, 132, 1.0, 0.0, "ms", false, FitTypes.BaseType.UINT16));
        SUB_SECOND_RECORD.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        SUB_SECOND_RECORD.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    //endregion

    public SubSecondRecord() {
        // Asks MessageFactory for number 467, the same number used in the static block.
        super(MessageFactory.create(467));
    }

    public SubSecondRecord(FitMessage message) {
        super(message);
    }


    //region SETTERS

    /**
     * Unit: s
     */
    public void setTimestamp(DateTime value) {
        // A null DateTime throws NullPointerException at getTimestamp() before the field is
        // written.
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public void setTimestampMs(Integer value) {
        setFieldValue(0, 0, value, 65535);
    }

    /**
     * index selects which value of field 1 is written; setPositionLon, setDistance and
     * setPositionTimeOffset index fields 2, 3 and 4 the same way.
     */
    public void setPositionLat(int index, Integer value) {
        setFieldValue(1, index, value, 65535);
    }

    public void setPositionLon(int index, Integer value) {
        setFieldValue(2, index, value, 65535);
    }

    public void setDistance(int index, Float value) {
        setFieldValue(3, index, value, 65535);
    }

    public void setPositionTimeOffset(int index, Integer value) {
        setFieldValue(4, index, value, 65535);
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
     * Unit: s
     */
    public DateTime getTimestamp() {
        // Reads field 253 as a long and turns it into a DateTime with timestampToDateTime.
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    public Integer getTimestampMs() {
        return getFieldIntegerValue(0, 0, 65535);
    }

    public Integer getPositionLat(int index) {
        return getFieldIntegerValue(1, index, 65535);
    }

    public Integer getPositionLon(int index) {
        return getFieldIntegerValue(2, index, 65535);
    }

    public Float getDistance(int index) {
        return getFieldFloatValue(3, index, 65535);
    }

    public Integer getPositionTimeOffset(int index) {
        return getFieldIntegerValue(4, index, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Returns every value of field 1 at once; getPositionLatCount gives how many there are.
     */
    public Integer[] getPositionLats() {
        return getFieldIntegerValues(1, 65535);
    }

    public Integer[] getPositionLons() {
        return getFieldIntegerValues(2, 65535);
    }

    public Float[] getDistances() {
        return getFieldFloatValues(3, 65535);
    }

    public Integer[] getPositionTimeOffsets() {
        return getFieldIntegerValues(4, 65535);
    }

    public int getPositionLatCount() {
        return getNumFieldValues(1, 65535);
    }

    public int getPositionLonCount() {
        return getNumFieldValues(2, 65535);
    }

    public int getDistanceCount() {
        return getNumFieldValues(3, 65535);
    }

    /**
     * Counts the values held in field 4 through getNumFieldValues.
     */
    public int getPositionTimeOffsetCount() {
        return getNumFieldValues(4, 65535);
    }

	//endregion
}
