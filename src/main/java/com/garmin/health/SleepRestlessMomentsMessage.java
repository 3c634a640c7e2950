/*
 * Typed view over a generic FitMessage for sleep_restless_moments, number 382. Its template
 * registers a time-into-day field, a count, and a delta_minutes field that can hold several
 * values, plus checksum and pad. The other accessors always use element index 0. The delta_minutes
 * accessors instead take an explicit index, or read every value at once along with their number.
 * The empty constructor uses MessageFactory with the same number, 382.
 */
package com.garmin.health;

/**
 * sleep_restless_moments message
 */
public class SleepRestlessMomentsMessage extends com.garmin.health.FitMessage {

    public static final int SLEEP_TIME = 0;

    public static final int COUNT = 1;

    public static final int DELTA_MINUTES = 2;

    public static final int CHECKSUM = 252;

    public static final int PAD = 251;

    /**
     * The field template built below; its number, 382, must match the one passed to MessageFactory
     * in the empty constructor.
     */
    protected static final com.garmin.health.FitMessage SLEEP_RESTLESS_MOMENTS;

    static {
        {
            SLEEP_RESTLESS_MOMENTS = new com.garmin.health.FitMessage("sleep_restless_moments", 382);
            // sleep_time uses the LOCALTIME_INTO_DAY base type and is read and written as a Long.
            SLEEP_RESTLESS_MOMENTS.addField(new ProfileField("sleep_time", SleepRestlessMomentsMessage.SLEEP_TIME, 0x86, 1, 0, "", false, FitTypes.BaseType.LOCALTIME_INTO_DAY));
            // count is UINT8, exposed as Short because values up to 255 exceed the range of byte.
            SLEEP_RESTLESS_MOMENTS.addField(new ProfileField("count", SleepRestlessMomentsMessage.COUNT, 0x2, 1, 0, "", false, FitTypes.BaseType.UINT8));
            // Declared like count, but its accessors address elements by index, so one message can
            // carry several delta values.
            SLEEP_RESTLESS_MOMENTS.addField(new ProfileField("delta_minutes", SleepRestlessMomentsMessage.DELTA_MINUTES, 0x2, 1, 0, "", false, FitTypes.BaseType.UINT8));
            SLEEP_RESTLESS_MOMENTS.addField(new ProfileField("checksum", SleepRestlessMomentsMessage.CHECKSUM, 0x2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
            SLEEP_RESTLESS_MOMENTS.addField(new ProfileField("pad", SleepRestlessMomentsMessage.PAD, 0xD, 1, 0, "", false, FitTypes.BaseType.BYTE));
        }
    }

    /**
     * Create an empty SleepRestlessMomentsMessage
     */
    public SleepRestlessMomentsMessage() {
        super(com.garmin.health.MessageFactory.create(382));
    }

    /**
     * Create a SleepRestlessMomentsMessage with the fields populated from {@code source}
     */
    public SleepRestlessMomentsMessage(com.garmin.health.FitMessage source) {
        super(source);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short checksum) {
        setFieldValue(SleepRestlessMomentsMessage.CHECKSUM, 0, checksum, 0xFFFF);
    }

    /**
     * Set count field
     */
    public void setCount(Short count) {
        setFieldValue(SleepRestlessMomentsMessage.COUNT, 0, count, 0xFFFF);
    }

    /**
     * Set delta_minutes field
     *
     * @param index delta_minutes index
     */
    public void setDeltaMinutes(int index, Short deltaMinutes) {
        // Writes the element at the given index, while every other setter in this class always
        // writes index 0.
        setFieldValue(SleepRestlessMomentsMessage.DELTA_MINUTES, index, deltaMinutes, 0xFFFF);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte pad) {
        setFieldValue(SleepRestlessMomentsMessage.PAD, 0, pad, 0xFFFF);
    }

    /**
     * Set sleep_time field
     */
    public void setSleepTime(Long sleepTime) {
        setFieldValue(SleepRestlessMomentsMessage.SLEEP_TIME, 0, sleepTime, 0xFFFF);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(SleepRestlessMomentsMessage.CHECKSUM, 0, 0xFFFF);
    }

    /**
     * Get count field
     *
     * @return count
     */
    public Short getCount() {
        return getFieldShortValue(SleepRestlessMomentsMessage.COUNT, 0, 0xFFFF);
    }

    /**
     * Get delta_minutes field
     *
     * @return delta_minutes
     */
    public Short[] getDeltaMinutes() {
        // Returns all delta_minutes elements as one array, for callers that need the whole
        // sequence.
        return getFieldShortValues(SleepRestlessMomentsMessage.DELTA_MINUTES, 0xFFFF);
    }

    /**
     * Get number of delta_minutes fields
     */
    public int getDeltaMinutesCount() {
        // Reports how many delta_minutes elements are present, which makes it the bound for the
        // indexed getter.
        return getNumFieldValues(SleepRestlessMomentsMessage.DELTA_MINUTES, 0xFFFF);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(SleepRestlessMomentsMessage.PAD, 0, 0xFFFF);
    }

    /**
     * Get sleep_time field
     *
     * @return sleep_time
     */
    public Long getSleepTime() {
        return getFieldLongValue(SleepRestlessMomentsMessage.SLEEP_TIME, 0, 0xFFFF);
    }

    /**
     * Get delta_minutes field
     *
     * @param index delta_minutes index
     * @return delta_minutes
     */
    public Short getDeltaMinutes(int index) {
        // Reads a single delta_minutes element by its position.
        return getFieldShortValue(SleepRestlessMomentsMessage.DELTA_MINUTES, index, 0xFFFF);
    }
}
