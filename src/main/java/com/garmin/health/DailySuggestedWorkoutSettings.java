/*
 * Wraps message 341 with typed accessors. The static block registers six fields on DESCRIPTOR.
 * Each setter or getter reads or writes one of those fields by its *_ID, at index 0 with subfield
 * 65535. Enum and Bool values are stored as their short codes and mapped back on read. Getters
 * return null when the field holds no value.
 */
package com.garmin.health;

public class DailySuggestedWorkoutSettings extends FitMessage {
    public static final int ENABLED_ID = 0;
    public static final int LAST_WORKOUT_COMPLETED_ID = 1;
    public static final int RUNNING_TARGET_TYPE_ID = 2;
    public static final int CYCLING_TARGET_TYPE_ID = 3;
    public static final int CHECKSUM_ID = 252;
    public static final int PAD_ID = 251;
    /**
     * The field numbers registered here must match the *_ID constants, since every accessor looks
     * fields up by those IDs.
     */
    protected static final FitMessage DESCRIPTOR = new FitMessage("daily_suggested_workout_settings", 341);
    static {
        DESCRIPTOR.addField(new ProfileField("enabled", ENABLED_ID, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        DESCRIPTOR.addField(new ProfileField("last_workout_completed", LAST_WORKOUT_COMPLETED_ID, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        DESCRIPTOR.addField(new ProfileField("running_target_type", RUNNING_TARGET_TYPE_ID, 0, 1.0, 0.0, "", false, FitTypes.BaseType.DAILY_SUGGESTED_WORKOUT_RUNNING_TARGET_TYPE));
        DESCRIPTOR.addField(new ProfileField("cycling_target_type", CYCLING_TARGET_TYPE_ID, 0, 1.0, 0.0, "", false, FitTypes.BaseType.DAILY_SUGGESTED_WORKOUT_CYCLING_TARGET_TYPE));
        DESCRIPTOR.addField(new ProfileField("checksum", CHECKSUM_ID, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DESCRIPTOR.addField(new ProfileField("pad", PAD_ID, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public void setEnabled(Bool value) {
        // Stores the Bool's short code; a null argument fails when value.value is read.
        setFieldValue(ENABLED_ID, 0, Short.valueOf(value.value), 65535);
    }

    public void setLastWorkoutCompleted(DateTime value) {
        // Stores the raw timestamp; getLastWorkoutCompleted turns it back into a DateTime with
        // timestampToDateTime.
        setFieldValue(LAST_WORKOUT_COMPLETED_ID, 0, value.getTimestamp(), 65535);
    }

    /**
     * Stores RunningTargetType's code; getRunningTargetType maps it back with the same enum, so both
     * must use one type.
     */
    public void setRunningTargetType(RunningTargetType value) {
        setFieldValue(RUNNING_TARGET_TYPE_ID, 0, Short.valueOf(value.value), 65535);
    }

    public void setCyclingTargetType(AdaptiveCoachingCyclingTargetType value) {
        // Stores the code of an AdaptiveCoachingCyclingTargetType; getCyclingTargetType reads it
        // back through the same enum's getByValue.
        setFieldValue(CYCLING_TARGET_TYPE_ID, 0, Short.valueOf(value.value), 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_ID, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_ID, 0, value, 65535);
    }

    public Bool getEnabled() {
        Short ret = getFieldShortValue(ENABLED_ID, 0, 65535);
        // A missing field returns null instead of passing null to the lookup.
        if (ret == null) {
            return null;
        }
        return Bool.getByValue(ret);
    }

    public DateTime getLastWorkoutCompleted() {
        return timestampToDateTime(getFieldLongValue(LAST_WORKOUT_COMPLETED_ID, 0, 65535));
    }

    public RunningTargetType getRunningTargetType() {
        Short ret = getFieldShortValue(RUNNING_TARGET_TYPE_ID, 0, 65535);
        if (ret == null) {
            return null;
        }
        return RunningTargetType.fromValue(ret);
    }

    public AdaptiveCoachingCyclingTargetType getCyclingTargetType() {
        Short ret = getFieldShortValue(CYCLING_TARGET_TYPE_ID, 0, 65535);
        if (ret == null) {
            return null;
        }
        return AdaptiveCoachingCyclingTargetType.getByValue(ret);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_ID, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_ID, 0, 65535);
    }

    public DailySuggestedWorkoutSettings() {
        // Starts from the message that MessageFactory builds for number 341, the same number
        // DESCRIPTOR uses.
        super(MessageFactory.create(341));
    }

    public DailySuggestedWorkoutSettings(FitMessage src) {
        super(src);
    }
}
