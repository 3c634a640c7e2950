/*
 * Wraps a FitMessage as the accel_cal record, global message 85, giving typed access to its
 * calibration fields. A shared static definition lists each field's number, base type, scale and
 * offset once per class load, and instances carry only values. Every setter and getter hands a
 * field number, an element index and the same constant 65_535 to the inherited FitMessage
 * accessors, so reads and writes go through one path. Fields taking an index hold several values:
 * the plural getters return them all, and the ...Value methods return how many are stored.
 */
package com.garmin.health;

public class AccelCalMessage extends FitMessage {

    /**
     * These numbers are the keys the accessors pass to FitMessage; 254, 252 and 251 sit apart from
     * the 0–7 calibration fields, so a new field needs a number not already used here.
     */
    public static final int MESSAGE_INDEX_FIELD = 254;
    public static final int OFFSET_FIELD = 0;
    public static final int GAIN_FIELD = 1;
    public static final int VARIANCE_FIELD = 2;
    public static final int DELTA_FIELD = 3;
    public static final int TEMP_SLOPE_FIELD = 4;
    public static final int TEMPERATURE_FIELD = 5;
    public static final int G_RANGE_FIELD = 6;
    public static final int ALIGN_FIELD = 7;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Static template shared by all instances and filled once by the block below; its number 85
     * must agree with the one the no-argument constructor passes to MessageFactory.create.
     */
    protected static final FitMessage definition = new FitMessage("accel_cal", 85);

    // Field definitions: name, number, base type, scale, offset, units, accumulated, profile type
    static {
        definition.addField(new ProfileField("message_index", MESSAGE_INDEX_FIELD, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        // Scale 16 stores offset in sixteenths, so under FIT scaling a raw count of 40 reads back
        // as 2.5.
        definition.addField(new ProfileField("offset", OFFSET_FIELD, 133, 16.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        // Scale 65536 gives 16 fractional bits, so a raw 98304 reads as 1.5; temp_slope and align
        // below use the same idea with 65536 and 32768.
        definition.addField(new ProfileField("gain", GAIN_FIELD, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        definition.addField(new ProfileField("variance", VARIANCE_FIELD, 132, 256.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        definition.addField(new ProfileField("delta", DELTA_FIELD, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        definition.addField(new ProfileField("temp_slope", TEMP_SLOPE_FIELD, 131, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        definition.addField(new ProfileField("temperature", TEMPERATURE_FIELD, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        definition.addField(new ProfileField("g_range", G_RANGE_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        definition.addField(new ProfileField("align", ALIGN_FIELD, 131, 32768.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        definition.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        definition.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    // Create the object as a FitMessage of the correct type and global number.
    public AccelCalMessage() {
        // Gets the backing message from MessageFactory for global number 85; the static definition
        // here is not passed in.
        super(MessageFactory.create(85));

    }

    // Create the object from an existing message.
    public AccelCalMessage(FitMessage msg) {
        // Wraps an existing message as it is; the code does not check that its global number is
        // 85.
        super(msg);
    }

    // Set methods

    public void setOffset(int index, Float value) {
        // Writes one element of the multi-value offset field at the given index; the other indexed
        // setters follow the same pattern.
        setFieldValue(OFFSET_FIELD, index, value, 65_535);
    }


    public void setGain(int index, Float value) {
        setFieldValue(GAIN_FIELD, index, value, 65_535);
    }


    public void setVariance(int index, Float value) {
        setFieldValue(VARIANCE_FIELD, index, value, 65_535);
    }


    public void setDelta(int index, Float value) {
        setFieldValue(DELTA_FIELD, index, value, 65_535);
    }


    public void setTempSlope(int index, Float value) {
        setFieldValue(TEMP_SLOPE_FIELD, index, value, 65_535);
    }


    /**
     * Setters without an index always write element 0 of their field.
     */
    public void setTemperature(Integer value) {
        setFieldValue(TEMPERATURE_FIELD, 0, value, 65_535);
    }


    public void setGRange(Short value) {
        setFieldValue(G_RANGE_FIELD, 0, value, 65_535);
    }


    public void setAlign(int index, Float value) {
        setFieldValue(ALIGN_FIELD, index, value, 65_535);
    }


    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 65_535);
    }


    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 65_535);
    }


    public void setMessageIndex(Integer value) {
        setFieldValue(MESSAGE_INDEX_FIELD, 0, value, 65_535);
    }


    // Get methods
    public Float getOffset(int index) {
        // Reads one element back through the inherited float accessor; how an absent field or an
        // out-of-range index is reported is left to FitMessage.
        return getFieldFloatValue(OFFSET_FIELD, index, 65_535);
    }


    public Float getGain(int index) {
        return getFieldFloatValue(GAIN_FIELD, index, 65_535);
    }


    public Float getVariance(int index) {
        return getFieldFloatValue(VARIANCE_FIELD, index, 65_535);
    }


    public Float getDelta(int index) {
        return getFieldFloatValue(DELTA_FIELD, index, 65_535);
    }


    public Float getTempSlope(int index) {
        return getFieldFloatValue(TEMP_SLOPE_FIELD, index, 65_535);
    }


    public Integer getTemperature() {
        return getFieldIntegerValue(TEMPERATURE_FIELD, 0, 65_535);
    }


    public Short getGRange() {
        return getFieldShortValue(G_RANGE_FIELD, 0, 65_535);
    }


    public Float getAlign(int index) {
        return getFieldFloatValue(ALIGN_FIELD, index, 65_535);
    }


    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65_535);
    }


    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65_535);
    }


    public Integer getMessageIndex() {
        return getFieldIntegerValue(MESSAGE_INDEX_FIELD, 0, 65_535);
    }


    // Get Array methods
    public Float[] getOffsets() {
        // Returns all offset elements in one array rather than one index at a time.
        return getFieldFloatValues(OFFSET_FIELD, 65_535);

    }

    public Float[] getGains() {
        return getFieldFloatValues(GAIN_FIELD, 65_535);

    }

    public Float[] getVariances() {
        return getFieldFloatValues(VARIANCE_FIELD, 65_535);

    }

    public Float[] getDeltas() {
        return getFieldFloatValues(DELTA_FIELD, 65_535);

    }

    public Float[] getTempSlopes() {
        return getFieldFloatValues(TEMP_SLOPE_FIELD, 65_535);

    }


    public Float[] getAligns() {
        return getFieldFloatValues(ALIGN_FIELD, 65_535);

    }


    /**
     * Returns how many offset elements are stored, which bounds the index to pass to getOffset.
     */
    public int getOffsetValue() {
        return getNumFieldValues(OFFSET_FIELD, 65_535);

    }

    public int getGainValue() {
        return getNumFieldValues(GAIN_FIELD, 65_535);

    }

    public int getVarianceValue() {
        return getNumFieldValues(VARIANCE_FIELD, 65_535);

    }

    public int getDeltaValue() {
        return getNumFieldValues(DELTA_FIELD, 65_535);

    }

    public int getTempSlopeValue() {
        return getNumFieldValues(TEMP_SLOPE_FIELD, 65_535);

    }


    public int getAlignValue() {
        return getNumFieldValues(ALIGN_FIELD, 65_535);

    }


}
