package com.garmin.health;

/**
 * FIT types. BaseType lists the base types in the order of their base type numbers, then the
 * profile types a field can carry. The code a field is written with is the base type code
 * given next to it in each message profile (0x00 enum ... 0x90 uint64z), see the constants below.
 */
public final class FitTypes {

    public enum BaseType {
        // Base types, ordinal = base type number (0x00 to 0x10)
        ENUM, SINT8, UINT8, SINT16, UINT16, SINT32, UINT32, STRING, FLOAT32, FLOAT64, UINT8Z, UINT16Z, UINT32Z, BYTE, SINT64, UINT64, UINT64Z,

        // Profile types
        ACCLIMATIZATION_TREND, ACTIVE_MINUTES_CALC_METHOD, ACTIVITY_CLASS, ACTIVITY_SUBTYPE,
        ACTIVITY_TYPE, ACWR_STATUS, ACWR_STATUS_FEEDBACK, ADAPTIVE_COACHING_SPORT_BITS,
        ADAPTIVE_COACHING_TRAINING_MODE, ADAPTIVE_COACHING_TRAINING_PERIOD,
        ADAPTIVE_COACHING_TRAINING_PROGRAM, ADAPTIVE_COACHING_WORKOUT_PHRASE,
        ADAPTIVE_COACHING_WORKOUT_STATUS, ADAPTIVE_COACHING_WORKOUT_TYPE, ALERT_DURATION,
        ALERT_DURATION_CUSTOM_TYPE, ALGORITHM_RUNS_ON, ALGORITHM_TYPE, ALIPAY_STATE, ANT_CHANNEL_ID,
        ANT_CHANNEL_TYPE, AUDIO_RECORDING_MODE, AVATAR, BATTERY_SAVE_MODE_ALERTS, BBP_MODE, BIKE_DATA_TYPE,
        BIKE_EQUIPMENT, BIKE_LIGHT_BEAM_TYPE, BIKE_LIGHT_LIGHT_TYPE, BIKE_LIGHT_MODE_TYPE,
        BIKE_LIGHT_NETWORK_CONFIG_TYPE, BIKE_LIGHT_SETTINGS_BITS, BIKE_POSITION,
        BODY_BATTERY_DYNAMIC_FEEDBACK_LONG, BODY_BATTERY_DYNAMIC_FEEDBACK_SHORT,
        BODY_BATTERY_EVENT_FEEDBACK, BODY_BATTERY_EVENT_FEEDBACK_SHORT, BODY_BATTERY_EVENT_TYPE,
        BODY_BATTERY_LEVEL, BODY_BATTERY_STATUS, BOOL, BREAK_TYPE, CARD_TYPE, CASE_STATUS, CHECKSUM,
        CHOKE, CLAY_DIRECTION, CONNECTED_GPS, COURSE_CAPABILITIES,
        DAILY_SUGGESTED_WORKOUT_CYCLING_TARGET_TYPE, DAILY_SUGGESTED_WORKOUT_DAILY_PREFERENCE_TYPE,
        DAILY_SUGGESTED_WORKOUT_RUNNING_TARGET_TYPE, DATE_TIME, DAY_OF_WEEK_BITS, DEBUG_EVENT_TYPE,
        DEBUG_SAMPLE_STATUS_TYPE, DEBUG_SAMPLE_TYPE, DEBUG_SYSTEM_FLAGS, DELTA_TARGET, DEVICE_INDEX,
        DISPLAY_HEART, DISPLAY_MEASURE, DISPLAY_POSITION, DISPLAY_POWER, DSI_MOTION_EVENT_TYPE,
        EIS_MODE, ENDURANCE_SCORE_CONTRIBUTOR_GROUP, EXD_BRIGHTNESS_TYPE, EXD_OPERATIONAL_MODE_TYPE,
        EXPRESS_STATUS, FILE_IMPORT_MODE, GAUGE, GENDER, GH_PARTNER_DATA_TYPE, GLUCOSE_INFLUENCER_TYPE,
        GLUCOSE_MEASUREMENT_TYPE, GLUCOSE_PERIOD, GLUCOSE_SAMPLE_LOCATION, GLUCOSE_TESTER, GOAL,
        GOLF_CLUB, GOLF_TEE_BOX, GPS_SOURCE, GRAPH_SERIES_TYPE, HANDEDNESS,
        HEADPHONE_PAIRING_ENTRY_POINT, HILL_SCORE_CLASSIFICATION, HILL_SCORE_FEEDBACK, HILL_SCORE_TREND,
        HND_CAL_EVENT, HND_CAL_TYPE, HOT_KEY, HRM_CAPABILITY_BITS, HRM_EVENT_TYPE, HR_ZONE_CALC,
        JET_LAG_NOTIFICATION_TYPE_BITS, LANGUAGE, LEV_WHEEL_SIZE, LOCALTIME_INTO_DAY, LOCAL_DATE_TIME,
        LOCATION_COLOR, LOCATION_SYMBOL, LOCATION_SYMBOL_STYLE, LOW_BATTERY_ALERT, MANUFACTURER,
        MAP_EVENT, MAX_MET_HEART_RATE_SOURCE, MAX_MET_SPEED_SOURCE, MESSAGE_INDEX, MONTH,
        MORNING_REPORT_CARD_TYPE, MUSIC_CATEGORY, MUSIC_CHANNELS, MUSIC_ENTRY_POINT, MUSIC_EVENT,
        MUSIC_OPTION_ENTRY_POINT, MUSIC_POPUP, MUSIC_SOURCE, MUSIC_SOURCE_ENTRY_POINT,
        NON_ALGORITHM_GENDER, PACE_BAND_SPLIT_SEGMENTATION, PAYMENT_ENTRY_POINT, PAYMENT_POPUP,
        PERSONAL_RECORD, PHONE_NOTIFICATION_FILTER_0, POWER_CONSERVATION_MODE, POWER_ZONE_MODE,
        PRESSURE_MEASURE, PR_REP_EXERCISE, PWR_ZONE_CALC, RADAR_TARGETS, RADAR_THREAT_LEVEL,
        RADAR_THREAT_SIDE, RALLY_X10_CYCLE_EVENT_TYPE, REMOTE_ACTION, RIDER_POSITION, SCHOOL_MODE,
        SDM_STATUS, SENSOR_LOCATION, SENSOR_SOURCE_USAGE, SENSOR_TECH_BITS, SENSOR_TECH_TYPE,
        SHOT_MATERIAL, SHOT_SIZE, SHOT_WEIGHT, SIDE, SLEEP_LEVEL, SLEEP_NEED_FEEDBACK,
        SLEEP_NEED_FEEDBACK_ADJUSTMENT, SLEEP_NEED_FEEDBACK_TRAINING, SLEEP_SOURCE, SONAR_ACK_TYPE,
        SONAR_MESSAGE_TYPE, SONAR_PACKET_ID, SPINDLE_TEMPERATURE_CAL_OPTION, SPLIT_SCORE_CARD_STATUS,
        SPORT, SPORTING_EVENT_UPDATE_OPERATION, SUBWAVE_MESSAGE_DATA_TYPE, SUBWAVE_MSG_DIRECTION,
        SUBWAVE_MSG_ID, SUBWAVE_STATUS_TYPE, SUB_SPORT, SWIM_DEBUG_EVENT_TYPE, SWIM_STROKE, SWITCH,
        SYSTEM_EVENT, SYSTEM_POPUP, TEMP_CAL_BIN_STATUS, TONE_FREQUENCY, TRACKING_SESSION_TYPE,
        TRAINING_EFFECT_LABEL, TRANSIT_PROVIDER, UNDERWATER_WAYPOINT_TYPE, USER_LOCAL_ID,
        VECTOR_COMMAND, VIDEO_GAMING_GAME_TYPE, VIDEO_RECORDING_MODE, VIDEO_RESOLUTION, WALLET_STATUS,
        WECHATPAY_STATE, WHRM_ANT_DEVICE_DATA_TYPE, WIRELESS_SENSOR_TYPE, WKT_ESTIMATED_DURATION,
        WORKOUT_CAPABILITIES, WORKOUT_DURATION_CALCULATION, WORKOUT_TYPE;
    }

