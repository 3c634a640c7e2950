/*
 * Typed accessors for the FIT message numbered 104, whose static PROFILE lists each field's name,
 * number, unit and base type. Setters write a value into the slot named by a field constant
 * through setFieldValue. Getters read it back as the Java type that fits that slot's base type,
 * with the timestamp converted through toDateTime. The no-argument constructor takes its
 * definition from MessageFactory.create(104); the other constructor wraps a definition the caller
 * supplies.
 */
package com.garmin.health;

public class BatteryMessage extends FitMessage {
    public void setTimestamp(DateTime timestamp) {
        // Stores the raw number from DateTime.getTimestamp(), not the DateTime object;
        // getTimestamp reverses this with toDateTime.
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
    }

    public static final int VOLTAGE = 0;

    public void setVoltage(Integer voltage) {
        setFieldValue(VOLTAGE, 0, voltage, 65535);
    }

    public static final int CURRENT = 1;

    public static final int CAPACITY = 2;

    public void setCapacity(Short capacity) {
        setFieldValue(CAPACITY, 0, capacity, 65535);
    }

    public static final int TEMPERATURE = 3;

    public void setTemperature(Byte temperature) {
        setFieldValue(TEMPERATURE, 0, temperature, 65535);
    }

    public static final int CURRENT_MICROAMPS = 4;

    public void setCurrentMicroamps(Integer currentMicroamps) {
        setFieldValue(CURRENT_MICROAMPS, 0, currentMicroamps, 65535);
    }

    public BatteryMessage() {
        super(MessageFactory.create(104));
    }

    public void setCurrent(Short current) {
        setFieldValue(CURRENT, 0, current, 65535);
    }

    /**
     * Registered under message number 104, the same number the no-argument constructor passes to
     * MessageFactory, so both describe one message type.
     */
    protected static final FitMessage PROFILE = new FitMessage("battery",
            104);

    public static final int TIMESTAMP = 253;

    public static final int CHECKSUM = 252;

    public static final int PAD = 251;

    static {
        // Field numbers come from the constants above, and voltage, current and current_microamps
        // carry the units mV, mA and uA. Getter return types follow each base type: UINT16 voltage
        // is read as Integer, UINT8 capacity as Short and SINT8 temperature as Byte.
        PROFILE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0,
                0.0, "", false, FitTypes.BaseType.DATE_TIME));

        PROFILE.addField(new ProfileField("voltage", VOLTAGE, 132, 1.0, 0.0, "mV",
                false, FitTypes.BaseType.UINT16));

        PROFILE.addField(new ProfileField("current", CURRENT, 131, 1.0, 0.0, "mA",
                false, FitTypes.BaseType.SINT16));

        PROFILE.addField(new ProfileField("capacity", CAPACITY, 2, 1.0, 0.0, "%",
                false, FitTypes.BaseType.UINT8));

        PROFILE.addField(new ProfileField("temperature", TEMPERATURE, 1, 1.0, 0.0,
                "C", false, FitTypes.BaseType.SINT8));

        PROFILE.addField(new ProfileField("current_microamps", CURRENT_MICROAMPS,
                133, 1.0, 0.0, "uA", false, FitTypes.BaseType.SINT32));

        PROFILE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "",
                false, FitTypes.BaseType.CHECKSUM));

        PROFILE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public BatteryMessage(FitMessage def) {
        super(def);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldValue(TIMESTAMP, 0, 65535));
    }

    public Integer getVoltage() {
        return getFieldIntegerValue(VOLTAGE, 0, 65535);
    }

    public Short getCurrent() {
        return getFieldShort(CURRENT, 0, 65535);
    }

    public Short getCapacity() {
        return getFieldShort(CAPACITY, 0, 65535);
    }

    public Byte getTemperature() {
        return getFieldByte(TEMPERATURE, 0, 65535);
    }

    public Integer getCurrentMicroamps() {
        return getFieldIntegerValue(CURRENT_MICROAMPS, 0, 65535);
    }

    public Short getChecksum() {
        return getFieldShort(CHECKSUM, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByte(PAD, 0, 65535);
    }
}
