/*
 * Typed wrapper around a FIT message for adaptive-coaching training periods. Named setters and
 * getters translate between Java values and numbered fields of the underlying FitMessage, always
 * at index 0 with 65535 as the final argument. The static block builds the shared profile under
 * message number 427 and registers each field number with its name and base type; the no-argument
 * constructor passes that same number to MessageFactory.create. Date fields go through DateTime:
 * setters store getTimestamp(), and getters rebuild the value with toDateTime.
 */
package com.garmin.health;

public class AdaptiveCoachingTrainingPeriodMesg extends FitMessage {

    public static final int TIMESTAMP_FIELD_NUM = 253;
    public static final int START_DATE_FIELD_NUM = 0;
    public static final int END_DATE_FIELD_NUM = 1;
    public static final int PERIOD_FIELD_NUM = 2;
    public static final int LOCAL_START_DATE_FIELD_NUM = 3;
    public static final int LOCAL_END_DATE_FIELD_NUM = 4;
    public static final int CHECKSUM_FIELD_NUM = 252;
    public static final int PAD_FIELD_NUM = 251;
    /**
     * Profile shared by every instance, assigned once in the static block below, which registers
     * its eight fields.
     */
    protected static final FitMessage ADAPTIVE_COACHING_TRAINING_PERIOD_MESG;

    public void setTimestamp(DateTime value) {
        // Stores the raw timestamp taken from the DateTime, not the object itself; a null value
        // throws NullPointerException here.
        setFieldValue(TIMESTAMP_FIELD_NUM, 0, value.getTimestamp(), 65535);
    }

    public void setEndDate(DateTime value) {
        setFieldValue(END_DATE_FIELD_NUM, 0, value.getTimestamp(), 65535);
    }

    public void setStartDate(DateTime value) {
        setFieldValue(START_DATE_FIELD_NUM, 0, value.getTimestamp(), 65535);
    }

    public AdaptiveCoachingTrainingPeriodMesg() {
        super(MessageFactory.create(427));
    }

    public AdaptiveCoachingTrainingPeriodMesg(FitMessage message) {
        super(message);
    }

    public void setPeriod(TrainingStatusType v) {
        // Writes the enum's numeric value boxed as a Short, and getPeriod maps it back through
        // TrainingStatusType.fromValue. A null argument throws.
        setFieldValue(PERIOD_FIELD_NUM, 0, Short.valueOf(v.value), 65535);
    }

    public void setLocalEndDate(Long v) {
        setFieldValue(LOCAL_END_DATE_FIELD_NUM, 0, v, 65535);
    }

    public void setLocalStartDate(Long v) {
        setFieldValue(LOCAL_START_DATE_FIELD_NUM, 0, v, 65535);
    }

    public void setPad(Byte v) {
        setFieldValue(PAD_FIELD_NUM, 0, v, 65535);
    }

    public void setChecksum(Short v) {
        setFieldValue(CHECKSUM_FIELD_NUM, 0, v, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldLong(TIMESTAMP_FIELD_NUM, 0, 65535));
    }

    public Short getChecksum() {
        return getFieldShort(CHECKSUM_FIELD_NUM, 0, 65535);
    }

    public DateTime getEndDate() {
        return toDateTime(getFieldLong(END_DATE_FIELD_NUM, 0, 65535));
    }

    public Long getLocalEndDate() {
        return getFieldLong(LOCAL_END_DATE_FIELD_NUM, 0, 65535);
    }

    public Long getLocalStartDate() {
        return getFieldLong(LOCAL_START_DATE_FIELD_NUM, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByte(PAD_FIELD_NUM, 0, 65535);
    }

    public TrainingStatusType getPeriod() {
        Short val = getFieldShort(PERIOD_FIELD_NUM, 0, 65535);
        // An absent field comes back as null and is returned as null instead of being passed to
        // fromValue.
        if (val == null) {
            return null;
        }
        return TrainingStatusType.fromValue(val);
    }

    public DateTime getStartDate() {
        return toDateTime(getFieldLong(START_DATE_FIELD_NUM, 0, 65535));
    }

    static {
        FitTypes.BaseType type;
        // Built with 427, the same number the no-argument constructor passes to
        // MessageFactory.create.
        FitMessage message = new FitMessage("adaptive_coaching_training_period", 427);
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG = message;
        FitTypes.BaseType dateTime = FitTypes.BaseType.DATE_TIME;
        message.addField(new ProfileField("timestamp", TIMESTAMP_FIELD_NUM, 134, 1.0, 0.0, "", false, dateTime));
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG.addField(new ProfileField("start_date", START_DATE_FIELD_NUM, 134, 1.0, 0.0, "", false, dateTime));
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG.addField(new ProfileField("end_date", END_DATE_FIELD_NUM, 134, 1.0, 0.0, "", false, dateTime));
        // The local variable type is reused for each base type in turn, so each addField call
        // takes whatever value was assigned just before it.
        type = FitTypes.BaseType.ADAPTIVE_COACHING_TRAINING_PERIOD;
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG.addField(new ProfileField("period", PERIOD_FIELD_NUM, 0, 1.0, 0.0, "", false, type));
        type = FitTypes.BaseType.LOCAL_DATE_TIME;
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG.addField(new ProfileField("local_start_date", LOCAL_START_DATE_FIELD_NUM, 134, 1.0, 0.0, "", false, type));
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG.addField(new ProfileField("local_end_date", LOCAL_END_DATE_FIELD_NUM, 134, 1.0, 0.0, "", false, type));
        type = FitTypes.BaseType.CHECKSUM;
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG.addField(new ProfileField("checksum", CHECKSUM_FIELD_NUM, 2, 1.0, 0.0, "", false, type));
        type = FitTypes.BaseType.BYTE;
        ADAPTIVE_COACHING_TRAINING_PERIOD_MESG.addField(new ProfileField("pad", PAD_FIELD_NUM, 13, 1.0, 0.0, "", false, type));
    }
}
