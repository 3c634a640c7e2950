/*
 * Typed wrapper around a FitMessage for message number 41. A static PROFILE lists the message's
 * field definitions, and each getter or setter reads or writes one field by its number through the
 * inherited getField*Value and setFieldValue helpers. The no-argument constructor obtains a new
 * message from MessageFactory for number 41, and the other wraps an existing FitMessage. Every
 * accessor passes 0 as the second argument and 65535 as the last.
 */
package com.garmin.health;

public class DebugStateMessage extends FitMessage {

    /**
     * These field numbers are used in PROFILE, but the accessors below repeat them as literals, so
     * a renumbering must change both places.
     */
    public static final int TIMESTAMP_FIELD = 253;
    public static final int TIME256_FIELD = 0;
    public static final int BATTERY_VOLTAGE_FIELD = 1;
    public static final int TEMPERATURE_FIELD = 2;
    public static final int FRACTIONAL_TIMESTAMP_FIELD = 3;
    public static final int SYSTEM_FLAGS_FIELD = 4;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Filled once by the static block when the class loads, with fields kept in the order of the
     * addField calls.
     */
    protected static final FitMessage PROFILE = new FitMessage("debug_state", 41);
    static {
        PROFILE.addField(new ProfileField("timestamp",
                TIMESTAMP_FIELD, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        // The component added next is looked up by list position, so time256 must stay the second
        // addField call; inserting a field before it would attach the fractional-timestamp
        // component to the wrong field.
        PROFILE.addField(new ProfileField("time256",
                TIME256_FIELD, 2, 256.0, 0.0, "s", false, FitTypes.BaseType.UINT8));
        // index 1 is the time256 field added above
        PROFILE.fields.get(1).components.add(new ComponentDefinition(
                FRACTIONAL_TIMESTAMP_FIELD, false, 8, 256.0, 0.0));
        PROFILE.addField(new ProfileField("battery_voltage",
                BATTERY_VOLTAGE_FIELD, 132, 1000.0, 0.0, "V", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("temperature",
                TEMPERATURE_FIELD, 131, 100.0, 0.0, "C", false, FitTypes.BaseType.SINT16));
        PROFILE.addField(new ProfileField("fractional_timestamp",
                FRACTIONAL_TIMESTAMP_FIELD, 132, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("system_flags",
                SYSTEM_FLAGS_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DEBUG_SYSTEM_FLAGS));
        PROFILE.addField((new ProfileField("checksum",
                CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM)));
        PROFILE.addField((new ProfileField("pad",
                PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE)));
    }

    /**
     * Uses the same message number, 41, that PROFILE declares.
     */
    public DebugStateMessage() {
        super(MessageFactory.create(41));
    }

    public DebugStateMessage(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Set timestamp field
     * Units: s
     */
    public void setTimestamp(DateTime value) {
        // value.getTimestamp() is called without a check, so a null DateTime throws
        // NullPointerException.
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public DateTime getTimestamp() {
        // Reads the field as a long and converts it with the inherited toDateTime.
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Set time256 field
     * Units: s
     */
    public void setTime256(Float value) {
        setFieldValue(0, 0, value, 65535);
    }

    public Float getTime256() {
        return getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Set battery_voltage field
     * Units: V
     */
    public void setBatteryVoltage(Float value) {
        setFieldValue(1, 0, value, 65535);
    }

    public Float getBatteryVoltage() {
        return getFieldFloatValue(1, 0, 65535);
    }

    /**
     * Set temperature field
     * Units: C
     * Comment: *100
     */
    public void setTemperature(Float value) {
        setFieldValue(2, 0, value, 65535);
    }

    public Float getTemperature() {
        return getFieldFloatValue(2, 0, 65535);
    }

    /**
     * Set fractional_timestamp field
     * Units: s
     * Comment: 1/32768 seconds
     */
    public void setFractionalTimestamp(Float value) {
        setFieldValue(3, 0, value, 65535);
    }

    public Float getFractionalTimestamp() {
        return getFieldFloatValue(3, 0, 65535);
    }

    /**
     * Set system_flags field
     */
    public void setSystemFlags(Long value) {
        // system_flags is carried as a Long, in line with its DEBUG_SYSTEM_FLAGS base type in
        // PROFILE.
        setFieldValue(4, 0, value, 65535);
    }

    public Long getSystemFlags() {
        return getFieldLongValue(4, 0, 65535);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }
}
