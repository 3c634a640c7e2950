package com.garmin.health;

/**
 * Exception that is thrown when an unknown command is invoked.
 */
public final class InvalidCommandException extends Exception {
    /**
     * public Constructor.
     *
     * @param command The command index that caused the exception
     */
    public InvalidCommandException(final byte command) {
        // Bytes print signed, so a command of 0xFF appears as "Invalid command: -1".
        super("Invalid command: " + command);
    }
}
