package com.garmin.health;

/**
 * Temperature calibration message for the accelerometer.
 */
public class AccelTempCalMessage extends FitMessage {

    /** Field number of temp_start_offset */
    public static final int TEMP_START_OFFSET = 0;
    /** Field number of num_points */
    public static final int NUM_POINTS = 1;
    /** Field number of checksum */
    public static final int CHECKSUM = 252;
    /** Field number of pad */
    public static final int PAD = 251;

    /**
     * Message number 117 must stay equal to the one passed to MessageFactory in the no-argument
     * constructor.
     */
    protected static final FitMessage MESSAGE = new FitMessage("accel_temp_cal_temp", 117);

    static {
        // Fields are registered once, when the class loads, before any instance exists. Field
        // numbers come from the constants above, so the definitions and the accessors stay in
        // step.
        MESSAGE.addField(new ProfileField("temp_start_offset", TEMP_START_OFFSET, 132, 1.0, 0.0, "", false,
                FitTypes.BaseType.UINT16));
        MESSAGE.addField(new ProfileField("num_points", NUM_POINTS, 132, 1.0, 0.0, "", false,
                FitTypes.BaseType.UINT16));
        MESSAGE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false,
                FitTypes.BaseType.CHECKSUM));
        MESSAGE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Constructs a new AccelTempCalMessage instance
     */
    public AccelTempCalMessage() {
        // Same message number as MESSAGE.
        super(MessageFactory.create(117));
    }

    /**
     * Constructs a AccelTempCalMessage instance from another FitMessage.
     *
     * @param message The simple FitMessage to turn into a
     * AccelTempCalMessage.
     */
    public AccelTempCalMessage(FitMessage message) {
        super(message);
    }

    /**
     * Sets the temperature start offset.
     *
     * @param temp_start_offset New value for temp_start_offset
     */
    public void setTempStartOffset(Integer temp_start_offset) {
        // Writes index 0 only, since each field here holds one value. Both UINT16 fields range
        // from 0 to 65535.
        setFieldValue(TEMP_START_OFFSET, 0, temp_start_offset, 65535);
    }

    /**
     * Sets the number of points.
     *
     * @param num_points New value for num_points
     */
    public void setNumPoints(Integer num_points) {
        setFieldValue(NUM_POINTS, 0, num_points, 65535);
    }

    /**
     * Sets the checksum.
     *
     * @param checksum New value for checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    /**
     * Sets the pad.
     *
     * @param pad New value for pad
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 65535);
    }

    /**
     * Gets the temperature start offset.
     *
     * @return The value of temp_start_offset
     */
    public Integer getTempStartOffset() {
        return getFieldIntegerValue(TEMP_START_OFFSET, 0, 65535);
    }

    /**
     * Gets the number of points.
     *
     * @return The value of num_points
     */
    public Integer getNumPoints() {
        return getFieldIntegerValue(NUM_POINTS, 0, 65535);
    }

    /**
     * Gets the checksum.
     *
     * @return The value of checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 65535);
    }

    /**
     * Gets the pad.
     *
     * @return The value of pad
     */
    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 65535);
    }
}
