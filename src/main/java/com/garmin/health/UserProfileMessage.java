/*
 * Defines the user_profile message, number 3, as a typed layer over the generic field storage it
 * inherits from FitMessage. A static PROFILE table is built once when the class loads. It records
 * for each field a name, a numeric id, a type code, two numeric arguments, a unit string, a false
 * flag and a FitTypes base type, and the int constants give callers the same ids. Every accessor
 * forwards to an inherited getField*, getNumFieldValues or setFieldValue call with a field id,
 * usually value index 0, and the same trailing 65535. On the way in, enum and Bool arguments
 * become a Short of their code or value. On the way out, a raw Short is mapped back to the enum,
 * and a null raw value gives null without calling the lookup.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

/**
 * Holds no per-instance state of its own: all values live in the inherited FitMessage storage, and
 * this class only names field ids and converts types at the boundary. The no-argument constructor
 * asks MessageFactory for message 3, the same number PROFILE is created with, so those two
 * literals must stay equal.
 */
public class UserProfileMessage extends FitMessage {

    /**
     * Field ids in the order they are declared, starting at 19; ids 0 to 18 and the high ids 251,
     * 252 and 254 are declared further down. Each constant's value equals the id of the PROFILE
     * entry with the matching snake_case name, so a new field needs one id shared by its constant,
     * its addField line and its accessors.
     */
    public static final int RMR = 19;
    public static final int ACTIVE_TIME = 20;
    public static final int TEMPERATURE_SETTING = 21;
    public static final int LOCAL_ID = 22;
    public static final int GLOBAL_ID = 23;
    public static final int BIRTH_YEAR = 24;
    public static final int AVG_CYCLE_LENGTH = 25;
    public static final int PRESSURE_SETTING = 26;
    public static final int HANDEDNESS = 27;
    public static final int WAKE_TIME = 28;
    public static final int SLEEP_TIME = 29;
    public static final int HEIGHT_SETTING = 30;
    public static final int USER_RUNNING_STEP_LENGTH = 31;
    public static final int USER_WALKING_STEP_LENGTH = 32;
    public static final int FIRSTBEAT_MONTHLY_LOAD = 33;
    public static final int FIRSTBEAT_RECOVERY_TIME = 34;
    public static final int FIRSTBEAT_RECOVERY_TIME_START = 35;
    public static final int FIRSTBEAT_MAX_STRESS_SCORE = 36;
    public static final int FIRSTBEAT_RUNNING_LT_KMH = 37;
    public static final int FIRSTBEAT_CYCLING_LT_WATTS = 38;
    public static final int FIRSTBEAT_RUNNING_MAXMET = 39;
    public static final int FIRSTBEAT_CYCLING_MAXMET = 40;
    public static final int FIRSTBEAT_RUNNING_LT_TIMESTAMP = 41;
    public static final int FIRSTBEAT_CYCLING_LT_TIMESTAMP = 42;
    public static final int RESTING_HR_AUTO_UPDATE_ENABLED = 43;
    public static final int BIRTH_DAY = 44;
    public static final int BIRTH_MONTH = 45;
    public static final int AVATAR = 46;
    public static final int DEPTH_SETTING = 47;
    /**
     * Jumps from 47 to 49: no constant or PROFILE entry in this class uses id 48, and likewise
     * none uses 15, so ids are not contiguous and cannot be treated as array positions.
     */
    public static final int DIVE_COUNT = 49;
    public static final int PHONE_NUMBER = 50;
    public static final int KEEP_USER_NAME_PRIVATE = 51;
    public static final int ACTIVE_MINUTES_CALC_METHOD = 52;
    public static final int ACTIVE_MINUTES_MODERATE_ZONE = 53;
    public static final int ACTIVE_MINUTES_VIGOROUS_ZONE = 54;
    public static final int SWIM_SKILL_LEVEL = 55;
    public static final int COUNTRY_CODE = 56;
    public static final int TRAINING_PAUSED = 57;
    public static final int GOLF_DIST_SETTING = 58;
    public static final int ASSISTANCE_PLUS_ENABLED = 59;
    public static final int SUGGESTED_WORKOUT_DAILY_PREFERENCE_SETTING = 60;
    public static final int WHEELCHAIR_MODE_ENABLED = 61;
    public static final int NON_ALGORITHM_GENDER = 62;
    public static final int FLUID_QUANTITY_SETTING = 63;
    public static final int USER_PUSHING_LENGTH = 64;
    public static final int ADAPTIVE_COACHING_RUNNING_TARGET_TYPE = 65;
    public static final int ADAPTIVE_COACHING_CYCLING_TARGET_TYPE = 66;
    public static final int GARMIN_CONNECT_FULL_NAME = 67;
    public static final int ADAPTIVE_COACHING_GYM_ACCESS = 68;
    /**
     * The three ids above 250 (254 here, then 252 and 251 at the end of the list) belong to
     * message_index, checksum and pad. message_index is the first entry added to PROFILE, and
     * checksum and pad are the last two.
     */
    public static final int MESSAGE_INDEX = 254;
    public static final int FRIENDLY_NAME = 0;
    public static final int GENDER = 1;
    public static final int AGE = 2;
    public static final int HEIGHT = 3;
    public static final int WEIGHT = 4;
    public static final int LANGUAGE = 5;
    public static final int ELEV_SETTING = 6;
    public static final int WEIGHT_SETTING = 7;
    public static final int RESTING_HEART_RATE = 8;
    public static final int DEFAULT_MAX_RUNNING_HEART_RATE = 9;
    public static final int DEFAULT_MAX_BIKING_HEART_RATE = 10;
    public static final int DEFAULT_MAX_HEART_RATE = 11;
    public static final int HR_SETTING = 12;
    public static final int SPEED_SETTING = 13;
    public static final int DIST_SETTING = 14;
    public static final int POWER_SETTING = 16;
    public static final int ACTIVITY_CLASS = 17;
    public static final int POSITION_SETTING = 18;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    /**
     * Shared schema for every instance rather than per-object data; it is assigned exactly once in
     * the static block below, so it is complete before any constructor of this class can run.
     * Being protected, it is also reachable from other classes in this package and from
     * subclasses.
     */
    protected static final FitMessage PROFILE;

