/*
 * Typed wrapper for message number 287, which holds a timestamp, a fractional timestamp, an id, a
 * float value, a checksum and a pad byte. A static block registers these fields on one shared
 * definition. Each getter and setter reads or writes one field by its number through the inherited
 * FitMessage accessors, always at element 0 and always with 65535 as the last argument.
 */
package com.garmin.health;

public class AntMeasurementOutputMesg extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;
    public static final int FRACTIONAL_TIMESTAMP_FIELD = 0;
    public static final int ID_FIELD = 1;
    public static final int VALUE_FIELD = 2;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    /**
     * Shared definition that the static block fills; the no-argument constructor passes the same
     * number, 287, to MessageFactory.create.
     */
    protected static final FitMessage ANT_MEASUREMENT_OUTPUT = new FitMessage("ant_measurement_output", 287);

    static {
        // Lookups go by field number, not by name, so each number here must match its public
        // *_FIELD constant and the literal used in the accessors below.
        ANT_MEASUREMENT_OUTPUT.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "s"
                , false, FitTypes.BaseType.DATE_TIME));
        // fractional_timestamp is declared UINT16 with a scale of 32768, yet its accessors take
        // and return Float, so the profile's scale is what links the stored integer to seconds.
        ANT_MEASUREMENT_OUTPUT.addField(new ProfileField("fractional_timestamp", 0, 132, 32768.0D, 0.0D, "s"
                , false, FitTypes.BaseType.UINT16));
        ANT_MEASUREMENT_OUTPUT.addField(new ProfileField("id", 1, 2, 1.0D, 0.0D, ""
                , false, FitTypes.BaseType.UINT8));
        ANT_MEASUREMENT_OUTPUT.addField(new ProfileField("value", 2, 136, 1.0D, 0.0D, ""
                , false, FitTypes.BaseType.FLOAT32));
        ANT_MEASUREMENT_OUTPUT.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, ""
                , false, FitTypes.BaseType.CHECKSUM));
        ANT_MEASUREMENT_OUTPUT.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, ""
                , false, FitTypes.BaseType.BYTE));
    }

    public AntMeasurementOutputMesg() {
        super(MessageFactory.create(287));
    }

    /**
     * Wraps an existing FitMessage instead of asking MessageFactory for a fresh one.
     */
    public AntMeasurementOutputMesg(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum,
                65535);
    }

    public void setFractionalTimestamp(Float fractional_timestamp) {
        setFieldValue(0, 0, fractional_timestamp,
                65535);
    }

    public void setPad(Byte _pad) {
        this.setFieldValue(251, 0, _pad,
                65535);
    }

    public void setId(Short _id) {
        this.setFieldValue(1, 0, _id,
                65535);
    }

    /**
     * timeStamp must not be null, since getValue is called on it before anything is stored.
     */
    public void setTimestamp(DateTime timeStamp) {
        setFieldValue(253, 0, timeStamp.getValue(),
                65535);
    }

    /**
     * value is FLOAT32 with scale 1 and offset 0, so the Float is stored as given.
     */
    public void setValue(Float _value) {
        setFieldValue(2, 0, _value,
                65535);
    }

    /**
     * Reads the stored long and turns it into a DateTime with toDateTime.
     */
    public DateTime getTimestamp() {
        return toDateTime(getLong(253, 0,
                65535));
    }

    public Short getChecksum() {
        return getShort(252, 0,
                65535);
    }

    public Float getFractionalTimestamp() {
        return getFloat(0, 0,
                65535);
    }

    public Short getId() {
        return getShort(1, 0,
                65535);
    }

    public Byte getPad() {
        return this.getByte(251, 0,
                65535);
    }

    public Float getValue() {
        return this.getFloat(2, 0,
                65535);
    }
}
