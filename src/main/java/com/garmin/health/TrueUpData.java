/*
 * Models the true_up message (number 198) as a FitMessage subclass. A static profile lists each
 * field with its number, base type and units, and typed getters and setters read and write the
 * wrapped message's values by field number. Every accessor passes index 0 and the same trailing
 * 65535, so each touches only a field's first value. Unsigned fields are held in the next wider
 * Java type (UINT8 as Short, UINT16 as Integer, unscaled UINT32 as Long) because Java has no
 * unsigned types. Date-time fields go in through DateTime.getTimestamp and come out through
 * timestampToDateTime.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

/**
 * @exclude
 */
public class TrueUpData extends FitMessage {

    /**
     * These numbers are not in numeric order. Each must equal the number given to its
     * ProfileField below and the literal used by its accessor.
     */
    public static final int STRESS_LOW_DURATION_S_FIELD = 34;
    /**
     * Fields 17, 18 and 28 are BOOL in the profile, and their accessors work with Bool constants
     * rather than raw numbers.
     */
    public static final int DAILY_STEP_GOAL_ACHIEVED_FIELD = 17;
    public static final int DAILY_FLOORS_CLIMBED_GOAL_ACHIEVED_FIELD = 18;
    public static final int CURRENT_DAILY_STEP_GOAL_STREAK_FIELD = 19;
    public static final int CURRENT_DAILY_FLOORS_CLIMBED_STREAK_FIELD = 20;
    public static final int BODY_BATTERY_FIELD = 21;
    public static final int BODY_BATTERY_CHARGED_FIELD = 22;
    public static final int BODY_BATTERY_DRAINED_FIELD = 23;
    public static final int BODY_BATTERY_MAX_FIELD = 24;
    public static final int BODY_BATTERY_START_FIELD = 25;
    public static final int PUSHES_FIELD = 26;
    public static final int CURRENT_DAILY_PUSHES_GOAL_STREAK_FIELD = 27;
    public static final int DAILY_PUSHES_GOAL_ACHIEVED_FIELD = 28;
    public static final int PUSHES_DISTANCE_FIELD = 29;
    public static final int STRESS_LEVEL_VALUE_FIELD = 30;
    public static final int AVERAGE_STRESS_INTENSITY_FIELD = 31;
    public static final int STRESS_OVERALL_FIELD = 32;
    public static final int STRESS_REST_DURATION_S_FIELD = 33;
    public static final int STRESS_MEDIUM_DURATION_S_FIELD = 35;
    public static final int STRESS_HIGH_DURATION_S_FIELD = 36;
    public static final int BODY_BATTERY_LEVEL_FIELD = 37;
    public static final int BODY_BATTERY_DYNAMIC_FEEDBACK_SHORT_FIELD = 38;
    public static final int BODY_BATTERY_DYNAMIC_FEEDBACK_LONG_FIELD = 39;
    /**
     * The 251 to 254 group sits apart from the data fields and covers checksum, pad, timestamp and
     * message_index.
     */
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    public static final int MESSAGE_INDEX_FIELD = 254;
    public static final int TIMESTAMP_FIELD = 253;
    /**
     * Together with the block above, these constants use every number from 0 to 39 exactly once,
     * with no gaps.
     */
    public static final int SNAPSHOT_TIME_FIELD = 0;
    public static final int CALORIES_FIELD = 1;
    public static final int DISTANCE_FIELD = 2;
    public static final int STEPS_FIELD = 3;
    public static final int ACTIVE_CALORIES_FIELD = 4;
    public static final int CALORIES_IN_FIELD = 5;
    public static final int ASCENT_FIELD = 6;
    public static final int DESCENT_FIELD = 7;
    public static final int MODERATE_ACTIVITY_MINUTES_FIELD = 8;
    public static final int VIGOROUS_ACTIVITY_MINUTES_FIELD = 9;
    public static final int BMR_CALORIES_FIELD = 10;
    public static final int LOCAL_SNAPSHOT_TIME_FIELD = 11;
    public static final int MODERATE_WEEKLY_ACTIVITY_MINUTES_FIELD = 12;
    public static final int VIGOROUS_WEEKLY_ACTIVITY_MINUTES_FIELD = 13;
    public static final int CURRENT_DAY_RESTING_HEART_RATE_TIMESTAMP_FIELD = 14;
    public static final int RESTING_HEART_RATE_FIELD = 15;
    public static final int CURRENT_DAY_RESTING_HEART_RATE_FIELD = 16;
    /**
     * Holds the name "true_up", number 198 and one ProfileField for each constant above, 44 in
     * all, built once when the class loads.
     */
    protected static final FitMessage TRUE_UP_PROFILE;

