package com.garmin.health;

/**
 * Activity Monitor Profile Message.
 */
public class ActivityMonitorProfileMessage extends FitMessage {

    /** Field number of logging_interval */
    public static final int LOGGING_INTERVAL = 0;
    /** Field number of checksum */
    public static final int CHECKSUM = 252;
    /** Field number of pad */
    public static final int PAD = 251;

    /**
     * Message number 83 must stay equal to the one passed to MessageFactory in the no-argument
     * constructor.
     */
    protected static final FitMessage MESSAGE =
        new FitMessage("activity_monitor_profile", 83);

    static {
        // UINT16 in minutes, so the longest interval is 65535 minutes, about 45.5 days.
        MESSAGE.addField(new ProfileField("logging_interval", LOGGING_INTERVAL, 132, 1.0, 0.0, "mins", false,
            FitTypes.BaseType.UINT16));
        MESSAGE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false,
                FitTypes.BaseType.CHECKSUM));
        MESSAGE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Constructs a new ActivityMonitorProfileMessage instance.
     */
    public ActivityMonitorProfileMessage() {
        // Same message number as MESSAGE.
        super(MessageFactory.create(83));
    }

    /**
     * Constructs a ActivityMonitorProfileMessage instance from another FitMessage.
     *
     * @param message The simple FitMessage to turn into an
     * ActivityMonitorProfileMessage.
     */
    public ActivityMonitorProfileMessage(FitMessage message) {
        super(message);
    }

    /**
     * Sets the logging interval
     *
     * @param logging_interval New value for logging_interval
     */
    public void setLoggingInterval(Integer logging_interval) {
        // Index 0 only; the field holds one value.
        setFieldValue(LOGGING_INTERVAL, 0, logging_interval, 65535);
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
     * Gets the logging interval.
     *
     * @return The value of logging_interval in units of mins
     */
    public Integer getLoggingInterval() {
        return getFieldIntegerValue(LOGGING_INTERVAL, 0, 65535);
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
