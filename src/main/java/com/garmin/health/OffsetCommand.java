package com.garmin.health;

/**
 * Codes start at 1. Code 0 and any unlisted code map to INVALID in fromCode.
 */
public enum OffsetCommand {
    FORCE_MANUAL_OFFSET((short) 1),
    SET_INNER_OFFSETS((short) 2),
    SET_OUTER_OFFSET((short) 3),
    SET_VEX_OFFSET((short) 4),
    RE_BOOT((short) 5),
    CLEAR_MANUAL_OFFSET((short) 6),
    INVALID((short) 0xFF);

    protected short code;

    OffsetCommand(short code) {
        this.code = code;
    }

    /**
     * @return The code for this Offset Command.
     */
    public short getCode() {
        return code;
    }

    /**
     * Converts a code back to an OffsetCommand enum.
     *
     * @param code to convert from
     * @return OffsetCommand corresponding to the input code
     */
    public static OffsetCommand fromCode(Short code) {
        for (OffsetCommand oc : OffsetCommand.values()) {
            // The comparison unboxes the Short, so a null code throws NullPointerException.
            if (code == oc.getCode()) {
                return oc;
            }
        }
        return OffsetCommand.INVALID;
    }

    /**
     * Converts an OffsetCommand to its enum field name.
     *
     * @param command OffsetCommand to convert from
     * @return the textual name of OffsetCommand as a String constant.
     */
    public static String toName(OffsetCommand command) {
        // Calling name() on a null command throws NullPointerException.
        return command.name();
    }
}
