package com.garmin.health;

public class GpsUserBehavior extends FitMessage {

    public static final int TIMESTAMP = 253;
    public static final int CEP_DOWNLOAD_COUNT = 0;
    public static final int DEVICE_LIFE_TIME = 1;
    public static final int GPS_SOURCE = 2;
    public static final int GPS_SOURCE_COUNT = 3;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Message number 316 must match the one passed to MessageFactory.create in the constructor.
     */
    protected static final FitMessage definition = new FitMessage("gps_user_behavior", 316);
    static {

        // Field numbers here must match the public constants and the numbers used by the accessors
        // below.
        definition.addField(new ProfileField(
            "timestamp",
            253,
            134,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.DATE_TIME
        ));

        // UINT16 is carried as Integer because its maximum of 65535 exceeds the short range.
        definition.addField(new ProfileField(
            "cep_download_count",
            0,
            132,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.UINT16
        ));

        // UINT32 is carried as Long because its maximum of 4294967295 exceeds the int range.
        definition.addField(new ProfileField(
            "device_life_time",
            1,
            134,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.UINT32
        ));

        definition.addField(new ProfileField(
            "gps_source",
            2,
            140,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.GPS_SOURCE
        ));

        definition.addField(new ProfileField(
            "gps_source_count",
            3,
            132,
            1.0,
            0.0,
            "",
            false, FitTypes.BaseType.UINT16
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

    public GpsUserBehavior() {
        super(MessageFactory.create(316));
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
     * Set device life time.
     *
     *  Fit_Datum:   1
     *
     *
     * @param value the Long
     */
    public void setDeviceLifeTime(Long value) {
        setFieldValue(1, 0, value, 65535);
    }

    /**
     * Instantiates a new Gps user behavior.
     *
     * @param fitMessage the fit message
     */
    public GpsUserBehavior(FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Set cep download count.
     *
     *  Fit_Datum:   0
     *
     *
     * @param value the Integer
     */
    public void setCepDownloadCount(Integer value) {
        // The Integer type matches the UINT16 field defined above.
        setFieldValue(0, 0, value, 65535);
    }

    /**
     * Set gps source count.
     *
     *  Fit_Datum:   3
     *
     *
     * @param value the Integer
     */
    public void setGpsSourceCount(Integer value) {
        setFieldValue(3, 0, value, 65535);
    }

    /**
     * Set pad.
     *
     *  Fit_Datum:   251
     *
     *
     * @param value the Byte
     */
    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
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
     * Set gps source.
     *
     *  Fit_Datum:   2
     *
     *
     * @param value the Long
     */
    public void setGpsSource(Long value) {
        // Takes a Long, unlike the Integer count fields.
        setFieldValue(2, 0, value, 65535);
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
     * @return the Integer cep download count
     * Fit_Datum:  0
     */
    public Integer getCepDownloadCount() {
        return this.getInteger(0, 0, 65535);
    }

    /**
     * @return the Short checksum
     * Fit_Datum:  252
     */
    public Short getChecksum() {
        return this.getShort(252, 0, 65535);
    }

    /**
     * @return the Long device life time
     * Fit_Datum:  1
     */
    public Long getDeviceLifeTime() {
        return this.getLong(1, 0, 65535);
    }

    /**
     * @return the Long gps source
     * Fit_Datum:  2
     */
    public Long getGpsSource() {
        return this.getLong(2, 0, 65535);
    }

    /**
     * @return the Integer gps source count
     * Fit_Datum:  3
     */
    public Integer getGpsSourceCount() {
        return this.getInteger(3, 0, 65535);
    }

    /**
     * @return the Byte pad
     * Fit_Datum:  251
     */
    public Byte getPad() {
        return this.getByte(251, 0, 65535);
    }


}
