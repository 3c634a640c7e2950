/*
 * Defines the layout of FIT message number 46 and gives typed access to its fields. A static block
 * builds PROFILE once by adding each field with its number, scale, units and base type. It also
 * attaches component definitions that split time256 and the three packed diff fields into other
 * fields. Instances wrap a FitMessage, either a fresh one from MessageFactory or one passed in.
 * Each accessor forwards to a FitMessage getter or setter with a literal field number, an element
 * index (0 for single-valued fields) and 65535.
 */
package com.garmin.health;

/**
 * Every getter is one of three forms: a single element by index, the whole array, or a method
 * ending in Value that returns how many values the field holds rather than a value.
 */
public class DebugSampleMessage extends FitMessage {

    /**
     * These constants are the field numbers passed to ProfileField, but the accessors below repeat
     * the same numbers as literals, so changing a constant here does not move any accessor.
     */
    public static final int TIMESTAMP_FIELD = 253;
    public static final int TIME256_FIELD = 0;
    public static final int RAW_FIELD = 2;
    public static final int DIFF_FIELD = 3;
    public static final int DIFF_4BIT_FIELD = 5;
    public static final int DIFF_8BIT_FIELD = 6;
    public static final int DIFF_13BIT_FIELD = 7;
    public static final int FRACTIONAL_TIMESTAMP_FIELD = 8;
    public static final int STREAM_INDEX_FIELD = 11;
    public static final int SAMPLE_STATUS_FIELD = 12;
    public static final int RAW32_FIELD = 17;
    public static final int SRAW16_FIELD = 18;
    public static final int SRAW32_FIELD = 19;
    public static final int RAWF32_FIELD = 20;
    public static final int RAWD64_FIELD = 21;
    public static final int SAMPLE_COUNT_FIELD = 22;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Shared, static template for the message layout, filled once by the static block below;
     * instances never add to it.
     */
    protected static final FitMessage PROFILE;

