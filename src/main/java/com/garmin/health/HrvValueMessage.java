/*
 * Wraps message 371, which holds one timed measurement: a timestamp and a value field registered
 * with units "ms", plus checksum and pad slots. Values go in through setFieldValue and come out
 * through the base class's typed getters, keyed by the field numbers the constants list.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class HrvValueMessage extends FitMessage {

    /**
     * Field Numbers.
     */
    public static final int VALUE = 0;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    public static final int TIMESTAMP = 253;

    /**
     * Message definition.
     */
    protected static final FitMessage DEFINITION;
    static {
        DEFINITION = new FitMessage("hrv_value", 371);
        DEFINITION.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0, "", false, BaseType.DATE_TIME));
        // value is the only field here registered with 128.0 where the others use 1.0; the
        // accessors below pass the Float straight through and do not apply that number themselves.
        DEFINITION.addField(new ProfileField("value", VALUE, 132, 128.0, 0, "ms", false, BaseType.UINT16));
        DEFINITION.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0, "", false, BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", PAD, 13, 1.0, 0, "", false, BaseType.BYTE));
    }

    /**
     * Create a new HrvValueMessage.
     */
    public HrvValueMessage() {
        // 371 here has to agree with the number in DEFINITION.
        super(MessageFactory.create(371));
    }

    /**
     * Set field for Timestamp.
     */
    public void setTimestamp(final DateTime value) {
        setFieldValue(253, 0, value.getSeconds(), 65535);
    }

    public HrvValueMessage(final FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Set field for Value.
     */
    public void setValue(final Float value) {
        setFieldValue(0, 0, value, 65535);
    }

    /**
     * Set field for Pad.
     */
    public void setPad(final Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    /**
     * Set field for Checksum.
     */
    public void setChecksum(final Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    /**
     * Get Timestamp.
     */
    public DateTime getTimestamp() {
        return toDateTime(getRawValue(253, 0, 65535));
    }

    /**
     * Get Checksum.
     */
    public Short getChecksum() {
        return getShortValue(252, 0, 65535);
    }

    /**
     * Get Pad.
     */
    public Byte getPad() {
        return getByteValue(251, 0, 65535);
    }

    /**
     * Get Value.
     * <p>
     * Units: ms
     */
    public Float getValue() {
        // Read back as a Float through getFloatValue, the same type that setValue writes.
        return getFloatValue(0, 0, 65535);
    }
}
