/*
 * Gives typed access to FIT message 331, which has a timestamp, a max value in kg, an exercise
 * code, a checksum and a pad byte. Each is reached by field number through the inherited getters
 * and setters.
 */
package com.garmin.health;

public class PersonalRepRecordMesg extends FitMessage {
    public static final int TIMESTAMP = 253;
    public static final int MAX = 1;
    public static final int EXERCISE = 2;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage DEFINITION;

    public PersonalRepRecordMesg() {
        super(MessageFactory.create(331));
    }

    public PersonalRepRecordMesg(FitMessage message) {
        super(message);
    }

    /**
     * Returned as Float because the profile gives this UINT16 a scale of 100. Under FIT's value =
     * stored / scale − offset rule, a stored 12550 reads as 125.5 kg.
     */
    public Float getMax() {
        return this.getFieldFloatValue(1, 0, 65535);
    }

    public void setMax(Float value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    /**
     * Unlike the DateTime timestamps of the other messages here, this one is exposed as a raw
     * Long, matching its UINT32 profile type.
     */
    public Long getTimestamp() {
        return this.getFieldLongValue(253, 0, 65535);
    }

    public void setTimestamp(Long value) {
        this.setFieldValue(253, 0, value, 65535);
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

    /**
     * Holds a PR_REP_EXERCISE code as a plain Short, with no enum conversion done here.
     */
    public Short getExercise() {
        return this.getFieldShortValue(2, 0, 65535);
    }

    public void setExercise(Short value) {
        this.setFieldValue(2, 0, value, 65535);
    }

    static {
        DEFINITION = new FitMessage("personal_rep_record", 331);
        DEFINITION.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
        DEFINITION.addField(new ProfileField("max", 1, 132, 100.0, 0.0, "kg", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("exercise", 2, 2, 1.0, 0.0, "", false, FitTypes.BaseType.PR_REP_EXERCISE));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }
}
