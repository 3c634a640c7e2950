package com.garmin.health;

/**
 * <p>The reminder action indicates the action to be taken by the user related to the reminder.</p>
 */
public enum ReminderAction {
    /**
     * The reminder action is generic and does not match any of the pre-defined reminder actions.
     */
    GENERIC((short) 0),
    /**
     * The user is reminded to drink.
     */
    DRINK((short) 1),
    /**
     * The user is reminded to eat.
     */
    EAT((short) 2),
    /**
     * The user is reminded to turn around.
     */
    TURN_AROUND((short) 3),
    /**
     * The user is reminded to go home.
     */
    GO_HOME((short) 4),
    /**
     * Invalid value
     */
    INVALID((short) 255);
  
    /**
     * Finds the enum value associated with the supplied code
     *
     * @param code The code of the enum value to find
     * @return The enum value associated with the supplied code
     */
    public static ReminderAction fromCode(Short code) {
        ReminderAction[] values = ReminderAction.values();

        for (ReminderAction value : values) {
            // code is unboxed, so a null code throws NullPointerException before any match.
            if (code == value.getCode()) {
                return value;
            }
        }

        // Codes 5 to 254 and other unlisted values also end at INVALID, so null is never returned.
        return INVALID;
    }

    /**
     * Returns the name of the enum value as a String
     *
     * @param value The enum value to get the name of
     * @return The name of the enum value
     */
    public static String nameOf(ReminderAction value) {
        // Yields identifiers like TURN_AROUND, not the descriptions above. value must not be null.
        return value.name();
    }

     /**
     * The code associated with the enum value
     */
    protected short code;

    /**
     * Constructor
     *
     * @param code The code associated with the enum value
     */
    ReminderAction(short code) {
        this.code = code;
    }

    /**
     * Gets the code associated with the enum value
     *
     * @return The code associated with the enum value
     */
    public short getCode() {
        return code;
    }

}