    static {
        // 198 matches the number the no-argument constructor passes to MessageFactory.create.
        TRUE_UP_PROFILE = new FitMessage("true_up", 198);
        // The third argument tracks the BaseType in this list: 132 for each UINT16 and
        // MESSAGE_INDEX field, 134 for each UINT32 and DATE_TIME field, 2 for UINT8 and CHECKSUM,
        // 0 for BOOL.
        TRUE_UP_PROFILE.addField(new ProfileField("message_index", 254, 132, 1.0D, 0.0D, "", false, BaseType.MESSAGE_INDEX));
        TRUE_UP_PROFILE.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "s", false, BaseType.DATE_TIME));
        TRUE_UP_PROFILE.addField(new ProfileField("snapshot_time", 0, 134, 1.0D, 0.0D, "s", false, BaseType.DATE_TIME));
        TRUE_UP_PROFILE.addField(new ProfileField("calories", 1, 132, 1.0D, 0.0D, "kcal", false, BaseType.UINT16));
        // The fourth argument is 1.0 everywhere except distance and pushes_distance (100.0) and
        // ascent and descent (1000.0). Those four are also the only fields with Float accessors.
        TRUE_UP_PROFILE.addField(new ProfileField("distance", 2, 134, 100.0D, 0.0D, "m", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("steps", 3, 134, 1.0D, 0.0D, "steps", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("active_calories", 4, 132, 1.0D, 0.0D, "kcal", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("calories_in", 5, 132, 1.0D, 0.0D, "kcal", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("ascent", 6, 134, 1000.0D, 0.0D, "m", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("descent", 7, 134, 1000.0D, 0.0D, "m", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("moderate_activity_minutes", 8, 132, 1.0D, 0.0D, "minutes", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("vigorous_activity_minutes", 9, 132, 1.0D, 0.0D, "minutes", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("bmr_calories", 10, 132, 1.0D, 0.0D, "kcal", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("local_snapshot_time", 11, 134, 1.0D, 0.0D, "", false, BaseType.DATE_TIME));
        TRUE_UP_PROFILE.addField(new ProfileField("moderate_weekly_activity_minutes", 12, 132, 1.0D, 0.0D, "minutes", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("vigorous_weekly_activity_minutes", 13, 132, 1.0D, 0.0D, "minutes", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("current_day_resting_heart_rate_timestamp", 14, 134, 1.0D, 0.0D, "s", false, BaseType.DATE_TIME));
        // Both heart-rate fields are UINT8 in bpm. Reading them as Short keeps values from 128 to
        // 255 positive, where a Byte would make them negative.
        TRUE_UP_PROFILE.addField(new ProfileField("resting_heart_rate", 15, 2, 1.0D, 0.0D, "bpm", false, BaseType.UINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("current_day_resting_heart_rate", 16, 2, 1.0D, 0.0D, "bpm", false, BaseType.UINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("daily_step_goal_achieved", 17, 0, 1.0D, 0.0D, "", false, BaseType.BOOL));
        TRUE_UP_PROFILE.addField(new ProfileField("daily_floors_climbed_goal_achieved", 18, 0, 1.0D, 0.0D, "", false, BaseType.BOOL));
        TRUE_UP_PROFILE.addField(new ProfileField("current_daily_step_goal_streak", 19, 132, 1.0D, 0.0D, "", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("current_daily_floors_climbed_streak", 20, 132, 1.0D, 0.0D, "", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery", 21, 2, 1.0D, 0.0D, "", false, BaseType.UINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery_charged", 22, 2, 1.0D, 0.0D, "", false, BaseType.UINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery_drained", 23, 2, 1.0D, 0.0D, "", false, BaseType.UINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery_max", 24, 2, 1.0D, 0.0D, "", false, BaseType.UINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery_start", 25, 2, 1.0D, 0.0D, "", false, BaseType.UINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("pushes", 26, 134, 1.0D, 0.0D, "", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("current_daily_pushes_goal_streak", 27, 132, 1.0D, 0.0D, "", false, BaseType.UINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("daily_pushes_goal_achieved", 28, 0, 1.0D, 0.0D, "", false, BaseType.BOOL));
        TRUE_UP_PROFILE.addField(new ProfileField("pushes_distance", 29, 134, 100.0D, 0.0D, "m", false, BaseType.UINT32));
        // The stress values are signed: SINT16 fields use Short and SINT8 uses Byte. These need no
        // widening, unlike the unsigned fields.
        TRUE_UP_PROFILE.addField(new ProfileField("stress_level_value", 30, 131, 1.0D, 0.0D, "", false, BaseType.SINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("average_stress_intensity", 31, 1, 1.0D, 0.0D, "", false, BaseType.SINT8));
        TRUE_UP_PROFILE.addField(new ProfileField("stress_overall", 32, 131, 1.0D, 0.0D, "", false, BaseType.SINT16));
        TRUE_UP_PROFILE.addField(new ProfileField("stress_rest_duration_s", 33, 134, 1.0D, 0.0D, "", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("stress_low_duration_s", 34, 134, 1.0D, 0.0D, "", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("stress_medium_duration_s", 35, 134, 1.0D, 0.0D, "", false, BaseType.UINT32));
        TRUE_UP_PROFILE.addField(new ProfileField("stress_high_duration_s", 36, 134, 1.0D, 0.0D, "", false, BaseType.UINT32));
        // body_battery_level is exposed through the BodyBatteryLevel enum. The two dynamic
        // feedback fields after it have their own BaseTypes but the UINT16 type code, and they are
        // accessed as plain Integer.
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery_level", 37, 0, 1.0D, 0.0D, "", false, BaseType.BODY_BATTERY_LEVEL));
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery_dynamic_feedback_short", 38, 132, 1.0D, 0.0D, "", false, BaseType.BODY_BATTERY_DYNAMIC_FEEDBACK_SHORT));
        TRUE_UP_PROFILE.addField(new ProfileField("body_battery_dynamic_feedback_long", 39, 132, 1.0D, 0.0D, "", false, BaseType.BODY_BATTERY_DYNAMIC_FEEDBACK_LONG));
        TRUE_UP_PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, BaseType.CHECKSUM));
        TRUE_UP_PROFILE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, BaseType.BYTE));
    }

    /**
     * Starts from a new message made by MessageFactory for number 198.
     */
    public TrueUpData() {
        super(MessageFactory.create(198));
    }

    /**
     * Wraps an existing FitMessage so the typed accessors below read and write its field values.
     */
    public TrueUpData(final FitMessage mesg) {
        super(mesg);
    }

    /**
     * 4 is ACTIVE_CALORIES_FIELD, a UINT16 in kcal. An Integer holds values such as 40000 that a
     * short (max 32767) could not.
     */
    public void setActiveCalories(Integer value) {
        this.setFieldValue(4, 0, value, 65535);
    }

    public Integer getActiveCalories() {
        return this.getFieldIntegerValue(4, 0, 65535);
    }

    /**
     * 6 is ASCENT_FIELD, whose profile scale is 1000.0, matching its Float setter and getter.
     */
    public void setAscent(Float value) {
        this.setFieldValue(6, 0, value, 65535);
    }

    public Float getAscent() {
        return this.getFieldFloatValue(6, 0, 65535);
    }

    /**
     * 31 is AVERAGE_STRESS_INTENSITY_FIELD, a signed SINT8, carried in a Byte of the same width.
     */
    public void setAverageStressIntensity(Byte value) {
        this.setFieldValue(31, 0, value, 65535);
    }

    public Byte getAverageStressIntensity() {
        return this.getFieldByteValue(31, 0, 65535);
    }

    public void setBmrCalories(Integer value) {
        this.setFieldValue(10, 0, value, 65535);
    }

    public Integer getBmrCalories() {
        return this.getFieldIntegerValue(10, 0, 65535);
    }

    /**
     * Fields 21 to 25 are the UINT8 body battery values, all handled as Short.
     */
    public void setBodyBattery(Short value) {
        this.setFieldValue(21, 0, value, 65535);
    }

    public Short getBodyBattery() {
        return this.getFieldShortValue(21, 0, 65535);
    }

    public void setBodyBatteryCharged(Short value) {
        this.setFieldValue(22, 0, value, 65535);
    }

    public Short getBodyBatteryCharged() {
        return this.getFieldShortValue(22, 0, 65535);
    }

    public void setBodyBatteryDrained(Short value) {
        this.setFieldValue(23, 0, value, 65535);
    }

    public Short getBodyBatteryDrained() {
        return this.getFieldShortValue(23, 0, 65535);
    }

    /**
     * 39 and 38 are the dynamic feedback fields, set and read as Integer like the UINT16 fields.
     */
    public void setBodyBatteryDynamicFeedbackLong(Integer value) {
        this.setFieldValue(39, 0, value, 65535);
    }

    public Integer getBodyBatteryDynamicFeedbackLong() {
        return this.getFieldIntegerValue(39, 0, 65535);
    }

    public void setBodyBatteryDynamicFeedbackShort(Integer value) {
        this.setFieldValue(38, 0, value, 65535);
    }

    public Integer getBodyBatteryDynamicFeedbackShort() {
        return this.getFieldIntegerValue(38, 0, 65535);
    }

    /**
     * value.value is read before setFieldValue runs, so a null argument throws
     * NullPointerException and leaves field 37 unchanged.
     */
    public void setBodyBatteryLevel(BodyBatteryLevel value) {
        this.setFieldValue(37, 0, Short.valueOf(value.value), 65535);
    }

    /**
     * Reads the stored code for field 37 as a Short before turning it into the enum.
     */
    public BodyBatteryLevel getBodyBatteryLevel() {
        Short value = this.getFieldShortValue(37, 0, 65535);
        // An absent field gives null. Any present code is left to BodyBatteryLevel.fromCode to map.
        return value == null ? null : BodyBatteryLevel.fromValue(value);
    }

    public void setBodyBatteryMax(Short value) {
        this.setFieldValue(24, 0, value, 65535);
    }

    public Short getBodyBatteryMax() {
        return this.getFieldShortValue(24, 0, 65535);
    }

    public void setBodyBatteryStart(Short value) {
        this.setFieldValue(25, 0, value, 65535);
    }

    public Short getBodyBatteryStart() {
        return this.getFieldShortValue(25, 0, 65535);
    }

    /**
     * 1 is CALORIES_FIELD, a UINT16 in kcal, alongside active_calories (4), calories_in (5) and
     * bmr_calories (10).
     */
    public void setCalories(Integer value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    public Integer getCalories() {
        return this.getFieldIntegerValue(1, 0, 65535);
    }

    public void setCaloriesIn(Integer value) {
        this.setFieldValue(5, 0, value, 65535);
    }

    public Integer getCaloriesIn() {
        return this.getFieldIntegerValue(5, 0, 65535);
    }

    /**
     * 252 is CHECKSUM_FIELD. Its CHECKSUM base type shares the UINT8 type code, so it is handled
     * as a Short.
     */
    public void setChecksum(Short value) {
        this.setFieldValue(252, 0, value, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    /**
     * The streaks (fields 20, 27 and 19) are UINT16 counts with no units in the profile, held as
     * Integer.
     */
    public void setCurrentDailyFloorsClimbedStreak(Integer value) {
        this.setFieldValue(20, 0, value, 65535);
    }

    public Integer getCurrentDailyFloorsClimbedStreak() {
        return this.getFieldIntegerValue(20, 0, 65535);
    }

    public void setCurrentDailyPushesGoalStreak(Integer value) {
        this.setFieldValue(27, 0, value, 65535);
    }

    public Integer getCurrentDailyPushesGoalStreak() {
        return this.getFieldIntegerValue(27, 0, 65535);
    }

    public void setCurrentDailyStepGoalStreak(Integer value) {
        this.setFieldValue(19, 0, value, 65535);
    }

    public Integer getCurrentDailyStepGoalStreak() {
        return this.getFieldIntegerValue(19, 0, 65535);
    }

    /**
     * 16 is the current day's resting heart rate in bpm. It is separate from field 15, and its
     * time lives in field 14.
     */
    public void setCurrentDayRestingHeartRate(Short value) {
        this.setFieldValue(16, 0, value, 65535);
    }

    public Short getCurrentDayRestingHeartRate() {
        return this.getFieldShortValue(16, 0, 65535);
    }

    /**
     * Stores value.getTimestamp() rather than the DateTime itself, so a null value throws
     * NullPointerException before field 14 is touched.
     */
    public void setCurrentDayRestingHeartRateTimestamp(DateTime value) {
        this.setFieldValue(14, 0, value.getTimestamp(), 65535);
    }

    /**
     * Reads field 14 as a Long and lets timestampToDateTime rebuild the DateTime, reversing the
     * setter above.
     */
    public DateTime getCurrentDayRestingHeartRateTimestamp() {
        return this.timestampToDateTime(this.getFieldLongValue(14, 0, 65535));
    }

    /**
     * Stores the Bool's code as a Short. A null Bool throws NullPointerException when value.code
     * is read.
     */
    public void setDailyFloorsClimbedGoalAchieved(Bool value) {
        this.setFieldValue(18, 0, Short.valueOf(value.code), 65535);
    }

    /**
     * A null lookup gives null; otherwise Bool.fromCode maps the stored short back to a constant.
     * Fields 28 and 17 below follow the same pattern.
     */
    public Bool getDailyFloorsClimbedGoalAchieved() {
        Short value = this.getFieldShortValue(18, 0, 65535);
        return value == null ? null : Bool.fromCode(value);
    }

    public void setDailyPushesGoalAchieved(Bool value) {
        this.setFieldValue(28, 0, Short.valueOf(value.code), 65535);
    }

    public Bool getDailyPushesGoalAchieved() {
        Short value = this.getFieldShortValue(28, 0, 65535);
        return value == null ? null : Bool.fromCode(value);
    }

    public void setDailyStepGoalAchieved(Bool value) {
        this.setFieldValue(17, 0, Short.valueOf(value.code), 65535);
    }

    public Bool getDailyStepGoalAchieved() {
        Short value = this.getFieldShortValue(17, 0, 65535);
        return value == null ? null : Bool.fromCode(value);
    }

    public void setDescent(Float value) {
        this.setFieldValue(7, 0, value, 65535);
    }

    public Float getDescent() {
        return this.getFieldFloatValue(7, 0, 65535);
    }

    /**
     * 2 is DISTANCE_FIELD in m with scale 100.0, the same scale as PUSHES_DISTANCE_FIELD (29).
     */
    public void setDistance(Float value) {
        this.setFieldValue(2, 0, value, 65535);
    }

    public Float getDistance() {
        return this.getFieldFloatValue(2, 0, 65535);
    }

    /**
     * 11 is LOCAL_SNAPSHOT_TIME_FIELD, a DATE_TIME field with no units in the profile, unlike
     * snapshot_time (field 0), whose units are s.
     */
    public void setLocalSnapshotTime(DateTime value) {
        this.setFieldValue(11, 0, value.getTimestamp(), 65535);
    }

    public DateTime getLocalSnapshotTime() {
        return this.timestampToDateTime(this.getFieldLongValue(11, 0, 65535));
    }

    /**
     * 254 is MESSAGE_INDEX_FIELD. Its type code matches the UINT16 fields, and it is carried as an
     * Integer.
     */
    public void setMessageIndex(Integer value) {
        this.setFieldValue(254, 0, value, 65535);
    }

    public Integer getMessageIndex() {
        return this.getFieldIntegerValue(254, 0, 65535);
    }

    public void setModerateActivityMinutes(Integer value) {
        this.setFieldValue(8, 0, value, 65535);
    }

    public Integer getModerateActivityMinutes() {
        return this.getFieldIntegerValue(8, 0, 65535);
    }

    public void setModerateWeeklyActivityMinutes(Integer value) {
        this.setFieldValue(12, 0, value, 65535);
    }

    public Integer getModerateWeeklyActivityMinutes() {
        return this.getFieldIntegerValue(12, 0, 65535);
    }

    /**
     * 251 is PAD_FIELD, the only BYTE field in the profile, set and read as a Byte.
     */
    public void setPad(Byte value) {
        this.setFieldValue(251, 0, value, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    /**
     * 26 is PUSHES_FIELD, a UINT32 count. A Long holds values above 2147483647 that an Integer
     * could not.
     */
    public void setPushes(Long value) {
        this.setFieldValue(26, 0, value, 65535);
    }

    public Long getPushes() {
        return this.getFieldLongValue(26, 0, 65535);
    }

    public void setPushesDistance(Float value) {
        this.setFieldValue(29, 0, value, 65535);
    }

    public Float getPushesDistance() {
        return this.getFieldFloatValue(29, 0, 65535);
    }

    public void setRestingHeartRate(Short value) {
        this.setFieldValue(15, 0, value, 65535);
    }

    public Short getRestingHeartRate() {
        return this.getFieldShortValue(15, 0, 65535);
    }

    /**
     * Field 0 is written here but read back by getSnapshotTime at the end of the class.
     */
    public void setSnapshotTime(DateTime value) {
        this.setFieldValue(0, 0, value.getTimestamp(), 65535);
    }

    /**
     * 3 is STEPS_FIELD, a UINT32 whose profile units are steps.
     */
    public void setSteps(Long value) {
        this.setFieldValue(3, 0, value, 65535);
    }

    public Long getSteps() {
        return this.getFieldLongValue(3, 0, 65535);
    }

    /**
     * The stress durations use fields 33 to 36 (rest, low, medium, high), each a UINT32 held as
     * Long.
     */
    public void setStressHighDurationS(Long value) {
        this.setFieldValue(36, 0, value, 65535);
    }

    public Long getStressHighDurationS() {
        return this.getFieldLongValue(36, 0, 65535);
    }

    /**
     * 30 is STRESS_LEVEL_VALUE_FIELD, a SINT16, so negative values come back as negative Shorts.
     */
    public void setStressLevelValue(Short value) {
        this.setFieldValue(30, 0, value, 65535);
    }

    public Short getStressLevelValue() {
        return this.getFieldShortValue(30, 0, 65535);
    }

    public void setStressLowDurationS(Long value) {
        this.setFieldValue(34, 0, value, 65535);
    }

    public Long getStressLowDurationS() {
        return this.getFieldLongValue(34, 0, 65535);
    }

    public void setStressMediumDurationS(Long value) {
        this.setFieldValue(35, 0, value, 65535);
    }

    public Long getStressMediumDurationS() {
        return this.getFieldLongValue(35, 0, 65535);
    }

    public void setStressOverall(Short value) {
        this.setFieldValue(32, 0, value, 65535);
    }

    public Short getStressOverall() {
        return this.getFieldShortValue(32, 0, 65535);
    }

    public void setStressRestDurationS(Long value) {
        this.setFieldValue(33, 0, value, 65535);
    }

    public Long getStressRestDurationS() {
        return this.getFieldLongValue(33, 0, 65535);
    }

    /**
     * 9 and 13 are the daily and weekly vigorous minutes, matching 8 and 12 for moderate minutes.
     */
    public void setVigorousActivityMinutes(Integer value) {
        this.setFieldValue(9, 0, value, 65535);
    }

    public Integer getVigorousActivityMinutes() {
        return this.getFieldIntegerValue(9, 0, 65535);
    }

    public void setVigorousWeeklyActivityMinutes(Integer value) {
        this.setFieldValue(13, 0, value, 65535);
    }

    public Integer getVigorousWeeklyActivityMinutes() {
        return this.getFieldIntegerValue(13, 0, 65535);
    }

    /**
     * 253 is TIMESTAMP_FIELD. Like the other DateTime setters, it stores value.getTimestamp(), so
     * a null argument throws NullPointerException.
     */
    public void setTimestamp(DateTime value) {
        this.setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public DateTime getTimestamp() {
        return this.timestampToDateTime(this.getFieldLongValue(253, 0, 65535));
    }

    /**
     * Reads field 0 as a Long and converts it with timestampToDateTime, the reverse of
     * setSnapshotTime above.
     */
    public DateTime getSnapshotTime() {
        return this.timestampToDateTime(this.getFieldLongValue(0, 0, 65535));
    }
}
