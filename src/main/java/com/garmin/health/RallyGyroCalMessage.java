package com.garmin.health;

/**
 * Gyro Calibration Message
 */
public class RallyGyroCalMessage extends FitMessage {

    /** Field number of offset */
    public static final int OFFSET = 0;
    /** Field number of gain */
    public static final int GAIN = 1;
    /** Field number of temperature */
    public static final int TEMPERATURE = 2;
    /** Field number of range */
    public static final int RANGE = 3;
    /** Field number of checksum */
    public static final int CHECKSUM = 252;
    /** Field number of pad */
    public static final int PAD = 251;

    /**
     * Message number 440 must stay equal to the one passed to MessageFactory in the no-argument
     * constructor.
     */
    protected static final FitMessage MESSAGE = new FitMessage("rally_x10_gyro_cal", 440);

    static {
        // Offset and gain are read and written by index, so each can hold several values.
        // Temperature and range only use index 0.
        MESSAGE.addField(new ProfileField("offset", OFFSET, 136, 1.0, 0.0, "lsb", false,
                FitTypes.BaseType.FLOAT32));
        MESSAGE.addField(new ProfileField("gain", GAIN, 136, 1.0, 0.0, "radian/s/lsb", false,
                FitTypes.BaseType.FLOAT32));
        MESSAGE.addField(new ProfileField("temperature", TEMPERATURE, 136, 1.0, 0.0, "degrees C", false,
                FitTypes.BaseType.FLOAT32));
        // Range is in deg/s while gain is in radian/s/lsb. Multiply by pi/180 to compare them; for
        // example, 250 deg/s is about 4.36 rad/s.
        MESSAGE.addField(new ProfileField("range", RANGE, 132, 1.0, 0.0, "deg/s", false,
                FitTypes.BaseType.UINT16));
        MESSAGE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false,
                FitTypes.BaseType.CHECKSUM));
        MESSAGE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Constructs a new RallyGyroCalMessage instance
     */
    public RallyGyroCalMessage() {
        // Same message number as MESSAGE.
        super(MessageFactory.create(440));
    }

    /**
     * Constructs a RallyGyroCalMessage instance from another FitMessage.
     *
     * @param message The simple FitMessage to turn into a
     * RallyGyroCalMessage.
     */
    public RallyGyroCalMessage(FitMessage message) {
        super(message);
    }

    /**
     * Sets the gyro offset
     *
     * @param index The zero-based index of the sub-field to set
     * @param offset New value for offset
     */
    public void setOffset(int index, Float offset) {
        setFieldValue(OFFSET, index, offset, 65535);
    }

    /**
     * Sets the gyro gain
     *
     * @param index The zero-based index of the sub-field to set
     * @param gain New value for gain
     */
    public void setGain(int index, Float gain) {
        setFieldValue(GAIN, index, gain, 65535);
    }

    /**
     * Sets the gyro temperature
     *
     * @param temperature New value for temperature
     */
    public void setTemperature(Float temperature) {
        // Single value at index 0, unlike offset and gain.
        setFieldValue(TEMPERATURE, 0, temperature, 65535);
    }

    /**
     * Sets the gyro range
     *
     * @param range New value for range
     */
    public void setRange(Integer range) {
        setFieldValue(RANGE, 0, range, 65535);
    }

    /**
     * Sets the checksum
     *
     * @param checksum New value for checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    /**
     * Sets the pad
     *
     * @param pad New value for pad
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 65535);
    }

    /**
     * Gets the gyro offset
     *
     * @param index The zero-based index of the sub-field to get
     * @return The value at the given index of offset in units of lsb
     */
    public Float getOffset(int index) {
        // Read indexes from 0 to getOffsetCount() - 1.
        return getFieldFloatValue(OFFSET, index, 65535);
    }

    /**
     * Gets the gyro gains
     *
     * @return The values of gain in units of radian/s/lsb as an array
     */
    public Float[] getGains() {
        // Returns all gain values at once; use getGain for a single index.
        return getFieldFloatValues(GAIN, 65535);
    }

    /**
     * Gets the count of the gain sub-field
     *
     * @return Count of gain sub-fields in the message
     */
    public int getGainCount() {
        // Counts the gain values actually present. Nothing here keeps it equal to
        // getOffsetCount().
        return getNumFieldValues(GAIN, 65535);
    }

    /**
     * Gets the count of the offset sub-field
     *
     * @return Count of offset sub-fields in the message
     */
    public int getOffsetCount() {
        return getNumFieldValues(OFFSET, 65535);
    }

    /**
     * Gets the gyro offsets
     *
     * @return The values of offset in units of lsb as an array
     */
    public Float[] getOffsets() {
        return getFieldFloatValues(OFFSET, 65535);
    }

    /**
     * Gets the pad
     *
     * @return The value of pad
     */
    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 65535);
    }

    /**
     * Gets the gyro range
     *
     * @return The value of range in units of deg/s
     */
    public Integer getRange() {
        return getFieldIntegerValue(RANGE, 0, 65535);
    }

    /**
     * Gets the gyro temperature
     *
     * @return The value of temperature in units of degrees C
     */
    public Float getTemperature() {
        return getFieldFloatValue(TEMPERATURE, 0, 65535);
    }

    /**
     * Gets the gyro gain
     *
     * @param index The zero-based index of the sub-field to get
     * @return The value at the given index of gain in units of radian/s/lsb
     */
    public Float getGain(int index) {
        // Read indexes from 0 to getGainCount() - 1.
        return getFieldFloatValue(GAIN, index, 65535);
    }

    /**
     * Gets the checksum
     *
     * @return The value of checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 65535);
    }
}
