package com.garmin.health;

/**
 * Gnss notification FIT message.
 */
public class GnssNotificationMessage extends FitMessage {

    /**
     * FIT message field constant.
     */
    public static final int TIMESTAMP = 253;

    /**
     * FIT message field constant.
     */
    public static final int TYPE = 0;

    /**
     * FIT message field constant.
     */
    public static final int PAYLOAD = 1;

    /**
     * FIT message field constant.
     */
    public static final int CHECKSUM = 252;

    /**
     * FIT message field constant.
     */
    public static final int PAD = 251;

    /**
     * Field layout for global message 326, named "gnss_ntfctn". The default constructor must use
     * the same number.
     */
    protected static final FitMessage PROFILE = new FitMessage("gnss_ntfctn", 326);

    static {
        //Configure the message fields
        PROFILE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        // The profile names this ntfctn_type with unit "enum", but it is stored as UINT32. That is
        // why setType and getType use Long rather than an enum class.
        PROFILE.addField(new ProfileField("ntfctn_type", 0, 134, 1.0, 0.0, "enum", false, FitTypes.BaseType.UINT32));
        // Payload shares the 32-bit base type code 134 with timestamp and type.
        PROFILE.addField(new ProfileField("payload", 1, 134, 1.0, 0.0, "unitless", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * @param definition FitMessage, which provides valid field definition.
     */
    public GnssNotificationMessage(FitMessage definition) {
        super(definition);
    }

    public GnssNotificationMessage() {
        // Builds from message number 326, matching PROFILE.
        super(MessageFactory.create(326));
    }

    /**
     * Set timestamp value.
     *
     * @param timestamp Field value in seconds
     */

    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException. 65535 selects the plain field.
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    /**
     * Set type value.
     *
     * @param type Field value in enum
     */

    public void setType(Long type) {
        // Writes field number 0, which the profile names ntfctn_type. A null type is passed on
        // unchanged.
        setFieldValue(0, 0, type, 65535);
    }

    /**
     * Set pad value.
     *
     * @param pad Field value in unitless
     */

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    /**
     * Set checksum value.
     *
     * @param checksum Field value in unitless
     */

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Set payload value.
     *
     * @param payload Field value in unitless
     */

    public void setPayload(Long payload) {
        setFieldValue(1, 0, payload, 65535);
    }

    /**
     * Get timestamp value.
     *
     * @return field value in seconds
     */

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Get checksum value.
     *
     * @return field value in unitless, null if undefined
     */

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Get type value.
     *
     * @return field value in enum, null if undefined
     */

    public Long getType() {
        return getFieldLongValue(0, 0, 65535);
    }

    /**
     * Get pad value.
     *
     * @return field value in unitless, null if undefined
     */

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Get payload value.
     *
     * @return field value in unitless, null if undefined
     */

    public Long getPayload() {
        return getFieldLongValue(1, 0, 65535);
    }

}
