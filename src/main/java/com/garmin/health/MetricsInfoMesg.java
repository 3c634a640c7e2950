/*
 * Defines FIT message 241, "metrics_info", with timestamp, local timestamp, training-paused,
 * checksum and pad fields. A static block registers the field definitions once on a shared
 * prototype. Typed setters and getters then read and write each value by field number and index 0,
 * converting to wrapper types on the way.
 */
package com.garmin.health;

public class MetricsInfoMesg extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;
    public static final int LOCAL_TIMESTAMP_FIELD = 0;
    public static final int TRAINING_PAUSED_FIELD = 1;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Shared by every instance and filled once by the static block when the class loads; its
     * message number 241 matches the number passed to MessageFactory.create below.
     */
    protected static final FitMessage metricsInfoType =
            new FitMessage("metrics_info", 241);

    static {
        // The field numbers given here must match the literal numbers the accessors use, because
        // the accessors do not refer to these constants.
        metricsInfoType.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134,
                1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));

        metricsInfoType.addField(new ProfileField("local_timestamp", LOCAL_TIMESTAMP_FIELD, 134,
                1.0, 0.0, "s", false, FitTypes.BaseType.LOCAL_DATE_TIME));

        metricsInfoType.addField(new ProfileField("training_paused", TRAINING_PAUSED_FIELD, 0,
                1.0, 0.0, "", false, FitTypes.BaseType.BOOL));

        metricsInfoType.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2,
                1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));

        metricsInfoType.addField(new ProfileField("pad", PAD_FIELD, 13,
                1.0, 0.0, "", false, FitTypes.BaseType.BYTE));

    }

    public MetricsInfoMesg() {
        super(MessageFactory.create(241));
    }

    public void setTimestamp(DateTime timestamp) {
        // Calls getValue on the argument, so a null timestamp throws NullPointerException instead
        // of clearing the field.
        this.setValue(253, 0, timestamp.getValue(), 65535);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getLongValue(253, 0, 65535));
    }

    public void setLocalTimestamp(Long localTimestamp) {
        this.setValue(0, 0, localTimestamp, 65535);
    }

    public Long getLocalTimestamp() {
        return getLongValue(0, 0, 65535);
    }

    /**
     * Wraps an existing message definition, for example one already built or decoded elsewhere,
     * instead of creating one for number 241.
     */
    public MetricsInfoMesg(FitMessage definition) {
        super(definition);
    }

    public void setTrainingPaused(Bool trainingPaused) {
        // The enum's short code is boxed and stored, so a null argument throws
        // NullPointerException.
        setValue(1, 0, Short.valueOf(trainingPaused.value), 65535);
    }

    public Bool getTrainingPaused() {
        Short value = getShortValue(1, 0, 65535);
        // An unset field comes back as null and is passed on as null; only a present code goes
        // through Bool.fromValue.
        if (value == null) {
            return null;
        } else {
            return Bool.fromValue(value);
        }
    }

    public void setChecksum(Short checksum) {
        setValue(252, 0, checksum, 65535);
    }

    public Short getChecksum() {
        return getShortValue(252, 0, 65535);
    }

    public void setPad(Byte pad) {
        setValue(251, 0, pad, 65535);
    }

    public Byte getPad() {
        return getByteValue(251, 0, 65535);
    }

}
