/*
 * Gives typed access to the fields of FIT message 310: the static block describes each field once
 * on paceBandType, and each instance wraps a FitMessage, either a new one from MessageFactory or
 * one passed in. Every accessor passes its field number to the FitMessage helpers, so callers work
 * with PaceStrategy, Bool, DateTime and boxed numbers instead of raw fields.
 */
package com.garmin.health;

/**
 * Typed view of FIT message 310 (pace_band). Each int constant is a FIT field number and must
 * match the second ProfileField argument in the static block. 251 and 252 are out of sequence
 * but are still looked up by number.
 */
public class PaceBandMesg extends FitMessage {
    public static final int eventTimestampField = 0;
    public static final int nameField = 1;
    public static final int segmentationTypeField = 2;
    public static final int goalTotalTimeField = 3;
    public static final int goalAvgSpeedField = 4;
    public static final int goalDistanceField = 5;
    public static final int splitCountField = 6;
    public static final int userFixedSplitDistanceField = 7;
    public static final int pacingStrategyField = 8;
    public static final int hillEffortField = 9;
    public static final int courseSerialNumberField = 10;
    public static final int elevationSegmentToleranceField = 11;
    public static final int elevationSegmentMinLengthField = 12;
    public static final int paceFactorField = 13;
    public static final int containsManualPaceEditsField = 14;
    public static final int checksumField = 252;
    public static final int padField = 251;
    /**
     * Profile description shared by the class; the static block fills it at class initialization
     * with seventeen fields in the order listed.
     */
    protected static final FitMessage paceBandType = new FitMessage("pace_band", 310);

    public PaceBandMesg() {
        // Uses the same message number, 310, that paceBandType is declared with.
        super(MessageFactory.create(310));
    }