    static {
        // Named user_profile and numbered 3; the no-argument constructor depends on
        // MessageFactory.create(3) producing a message with this same number.
        PROFILE = new FitMessage("user_profile", 3);
        // Each entry passes, in order: name, id, a numeric type code, two numeric arguments, unit,
        // false and the base type. Entries are added as message_index, then ids 0 to 68 in
        // ascending order, then checksum and pad.
        PROFILE.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, BaseType.MESSAGE_INDEX));
        PROFILE.addField(new ProfileField("friendly_name", 0, 7, 1.0, 0.0, "", false, BaseType.STRING));
        PROFILE.addField(new ProfileField("gender", 1, 0, 1.0, 0.0, "", false, BaseType.GENDER));
        PROFILE.addField(new ProfileField("age", 2, 2, 1.0, 0.0, "years", false, BaseType.UINT8));
        // One of the entries whose fourth argument is not 1.0. The others are weight,
        // avg_cycle_length, the running and walking step lengths, firstbeat_running_lt_kmh and
        // user_pushing_length. All of them are integer base types (UINT8 here, UINT16 for the
        // rest), yet their getters and setters use Float.
        PROFILE.addField(new ProfileField("height", 3, 2, 100.0, 0.0, "m", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("weight", 4, 132, 10.0, 0.0, "kg", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("language", 5, 0, 1.0, 0.0, "", false, BaseType.LANGUAGE));
        PROFILE.addField(new ProfileField("elev_setting", 6, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("weight_setting", 7, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("resting_heart_rate", 8, 2, 1.0, 0.0, "bpm", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("default_max_running_heart_rate", 9, 2, 1.0, 0.0, "bpm", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("default_max_biking_heart_rate", 10, 2, 1.0, 0.0, "bpm", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("default_max_heart_rate", 11, 2, 1.0, 0.0, "bpm", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("hr_setting", 12, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_HEART));
        PROFILE.addField(new ProfileField("speed_setting", 13, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("dist_setting", 14, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("power_setting", 16, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_POWER));
        PROFILE.addField(new ProfileField("activity_class", 17, 0, 1.0, 0.0, "", false, BaseType.ACTIVITY_CLASS));
        PROFILE.addField(new ProfileField("position_setting", 18, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_POSITION));
        // rmr is UINT16, so its accessors use Integer; the UINT8 fields such as age and the heart
        // rates use Short, and the UINT32 ones use Long.
        PROFILE.addField(new ProfileField("rmr", 19, 132, 1.0, 0.0, "kcal/day", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("active_time", 20, 2, 1.0, 0.0, "min", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("temperature_setting", 21, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("local_id", 22, 132, 1.0, 0.0, "", false, BaseType.USER_LOCAL_ID));
        // global_id is one of three multi-valued fields, along with country_code and
        // suggested_workout_daily_preference_setting. Only these have accessors that take an
        // index, a count method and an all-values getter; every other accessor always uses index
        // 0.
        PROFILE.addField(new ProfileField("global_id", 23, 13, 1.0, 0.0, "", false, BaseType.BYTE));
        // The only entry with a nonzero fifth argument (-1900.0). Its getter and setter still use
        // a plain Short, so this class itself applies no adjustment to the year.
        PROFILE.addField(new ProfileField("birth_year", 24, 2, 1.0, -1900.0, "", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("avg_cycle_length", 25, 132, 10000.0, 0.0, "m", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("pressure_setting", 26, 0, 1.0, 0.0, "", false, BaseType.PRESSURE_MEASURE));
        PROFILE.addField(new ProfileField("handedness", 27, 0, 1.0, 0.0, "", false, BaseType.HANDEDNESS));
        // wake_time and sleep_time use the LOCALTIME_INTO_DAY base type and are read and written
        // as raw Long values with no conversion to DateTime.
        PROFILE.addField(new ProfileField("wake_time", 28, 134, 1.0, 0.0, "", false, BaseType.LOCALTIME_INTO_DAY));
        PROFILE.addField(new ProfileField("sleep_time", 29, 134, 1.0, 0.0, "", false, BaseType.LOCALTIME_INTO_DAY));
        PROFILE.addField(new ProfileField("height_setting", 30, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("user_running_step_length", 31, 132, 1000.0, 0.0, "m", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("user_walking_step_length", 32, 132, 1000.0, 0.0, "m", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("firstbeat_monthly_load", 33, 132, 1.0, 0.0, "", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("firstbeat_recovery_time", 34, 132, 1.0, 0.0, "", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("firstbeat_recovery_time_start", 35, 134, 1.0, 0.0, "", false, BaseType.UINT32));
        PROFILE.addField(new ProfileField("firstbeat_max_stress_score", 36, 2, 1.0, 0.0, "", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("firstbeat_running_lt_kmh", 37, 132, 10.0, 0.0, "km/h", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("firstbeat_cycling_lt_watts", 38, 132, 1.0, 0.0, "", false, BaseType.UINT16));
        // The two maxMET entries are FLOAT32 with 1.0 and 0.0, so unlike the scaled UINT16 fields
        // their Float accessors carry the base type's own float values.
        PROFILE.addField(new ProfileField("firstbeat_running_maxMET", 39, 136, 1.0, 0.0, "", false, BaseType.FLOAT32));
        PROFILE.addField(new ProfileField("firstbeat_cycling_maxMET", 40, 136, 1.0, 0.0, "", false, BaseType.FLOAT32));
        // The two DATE_TIME entries are the only fields wrapped in DateTime: setters store
        // getTimestamp() and getters rebuild the object with toDateTime.
        PROFILE.addField(new ProfileField("firstbeat_running_lt_timestamp", 41, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("firstbeat_cycling_lt_timestamp", 42, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
        // First of six BOOL fields, along with keep_user_name_private, training_paused,
        // assistance_plus_enabled, wheelchair_mode_enabled and adaptive_coaching_gym_access. Each
        // setter stores Bool.value as a Short, and each getter decodes with Bool.getByValue.
        PROFILE.addField(new ProfileField("resting_hr_auto_update_enabled", 43, 0, 1.0, 0.0, "", false, BaseType.BOOL));
        PROFILE.addField(new ProfileField("birth_day", 44, 2, 1.0, 0.0, "", false, BaseType.UINT8));
        // birth_month has a MONTH base type and avatar an AVATAR base type, but both getters and
        // setters pass a plain Short, so no enum mapping happens in this class.
        PROFILE.addField(new ProfileField("birth_month", 45, 10, 1.0, 0.0, "", false, BaseType.MONTH));
        PROFILE.addField(new ProfileField("avatar", 46, 2, 1.0, 0.0, "", false, BaseType.AVATAR));
        PROFILE.addField(new ProfileField("depth_setting", 47, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("dive_count", 49, 134, 1.0, 0.0, "", false, BaseType.UINT32));
        PROFILE.addField(new ProfileField("phone_number", 50, 7, 1.0, 0.0, "", false, BaseType.STRING));
        PROFILE.addField(new ProfileField("keep_user_name_private", 51, 0, 1.0, 0.0, "", false, BaseType.BOOL));
        PROFILE.addField(new ProfileField("active_minutes_calc_method", 52, 0, 1.0, 0.0, "", false, BaseType.ACTIVE_MINUTES_CALC_METHOD));
        PROFILE.addField(new ProfileField("active_minutes_moderate_zone", 53, 2, 1.0, 0.0, "", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("active_minutes_vigorous_zone", 54, 2, 1.0, 0.0, "", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("swim_skill_level", 55, 2, 1.0, 0.0, "", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("country_code", 56, 7, 1.0, 0.0, "", false, BaseType.STRING));
        PROFILE.addField(new ProfileField("training_paused", 57, 0, 1.0, 0.0, "", false, BaseType.BOOL));
        PROFILE.addField(new ProfileField("golf_dist_setting", 58, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("assistance_plus_enabled", 59, 0, 1.0, 0.0, "", false, BaseType.BOOL));
        // The third multi-valued field. Its setter and single getter take an index,
        // getSuggestedWorkoutDailyPreferenceSettingCount counts its values, and
        // getSuggestedWorkoutDailyPreferenceSettings maps all of them.
        PROFILE.addField(new ProfileField("suggested_workout_daily_preference_setting", 60, 0, 1.0, 0.0, "", false, BaseType.DAILY_SUGGESTED_WORKOUT_DAILY_PREFERENCE_TYPE));
        PROFILE.addField(new ProfileField("wheelchair_mode_enabled", 61, 0, 1.0, 0.0, "", false, BaseType.BOOL));
        PROFILE.addField(new ProfileField("non_algorithm_gender", 62, 0, 1.0, 0.0, "", false, BaseType.NON_ALGORITHM_GENDER));
        PROFILE.addField(new ProfileField("fluid_quantity_setting", 63, 0, 1.0, 0.0, "", false, BaseType.DISPLAY_MEASURE));
        PROFILE.addField(new ProfileField("user_pushing_length", 64, 132, 1000.0, 0.0, "m", false, BaseType.UINT16));
        PROFILE.addField(new ProfileField("adaptive_coaching_running_target_type", 65, 0, 1.0, 0.0, "", false, BaseType.DAILY_SUGGESTED_WORKOUT_RUNNING_TARGET_TYPE));
        PROFILE.addField(new ProfileField("adaptive_coaching_cycling_target_type", 66, 0, 1.0, 0.0, "", false, BaseType.DAILY_SUGGESTED_WORKOUT_CYCLING_TARGET_TYPE));
        PROFILE.addField(new ProfileField("garmin_connect_full_name", 67, 7, 1.0, 0.0, "", false, BaseType.STRING));
        PROFILE.addField(new ProfileField("adaptive_coaching_gym_access", 68, 0, 1.0, 0.0, "", false, BaseType.BOOL));
        // checksum and pad are ordinary entries here, read and written through
        // setChecksum/getChecksum and setPad/getPad; nothing in this class computes or checks
        // them.
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
    }

    /**
     * Starts from a new message made by MessageFactory for number 3, so instances created this way
     * match PROFILE's message number.
     */
    public UserProfileMessage() {
        super(MessageFactory.create(3));
    }

    /**
     * Hands the given message to the FitMessage constructor; this class does not check that
     * message's number, so callers are expected to pass a user_profile message.
     */
    public UserProfileMessage(FitMessage message) {
        super(message);
    }

    /**
     * Reads the global_id byte at the given index. getGlobalIdCount reports how many values are
     * stored, and getGlobalId() returns them all at once.
     */
    public Byte getGlobalId(int index) {
        return getFieldByteValue(GLOBAL_ID, index, 65535);
    }

    public Short getDefaultMaxBikingHeartRate() {
        return getFieldShortValue(DEFAULT_MAX_BIKING_HEART_RATE, 0, 65535);
    }

    /**
     * Stores ProfileGender.value as a Short; getGender decodes with ProfileGender.fromCode. A null
     * argument throws NullPointerException as soon as its value is read, before anything is
     * stored.
     */
    public void setGender(ProfileGender gender) {
        setFieldValue(GENDER, 0, Short.valueOf(gender.value), 65535);
    }

    /**
     * Stores DistanceUnit.code. The same DistanceUnit type backs nine settings: elevation, weight,
     * speed, distance, temperature, height, depth, golf distance and fluid quantity. Each of their
     * getters decodes with DistanceUnit.fromCode.
     */
    public void setDistSetting(DistanceUnit distanceUnit) {
        setFieldValue(DIST_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    public void setElevSetting(DistanceUnit distanceUnit) {
        setFieldValue(ELEV_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    /**
     * Passes the boxed value straight through. Unlike the enum setters, a null argument here is
     * not dereferenced in this class and reaches setFieldValue as is.
     */
    public void setActiveTime(Short activeTime) {
        setFieldValue(ACTIVE_TIME, 0, activeTime, 65535);
    }

    /**
     * message_index is UINT16 with the MESSAGE_INDEX base type, so it is written and read as
     * Integer at index 0.
     */
    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(MESSAGE_INDEX, 0, messageIndex, 65535);
    }

    public void setRmr(Integer rmr) {
        setFieldValue(RMR, 0, rmr, 65535);
    }

    public void setSpeedSetting(DistanceUnit distanceUnit) {
        setFieldValue(SPEED_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    public void setTemperatureSetting(DistanceUnit distanceUnit) {
        setFieldValue(TEMPERATURE_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    /**
     * Takes the weight as a Float although the field's base type is UINT16. Any conversion between
     * the two happens in the inherited setFieldValue, not here.
     */
    public void setWeight(Float weight) {
        setFieldValue(WEIGHT, 0, weight, 65535);
    }

    /**
     * Writes one country_code string at the given index; the other multi-valued setters follow the
     * same index-first argument order.
     */
    public void setCountryCode(int index, String countryCode) {
        setFieldValue(COUNTRY_CODE, index, countryCode, 65535);
    }

    public void setDefaultMaxBikingHeartRate(Short defaultMaxBikingHeartRate) {
        setFieldValue(DEFAULT_MAX_BIKING_HEART_RATE, 0, defaultMaxBikingHeartRate, 65535);
    }

    /**
     * Single string at index 0, like phone_number and the full-name field; country_code is the
     * only STRING field that takes an index.
     */
    public void setFriendlyName(String friendlyName) {
        setFieldValue(FRIENDLY_NAME, 0, friendlyName, 65535);
    }

    public void setDefaultMaxRunningHeartRate(Short defaultMaxRunningHeartRate) {
        setFieldValue(DEFAULT_MAX_RUNNING_HEART_RATE, 0, defaultMaxRunningHeartRate, 65535);
    }

    public Short getActiveTime() {
        return getFieldShortValue(ACTIVE_TIME, 0, 65535);
    }

    public void setRestingHeartRate(Short restingHeartRate) {
        setFieldValue(RESTING_HEART_RATE, 0, restingHeartRate, 65535);
    }

    public void setSwimSkillLevel(Short swimSkillLevel) {
        setFieldValue(SWIM_SKILL_LEVEL, 0, swimSkillLevel, 65535);
    }

    /**
     * Reads one country_code string by index; pair with getCountryCodeCount to know how many are
     * stored.
     */
    public String getCountryCode(int index) {
        return getFieldStringValue(COUNTRY_CODE, index, 65535);
    }

    /**
     * Returns every stored country_code value in one array from getFieldStringValues.
     */
    public String[] getCountryCodes() {
        return getFieldStringValues(COUNTRY_CODE, 65535);
    }

    /**
     * Reads the raw value at index and maps it with SuggestedWorkoutDailyPreference.getByValue. A
     * null raw value returns null without calling the lookup.
     */
    public SuggestedWorkoutDailyPreference getSuggestedWorkoutDailyPreferenceSetting(int index) {
        Short suggestedWorkoutDailyPreferenceSetting = getFieldShortValue(SUGGESTED_WORKOUT_DAILY_PREFERENCE_SETTING, index, 65535);
        return suggestedWorkoutDailyPreferenceSetting == null ? null : SuggestedWorkoutDailyPreference.getByValue(suggestedWorkoutDailyPreferenceSetting);
    }

    /**
     * Stores Language.code; getLanguage maps the raw value back through Language.getByValue.
     */
    public void setLanguage(Language language) {
        setFieldValue(LANGUAGE, 0, Short.valueOf(language.code), 65535);
    }

    public void setFirstbeatMonthlyLoad(Integer firstbeatMonthlyLoad) {
        setFieldValue(FIRSTBEAT_MONTHLY_LOAD, 0, firstbeatMonthlyLoad, 65535);
    }

    public void setFirstbeatRecoveryTime(Integer firstbeatRecoveryTime) {
        setFieldValue(FIRSTBEAT_RECOVERY_TIME, 0, firstbeatRecoveryTime, 65535);
    }

    /**
     * local_id is UINT16 with the USER_LOCAL_ID base type, so it travels as Integer.
     */
    public void setLocalId(Integer localId) {
        setFieldValue(LOCAL_ID, 0, localId, 65535);
    }

    public void setAge(Short age) {
        setFieldValue(AGE, 0, age, 65535);
    }

    public void setHeightSetting(DistanceUnit distanceUnit) {
        setFieldValue(HEIGHT_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    public void setUserRunningStepLength(Float userRunningStepLength) {
        setFieldValue(USER_RUNNING_STEP_LENGTH, 0, userRunningStepLength, 65535);
    }

    public void setUserWalkingStepLength(Float userWalkingStepLength) {
        setFieldValue(USER_WALKING_STEP_LENGTH, 0, userWalkingStepLength, 65535);
    }

    public void setWeightSetting(DistanceUnit distanceUnit) {
        setFieldValue(WEIGHT_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    /**
     * Writes checksum as a plain Short at index 0 like any other field. The value is taken from
     * the caller and not computed here.
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    /**
     * Decodes with HrZoneMode.fromCode, matching setActiveMinutesCalcMethod, which stores
     * HrZoneMode.code.
     */
    public HrZoneMode getActiveMinutesCalcMethod() {
        Short activeMinutesCalcMethod = getFieldShortValue(ACTIVE_MINUTES_CALC_METHOD, 0, 65535);
        return activeMinutesCalcMethod == null ? null : HrZoneMode.fromCode(activeMinutesCalcMethod);
    }

    public void setDefaultMaxHeartRate(Short defaultMaxHeartRate) {
        setFieldValue(DEFAULT_MAX_HEART_RATE, 0, defaultMaxHeartRate, 65535);
    }

    public Short getActiveMinutesVigorousZone() {
        return getFieldShortValue(ACTIVE_MINUTES_VIGOROUS_ZONE, 0, 65535);
    }

    public void setFirstbeatMaxStressScore(Short firstbeatMaxStressScore) {
        setFieldValue(FIRSTBEAT_MAX_STRESS_SCORE, 0, firstbeatMaxStressScore, 65535);
    }

    /**
     * Decodes with ActivityClass.getByValue; setActivityClass stores ActivityClass.value.
     */
    public ActivityClass getActivityClass() {
        Short activityClass = getFieldShortValue(ACTIVITY_CLASS, 0, 65535);
        return activityClass == null ? null : ActivityClass.getByValue(activityClass);
    }

    /**
     * Decodes with AdaptiveCoachingCyclingTargetType.getByValue; the setter stores the same type's
     * value field.
     */
    public AdaptiveCoachingCyclingTargetType getAdaptiveCoachingCyclingTargetType() {
        Short adaptiveCoachingCyclingTargetType = getFieldShortValue(ADAPTIVE_COACHING_CYCLING_TARGET_TYPE, 0, 65535);
        return adaptiveCoachingCyclingTargetType == null ? null : AdaptiveCoachingCyclingTargetType.getByValue(adaptiveCoachingCyclingTargetType);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 65535);
    }

    /**
     * Stores HeartRateReference.code; getHrSetting decodes it with HeartRateReference.fromCode.
     */
    public void setHrSetting(HeartRateReference heartRateReference) {
        setFieldValue(HR_SETTING, 0, Short.valueOf(heartRateReference.code), 65535);
    }

    public void setFirstbeatCyclingMaxMet(Float firstbeatCyclingMaxMet) {
        setFieldValue(FIRSTBEAT_CYCLING_MAXMET, 0, firstbeatCyclingMaxMet, 65535);
    }

    /**
     * firstbeat_recovery_time_start is UINT32, so it is passed as Long.
     */
    public void setFirstbeatRecoveryTimeStart(Long firstbeatRecoveryTimeStart) {
        setFieldValue(FIRSTBEAT_RECOVERY_TIME_START, 0, firstbeatRecoveryTimeStart, 65535);
    }

    /**
     * Raw Long for a LOCALTIME_INTO_DAY field; no DateTime conversion is applied, unlike the two
     * LT timestamp setters.
     */
    public void setSleepTime(Long sleepTime) {
        setFieldValue(SLEEP_TIME, 0, sleepTime, 65535);
    }

    /**
     * Float in, for a UINT8 field with 100.0 as its fourth profile argument. getHeight returns a
     * Float for the same field.
     */
    public void setHeight(Float height) {
        setFieldValue(HEIGHT, 0, height, 65535);
    }

    public void setAvatar(Short avatar) {
        setFieldValue(AVATAR, 0, avatar, 65535);
    }

    public void setBirthDay(Short birthDay) {
        setFieldValue(BIRTH_DAY, 0, birthDay, 65535);
    }

    public void setBirthMonth(Short birthMonth) {
        setFieldValue(BIRTH_MONTH, 0, birthMonth, 65535);
    }

    /**
     * The Short is stored unchanged at index 0, and getBirthYear returns the stored Short the same
     * way.
     */
    public void setBirthYear(Short birthYear) {
        setFieldValue(BIRTH_YEAR, 0, birthYear, 65535);
    }

    public Short getActiveMinutesModerateZone() {
        return getFieldShortValue(ACTIVE_MINUTES_MODERATE_ZONE, 0, 65535);
    }

    public void setGarminConnectFullName(String garminConnectFullName) {
        setFieldValue(GARMIN_CONNECT_FULL_NAME, 0, garminConnectFullName, 65535);
    }

    public void setPhoneNumber(String phoneNumber) {
        setFieldValue(PHONE_NUMBER, 0, phoneNumber, 65535);
    }

    /**
     * Stores PowerUnit.value; getPowerSetting decodes with PowerUnit.fromValue.
     */
    public void setPowerSetting(PowerUnit powerUnit) {
        setFieldValue(POWER_SETTING, 0, Short.valueOf(powerUnit.value), 65535);
    }

    /**
     * Stores the result of getTimestamp(), so a null DateTime throws here.
     * getFirstbeatCyclingLtTimestamp turns the stored Long back into a DateTime with toDateTime.
     */
    public void setFirstbeatCyclingLtTimestamp(DateTime firstbeatCyclingLtTimestamp) {
        setFieldValue(FIRSTBEAT_CYCLING_LT_TIMESTAMP, 0, firstbeatCyclingLtTimestamp.getTimestamp(), 65535);
    }

    public void setFirstbeatRunningLtKmh(Float firstbeatRunningLtKmh) {
        setFieldValue(FIRSTBEAT_RUNNING_LT_KMH, 0, firstbeatRunningLtKmh, 65535);
    }

    public void setFirstbeatRunningMaxMet(Float firstbeatRunningMaxMet) {
        setFieldValue(FIRSTBEAT_RUNNING_MAXMET, 0, firstbeatRunningMaxMet, 65535);
    }

    public void setWakeTime(Long wakeTime) {
        setFieldValue(WAKE_TIME, 0, wakeTime, 65535);
    }

    /**
     * Bool argument stored as Short.valueOf(value); null throws NullPointerException before
     * setFieldValue is reached.
     */
    public void setWheelchairModeEnabled(Bool wheelchairModeEnabled) {
        setFieldValue(WHEELCHAIR_MODE_ENABLED, 0, Short.valueOf(wheelchairModeEnabled.value), 65535);
    }

    public void setActivityClass(ActivityClass activityClass) {
        setFieldValue(ACTIVITY_CLASS, 0, Short.valueOf(activityClass.value), 65535);
    }

    /**
     * dive_count is UINT32, hence Long.
     */
    public void setDiveCount(Long diveCount) {
        setFieldValue(DIVE_COUNT, 0, diveCount, 65535);
    }

    /**
     * Same conversion as the cycling timestamp setter: getTimestamp() is stored, and a null
     * argument throws.
     */
    public void setFirstbeatRunningLtTimestamp(DateTime firstbeatRunningLtTimestamp) {
        setFieldValue(FIRSTBEAT_RUNNING_LT_TIMESTAMP, 0, firstbeatRunningLtTimestamp.getTimestamp(), 65535);
    }

    public void setRestingHrAutoUpdateEnabled(Bool restingHrAutoUpdateEnabled) {
        setFieldValue(RESTING_HR_AUTO_UPDATE_ENABLED, 0, Short.valueOf(restingHrAutoUpdateEnabled.value), 65535);
    }

    public void setTrainingPaused(Bool trainingPaused) {
        setFieldValue(TRAINING_PAUSED, 0, Short.valueOf(trainingPaused.value), 65535);
    }

    public void setUserPushingLength(Float userPushingLength) {
        setFieldValue(USER_PUSHING_LENGTH, 0, userPushingLength, 65535);
    }

    /**
     * Stores PositionSetting.code; getPositionSetting decodes with PositionSetting.getByValue.
     */
    public void setPositionSetting(PositionSetting positionSetting) {
        setFieldValue(POSITION_SETTING, 0, Short.valueOf(positionSetting.code), 65535);
    }

    public void setActiveMinutesModerateZone(Short activeMinutesModerateZone) {
        setFieldValue(ACTIVE_MINUTES_MODERATE_ZONE, 0, activeMinutesModerateZone, 65535);
    }

    public void setKeepUserNamePrivate(Bool keepUserNamePrivate) {
        setFieldValue(KEEP_USER_NAME_PRIVATE, 0, Short.valueOf(keepUserNamePrivate.value), 65535);
    }

    public void setFluidQuantitySetting(DistanceUnit distanceUnit) {
        setFieldValue(FLUID_QUANTITY_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    public void setGolfDistSetting(DistanceUnit distanceUnit) {
        setFieldValue(GOLF_DIST_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    /**
     * Writes one global_id byte at the given index, the write-side counterpart of
     * getGlobalId(int).
     */
    public void setGlobalId(int index, Byte globalId) {
        setFieldValue(GLOBAL_ID, index, globalId, 65535);
    }

    public void setAssistancePlusEnabled(Bool assistancePlusEnabled) {
        setFieldValue(ASSISTANCE_PLUS_ENABLED, 0, Short.valueOf(assistancePlusEnabled.value), 65535);
    }

    public void setActiveMinutesVigorousZone(Short activeMinutesVigorousZone) {
        setFieldValue(ACTIVE_MINUTES_VIGOROUS_ZONE, 0, activeMinutesVigorousZone, 65535);
    }

    /**
     * Float in for a UINT16 field whose fourth profile argument is 10000.0.
     */
    public void setAvgCycleLength(Float avgCycleLength) {
        setFieldValue(AVG_CYCLE_LENGTH, 0, avgCycleLength, 65535);
    }

    /**
     * Stores PressureUnit.value; getPressureSetting maps the raw value back through
     * PressureUnit.fromCode.
     */
    public void setPressureSetting(PressureUnit pressureUnit) {
        setFieldValue(PRESSURE_SETTING, 0, Short.valueOf(pressureUnit.value), 65535);
    }

    /**
     * Stores UserProfileHandedness.code; getHandedness decodes with
     * UserProfileHandedness.getByValue.
     */
    public void setHandedness(UserProfileHandedness handedness) {
        setFieldValue(HANDEDNESS, 0, Short.valueOf(handedness.code), 65535);
    }

    public void setFirstbeatCyclingLtWatts(Integer firstbeatCyclingLtWatts) {
        setFieldValue(FIRSTBEAT_CYCLING_LT_WATTS, 0, firstbeatCyclingLtWatts, 65535);
    }

    public void setDepthSetting(DistanceUnit distanceUnit) {
        setFieldValue(DEPTH_SETTING, 0, Short.valueOf(distanceUnit.code), 65535);
    }

    /**
     * Stores HrZoneMode.code, which getActiveMinutesCalcMethod reads back with
     * HrZoneMode.fromCode.
     */
    public void setActiveMinutesCalcMethod(HrZoneMode activeMinutesCalcMethod) {
        setFieldValue(ACTIVE_MINUTES_CALC_METHOD, 0, Short.valueOf(activeMinutesCalcMethod.code), 65535);
    }

    /**
     * Writes the code of one preference at the given index; a null preference throws before
     * anything is stored.
     */
    public void setSuggestedWorkoutDailyPreferenceSetting(int index, SuggestedWorkoutDailyPreference suggestedWorkoutDailyPreferenceSetting) {
        setFieldValue(SUGGESTED_WORKOUT_DAILY_PREFERENCE_SETTING, index, Short.valueOf(suggestedWorkoutDailyPreferenceSetting.code), 65535);
    }

    /**
     * NON_ALGORITHM_GENDER uses Gender, while GENDER uses ProfileGender. Each getter decodes with the
     * same type its setter encodes with, so the pairs must not be swapped.
     */
    public void setNonAlgorithmGender(Gender nonAlgorithmGender) {
        setFieldValue(NON_ALGORITHM_GENDER, 0, Short.valueOf(nonAlgorithmGender.code), 65535);
    }

    /**
     * This field takes RunningTargetType and stores its value field.
     * getAdaptiveCoachingRunningTargetType decodes with RunningTargetType.getByValue, so both sides
     * must keep using the same type.
     */
    public void setAdaptiveCoachingRunningTargetType(RunningTargetType adaptiveCoachingRunningTargetType) {
        setFieldValue(ADAPTIVE_COACHING_RUNNING_TARGET_TYPE, 0, Short.valueOf(adaptiveCoachingRunningTargetType.value), 65535);
    }

    /**
     * Stores AdaptiveCoachingCyclingTargetType.value at index 0; a null argument throws
     * NullPointerException.
     */
    public void setAdaptiveCoachingCyclingTargetType(AdaptiveCoachingCyclingTargetType adaptiveCoachingCyclingTargetType) {
        setFieldValue(ADAPTIVE_COACHING_CYCLING_TARGET_TYPE, 0, Short.valueOf(adaptiveCoachingCyclingTargetType.value), 65535);
    }

    public void setAdaptiveCoachingGymAccess(Bool adaptiveCoachingGymAccess) {
        setFieldValue(ADAPTIVE_COACHING_GYM_ACCESS, 0, Short.valueOf(adaptiveCoachingGymAccess.value), 65535);
    }

    /**
     * pad is a BYTE field, so it is set and read as Byte at index 0.
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 65535);
    }

    /**
     * Returns a Float for the UINT16 step length whose fourth profile argument is 1000.0; the
     * walking step length getter below behaves the same.
     */
    public Float getUserRunningStepLength() {
        return getFieldFloatValue(USER_RUNNING_STEP_LENGTH, 0, 65535);
    }

    public Float getUserWalkingStepLength() {
        return getFieldFloatValue(USER_WALKING_STEP_LENGTH, 0, 65535);
    }

    public Short getDefaultMaxHeartRate() {
        return getFieldShortValue(DEFAULT_MAX_HEART_RATE, 0, 65535);
    }

    /**
     * Returns the raw LOCALTIME_INTO_DAY value as Long; getSleepTime does the same for sleep_time.
     */
    public Long getWakeTime() {
        return getFieldLongValue(WAKE_TIME, 0, 65535);
    }

    public Short getDefaultMaxRunningHeartRate() {
        return getFieldShortValue(DEFAULT_MAX_RUNNING_HEART_RATE, 0, 65535);
    }

    public Float getWeight() {
        return getFieldFloatValue(WEIGHT, 0, 65535);
    }

    /**
     * Same decode pattern as the other DistanceUnit getters: a null raw value gives null,
     * otherwise DistanceUnit.fromCode.
     */
    public DistanceUnit getDepthSetting() {
        Short depthSetting = getFieldShortValue(DEPTH_SETTING, 0, 65535);
        return depthSetting == null ? null : DistanceUnit.fromCode(depthSetting);
    }

    public DistanceUnit getWeightSetting() {
        Short weightSetting = getFieldShortValue(WEIGHT_SETTING, 0, 65535);
        return weightSetting == null ? null : DistanceUnit.fromCode(weightSetting);
    }

    public DistanceUnit getDistSetting() {
        Short distSetting = getFieldShortValue(DIST_SETTING, 0, 65535);
        return distSetting == null ? null : DistanceUnit.fromCode(distSetting);
    }

    /**
     * Bool getter pattern shared by all six BOOL fields: a null raw value gives null, otherwise
     * Bool.getByValue.
     */
    public Bool getWheelchairModeEnabled() {
        Short wheelchairModeEnabled = getFieldShortValue(WHEELCHAIR_MODE_ENABLED, 0, 65535);
        return wheelchairModeEnabled == null ? null : Bool.getByValue(wheelchairModeEnabled);
    }

    public Long getDiveCount() {
        return getFieldLongValue(DIVE_COUNT, 0, 65535);
    }

    public DistanceUnit getElevSetting() {
        Short elevSetting = getFieldShortValue(ELEV_SETTING, 0, 65535);
        return elevSetting == null ? null : DistanceUnit.fromCode(elevSetting);
    }

    /**
     * No null check here, unlike the enum getters: the raw Long from getFieldLongValue goes
     * straight to the inherited toDateTime.
     */
    public DateTime getFirstbeatCyclingLtTimestamp() {
        return toDateTime(getFieldLongValue(FIRSTBEAT_CYCLING_LT_TIMESTAMP, 0, 65535));
    }

    public Integer getFirstbeatCyclingLtWatts() {
        return getFieldIntegerValue(FIRSTBEAT_CYCLING_LT_WATTS, 0, 65535);
    }

    public Float getFirstbeatCyclingMaxMet() {
        return getFieldFloatValue(FIRSTBEAT_CYCLING_MAXMET, 0, 65535);
    }

    public Short getFirstbeatMaxStressScore() {
        return getFieldShortValue(FIRSTBEAT_MAX_STRESS_SCORE, 0, 65535);
    }

    public Integer getFirstbeatMonthlyLoad() {
        return getFieldIntegerValue(FIRSTBEAT_MONTHLY_LOAD, 0, 65535);
    }

    public Integer getFirstbeatRecoveryTime() {
        return getFieldIntegerValue(FIRSTBEAT_RECOVERY_TIME, 0, 65535);
    }

    public Long getFirstbeatRecoveryTimeStart() {
        return getFieldLongValue(FIRSTBEAT_RECOVERY_TIME_START, 0, 65535);
    }

    public Float getFirstbeatRunningLtKmh() {
        return getFieldFloatValue(FIRSTBEAT_RUNNING_LT_KMH, 0, 65535);
    }

    /**
     * Mirrors the cycling timestamp getter, handing the raw Long to toDateTime without a null
     * check in this class.
     */
    public DateTime getFirstbeatRunningLtTimestamp() {
        return toDateTime(getFieldLongValue(FIRSTBEAT_RUNNING_LT_TIMESTAMP, 0, 65535));
    }

    public Float getFirstbeatRunningMaxMet() {
        return getFieldFloatValue(FIRSTBEAT_RUNNING_MAXMET, 0, 65535);
    }

    public DistanceUnit getFluidQuantitySetting() {
        Short fluidQuantitySetting = getFieldShortValue(FLUID_QUANTITY_SETTING, 0, 65535);
        return fluidQuantitySetting == null ? null : DistanceUnit.fromCode(fluidQuantitySetting);
    }

    public String getFriendlyName() {
        return getFieldStringValue(FRIENDLY_NAME, 0, 65535);
    }

    public String getGarminConnectFullName() {
        return getFieldStringValue(GARMIN_CONNECT_FULL_NAME, 0, 65535);
    }

    /**
     * Decodes with ProfileGender.fromCode; getNonAlgorithmGender uses Gender.fromCode for a
     * different field.
     */
    public ProfileGender getGender() {
        Short gender = getFieldShortValue(GENDER, 0, 65535);
        return gender == null ? null : ProfileGender.fromCode(gender);
    }

    /**
     * Returns every stored global_id byte; the no-argument form is the all-values getter, while
     * the int form reads one index.
     */
    public Byte[] getGlobalId() {
        return getFieldByteValues(GLOBAL_ID, 65535);
    }

    public DistanceUnit getGolfDistSetting() {
        Short golfDistSetting = getFieldShortValue(GOLF_DIST_SETTING, 0, 65535);
        return golfDistSetting == null ? null : DistanceUnit.fromCode(golfDistSetting);
    }

    public UserProfileHandedness getHandedness() {
        Short handedness = getFieldShortValue(HANDEDNESS, 0, 65535);
        return handedness == null ? null : UserProfileHandedness.getByValue(handedness);
    }

    public Float getHeight() {
        return getFieldFloatValue(HEIGHT, 0, 65535);
    }

    public DistanceUnit getHeightSetting() {
        Short heightSetting = getFieldShortValue(HEIGHT_SETTING, 0, 65535);
        return heightSetting == null ? null : DistanceUnit.fromCode(heightSetting);
    }

    public HeartRateReference getHrSetting() {
        Short hrSetting = getFieldShortValue(HR_SETTING, 0, 65535);
        return hrSetting == null ? null : HeartRateReference.fromCode(hrSetting);
    }

    public Bool getKeepUserNamePrivate() {
        Short keepUserNamePrivate = getFieldShortValue(KEEP_USER_NAME_PRIVATE, 0, 65535);
        return keepUserNamePrivate == null ? null : Bool.getByValue(keepUserNamePrivate);
    }

    public Language getLanguage() {
        Short language = getFieldShortValue(LANGUAGE, 0, 65535);
        return language == null ? null : Language.getByValue(language);
    }

    public Integer getLocalId() {
        return getFieldIntegerValue(LOCAL_ID, 0, 65535);
    }

    public Integer getMessageIndex() {
        return getFieldIntegerValue(MESSAGE_INDEX, 0, 65535);
    }

    /**
     * Decodes with Gender.fromCode, the type setNonAlgorithmGender encodes with.
     */
    public Gender getNonAlgorithmGender() {
        Short nonAlgorithmGender = getFieldShortValue(NON_ALGORITHM_GENDER, 0, 65535);
        return nonAlgorithmGender == null ? null : Gender.fromCode(nonAlgorithmGender);
    }

    /**
     * Counts the values stored under country_code through getNumFieldValues; the next two methods
     * do the same for global_id and the suggested workout preference.
     */
    public int getCountryCodeCount() {
        return getNumFieldValues(COUNTRY_CODE, 65535);
    }

    public int getGlobalIdCount() {
        return getNumFieldValues(GLOBAL_ID, 65535);
    }

    public int getSuggestedWorkoutDailyPreferenceSettingCount() {
        return getNumFieldValues(SUGGESTED_WORKOUT_DAILY_PREFERENCE_SETTING, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 65535);
    }

    public String getPhoneNumber() {
        return getFieldStringValue(PHONE_NUMBER, 0, 65535);
    }

    public PositionSetting getPositionSetting() {
        Short positionSetting = getFieldShortValue(POSITION_SETTING, 0, 65535);
        return positionSetting == null ? null : PositionSetting.getByValue(positionSetting);
    }

    /**
     * Decodes with PowerUnit.fromValue, matching setPowerSetting, which stores PowerUnit.value.
     */
    public PowerUnit getPowerSetting() {
        Short powerSetting = getFieldShortValue(POWER_SETTING, 0, 65535);
        return powerSetting == null ? null : PowerUnit.fromValue(powerSetting);
    }

    /**
     * Decodes with PressureUnit.fromCode; a null raw value returns null without calling it.
     */
    public PressureUnit getPressureSetting() {
        Short pressureSetting = getFieldShortValue(PRESSURE_SETTING, 0, 65535);
        return pressureSetting == null ? null : PressureUnit.fromCode(pressureSetting);
    }

    public Bool getAdaptiveCoachingGymAccess() {
        Short adaptiveCoachingGymAccess = getFieldShortValue(ADAPTIVE_COACHING_GYM_ACCESS, 0, 65535);
        return adaptiveCoachingGymAccess == null ? null : Bool.getByValue(adaptiveCoachingGymAccess);
    }

    public Short getRestingHeartRate() {
        return getFieldShortValue(RESTING_HEART_RATE, 0, 65535);
    }

    /**
     * Decodes with RunningTargetType.fromValue; a null raw value returns null.
     */
    public RunningTargetType getAdaptiveCoachingRunningTargetType() {
        Short adaptiveCoachingRunningTargetType = getFieldShortValue(ADAPTIVE_COACHING_RUNNING_TARGET_TYPE, 0, 65535);
        return adaptiveCoachingRunningTargetType == null ? null : RunningTargetType.fromValue(adaptiveCoachingRunningTargetType);
    }

    public Bool getRestingHrAutoUpdateEnabled() {
        Short restingHrAutoUpdateEnabled = getFieldShortValue(RESTING_HR_AUTO_UPDATE_ENABLED, 0, 65535);
        return restingHrAutoUpdateEnabled == null ? null : Bool.getByValue(restingHrAutoUpdateEnabled);
    }

    public Short getAge() {
        return getFieldShortValue(AGE, 0, 65535);
    }

    public Integer getRmr() {
        return getFieldIntegerValue(RMR, 0, 65535);
    }

    public Bool getAssistancePlusEnabled() {
        Short assistancePlusEnabled = getFieldShortValue(ASSISTANCE_PLUS_ENABLED, 0, 65535);
        return assistancePlusEnabled == null ? null : Bool.getByValue(assistancePlusEnabled);
    }

    public Long getSleepTime() {
        return getFieldLongValue(SLEEP_TIME, 0, 65535);
    }

    public Short getAvatar() {
        return getFieldShortValue(AVATAR, 0, 65535);
    }

    public DistanceUnit getSpeedSetting() {
        Short speedSetting = getFieldShortValue(SPEED_SETTING, 0, 65535);
        return speedSetting == null ? null : DistanceUnit.fromCode(speedSetting);
    }

    public Float getAvgCycleLength() {
        return getFieldFloatValue(AVG_CYCLE_LENGTH, 0, 65535);
    }

    /**
     * Reads all raw values at once and maps them in order, so result[i] is the
     * SuggestedWorkoutDailyPreference for raw value i, and the result has the same length as the
     * raw array; for example, two stored values give a two-element result.
     */
    public SuggestedWorkoutDailyPreference[] getSuggestedWorkoutDailyPreferenceSettings() {
        Short[] input = getFieldShortValues(SUGGESTED_WORKOUT_DAILY_PREFERENCE_SETTING, 65535);
        SuggestedWorkoutDailyPreference[] result = new SuggestedWorkoutDailyPreference[input.length];
        for (int i = 0; i < input.length; i++) {
            result[i] = SuggestedWorkoutDailyPreference.getByValue(input[i]);
        }
        return result;
    }

    public Short getBirthDay() {
        return getFieldShortValue(BIRTH_DAY, 0, 65535);
    }

    public Short getSwimSkillLevel() {
        return getFieldShortValue(SWIM_SKILL_LEVEL, 0, 65535);
    }

    public Short getBirthMonth() {
        return getFieldShortValue(BIRTH_MONTH, 0, 65535);
    }

    public DistanceUnit getTemperatureSetting() {
        Short temperatureSetting = getFieldShortValue(TEMPERATURE_SETTING, 0, 65535);
        return temperatureSetting == null ? null : DistanceUnit.fromCode(temperatureSetting);
    }

    /**
     * Returns the stored Short unchanged, as setBirthYear stores it.
     */
    public Short getBirthYear() {
        return getFieldShortValue(BIRTH_YEAR, 0, 65535);
    }

    public Bool getTrainingPaused() {
        Short trainingPaused = getFieldShortValue(TRAINING_PAUSED, 0, 65535);
        return trainingPaused == null ? null : Bool.getByValue(trainingPaused);
    }

    /**
     * Returns a Float for user_pushing_length, the last of the UINT16 fields accessed as Float;
     * its fourth profile argument is 1000.0, as for the step lengths.
     */
    public Float getUserPushingLength() {
        return getFieldFloatValue(USER_PUSHING_LENGTH, 0, 65535);
    }
}