    static {
        // The message number 46 here has to match the number passed to MessageFactory.create in
        // the no-argument constructor.
        PROFILE = new FitMessage("debug_sample", 46);
        PROFILE.addField(new ProfileField("timestamp",TIMESTAMP_FIELD,134,1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        // With the 256.0 scale and units s, a stored byte of 128 reads as 128 / 256 = 0.5 s.
        PROFILE.addField(new ProfileField("time256",TIME256_FIELD,2,256.0, 0.0, "s", false, FitTypes.BaseType.UINT8));
            // fields.get(1) depends on insertion order: time256 is the second field added, so
            // inserting a field above it would attach this component to the wrong field. The
            // component declares that its 8 bits also feed field 8 at scale 256. For example, 128
            // gives 0.5 s, which fractional_timestamp stores as 0.5 × 32768 = 16384.
            PROFILE.fields.get(1).components.add(new ComponentDefinition(8, false, 8, 256.0, 0.0));
        PROFILE.addField(new ProfileField("raw",RAW_FIELD,132,1.0, 0.0, "counts", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("diff",DIFF_FIELD,131,1.0, 0.0, "counts", false, FitTypes.BaseType.SINT16));
        // This byte array carries 24 components added in three equal groups, each group being one
        // 16-bit component for field 2 (raw) followed by seven 4-bit components for field 3
        // (diff).
        PROFILE.addField(new ProfileField("diff_4bit_8s_3ch",DIFF_4BIT_FIELD,13,1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
            // Start of the first group. The whole layout uses 3 × (16 + 7 × 4) = 132 bits, which
            // is 16.5 bytes.
            PROFILE.fields.get(4).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            // Second group starts here with another 16-bit raw component; the seven 4-bit diffs
            // follow.
            PROFILE.fields.get(4).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            // Third and last group; get(4) is again the diff_4bit field only because it was the
            // fifth field added.
            PROFILE.fields.get(4).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
            PROFILE.fields.get(4).components.add(new ComponentDefinition(3, false, 4, 1.0, 0.0));
        // Same three-group pattern as the 4-bit field, but each diff is 8 bits, so the layout is 3
        // × (16 + 7 × 8) = 216 bits, exactly 27 bytes.
        PROFILE.addField(new ProfileField("diff_8bit_8s_3ch",DIFF_8BIT_FIELD,13,1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
            PROFILE.fields.get(5).components.add(new ComponentDefinition(3, false, 8, 1.0, 0.0));
        // Same pattern with 13-bit diffs: 3 × (16 + 7 × 13) = 321 bits. That is 40.125 bytes, so
        // the packed bytes are not byte-aligned within the groups.
        PROFILE.addField(new ProfileField("diff_13bit_8s_3ch",DIFF_13BIT_FIELD,13,1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(2, false, 16, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
            PROFILE.fields.get(6).components.add(new ComponentDefinition(3, false, 13, 1.0, 0.0));
        // A scale of 32768 on a UINT16 gives fractions of a second, so a stored value of 16384 is
        // 0.5 s and the largest value 65535 is just under 2 s.
        PROFILE.addField(new ProfileField("fractional_timestamp",FRACTIONAL_TIMESTAMP_FIELD,132,32768.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("stream_index",STREAM_INDEX_FIELD,2,1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        PROFILE.addField(new ProfileField("sample_status",SAMPLE_STATUS_FIELD,13,1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
        // The five raw fields from here to rawd64 all use units counts at scale 1 and differ only
        // in base type, from 16-bit signed up to 64-bit float.
        PROFILE.addField(new ProfileField("raw32",RAW32_FIELD,134,1.0, 0.0, "counts", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("sraw16",SRAW16_FIELD,131,1.0, 0.0, "counts", false, FitTypes.BaseType.SINT16));
        PROFILE.addField(new ProfileField("sraw32",SRAW32_FIELD,133,1.0, 0.0, "counts", false, FitTypes.BaseType.SINT32));
        PROFILE.addField(new ProfileField("rawf32",RAWF32_FIELD,136,1.0, 0.0, "counts", false, FitTypes.BaseType.FLOAT32));
        PROFILE.addField(new ProfileField("rawd64",RAWD64_FIELD,137,1.0, 0.0, "counts", false, FitTypes.BaseType.FLOAT64));
        // UINT8Z spans 0 to 255, which does not fit a Java byte, so getSampleCount and
        // setSampleCount use Short.
        PROFILE.addField(new ProfileField("sample_count",SAMPLE_COUNT_FIELD,10,1.0, 0.0, "", false, FitTypes.BaseType.UINT8Z));
        PROFILE.addField(new ProfileField("checksum",CHECKSUM_FIELD,2,1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad",PAD_FIELD,13,1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Builds an empty message from MessageFactory using number 46, the same number that PROFILE
     * was built with.
     */
    public DebugSampleMessage() {
        super(MessageFactory.create(46));
    }

    /**
     * Wraps an existing message. This constructor itself makes no check on the message number, so
     * the caller must pass a message of number 46 for the field numbers below to make sense.
     */
    public DebugSampleMessage(FitMessage msg) {
        super(msg);
    }

    /**
     * Returns one element of the packed 13-bit diff field 7, with index selecting the byte within
     * the array.
     */
    public Byte getDiff13bit(int index){
        return getFieldByteValue(7, index, 65535);
    }

    public Byte getDiff4bit(int index){
        return getFieldByteValue(5, index, 65535);
    }

    /**
     * Returns every value of field 2. Integer is used because UINT16 values run up to 65535, which
     * is more than a Java short can hold.
     */
    public Integer[] getRawArray(){
        return getFieldIntegerValues(2, 65535);
    }

    public Integer getRaw(int index){
        return getFieldIntegerValue(2, index, 65535);
    }

    /**
     * UINT32 values run past Integer.MAX_VALUE, so field 17 is returned as a Long.
     */
    public Long getRaw32(int index){
        return getFieldLongValue(17, index, 65535);
    }

    public Float[] getRawf32Array(){
        return getFieldFloatValues(20, 65535);
    }

    public Float getRawf32(int index){
        return getFieldFloatValue(20, index, 65535);
    }

    /**
     * Returns the whole sample_status byte array; getSampleStatus(index) returns a single element
     * of it.
     */
    public Byte[] getSampleStatusArray(){
        return getFieldByteValues(12, 65535);
    }

    public Short[] getSraw16Array(){
        return getFieldShortValues(18, 65535);
    }

    public Integer[] getSraw32Array(){
        return getFieldIntegerValues(19, 65535);
    }

    /**
     * Stores the number returned by DateTime.getTimestamp in field 253. A null value throws
     * NullPointerException before anything is written.
     */
    public void setTimestamp(DateTime value){
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    /**
     * Takes seconds as a Float at element 0; under the 256 scale, 0.5 is stored as 128.
     */
    public void setTime256(Float value){
        setFieldValue(0, 0, value, 65535);
    }

    /**
     * The index addresses a byte of the packed diff_8bit array, not one of its decoded 8-bit
     * diffs.
     */
    public void setDiff8bit(int index, Byte value){
        setFieldValue(6, index, value, 65535);
    }

    /**
     * Short is used because UINT8 values up to 255 do not fit a Java byte.
     */
    public void setStreamIndex(Short value){
        setFieldValue(11, 0, value, 65535);
    }

    public Short getDiff(int index){
        return getFieldShortValue(3, index, 65535);
    }

    /**
     * Despite the name, this returns how many values field 19 holds, not a value; use
     * getSraw32(index) to read one.
     */
    public int getSraw32Value(){
        return getNumFieldValues(19, 65535);
    }

    public Byte getPad(){
        return getFieldByteValue(251, 0, 65535);
    }

    public Byte getDiff8bit(int index){
        return getFieldByteValue(6, index, 65535);
    }

    public Long[] getRaw32Array(){
        return getFieldLongValues(17, 65535);
    }

    public Double[] getRawd64Array(){
        return getFieldDoubleValues(21, 65535);
    }

    public Double getRawd64(int index){
        return getFieldDoubleValue(21, index, 65535);
    }

    /**
     * Reads element 0 of the single-valued field 22.
     */
    public Short getSampleCount(){
        return getFieldShortValue(22, 0, 65535);
    }

    public Byte getSampleStatus(int index){
        return getFieldByteValue(12, index, 65535);
    }

    public Short getSraw16(int index){
        return getFieldShortValue(18, index, 65535);
    }

    public Integer getSraw32(int index){
        return getFieldIntegerValue(19, index, 65535);
    }

    /**
     * Writes one element of field 2; each index is a separate array slot.
     */
    public void setRaw(int index, Integer value){
        setFieldValue(2, index, value, 65535);
    }

    public void setDiff4bit(int index, Byte value){
        setFieldValue(5, index, value, 65535);
    }

    /**
     * Writes element 0 of field 22, whose values range from 0 to 255.
     */
    public void setSampleCount(Short value){
        setFieldValue(22, 0, value, 65535);
    }

    public void setSampleStatus(int index, Byte value){
        setFieldValue(12, index, value, 65535);
    }

    /**
     * Returns the count of values in field 18, which bounds the index accepted by getSraw16.
     */
    public int getSraw16Value(){
        return getNumFieldValues(18, 65535);
    }

    public void setDiff(int index, Short value){
        setFieldValue(3, index, value, 65535);
    }

    public void setSraw16(int index, Short value){
        setFieldValue(18, index, value, 65535);
    }

    public void setDiff13bit(int index, Byte value){
        setFieldValue(7, index, value, 65535);
    }

    public void setSraw32(int index, Integer value){
        setFieldValue(19, index, value, 65535);
    }

    /**
     * Takes seconds as a Float; under the 32768 scale, 0.25 is stored as 8192.
     */
    public void setFractionalTimestamp(Float value){
        setFieldValue(8, 0, value, 65535);
    }

    /**
     * Field 252 is declared with the CHECKSUM base type, and this setter passes the value as a
     * Short.
     */
    public void setChecksum(Short value){
        setFieldValue(252, 0, value, 65535);
    }

    public void setRaw32(int index, Long value){
        setFieldValue(17, index, value, 65535);
    }

    public void setRawf32(int index, Float value){
        setFieldValue(20, index, value, 65535);
    }

    public void setRawd64(int index, Double value){
        setFieldValue(21, index, value, 65535);
    }

    public void setPad(Byte value){
        setFieldValue(251, 0, value, 65535);
    }

    public Short getStreamIndex(){
        return getFieldShortValue(11, 0, 65535);
    }

    public Float getTime256(){
        return getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Reads field 253 as a Long and converts it with toDateTime, which is the reverse of what
     * setTimestamp writes.
     */
    public DateTime getTimestamp(){
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    public Short getChecksum(){
        return getFieldShortValue(252, 0, 65535);
    }

    public Short[] getDiffArray(){
        return getFieldShortValues(3, 65535);
    }

    /**
     * Returns the packed bytes of field 7 as stored, without splitting them into the raw and diff
     * values described by its components.
     */
    public Byte[] getDiff13bitArray(){
        return getFieldByteValues(7, 65535);
    }

    public Byte[] getDiff4bitArray(){
        return getFieldByteValues(5, 65535);
    }

    public Byte[] getDiff8bitArray(){
        return getFieldByteValues(6, 65535);
    }

    public Float getFractionalTimestamp(){
        return getFieldFloatValue(8, 0, 65535);
    }

    /**
     * Counts the values in field 3, the field that the packed diff layouts feed with their 4-, 8-
     * and 13-bit components.
     */
    public int getDiffValue(){
        return getNumFieldValues(3, 65535);
    }

    public int getDiff13bitValue(){
        return getNumFieldValues(7, 65535);
    }

    public int getDiff4bitValue(){
        return getNumFieldValues(5, 65535);
    }

    public int getDiff8bitValue(){
        return getNumFieldValues(6, 65535);
    }

    /**
     * Counts the values in field 2. Together with getRaw(index), this lets a caller loop from 0 to
     * the count minus 1.
     */
    public int getRawValue(){
        return getNumFieldValues(2, 65535);
    }

    public int getRaw32Value(){
        return getNumFieldValues(17, 65535);
    }

    public int getRawd64Value(){
        return getNumFieldValues(21, 65535);
    }

    public int getRawf32Value(){
        return getNumFieldValues(20, 65535);
    }

    /**
     * Counts the values in field 12, matching the length of the array from getSampleStatusArray.
     */
    public int getSampleStatusValue(){
        return getNumFieldValues(12, 65535);
    }

}
