package com.garmin.health;

/**
 * <p>Game modes.</p>
 */
public enum GameMode {
    GENERIC_WIN_LOSS_RESULT((short) 0),
    GENERIC_PLACEMENT_RESULT((short) 1),
    SANDBOX((short) 2),
    MATCH_PLAY((short) 3),
    BATTLE_ROYALE((short) 4),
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
    public static GameMode fromCode(Short code) {
        GameMode[] values = GameMode.values();

        for (GameMode value : values) {
            // Comparing unboxes code, so a null code throws NullPointerException. Callers must
            // check for null before calling.
            if (code == value.getCode()) {
                return value;
            }
        }

        // Any code not listed, such as 5 to 254, maps to INVALID, so the result is never null.
        return INVALID;
    }

    /**
     * Returns the name of the enum value as a String
     *
     * @param value The enum value to get the name of
     * @return The name of the enum value
     */
    public static String nameOf(GameMode value) {
        // value must not be null; the result is the constant identifier, e.g. MATCH_PLAY.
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
    GameMode(short code) {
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
