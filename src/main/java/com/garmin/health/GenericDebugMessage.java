/*
 * Typed wrapper over FIT message 324 holding a timestamp, a fractional timestamp, a device index
 * and a byte array, plus checksum and pad fields. The static block registers each field's profile
 * on DEBUG_MESSAGE, and every accessor reads or writes a field by the number listed in the *_FIELD
 * constants. Setters take boxed values or a DateTime, and getters convert the stored long back
 * into a DateTime.
 */
package com.garmin.health;

public class GenericDebugMessage extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;
    public static final int FRACTIONAL_TIMESTAMP_FIELD = 0;
    public static final int DEVICE_INDEX_FIELD = 1;
    public static final int DATA_FIELD = 2;
    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    /**
     * Shared profile template for message 324, filled once by the static block below.
     */
    protected static final FitMessage DEBUG_MESSAGE = new FitMessage(
        "ant_generic_debug",
        324
    );

    static {
        DEBUG_MESSAGE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));

        DEBUG_MESSAGE.addField(new ProfileField("fractional_timestamp", 0, 132, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT16));

        DEBUG_MESSAGE.addField(new ProfileField("device_index", 1, 2, 1.0, 0.0, "", false, FitTypes.BaseType.DEVICE_INDEX));

        DEBUG_MESSAGE.addField(new ProfileField("data", 2, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));

        DEBUG_MESSAGE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));

        DEBUG_MESSAGE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public GenericDebugMessage() {
        // Builds a fresh message from the factory for number 324; the second constructor instead
        // wraps an existing FitMessage.
        super(MessageFactory.create(324));
    }

    public GenericDebugMessage(FitMessage message) {
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException when getTimestamp() is called on it.
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public void setFractionalTimestamp(Float fractionalTimestamp) {
        setFieldValue(0, 0, fractionalTimestamp, 65535);
    }

    /**
     * Data is the only array field here; arrayIndex picks the element, while every other setter
     * writes index 0.
     */
    public void setData(int arrayIndex, Byte data) {
        setFieldValue(2, arrayIndex, data, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setDeviceIndex(Short deviceIndex) {
        setFieldValue(1, 0, deviceIndex, 65535);
    }

    
    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public Byte[] getData() {
        return getFieldByteValues(2, 65535);
    }

    
    public Short getDeviceIndex() {
        return getFieldShortValue(1, 0, 65535);
    }

    public Float getFractionalTimestamp() {
        return getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Number of stored elements in the data field, which bounds the indices worth passing to
     * getDataAt.
     */
    public int getDataSize() {
        return getNumFieldValues(2, 65535);
    }

    
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    public Byte getDataAt(int arrayIndex) {
        return getFieldByteValue(2, arrayIndex, 65535);
    }
}
