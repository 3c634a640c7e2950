/*
 * Maps each data screen type to a fixed short code and back. fromCode searches the constants for a
 * given code and falls back to INVALID, while nameOf and getCode give a constant's name and code.
 * The codes come from the constructor arguments, not from declaration order.
 */
package com.garmin.health;

/**
 * The available data screen types.
 */
public enum DataScreenType {
    /**
     * Codes 0 through 74 run without a gap from here to LAP_SUMMARY, so up to that point a
     * constant's ordinal equals its code; for example CUSTOM10 has ordinal 9 and code 9.
     */
    CUSTOM1((short) 0),
    CUSTOM2((short) 1),
    CUSTOM3((short) 2),
    CUSTOM4((short) 3),
    CUSTOM5((short) 4),
    CUSTOM6((short) 5),
    CUSTOM7((short) 6),
    CUSTOM8((short) 7),
    CUSTOM9((short) 8),
    CUSTOM10((short) 9),
    CUSTOM11((short) 10),
    CUSTOM12((short) 11),
    CUSTOM13((short) 12),
    CUSTOM14((short) 13),
    CUSTOM15((short) 14),
    CUSTOM16((short) 15),
    CUSTOM17((short) 16),
    CUSTOM18((short) 17),
    CUSTOM19((short) 18),
    CUSTOM20((short) 19),
    SWIM_REST((short) 20),
    CLOCK((short) 21),
    HEART_RATE_GRAPHICAL((short) 22),
    HEART_RATE((short) 23),
    POWER((short) 24),
    MAP((short) 25),
    VIRTUAL_PARTNER((short) 26),
    RUNNING_DYNAMICS_1((short) 27),
    RUNNING_DYNAMICS_2((short) 28),
    DRILL_LOG((short) 29),
    MUSIC_CONTROLS((short) 30),
    RACE_TARGET((short) 31),
    LAP_BANNER((short) 32),
    SKI_RUN((short) 33),
    SKI_TOTALS((short) 34),
    COMPASS((short) 35),
    RUN_WALK((short) 36),
    MULTISPORT_TRANSITION((short) 37),
    WORKOUT((short) 38),
    WORKOUT_START((short) 39),
    WORKOUT_TRANSITION((short) 40),
    VIRB((short) 41),
    METRONOME((short) 42),
    TOTAL_TIME((short) 43),
    ELEVATION_PLOT((short) 44),
    ABC((short) 45),
    BARO_PLOT((short) 46),
    COMPASS_NAVIGATION((short) 47),
    MAP_NAVIGATION((short) 48),
    FUTURE_PLOT((short) 49),
    NAV_1((short) 50),
    NAV_2((short) 51),
    NAV_3((short) 52),
    NAV_4((short) 53),
    DUAL_GRID((short) 54),
    SEGMENT_VP_MAP((short) 55),
    SEGMENT_VP_DATA((short) 56),
    GROUPTRACK_LIST((short) 57),
    EBIKE((short) 58),
    TRAINER_RESISTANCE((short) 59),
    TRAINER_POWER((short) 60),
    COURSE_DATA((short) 61),
    COURSE_POINTS((short) 62),
    CYCLING_DYNAMICS((short) 63),
    BIKE_LIGHT_CONTROL((short) 64),
    AUTO_VIRTUAL_PARTNER((short) 65),
    ADD_NEW((short) 66),
    OHR_DEBUG_1((short) 67),
    OHR_DEBUG_2((short) 68),
    FLY_HSI((short) 69),
    FLY_INSTRUMENTS((short) 70),
    FLY_NRST((short) 71),
    FLY_WPT((short) 72),
    WORKOUT_NOTES((short) 73),
    LAP_SUMMARY((short) 74),
    /**
     * Codes 75 and 76 belong to no constant, so fromCode returns INVALID for them. From here on
     * the code is two more than the ordinal: DIVE_DATA has ordinal 75 and code 77, so a code must
     * never be taken from ordinal().
     */
    DIVE_DATA((short) 77),
    DIVE_COMPASS((short) 78),
    GAUGE_DIVE_DATA((short) 79),
    SET((short) 80),
    WORKOUT_NOTES_NEXT_STEP((short) 81),
    BREATHING((short) 82),
    APNEA_DIVE_DATA((short) 83),
    DIVE_TIME_DATE((short) 84),
    WEATHER((short) 85),
    SMART_NOTIFICATIONS((short) 86),
    AUTO_SET((short) 87),
    CLIMB_PRO((short) 88),
    CYCLING_AERO_DYNAMICS((short) 89),
    INREACH((short) 90),
    SPO2((short) 91),
    CONNEXT_1((short) 92),
    CONNEXT_2((short) 93),
    CONNEXT_3((short) 94),
    SHIMANO_STEPS((short) 95),
    FBT_DEBUG_1((short) 96),
    FBT_DEBUG_2((short) 97),
    DIVE_STOPWATCH((short) 98),
    VIDEO((short) 99),
    SAIL_RACE_START_TIMER((short) 100),
    TACK_ASSIST((short) 101),
    EXPEDITION_1((short) 102),
    EXPEDITION_2((short) 103),
    ACTIVE_CLIMB((short) 104),
    PACEPRO((short) 105),
    DIVE_TANK_PODS((short) 106),
    HOME((short) 107),
    EDIT_LOOP((short) 108),
    INTERVAL((short) 109),
    CURRENT_ROUTE((short) 110),
    LAST_ROUTE((short) 111),
    TOTAL_ROUTES((short) 112),
    MTB((short) 113),
    DIVE_CUSTOM_1((short) 114),
    DIVE_CUSTOM_2((short) 115),
    DIVE_CUSTOM_3((short) 116),
    DIVE_CUSTOM_4((short) 117),
    DIVE_CUSTOM_5((short) 118),
    HEALTH_MONITOR_1((short) 119),
    FISH((short) 120),
    HUNT((short) 121),
    TRACK_RUN((short) 122),
    ULTRA_REST((short) 123),
    INTERVAL_TIMER((short) 124),
    POWER_GUIDANCE((short) 125),
    UP_AHEAD((short) 126),
    STAMINA((short) 127),
    SOLAR((short) 128),
    SPEED_PRO((short) 129),
    FLY_TIME((short) 130),
    TRUCKER_WORKOUT((short) 131),
    ADVENTURE_RACE((short) 132),
    FLY_ALTIMETER((short) 133),
    FLY_USER_TIMER((short) 134),
    FLY_CALCULATOR((short) 135),
    APNEA_SURFACE_1((short) 136),
    APNEA_SURFACE_2((short) 137),
    APNEA_SURFACE_3((short) 138),
    APNEA_SURFACE_4((short) 139),
    APNEA_SURFACE_5((short) 140),
    WORKOUT_UPCOMING_STEPS((short) 141),
    SLEEP_TIMER((short) 142),
    HIIT((short) 143),
    DONE((short) 144),
    HUNT_FISH((short) 145),
    TRAINER_GRADE((short) 146),
    DIVE_MAP((short) 147),
    MEDITATION((short) 148),
    BIKE_CAMERA_CONTROL((short) 149),
    RUN_POWER((short) 150),
    WAKEBOARD_RUN((short) 151),
    ANCHOR((short) 152),
    SAIL_EXPEDITION_1((short) 153),
    SAIL_EXPEDITION_2((short) 154),
    WAKEBOARD_TOTALS((short) 155),
    TOTAL_ROUTES_TIME((short) 156),
    VIDEO_GAMING_1((short) 157),
    VIDEO_GAMING_2((short) 158),
    VIDEO_GAMING_3((short) 159),
    VIDEO_GAMING_4((short) 160),
    VIDEO_GAMING_5((short) 161),
    GROUP_RIDE((short) 162),
    POWER_CHART((short) 163),
    EXPEDITION_3((short) 164),
    TROLLING_MOTOR((short) 165),
    TROLLING_MOTOR_CTRL((short) 166),
    OBSTACLE_COURSE_RACE((short) 167),
    FLY_CUSTOM_1((short) 168),
    FLY_CUSTOM_2((short) 169),
    FLY_CUSTOM_3((short) 170),
    FLY_CUSTOM_4((short) 171),
    FLY_CUSTOM_5((short) 172),
    TROLLING_MOTOR_MORE((short) 173),
    TROLLING_MOTOR_MOVE_JOG((short) 174),
    TROLLING_MOTOR_THROTTLE_SPEED((short) 175),
    DIVE_DIVER_DASHBOARD((short) 176),
    VIDEO_GAMING_6((short) 177),
    VIDEO_GAMING_7((short) 178),
    VIDEO_GAMING_8((short) 179),
    VIDEO_GAMING_9((short) 180),
    VIDEO_GAMING_10((short) 181),
    DYNAMIC_APNEA_1((short) 182),
    DYNAMIC_APNEA_2((short) 183),
    ENDURO_RUN((short) 184),
    DOWNHILL_RUN((short) 185),
    DIVE_DECO_SCHEDULE((short) 186),
    DIVE_GRAPHICAL_SCHEDULE((short) 187),
    /**
     * This is the highest real code; every code from 189 through 254, and any negative code,
     * matches nothing and maps to INVALID.
     */
    DOWNHILL_TOTALS((short) 188),

