package com.garmin.health;

/**
 * The type Respiration rate message.
 */
public class RespirationRateMessage extends FitMessage {
    /**
     * The constant RESPIRATION_RATE_FIELD_NUM.
     */
    public static final int RESPIRATION_RATE_FIELD_NUM = 0;

    /**
     * The constant TIMESTAMP_FIELD_NUM.
     */
    public static final int TIMESTAMP_FIELD_NUM        = 253;

    /**
     * The constant CHECKSUM_FIELD_NUM.
     */
    public static final int CHECKSUM_FIELD_NUM         = 252;

    /**
     * The constant PAD_FIELD_NUM.
     */
    public static final int PAD_FIELD_NUM              = 251;

    /**
     * Shared field layout for message number 297; the default constructor must use the same
     * number.
     */
    protected static final FitMessage PROTOTYPE = new FitMessage("respiration_rate", 297);

    static {
        // Base type 134 is the FIT uint32 id used for DATE_TIME.
        ProfileField field = new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME);
        PROTOTYPE.addField(field);
        // Stored as sint16 with scale 100, so a raw value of 1550 means 15.5 breaths/min.
        field = new ProfileField("respiration_rate", 0, 131, 100.0, 0.0, "breaths/min", false, FitTypes.BaseType.SINT16);
        PROTOTYPE.addField(field);
        field = new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM);
        PROTOTYPE.addField(field);
        // Base type 13 is the FIT byte type; 2 above is uint8 for the checksum.
        field = new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE);
        PROTOTYPE.addField(field);
    }

    /**
     * Instantiates a new Respiration rate message.
     */
    public RespirationRateMessage() {
        // Must use the same message number as PROTOTYPE.
        super(MessageFactory.create(297));
    }

    /**
     * Instantiates a new Respiration rate Message.
     *
     * @param mesg the mesg
     */
    public RespirationRateMessage(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Get timestamp.
     *
     * @return the timestamp
     */
    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Sets timestamp.
     *
     * @param timestamp the timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException.
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    /**
     * Gets the respiration rate value.
     *
     * @return Units: breaths/min
     */
    public Float getRespirationRate() {
        return getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Sets respiration rate.
     *
     * @param RespirationRate Units: breaths/min
     */
    public void setRespirationRate(Float RespirationRate) {
        setFieldValue(0, 0, RespirationRate, 65535);
    }

    /**
     * Gets checksum.
     *
     * @return the checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Sets checksum.
     *
     * @param checksum the checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Gets pad.
     *
     * @return the pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Sets pad.
     *
     * @param pad the pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }
}
