package com.garmin.health;

/**
 * ShortcutFunction
 * <p>
 * Enumeration used to represent the different types of shortcut functions.
 *
 */
public enum ShortcutFunction {
    /**
     * Codes run without gaps from 0 to 82, and 255 belongs to INVALID. A new entry needs an unused
     * code, because fromValue returns the first match.
     */
    NONE((short) 0),
    NEAREST((short) 1),
    DIRECT_TO((short) 2),
    NEXRAD((short) 3),
    ALARM_CLOCK((short) 4),
    BACKLIGHT_MENU((short) 5),
    BARO_WATCH_MODE((short) 6),
    BROADCAST_HR((short) 7),
    MANUAL_MULTISPORT((short) 8),
    CLOCKS((short) 9),
    POWER_CONTROLS((short) 10),
    DUAL_GRID((short) 11),
    FLASHLIGHT((short) 12),
    GOLF_STATS((short) 13),
    KILL_SWITCH((short) 14),
    LAP((short) 15),
    LOCK_UNLOCK_DEVICE((short) 16),
    METRONOME((short) 17),
    MOB((short) 18),
    MUSIC_CONTROLS((short) 19),
    NAVIGATION_MENU((short) 20),
    ORIENTEERING((short) 21),
    PERFORMANCE_METRICS((short) 22),
    PHONE((short) 23),
    REGATTA_TIMER((short) 24),
    SAVE_LOCATION((short) 25),
    SCREENSHOT((short) 26),
    SIGHT_AND_GO((short) 27),
    STOPWATCH((short) 28),
    SYNC_TIME((short) 29),
    TIMER((short) 30),
    WALLET((short) 31),
    WIFI((short) 32),
    WATCH_FACE((short) 33),
    CHRONOGRAPH((short) 34),
    TOUCH_LOCK((short) 35),
    ALIPAY((short) 36),
    WECHATPAY((short) 37),
    AVIATION_EMERGENCY((short) 38),
    DISPLAY_ENABLED((short) 39),
    DO_NOT_DISTURB((short) 40),
    SLEEP_MODE((short) 41),
    ABC((short) 42),
    SET((short) 43),
    BREAK_PLANNING((short) 44),
    AVIATION_FLIGHT_PLANNING((short) 45),
    GEARBOX_AUTO_CAL((short) 46),
    ONBOARD_FLASHLIGHT_TOGGLE((short) 47),
    ONBOARD_FLASHLIGHT_CONTROL((short) 48),
    ONBOARD_FLASHLIGHT_STROBE_TOGGLE((short) 49),
    ONBOARD_FLASHLIGHT_STROBE_CONTROL((short) 50),
    REFERENCE_POINT((short) 51),
    SETTINGS((short) 52),
    TROLLING_MOTOR_APP((short) 53),
    TROLLING_MOTOR_ANCHOR_LOCK((short) 54),
    RECENT_APPS((short) 55),
    SUNRISE_SUNSET((short) 56),
    WEATHER((short) 57),
    CALENDAR((short) 58),
    HISTORY((short) 59),
    PULSE_OX((short) 60),
    NOTIFICATIONS((short) 61),
    RED_SHIFT((short) 62),
    MOON_PHASE((short) 63),
    DIVE_DIVER_NETWORK((short) 64),
    DIVE_MAIN_SCREEN((short) 65),
    DIVE_SUBWAVE_MESSAGE_LIST((short) 66),
    DIVE_SUBWAVE_MESSAGE_COMPOSE((short) 67),
    DIVE_GAS_CHANGE((short) 68),
    DIVE_CCR_BAILOUT((short) 69),
    DIVE_STOPWATCH((short) 70),
    DIVE_SET_COMPASS_HEADING((short) 71),
    DIVE_SET_COMPASS_HEADING_90R((short) 72),
    DIVE_SET_COMPASS_HEADING_90L((short) 73),
    DIVE_SET_COMPASS_HEADING_RECIP((short) 74),
    DIVE_DIVER_DASHBOARD((short) 75),
    DIVE_FLASHLIGHT_SETTINGS((short) 76),
    MESSENGER((short) 77),
    GOPRO((short) 78),
    VOICE_ASSISTANT((short) 79),
    ALIPAY_PAYMENT((short) 80),
    ALIPAY_TRANSIT((short) 81),
    VOICE_CONTROL((short) 82),
    /**
     * The value is stored as a short, so 0xff is 255, not the -1 a byte cast would give.
     */
    INVALID((short) 0xff); // Invalid Function Type.

    /**
     * Constant value associated with the ShortcutFunction.
     */
    protected short value;

    /**
     * Get the ShortcutFunction enum associated with the short value in the parameter.
     *
     * @param value - short value used to find the corresponding enum.
     *
     * @return The enum corresponding to the short, or INVALID if no matches found.
     */
    public static ShortcutFunction fromValue(Short value) {
        for (ShortcutFunction function : ShortcutFunction.values()) {
            // value is unboxed for the comparison, so a null argument throws NullPointerException.
            // Every call scans all entries in declaration order.
            if (value == function.value) {
                return function;
            }
        }

        // Any code with no entry, for example 83, maps to INVALID.
        return ShortcutFunction.INVALID;
    }

    public static String nameOf(ShortcutFunction shortcutFunction) {
        // A null argument throws NullPointerException.
        return shortcutFunction.name();
    }

    /**
     * Private constructor to initialize storage fields.
     *
     * @param value - short value associated with the ShortcutFunction.
     */
    private ShortcutFunction(short value) {
        this.value = value;
    }

    /**
     * Get the short value associated with the ShortcutFunction.
     *
     * @return the value of this ShortcutFunction
     */
    public short getValue() {
        return value;
    }
}
