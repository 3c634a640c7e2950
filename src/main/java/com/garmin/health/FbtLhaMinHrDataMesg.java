/*
 * Gives typed access to FIT message 431, which holds a reliability byte, a value, a day count and
 * two date-time fields, plus checksum and pad fields. Getters read the inherited field store by
 * field number. The two 32-bit time fields are turned into DateTime through timestampToDateTime.
 * Setters go the other way, storing DateTime.getTimestamp() for time fields and the boxed number
 * for the rest. The field numbers written into each accessor must equal those registered in
 * DEFINITION.
 */
package com.garmin.health;

public class FbtLhaMinHrDataMesg extends FitMessage {
    public static final int TIMESTAMP = 253;
    public static final int RELIABILITY = 0;
    public static final int TIMESTAMP_DAYS = 1;
    public static final int LAST_APPLIED_TIMESTAMP = 2;
    public static final int VALUE = 3;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage DEFINITION;

    public FbtLhaMinHrDataMesg() {
        // Uses 431, the same message number given to DEFINITION below, and the two must stay
        // equal.
        super(MessageFactory.create(431));
    }

    public FbtLhaMinHrDataMesg(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return this.timestampToDateTime(this.getFieldLongValue(253, 0, 65535));
    }

    public void setTimestamp(DateTime value) {
        // value must be non-null, because its getTimestamp() is called before anything is stored.
        this.setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public Byte getReliability() {
        return this.getFieldByteValue(0, 0, 65535);
    }

    public void setReliability(Byte value) {
        this.setFieldValue(0, 0, value, 65535);
    }

    /**
     * The UINT16 field is read as Integer so its full 0 to 65535 range fits, whereas a Java Short
     * would turn 40000 negative.
     */
    public Integer getTimestampDays() {
        return this.getFieldIntegerValue(1, 0, 65535);
    }

    public void setTimestampDays(Integer value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    public DateTime getLastAppliedTimestamp() {
        return this.timestampToDateTime(this.getFieldLongValue(2, 0, 65535));
    }

    public void setLastAppliedTimestamp(DateTime value) {
        this.setFieldValue(2, 0, value.getTimestamp(), 65535);
    }

    /**
     * The UINT8 field is widened to Short, so stored values 128 to 255 stay positive instead of
     * wrapping as a Byte would.
     */
    public Short getValue() {
        return this.getFieldShortValue(3, 0, 65535);
    }

    public void setValue(Short value) {
        this.setFieldValue(3, 0, value, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    public void setPad(Byte value) {
        this.setFieldValue(251, 0, value, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public void setChecksum(Short value) {
        this.setFieldValue(252, 0, value, 65535);
    }

    static {
        // Both timestamp (253) and last_applied_timestamp (2) are DATE_TIME fields, which is why
        // both of their getters go through timestampToDateTime.
        DEFINITION = new FitMessage("fbt_lha_min_hr_data", 431);
        DEFINITION.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("reliability", 0, 1, 1.0D, 0.0D, "", false, FitTypes.BaseType.SINT8));
        DEFINITION.addField(new ProfileField("timestamp_days", 1, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("last_applied_timestamp", 2, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("value", 3, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }
}
