/*
 * Wraps FIT message 319, tank_update, which carries a sensor id and its pressure at a timestamp.
 * The static block builds the shared MESG template once per class load, giving each field its
 * number, scale, offset, units and base type. The typed setters and getters then read and write
 * those field numbers on the wrapped message. Every accessor uses index 0 and sub-field selector
 * 65535, which addresses the field itself rather than an entry in its sub-field list.
 */
package com.garmin.health;

public class TankUpdateMesg extends FitMessage {
    public static final int TIMESTAMP = 253;
    public static final int SENSOR = 0;
    public static final int PRESSURE = 1;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage MESG = new FitMessage("tank_update", 319);

    static {
        MESG.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        MESG.addField(new ProfileField("sensor", 0, 140, 1.0, 0.0, "", false, FitTypes.BaseType.ANT_CHANNEL_ID));
        // Under FIT scaling the stored value is bar times 100, so a stored 250 decodes to 2.5 bar.
        MESG.addField(new ProfileField("pressure", 1, 132, 100.0, 0.0, "bar", false, FitTypes.BaseType.UINT16));
        MESG.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public TankUpdateMesg() {
        // Starts from the factory's message for number 319.
        super(MessageFactory.create(319));
    }

    /**
     * Adopts an existing generic message; its message number is not checked here.
     */
    public TankUpdateMesg(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Set timestamp
     *
     * @param timestamp Units: s
     */
    public void setTimestamp(DateTime timestamp) {
        // Stores the raw time count held by the DateTime, so a null timestamp throws
        // NullPointerException before anything is written.
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public void setSensor(Long sensor) {
        setFieldValue(0, 0, sensor, 65535);
    }

    /**
     * Sensor pressure
     *
     * @param pressure Units: bar
     */
    public void setPressure(Float pressure) {
        setFieldValue(1, 0, pressure, 65535);
    }

    /**
     * Fit Protocol Checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Fit Protocol Pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    /**
     * Get timestamp
     *
     * @return timestamp, Units: s
     */
    public DateTime getTimestamp() {
        // Converts the stored raw count back into a DateTime through the inherited helper.
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Fit Protocol Checksum
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Fit Protocol Pad
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Sensor pressure
     *
     * @return Units: bar
     */
    public Float getPressure() {
        return getFieldFloatValue(1, 0, 65535);
    }

    public Long getSensor() {
        return getFieldLongValue(0, 0, 65535);
    }
}
