package com.garmin.health;

/**
 * Class for the SPINDLE_CALIBRATION Fit message
 */
public class SpindleCalibrationMessage extends FitMessage {

    /**
     * Hold the timestamp field definition number
     */
    public static final int TIMESTAMP = 253;

    /**
     * Hold the fractional_timestamp field definition number
     */
    public static final int FRACTIONAL_TIMESTAMP = 0;

    /**
     * Hold the handedness field definition number
     */
    public static final int HANDEDNESS = 1;

    /**
     * Hold the flash_key field definition number
     */
    public static final int FLASH_KEY = 2;

    /**
     * Hold the g_range field definition number
     */
    public static final int G_RANGE = 3;

    /**
     * Hold the checksum field definition number
     */
    public static final int CHECKSUM = 252;

    /**
     * Hold the pad field definition number
     */
    public static final int PAD = 251;

    /**
     * SPINDLE_CALIBRATION message definition.
     */
    protected static final FitMessage SPINDLE_ENTER_CAL = new FitMessage("spindle_enter_cal_mode", 90);

    static {
        // The field numbers must stay equal to the constants above, because the setters and
        // getters below use the literal numbers (253, 0, 1, 2, 3, 252, 251).
        SPINDLE_ENTER_CAL.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0D, 0.0D, "s", false, FitTypes.BaseType.DATE_TIME));
        // With scale 32768, the stored value is seconds times 32768. For example, a raw 16384
        // means 0.5 s.
        SPINDLE_ENTER_CAL.addField(new ProfileField("fractional_timestamp", FRACTIONAL_TIMESTAMP, 132, 32768.0D, 0.0D, "s", false, FitTypes.BaseType.UINT16));
        SPINDLE_ENTER_CAL.addField(new ProfileField("handedness", HANDEDNESS, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.SIDE));
        SPINDLE_ENTER_CAL.addField(new ProfileField("flash_key", FLASH_KEY, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT8));
        SPINDLE_ENTER_CAL.addField(new ProfileField("g_range", G_RANGE, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT8));
        SPINDLE_ENTER_CAL.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        SPINDLE_ENTER_CAL.addField(new ProfileField("pad", PAD, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Construct a empty SPINDLE_CALIBRATION message
     */
    public SpindleCalibrationMessage() {
        // Message number 90 must match the number given to SPINDLE_ENTER_CAL.
        super(MessageFactory.create(90));
    }

    /**
     * Construct a SPINDLE_CALIBRATION message from an already populated one.
     *
     * @param fitMessage A spindle calibration message.
     */
    public SpindleCalibrationMessage(FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Set timestamp value
     *
     * @param timestamp value to set, must not be null
     */
    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException here.
        setFieldValue(253, 0, timestamp.getTimestamp(), 0xFFFF);
    }

    /**
     * Set fractional_timestamp value
     *
     * @param fractionalTimestamp value to set
     */
    public void setFractionalTimestamp(Float fractionalTimestamp) {
        // A Float in seconds. Field scaling, if any, is left to setFieldValue.
        setFieldValue(0, 0, fractionalTimestamp, 0xFFFF);
    }

    /**
     * Set handedness value
     *
     * @param handedness value to set, must not be null
     */
    public void setHandedness(Handedness handedness) {
        // Stores the enum's code, not the enum. A null handedness throws NullPointerException.
        setFieldValue(1, 0, Short.valueOf(handedness.value), 0xFFFF);
    }

    /**
     * Set pad value
     *
     * @param pad value to set
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 0xFFFF);
    }

    /**
     * Set checksum value
     *
     * @param checksum value to set
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 0xFFFF);
    }

    /**
     * Set flash_key value
     *
     * @param flashKey value to set
     */
    public void setFlashKey(Short flashKey) {
        setFieldValue(2, 0, flashKey, 0xFFFF);
    }

    /**
     * Set g_range value
     *
     * @param gRange value to set
     */
    public void setGRange(Short gRange) {
        setFieldValue(3, 0, gRange, 0xFFFF);
    }

    /**
     * Access timestamp value
     *
     * @return value of timestamp, or null if not present
     */
    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(253, 0, 0xFFFF));
    }

    /**
     * Access checksum value
     *
     * @return value of checksum, or null if not present
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 0xFFFF);
    }

    /**
     * Access flash_key value
     *
     * @return value of flash_key, or null if not present
     */
    public Short getFlashKey() {
        return getFieldShortValue(2, 0, 0xFFFF);
    }

    /**
     * Access fractional_timestamp value
     *
     * @return value of fractional_timestamp, or null if not present
     */
    public Float getFractionalTimestamp() {
        return getFieldFloatValue(0, 0, 0xFFFF);
    }

    /**
     * Access g_range value
     *
     * @return value of g_range, or null if not present
     */
    public Short getGRange() {
        return getFieldShortValue(3, 0, 0xFFFF);
    }

    /**
     * Access handedness value
     *
     * @return value of handedness, or null if not present
     */
    public Handedness getHandedness() {
        Short code = getFieldShortValue(1, 0, 0xFFFF);
        // An absent field yields null rather than being passed to Handedness.fromCode.
        if (code == null) {
            return null;
        }
        return Handedness.fromCode(code);
    }

    /**
     * Access pad value
     *
     * @return value of pad, or null if not present
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 0xFFFF);
    }
}
