/*
 * Typed accessors for message 386. It records three heart-rate figures, each paired with a
 * reliability figure, all as 32-bit floats. It also carries a message index, a timestamp, checksum
 * and pad. The static block registers the ten fields once in the shared TYPE profile, and every
 * getter and setter addresses element 0 of one field by its constant. Timestamps travel as raw
 * numbers: the setter stores DateTime.getValue() and the getter rebuilds a DateTime through
 * toDateTime.
 */
package com.garmin.health;

public class FbtLhaMonthlyDataMesg extends FitMessage {

    /**
     * Numbers 0 to 5 are the float data fields. Numbers 251 to 254 are the pad, checksum,
     * timestamp and message index fields.
     */
    public static final int MESSAGE_INDEX_FIELD = 254;
    public static final int TIMESTAMP_FIELD = 253;
    public static final int HR_MIN_FIELD = 0;
    public static final int HR_MIN_RELIABILITY_FIELD = 1;
    public static final int HR_MAX_GENERIC_FIELD = 2;
    public static final int HR_MAX_GENERIC_RELIABILITY_FIELD = 3;
    public static final int HR_MAX_CYCLING_FIELD = 4;
    public static final int HR_MAX_CYCLING_RELIABILITY_FIELD = 5;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    protected static final FitMessage TYPE =
            new FitMessage("fbt_lha_monthly_data", 386);

    static {
        TYPE.addField(new ProfileField("message_index", MESSAGE_INDEX_FIELD, 132, 1.0, 0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        // Unlike the timestamp fields of the other messages here, this one is declared with an
        // empty unit string.
        TYPE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0, "", false, FitTypes.BaseType.DATE_TIME));
        // Each reliability field follows the value it qualifies and shares its FLOAT32 type, so
        // the accessors come in Float pairs.
        TYPE.addField(new ProfileField("hr_min", HR_MIN_FIELD, 136, 1.0, 0, "", false, FitTypes.BaseType.FLOAT32));
        TYPE.addField(new ProfileField("hr_min_reliability", HR_MIN_RELIABILITY_FIELD, 136, 1.0, 0, "", false, FitTypes.BaseType.FLOAT32));
        TYPE.addField(new ProfileField("hr_max_generic", HR_MAX_GENERIC_FIELD, 136, 1.0, 0, "", false, FitTypes.BaseType.FLOAT32));
        TYPE.addField(new ProfileField("hr_max_generic_reliability", HR_MAX_GENERIC_RELIABILITY_FIELD, 136, 1.0, 0, "", false, FitTypes.BaseType.FLOAT32));
        TYPE.addField(new ProfileField("hr_max_cycling", HR_MAX_CYCLING_FIELD, 136, 1.0, 0, "", false, FitTypes.BaseType.FLOAT32));
        TYPE.addField(new ProfileField("hr_max_cycling_reliability", HR_MAX_CYCLING_RELIABILITY_FIELD, 136, 1.0, 0, "", false, FitTypes.BaseType.FLOAT32));
        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public void setMessageIndex(Integer value) {
        setFieldValue(MESSAGE_INDEX_FIELD, 0, value, 0xFFFF);
    }

    public void setTimestamp(DateTime value) {
        // A null value throws NullPointerException, since getValue() is called on it before
        // storing.
        setFieldValue(TIMESTAMP_FIELD, 0, value.getValue(), 0xFFFF);
    }

    /**
     * The Float is passed straight to setFieldValue with no checks in this method. The same holds
     * for the other five float setters.
     */
    public void setHrMin(Float value) {
        setFieldValue(HR_MIN_FIELD, 0, value, 0xFFFF);
    }

    public void setHrMinReliability(Float value) {
        setFieldValue(HR_MIN_RELIABILITY_FIELD, 0, value, 0xFFFF);
    }

    public void setHrMaxGeneric(Float value) {
        setFieldValue(HR_MAX_GENERIC_FIELD, 0, value, 0xFFFF);
    }

    public void setHrMaxGenericReliability(Float value) {
        setFieldValue(HR_MAX_GENERIC_RELIABILITY_FIELD, 0, value, 0xFFFF);
    }

    public void setHrMaxCycling(Float value) {
        setFieldValue(HR_MAX_CYCLING_FIELD, 0, value, 0xFFFF);
    }

    public void setHrMaxCyclingReliability(Float value) {
        setFieldValue(HR_MAX_CYCLING_RELIABILITY_FIELD, 0, value, 0xFFFF);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 0xFFFF);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 0xFFFF);
    }

    public FbtLhaMonthlyDataMesg() {
        // Uses number 386, the same one given to TYPE, so the factory-built definition lines up
        // with the field constants above.
        super(MessageFactory.create(386));
    }

    public FbtLhaMonthlyDataMesg(FitMessage definition) {
        super(definition);
    }

    public Integer getMessageIndex() {
        return getFieldIntegerValue(MESSAGE_INDEX_FIELD, 0, 0xFFFF);
    }

    public DateTime getTimestamp() {
        // Reads the raw number as a long and converts it back with toDateTime, the reverse of
        // setTimestamp.
        return toDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 0xFFFF));
    }

    /**
     * Returns element 0 of the FLOAT32 field as a Float. The five other float getters below follow
     * the same pattern.
     */
    public Float getHrMin() {
        return getFieldFloatValue(HR_MIN_FIELD, 0, 0xFFFF);
    }

    public Float getHrMinReliability() {
        return getFieldFloatValue(HR_MIN_RELIABILITY_FIELD, 0, 0xFFFF);
    }

    public Float getHrMaxGeneric() {
        return getFieldFloatValue(HR_MAX_GENERIC_FIELD, 0, 0xFFFF);
    }

    public Float getHrMaxGenericReliability() {
        return getFieldFloatValue(HR_MAX_GENERIC_RELIABILITY_FIELD, 0, 0xFFFF);
    }

    public Float getHrMaxCycling() {
        return getFieldFloatValue(HR_MAX_CYCLING_FIELD, 0, 0xFFFF);
    }

    public Float getHrMaxCyclingReliability() {
        return getFieldFloatValue(HR_MAX_CYCLING_RELIABILITY_FIELD, 0, 0xFFFF);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 0xFFFF);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 0xFFFF);
    }

}