    static {
        // Runs once when the class is initialized; each entry gives name, field number, scale,
        // offset and units, and every offset here is 0.0.
        paceBandType.addField(new ProfileField("event_timestamp", 0, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        paceBandType.addField(new ProfileField("name", 1, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
        paceBandType.addField(new ProfileField("segmentation_type", 2, 0, 1.0, 0.0, "", false, FitTypes.BaseType.PACE_BAND_SPLIT_SEGMENTATION));
        // goal_total_time has scale 1000 and units s, so under the FIT convention a goal of 1800.5
        // s is held as the integer 1800500.
        paceBandType.addField(new ProfileField("goal_total_time", 3, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        // goal_avg_speed uses scale 1000 in m/s, so 3.5 m/s is held as 3500.
        paceBandType.addField(new ProfileField("goal_avg_speed", 4, 132, 1000.0, 0.0, "m/s", false, FitTypes.BaseType.UINT16));
        // goal_distance, like user_fixed_split_distance below, uses scale 100 in metres: 5000 m is
        // held as 500000.
        paceBandType.addField(new ProfileField("goal_distance", 5, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        paceBandType.addField(new ProfileField("split_count", 6, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        paceBandType.addField(new ProfileField("user_fixed_split_distance", 7, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        paceBandType.addField(new ProfileField("pacing_strategy", 8, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        paceBandType.addField(new ProfileField("hill_effort", 9, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        paceBandType.addField(new ProfileField("course_serial_number", 10, 140, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32Z));
        paceBandType.addField(new ProfileField("elevation_segment_tolerance", 11, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        paceBandType.addField(new ProfileField("elevation_segment_min_length", 12, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        paceBandType.addField(new ProfileField("pace_factor", 13, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        paceBandType.addField(new ProfileField("contains_manual_pace_edits", 14, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        paceBandType.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        paceBandType.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public PaceBandMesg(FitMessage message) {
        super(message);
    }

    public void setSegmentationType(PaceStrategy segmentationType) {
        // Uses the literal field number 2, the same as segmentationTypeField; a null
        // segmentationType throws NullPointerException when its value is read.
        this.setFieldValue(2, 0, segmentationType.value, 65535);

    }

    public void setEventTimestamp(DateTime eventTimestamp) {
        // A null eventTimestamp throws NullPointerException before anything is written, since
        // getValue is called on it.
        this.setFieldValue(eventTimestampField, 0, eventTimestamp.getValue(), 65535);

    }
    /**
     * Overrides FitMessage.getName, so on a pace band it returns the stored name field (1) instead
     * of the superclass result.
     */
    @Override
    public String getName() {
        return this.getString(1, 0, 65535);
    }

    public void setName(String name) {
        this.setFieldValue(nameField, 0, name, 65535);
    }

    public void setSplitCount(Integer splitCount) {
        this.setFieldValue(splitCountField, 0, splitCount, 65535);
    }

    public void setCourseSerialNumber(Long courseSerialNumber) {
        this.setFieldValue(courseSerialNumberField, 0, courseSerialNumber, 65535);

    }

    public void setPaceFactor(Float paceFactor) {
        this.setFieldValue(paceFactorField, 0, paceFactor, 65535);
    }

    public Bool getContainsManualPaceEdits() {
        Short value = this.getShort(containsManualPaceEditsField, 0, 65535);
        // Returns null when getShort yields null, rather than a Bool constant; otherwise the short
        // is mapped through Bool.fromValue.
        return value == null ? null : Bool.fromValue(value);
    }

    public void setElevationSegmentMinLength(Float elevationSegmentMinLength) {
        this.setFieldValue(elevationSegmentMinLengthField, 0, elevationSegmentMinLength, 65535);
    }

    public void setElevationSegmentTolerance(Float elevationSegmentTolerance) {
        this.setFieldValue(elevationSegmentToleranceField, 0, elevationSegmentTolerance, 65535);
    }

    public void setContainsManualPaceEdits(Bool containsManualPaceEdits) {
        // Writes the Bool's code; a null argument throws NullPointerException when its value field
        // is read.
        this.setFieldValue(containsManualPaceEditsField, 0, containsManualPaceEdits.value, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(checksumField, 0, checksum, 65535);

    }

    public void setPad(Byte pad) {
        this.setFieldValue(padField, 0, pad, 65535);
    }

    /**
     * Takes a Float though the profile declares goal_avg_speed as UINT16 with scale 1000; the
     * value goes to setFieldValue unconverted.
     */
    public void setGoalAvgSpeed(Float goalAvgSpeed) {
        this.setFieldValue(goalAvgSpeedField, 0, goalAvgSpeed, 65535);
    }

    public void setGoalDistance(Float goalDistance) {
        this.setFieldValue(goalDistanceField, 0, goalDistance, 65535);
    }

    public void setGoalTotalTime(Float goalTotalTime) {
        this.setFieldValue(goalTotalTimeField, 0, goalTotalTime, 65535);

    }

    public void setHillEffort(Float hillEffort) {
        this.setFieldValue(hillEffortField, 0, hillEffort, 65535);
    }

    public void setPacingStrategy(Float pacingStrategy) {
        this.setFieldValue(pacingStrategyField, 0, pacingStrategy, 65535);
    }

    public void setUserFixedSplitDistance(Float userFixedSplitDistance) {
        this.setFieldValue(userFixedSplitDistanceField, 0, userFixedSplitDistance, 65535);

    }

    public Short getChecksum() {
        return this.getShort(checksumField, 0, 65535);
    }

    public Long getCourseSerialNumber() {
        // course_serial_number is UINT32Z, so it is read as a Long to hold values above
        // Integer.MAX_VALUE.
        return this.getLong(courseSerialNumberField, 0, 65535);
    }

    public Float getElevationSegmentMinLength() {
        return this.getFloat(elevationSegmentMinLengthField, 0, 65535);
    }

    public Float getElevationSegmentTolerance() {
        return this.getFloat(elevationSegmentToleranceField, 0, 65535);
    }

    public DateTime getEventTimestamp() {
        // Pairs with setEventTimestamp, which stores DateTime.getValue(); this reads that long
        // back and rebuilds the DateTime with toDateTime.
        return toDateTime(this.getLong(eventTimestampField, 0, 65535));
    }

    public Float getGoalAvgSpeed() {
        return this.getFloat(goalAvgSpeedField, 0, 65535);
    }

    public Float getGoalDistance() {
        return this.getFloat(goalDistanceField, 0, 65535);
    }

    public Float getGoalTotalTime() {
        return this.getFloat(goalTotalTimeField, 0, 65535);
    }

    public Float getHillEffort() {
        return this.getFloat(hillEffortField, 0, 65535);
    }

    public Float getPaceFactor() {
        return this.getFloat(paceFactorField, 0, 65535);
    }

    public Float getPacingStrategy() {
        return this.getFloat(pacingStrategyField, 0, 65535);
    }

    public Byte getPad() {
        return this.getByte(padField, 0, 65535);
    }

    /**
     * Null-safe like getContainsManualPaceEdits: a null short gives null, otherwise
     * PaceStrategy.fromValue decodes it.
     */
    public PaceStrategy getSegmentationType() {
        Short value = this.getShort(segmentationTypeField, 0, 65535);
        return value == null ? null : PaceStrategy.fromValue(value);
    }

    public Integer getSplitCount() {
        // split_count is UINT16, and an Integer covers its full range of 0 to 65535, which a Java
        // short could not.
        return this.getInteger(splitCountField, 0, 65535);
    }

    public Float getUserFixedSplitDistance() {
        return this.getFloat(userFixedSplitDistanceField, 0, 65535);
    }
}
