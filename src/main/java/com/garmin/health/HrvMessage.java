package com.garmin.health;

/**
 * Message containing heart rate variability data
 */
public class HrvMessage extends FitMessage {
    /**
     * Time between beats (in s)
     */
    public static final int TIME_FIELD = 0;

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * This field enables to skip fields when reading data
     */
    public static final int PAD_FIELD = 251;


    protected static final FitMessage HRV_DEF;

    static {
        // Message number 78 must match the number in the no-argument constructor.
        HRV_DEF = new FitMessage("hrv", 78);

        // Scale 1000 with unit "s" means the stored UINT16 counts milliseconds, so 0.85 s is held
        // as 850. A 16-bit count cannot go past 65.535 s.
        HRV_DEF.addField(new ProfileField("time", TIME_FIELD, 132, 1000.0, 0, "s", false, FitTypes.BaseType.UINT16));
        HRV_DEF.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        HRV_DEF.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public HrvMessage() {
        super(MessageFactory.create(78));
    }

    /**
     * Time between beats (in s)
     */
    public void setTime(final int index, final Float val) {
        // Each beat interval is one entry of the multi-valued time field, and index selects which
        // entry.
        setFieldValue(TIME_FIELD, index, val, 65535);
    }

    /**
     * Constructor from Message definition
     * @param msg an instance of the base Message Definition
     */
    public HrvMessage(final FitMessage msg) {
        super(msg);
    }

    /**
     * This field enables to skip fields when reading data
     */
    public void setPad(final Byte val) {
        setFieldValue(PAD_FIELD, 0, val, 65535);
    }

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public void setChecksum(final Short val) {
        setFieldValue(CHECKSUM_FIELD, 0, val, 65535);
    }

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    /**
     * Number of stored beat intervals.
     */
    public int getTimeCount() {
        return getNumFieldValues(TIME_FIELD, 65535);
    }

    /**
     * This field enables to skip fields when reading data
     */
    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     * Time between beats (in s)
     */
    public Float[] getTimes() {
        return getFieldFloatValues(TIME_FIELD, 65535);
    }

    /**
     * Time between beats (in s)
     */
    public Float getTime(final int index) {
        return getFieldFloatValue(TIME_FIELD, index, 65535);
    }
}
