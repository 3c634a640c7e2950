/*
 * Maps one-byte FIT file type codes to constants and back: fromCode scans every constant for an
 * exact match, and getCode returns the stored code.
 */
package com.garmin.health;

public enum HealthFileType {
    DEVICE((short)0x01),
    SETTINGS((short)0x02),
    SPORT((short)0x03),
    ACTIVITY((short)0x04),
    WORKOUT((short)0x05),
    COURSE((short)0x06),
    SCHEDULES((short)0x07),
    LOCATIONS((short)0x08),
    WEIGHT((short)0x09),
    TOTALS((short)0x0A),
    GOALS((short)0x0B),
    MAP((short)0x0C),
    DEBUG((short)0x0D),
    BLOOD_PRESSURE((short)0x0E),
    MONITORING_A((short)0x0F),
    BROADCAST_DEFINITIONS((short)0x10),
    UI_QUESTION_LIBRARY((short)0x11),
    UI_ACTIVE_QUESTION((short)0x12),
    UI_RESPONSE((short)0x13),
    ACTIVITY_SUMMARY((short)0x14),
    GLUCOSE((short)0x15),
    TRACKING_RECORDS((short)0x16),
    TRACKING_EVENTS((short)0x17),
    VECTOR((short)0x19),
    MONITORING_DAILY((short)0x1C),
    PERSONAL_RECORDS((short)0x1D),
    DAILY_ALERT((short)0x1E),
    RAW_DATA((short)0x1F),
    MONITORING_B((short)0x20),
    MULTISPORT((short)0x21),
    SEGMENT((short)0x22),
    SEGMENT_LIST((short)0x23),
    GOLF_SWING((short)0x24),
    GOLF_CLUB((short)0x25),
    GOLF_SCORECARD((short)0x26),
    ADJUSTMENT((short)0x27),
    EXD_CONFIGURATION((short)0x28),
    SETTINGS_CHANGE_LOG((short)0x29),
    IOP((short)0x2A),
    DOG((short)0x2B),
    BIOMETRIC_DATA((short)0x2C),
    BAT_SWING((short)0x2D),
    ROSTER((short)0x2E),
    DIVE_PLAN((short)0x2F),
    HSA_DATA((short)0x30),
    SLEEP_DATA((short)0x31),
    SOFTWARE_INVENTORY((short)0x32),
    CHALLENGE_RESULT((short)0x33),
    USER_BEHAVIOR_LOG((short)0x34),
    SHOT_ROUND_INFO((short)0x35),
    SHOT_DATA((short)0x36),
    SHOT_SCORECARD((short)0x37),
    PACE_BAND((short)0x38),
    SPORT_BACKUP((short)0x39),
    DEVICE_MONITORING((short)0x3A),
    MUSCLE_MAP((short)0x3B),
    RUNNING_TRACK((short)0x3C),
    ECG((short)0x3D),
    EXERCISE_BENCHMARK((short)0x3E),
    POWER_GUIDANCE((short)0x3F),
    USER_QUEUE_INFO((short)0x40),
    CALENDAR((short)0x41),
    TSB_SONAR_EVENTS((short)0x42),
    TSB_DIVER_CONFIG((short)0x43),
    HRV_STATUS((short)0x44),
    BEAT_TO_BEAT_INTERVALS((short)0x45),
    GH_PARTNER_DATA((short)0x46),
    COMMON_ACTIVITY((short)0x47),
    FBT_LHA_BACKUP((short)0x48),
    SKIN_TEMP((short)0x49),
    PRIMARY_TRAINING_BACKUP((short)0x4A),
    GOLF_TRAINING((short)0x4B),
    GROUP_RIDE((short)0x4C),
    ADAPTIVE_COACHING_SCHEDULE((short)0x4D),
    TIMING_GATE((short)0x4E),
    /**
     * These are two single codes, 0xF7 and 0xFE, not the bounds of a range check: fromCode matches
     * only those exact values, so 0xF8 through 0xFD map to INVALID.
     */
    MFG_RANGE_MIN((short)0xF7),
    MFG_RANGE_MAX((short)0xFE),
    INVALID((short)0xFF);

    /**
     * Set by the constructor and read by fromCode and getCode; nothing in this enum changes it
     * afterwards.
     */
    protected short code;

    /**
     * Scans values() comparing short codes. For example, 0x15 returns GLUCOSE, while 0x18, 0x1A
     * and 0x1B have no constant and return INVALID. A null code throws NullPointerException from
     * shortValue().
     */
    public static HealthFileType fromCode(final Short code) {
        for (HealthFileType item : HealthFileType.values()) {
            if (code.shortValue() == item.code) {
                return item;
            }
        }
        return INVALID;
    }

    /**
     * Returns the constant's Java name, such as GLUCOSE, not its code; a null item throws
     * NullPointerException.
     */
    public static String describe(HealthFileType item) {
        return item.name();
    }

    private HealthFileType(short value) {
        this.code = value;
    }

    public short getCode() {
        return this.code;
    }
}
