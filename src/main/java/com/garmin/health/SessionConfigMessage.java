package com.garmin.health;

/**
 * Typed accessors over the FIT session_config message, global message number 0x3b.
 */
public class SessionConfigMessage extends FitMessage {
    public static final int STOP_TIME_RESET_ID = 0;

    public static final int START_TIME_RESET_ID = 1;

    public static final int RESET_STOP_TIME_ID = 2;

    public static final int RESET_FACTOR_ID = 3;

    public static final int CHECKSUM_ID = 252;

    public static final int PAD_ID = 251;

    protected static final FitMessage sessionConfig;
    static{
        // Static profile template listing each field's name, number, base type, scale, offset and
        // units.
        sessionConfig = new FitMessage("session_config", 0x3b);

        // The third argument is the FIT base type number and must agree with the last argument,
        // for example 2 for UINT8, 132 (0x84) for UINT16 and 13 for BYTE.
        sessionConfig.addField(new ProfileField("stop_time_reset", STOP_TIME_RESET_ID, 2, 1.0, 0.0, "s", false, FitTypes.BaseType.UINT8));

        sessionConfig.addField(new ProfileField("start_time_reset", START_TIME_RESET_ID, 2, 1.0, 0.0, "s", false, FitTypes.BaseType.UINT8));

        sessionConfig.addField(new ProfileField("reset_stop_time", RESET_STOP_TIME_ID, 132, 1.0, 0.0, "s", false, FitTypes.BaseType.UINT16));

        sessionConfig.addField(new ProfileField("reset_factor", RESET_FACTOR_ID, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));

        sessionConfig.addField(new ProfileField("checksum", CHECKSUM_ID, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));

        sessionConfig.addField(new ProfileField("pad", PAD_ID, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));

    }

    public SessionConfigMessage(){
        // Builds an empty message from the factory for the same 0x3b number as the template.
        super(MessageFactory.create(0x3b));
    }

    /**
     * Constructor
     *
     * @param sessionConfigMessage A SessionConfigMessage FitMessage object
     */
    public SessionConfigMessage(FitMessage sessionConfigMessage) {
        super(sessionConfigMessage);
    }

    /**
     * Set stopTimeReset field
     *
     * @param stopTimeReset stopTimeReset
     */
    public void setStopTimeReset(Short stopTimeReset) {
        // Field numbers passed to the accessors must match the *_ID constants declared above.
        setFieldValue(0, 0, stopTimeReset, 65535);
    }


    /**
     * Get stopTimeReset field
     *
     * @return stopTimeReset
     */
    public Short getStopTimeReset() {
        // A Short is used because UINT8 values up to 255 do not fit a signed Byte.
        return getFieldShortValue(0, 0, 65535);
    }

    /**
     * Set startTimeReset field
     *
     * @param startTimeReset startTimeReset
     */
    public void setStartTimeReset(Short startTimeReset) {
        setFieldValue(1, 0, startTimeReset, 65535);
    }


    /**
     * Get startTimeReset field
     *
     * @return startTimeReset
     */
    public Short getStartTimeReset() {
        return getFieldShortValue(1, 0, 65535);
    }

    /**
     * Set resetStopTime field
     *
     * @param resetStopTime resetStopTime
     */
    public void setResetStopTime(Integer resetStopTime) {
        // An Integer is used because UINT16 values up to 65535 do not fit a Short.
        setFieldValue(2, 0, resetStopTime, 65535);
    }


    /**
     * Get resetStopTime field
     *
     * @return resetStopTime
     */
    public Integer getResetStopTime() {
        return getFieldIntegerValue(2, 0, 65535);
    }

    /**
     * Set resetFactor field
     *
     * @param resetFactor resetFactor
     */
    public void setResetFactor(Short resetFactor) {
        setFieldValue(3, 0, resetFactor, 65535);
    }


    /**
     * Get resetFactor field
     *
     * @return resetFactor
     */
    public Short getResetFactor() {
        return getFieldShortValue(3, 0, 65535);
    }

    /**
     * Set checksum field
     *
     * @param checksum checksum
     */
    public void setChecksum(Short checksum) {
        // Checksum uses field 252 (CHECKSUM_ID) and pad uses field 251 (PAD_ID).
        setFieldValue(252, 0, checksum, 65535);
    }


    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Set pad field
     *
     * @param pad pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

}
