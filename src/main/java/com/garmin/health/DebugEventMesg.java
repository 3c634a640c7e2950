package com.garmin.health;

/**
 * DebugEvent message
 */
public class DebugEventMesg extends FitMessage {

    /**
     * timestamp field
     */
    public static final int TIMESTAMP_FIELD = 253;

    /**
     * time256 field
     */
    public static final int TIME256_FIELD = 0;

    /**
     * type field
     */
    public static final int TYPE_FIELD = 1;

    /**
     * data field
     */
    public static final int DATA_FIELD = 2;

    /**
     * fractional_timestamp field
     */
    public static final int FRACTIONAL_TIMESTAMP_FIELD = 3;

    /**
     * checksum field
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * pad field
     */
    public static final int PAD_FIELD = 251;

    /**
     * message info.
     */
    protected static final FitMessage MESG_INFO = new FitMessage("debug_event", 42);

    static {
        // The list positions used by components.get below are: 0 timestamp, 1 time256, 2 type, 3
        // data.
        MESG_INFO.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        MESG_INFO.addField(new ProfileField("time256", 0, 2, 256.0, 0.0, "s", false, FitTypes.BaseType.UINT8));
        // time256's 8 bits expand into field 3, fractional_timestamp, with scale 256. A raw 64
        // gives 0.25 s. This line must come after time256 is added.
        MESG_INFO.fields.get(1).components.add(new ComponentDefinition(3, false, 8, 256.0, 0.0));
        MESG_INFO.addField(new ProfileField("type", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.DEBUG_EVENT_TYPE));
        MESG_INFO.addField(new ProfileField("data", 2, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
        // Position 3 is data (field 2). This adds its only subfield, pedal_position_truth, which
        // is why subFields.get(0) below finds it.
        MESG_INFO.fields.get(3).subFields.add(new MessageDefinition("pedal_position_truth", 2, 1.0, 0.0, ""));
        // The subfield applies only when field 1, type, holds 15. Otherwise data stays a plain
        // BYTE.
        MESG_INFO.fields.get(3).subFields.get(0).addCondition(1, 15L);
        // Scale 32768: a stored 8192 reads as 0.25 s.
        MESG_INFO.addField(new ProfileField("fractional_timestamp", 3, 132, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG_INFO.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Create the message.
     */
    public DebugEventMesg() {
        super(MessageFactory.create(42));
    }

    /**
     * Create a message based on another one.
     * 
     * @param mesg message to copy.
     */
    public DebugEventMesg(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Retrieves the timestamp field
     * Units: s
     * @return timestamp
     */
    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Sets the timestamp field
     * Units: s
     * @param timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }


    /**
     * Retrieves the time256 field
     * Units: s
     * @return time256
     */
    public Float getTime256() {
        return getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Sets the time256 field
     * Units: s
     * @param time256
     */
    public void setTime256(Float time256) {
        setFieldValue(0, 0, time256, 65535);
    }


    /**
     * Retrieves the type field
     * 
     * @return type
     */
    public DeviceEvent getType() {
        // The raw short is mapped through DeviceEvent. An absent field returns null.
        Short value = getFieldShortValue(1, 0, 65535);
        if (value == null) {
            return null;
        }
        return DeviceEvent.fromValue(value);
    }

    /**
     * Sets the type field
     * 
     * @param type
     */
    public void setType(DeviceEvent type) {
        // A null type throws NullPointerException before anything is written.
        setFieldValue(1, 0, Short.valueOf(type.value), 65535);
    }


    /**
     * Retrieves the data field
     * 
     * @return data
     */
    public Byte getData() {
        return getFieldByteValue(2, 0, 65535);
    }

    /**
     * Sets the data field
     * 
     * @param data
     */
    public void setData(Byte data) {
        setFieldValue(2, 0, data, 65535);
    }


    /**
     * Retrieves the fractional_timestamp field
     * Units: s
     * @return fractional_timestamp
     */
    public Float getFractionalTimestamp() {
        return getFieldFloatValue(3, 0, 65535);
    }

    /**
     * Sets the fractional_timestamp field
     * Units: s
     * @param fractionalTimestamp
     */
    public void setFractionalTimestamp(Float fractionalTimestamp) {
        setFieldValue(3, 0, fractionalTimestamp, 65535);
    }


    /**
     * Retrieves the checksum field
     * 
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Sets the checksum field
     * 
     * @param checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }


    /**
     * Retrieves the pad field
     * 
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Sets the pad field
     * 
     * @param pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * Retrieves the data field as its pedal_position_truth subfield
     * 
     * @return pedal_position_truth
     */
    public Short getDataShort() {
        // Subfield index 0 selects pedal_position_truth, where the other accessors pass 65535 to
        // select the plain field.
        return getFieldShortValue(2, 0, 0);
    }

    /**
     * Sets the data field as its pedal_position_truth subfield
     * 
     * @param data
     */
    public void setDataShort(Short data) {
        // Writes through subfield 0, so the value is stored under the pedal_position_truth
        // definition of field 2.
        setFieldValue(2, 0, data, 0);
    }

}