    public static final int ENUM = 0x00;
    public static final int SINT8 = 0x01;
    public static final int UINT8 = 0x02;
    public static final int SINT16 = 0x83;
    public static final int UINT16 = 0x84;
    public static final int SINT32 = 0x85;
    public static final int UINT32 = 0x86;
    public static final int STRING = 0x07;
    public static final int FLOAT32 = 0x88;
    public static final int FLOAT64 = 0x89;
    public static final int UINT8Z = 0x0A;
    public static final int UINT16Z = 0x8B;
    public static final int UINT32Z = 0x8C;
    public static final int BYTE = 0x0D;
    public static final int SINT64 = 0x8E;
    public static final int UINT64 = 0x8F;
    public static final int UINT64Z = 0x90;

    /** Size in bytes of one value, indexed by base type number (the low 5 bits of the code). */
    private static final int[] SIZES = {1, 1, 1, 2, 2, 4, 4, 1, 4, 8, 1, 2, 4, 1, 8, 8, 8};

    /** Raw invalid value of each base type, indexed by base type number. */
    private static final long[] INVALIDS = {
            0xFFL, 0x7FL, 0xFFL, 0x7FFFL, 0xFFFFL, 0x7FFFFFFFL, 0xFFFFFFFFL, 0x00L,
            0xFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0x00L, 0x0000L, 0x00000000L, 0xFFL,
            0x7FFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0x0000000000000000L
    };

    private FitTypes() {
    }

    /** Base type number (0 to 16) of a base type code; unknown numbers read as BYTE. */
    public static int baseTypeNum(int code) {
        int num = code & 0x1F;
        return num < SIZES.length ? num : 0x0D;
    }

    public static int sizeOf(int code) {
        return SIZES[baseTypeNum(code)];
    }

    /** The invalid value as raw bits of the given width; float types give the all-ones pattern. */
    public static long invalidOf(int code) {
        return INVALIDS[baseTypeNum(code)];
    }

    public static boolean isSigned(int code) {
        int num = baseTypeNum(code);
        return num == 0x01 || num == 0x03 || num == 0x05 || num == 0x0E;
    }

    public static boolean isFloat(int code) {
        int num = baseTypeNum(code);
        return num == 0x08 || num == 0x09;
    }

    public static boolean isString(int code) {
        return baseTypeNum(code) == 0x07;
    }

    /** The base type code for a base type number, with the endian bit set for multi-byte types. */
    public static int codeOf(int baseTypeNum) {
        int num = baseTypeNum & 0x1F;
        return (num < SIZES.length && SIZES[num] > 1) ? (num | 0x80) : num;
    }
}
