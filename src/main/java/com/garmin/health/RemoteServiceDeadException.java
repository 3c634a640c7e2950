package com.garmin.health;

/**
 * Thrown when the remote GDI service is dead.
 */
public class RemoteServiceDeadException extends Exception {
    /**
     * The message is fixed, and no cause can be attached.
     */
    public RemoteServiceDeadException() {
        super("Remote GDI service is dead.");
    }
}
