/*
 * Defines message number 430 ("fbt_lha_max_hr_data") and gives typed access to its fields over the
 * storage inherited from FitMessage. Every accessor uses index 0, so each field holds one value.
 * The two DATE_TIME fields, timestamp (253) and last_applied_timestamp (6), are written as the
 * DateTime's seconds count and turned back into a DateTime through toDateTime on read. The other
 * numeric fields pass Integer values straight through. The generic and cycling fields come in
 * pairs with the same layout and differ only in field number.
 */
package com.garmin.health;

public class FbtLhaMaxHrDataMesg extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;

    public static final int ESTIMATE_GENERIC_FIELD = 0;

    public static final int ESTIMATE_CYCLING_FIELD = 1;

    public static final int VARIANCE_GENERIC_FIELD = 2;

    public static final int VARIANCE_CYCLING_FIELD = 3;

    public static final int TIMESTAMP_DAYS_GENERIC_FIELD = 4;

    public static final int TIMESTAMP_DAYS_CYCLING_FIELD = 5;

    public static final int LAST_APPLIED_TIMESTAMP_FIELD = 6;

    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    /**
     * Filled once by the static block and shared by all instances; 430 matches the number the
     * no-argument constructor passes to MessageFactory.create.
     */
    protected static final FitMessage TYPE = new FitMessage("fbt_lha_max_hr_data", 430);

    static {

        TYPE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0.00000, "", false, FitTypes.BaseType.DATE_TIME));

        // The four SINT32 fields hold signed values; the two UINT16 day fields are also read and
        // written as Integer.
        TYPE.addField(new ProfileField("estimate_generic", ESTIMATE_GENERIC_FIELD, 133, 1.0, 0.00000, "", false, FitTypes.BaseType.SINT32));

        TYPE.addField(new ProfileField("estimate_cycling", ESTIMATE_CYCLING_FIELD, 133, 1.0, 0.00000, "", false, FitTypes.BaseType.SINT32));

        TYPE.addField(new ProfileField("variance_generic", VARIANCE_GENERIC_FIELD, 133, 1.0, 0.00000, "", false, FitTypes.BaseType.SINT32));

        TYPE.addField(new ProfileField("variance_cycling", VARIANCE_CYCLING_FIELD, 133, 1.0, 0.00000, "", false, FitTypes.BaseType.SINT32));

        TYPE.addField(new ProfileField("timestamp_days_generic", TIMESTAMP_DAYS_GENERIC_FIELD, 132, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT16));

        TYPE.addField(new ProfileField("timestamp_days_cycling", TIMESTAMP_DAYS_CYCLING_FIELD, 132, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT16));

        TYPE.addField(new ProfileField("last_applied_timestamp", LAST_APPLIED_TIMESTAMP_FIELD, 134, 1.0, 0.00000, "", false, FitTypes.BaseType.DATE_TIME));

        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.CHECKSUM));

        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.00000, "", false, FitTypes.BaseType.BYTE));
    }

    public FbtLhaMaxHrDataMesg() {
        // Creates a new message through MessageFactory with the same number, 430, that TYPE uses.
        super(MessageFactory.create(430));
    }

    public FbtLhaMaxHrDataMesg(FitMessage message) {
        // Wraps an existing FitMessage as given, without checking its number.
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        // Stores only timestamp.getSeconds(), so a null timestamp throws NullPointerException
        // before anything is written.
        setFieldValue(253, 0, timestamp.getSeconds(), 65535);
    }

    public void setEstimateGeneric(Integer estimateGeneric) {
        setFieldValue(0, 0, estimateGeneric, 65535);
    }

    public void setEstimateCycling(Integer estimateCycling) {
        setFieldValue(1, 0, estimateCycling, 65535);
    }

    public void setVarianceGeneric(Integer varianceGeneric) {
        setFieldValue(2, 0, varianceGeneric, 65535);
    }

    public void setVarianceCycling(Integer varianceCycling) {
        setFieldValue(3, 0, varianceCycling, 65535);
    }

    public void setTimestampDaysGeneric(Integer timestampDaysGeneric) {
        setFieldValue(4, 0, timestampDaysGeneric, 65535);
    }

    public void setTimestampDaysCycling(Integer timestampDaysCycling) {
        setFieldValue(5, 0, timestampDaysCycling, 65535);
    }

    public void setLastAppliedTimestamp(DateTime lastAppliedTimestamp) {
        // Stored the same way as setTimestamp, but in field 6.
        setFieldValue(6, 0, lastAppliedTimestamp.getSeconds(), 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    public DateTime getTimestamp() {
        // Reads the raw stored value rather than a typed one, so toDateTime can rebuild a DateTime
        // from the seconds written by setTimestamp.
        return toDateTime(getRawValue(253, 0, 65535));
    }

    public Integer getEstimateGeneric() {
        Integer value= getIntegerValue(0, 0, 65535);

        return value;
    }

    public Integer getEstimateCycling() {
        Integer value= getIntegerValue(1, 0, 65535);

        return value;
    }

    public Integer getVarianceGeneric() {
        Integer value= getIntegerValue(2, 0, 65535);

        return value;
    }

    public Integer getVarianceCycling() {
        Integer value= getIntegerValue(3, 0, 65535);

        return value;
    }

    public Integer getTimestampDaysGeneric() {
        Integer value= getIntegerValue(4, 0, 65535);

        return value;
    }

    public Integer getTimestampDaysCycling() {
        Integer value= getIntegerValue(5, 0, 65535);

        return value;
    }

    public DateTime getLastAppliedTimestamp() {
        // Rebuilt from field 6 the same way getTimestamp rebuilds field 253.
        return toDateTime(getRawValue(6, 0, 65535));
    }

    public Short getChecksum() {
        Short value= getShortValue(252, 0, 65535);

        return value;
    }

    public Byte getPad() {
        Byte value= getByteValue(251, 0, 65535);

        return value;
    }


}
