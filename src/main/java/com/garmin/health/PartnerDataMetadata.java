package com.garmin.health;

public class PartnerDataMetadata extends FitMessage {

    public static final int	TIMESTAMP = 253;
    public static final int	LOCAL_TIMESTAMP = 0;
    public static final int	DATA_TYPE = 1;
    public static final int	CHECKSUM = 252;
    public static final int	PAD = 251;

    /**
     * Message number 377 must match the one passed to MessageFactory.create in the constructor.
     */
    protected static final FitMessage definition = new FitMessage("gh_partner_data_metadata", 377);
    static {

        // Field numbers here must match the public constants and the numbers used by the accessors
        // below.
        definition.addField(new ProfileField(
            "timestamp",
            253,
            134,
            1.0,
            0.0,
            "s",
            false, FitTypes.BaseType.DATE_TIME
        ));

        definition.addField(new ProfileField(
            "local_timestamp",
            0,
            134,
            1.0,
            0.0,
            "s",
            false, FitTypes.BaseType.LOCAL_DATE_TIME
        ));

        definition.addField(new ProfileField(
            "data_type",
            1,
            0,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.GH_PARTNER_DATA_TYPE
        ));

        definition.addField(new ProfileField(
            "checksum",
            252,
            2,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.CHECKSUM
        ));

        definition.addField(new ProfileField(
            "pad",
            251,
            13,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.BYTE
        ));

    }

    public PartnerDataMetadata() {
        super(MessageFactory.create(377));
    }

    /**
     * Set timestamp.
     *
     *  Fit_Datum:   253
     *
     *
     * @param timestamp the DateTime
     */
    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException. Every accessor passes the same second and
        // fourth arguments, so keep them aligned when adding fields.
        setFieldValue(253, 0, timestamp.getValue(), 65535);
    }

    /**
     * Set local timestamp.
     *
     *  Fit_Datum:   0
     *
     *
     * @param value the Long
     */
    public void setLocalTimestamp(Long value) {
        setFieldValue(0, 0, value, 65535);
    }

    /**
     * Instantiates a new Partner data metadata.
     *
     * @param fitMessage the fit message
     */
    public PartnerDataMetadata(FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Set data type.
     *
     *  Fit_Datum:   1
     *
     *
     * @param value the PartnerDataType
     */
    public void setDataType(PartnerDataType value) {
        // Stores the enum's code rather than its ordinal. A null value throws
        // NullPointerException.
        setFieldValue(1, 0, value.code, 65535);
    }

    /**
     * Set checksum.
     *
     *  Fit_Datum:   252
     *
     *
     * @param value the Short
     */
    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    /**
     * Set pad.
     *
     *  Fit_Datum:   251
     *
     *
     * @param pad the Byte
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    /**
     * @return the Timestamp timestamp
     *  Fit_Datum:   253
     */
    public DateTime getTimestamp() {
        // Reads the raw field value and wraps it with toDateTime.
        return toDateTime(this.getLong(253, 0, 65535));
    }

    /**
     * @return the Checksum checksum
     *  Fit_Datum:   252
     */
    public Short getChecksum() {
        return this.getShort(252, 0, 65535);
    }

    /**
     * @return the data type
     *  Fit_Datum:   1
     */
    public PartnerDataType getDataType() {
        Short value = this.getShort(1, 0, 65535);
        // A missing field returns null instead of being passed to fromCode.
        return value == null ? null : PartnerDataType.fromCode(value);
    }

    /**
     * @return the Long local timestamp
     * Fit_Datum:  0
     */
    public Long getLocalTimestamp() {
        return this.getLong(0, 0, 65535);
    }

    /**
     * @return the Byte pad
     * Fit_Datum:  251
     */
    public Byte getPad() {
        return this.getByte(251, 0, 65535);
    }


}