    /**
     * An invalid entry. Indicates an error in parsing.
     */
    INVALID((short) 255);

    /**
     * Wire code set once by the constructor; 255 fits in a short, so INVALID's code compares equal
     * to (short) 255.
     */
    protected short code;

    /**
     * Linear search in declaration order, so the cost grows with the number of constants;
     * DOWNHILL_TOTALS, code 188, is the 187th constant checked. A null argument throws
     * NullPointerException when shortValue is called on it.
     */
    public static DataScreenType fromCode(Short code) {
        for (DataScreenType dataScreenType : values()) {
            // Codes are unique, so at most one constant can match; passing (short) 255 matches
            // INVALID itself before the fallback below is reached.
            if (code.shortValue() == dataScreenType.code) {
                return dataScreenType;
            }
        }
        // Reached for any code with no constant, for example 75 or 300.
        return INVALID;
    }

    /**
     * Returns the declared constant name, such as "SKI_RUN" for SKI_RUN; a null argument throws
     * NullPointerException.
     */
    public static String nameOf(DataScreenType dataScreenType) {
        return dataScreenType.name();
    }

    /**
     * Runs once per constant when the enum is initialized, and its argument is the only source of
     * that constant's code.
     */
    DataScreenType(short code) {
        this.code = code;
    }

    /**
     * Gives the value fromCode expects, so fromCode(x.getCode()) returns x for every constant.
     */
    public short getCode() {
        return code;
    }
}
