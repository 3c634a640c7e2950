package com.garmin.health;

/**
 * Typed accessors over FIT global message 450. The *_FIELD numbers must match the definition
 * entries.
 */
public class AfeSampleDataMessage extends FitMessage {

    public static final int TIMESTAMP_32K_FIELD = 0;
    public static final int TIMESTAMP_MS_FIELD = 1;
    public static final int AFE_FIELD = 2;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    protected static final FitMessage definition = new FitMessage("afe_sample_data", 450);

    // Field definitions: name, number, base type, scale, offset, units, accumulated, profile type
    static {
        // Unsigned 32-bit count divided by 32768. Raw 65536 reads as 2.0 s, and the largest value
        // is about 131072 s.
        definition.addField(new ProfileField("timestamp_32k", TIMESTAMP_32K_FIELD, 134, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        // Scale 1, so timestamp_ms is stored and read unchanged as a Long.
        definition.addField(new ProfileField("timestamp_ms", TIMESTAMP_MS_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
        definition.addField(new ProfileField("afe", AFE_FIELD, 133, 1.0, 0.0, "lsb", false, FitTypes.BaseType.SINT32));
        definition.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        definition.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    // Create the object as a FitMessage of the correct type and global number.
    public AfeSampleDataMessage() {
        // Keep 450 equal to the number in the definition.
        super(MessageFactory.create(450));

    }

    // Create the object from an existing message.
    public AfeSampleDataMessage(FitMessage msg) {
        super(msg);
    }

    // Set methods

    /** Units: s; Timestamp, scale = 32768 */
    public void setTimestamp32k(Float value) {
        setFieldValue(TIMESTAMP_32K_FIELD, 0, value, 65_535);
    }


    /** Units: ; Timestamp, scale = 1 */
    public void setTimestampMs(Long value) {
        setFieldValue(TIMESTAMP_MS_FIELD, 0, value, 65_535);
    }


    /** Units: lsb; signed */
    public void setAfe(int index, Integer value) {
        // afe is the only multi-value field here. The other accessors fix index 0.
        setFieldValue(AFE_FIELD, index, value, 65_535);
    }


    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 65_535);
    }


    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 65_535);
    }


    // Get methods
    /** Units: s; Timestamp, scale = 32768 */
    public Float getTimestamp32k() {
        return getFieldFloatValue(TIMESTAMP_32K_FIELD, 0, 65_535);
    }


    /** Units: ; Timestamp, scale = 1 */
    public Long getTimestampMs() {
        return getFieldLongValue(TIMESTAMP_MS_FIELD, 0, 65_535);
    }


    /** Units: lsb; signed */
    public Integer getAfe(int index) {
        return getFieldIntegerValue(AFE_FIELD, index, 65_535);
    }


    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65_535);
    }


    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65_535);
    }


    // Get Array methods
    /** Units: lsb; signed */
    public Integer[] getAfes() {
        // Returns all afe samples. Use getAfeValue for the count alone.
        return getFieldIntegerValues(AFE_FIELD, 65_535);

    }


    /** Units: lsb; signed */
    public int getAfeValue() {
        // Returns how many afe values are stored, not a sample.
        return getNumFieldValues(AFE_FIELD, 65_535);

    }


}
